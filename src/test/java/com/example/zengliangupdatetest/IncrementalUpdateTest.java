/*
 * Tests ZengliangActivity's incremental update against StubServer. Version 1's APK is written to
 * the cache and made the app's sourceDir. Then the silent check must show a badge, and the
 * interactive check must show an offer dialog. Accepting it must start an install intent for a
 * file identical to version 2's APK. waitFor runs the main looper and polls, since checks and
 * downloads finish asynchronously.
 */
package com.example.zengliangupdatetest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The installed build (version code 1, as the manifest says) checks the stand-in server, whose newest build is 2:
 * the badge shows, the offer names version 1.1, and the downloaded 1-2.patch turns the installed file into build 2.
 */
@RunWith(RobolectricTestRunner.class)
public class IncrementalUpdateTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
    }

    @Test
    public void olderBuildIsPatchedToTheNewestAndOfferedForInstall() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File installed = new File(activity.getCacheDir(), "installed.apk");
        // The patch is applied to the file at sourceDir, so it must hold exactly version 1's
        // bytes.
        Files.write(installed.toPath(), fetch("http://files.example/file/pelletia/1.apk"));
        activity.getApplicationInfo().sourceDir = installed.getPath();

        View badge = new View(activity);
        // Hidden first, so turning VISIBLE proves the silent check found a newer build.
        badge.setVisibility(View.GONE);
        new ZengliangActivity(activity).checkOutSilently(badge);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);

        new ZengliangActivity(activity).checkOut();
        AlertDialog offer = (AlertDialog) waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals("发现新版本 1.1", shadowOf(offer).getTitle().toString());
        assertTrue(shadowOf(offer).getMessage().toString().endsWith("\n修复已知问题\n优化使用体验"));

        // The positive button starts the download and patching; the install intent appears only
        // once that is done.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A byte-for-byte match with version 2 shows the patch produced the newest build exactly.
        assertArrayEquals(fetch("http://files.example/file/pelletia/2.apk"),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole response body, used both to seed the installed file and as the
            // expected result.
            return in.readAllBytes();
        }
    }

    /**
     * Up to 500 rounds of main-looper idle, check and 20 ms sleep, then an AssertionError.
     */
    private static Object waitFor(Callable<Object> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object value = condition.call();
            // Any value other than null or Boolean.FALSE counts as done, so one helper serves both
            // boolean conditions and lookups that return an object.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
