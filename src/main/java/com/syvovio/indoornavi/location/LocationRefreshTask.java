package com.syvovio.indoornavi.location;

/**
 * Refreshes the map view.
 */
public final class LocationRefreshTask implements Runnable {
	final LocationServiceManager serviceManager;

	/**
	 * Sets up the Runnable that refreshes the map view.
	 *
	 * @param serviceManager manager that owns the map view.
	 */
	LocationRefreshTask(LocationServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}

	@Override
	public final void run() {
		// Only redraws the view; the caller decides when and on which thread this runs.
		serviceManager.mapView.refresh();
	}


}
