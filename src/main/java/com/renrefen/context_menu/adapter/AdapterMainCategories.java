/*
 * Shows a list of Category titles, one category_row per item, and exposes touch types that reuse
 * AutoMatchAdapter's tap handling. The list is kept by reference, so a caller that changes it must
 * then notify the adapter. The two sub category adapters extend this class unchanged. AdapterUnits
 * reuses its MyViewHolder, ClickListener and RecyclerTouchListener, so units and categories behave
 * alike.
 */
package com.renrefen.context_menu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.auto_matched_buyers.adapter.AutoMatchAdapter;
import com.renrefen.R;
import com.renrefen.local_server.api.model.Category;

import java.util.List;

/**
 * Lists the titles of the main categories in category_row. A tap on a row reaches the dialog
 * through RecyclerTouchListener and ClickListener.
 */
public class AdapterMainCategories extends RecyclerView.Adapter<AdapterMainCategories.MyViewHolder> {

    private List<Category> categories;

    public AdapterMainCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * Static, so AdapterUnits can build it without an AdapterMainCategories instance; the
     * category_name lookup runs once per inflated row.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.category_name);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, which attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(categories.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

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
