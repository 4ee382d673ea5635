/*
 * Run on the UI thread when LocationTimerTask gives up without a point: it stops sensors and
 * location, reports failure to the view and cancels pending floor polls.
 */
package com.syvovio.indoornavi.presenters;

public final class LocationFailureRunnable implements Runnable {

    final LocationTimerTask timerTask;

    LocationFailureRunnable(LocationTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public final void run() {
        timerTask.presenter.unRegisterPauseStatus();

        timerTask.presenter.view.doCurrentLocationResult(false);

        timerTask.presenter.handler.removeCallbacks(timerTask.presenter.hitFloorUpdater);
    }
}
