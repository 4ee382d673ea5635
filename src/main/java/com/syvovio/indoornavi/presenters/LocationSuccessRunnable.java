/*
 * Run on the UI thread once LocationTimerTask has a current point, telling the view that location
 * succeeded.
 */
package com.syvovio.indoornavi.presenters;

public final class LocationSuccessRunnable implements Runnable {

    final LocationTimerTask timerTask;

    LocationSuccessRunnable(LocationTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        timerTask.presenter.view.doCurrentLocationResult(true);
    }
}
