/*
 * Turns each alarm broadcast into a notification titled with the prayer type and then starts
 * BackgroundSoundService for the azan. The id extra, which defaults to 0, serves as both the
 * PendingIntent request code and the notification id. Alarms with different ids therefore get
 * separate notifications and intents, while a repeated id replaces the earlier notification, and
 * FLAG_UPDATE_CURRENT refreshes that intent's extras.
 */
package com.quadevel.prayertimes.allah.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.quadevel.prayertimes.allah.ActivityHome;
import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.service.BackgroundSoundService;

/**
 * Receives the prayer alarms that ActivityHome sets (extras type, time and id): posts the prayer
 * notification, whose tap opens the home screen on the prayer times, and starts the azan.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        String time = intent.getStringExtra("time");
        int id = intent.getIntExtra("id", 0);
        LogUtils.i("NotificationReceiver " + id + " " + type + " " + time);

        // NEW_TASK is required to start an activity from a receiver's context, and CLEAR_TOP
        // brings an existing ActivityHome forward instead of stacking another one.
        Intent open = new Intent(context, ActivityHome.class)
                .putExtra("notify", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_prayer)
                .setContentTitle(type)
                .setContentText(context.getString(R.string.txt_prayer_notification, type, time))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());

        // The sound service starts whether or not the notification was shown.
        context.startService(new Intent(context, BackgroundSoundService.class));
    }
}
