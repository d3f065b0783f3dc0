/*
 * Gives direct access to panel_find_course's course button, looked up once when bind is called;
 * the base constructor is told there are no observed data fields.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.renrefen.R;

/**
 * Binding of layout/panel_find_course (the binding a data binding build generates).
 */
public class PanelFindCourseBinding extends ViewDataBinding {

    public final Button courseBtn;

    private PanelFindCourseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        courseBtn = (Button) root.findViewById(R.id.course_btn);
    }

    /**
     * Each call builds a new binding around the given view.
     */
    public static PanelFindCourseBinding bind(View view, DataBindingComponent bindingComponent) {
        return new PanelFindCourseBinding(bindingComponent, view);
    }
}
