/*
 * Polls the hit floor every 10 seconds through the presenter's handler and acts only once a
 * reading has repeated. A new value resets hitFloorCount, and the next equal poll raises it to 1.
 * The poll after that resets it and switches if the view shows another floor, so a change from A
 * to B is acted on at the third B reading.
 */
package com.syvovio.indoornavi.presenters;

import android.app.Activity;

// periodically checks the floor reported by the location service
public final class HitFloorUpdater implements Runnable {

    final MapPresenter presenter;

    private String oldHitFloor;
    // return from the location manager
    String currentHitFloor;

    HitFloorUpdater(MapPresenter presenter) {
        this.presenter = presenter;

        oldHitFloor = "";
        currentHitFloor = "";
    }

    @Override
    public final void run() {
        // The returned floor must not be null, since equals is called on it.
        currentHitFloor = presenter.locationService.getCurrentHitFloor();

        new StringBuilder("hitFloorUpdate->currentHitFloor=").append(currentHitFloor).append("|oldHitFloor=").append(oldHitFloor);
        if (currentHitFloor.equals(oldHitFloor)) {
            if (presenter.hitFloorCount > 0) {
                presenter.hitFloorCount = 0;
                new StringBuilder("hitFloorUpdate->currentHitFloor=").append(currentHitFloor).append("currentFloor=").append(presenter.view.getCurrentFloor());

                // 切换楼面
                if (!currentHitFloor.equals(presenter.view.getCurrentFloor())) {
                    ((Activity) presenter.context).runOnUiThread(new HitFloorChangedRunnable(this));
                }
            } else {
                presenter.hitFloorCount++;
            }
        } else {
            // Only the first reading, when oldHitFloor is still empty, is passed on at once
            // without waiting for repeats.
            if (oldHitFloor.equals("") && !currentHitFloor.equals(presenter.view.getCurrentFloor())) {
                ((Activity) presenter.context).runOnUiThread(new HitFloorInitRunnable(this));
            }
            oldHitFloor = currentHitFloor;
            presenter.hitFloorCount = 0;
        }
        presenter.handler.postDelayed(presenter.hitFloorUpdater, 1000 * 10);
    }

}
