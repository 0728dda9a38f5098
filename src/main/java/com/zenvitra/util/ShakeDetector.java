/*
 * Detects shakes from accelerometer readings and calls the ShakeListener. The constructor
 * registers this object with the sensor service at game rate right away. onSensorChanged samples
 * at most once per 70 ms and compares each sample with the last one it kept. unregister undoes the
 * registration and assumes register found a SensorManager.
 */
package com.zenvitra.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public final class ShakeDetector implements SensorEventListener {

	private static final int SPEED_SHRESHOLD = 1500;	//速度阀值
	private static final int UPTATE_INTERVAL_TIME = 70;	//两次传感器更新间隔

	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeListener listener;
	private Context context;

	private float lastX;
	private float lastY;
	private float lastZ;
	private long lastTime;

	public ShakeDetector(Context context) {

		this.context = context;
		register();
	}

	public final void register() {

		this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		
		if (this.sensorManager != null) {
			this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		if (this.accelerometer != null) {
			
			this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	public final void unregister() {
		
		this.sensorManager.unregisterListener(this);
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {

		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - this.lastTime;
		// Readings less than 70 ms after the last kept one are dropped without touching the stored
		// values, so every delta spans at least 70 ms; the first reading is measured against time
		// 0, so its huge interval gives a speed near zero.
		if (timeInterval < UPTATE_INTERVAL_TIME) return;
		this.lastTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - this.lastX;
		float deltaY = y - this.lastY;
		float deltaZ = z - this.lastZ;

		this.lastX = x;
		this.lastY = y;
		this.lastZ = z;

		// Speed is the length of the change vector divided by the elapsed milliseconds, times
		// 10000; e.g. a change of 12 over 80 ms gives 12 / 80 × 10000 = 1500, which just reaches
		// the threshold.
		double speed = (Math .sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval) * 10000;

		if (speed >= SPEED_SHRESHOLD) {
			// The listener is called without a null check, so setListener must come before the
			// first shake.
			this.listener.onShake();
		}
	}
}
