/*
 * Lists received inquiries in a RecyclerView, one MyInquiriesBean per row. Each bound row shows
 * the inquirer's name, a sentence built from the name and the produce, and the date. Unopened
 * inquiries are drawn in bold black with the buyers_number view shown. Opened ones are restored to
 * the typefaces and color the holder captured when it was created. The avatar is the profile image
 * loaded by Glide, or the name's first letter when there is no image or loading setup fails.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.model.MyInquiriesBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MyInquiriesRecyclerAdapter extends RecyclerView.Adapter<MyInquiriesRecyclerAdapter.ViewHolder> {

    private List<MyInquiriesBean> mUsers;

    /**
     * Keeps the caller's list by reference; only add notifies the adapter of a change.
     */
    public MyInquiriesRecyclerAdapter(List<MyInquiriesBean> users) {
        mUsers = users;
    }

    public void add(MyInquiriesBean user) {
        mUsers.add(user);
        // Notifies only the appended slot; with five rows, the new one is inserted at index 5.
        notifyItemInserted(mUsers.size() - 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_my_inquiries_listing, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyInquiriesBean user = mUsers.get(position);

        String name_of_inquirer = user.getName();
        String item_name = user.getProduce();

        // Example: name "Ama" and produce "maize" give "Inquiry from Ama about selling maize to
        // you".
        String message = "Inquiry from " + name_of_inquirer + " about selling " + item_name + " to you";
        holder.txtUsername.setText(user.getName());
        holder.message.setText(message);
        holder.date.setText(user.getDate());

        // getOpened_flag false marks an unread inquiry. Both branches set every styled property
        // because holders are recycled; without the else branch, bold text and the visible badge
        // would carry over to read rows.
        if (!user.getOpened_flag()) {
            holder.txtUsername.setTypeface(Typeface.DEFAULT_BOLD);
            holder.message.setTypeface(Typeface.DEFAULT_BOLD);
            holder.message.setTextColor(Color.parseColor("#000000"));
            holder.buyers_number.setVisibility(View.VISIBLE);

        } else {
            holder.txtUsername.setTypeface(holder.defaultUsernameTypeface);
            holder.message.setTypeface(holder.defaultMessageTypeface);
            holder.message.setTextColor(holder.defaultMessageColors);
            holder.buyers_number.setVisibility(View.GONE);
        }


        // A null profile image throws here and lands in the catch, which shows the letter view
        // without setting its text; the same catch also absorbs an empty name in
        // configureMyChatViewHolderPhotoMine.
        try {
            if (user.getProfile_image().length() == 0) {
                Log.i("profile_imageBitmap if", user.getName());
                holder.text_view_user_alphabet.setVisibility(View.VISIBLE);
                holder.image_buyer_details.setVisibility(View.GONE);
                configureMyChatViewHolderPhotoMine(user.getName(), holder.text_view_user_alphabet);
            } else {
                Log.i("profile_ else", user.getName());
                holder.text_view_user_alphabet.setVisibility(View.GONE);
                holder.image_buyer_details.setVisibility(View.VISIBLE);
                // Glide first shows a half-size thumbnail, cross-fades to the full image and
                // caches both the source and the resized versions on disk.
                Glide.with(holder.image_buyer_details.getContext())
                        .load(user.getProfile_image())
                        .thumbnail(0.5f)
                        .crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.image_buyer_details);
            }
        }catch (Exception e){
            holder.image_buyer_details.setVisibility(View.GONE);
            holder.text_view_user_alphabet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mUsers != null ? mUsers.size() : 0;
    }

    /**
     * Returns the row at a position for callers; it throws IndexOutOfBoundsException outside 0 to
     * size-1.
     */
    public MyInquiriesBean getUser(int position) {
        return mUsers.get(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtUsername;
        private TextView message_inquiry;
        private TextView message;
        private TextView date;
        private ImageView image_buyer_details;
        private TextView text_view_user_alphabet ;
        private TextView buyers_number;
        private Typeface defaultUsernameTypeface;
        private Typeface defaultMessageTypeface;
        private ColorStateList defaultMessageColors;

        ViewHolder(View itemView) {
            super(itemView);
            txtUsername = (TextView) itemView.findViewById(R.id.title);
            message = (TextView) itemView.findViewById(R.id.message);
            date = (TextView) itemView.findViewById(R.id.date);
            image_buyer_details = (ImageView) itemView.findViewById(R.id.image_buyer_details);
            text_view_user_alphabet = (TextView) itemView.findViewById(R.id.text_view_user_alphabet);
            buyers_number = (TextView) itemView.findViewById(R.id.buyers_number);
            // Captures the layout's original typefaces and text colors before any bind changes
            // them, so opened rows can be restored to them.
            defaultUsernameTypeface = txtUsername.getTypeface();
            defaultMessageTypeface = message.getTypeface();
            defaultMessageColors = message.getTextColors();
        }
    }

    /**
     * Puts the first character of the name into the letter view; a null name leaves the view
     * unchanged, and an empty name throws.
     */
    private void configureMyChatViewHolderPhotoMine(String name, TextView text_view_user_alphabet) {


        if (name != null) {
            String alphabet = name.substring(0, 1);
            text_view_user_alphabet.setText(alphabet);
        }


    }

}
