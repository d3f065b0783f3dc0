/*
 * Binds a list of MyAccountRowBean to rows. Each row shows the bean's title and, as an icon, the
 * title's first letter. Every row's click goes to the one ClickListener set on the adapter, along
 * with the row's current position.
 */
package com.renrefen.my_account;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrefen.R;

import java.util.List;

/**
 * Account menu rows for MyAccountRecycleViewFragment: each row shows its title and the title's
 * first letter, and a click is passed to the ClickListener with the row's position.
 */
public class MyAccountRecycleViewAdapter extends RecyclerView.Adapter<MyAccountRecycleViewAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    /**
     * Held by reference, not copied; changes to the caller's list reach the screen only after the
     * adapter is notified.
     */
    private List<MyAccountRowBean> data;
    /**
     * Must be set before any row can be clicked, because onClick calls it without a null check.
     */
    private ClickListener clickListener;

    public MyAccountRecycleViewAdapter(Context context, List<MyAccountRowBean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.row_course_dashboard_dash_board, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MyAccountRowBean current = data.get(position);
        holder.title.setText(current.title);
        // The title needs at least one character, since substring(0, 1) throws on an empty string;
        // for example, "Settings" gives "S".
        holder.iconText.setText(current.title.substring(0, 1));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ClickListener {
        void itemClicked(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView iconText;

        MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.row_title);
            iconText = (TextView) itemView.findViewById(R.id.icon_text);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is the row's position now, not when it was bound, and it is
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
