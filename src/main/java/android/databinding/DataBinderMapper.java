/*
 * Maps layout resource ids and layout tag strings to the generated binding classes. getLayoutId
 * turns a view tag into a layout id, and getDataBinder uses that id to choose which generated
 * class's bind method wraps the view together with the binding component. Unknown input gives null
 * or 0 rather than throwing, so callers must check the result.
 */
package android.databinding;

import android.view.View;

import com.renrefen.R;
import com.renrefen.databinding.ActivityMyTrainingBinding;
import com.renrefen.databinding.AuthPanelBinding;
import com.renrefen.databinding.ContentMyTrainingBinding;
import com.renrefen.databinding.DrawerNavigationBinding;
import com.renrefen.databinding.FragmentMyCoursesListBinding;
import com.renrefen.databinding.LoadingIndicatorBinding;
import com.renrefen.databinding.PanelFindCourseBinding;

class DataBinderMapper  {
    final static int TARGET_MIN_SDK = 8;

    public DataBinderMapper() {
    }

    /**
     * Each case passes the same view and component to one generated class. A layout id outside
     * these seven falls out of the switch and gets null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
            case R.layout.activity_my_training:
                return ActivityMyTrainingBinding.bind(view, bindingComponent);
            case R.layout.auth_panel:
                return AuthPanelBinding.bind(view, bindingComponent);
            case R.layout.content_my_training:
                return ContentMyTrainingBinding.bind(view, bindingComponent);
            case R.layout.drawer_navigation:
                return DrawerNavigationBinding.bind(view, bindingComponent);
            case R.layout.fragment_my_courses_list:
                return FragmentMyCoursesListBinding.bind(view, bindingComponent);
            case R.layout.loading_indicator:
                return LoadingIndicatorBinding.bind(view, bindingComponent);
            case R.layout.panel_find_course:
                return PanelFindCourseBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * Multi-root bindings are not handled here: the array form returns null for every layout id.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        return null;
    }

    /**
     * A null tag and any unrecognised tag both give 0, and getDataBinder has no case for 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The hash code only narrows the choice to one case. The equals check in that case
        // confirms the exact tag, so a different string with the same hash breaks out and reaches
        // the final return of 0.
        final int code = tag.hashCode();
        switch(code) {
            case 506954195: {
                if(tag.equals("layout/activity_my_training_0")) {
                    return  com.renrefen.R.layout.activity_my_training;
                }
                break;
            }
            case -1568855069: {
                if(tag.equals("layout/auth_panel_0")) {
                    return  com.renrefen.R.layout.auth_panel;
                }
                break;
            }
            case 2944019: {
                if(tag.equals("layout/content_my_training_0")) {
                    return  com.renrefen.R.layout.content_my_training;
                }
                break;
            }
            case 2024685294: {
                if(tag.equals("layout/drawer_navigation_0")) {
                    return  com.renrefen.R.layout.drawer_navigation;
                }
                break;
            }
            case 1766449151: {
                if(tag.equals("layout/fragment_my_courses_list_0")) {
                    return  com.renrefen.R.layout.fragment_my_courses_list;
                }
                break;
            }
            case -195042024: {
                if(tag.equals("layout/loading_indicator_0")) {
                    return  com.renrefen.R.layout.loading_indicator;
                }
                break;
            }
            case 990842738: {
                if(tag.equals("layout/panel_find_course_0")) {
                    return  com.renrefen.R.layout.panel_find_course;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Ids index straight into sKeys, which has one entry. So id 0 gives "_all", and any other
     * value, such as -1 or 1, gives null instead of throwing.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[] {
            "_all"};
    }
}
