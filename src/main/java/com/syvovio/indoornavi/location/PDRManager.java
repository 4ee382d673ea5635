/*
 * Collects raw accelerometer, magnetic field and orientation sensor readings for pedestrian dead
 * reckoning. The three listener objects are each built with this manager. Its package-visible
 * fields hold the value arrays, ready flags, heading and the position that getPointF returns as
 * the live object, not a copy. initSensors must run before registerSensorListener, and
 * unregisterSensorListener undoes the same three registrations.
 */
package com.syvovio.indoornavi.location;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.syvovio.indoornavi.filemanager.ConfigManager;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.LinkedList;

public class PDRManager {
    /**
     * Static, so these histories are shared by every instance, and each initSensors call replaces
     * them with empty lists.
     */
    static LinkedList<Double> stepHistory = null;
    static LinkedList<Double> headingHistory = null;
    /**
     * 当前的上下文环境
     */
    private Context context = null;
    /**
     * 传感器管理器
     */
    private SensorManager sensorManager = null;
    /**
     * 方位角传感器
     */
    private Sensor orientationSensor = null;
    /**
     * 磁力传感器
     */
    private Sensor magneticSensor = null;
    /**
     * 加速度传感器
     */
    private Sensor accelerometer = null;
    float heading = 0;
    float targetDirection = 0;
    boolean accelReady  = false;
    boolean magnetReady = false;
    float[] rotationMatrix = new float[9];
    /**
     * 方位向量
     */
    float[] orientationValues     = new float[3];
    float[] accelValues  = new float[3];
    /**
     * 磁力向量
     */
    float[] magneticValues = new float[3];
    /**
     * 步行状态
     */
    float stepAngle = 0;
    double     stepThreshold   = 10;


    /**
     * 行进状态
     */
    long   lastTimestamp = System.nanoTime();
    /**
     * 当前P点
     */
    PointF position = new PointF();


    protected SVGMapView mapView = null;

    ConfigManager.PdrConfig pdrConfig = null;
    public PDRManager(Context context){
        super();
        this.context = context;
        pdrConfig = ConfigManager.getConfigInstance().getPdrConfig();
        // Called here and again by LocationServiceManager.initLocationMode, which also empties the
        // histories.
        initSensors();
    }

    /**
     * 初始化传感器
     */
    protected final void initSensors() {
        // 获取传感器管理器的句柄
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        // 获取各传感器
        orientationSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // getDefaultSensor returns null when the device lacks a sensor type, and registration and
        // unregistration skip those.
        accelerometer = sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        magneticSensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        stepHistory = new LinkedList<Double>();
        headingHistory = new LinkedList<Double>();
    }

    /**
     * 注册感应器监听方法
     */
    public void registerSensorListener() {
        // unregisterSensorListener mirrors these pairs, so both must change together.
        if (accelerometer != null) {
            // Accelerometer and magnetic readings use the normal rate, orientation the faster game
            // rate.
            sensorManager.registerListener(accelListener, accelerometer,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (magneticSensor != null) {
            sensorManager.registerListener(magneticListener, magneticSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (orientationSensor != null) {
            sensorManager.registerListener(orientationListener, orientationSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }
    /**
     * 卸载感应器监听方法
     */
    public void unregisterSensorListener() {

        if (orientationSensor != null) {
            sensorManager.unregisterListener(orientationListener);
        }
        // The ready flags are cleared along with the listeners, so a later registration starts
        // with both false.
        accelReady = false;
        if (accelerometer != null) {
            sensorManager.unregisterListener(accelListener);
        }

        magnetReady = false;
        if (magneticSensor != null) {
            sensorManager.unregisterListener(magneticListener);
        }
    }

    /**
     * 方位传感器监听器
     */
    private SensorEventListener orientationListener = new PdrOrientationListener(this);
    /**
     * 磁力传感器监听器
     */
    private SensorEventListener magneticListener = new PdrMagneticListener(this);
    /**
     * 加速度传感器监听器
     */
    private SensorEventListener accelListener = new PdrAccelerometerListener(this);

    public PointF getPointF() {
        // Returns the live object: callers such as updateNavigationTarget zero it in place to
        // consume the displacement.
        return position;
    }

    public float getTargetDirection() {
        return targetDirection;
    }


}
