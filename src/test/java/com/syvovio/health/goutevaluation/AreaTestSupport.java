/*
 * Holds the shared setup and polling used by the gout-area job tests. loggedIn starts and resets
 * StubServer, empties Cache, then logs in through UserModel as the app does and stores the
 * returned user in Cache. waitFor repeatedly runs the main looper, where loopj delivers replies,
 * and lays out the screen until a condition holds or 20 seconds pass. Tests call loggedIn first;
 * every later wait relies on waitFor to see server answers.
 */
package com.syvovio.health.goutevaluation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Shared by the gout, sickness-history and self-test job tests: a fresh server with the seeded user logged in, and waiting. */
public final class AreaTestSupport {

    /**
     * Only static helpers; the class is never instantiated.
     */
    private AreaTestSupport() {
    }

    /** Resets the stand-in server and logs in its seeded user 1 through the app's own login request. */
    public static void loggedIn() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        // A one-element array lets the anonymous listener write the reply back into this method,
        // since captured locals must be effectively final.
        String[] reply = new String[1];
        UserModel model = new UserModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                // A failure is recorded as text too, so the wait below ends and the code check
                // fails with that text as its message.
                reply[0] = "failure " + status;
            }
        });
        // The password is hashed by CommonUtils.MD5 before sending, as the app's own login does.
        model.login("13800000000", CommonUtils.MD5("123456"), "1", "", "", "", "100000");
        waitFor(() -> reply[0] != null);
        // The reply is the message, so a refused login shows the server's answer; a code of 0 is
        // success.
        assertEquals(reply[0], 0, JsonUtils.parseCodeValue(reply[0]));
        // The user parsed from the reply's data is put in Cache, so screens built afterwards see a
        // logged-in user.
        Cache.getInstance().setUser(JsonUtils.parseDataObjectValue(reply[0], User.class));
    }

    /** Lets the server answer: loopj posts its result to the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20000 ms from the first call.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs posted callbacks, including loopj's result, and layOut then sizes views
            // so the condition reads current state.
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition met on the last
            // pass still passes; the 20 ms sleep gives the network thread time to answer.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
