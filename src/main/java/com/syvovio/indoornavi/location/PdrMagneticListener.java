/*
 * Copies every SensorEvent's values into pdrManager.magneticValues in place and sets
 * pdrManager.magnetReady. No sensor type is checked, so this listener must be registered only for
 * the magnetic field sensor.
 */
package com.syvovio.indoornavi.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Handles sensor updates that feed the orientation calculations.
 */
public final  class PdrMagneticListener implements SensorEventListener {
	final PDRManager pdrManager;

	/**
	 * @param pdrManager manager that receives the sensor data.
	 */
	PdrMagneticListener(PDRManager pdrManager) {
		this.pdrManager = pdrManager;
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// These magnetic-field values are the geomagnetic vector used for the rotation matrix in
		// PdrOrientationListener.
		assignValues(pdrManager.magneticValues, event.values);
		// Marks magnetic data as available so the orientation listener can compute stepAngle.
		pdrManager.magnetReady = true;
	}

	/**
	 * Specific method for assigning value to the vector.
	 */
	private static void assignValues(float[] receiver, float[] newValues) {
		// The receiver must be at least as long as the event's values, or arraycopy throws.
		System.arraycopy(newValues, 0, receiver, 0, newValues.length);
	}

	/**
	 * Accuracy changes are ignored; readings are used whatever their reported accuracy.
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
