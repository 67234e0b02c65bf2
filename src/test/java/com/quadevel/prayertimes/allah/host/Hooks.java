package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

/**
 * The start's connections to the host machine: what runs before the app boots and after it quits,
 * the windows a screen shows, and the commands that later parts add.
 */
class Hooks {

    static void boot(AppStart.Session session) throws Exception {
        StubServer.start();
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
        return false;
    }
}
