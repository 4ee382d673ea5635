/*
 * Static helpers for pelletia screen tests. loggedIn resets StubServer and fills the static
 * AppState from a real login call, and loggedOut clears it again. Since AppState outlives each
 * test, one of the two should run before a test relies on it. open and follow build activities
 * from intents and lay them out. waitFor, shows and tapInDialog drive the main looper and
 * PhoneScreen layout, and search the latest dialog's view tree by text.
 */
package com.pelletia.smarthome;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the pelletia consultation and appointment job tests: a fresh server, a logged-in user, screens and waiting. */
public final class PelletiaScreens {

    /**
     * Only static helpers, so no instances.
     */
    private PelletiaScreens() {
    }

    /** Resets the stand-in server and logs the seeded user with this phone in through the app's login call. */
    public static void loggedIn(String phone, String password) throws Exception {
        StubServer.start();
        StubServer.resetState();
        String reply = SoapClient.call("login", "{username:'" + phone + "',password:'" + password + "',type:'Android'}");
        // The reply's "data" field holds JSON as a string, so it is parsed a second time into
        // UserModel.
        AppState.currentUser = JSON.parseObject(JSON.parseObject(reply).getString("data"), UserModel.class);
        AppState.isLogin = true;
    }

    public static void loggedOut() {
        // Resets every AppState field that loggedIn or the screens fill. The two collections are
        // cleared in place rather than replaced.
        AppState.isLogin = false;
        AppState.currentUser = new UserModel();
        AppState.appointPerson.clear();
        AppState.ownedServicePackIds.clear();
    }

    /** Types this account into the login screen and taps 登录. */
    public static void typeLogin(Activity login, String phone, String password) {
        ((TextView) login.findViewById(R.id.login_appointment_username_input)).setText(phone);
        ((TextView) login.findViewById(R.id.login_appointment_password_input)).setText(password);
        // Clicking the button makes the screen send the login request; callers wait for its reply.
        login.findViewById(R.id.login_appointment_button).performClick();
    }

    /** Opens the screen with this intent, lays it out. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lays the new screen out before the caller reads or clicks its views.
        PhoneScreen.layOut();
        return activity;
    }

    /** Opens the screen its opener asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity opener, Class<T> screen) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so each started screen can be
        // followed only once.
        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertTrue("no screen opened", intent != null);
        // The component must be exactly the expected class, and its name is shown if it differs.
        assertTrue(intent.getComponent().getClassName(), screen.getName().equals(intent.getComponent().getClassName()));
        return open(screen, intent);
    }

    /** Lets the main screen's update offer show, taps the tab: the tab's fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(MainActivity main, int tab) throws Exception {
        // Waits for the update dialog first, so the tap comes after it appears.
        waitFor(() -> shows("发现新版本"));
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab's fragment sits in R.id.fl_content; the cast to T is unchecked.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.fl_content);
    }

    /** Lets the server answer: runs the main looper and lays the screens out until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 20 s wall-clock deadline, with each round running the looper, laying out, checking and
        // sleeping 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after done, so a condition met in the last round still
            // passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Whether the latest dialog is showing this text. */
    public static boolean shows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, it must be showing, and any TextView containing the
        // text counts.
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    public static boolean contains(View view, String text) {
        // A depth-first search that matches substrings, unlike find, which needs the whole text.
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

    /** Clicks the latest dialog's view with this text. */
    public static void tapInDialog(String text) {
        // The latest dialog must exist, and the first view in depth-first order whose text equals
        // this exactly is clicked.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
