/*
 * Feeds ShakeListener synthetic accelerometer samples with real pauses between them and counts how
 * often its shake callback fires. Each sample differs from the last by 60. By the test's name and
 * sequence, the count of strong samples resets after more than half a second without one, and a
 * shake is followed by a one-second cool-down.
 */
package com.meldevo.yumm.lib;

import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeListenerTest {
	private final ShakeListener listener = new ShakeListener(RuntimeEnvironment.getApplication());
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private float sum;
	private int shakes;

	/** Sends samples whose axes' sum jumps by 60 each time, after the given pause each. */
	private void strong(int count, long pause) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			Thread.sleep(pause);
			sum = 60 - sum;
			listener.onSensorChanged(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { sum, 0, 0 }).build());
		}
	}

	@Test
	public void countResetsAfterHalfASecondAndShakesCoolDownForASecond() throws Exception {
		listener.setOnShakeListener(() -> shakes++);
		// The 600 ms pause resets the count, so 1 + 2 samples give no shake and the fourth fires.
		// The five samples at 150 ms each stay inside the cool-down, and after 350 ms more (1.1 s
		// in total) the next sample fires again.
		strong(3, 150);
		strong(1, 600);
		strong(2, 150);
		assertEquals(0, shakes);
		strong(1, 150);
		assertEquals(1, shakes);
		strong(5, 150);
		assertEquals(1, shakes);
		strong(1, 350);
		assertEquals(2, shakes);
	}
}
