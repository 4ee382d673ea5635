/*
 * Map step that DetailPresenter runs on the IO thread: it ignores its input string, makes the
 * detail request through the presenter's httpClient, and passes on the details on a "success"
 * result, otherwise null.
 */
package com.syvovio.indoornavi.presenters;

import com.syvovio.indoornavi.pojo.ResultMessage;

import rx.functions.Func1;

public final class DetailMapFunc implements Func1<String, String> {

    final DetailPresenter presenter;

    final String shopId;
    final String type;
    final String detailId;

    DetailMapFunc(DetailPresenter presenter, String shopId, String type, String detailId) {
        this.presenter = presenter;
        this.shopId = shopId;
        this.type = type;
        this.detailId = detailId;
    }

    @Override
    public final String call(String s) {
        // Casts the reply's obj field, so the request must return a ResultMessage there.
        ResultMessage message = (ResultMessage) presenter.httpClient.postGetDetailMsg(this.shopId, this.type, this.detailId).obj;

        // 从网络获取成功
        if (message.getResult().equals("success")) {
            return message.getDetails();
        } else {
            return null;
        }
    }
}
