/*
 * Checks the Qibla compass and the theme picker. For each of two saved locations the compass
 * screen must print the bearing to the Qibla and, as fake accelerometer and magnetometer readings
 * arrive, turn the compass image by minus the phone's heading and the needle by the bearing minus
 * that heading. The theme picker must store the picked position in the default preferences and
 * finish with a result.
 */
package com.quadevel.prayertimes.allah.fragement;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.host.FragmentHost;
import com.quadevel.prayertimes.allah.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QiblaTest {

    @Test
    public void needlePointsToTheQiblaAsThePhoneTurns() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        // Registering both sensors lets the fragment find them through the shadow sensor manager
        // when it is shown.
        sensors.addSensor(magnetic);
        // London lies north-west of Mecca, Jakarta south-east
        double[][] places = {{51.5074, -0.1278, 118.99}, {-6.2088, 106.8456, 295.15}};
        // Each place holds latitude, longitude and the expected bearing in degrees from north.
        for (double[] place : places) {
            Utils.getInstance(app).saveString("user_lat", String.valueOf(place[0]));
            Utils.getInstance(app).saveString("user_lng", String.valueOf(place[1]));
            FragmentQibla qibla = FragmentHost.show(new FragmentQibla());
            TextView text = (TextView) qibla.getView().findViewById(R.id.txt_qibla);
            // The label must equal the format resource filled with the expected bearing, e.g.
            // 118.99 for London.
            assertEquals(app.getString(R.string.lbl_qibla_bearing, place[2]), text.getText().toString());
            // held flat, the top towards magnetic north, then turned a quarter to the east
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.81f}).build());
            // Gravity along z means the phone lies face up; a field whose level part points along
            // +y puts magnetic north straight ahead, a heading of 0, so the needle's rotation
            // equals the bearing.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{0, 20, -40}).build());
            assertEquals(place[2], qibla.img_needle.getRotation(), 0.1);
            // With the level part along -x north lies to the phone's left, so its top faces east,
            // a heading of 90: the needle reads bearing - 90 (118.99 gives 28.99 for London) and
            // the compass -90.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic).setValues(new float[]{-20, 0, -40}).build());
            assertEquals(place[2] - 90, qibla.img_needle.getRotation(), 0.1);
            assertEquals(-90, qibla.img_compass.getRotation(), 0.1);
        }
    }

    @Test
    public void pickedThemeIsStoredAndReturned() {
        Activity themes = Robolectric.buildActivity(FragmentThemes.class).setup().get();
        GridView grid = (GridView) themes.findViewById(R.id.grid_themes);
        grid.performItemClick(null, 5, 5);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(themes).getLong("user_theme", 0));
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(shadowOf(themes).getResultIntent().hasExtra("finish"));
        // The extra must be present and false; with it missing, the default true would fail this
        // check.
        assertFalse(shadowOf(themes).getResultIntent().getBooleanExtra("finish", true));
        assertTrue(themes.isFinishing());
    }
}
