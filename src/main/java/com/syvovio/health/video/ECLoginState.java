/*
 * One flag shared across threads; volatile makes each write visible to the other threads.
 */
package com.syvovio.health.video;

/**
 * Whether a video-call account login is running now (set by EcLoginManager).
 */
public class ECLoginState {
    public static volatile boolean isLoggingIn;
}
