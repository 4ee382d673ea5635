/*
 * Callback that ShareDialog calls once the chooser reports a picked target app.
 */
package com.syvovio.health.share;

/**
 * Told when the user has shared through a {@link ShareDialog}.
 */
public interface ShareCompleteListener {
    void onShareComplete();
}
