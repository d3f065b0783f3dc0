/*
 * Binds a list of string maps to rows of a list view, one row per map, showing produce, quantity,
 * unit price, phone number, status and an image loaded through ImageLoader. Rows are recycled
 * through a view holder kept in each view's tag. Edit and delete buttons get shared click
 * listeners from AllMyListingsFragmentFromTwo, and each button's tag carries the row position so
 * those listeners can find the entry. The data list is static, so getArrayList exposes the list
 * passed to the most recent constructor.
 */
package com.renrefen;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapter_2_FromTwo extends BaseAdapter {
    private Activity activity;
    /**
     * Static, so every instance shares one list; each constructor call replaces it, and
     * getArrayList returns whichever list was set last.
     */
    private static ArrayList<HashMap<String, String>> data;

    private static LayoutInflater inflater = null;
    public static ImageLoader imageLoader;
    HashMap<String, String> daftar_rs;
    private AllMyListingsFragmentFromTwo listener;

    public ListAdapter_2_FromTwo(Activity a, ArrayList<HashMap<String, String>> d, AllMyListingsFragmentFromTwo listener) {
        this.listener = listener;
        activity = a;
        data = d;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        daftar_rs = new HashMap<String, String>();
    }

    public int getCount() {
        return data.size();
    }

    /**
     * Returns the position itself rather than the map; the row's data is read with
     * getArrayList().get(position).
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    public static ArrayList<HashMap<String, String>> getArrayList(){
        return  data;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolderAllListingFromTwo viewHolder;
        if (convertView == null) {
            // Listeners are attached only when a row is first inflated; recycled rows keep them
            // because both listeners are static fields of the fragment, shared by every row.
            vi = inflater.inflate(R.layout.item_list_for_two_above, null);
            viewHolder = new ViewHolderAllListingFromTwo(vi);
            vi.setTag(viewHolder);
            /***********click to edit this listing********/
            viewHolder.edit.setOnClickListener(AllMyListingsFragmentFromTwo.editProduce);
            viewHolder.delete.setOnClickListener(AllMyListingsFragmentFromTwo.deleteProduce);

        } else {
            viewHolder = (ViewHolderAllListingFromTwo) vi.getTag();
        }

        // Setting all values in listview
        daftar_rs = data.get(position);
        Log.i("daftar_rs  getview", daftar_rs.toString());

        viewHolder.product.setText(daftar_rs.get("produce"));
        viewHolder.quantity.setText(daftar_rs.get("quantity"));
        viewHolder.unitPrice.setText(daftar_rs.get("unit_price"));
        viewHolder.phoneNumber.setText(daftar_rs.get("phone_number"));
        viewHolder.status.setText(daftar_rs.get("status"));
        imageLoader.DisplayImage(daftar_rs.get("link_image"), viewHolder.thumb_image);
        // Tags are reassigned on each bind because a recycled view may now show another position;
        // a button inflated for row 0 and reused for row 7 now carries 7.
        viewHolder.edit.setTag(position);
        viewHolder.delete.setTag(position);
        return vi;

    }
    public void onImageViewClicked(View view) {
    }

}
