/*
 * Run on the UI thread after the first floor reading, passing the updater's currentHitFloor to the
 * view.
 */
package com.syvovio.indoornavi.presenters;

public final class HitFloorInitRunnable implements Runnable {
    final HitFloorUpdater updater;

    HitFloorInitRunnable(HitFloorUpdater updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        updater.presenter.view.doHitFloorResult(updater.currentHitFloor);
    }
}
