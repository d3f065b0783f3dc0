/*
 * Binds a list of Country to rows, showing only each name, and holds the list as passed in. The
 * nested ClickListener and RecyclerTouchListener add nothing to the matched buyers' versions; they
 * give the sign-up dialogs names in this package.
 */
package com.renrefen.sign.up.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.auto_matched_buyers.adapter.AutoMatchAdapter;
import com.renrefen.R;
import com.renrefen.local_server.api.model.Country;

import java.util.List;

/**
 * Rows of country names for the sign-up country dialog. RecyclerTouchListener reports a tapped
 * row's position (DistrictSelection uses it for its district rows too).
 */
public class AdapterCountry extends RecyclerView.Adapter<AdapterCountry.ViewHolder> {

    /**
     * The list passed in, not a copy; its size is the row count, so it must not be null.
     */
    private List<Country> mCountries;

    public AdapterCountry(List<Country> countries) {
        mCountries = countries;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sign_up_selection_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row position indexes the same list, so a position tapped through RecyclerTouchListener
        // maps back to mCountries.get(position).
        holder.name.setText(mCountries.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mCountries.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.selection_row_name);
        }
    }

    public interface ClickListener extends AutoMatchAdapter.ClickListener {
    }

    /**
     * Turns a tap on a row into ClickListener.onClick with the row's position, as the matched buyers' list does.
     */
    public static class RecyclerTouchListener extends AutoMatchAdapter.RecyclerTouchListener {

        /**
         * Only forwards to AutoMatchAdapter.RecyclerTouchListener, with the listener type narrowed
         * to this adapter's ClickListener.
         */
        public RecyclerTouchListener(Context context, RecyclerView recyclerView, ClickListener clickListener) {
            super(context, recyclerView, clickListener);
        }
    }
}
