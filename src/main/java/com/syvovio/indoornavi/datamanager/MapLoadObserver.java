/*
 * Receives the outcome of a floor's overlay building on the main thread; next and completion
 * events are ignored, and an error is only turned into text.
 */
package com.syvovio.indoornavi.datamanager;

import rx.Observer;

public final class MapLoadObserver
        implements Observer<Object>
{
    final MapLoaderViewListener listener;

    MapLoadObserver(MapLoaderViewListener listener)
    {
        this.listener = listener;
    }

    public final void onCompleted()
    {
    }

    public final void onError(Throwable e)
    {
        new StringBuilder("onMapLoadComplete:onError->").append(e.toString());
    }

    public final void onNext(Object value)
    {
    }
}
