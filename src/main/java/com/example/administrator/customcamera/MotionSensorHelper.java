package com.example.administrator.customcamera;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Tells the card camera when the phone has moved, so that it focuses again: the accelerometer is
 * watched while enabled, and a reading counts as a move when an axis changed by more than
 * MOVE_THRESHOLD (m/s²) since the last reading.
 */
public class MotionSensorHelper {
    private static final float MOVE_THRESHOLD = 1.5f;
    private static boolean enabled;
    private static float[] last;

    public static void register(SensorManager sensorManager, SensorEventListener listener) {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            last = null;
            enabled = true;
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isTriggered(SensorEvent event) {
        float[] now = event.values.clone();
        boolean moved = false;
        if (last != null) {
            for (int i = 0; i < 3; i++) {
                moved |= Math.abs(now[i] - last[i]) > MOVE_THRESHOLD;
            }
        }
        last = now;
        return moved;
    }
}
