package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import stubserver.VideoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The start's connections to the host machine: what runs before the app boots and after it quits,
 * the windows a screen shows, and the commands that later parts add.
 */
class Hooks {

    static void boot(AppStart.Session session) throws Exception {
        StubServer.start();
        // the device's compass sensors, fed by the heading and tilt commands
        sensors(session).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors(session).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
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
        String[] a = arg.split("\\s+");
        switch (name) {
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
            default: return false;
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
