/*
 * Holds only a nested callback interface with one no-argument method.
 */
package com.syvovio.health.examination;

public final class ExHpFragmentCallbacks {

    public interface ExHpFragmentCallback {
        void onExHpFragementCall();
    }
}
