/*
 * Binds DistrictBean rows into the shared location_list_row layout through GeneralAdapter's
 * MyViewHolder, showing only a title and a buyer count. The list is kept by reference, so a caller
 * that changes it must then notify the adapter.
 */
package com.renrefen.auto_matched_buyers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrefen.R;
import com.renrefen.auto_matched_buyers.model.DistrictBean;

import java.util.ArrayList;

/**
 * Districts (or countries), each with its number of matched buyers.
 */
public class DistrictAdapter extends RecyclerView.Adapter<GeneralAdapter.MyViewHolder> {

    private ArrayList<DistrictBean> districtList;

    public DistrictAdapter(Context mContext, ArrayList<DistrictBean> districtList) {
        this.districtList = districtList;
    }

    @Override
    public GeneralAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GeneralAdapter.MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(GeneralAdapter.MyViewHolder holder, int position) {
        DistrictBean district = districtList.get(position);
        holder.title.setText(district.getTitle());
        // Set to GONE rather than INVISIBLE so the unused message view takes no space in the row.
        holder.message.setVisibility(View.GONE);
        // valueOf turns the count into text, so setText does not read it as a resource id.
        holder.buyers_number.setText(String.valueOf(district.getBuyers_number()));
    }

    @Override
    public int getItemCount() {
        return districtList.size();
    }
}
