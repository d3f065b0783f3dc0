/*
 * Wraps the loading_indicator root view for ActivityMyTrainingBinding, which binds the included
 * layout through this class. It has no views by id and no observed fields.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/loading_indicator (the binding a data binding build generates; no view of it is bound by id).
 */
public class LoadingIndicatorBinding extends ViewDataBinding {

    private LoadingIndicatorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /**
     * Returns a new wrapper on every call.
     */
    public static LoadingIndicatorBinding bind(View view, DataBindingComponent bindingComponent) {
        return new LoadingIndicatorBinding(bindingComponent, view);
    }
}
