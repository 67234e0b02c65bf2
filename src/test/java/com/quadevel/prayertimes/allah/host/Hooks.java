package com.quadevel.prayertimes.allah.host;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start's connections to the host machine: what runs before the app boots and after it quits,
 * the windows a screen shows, and the commands that later parts add.
 */
class Hooks {

    static void boot(AppStart.Session session) throws Exception {
        StubServer.start();
        // The app targets SDK 25, so the device grants its location permissions at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void stop(AppStart.Session session) {
        StubServer.stop();
    }

    /** The dialogs still showing, topmost first, then the screen's window. */
    static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) roots.add(0, dialog.getWindow().getDecorView());
        }
        return roots;
    }

    static boolean command(AppStart.Session session, String name, String arg) throws Exception {
        if (name.equals("place")) {
            // place <lat> <lng> <city>, <state>, <country>
            String[] p = arg.split("\\s+", 3);
            String[] names = p[2].split("\\s*,\\s*");
            DeviceGeocoder.add(Double.parseDouble(p[0]), Double.parseDouble(p[1]), names[0], names[1], names[2]);
            System.out.println("place " + p[2]);
            return true;
        }
        if (name.equals("scroll")) {
            // scroll <id-name>: moves a list one screenful down, to the rows below the window
            View v = session.find(arg);
            ((AbsListView) v).scrollListBy(v.getHeight());
            v.requestLayout();
            return true;
        }
        return false;
    }
}
