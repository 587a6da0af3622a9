/*
 * Tracks the device heading from the orientation sensor, adjusted for screen rotation, and exposes
 * it through getAzimuth. start and stop register and unregister the listener for both the
 * orientation and proximity sensors, so they should be called in pairs. onSensorChanged accepts at
 * most one heading every 100 ms and ignores changes under 3 degrees. It stores the heading in
 * roughly the range -180 to 180.
 */
package com.alvevex.tmap.view.activity.amap;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

public class OrientationListener implements SensorEventListener {

    private String tag = OrientationListener.class.getName().toString();
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private Sensor proximitySensor;
    private float azimuth;
    private Context context;
    private Marker marker;
    private long lastUpdateTime = 0;
    /**
     * Minimum time in milliseconds between accepted heading updates.
     */
    private final int minIntervalMs = 100;

    public float getAzimuth() {
        return azimuth;
    }

    public OrientationListener(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);//方向传感器
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);//距离感应器
    }

    public void start() {
        sensorManager.registerListener(this, orientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this, orientationSensor);
        sensorManager.unregisterListener(this, proximitySensor);
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        //如果上次变化的时间距离现在不足100毫秒，则不响应此次变化
        if (System.currentTimeMillis() - lastUpdateTime < minIntervalMs) {
            return;
        }
        //当传感器的类型为方向传感器
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float newAzimuth = event.values[0];//获得传感器的实时数据
            // Adds the screen rotation and folds the sum with %, whose result keeps the sign of
            // the sum. The checks below then shift it toward -180 to 180. Example: raw 300 with
            // the screen at 90 gives 390 % 360 = 30, and raw 250 at rotation 0 gives 250, then 250
            // - 360 = -110.
            newAzimuth = (newAzimuth + getDisplayRotation(context))%360;
            if (newAzimuth > 180) {
                newAzimuth -= 360;
            } else if (newAzimuth < -180) {
                newAzimuth += 360;
            }
            //如果前后两次位置差别很小，则不去更新,精度控制在3度
            if (Math.abs(azimuth - newAzimuth) < 3) {
                return;
            }
            // A NaN heading fails the < 3 test above, so it reaches this line and is stored as 0.
            azimuth = Float.isNaN(newAzimuth) ? 0 : newAzimuth;

            lastUpdateTime = System.currentTimeMillis();

        }
    }

    /**
     * ROTATION_270 is returned as -90, which is the same direction; any unlisted value gives 0.
     */
    public int getDisplayRotation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return -90;
        }
        return 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
