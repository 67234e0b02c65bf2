/*
 * Drives the notification and playback display for the IndividualChapter screen. onCreate reads
 * the current track details from the "Quran" preferences and sets the tag and notif flags. It then
 * posts a notification that a tap does not dismiss and that reopens that activity. After that it
 * starts a loop: updateSeekProgress posts progressRunnable, which calls updateSeekProgress again a
 * second later. Each pass reads the static MediaPlayer in IndividualChapter and writes its seek
 * bar and time labels. The loop ends when that player is null, when any exception is thrown, or
 * when onDestroy removes the pending callback.
 */
package com.quadevel.prayertimes.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ramadan.qibla.prayertimes.R;
import com.quadevel.prayertimes.allah.fragement.IndividualChapter;

public class MyService extends Service {
    SharedPreferences sp;
    SharedPreferences.Editor edit;
    IndividualChapter quran;
    /**
     * A no-argument Handler binds to the constructing thread's Looper, which is the main thread
     * for a service, so the view updates in progressRunnable run on the UI thread.
     */
    private final Handler handler = new Handler();
    NotificationManager nm;
    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    String tag,title,url,share,playlist;
    @Override
    public void onCreate() {
        sp = getApplicationContext().getSharedPreferences("Quran", MODE_PRIVATE);
        edit = sp.edit();
        title = sp.getString("title", "");
        url = sp.getString("url", "");
        share = sp.getString("share_url", "");
        playlist = sp.getString("playlist", "");

        // commit writes synchronously, so the flags are stored before the notification is posted.
        edit.putString("tag", "2");
        edit.putString("notif","yes");
        edit.commit();
        Log.i("service","service oncreate db inserted");
        if (playlist.equals("0")){

            Log.i("inserted","inserted");


        }
        Intent i = new Intent(this, IndividualChapter.class);

        // With SINGLE_TOP and CLEAR_TOP, tapping the notification brings an existing
        // IndividualChapter forward instead of stacking a new instance.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);

        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notif = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(getString(com.sahaab.hijrical.R.string.app_name))
                .setContentText("Now Playing: " + title)
                .setAutoCancel(false)
                .setSmallIcon(R.drawable.icon_widget)
                .setContentIntent(pi)
                .build();
        // Id 0 is fixed, so each onCreate replaces the earlier notification instead of adding
        // another.
        nm.notify(0, notif);

        updateSeekProgress();
    }
    public void updateSeekProgress() {
        try {

            if (IndividualChapter.mediaPlayer != null) {
                IndividualChapter.totalDuration = IndividualChapter.mediaPlayer.getDuration();
                IndividualChapter.currentDuration = IndividualChapter.mediaPlayer.getCurrentPosition();
                Integer current = getProgressPercentage(IndividualChapter.currentDuration, IndividualChapter.totalDuration);
                IndividualChapter.seekBar.setProgress(current);
                IndividualChapter.txt_totaltime.setText("" + milliSecondsToTimer(IndividualChapter.totalDuration));
                IndividualChapter.txt_curenttime.setText("" + milliSecondsToTimer(IndividualChapter.currentDuration));
                // The repost happens only in this branch, so a null player or a caught exception
                // ends the loop.
                handler.postDelayed(progressRunnable, 1000);
            }
        } catch (Exception e) {

        }
    }

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    /*  this function  returns the progress of the currently playing music file
             *  in integers on the progress bar*/
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        Double percentage = (double) 0;

        // Both values are cut to whole seconds before dividing. For example, 90500 ms of 181000 ms
        // gives 90/181, which is 49.7, returned as 49.
        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage = (((double) currentSeconds) / totalSeconds) * 100;

        // return percentage
        return percentage.intValue();
    }

        /* Function to convert milliseconds time to
             * Timer Format
             * Hours:Minutes: Seconds*/
    public String milliSecondsToTimer(long milliseconds) {

        String finalTimerString = "";
        String secondsString = "";

        // For example, 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as "1:2:05".
        // Only the seconds are zero-padded, and the hours appear only when nonzero.
        int hours = (int) (milliseconds / (1000 * 60 * 60));
        int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
        int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);

        // Add hours if there

        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }
        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    @Override
    public void onDestroy() {
        Log.i("destroy","destroy");

        // This drops only the pending progress callback, which stops the once-per-second loop.
        handler.removeCallbacks(progressRunnable);

    }
}
