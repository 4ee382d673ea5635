package com.syvovio.health;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

/** Lays each resumed screen out at a phone's size (480x800), as a device does after each change, so list and pager rows are built. */
public final class PhoneScreen {

    private PhoneScreen() {
    }

    public static void layOut() {
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            View decor = activity.getWindow().getDecorView();
            decor.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
    }
}
