package com.renrefen.agronomy.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the app's page in the app store.
 */
public class AppUpdateUtils {

    private static Intent storeIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
    }

    /**
     * True when an app store is installed to open the page.
     */
    public static boolean canUpdate(Context context) {
        // resolveActivity returns null when no installed app handles the market scheme;
        // startActivity on such an intent throws ActivityNotFoundException, so callers check this
        // before offering the update.
        return storeIntent(context).resolveActivity(context.getPackageManager()) != null;
    }

    public static final View.OnClickListener OPEN_APP_IN_APP_STORE_CLICK_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener takes its context from the clicked view, so one static instance can
            // serve every screen.
            v.getContext().startActivity(storeIntent(v.getContext()));
        }
    };
}
