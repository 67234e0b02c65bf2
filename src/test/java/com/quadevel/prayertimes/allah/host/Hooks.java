package com.quadevel.prayertimes.allah.host;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.GIFWallpaperService;
import com.quadevel.prayertimes.allah.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import stubserver.VideoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;


/**
 * The start's connections to the host machine: what runs before the app boots and after it quits,
 * the windows a screen shows, and the commands that later parts add.
 */
class Hooks {

    static void boot(AppStart.Session session) throws Exception {
        StubServer.start();
        // a phone grants the install-time permissions that the manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.VIBRATE);
        // the device's compass sensors, fed by the heading and tilt commands
        sensors(session).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors(session).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        media(session.app);
        // the device's alarm tones (its media store), and their lengths for the player
        org.robolectric.Robolectric.buildContentProvider(DeviceTones.class).create("media");
        for (int i = 1; i <= DeviceTones.TITLES.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(session.app, android.net.Uri.parse("content://media/internal/audio/media/" + i)), new MediaInfo(2000, 0));
        }
        // a phone with one SIM, which carries the data (the speed test asks for that SIM's manager)
        TelephonyManager tm = (TelephonyManager) session.app.getSystemService(Context.TELEPHONY_SERVICE);
        org.robolectric.Shadows.shadowOf(tm).setTelephonyManagerForSubscriptionId(
                SubscriptionManager.getDefaultDataSubscriptionId(), tm);
        video();
    }

    /** The stand-in server's video source, as the device's player and metadata reader see it. */
    static void video() {
        String source = StubServer.BASE + "/video/test.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(VideoHandler.SECONDS * 1000, 300));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + VideoHandler.WIDTH);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + VideoHandler.HEIGHT);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_BITRATE, "" + VideoHandler.KBITS * 1000);
    }

    static ShadowSensorManager sensors(AppStart.Session session) {
        return org.robolectric.Shadows.shadowOf((SensorManager) session.app.getSystemService(Context.SENSOR_SERVICE));
    }

    /** Sends one reading of the sensor of that type to the screens listening. */
    static void sense(AppStart.Session session, int type, float... values) {
        ShadowSensorManager sensors = sensors(session);
        Sensor sensor = ((SensorManager) session.app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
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

    /** The screen's dialogs still showing, topmost first, then its open drawer, then the screen's window. */
    static List<View> windows(Activity activity) {
        List<View> roots = new ArrayList<>();
        View decor = activity.getWindow().getDecorView();
        DrawerLayout drawers = drawers(decor);
        for (int i = 0; drawers != null && i < drawers.getChildCount(); i++) {
            View d = drawers.getChildAt(i);
            if (((DrawerLayout.LayoutParams) d.getLayoutParams()).gravity != 0 && drawers.isDrawerOpen(d)) roots.add(d);
        }
        roots.add(decor);
        for (Dialog dialog : dialogs(activity)) roots.add(0, dialog.getWindow().getDecorView());
        return roots;
    }

    /** The screen's dialogs still showing, the topmost last. */
    static List<Dialog> dialogs(Activity activity) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && owner(dialog.getContext()) == activity) shown.add(dialog);
        }
        return shown;
    }

    static Activity owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    static DrawerLayout drawers(View v) {
        if (v instanceof DrawerLayout) return (DrawerLayout) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DrawerLayout d = drawers(((ViewGroup) v).getChildAt(i));
            if (d != null) return d;
        }
        return null;
    }

    static boolean command(AppStart.Session session, String name, String arg) throws Exception {
        String[] a = arg.split("\\s+");
        switch (name) {
            case "fragment": // fragment <support Fragment class>: shows it as home would
                session.start(new Intent(session.app, FragmentHost.class).putExtra("fragment", arg), -1);
                return true;
            case "widget": widget(arg); return true;
            case "wallpaper": wallpaper(arg); return true;
            case "broadcast": broadcast(session, arg); return true;
            case "db": db(session, arg); return true;
            case "heading": { // the phone held flat, its top turned to <degrees> east of magnetic north
                double h = Math.toRadians(Double.parseDouble(a[0]));
                sense(session, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
                sense(session, Sensor.TYPE_MAGNETIC_FIELD, (float) (-20 * Math.sin(h)), (float) (20 * Math.cos(h)), -40);
                return true;
            }
            case "tilt": { // the phone's left edge lowered by <degrees>, and its bottom edge by <degrees>
                double r = Math.toRadians(Double.parseDouble(a[0])), p = Math.toRadians(Double.parseDouble(a[1]));
                sense(session, Sensor.TYPE_ACCELEROMETER, (float) (9.81 * Math.sin(r)), (float) (9.81 * Math.sin(p)),
                        (float) (9.81 * Math.cos(r) * Math.cos(p)));
                return true;
            }
            case "scroll": { // a list or grid to its end, or to the row that shows <text>
                String[] p = arg.split("\\s+", 2);
                AbsListView list = (AbsListView) session.find(p[0]);
                int row = list.getCount() - 1;
                for (int i = 0; p.length > 1 && i < list.getCount(); i++) {
                    if (session.findIn(list.getAdapter().getView(i, null, list), p[1]) != null) {
                        row = i;
                        break;
                    }
                }
                list.setSelection(row);
                return true;
            }
            case "grant": { // the permissions the screen last asked for
                Activity top = session.top();
                ShadowActivity.PermissionsRequest r = Shadows.shadowOf(top).getLastRequestedPermission();
                Shadows.shadowOf(top.getApplication()).grantPermissions(r.requestedPermissions);
                top.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[r.requestedPermissions.length]);
                return true;
            }
            case "place": { // <lat> <lng> <city>, <state>, <country>: a place the device's geocoder knows
                String[] p = arg.split("\\s+", 3);
                String[] names = p[2].split("\\s*,\\s*");
                DeviceGeocoder.add(Double.parseDouble(p[0]), Double.parseDouble(p[1]), names[0], names[1], names[2]);
                return true;
            }
            case "pref": {
                String[] kv = arg.split("\\s+", 2);
                PreferenceManager.getDefaultSharedPreferences(session.app).edit().putString(kv[0], kv[1]).commit();
                return true;
            }
            case "wifi": { // <ssid> <bssid> <level dBm> <frequency MHz>: a network the phone's Wi-Fi scan finds
                ScanResult network = new ScanResult();
                network.SSID = a[0];
                network.BSSID = a[1];
                network.level = Integer.parseInt(a[2]);
                network.frequency = Integer.parseInt(a[3]);
                network.capabilities = "[ESS]";
                networks.add(network);
                shadowOf((WifiManager) session.app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<>(networks));
                System.out.println("wifi scan results: " + networks.size() + " networks");
                return true;
            }
            case "toast": System.out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\""); return true;
            default: return false;
        }
    }

    /** `tap notification <title>` opens a posted notification; `tap <x> <y>` touches the live wallpaper once shown. */
    static boolean tap(AppStart.Session session, String arg) throws Exception {
        if (arg.startsWith("notification ")) {
            NotificationManager nm = (NotificationManager) session.app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                if (arg.substring(13).contentEquals(n.extras.getCharSequence(Notification.EXTRA_TITLE))) {
                    n.contentIntent.send();
                    return true;
                }
            }
            throw new IllegalArgumentException("no notification " + arg.substring(13));
        }
        if (wallpaper == null || !arg.matches("\\d+ \\d+")) return false;
        String[] xy = arg.split(" ");
        boolean taken = wallpaper.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
        System.out.println(taken ? "tapped the wallpaper at " + arg : "the wallpaper takes no touches");
        return true;
    }

    /** The networks the phone's Wi-Fi scan finds, as `wifi` gives them. */
    static final List<ScanResult> networks = new ArrayList<>();
    static final Map<String, Integer> widgets = new HashMap<>();
    static WallpaperHost wallpaper;

    /** Places the 4x2 or 2x2 widget (once) on the widget manager and prints what its views show. */
    @SuppressWarnings("unchecked")
    static void widget(String size) throws Exception {
        String name = size.replace('x', '_');
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        if (!widgets.containsKey(size)) {
            Class<? extends AppWidgetProvider> provider;
            try {
                provider = (Class<? extends AppWidgetProvider>) Class.forName("com.quadevel.prayertimes.allah.widget.WidgetProvider" + name);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("no widget " + size + " (the widgets compile with the launcher)");
            }
            int layout = app.getResources().getIdentifier("widget_layout_" + name, "layout", app.getPackageName());
            widgets.put(size, manager.createWidget(provider, layout));
        }
        printWidget(manager.getViewFor(widgets.get(size)), "  ");
    }

    static void printWidget(View v, String indent) {
        if (v.getId() > 0) {
            StringBuilder b = new StringBuilder(indent).append('#').append(v.getResources().getResourceEntryName(v.getId()));
            if (v instanceof TextView) b.append(" \"").append(((TextView) v).getText()).append('"');
            if (v.getBackground() instanceof ColorDrawable) {
                b.append(String.format(" [background #%06X]", ((ColorDrawable) v.getBackground()).getColor() & 0xFFFFFF));
            }
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                int res = shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
                if (res > 0) b.append(" [").append(v.getResources().getResourceEntryName(res)).append(']');
            }
            System.out.println(b);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printWidget(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    /** Shows the live wallpaper (once), lets it draw, then prints the texts drawn or saves the frame. */
    static void wallpaper(String arg) throws Exception {
        if (wallpaper == null) {
            wallpaper = new WallpaperHost(GIFWallpaperService.class, 1080, 1920);
        }
        wallpaper.run(1000);
        if (arg.startsWith("shot ")) {
            try (FileOutputStream out = new FileOutputStream(arg.substring(5).trim())) {
                wallpaper.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved " + arg.substring(5).trim());
        } else {
            for (String text : wallpaper.texts) System.out.println("  drawn \"" + text + "\"");
        }
    }

    /** Sends a system broadcast, as a phone's shell does; extras are whole numbers, true/false or text. */
    static void broadcast(AppStart.Session session, String arg) {
        String[] p = arg.trim().split("\\s+");
        if (p[0].isEmpty()) throw new IllegalArgumentException("broadcast <action> [key=value ...]");
        Intent intent = new Intent(p[0]);
        for (int i = 1; i < p.length; i++) {
            int eq = p[i].indexOf('=');
            if (eq <= 0) throw new IllegalArgumentException("not key=value: " + p[i]);
            String key = p[i].substring(0, eq), value = p[i].substring(eq + 1);
            if (value.matches("-?\\d{1,9}")) intent.putExtra(key, Integer.parseInt(value));
            else if (value.matches("-?\\d+")) intent.putExtra(key, Long.parseLong(value));
            else if (value.equals("true") || value.equals("false")) intent.putExtra(key, Boolean.parseBoolean(value));
            else intent.putExtra(key, value);
        }
        session.app.sendBroadcast(intent);
        System.out.println("sent " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
    }

    /** Prints a query's rows from one of the app's databases, one line a row. */
    static void db(AppStart.Session session, String arg) {
        String[] p = arg.trim().split("\\s+", 2);
        if (p.length < 2) throw new IllegalArgumentException("db <database> <sql>");
        File file = session.app.getDatabasePath(p[0]);
        if (!file.exists()) throw new IllegalStateException("no database " + p[0]);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery(p[1], null)) {
            int rows = 0;
            while (c.moveToNext()) {
                StringBuilder b = new StringBuilder(" ");
                for (int i = 0; i < c.getColumnCount(); i++) {
                    b.append(' ').append(c.getColumnName(i)).append('=').append(c.isNull(i) ? "null" : c.getString(i));
                }
                System.out.println(b);
                rows++;
            }
            System.out.println(rows + " rows");
        } finally {
            db.close();
        }
    }
}
