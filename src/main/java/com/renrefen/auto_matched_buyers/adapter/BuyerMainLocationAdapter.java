/*
 * Binds a list of AutoMatchedBuyerBean rows into RecyclerView rows, reusing GeneralAdapter's
 * MyViewHolder and the location_list_row layout so each row shows a title, a message and a buyer
 * count. The list is kept by reference, not copied, so a caller that changes it must then notify
 * the adapter. Its ClickListener and RecyclerTouchListener add no behaviour. They only narrow
 * GeneralAdapter's types for code that works with this adapter.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.model.AutoMatchedBuyerBean;

import java.util.ArrayList;

/**
 * Nearby, national and international buyers of a produce, each with its number of buyers.
 */
public class BuyerMainLocationAdapter extends RecyclerView.Adapter<GeneralAdapter.MyViewHolder> {

    private ArrayList<AutoMatchedBuyerBean> locationList;

    public BuyerMainLocationAdapter(Context mContext, ArrayList<AutoMatchedBuyerBean> locationList) {
        this.locationList = locationList;
    }

    @Override
    public GeneralAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GeneralAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(GeneralAdapter.MyViewHolder holder, int position) {
        AutoMatchedBuyerBean location = locationList.get(position);
        holder.title.setText(location.getTitle());
        holder.message.setText(location.getMessage());
        // String.valueOf is needed because setText with an int would look the number up as a
        // string resource id; a count of 3 is shown as "3".
        holder.buyers_number.setText(String.valueOf(location.getBuyers_number()));
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    public interface ClickListener extends GeneralAdapter.ClickListener {
    }

    public static class RecyclerTouchListener extends GeneralAdapter.RecyclerTouchListener {

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
