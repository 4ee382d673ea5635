/*
 * Receives MapInitFunc's result on the main thread: only "success" sets mapInitSuccess and reports
 * true to the view, and any other string reports false.
 */
package com.syvovio.indoornavi.presenters;

import rx.Observer;

public final class MapInitSubscriber implements Observer<String> {

    final MapPresenter presenter;

    MapInitSubscriber(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        // An exception thrown in MapInitFunc ends here, and the view is not told.
        new StringBuilder("onError->").append(e.toString());
    }

    @Override
    public final void onNext(String s) {
        new StringBuilder("initMapData>>onNext:: s->").append(s);
        if (s.equals("success")) {
            presenter.view.doDownloadMapResult(true);
            presenter.mapInitSuccess = true;
        } else {
            presenter.view.doDownloadMapResult(false);
        }
    }
}
