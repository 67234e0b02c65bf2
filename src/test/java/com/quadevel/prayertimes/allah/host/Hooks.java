package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.quadevel.prayertimes.allah.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start's connections to the host machine: what runs before the app boots and after it quits,
 * the windows a screen shows, and the commands that later parts add.
 */
class Hooks {

    static void boot(AppStart.Session session) throws Exception {
        StubServer.start();
        media(session.app);
    }

    /**
     * Robolectric's media player must be told each source's length: the recitations the stand-in
     * server serves (60 s each, QuranHandler), the sounds in assets/sound and assets/dua and every
     * res/raw sound.
     */
    static void media(Context app) throws Exception {
        for (int i = 1; i <= 114; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getString(R.string.quran_url, i)), new MediaInfo(60_000, 300));
        }
        // The asset sounds are all the same placeholder, so one key stands for every one.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("asset"), new MediaInfo(260, 0));
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null)), new MediaInfo(260, 0));
        }
    }

    static void stop(AppStart.Session session) {
        StubServer.stop();
    }

    /** The screen's window, then a dialog shown over it, topmost last. */
    static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(0, dialog.getWindow().getDecorView());
        return roots;
    }

    static boolean command(AppStart.Session session, String name, String arg) throws Exception {
        switch (name) {
            case "fragment": // fragment <support Fragment class>: shows it as home would
                session.start(new Intent(session.app, FragmentHost.class).putExtra("fragment", arg), -1);
                return true;
        }
        return false;
    }
}
