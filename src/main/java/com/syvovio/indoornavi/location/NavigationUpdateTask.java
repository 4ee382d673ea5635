package com.syvovio.indoornavi.location;

/**
 * Runs the navigation position updates at a configurable interval.
 */
public final class NavigationUpdateTask implements Runnable {
	final LocationServiceManager serviceManager;

	/**
	 * Builds the runnable responsible for refreshing the simulated navigation
	 * position.
	 *
	 * @param serviceManager manager that hosts the map view.
	 */
	NavigationUpdateTask(LocationServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}

	@Override
	public final void run() {
		// Returning early also ends the loop, because the reschedule at the bottom is never
		// reached.
		if (serviceManager.mapView == null || serviceManager.mapView.getController() == null) {
			return;
		}
		// The position is refreshed first so that targetPoint is current before it is passed on.
		LocationServiceManager.updateNavigationTarget(serviceManager);
		String tagStripeHere = "mNavigationUpdater->pdrPointF="+serviceManager.targetPoint.toString();
		// get next point from pdr points and decide where and when to go accordingly
		serviceManager.decideWhereToGo(serviceManager.targetPoint, LocationServiceManager.getBleMatchPoint(serviceManager));
		serviceManager.moveStep();
		// Self-rescheduling on navigationHandler; if any earlier step throws, the loop stops.
		serviceManager.navigationHandler.postDelayed(serviceManager.navigationUpdater, serviceManager.configuration.getNavigationUpdateDelay());
	}
}
