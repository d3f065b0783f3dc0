/*
 * Ties fragment_my_courses_list's root view to the data binding base class. It has no id-bound
 * views and no observed fields, so bind only wraps the given view.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/fragment_my_courses_list (the binding a data binding build generates; no view of it is bound by id).
 */
public class FragmentMyCoursesListBinding extends ViewDataBinding {

    private FragmentMyCoursesListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /**
     * Returns a new wrapper on every call.
     */
    public static FragmentMyCoursesListBinding bind(View view, DataBindingComponent bindingComponent) {
        return new FragmentMyCoursesListBinding(bindingComponent, view);
    }
}
