/*
 * Lists UnitsJson titles using AdapterMainCategories' row holder and category_row layout, so units
 * look like category rows. Its ClickListener and RecyclerTouchListener only narrow the category
 * types, so a tap reports the unit's position just as a category tap does. The list is kept by
 * reference, so a caller that changes it must then notify the adapter.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrefen.R;
import com.renrefen.local_server.api.model.UnitsJson;

import java.util.List;

/**
 * Lists the unit titles in category_row, with the same tap handling as AdapterMainCategories.
 */
public class AdapterUnits extends RecyclerView.Adapter<AdapterMainCategories.MyViewHolder> {

    private List<UnitsJson> units;

    public AdapterUnits(List<UnitsJson> units) {
        this.units = units;
    }

    @Override
    public AdapterMainCategories.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
        // Reuses the category holder, so category_row must keep the category_name view that this
        // holder looks up.
        return new AdapterMainCategories.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterMainCategories.MyViewHolder holder, int position) {
        holder.title.setText(units.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    public interface ClickListener extends AdapterMainCategories.ClickListener {
    }

    public static class RecyclerTouchListener extends AdapterMainCategories.RecyclerTouchListener {

        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
