/*
 * Same shape as AdapterCountry but for District: each sign_up_selection_row row shows a district's
 * name, and the row count is the list's size.
 */
package com.renrefen.sign.up.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.local_server.api.model.District;

import java.util.List;

/**
 * Rows of district names for the sign-up district dialog (taps go through
 * AdapterCountry.RecyclerTouchListener).
 */
public class AdapterDistrict extends RecyclerView.Adapter<AdapterDistrict.ViewHolder> {

    /**
     * The list given to the constructor, kept by reference; it must not be null because
     * getItemCount reads its size.
     */
    private List<District> mDistricts;

    public AdapterDistrict(List<District> districts) {
        mDistricts = districts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_up_selection_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Position indexes mDistricts directly, so a tapped position maps back to the same
        // District entry.
        holder.name.setText(mDistricts.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mDistricts.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.selection_row_name);
        }
    }
}
