/*
 * Boots MainActivity against StubServer, waits a fixed time for its answers, then walks the shown
 * view tree to print every non-blank text. It then asserts that the home tab shows the seeded
 * doctors and wares. The wait runs on elapsed time, not a condition, so every shown text is
 * printed before the assertion, even one that fails.
 */
package com.syvovio.health;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * The health app's start (README): starts the stand-in server, boots the application and its launcher activity under
 * Robolectric, prints the texts the first screen shows and asserts that the home tab shows the server's data. Its
 * name is no test's, so surefire runs it only when named: mvn -B test -Dtest=StartHealthApp
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartHealthApp {

    @Test
    public void start() throws Exception {
        // No resetState here, so the server holds whatever data it has after start.
        StubServer.start();
        // The one package has two launchers (pelletia's SplashActivity too): the health app's is MainActivity.
        Class<? extends Activity> launcher = MainActivity.class;
        // The intent mimics a launcher start, with ACTION_MAIN and CATEGORY_LAUNCHER, aimed at
        // that class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Let the stand-in server's answers arrive (they come on loopj's threads, then on the main looper).
        for (long end = System.currentTimeMillis() + Long.getLong("health.start.wait", 3000); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            Thread.sleep(50);
        }
        // One last idle and layout after the deadline puts answers handled during the final sleep
        // on screen before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + launcher.getName());
        for (String text : texts) {
            System.out.println(text);
        }
        // The home tab shows the stand-in server's recommended doctors and wares.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("李明", "王芳", "家庭医生年度服务包", "电子血压计")));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped with all its children, so only what the screen shows is
        // collected.
        if (!view.isShown()) {
            return;
        }
        // Texts are trimmed and blank ones dropped; children are visited in order, so the list
        // follows the view tree.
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
