/*
 * EMCallBack whose error, progress and success callbacks all do nothing. It can be passed to calls
 * that require a callback when their outcome is not needed.
 */
package com.syvovio.health;

import com.easemob.EMCallBack;

/**
 * no operation for EM callback.
 */
public final class NoOpEMCallBack implements EMCallBack {
    /**
     * Error codes and messages are dropped here.
     */
    @Override
    public final void onError(int code, String message) {
    }

    @Override
    public final void onProgress(int progress, String status) {
    }

    @Override
    public final void onSuccess() {
    }

    /**
     * Constructor.
     *
     * @param baseActivity base activity
     */
    NoOpEMCallBack(final BaseActivity baseActivity) {
        super();
        activity = baseActivity;
    }

    /**
     * activity
     */
    final BaseActivity activity;
}
