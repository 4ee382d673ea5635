package com.syvovio.indoornavi.presenters;

import rx.Observer;

public final class DetailSubscriber implements Observer<String> {

    final DetailPresenter presenter;

    DetailSubscriber(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompleted() {

    }

    @Override
    public final void onError(Throwable e) {
        // The StringBuilder is built and then discarded; the view gets a null result, as on a server failure.
        new StringBuilder("onError->").append(e.toString());
        presenter.view.doGetDetailResult(null);
    }

    @Override
    public final void onNext(String s) {
        new StringBuilder("loadDetailMessage>>onNext:: s->").append(s);
        // Can receive null when the server reports failure and RxJava 1 lets the null through.
        presenter.view.doGetDetailResult(s);
    }
}
