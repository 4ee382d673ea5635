package com.syvovio.indoornavi.location;

/**
 * Continuously updates the heading of the directional spark marker.
 */
public final class SparkDirectionTask implements Runnable {
	final LocationServiceManager serviceManager;

	/**
	 * Builds the Runnable that synchronises the spark marker with the targetDirection heading.
	 *
	 * @param serviceManager manager that owns the map view.
	 */
	SparkDirectionTask(LocationServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}

	@Override
	public final void run() {
		// Returning here also skips the reschedule below, so updates stop for good once the map
		// view or its controller is gone.
		if (serviceManager.mapView == null || serviceManager.mapView.getController() == null) {
			return;
		}
		if(serviceManager.mapView.getController().isSparkOverlayCreated()) {
			serviceManager.mapView.getController().updateSparkDirection(serviceManager.pdrManager.getTargetDirection());
		}
		// Reposts itself after the configured delay, so a single post keeps the heading updates
		// running.
		serviceManager.uiHandler.postDelayed(serviceManager.directionUpdater, serviceManager.configuration.getDirectionUpdateDelay());
	}
}
