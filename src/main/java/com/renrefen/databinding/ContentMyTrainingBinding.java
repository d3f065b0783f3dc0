/*
 * Ties content_my_training's root view to the data binding base class. It has no id-bound views
 * and no observed fields, so bind only wraps the view.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * Binding of layout/content_my_training (the binding a data binding build generates; no view of it is bound by id).
 */
public class ContentMyTrainingBinding extends ViewDataBinding {

    private ContentMyTrainingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    /**
     * Returns a new wrapper on every call.
     */
    public static ContentMyTrainingBinding bind(View view, DataBindingComponent bindingComponent) {
        return new ContentMyTrainingBinding(bindingComponent, view);
    }
}
