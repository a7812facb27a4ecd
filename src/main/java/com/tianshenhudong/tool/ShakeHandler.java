/*
 * Turns accelerometer events into native shake calls: register attaches this listener at game
 * rate, unregister detaches it, and mLastShake is the only state kept between events.
 */
package com.tianshenhudong.tool;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeHandler implements SensorEventListener {
	//任一轴的加速度超过此值(m/s²)算作摇动；重力约9.8
	private static final float SHAKE_THRESHOLD = 15.0f;
	//一次摇动中的后续事件在此时间(毫秒)内不再通知
	private static final long SHAKE_INTERVAL = 1000;
	private SensorManager mSensorManager;
	/**
	 * Starting at minus the interval lets the first shake through: at elapsed time 0, 0 - (-1000)
	 * = 1000, which meets the interval.
	 */
	private long mLastShake = -SHAKE_INTERVAL;

	public ShakeHandler(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public void register() {
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	public void unregister() {
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float[] values = event.values;
		if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
				|| Math.abs(values[2]) > SHAKE_THRESHOLD) {
			long now = SystemClock.elapsedRealtime();
			// A strong event within 1000 ms of the last reported shake is dropped without moving
			// mLastShake, so the window counts from the reported one.
			if (now - mLastShake >= SHAKE_INTERVAL) {
				mLastShake = now;
				JniData.nativeShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
