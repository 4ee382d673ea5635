/*
 * Drives the About screen's upgrade button under Robolectric against StubServer and checks what
 * happens for an older, a current and a newer app version, and for a kept patch file that has been
 * damaged. Work that finishes in the background is observed through waitFor, which runs the main
 * looper between polls so that posted results, dialogs and toasts have a chance to appear.
 * setVersion changes the version name in Robolectric's package record after setup but before the
 * click, so the check sees the version the test chose.
 */
package com.syvovio.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.health.util.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Check for an update from the About screen against the stand-in server, whose newest release is 2.1 with a
 * hot-fix patch for 2.1: an older app gets the .apk, the 2.1 app gets the .jar, a newer one gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test: resetState follows start so each test begins from the server's
        // initial data, not from what an earlier test changed.
        StubServer.start();
        StubServer.resetState();
    }

    @Test
    public void olderAppDownloadsAndVerifiesTheNewRelease() throws Exception {
        // The .apk goes to public external storage, so the card is reported mounted and its
        // directory is given 100000 total, free and available blocks.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        activity.findViewById(R.id.check_upgrade).performClick();
        // waitFor returns the first non-null value, here the offer dialog once one is shown.
        Dialog offer = (Dialog) waitFor(ShadowDialog::getLatestDialog);
        assertEquals(activity.getString(R.string.str_update_message_tip, "2.1", "修复已知问题\n优化使用体验"),
                ((TextView) offer.findViewById(R.id.content)).getText().toString());

        offer.findViewById(R.id.ok).performClick();
        // The download dialog is the latest dialog once it is no longer the offer; until then the
        // lambda yields null and polling goes on.
        Dialog download = (Dialog) waitFor(() -> ShadowDialog.getLatestDialog() != offer ? ShadowDialog.getLatestDialog() : null);
        Button install = (Button) download.findViewById(R.id.ok);
        // The install button's label turns into the install string only when the file is complete,
        // so the .apk is checked after that.
        waitFor(() -> activity.getString(R.string.str_update_install).contentEquals(install.getText()));
        assertTrue(new File(downloads, "health-2.1.apk").isFile());

        install.performClick();
        // The install step starts an activity; its intent is polled because it may be sent after a
        // posted callback.
        Intent intent = (Intent) waitFor(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals("health-2.1.apk", intent.getData().getLastPathSegment());
    }

    @Test
    public void currentAppFetchesAndKeepsTheHotFixPatch() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // 2.1 equals the newest release, so the server answers with the patch rather than the
        // .apk.
        setVersion(activity, "2.1");

        activity.findViewById(R.id.check_upgrade).performClick();

        waitFor(() -> "patch-2.1.jar".equals(PreferenceHelper.getString("patch_name")));
        // The kept copy carries a "copyedpatch-" prefix in the app's own downloads directory,
        // unlike the public one the .apk uses.
        File patch = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "copyedpatch-2.1.jar");
        assertTrue(patch.isFile());
    }

    @Test
    public void keptPatchThatNoLongerMatchesIsFetchedAgain() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        setVersion(activity, "2.1");
        File downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // A file with the right name but the wrong bytes, and the preference already naming it,
        // makes the patch look kept.
        java.nio.file.Files.write(new File(downloads, "patch-2.1.jar").toPath(), "damaged".getBytes());
        PreferenceHelper.putString("patch_name", "patch-2.1.jar");

        activity.findViewById(R.id.check_upgrade).performClick();

        File patch = new File(downloads, "copyedpatch-2.1.jar");
        // Passes only once the copy exists and its bytes are no longer the damaged text, meaning
        // it was fetched again.
        waitFor(() -> patch.isFile() && !"damaged".equals(new String(java.nio.file.Files.readAllBytes(patch.toPath()))));
    }

    @Test
    public void newestAppIsToldThereIsNoUpdate() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // 2.2 is above the newest release, so there is neither a .apk nor a patch to offer.
        setVersion(activity, "2.2");

        activity.findViewById(R.id.check_upgrade).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.str_no_update), ShadowToast.getTextOfLatestToast());
        // Besides the toast, no dialog of any kind was opened.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    private static void setVersion(AboutUsActivity activity, String versionName) {
        // The returned record is the one the package manager serves, so changing versionName here
        // changes what the activity reads; it is null if the package is unknown.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        assertNotNull(info);
        info.versionName = versionName;
    }

    private static Object waitFor(Callable<Object> condition) throws Exception {
        // At most 500 polls with 20 ms sleeps, about ten seconds plus looper time, before giving
        // up.
        for (int i = 0; i < 500; i++) {
            // Running queued main-looper tasks first lets callbacks posted from background threads
            // land before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            Object value = condition.call();
            // A condition may return an object or a Boolean: null and FALSE both mean not yet,
            // while TRUE is returned as the value.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
