/*
 * Binds a list of InputMain items to album_card views for a RecyclerView: each card shows the
 * item's title, its price string as sent, and a thumbnail Glide loads from the item's image value.
 * Taps are not handled here; the screen attaches a RecyclerTouchListener, which reuses the matched
 * buyers' touch handling, and maps the reported position back into the same list it gave the
 * adapter.
 */
package com.renrefen.inputs.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renrefen.auto_matched_buyers.adapter.AutoMatchAdapter;
import com.renrefen.R;
import com.renrefen.inputs.model.InputMain;

import java.util.List;

/**
 * Grid of produce, inputs or vap items: picture, title and price.
 */
public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Kept by reference, not copied: the adapter shows whatever the caller's list holds, and a
     * null list makes getItemCount throw.
     */
    private List<InputMain> albumList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, price;
        public ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            price = (TextView) view.findViewById(R.id.price);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }

    public AlbumsAdapter(Context mContext, List<InputMain> albumList) {
        this.mContext = mContext;
        this.albumList = albumList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.album_card, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        InputMain album = albumList.get(position);
        holder.title.setText(album.getTitle());
        holder.price.setText(album.getPrice());
        // Glide loads asynchronously into the recycled view and replaces any earlier load for that
        // view.
        Glide.with(mContext).load(album.getImage()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Adds no members to AutoMatchAdapter.ClickListener, so any implementation of it also
     * satisfies that interface.
     */
    public interface ClickListener extends AutoMatchAdapter.ClickListener {
    }

    /**
     * Turns a tap on a row into ClickListener.onClick with the row's position, as the matched buyers' list does.
     */
    public static class RecyclerTouchListener extends AutoMatchAdapter.RecyclerTouchListener {

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
