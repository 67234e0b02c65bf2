/*
 * Computes the qibla bearing with bearing() in onResume from the coordinates Utils holds, then
 * listens to the accelerometer and magnetic sensors while resumed. onSensorChanged keeps the
 * latest reading of each in gravity and geomagnetic. Once both exist, it turns them into an
 * azimuth, rotates the compass image against it and rotates the needle to the bearing minus it.
 * onPause unregisters the listener, and onResume recomputes the bearing before registering again,
 * so a location saved in the meantime takes effect.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.utils.LogUtils;
import com.quadevel.prayertimes.allah.utils.Utils;

/**
 * The qibla compass: the bearing to the Kaaba from the saved location (user_lat, user_lng), with
 * the device's heading from its accelerometer and magnetic sensors, so that the needle points to
 * the qibla as the phone turns. The page takes the background of the theme chosen in FragmentThemes.
 */
public class FragmentQibla extends Fragment implements SensorEventListener {
    /**
     * the Kaaba, Mecca
     */
    static final double KAABA_LAT = 21.4225, KAABA_LNG = 39.8262;

    private SensorManager sensorManager;
    /**
     * Each event carries only one sensor's values, so the other sensor's last reading is kept
     * here. Both flags must be set before a heading can be computed.
     */
    private final float[] gravity = new float[3], geomagnetic = new float[3];
    private boolean hasGravity, hasGeomagnetic;
    /**
     * the qibla bearing in degrees from north, or -1 without a saved location
     */
    private double qibla = -1;
    ImageView img_compass, img_needle;
    TextView txt_qibla, txt_heading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qibla, container, false);
        img_compass = (ImageView) view.findViewById(R.id.img_compass);
        img_needle = (ImageView) view.findViewById(R.id.img_needle);
        txt_qibla = (TextView) view.findViewById(R.id.txt_qibla);
        txt_heading = (TextView) view.findViewById(R.id.txt_heading);
        // user_theme holds the grid position saved by FragmentThemes: 0 selects bg_main and N
        // selects drawable themeN.
        long position_pref = Utils.getInstance(getActivity()).loadLong("user_theme");
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.layoutqibla);
        if (position_pref == 0) {
            ll.setBackgroundResource(R.drawable.bg_main);
        } else {
            // getIdentifier resolves the drawable name at runtime, for example theme3 for position
            // 3.
            ll.setBackgroundResource(getResources().getIdentifier(getActivity().getPackageName() + ":drawable/theme" + position_pref, null, null));
        }
        // FragmentThemes also draws these themes with black text, so the labels stay readable on
        // them.
        if (position_pref == 4 || position_pref == 5 || position_pref == 6 || position_pref == 11 || position_pref == 12) {
            txt_qibla.setTextColor(Color.BLACK);
            txt_heading.setTextColor(Color.BLACK);
        }
        // Kept for onResume and onPause, which register and unregister the listener on it.
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils utils = Utils.getInstance(getActivity());
        String lat = utils.loadString("user_lat");
        // The stored latitude "0" means no location. qibla becomes -1, so onSensorChanged leaves
        // the hidden needle alone.
        if (lat.equals("0")) {
            qibla = -1;
            txt_qibla.setText(R.string.lbl_no_location);
            img_needle.setVisibility(View.INVISIBLE);
        } else {
            qibla = bearing(Double.parseDouble(lat), Double.parseDouble(utils.loadString("user_lng")));
            txt_qibla.setText(getString(R.string.lbl_qibla_bearing, qibla));
            img_needle.setVisibility(View.VISIBLE);
            // Until a heading arrives, the needle shows the bearing as if the top of the phone
            // faced north.
            img_needle.setRotation((float) qibla);
        }
        LogUtils.i("FragmentQibla onResume is_from_tab " + (getArguments() != null && getArguments().getBoolean("is_from_tab")) + " qibla " + qibla);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Listens only when both sensors exist. Without either one, the dial stays still and the
        // needle keeps the unrotated bearing.
        if (accelerometer != null && magnetic != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            sensorManager.registerListener(this, magnetic, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onPause() {
        // Unregisters from every sensor at once, so no readings arrive while the fragment is
        // paused.
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied rather than referenced, because the system may reuse the event's values
            // array.
            System.arraycopy(event.values, 0, gravity, 0, 3);
            hasGravity = true;
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, geomagnetic, 0, 3);
            hasGeomagnetic = true;
        }
        float[] r = new float[9];
        // getRotationMatrix returns false when the two vectors give no usable matrix, as in free
        // fall; that event is then skipped.
        if (!hasGravity || !hasGeomagnetic || !SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        // The azimuth arrives in radians from -π to π. Adding 360 and taking % 360 maps -90° to
        // 270°, giving a heading from 0 to 360.
        float heading = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        // Rotating the dial by minus the heading keeps its north pointing at magnetic north.
        img_compass.setRotation(-heading);
        txt_heading.setText(getString(R.string.lbl_heading, heading));
        if (qibla >= 0) {
            // The rotation is relative to the top of the phone: a bearing of 120 with a heading of
            // 30 turns the needle 90° clockwise.
            img_needle.setRotation((float) (qibla - heading));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Initial great-circle bearing from the given place to the Kaaba, in degrees from north (0..360).
     */
    public static double bearing(double lat, double lng) {
        // Initial-bearing formula: y and x are the east and north components of the direction to
        // the Kaaba, and atan2 gives their angle.
        double phi1 = Math.toRadians(lat), phi2 = Math.toRadians(KAABA_LAT);
        double dLng = Math.toRadians(KAABA_LNG - lng);
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        // atan2 returns -180 to 180; adding 360 and taking % 360 maps this to 0 to 360, so -45
        // becomes 315. At the Kaaba itself, y and x are both 0 and the result is 0.
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }
}
