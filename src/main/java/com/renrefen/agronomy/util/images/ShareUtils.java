/*
 * Builds a plain-text share intent and lists the apps that can handle it in a popup anchored to a
 * view. Each menu item id is the index of its app in the resolved list, and that is how the click
 * handler maps a picked row back to its app. The listener then gets that app's component and
 * whether it matched the one package the code treats specially.
 */
package com.renrefen.agronomy.util.images;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.annotation.NonNull;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.List;

public class ShareUtils {

    public enum ShareType {
        TWITTER,
        OTHER
    }

    public interface ShareMenuItemListener {
        void onMenuItemClick(@NonNull ComponentName componentName, @NonNull ShareType shareType);
    }

    /**
     * A plain-text share of the given text.
     */
    public static Intent newShareIntent(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * Pops up, under the anchor, the apps that can take the share (headed by the title string) and
     * tells the listener which one the user picked.
     */
    public static void showShareMenu(Intent shareIntent, View anchor, final ShareMenuItemListener listener,
                                     int titleId) {
        Context context = anchor.getContext();
        PackageManager packageManager = context.getPackageManager();
        // Resolved once per call; the click handler reads this same list, so the choices stay
        // fixed while the popup is open.
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(shareIntent, 0);
        PopupMenu popup = new PopupMenu(context, anchor);
        // The title row is disabled, so it can never be picked and no click for it reaches the
        // handler.
        popup.getMenu().add(titleId).setEnabled(false);
        for (int i = 0; i < apps.size(); i++) {
            // Item id i is the app's index in apps; an empty list leaves only the title row.
            popup.getMenu().add(0, i, 0, apps.get(i).loadLabel(packageManager));
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ResolveInfo app = apps.get(item.getItemId());
                String packageName = app.activityInfo.packageName;
                // Building the component from the package name and the activity name lets the
                // caller target exactly the chosen activity; only that one package name yields
                // TWITTER, and every other package yields OTHER.
                listener.onMenuItemClick(new ComponentName(packageName, app.activityInfo.name),
                        packageName.equals("com.twitter.android") ? ShareType.TWITTER : ShareType.OTHER);
                // Returning true marks the click as handled.
                return true;
            }
        });
        popup.show();
    }
}
