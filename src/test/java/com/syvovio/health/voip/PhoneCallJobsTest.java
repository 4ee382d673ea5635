/*
 * Exercises the phone consult screen started from the consult history, against StubServer after a
 * login. Each test opens the history and waits for its four consults. It then either taps a row to
 * get the started intent or builds the intent by hand, and watches the call button's text, the
 * screen finishing and the toasts. tearDown calls MainActivityTest.settle and clears the user and
 * message caches, so no user or message outlives a test.
 */
package com.syvovio.health.voip;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.syvovio.health.R;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.ConsultHistoryActivity;
import com.syvovio.health.db.domain.ConsultItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The phone consult by call-back, opened from the consult history. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhoneCallJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset server and then logs in through MainActivityTest.login.
        StubServer.resetState();
        login();
    }

    @After
    public void tearDown() {
        MainActivityTest.settle();
        // Cached user and consult messages are cleared so the next test's login starts from
        // nothing.
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    public void callBackIsRequestedCancelledAndRequestedAgain() throws Exception {
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        waitFor(() -> loaded(list));
        // The first data row sits right after the header views, so its position equals the header
        // count (position 1 with one header). It holds the newest consult.
        int newest = list.getHeaderViewsCount();
        // getView builds the row view that the click listener receives.
        list.performItemClick(list.getAdapter().getView(newest, null, list), newest, 0);
        // The history must start PhoneCallActivity for this row; its intent is reused to build the
        // screen.
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(PhoneCallActivity.class.getName(), open.getComponent().getClassName());

        PhoneCallActivity call = Robolectric.buildActivity(PhoneCallActivity.class, open).setup().get();
        Button button = call.findViewById(R.id.statu_phone);
        // The call-back is requested when the screen opens, and the button is ready once it is
        // clickable and shows str_phone_over. The first click cancels it and shows
        // str_re_phone_call; the second click requests it again.
        waitFor(() -> button.isClickable() && call.getString(R.string.str_phone_over).contentEquals(button.getText()));
        button.performClick();
        waitFor(() -> call.getString(R.string.str_re_phone_call).contentEquals(button.getText()));
        button.performClick();
        waitFor(() -> button.isClickable() && call.getString(R.string.str_phone_over).contentEquals(button.getText()));
    }

    @Test
    public void redialRefusedForAnExpiredSessionCancelsNothingWhenTheScreenCloses() throws Exception {
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        waitFor(() -> loaded(list));
        int newest = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(newest, null, list), newest, 0);
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<PhoneCallActivity> screen = Robolectric.buildActivity(PhoneCallActivity.class,
                shadowOf(history).getNextStartedActivity()).setup();
        PhoneCallActivity call = screen.get();
        Button button = call.findViewById(R.id.statu_phone);
        waitFor(() -> button.isClickable() && call.getString(R.string.str_phone_over).contentEquals(button.getText()));
        PhoneScreen.tap(button);
        waitFor(() -> call.getString(R.string.str_re_phone_call).contentEquals(button.getText()));

        // The server forgets every session: the redial is refused, login opens and the screen closes.
        StubServer.resetState();
        // With the sessions gone, the redial is refused and the screen finishes.
        PhoneScreen.tap(button);
        waitFor(call::isFinishing);
        // Counted after the screen finishes and before destroy, so only toasts shown on or after
        // destroy can change the count.
        int toasts = ShadowToast.shownToastCount();
        screen.destroy();
        // No call was placed, so none is cancelled: no cancel request, whose refusal would show its toast too.
        for (int i = 0; i < 100; i++) {
            // About 2 s of idling (100 × 20 ms) gives any request sent on destroy time to answer
            // and show its toast.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void usedUpConsultShowsServerMessageAndCloses() throws Exception {
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        waitFor(() -> loaded(list));
        // The finished phone consult, as the history holds it: the history itself opens nothing for it.
        ConsultItem done = (ConsultItem) list.getAdapter().getItem(list.getHeaderViewsCount() + 1);
        // The intent is built by hand with the consult under the "data" extra, the key the screen
        // reads.
        PhoneCallActivity call = Robolectric.buildActivity(PhoneCallActivity.class,
                new Intent(history, PhoneCallActivity.class).putExtra("data", done)).setup().get();
        // The server refuses the used-up consult: the screen finishes and the latest toast is the
        // server's message.
        waitFor(call::isFinishing);
        assertEquals("通话次数已用完", ShadowToast.getTextOfLatestToast());
    }

    /** The history shows the user's four consults. */
    private static boolean loaded(ListView list) {
        // Loaded means exactly four consult rows besides headers and footers; one header and no
        // footer gives a count of 5. A null adapter counts as not loaded yet.
        return list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 4 + list.getFooterViewsCount();
    }
}
