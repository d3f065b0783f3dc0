/*
 * Stand-in for the data binding library's runtime (not served by any registry here): inflates a layout, or sets it
 * as an activity's content, and binds it through the app's DataBinderMapper.
 */
package android.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    private static final DataBinderMapper MAPPER = new DataBinderMapper();

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        // A null component is passed here; the library passes its default component instead.
        return (T) MAPPER.getDataBinder(null, view, layoutId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only the content's first child is bound; the library also handles layouts that add
        // several children.
        return (T) MAPPER.getDataBinder(null, content.getChildAt(0), layoutId);
    }
}
