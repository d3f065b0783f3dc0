/*
 * Stand-in for the data binding library's runtime (not served by any registry here): the base of the generated
 * binding classes, holding the bound layout's root view.
 */
package android.databinding;

import android.view.View;

public abstract class ViewDataBinding {

    private final View root;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        // Component and localFieldCount are ignored here.
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
