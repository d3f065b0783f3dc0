/*
 * Gives direct access to auth_panel's sign-in button, looked up once when bind is called; the base
 * constructor is told there are no observed data fields.
 */
package com.renrefen.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Button;

import com.renrefen.R;

/**
 * Binding of layout/auth_panel (the binding a data binding build generates).
 */
public class AuthPanelBinding extends ViewDataBinding {

    public final Button signInBtn;

    private AuthPanelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        signInBtn = (Button) root.findViewById(R.id.sign_in_btn);
    }

    /**
     * Each call returns a new binding rather than one already tied to the view.
     */
    public static AuthPanelBinding bind(View view, DataBindingComponent bindingComponent) {
        return new AuthPanelBinding(bindingComponent, view);
    }
}
