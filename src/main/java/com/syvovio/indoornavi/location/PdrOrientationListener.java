package com.syvovio.indoornavi.location;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens for heading updates from the orientation sensor.
 */
public final class PdrOrientationListener implements SensorEventListener {
	final PDRManager pdrManager;

	/**
	 * @param pdrManager manager that receives orientation updates.
	 */
	PdrOrientationListener(PDRManager pdrManager) {
		this.pdrManager = pdrManager;
	}

	@Override
	public final void onSensorChanged(SensorEvent event){
		// Heading is the sensor azimuth in radians shifted by -90°, so that 90° maps to 0.
		pdrManager.heading = (float) (Math.toRadians(event.values[0])-Math.toRadians(90));
		// The sign is flipped so the marker turns against the sensor's clockwise azimuth.
		pdrManager.targetDirection = -1*event.values[0];

		// If we have readings from both sensors then
		// use the orientation matrix to calculate the current azimuth.
		if (pdrManager.accelReady && pdrManager.magnetReady) {
			// The magnetic and gravity vectors are written by the other listeners; this result is
			// used only after both flags show data has arrived.
			SensorManager.getRotationMatrix(
					pdrManager.rotationMatrix,
					null,
					pdrManager.accelValues,
					pdrManager.magneticValues);
			// Azimuth lands in orientationValues[0]; that array is used here as the output buffer for
			// getOrientation.
			SensorManager.getOrientation(pdrManager.rotationMatrix, pdrManager.orientationValues);
			pdrManager.stepAngle = (float)(pdrManager.orientationValues[0]-Math.toRadians(90));
		}
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}
}
