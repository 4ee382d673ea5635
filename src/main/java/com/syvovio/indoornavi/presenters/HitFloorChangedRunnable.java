/*
 * Run on the UI thread to pass the updater's currentHitFloor, read when it runs, to the view.
 */
package com.syvovio.indoornavi.presenters;

public final class HitFloorChangedRunnable implements Runnable {
    final HitFloorUpdater updater;

    HitFloorChangedRunnable(HitFloorUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.presenter.view.doHitFloorResult(updater.currentHitFloor);
    }
}
