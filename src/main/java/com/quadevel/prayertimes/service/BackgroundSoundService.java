/*
 * Plays one azan sound each time the service is started. onStartCommand reads the saved azan
 * choice and the tone-type preference. It then builds a MediaPlayer from one of the seven bundled
 * raw files or from a device alarm-tone URI. listRingtones runs once in onCreate and fills the
 * arrays of alarm-tone titles and URIs that the alarm-tone branch indexes. The single player field
 * is released before each new player is created, and it is stopped and released in onDestroy.
 */
package com.quadevel.prayertimes.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;

import com.ramadan.qibla.prayertimes.R;
import com.quadevel.prayertimes.allah.main.MainApplication;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

public class BackgroundSoundService extends Service {
    MediaPlayer player;
    /**
     * A saved azan value n selects index n-1, so the values 1 to 7 map to azan1 to azan7.
     */
    int[] audio_file = {R.raw.azan1,
            R.raw.azan2,
            R.raw.azan3,
            R.raw.azan4,
            R.raw.azan5,
            R.raw.azan6,
            R.raw.azan7
    };


    /**
     * onStartCommand is overridden without calling super, so the base Service never routes a start
     * into this method.
     */
    @Override
    public void onStart(Intent intent, int startid) {

    }

    /**
     * These arrays are parallel and indexed by cursor position. alarmTones and alarmToneNames
     * receive the same titles.
     */
    private String[] alarmTones;
    private String[] alarmTonePaths;
    private String[] alarmToneNames;

    /* loads the available alarm tones when the service is created */
    public void onCreate() {
        super.onCreate();

        listRingtones();
        LogUtils.i("BackgroundSoundService onCreate ");

    }


    /*  	plays the azan selected in the preferences, either one of the bundled
     *  		azan files or one of the device's alarm tones
     *  */
    public int onStartCommand(Intent intent, int flags, int startId) {

        String selected_azan = Utils.getInstance(this).loadString("azan");
        LogUtils.i("BackgroundSoundService onStartCommand selected_azan " + selected_azan);
        // An empty saved value plays nothing, and the service still returns START_STICKY. A
        // non-numeric value makes parseInt throw NumberFormatException.
        if (!selected_azan.equals("")) {
            if (Integer.parseInt(selected_azan) > 0) {
                int correct_azan = Integer.parseInt(selected_azan) - 1;

                // Tone type 1 picks a bundled file and 0 picks a device alarm tone. Any other
                // value keeps the previous player, which is started again below if one exists.
                if(Utils.getInstance(MainApplication.getGlobalContext()).loadPreferences("tag_notification_tone_type") ==1) {

                    if (player != null) player.release();
                    player = MediaPlayer.create(this, audio_file[correct_azan]);

                } else if(Utils.getInstance(MainApplication.getGlobalContext()).loadPreferences("tag_notification_tone_type") ==0) {

                    // azan_pos_spin is an index into the list built by listRingtones. A saved
                    // index beyond the device's alarm tones plays the default alarm tone.
                    int tone = Utils.getInstance(BackgroundSoundService.this).loadPreferences("azan_pos_spin");
                    if (player != null) player.release();
                    player = MediaPlayer.create(this, tone < alarmTonePaths.length ? Uri.parse(alarmTonePaths[tone]) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));

                }
                // MediaPlayer.create returns null when it cannot prepare the source, so playback
                // is skipped in that case.
                if (player != null) {
                    player.start();
                }

            }
        }

        // START_STICKY lets the system recreate the service after it is killed. The redelivered
        // intent is never read here, so the restart replays the saved choice.
        return START_STICKY;

    }

    @Override
    public void onDestroy() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
        }
    }

    @Override
    public void onLowMemory() {

    }

    public void listRingtones() {

        LogUtils.i("BackgroundSoundService AlarmPreferenceListAdapter Loading Ringtones...");
        RingtoneManager ringtoneMgr = new RingtoneManager(MainApplication.getGlobalContext());

        ringtoneMgr.setType(RingtoneManager.TYPE_ALARM);

        Cursor alarmsCursor = ringtoneMgr.getCursor();
        // The arrays are sized from the cursor count before the loop. With no alarm tones they
        // stay empty, and every saved index then falls back to the default alarm tone.
        alarmTones = new String[alarmsCursor.getCount()];
        alarmTonePaths = new String[alarmsCursor.getCount()];
        alarmToneNames = new String[alarmsCursor.getCount()];
        if (alarmsCursor.moveToFirst()) {

            do {

                // The cursor position equals the RingtoneManager index, so the same position feeds
                // all three arrays.
                alarmTones[alarmsCursor.getPosition()] = ringtoneMgr.getRingtone(alarmsCursor.getPosition())
                        .getTitle(MainApplication.getGlobalContext());
                alarmTonePaths[alarmsCursor.getPosition()] = ringtoneMgr.getRingtoneUri(alarmsCursor.getPosition()).toString();
                alarmToneNames[alarmsCursor.getPosition()] = ringtoneMgr.getRingtone(alarmsCursor.getPosition())
                        .getTitle(MainApplication.getGlobalContext());

                LogUtils.i("build tone title"+ringtoneMgr.getRingtone(alarmsCursor.getPosition())
                        .getTitle(MainApplication.getGlobalContext()));

            } while (alarmsCursor.moveToNext());

        }


        LogUtils.i("BackgroundSoundService AlarmPreferenceListAdapter Finished Loading "+alarmTones.length+" Ringtones.");

    }


    public void onPause() {

    }

    public void onStop() {

    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public IBinder onUnBind(Intent intent) {
        return null;
    }

}
