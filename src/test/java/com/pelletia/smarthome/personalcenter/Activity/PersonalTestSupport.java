/*
 * Shared helpers for the personal-centre Robolectric tests. They set and clear the login in
 * AppState, run the main looper until asynchronous replies arrive, follow the intent an activity
 * last started, and search view trees for text. next() only works after a tap has started an
 * activity, and waitUntil is how tests let background work post its results to the UI thread
 * before views are read.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Personal-centre tests: log in, wait for the stand-in server's answers, open the screen a tap opened, read texts. */
public final class PersonalTestSupport {

    /**
     * Only static helpers, so no instances are made.
     */
    private PersonalTestSupport() {
    }

    /** The seeded user 1 (13800138000, level "00") is logged in. */
    public static void logIn() {
        // A new UserModel is made each time, so no field from an earlier test survives.
        AppState.currentUser = new UserModel();
        AppState.currentUser.setId("1");
        AppState.currentUser.setMobilePhone("13800138000");
        AppState.currentUser.setUserLevel("00");
        AppState.isLogin = true;
    }

    public static void logOut() {
        AppState.isLogin = false;
        // currentUser stays non-null after logout, as an empty model, and every AppState field the
        // tests change is put back so each test starts alike.
        AppState.currentUser = new UserModel();
        AppState.portraitBitmap = null;
        AppState.cutPhotoBitmap = null;
        AppState.firmwareUpdateAvailable = false;
        AppState.finishRequested = false;
        AppState.removedDoctorIndex = -1;
        AppState.doctorRemoved = false;
    }

    /** Runs the main looper until the condition holds (10 s at most), then lays the screens out. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of a 20 ms sleep followed by a looper idle: the sleep gives
        // background threads time, and idle runs what they posted. Boolean.TRUE.equals counts a
        // null answer as false.
        for (int i = 0; i < 500 && !Boolean.TRUE.equals(condition.call()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        PhoneScreen.layOut();
        // The condition is checked once more after the loop, so running out of rounds fails the
        // test with this message.
        assertTrue("waited in vain", condition.call());
    }

    /** The main screen as the splash opens it, its update offer put off. */
    public static MainActivity mainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", "0")).setup().get();
        // The main screen offers an update when it starts; the dialog's negative button dismisses
        // it before the screen is handed back.
        waitUntil(() -> dialogShows("发现新版本"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        return main;
    }

    /** Opens the main screen's side menu and taps the entry: the screen it opened. */
    public static <T extends Activity> T fromMenu(MainActivity main, int entry, Class<T> type) {
        // The side menu is opened first, then the entry inside it is tapped.
        main.findViewById(R.id.monitoring_menu).performClick();
        main.findViewById(entry).performClick();
        return next(main, type);
    }

    /** The screen that the activity opened last, opened with that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call follows a new start.
        // If nothing was started, getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with that same intent, so the extras set by the caller reach it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        PhoneScreen.layOut();
        return activity;
    }

    /** Whether the latest dialog is showing this text. */
    public static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing or dismissed latest dialog counts as not showing the text.
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    /** Whether a view under this one shows the text. */
    public static boolean contains(View view, String text) {
        // Searches depth-first: a TextView matches on a substring, and a ViewGroup matches if any
        // child does. Buttons and EditTexts are TextViews, so their text counts too.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean shows(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }
}
