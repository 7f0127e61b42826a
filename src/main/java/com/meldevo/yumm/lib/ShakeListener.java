/*
 * Detects shakes from accelerometer samples and passes each to the OnShakeListener set, if any.
 * The constructor registers for accelerometer events at UI rate and throws when there is no sensor
 * service or registration fails; stop unregisters. Samples within 100 ms of the last kept one are
 * skipped, fast kept samples are counted, and a count of 4 with no gap over 500 ms fires a shake,
 * at most once per second.
 */
package com.meldevo.yumm.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
* A listener to handle a Shake gesture at a low level.
*/

public class ShakeListener implements SensorEventListener {
	/**
	 * Receives the shake gestures detected by a ShakeListener.
	 */
	public interface OnShakeListener {
		void onShake();
	}

	private Context context;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private long lastMotionTime;
	private long lastSampleTime;
	private long lastShakeTime;
	private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
	private OnShakeListener shakeListener;
	private int shakeCount = 0;
    
	public ShakeListener(
		Context context
	) {
		this.context = context;
		this.sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

		if (this.sensorManager == null) {
			throw new UnsupportedOperationException("Sensors not supported");
		}

		this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		boolean supported = this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_UI);
		
		if (!supported) {
			this.sensorManager.unregisterListener(this, this.accelerometer);
			throw new UnsupportedOperationException("Accelerometer not supported");
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) { }
	public final void setOnShakeListener(OnShakeListener listener) {
		this.shakeListener = listener;
	}
	/**
	 * Unregisters the accelerometer listener; no more shakes are detected.
	 */
	public final void stop() {
		this.sensorManager.unregisterListener(this);
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long now = System.currentTimeMillis();
			float[] values = event.values;
			
			if (now - this.lastMotionTime > 500) {
				shakeCount = 0;
			}
			
			// only allow one update every 100ms.
			if (now - this.lastSampleTime > 100) {
				long timeDelta = now - this.lastSampleTime;
				// Speed is the change in the sum of the three axes since the last kept sample, per
				// millisecond, times 10000: a change of 8 over 125 ms gives 640, above the 600
				// limit.
				float speed = Math.abs(values[0] + values[1] + values[2] - lastX - lastY - lastZ) / timeDelta * 10000;

				if (speed > 600) {
					// A count that reaches 4 during the cooldown is kept, so the first fast sample
					// after it fires at once.
					if (++shakeCount >= 4 && now - lastShakeTime > 1000) {
						this.lastShakeTime = now;
						this.shakeCount = 0;
						
						if (this.shakeListener != null) {
							this.shakeListener.onShake();
						}
					}
					
					this.lastMotionTime = now;
				}

				this.lastSampleTime = now;
				this.lastX = values[0];
				this.lastY = values[1];
				this.lastZ = values[2];
			}
		}
	}
}
