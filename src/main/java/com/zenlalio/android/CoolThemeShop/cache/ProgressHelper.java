package com.zenlalio.android.CoolThemeShop.cache;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Hears the phone being shaken while a wallpaper is previewed: each shake (after a second's rest)
 * asks the listener to load the next effect. It listens from creation until stop(); pause() and
 * resume() hold it off while an effect is being applied.
 */
public class ProgressHelper implements SensorEventListener {
    /** Acceleration, beyond gravity, that counts as a shake (m/s^2). */
    private static final float SHAKE_THRESHOLD = 12f;
    private static final long REST_MILLIS = 1000;

    public interface OnLoadListener {
        void onLoad();
    }

    private final SensorManager sensorManager;
    private OnLoadListener listener;
    private boolean paused;
    private long lastShake;

    public ProgressHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void start() {
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
        paused = false;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (!paused && force > SHAKE_THRESHOLD && now - lastShake > REST_MILLIS) {
            lastShake = now;
            if (listener != null) {
                listener.onLoad();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
