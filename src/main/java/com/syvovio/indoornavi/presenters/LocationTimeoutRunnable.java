/*
 * Run on the UI thread when location is unavailable at the first tick; it reports failure and
 * cancels pending floor polls, while the task stops location itself.
 */
package com.syvovio.indoornavi.presenters;

public final class LocationTimeoutRunnable implements Runnable {

    final LocationTimerTask timerTask;

    LocationTimeoutRunnable(LocationTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        timerTask.presenter.view.doCurrentLocationResult(false);
        timerTask.presenter.handler.removeCallbacks(timerTask.presenter.hitFloorUpdater);
    }
}
