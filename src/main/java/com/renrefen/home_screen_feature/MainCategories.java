/*
 * Builds the home page's category list from the rows DatabaseForCategories returns and sends a tap
 * to the list screen for that category. onCreateView reads every category once and inflates one
 * row per category into the main_categories container. Each row's click passes the category id to
 * openCategory, which picks the activity. The list is built again whenever the fragment's view is
 * recreated.
 */
package com.renrefen.home_screen_feature;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrefen.R;
import com.renrefen.context_menu.bean.BeanMainCategory;
import com.renrefen.context_menu.database.DatabaseForCategories;
import com.renrefen.inputs.view.InputMainActivity;
import com.renrefen.inputs.view.ProduceMainActivity;
import com.renrefen.inputs.view.VapMainActivity;

/**
 * The home page: one row for each of the app's main categories (1 Produce, 2 Value Added, 3 Farm
 * Inputs, as DatabaseForCategories seeds them), each opening its list.
 */
public class MainCategories extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home_main_categories, container, false);
        LinearLayout parent = (LinearLayout) layout.findViewById(R.id.main_categories);

        // Rows appear in the order getUserDetails returns them.
        for (final BeanMainCategory category : new DatabaseForCategories(getContext()).getUserDetails()) {
            // Inflated with attachToRoot false so the layout params come from parent while addView
            // below does the attaching; the icon text is the name's first character, e.g.
            // "Produce" gives "P", and an empty name makes substring throw.
            View row = inflater.inflate(R.layout.row_course_dashboard_dash_board, parent, false);
            ((TextView) row.findViewById(R.id.icon_text)).setText(category.getCategory_name().substring(0, 1));
            ((TextView) row.findViewById(R.id.row_title)).setText(category.getCategory_name());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCategory(category.getCategory_id());
                }
            });
            parent.addView(row);
        }
        return layout;
    }

    private void openCategory(String categoryId) {
        // The literal comes first, so a null id falls through to the last branch; any id other
        // than "1" or "2" opens the full inputs list, with an empty category id and no category
        // selected.
        if ("1".equals(categoryId)) {
            startActivity(new Intent(getActivity(), ProduceMainActivity.class));
        } else if ("2".equals(categoryId)) {
            startActivity(new Intent(getActivity(), VapMainActivity.class));
        } else {
            InputMainActivity.startActivity(getContext(), "", false);
        }
    }
}
