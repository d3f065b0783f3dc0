/*
 * Uses reflection on support-library internals of BottomNavigationView to switch off shifting
 * mode, first on the menu view and then on each of its items.
 */
package com.renrefen.agronomy.view_custom;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    /**
     * Turns off the bottom bar's shifting mode (with more than three items the support library
     * hides the labels of the items not selected), so every item keeps its label and width.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        // Relies on the menu view being the bar's first child, as the support library lays it out.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // The private field name is tied to the support library's own code; if that field is
            // missing, the catch below only logs the error and the bar keeps shifting.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShiftingMode(false);
                // Sets the item's look again, now without shifting.
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            Log.e("BottomNavigationViewHelper", "Unable to turn off shift mode", e);
        }
    }
}
