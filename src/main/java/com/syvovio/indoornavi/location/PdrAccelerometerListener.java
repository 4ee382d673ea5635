package com.syvovio.indoornavi.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class PdrAccelerometerListener implements SensorEventListener {
	final PDRManager pdrManager;

	/**
	 * @param manager manager that receives acceleration updates.
	 */
	PdrAccelerometerListener(PDRManager manager) {
		this.pdrManager = manager;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Copy the reading into the accelValues vector.
		assignValues(pdrManager.accelValues, event.values);
		pdrManager.accelReady = true;

		double ax = event.values[0]; //Sensor.TYPE_ACCELEROMETER
		double ay = event.values[1];
		double az = event.values[2];

		double rawData = Math.sqrt(ax * ax + ay * ay + az * az);

		// This slow average tracks gravity and the device's baseline, so subtracting it leaves
		// only the step-induced swing.
		pdrManager.stepThreshold = 0.9 * pdrManager.stepThreshold + 0.1 * rawData; //a digital low-pass filter
		rawData = rawData - pdrManager.stepThreshold;
		PDRManager.stepHistory.addLast(rawData);

		// The stepHistory and headingHistory windows are static, so all PDRManager instances share them.
		while (PDRManager.stepHistory.size() > pdrManager.pdrConfig.getWindowSize()) {
			PDRManager.stepHistory.removeFirst();
		}
		double slope = 0;
		for(Double raw: PDRManager.stepHistory){
			slope += raw;
		}
		// stepHistory is never empty here because a value was added just above.
		slope = slope / PDRManager.stepHistory.size();

		PDRManager.headingHistory.addLast(slope);

		while (PDRManager.headingHistory.size() > pdrManager.pdrConfig.getWindowSize()) {
			PDRManager.headingHistory.removeFirst();
		}
		final long timeNanos = System.nanoTime();
		// getStepTimeout is in seconds and is scaled to nanoseconds to match System.nanoTime.
		final boolean observedTimeout = (timeNanos >= pdrManager.lastTimestamp + pdrManager.pdrConfig.getStepTimeout() * 1e9);
		if ( Math.abs(PDRManager.headingHistory.getLast()) > pdrManager.pdrConfig.getStepThreshold()
				&& observedTimeout){

			pdrManager.lastTimestamp = System.nanoTime();
			float increX = (float) (Math.cos(pdrManager.stepAngle)*pdrManager.pdrConfig.getStepDist()*3.0);
			float increY = (float) (Math.sin(pdrManager.stepAngle)*pdrManager.pdrConfig.getStepDist()*3.0);
			// The position is set to this step's offset, not added to it; it is three configured
			// step lengths along stepAngle.
			pdrManager.position.set(increX,increY);
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Specific method for assigning value to the vector.
	 */
	private static void assignValues(float[] receiver, float[] newValues) {
		System.arraycopy(newValues, 0, receiver, 0, newValues.length);
	}
}
