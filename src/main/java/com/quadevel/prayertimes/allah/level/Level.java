package com.quadevel.prayertimes.allah.level;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadevel.prayertimes.allah.R;
import com.quadevel.prayertimes.allah.fragement.FragmentQibla;
import com.quadevel.prayertimes.allah.utils.Utils;

/**
 * The qibla level: the qibla bearing for the saved location, with a bubble level from the
 * accelerometer, so that the phone can be held flat while facing the qibla.
 */
public class Level extends AppCompatActivity implements SensorEventListener {
    /**
     * tilt in degrees under which the phone counts as flat
     */
    static final float FLAT = 2f;

    private SensorManager sensorManager;
    ImageView img_bubble;
    TextView txt_qibla, txt_level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level);
        img_bubble = (ImageView) findViewById(R.id.img_bubble);
        txt_qibla = (TextView) findViewById(R.id.txt_qibla);
        txt_level = (TextView) findViewById(R.id.txt_level);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils utils = Utils.getInstance(this);
        String lat = utils.loadString("user_lat");
        if (lat.equals("0")) {
            txt_qibla.setText(R.string.lbl_no_location);
        } else {
            txt_qibla.setText(getString(R.string.lbl_qibla_bearing,
                    FragmentQibla.bearing(Double.parseDouble(lat), Double.parseDouble(utils.loadString("user_lng")))));
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // the up direction seen from the phone: roll is negative when the right edge is low,
        // pitch is negative when the top edge is low (degrees)
        float roll = (float) Math.toDegrees(Math.atan2(x, z));
        float pitch = (float) Math.toDegrees(Math.atan2(y, z));
        // the bubble floats to the high side
        float scale = getResources().getDisplayMetrics().density * 3;
        img_bubble.setTranslationX(roll * scale);
        img_bubble.setTranslationY(-pitch * scale);
        if (Math.abs(roll) < FLAT && Math.abs(pitch) < FLAT) {
            txt_level.setText(R.string.lbl_level_flat);
        } else {
            txt_level.setText(getString(R.string.lbl_level_tilt, roll, pitch));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
