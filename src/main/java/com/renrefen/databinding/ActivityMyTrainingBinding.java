/*
 * Holds direct references to the activity_my_training views, looked up once when bind is called so
 * callers avoid repeated findViewById. The included loading_indicator layout is wrapped in its own
 * LoadingIndicatorBinding. The 0 passed to the base constructor is the number of observed data
 * fields, so no field of this binding is watched for changes.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renrefen.R;

/**
 * Binding of layout/activity_my_training (the binding a data binding build generates).
 */
public class ActivityMyTrainingBinding extends ViewDataBinding {

    public final SwipeRefreshLayout swipeContainer;
    public final LoadingIndicatorBinding loadingIndicator;
    public final TextView noCourseTv;
    public final TextView offlineBar;
    public final TextView offlinePanel;
    public final ListView myCourseList;

    private ActivityMyTrainingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        swipeContainer = (SwipeRefreshLayout) root.findViewById(R.id.swipe_container);
        // Wrapped in its own binding so the included layout is reached through loadingIndicator
        // rather than as a bare View.
        loadingIndicator = LoadingIndicatorBinding.bind(root.findViewById(R.id.loading_indicator), bindingComponent);
        noCourseTv = (TextView) root.findViewById(R.id.no_course_tv);
        offlineBar = (TextView) root.findViewById(R.id.offline_bar);
        offlinePanel = (TextView) root.findViewById(R.id.offline_panel);
        myCourseList = (ListView) root.findViewById(R.id.my_course_list);
    }

    public static ActivityMyTrainingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Every call builds a new binding around the given view.
        return new ActivityMyTrainingBinding(bindingComponent, view);
    }
}
