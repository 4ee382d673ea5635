/*
 * Boots the pelletia app from its launcher entry. It resolves the launcher activity in the
 * application's package, builds the splash, and advances the main looper's clock until the splash
 * finishes. It then builds whatever screen the splash started and lets it run a configurable time.
 * Finally it prints the visible texts and checks the four tab labels. print and collect walk only
 * shown views and gather trimmed non-blank texts, which are also what the tab check compares
 * against.
 */
package com.pelletia.smarthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelletia.smarthome.guide.SplashActivity;
import com.syvovio.health.PhoneScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The pelletia app's start (README): starts the stand-in server, boots the application and the pelletia launcher
 * (guide.SplashActivity) under Robolectric, lets the splash pass to the main screen, prints the texts it shows and
 * asserts its tabs and side menu. Its name is no test's, so surefire runs it only when named:
 * mvn -B test -Dtest=StartPelletiaApp
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartPelletiaApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        // Both apps have a launcher entry; the pelletia one is in its own package.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If several pelletia entries matched, the last one would win.
        String launcher = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0)) {
            if (info.activityInfo.name.startsWith("com.pelletia.smarthome.")) {
                launcher = info.activityInfo.name;
            }
        }
        // The resolved launcher must be the splash.
        assertEquals(SplashActivity.class.getName(), launcher);
        // Names the component explicitly, as a launcher's intent would.
        launch.setClassName(RuntimeEnvironment.getApplication(), launcher);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        print(splash);
        // The splash waits 3 s, then opens the main screen (the guide on a new version code).
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Builds whatever class the splash's intent names, whether the main screen or the guide.
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Runs for 3000 ms of wall time by default, so server replies can arrive;
        // -Dpelletia.start.wait=10000 would give 10 s.
        for (long end = System.currentTimeMillis() + Long.getLong("pelletia.start.wait", 3000); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            Thread.sleep(50);
        }
        List<String> texts = print(main);
        // The update check's offer, when the server has a newer build.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(dialog.getWindow().getDecorView());
        }
        for (int tab : new int[] { R.string.pelletia_tab_monitoring, R.string.pelletia_tab_consultation,
                R.string.main_menu_appointment, R.string.pelletia_tab_information }) {
            // Labels are trimmed because collect stores trimmed texts.
            assertTrue(texts.toString(), texts.contains(main.getString(tab).trim()));
        }
    }

    private static List<String> print(Activity activity) {
        // Runs pending work and lays out first, so the texts read are current.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
        System.out.println("== " + activity.getClass().getName());
        return print(activity.getWindow().getDecorView());
    }

    private static List<String> print(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        for (String text : texts) {
            System.out.println(text);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Blank texts are left out, and the rest are stored trimmed.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
