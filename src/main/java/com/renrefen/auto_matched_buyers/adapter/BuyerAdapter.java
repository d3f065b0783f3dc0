/*
 * RecyclerView adapter over a caller-owned list of BuyerBean. Each row binds the name, an offer
 * line, the location and the rating, together with either a Glide-loaded profile picture or the
 * name's first letter when there is no picture.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.model.BuyerBean;
import com.renrefen.helper.CircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * The buyers of a produce: name, what and at what price they buy, where, and their rating.
 */
public class BuyerAdapter extends RecyclerView.Adapter<BuyerAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<BuyerBean> buyerList;

    public BuyerAdapter(Context mContext, ArrayList<BuyerBean> buyerList) {
        this.mContext = mContext;
        this.buyerList = buyerList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.buyer_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        BuyerBean buyer = buyerList.get(position);
        holder.name.setText(buyer.getName());
        // Example: commodity "Maize", currency "KES", price 30 and unit "kg" show as "Maize: KES
        // 30 kg".
        holder.message.setText(buyer.getComodity_name() + ": " + buyer.getCurrency() + " " + buyer.getPrice() + " " + buyer.getUnit());
        holder.location.setText(buyer.getLocation());
        // A null rating clears the text, so a recycled row never shows the rating of the buyer it
        // displayed before.
        if (buyer.getRating() != null) {
            holder.rating.setText(buyer.getRating() + " (" + buyer.getNumber_of_reviews() + " reviews)");
        } else {
            holder.rating.setText("");
        }

        // Visibility is set both ways, because a recycled holder keeps whatever the previous row
        // set.
        if (buyer.getProfile_image() == null || buyer.getProfile_image().length() == 0) {
            holder.image.setVisibility(View.GONE);
            holder.text_view_user_alphabet.setVisibility(View.VISIBLE);
            // Requires a non-empty name, since substring(0, 1) throws on an empty string.
            holder.text_view_user_alphabet.setText(buyer.getName().substring(0, 1));
        } else {
            holder.text_view_user_alphabet.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // Loads the same way as the auto-match list, with CircleTransform also applied to the
            // image before it is shown.
            Glide.with(mContext).load(buyer.getProfile_image()).thumbnail(0.5f).crossFade().transform(new CircleTransform(mContext))
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        return buyerList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, message, location, rating, text_view_user_alphabet;
        ImageView image;

        MyViewHolder(View view) {
            super(view);
            // The buyer name goes into the view with id title, the same id the auto-match row uses
            // for its heading.
            name = (TextView) view.findViewById(R.id.title);
            message = (TextView) view.findViewById(R.id.message);
            location = (TextView) view.findViewById(R.id.location);
            rating = (TextView) view.findViewById(R.id.rating);
            text_view_user_alphabet = (TextView) view.findViewById(R.id.text_view_user_alphabet);
            image = (ImageView) view.findViewById(R.id.image_buyer_details);
        }
    }
}
