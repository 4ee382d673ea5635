/*
 * Helpers for Robolectric job tests that run app screens against StubServer. server() starts and
 * resets the server and the app cache, and can log the seeded user in through UserModel. waitFor()
 * pumps the main looper and lays the screen out until a condition holds or 20 seconds pass, so
 * every step that waits on a reply goes through it. rows and tap work on list positions past the
 * header views. saveCard, next, mainOnMine and backHome take the intent one screen started and
 * build or feed the next screen from it, so a test can walk from screen to screen.
 */
package com.syvovio.health.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.patient.EditPatientActivity;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the booking, patient, family-doctor and health-room job tests: server, login, waiting and list rows. */
public final class BookingTestSupport {

    /**
     * Static helpers only; no instance is ever made.
     */
    private BookingTestSupport() {
    }

    /** A fresh stand-in server; with login, its seeded user 1 is logged in through the app's own login request. */
    public static void server(boolean login) throws Exception {
        StubServer.start();
        // Called on every use; resetState and Cache.reset clear what an earlier test left, so each
        // test starts with fresh server state and no cached user.
        StubServer.resetState();
        Cache.getInstance().reset();
        if (!login) {
            return;
        }
        // One-element array so the anonymous listener can hand the reply out; null means no answer
        // yet, which is what waitFor polls on.
        String[] reply = new String[1];
        UserModel model = new UserModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                // A failure also stores non-null text, so the wait ends and the code check below
                // fails with the status in its message instead of timing out.
                reply[0] = "failure " + status;
            }
        });
        // The password is sent hashed with CommonUtils.MD5, the form this login call takes; the
        // remaining arguments go as they stand.
        model.login("13800000000", CommonUtils.MD5("123456"), "1", "", "", "", "100000");
        waitFor(() -> reply[0] != null);
        // Code 0 means success; the whole reply is the assert message, so a failure shows what the
        // server answered.
        assertEquals(reply[0], 0, JsonUtils.parseCodeValue(reply[0]));
        // Screens under test read the logged-in user from Cache, so the parsed data object is put
        // there.
        Cache.getInstance().setUser(JsonUtils.parseDataObjectValue(reply[0], User.class));
    }

    /** Lets the server answer: loopj posts its result to the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Deadline 20 000 ms from now; each pass idles the main looper so queued callbacks run,
        // lays the screen out, then checks the condition.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails once the deadline has passed; otherwise it sleeps 20 ms to give other threads
            // time before the next pass.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Rows of a list, less its header and footer views. */
    public static int rows(ListView list) {
        // With no adapter the list counts as empty; otherwise headers and footers are taken off,
        // e.g. 12 adapter items with 1 header and 1 footer give 10 rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps row i (headers not counted). */
    public static void tap(ListView list, int i) {
        // Positions in performItemClick include header views, so row i is at headerCount + i; the
        // view is null and the id 0.
        list.performItemClick(null, list.getHeaderViewsCount() + i, 0);
    }

    /** Fills a card row of the patient editor, its hospital the list's row i and its number typed, then saves the patient. */
    public static void saveCard(EditPatientActivity edit, View card, int i, String number) throws Exception {
        // The hospital field starts the picker for a result; that same intent builds
        // HospitalActivity, so the picker gets the extras the editor sent.
        PhoneScreen.tap(card.findViewById(R.id.tv_hospital_name));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class, pick).setup().get();
        ListView hospitalList = hospitals.findViewById(R.id.lv_hospital);
        // The row is tapped only after the picker has loaded exactly 10 hospitals.
        waitFor(() -> rows(hospitalList) == 10);
        tap(hospitalList, i);
        // The picker's result intent goes back to the editor as RESULT_OK for the original
        // request, which fills the card's hospital.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        EditText numberEdit = card.findViewById(R.id.et_card_number);
        // The field takes focus before the text is set, as it would when a user types into it.
        numberEdit.requestFocus();
        numberEdit.setText(number);
        PhoneScreen.tap(edit.findViewById(R.id.btn_save));
        // Saving goes through the server; the editor finishing marks that the save went through.
        waitFor(edit::isFinishing);
    }

    /**
     * The id must name a TextView (or a subclass) on the activity.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the screen that from has started, with the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // peek leaves the intent queued until it is there; getNext then takes it, and the class
        // check fails early if another screen was started.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The start screen, left on its 我的 tab. */
    public static ActivityController<MainActivity> mainOnMine() {
        // setup drives the activity to resumed; the tab click then switches the page, and the
        // title check confirms it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioButton) main.get().findViewById(R.id.main_tab_mine)).performClick();
        assertEquals("我的", text(main.get(), R.id.titlebar_title_view));
        return main;
    }

    /** Taps a result screen's 返回首页; the start screen (singleTask) gets its intent. The tab title then shown. */
    public static String backHome(ActivityController<MainActivity> main, Activity result, int button) {
        // The button starts the start screen again; its intent goes to the live MainActivity
        // through newIntent instead of building a new one.
        result.findViewById(button).performClick();
        main.newIntent(shadowOf(result).getNextStartedActivity());
        // settle lets the tab switch run before the title is read.
        MainActivityTest.settle();
        return text(main.get(), R.id.titlebar_title_view);
    }
}
