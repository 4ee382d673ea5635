/*
 * Handler bound to a MainActivity whose switch has only a default branch, so every message is
 * consumed with no effect.
 */
package com.syvovio.health;

import android.os.Handler;
import android.os.Message;

/**
 * main activity handler.
 */
public final class MainActivityHandler extends Handler {
    @Override
    public final void handleMessage(Message inputMessage) {
        switch (inputMessage.what) {
            default:
                break;
        }
    }

    /**
     * Constructor.
     *
     * @param mainactivity main activity
     */
    MainActivityHandler(final MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }


    final MainActivity activity;
}
