package com.quadevel.prayertimes.allah.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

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
        // the device's compass sensors, fed by the heading and tilt commands
        sensors(session).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors(session).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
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
        }
        return false;
    }
}
