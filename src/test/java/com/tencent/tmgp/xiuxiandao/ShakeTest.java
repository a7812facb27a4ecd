/*
 * Turns shake detection on and off through feishen0415's static calls and feeds accelerometer
 * events through the sensor manager's shadow. GameShake replaces the native method with a counter,
 * which the Config allows by instrumenting the com.tianshenhudong.tool package.
 */
package com.tencent.tmgp.xiuxiandao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.hardware.*;
import com.tianshenhudong.tool.JniData;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

// Job 11: the game turns shake detection on and off; a shake reaches its native method.
@Config(instrumentedPackages = "com.tianshenhudong.tool", shadows = ShakeTest.GameShake.class)
public class ShakeTest extends GameTest {
	ShadowSensorManager sensors;
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);

	// Counts the game's native shake calls in place of libgame.so.
	@Implements(JniData.class)
	public static class GameShake {
		static int shakes = 0;

		@Implementation
		protected static void nativeShake() {
			shakes++;
		}
	}

	void accelerate(float x) {
		// Only x varies: y at 1 and z at 9.8 stay under the threshold of 15, so x alone decides
		// whether an event is a shake.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 1f, 9.8f}).build());
	}

	@Test
	public void onlyAStrongShakeWhileRegisteredReachesTheGame() {
		feishen0415 activity = Robolectric.buildActivity(feishen0415.class).setup().get();
		sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer); // the device's part
		feishen0415.onShakeRegister();
		assertTrue(sensors.hasListener(activity.mShakeHandler, accelerometer));
		accelerate(2f);
		assertEquals(0, GameShake.shakes);
		accelerate(25f);
		// -24 is strong by its absolute value but arrives within 1000 ms of the 25, so the count
		// stays at 1.
		accelerate(-24f); // the same shake
		assertEquals(1, GameShake.shakes);
		feishen0415.onShakeUnregister();
		assertFalse(sensors.hasListener(activity.mShakeHandler));
		// With no listener left the event reaches no one, so the count does not change.
		accelerate(25f);
		assertEquals(1, GameShake.shakes);
	}
}
