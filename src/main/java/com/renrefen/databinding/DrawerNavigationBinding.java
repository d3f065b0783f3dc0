/*
 * Ties drawer_navigation's root view to the data binding base class. It binds no views by id and
 * observes no fields, so bind only wraps the view.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/drawer_navigation (the binding a data binding build generates; no view of it is bound by id).
 */
public class DrawerNavigationBinding extends ViewDataBinding {

    private DrawerNavigationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /**
     * Returns a new wrapper on every call.
     */
    public static DrawerNavigationBinding bind(View view, DataBindingComponent bindingComponent) {
        return new DrawerNavigationBinding(bindingComponent, view);
    }
}
