/*
 * Subclasses the app's CCPApplication only to extend its termination step.
 */
package com.pelletia.smarthome.phone;

import android.view.WindowManagerGlobal;

/**
 * The application of every test: Robolectric takes "Test" + the manifest's application and calls onTerminate as each
 * test ends. The ended test's windows stop there, as a stopped activity's do, so work still in flight (a late answer, a
 * Timer's tick) that reaches the main looper afterwards cannot measure or lay out a screen of that test, as when the
 * next test's setup idles the looper before that test's application exists.
 */
public class TestCCPApplication extends CCPApplication {

    @Override
    public void onTerminate() {
        // A null token matches every window WindowManagerGlobal holds, and this runs before super
        // so the windows are stopped before the rest of the teardown.
        WindowManagerGlobal.getInstance().setStoppedState(null, true);
        super.onTerminate();
    }
}
