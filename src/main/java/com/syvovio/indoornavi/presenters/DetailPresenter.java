/*
 * Loads shop detail off the main thread. Each loadDetailMessage call builds a one-item Observable
 * and runs DetailMapFunc on the IO scheduler. It then hands the resulting string to a
 * DetailSubscriber on the main thread, which passes it, or null on error, to the view.
 */
package com.syvovio.indoornavi.presenters;

import com.syvovio.indoornavi.filemanager.http.DetailHttpClient;
import com.syvovio.indoornavi.interfaces.presenter.DetailMessagePresenter;
import com.syvovio.indoornavi.interfaces.view.DetailView;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DetailPresenter implements DetailMessagePresenter {

    /**
     * Package-private so DetailMapFunc and DetailSubscriber can reach the client and the view.
     */
    DetailHttpClient httpClient = null;
    DetailView view = null;

    public DetailPresenter(DetailView view) {
        this.view = view;
        httpClient = new DetailHttpClient();
    }

    @Override
    public final void loadDetailMessage(String shopId, String type, String detailId) {

        DetailSubscriber subscriber = new DetailSubscriber(this);
        Observable.just(shopId)
                // .. on IO thread
                .subscribeOn(Schedulers.io())
                .map(new DetailMapFunc(this, shopId, type, detailId))
                // .. result to UI thread
                .observeOn(AndroidSchedulers.mainThread())
                // .. start with subscriber with Observer interface
                .subscribe(subscriber);
    }
}
