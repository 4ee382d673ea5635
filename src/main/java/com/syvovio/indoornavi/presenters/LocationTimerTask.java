/*
 * Timer task that startLocation schedules every 500 ms after a 1 second delay, and each run copies
 * the service's current point into the presenter. It cancels its timer when a point arrives, when
 * location is unavailable on the first run, or after 30 runs without a point, posting the matching
 * runnable to the UI thread.
 */
package com.syvovio.indoornavi.presenters;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public final class LocationTimerTask extends TimerTask {

    final MapPresenter presenter;

    final Timer timer;

    LocationTimerTask(MapPresenter presenter, Timer timer) {
        this.presenter = presenter;
        this.timer = timer;
    }

    @Override
    public final void run() {
        presenter.currentPoint = presenter.locationService.getCurrentPoint();

        if (presenter.timerTicks == 0) {
            if (!presenter.locationService.isLocationAvailable()) {
                // send a message to main thread
                ((Activity) presenter.context).runOnUiThread(new LocationTimeoutRunnable(this));

                presenter.unRegisterPauseStatus();
                // timer stop
                timer.cancel();
            }
        }
        presenter.timerTicks++;

        // cancel() does not stop the current run, so this check still runs in the tick that found
        // location unavailable.
        if (presenter.currentPoint != null) {
            // send a message to main thread
            ((Activity) presenter.context).runOnUiThread(new LocationSuccessRunnable(this));
            timer.cancel();
        } else {
            // The 30th run comes 1000 + 29 × 500 = 15500 ms after scheduling.
            if (presenter.timerTicks >= 30) { // give up after 30 ticks without a point
                // send a message to main thread
                ((Activity) presenter.context).runOnUiThread(new LocationFailureRunnable(this));

                presenter.unRegisterPauseStatus();
                timer.cancel();
            }
        }
    }
}
