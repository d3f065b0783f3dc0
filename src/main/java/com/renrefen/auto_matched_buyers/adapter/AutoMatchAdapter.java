/*
 * RecyclerView adapter that binds auto-match rows from a list the caller owns, plus a touch
 * listener that turns taps and long presses on rows into callbacks carrying the adapter position.
 * Each row shows either the item image, loaded by Glide, or the first letter of the title when no
 * image URL is set. The adapter keeps the caller's list itself, so the caller changes that list
 * and then notifies the adapter.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.model.AutoMatchedBuyerBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The seller's produce, each with its number of matched buyers.
 */
public class AutoMatchAdapter extends RecyclerView.Adapter<AutoMatchAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's list itself, not a copy; binding and getItemCount read it directly.
     */
    private ArrayList<AutoMatchedBuyerBean> autoMatchList;

    public AutoMatchAdapter(Context mContext, ArrayList<AutoMatchedBuyerBean> autoMatchList) {
        this.mContext = mContext;
        this.autoMatchList = autoMatchList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.auto_matched_buyers_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AutoMatchedBuyerBean item = autoMatchList.get(position);
        holder.title.setText(item.getTitle());
        holder.message.setText(item.getMessage());
        holder.date.setText(item.getDate());
        // Converted to text explicitly, because setText with an int argument would look the number
        // up as a string resource id.
        holder.buyers_number.setText(String.valueOf(item.getBuyers_number()));

        // Both visibilities are set in each branch, because a recycled holder keeps whatever state
        // the row it showed before left in it.
        if (item.getItem_image() == null || item.getItem_image().length() == 0) {
            holder.image.setVisibility(View.GONE);
            holder.text_view_user_alphabet.setVisibility(View.VISIBLE);
            // Requires a non-empty title, since substring(0, 1) throws on an empty string.
            holder.text_view_user_alphabet.setText(item.getTitle().substring(0, 1));
        } else {
            holder.text_view_user_alphabet.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // Shows a thumbnail at half the target size first, fades to the full image, and caches
            // both the source and the resized image on disk.
            Glide.with(mContext).load(item.getItem_image()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return autoMatchList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title, message, date, buyers_number, text_view_user_alphabet;
        ImageView image;

        MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            message = (TextView) view.findViewById(R.id.message);
            date = (TextView) view.findViewById(R.id.date);
            buyers_number = (TextView) view.findViewById(R.id.buyers_number);
            text_view_user_alphabet = (TextView) view.findViewById(R.id.text_view_user_alphabet);
            image = (ImageView) view.findViewById(R.id.image_buyer_details);
        }
    }

    public interface ClickListener {
        void onClick(View view, int position);
    }

    /**
     * Turns a tap on a row of the list into a call of the click listener with the row's position.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        /**
         * The captured recyclerView is used only for the long-press lookup; taps are located
         * through the RecyclerView that onInterceptTouchEvent receives.
         */
        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up makes gestureDetector.onTouchEvent report the
                    // lifting finger as handled, and that is what triggers clickListener below.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are raised from the detector's own timer, so the row is looked
                    // up here from the press position instead of in onInterceptTouchEvent.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        // getChildAdapterPosition gives NO_POSITION (-1) for a row that is being
                        // removed, so handlers must check the position before using it.
                        onLongClick(child, recyclerView.getChildAdapterPosition(child));
                    }
                }
            });
        }

        /**
         * A long press on a row: the lists whose listener takes long clicks handle it.
         */
        protected void onLongClick(View child, int position) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // Events that do not start over a row never reach the detector; for events over a row,
            // the detector returns true on the single tap-up.
            if (child != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildAdapterPosition(child));
            }
            // Always returns false, so the RecyclerView still scrolls and the rows still get their
            // own touch events.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
