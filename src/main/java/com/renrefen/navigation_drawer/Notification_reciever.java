/*
 * On every broadcast it opens the home activity immediately and also posts a notification whose
 * tap reopens that same activity. The receiver keeps no state, so each broadcast repeats both
 * steps.
 */
package com.renrefen.navigation_drawer;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class Notification_reciever extends BroadcastReceiver {



    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("-----Notification_reciever-----","Notification_reciever");

        Intent in = new Intent(context, NavigationDrawerHome.class);
        // A receiver's context is not an activity, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Intent repeating_intent=new Intent(context,NavigationDrawerHome.class);
        repeating_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With the fixed request code 100 and FLAG_UPDATE_CURRENT, later broadcasts update the one
        // existing PendingIntent instead of creating new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentIntent(pendingIntent)
                .setSmallIcon(android.R.drawable.arrow_up_float)
                .setContentTitle("RenreFen")
                .setContentText("Check Out Todays Market Prices")
                .setAutoCancel(true);
        // The fixed id 100 makes each new broadcast replace the shown notification rather than add
        // another.
        notificationManager.notify(100,builder.build());

    }
}
