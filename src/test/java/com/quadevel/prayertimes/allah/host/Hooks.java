package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AbsListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        if (name.equals("scroll")) {
            AbsListView list = (AbsListView) session.find(arg);
            list.setSelection(list.getCount() - 1);
            return true;
        }
        if (name.equals("grant")) {
            Activity a = session.top();
            ShadowActivity.PermissionsRequest r = Shadows.shadowOf(a).getLastRequestedPermission();
            Shadows.shadowOf(a.getApplication()).grantPermissions(r.requestedPermissions);
            a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
            return true;
        }
        if (name.equals("pref")) {
            String[] kv = arg.split("\\s+", 2);
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString(kv[0], kv[1]).commit();
            return true;
        }
        if (name.equals("toast")) {
            System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
            return true;
        }
        return false;
    }
}
