/*
 * Binds LocationBean rows into location_list_row, and defines the row holder and touch types that
 * the other location adapters reuse. MyViewHolder looks up the title, message and buyers_number
 * views once per inflated row, so binding only sets text. ClickListener adds a long-press callback
 * to AutoMatchAdapter's listener. RecyclerTouchListener passes the same listener to its parent and
 * keeps its own reference to forward long presses.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.model.LocationBean;

import java.util.ArrayList;

/**
 * The regions of the seller's country, each with its number of matched buyers.
 */
public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.MyViewHolder> {

    private ArrayList<LocationBean> locationList;

    public GeneralAdapter(Context mContext, ArrayList<LocationBean> locationList) {
        this.locationList = locationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocationBean location = locationList.get(position);
        holder.title.setText(location.getTitle());
        holder.message.setText(location.getMessage());
        // valueOf makes the count text; an int passed straight to setText would be read as a
        // resource id.
        holder.buyers_number.setText(String.valueOf(location.getBuyers_number()));
    }

    @Override
    public int getItemCount() {
        return locationList.size();
    }

    /**
     * One row of location_list_row, shared by the location lists.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private, so the other adapters in this package can set these views directly when
         * they bind.
         */
        TextView title, message, buyers_number;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            message = (TextView) view.findViewById(R.id.message);
            buyers_number = (TextView) view.findViewById(R.id.buyers_number);
        }
    }

    public interface ClickListener extends AutoMatchAdapter.ClickListener {
        void onLongClick(View view, int position);
    }

    public static class RecyclerTouchListener extends AutoMatchAdapter.RecyclerTouchListener {

        /**
         * Kept as this narrower type so the long-press hook can call onLongClick without a cast.
         */
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
            this.clickListener = clickListener;
        }

        /**
         * Called through the parent's long-press hook with the pressed row view and its adapter
         * position; the listener decides what a long press does.
         */
        @Override
        protected void onLongClick(View child, int position) {
            clickListener.onLongClick(child, position);
        }
    }
}
