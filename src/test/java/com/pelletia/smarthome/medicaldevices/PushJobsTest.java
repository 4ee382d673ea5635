/*
 * Tests push end to end against StubServer. start() runs the launcher's splash, signed in from the
 * saved-login preferences or not, and keeps the resulting MainActivity controller in the static
 * mainScreen. That lets a test pause, stop and restart the main screen around the screens it
 * opens. push() plays the console, posting forms to the server's /rest/push endpoints, and
 * userChannel() signs in again to read the channel the server keeps on the user. Binding, sending
 * and the menu marks all arrive asynchronously, so waitFor and settle pump the main looper and lay
 * views out between steps.
 */
package com.pelletia.smarthome.medicaldevices;

import static com.syvovio.health.chat.ChatJobsTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.guide.SplashActivity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_message_center_Activity;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.voip.BaiduPushReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The pelletia start (saved login) starts Baidu push; a message for the message centre, sent from the push console to
 * the app's channel while the main screen is in front: the menu marks the message centre, the notification shows the
 * text and opens the message centre; a doctor's reply marks 我的提问; each mark goes once read from the menu. A
 * logged-out start binds the channel to the user who then logs in from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobsTest {

    /**
     * The console's bind query uses this key to find the channel the app registered.
     */
    static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        // a fresh process: no health screen left listening for pass-through pushes by an earlier test
        BaiduPushReceiver.setOnBaiduMessageListener(null);
        // The saved login the splash signs in with.
        RuntimeEnvironment.getApplication().getSharedPreferences("isAutoLogin", Context.MODE_PRIVATE).edit()
                .putString("flag", "1").putString("name", "13800138000").putString("pass", "abc123").commit();
    }

    @After
    public void tearDown() {
        // AppState is static. A login left here would reach the next test's start(), whose loop
        // waits for isLogin to equal the expected value.
        AppState.isLogin = false;
        AppState.currentUser = new UserModel();
    }

    @Test
    public void messageCentrePushIsMarkedAndItsNotificationOpensTheMessageCentre() throws Exception {
        MainActivity main = start(true);
        // The device's task list: the main screen on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        // setTasks makes the shadow ActivityManager report this one task, so any code that asks
        // for the running tasks sees MainActivity in front.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The main screen started push work: the console finds the app's channel by its key, the app bound it to the user.
        String channel = push("bind", "apiKey=" + API_KEY).getJSONObject("data").getString("channelId");
        // The send targets this channel. It waits until a server login returns the same channel
        // id, which shows the app has bound the channel to the user.
        waitFor(() -> channel.equals(userChannel()));
        // The message is a code and text inside braces, URL-encoded because it travels in a form
        // body; this test expects code 07 to mark the message centre.
        push("send", "channelId=" + channel + "&message=" + URLEncoder.encode("{07:您的体检报告已出，请查看}", "UTF-8"));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 2. Waiting on it also covers the menu mark, which is
        // checked right after.
        waitFor(() -> shadowOf(manager).getNotification(2) != null);
        View mark = main.findViewById(R.id.ll_main_account_message_center);
        assertTrue(mark.isSelected());
        // In the selected state the background's current drawable must be a ColorDrawable, since
        // the cast depends on it. Its colour is compared with main_titlebar_1.
        assertEquals(main.getResources().getColor(R.color.main_titlebar_1), ((ColorDrawable) mark.getBackground().getCurrent()).getColor());
        Notification shown = shadowOf(manager).getNotification(2);
        assertEquals("您的体检报告已出，请查看", shadowOf(shown).getContentText().toString());

        // getSavedIntent returns the intent wrapped in the notification's PendingIntent, the one a
        // tap would send.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PersonalCenter_message_center_Activity.class.getName(), open.getComponent().getClassName());
        // Robolectric does not launch activities from intents, so the message centre is built by
        // hand from the notification's intent.
        Activity centre = Robolectric.buildActivity(PersonalCenter_message_center_Activity.class, open).setup().get();
        settle();
        assertEquals(centre.getString(R.string.personalcenter_msg_center),
                ((TextView) centre.findViewById(R.id.headText)).getText().toString());
        // Once the message centre is open, notification 2 is expected to be cancelled.
        assertNull(shadowOf(manager).getNotification(2));

        // A doctor's reply marks 我的提问. Each is read from the menu: back on the main screen, its mark is gone.
        push("send", "channelId=" + channel + "&message=" + URLEncoder.encode("{101:医生回复了您的提问}", "UTF-8"));
        View replies = main.findViewById(R.id.ll_main_account_question);
        waitFor(replies::isSelected);
        // The side menu is opened first so that both entries can take clicks.
        main.findViewById(R.id.monitoring_menu).performClick();
        // Each entry follows the real order: the main screen pauses, the opened screen starts, the
        // main screen stops, the opened screen finishes, and the main screen restarts and resumes.
        // The mark is expected to be cleared when the main screen comes back.
        for (View entry : new View[] {mark, replies}) {
            entry.performClick();
            mainScreen.pause();
            // Arguments are evaluated left to right. peekNextStartedActivity reads the class name
            // without consuming the intent, and getNextStartedActivity then takes that same
            // intent.
            Activity read = Robolectric.buildActivity(Class.forName(shadowOf(main).peekNextStartedActivity().getComponent()
                    .getClassName()).asSubclass(Activity.class), shadowOf(main).getNextStartedActivity()).setup().get();
            mainScreen.stop();
            settle();
            read.onBackPressed();
            assertTrue(read.isFinishing());
            // restart().resume() sends the main screen through onRestart, onStart and onResume,
            // where the cleared mark must show.
            mainScreen.restart().resume();
            settle();
            assertFalse(entry.isSelected());
        }
    }

    @Test
    public void loginFromTheSideMenuBindsTheChannelToTheUser() throws Exception {
        // With the saved-login preferences cleared, the splash has no account to sign in with, so
        // start(false) waits for a logged-out main screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("isAutoLogin", Context.MODE_PRIVATE).edit().clear().commit();
        MainActivity main = start(false);
        // The logged-out start's bind reached the app: no user to bind the channel to yet.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.baidu.android.pushservice.action.RECEIVE".equals(i.getAction())));
        // The bind has reached the console, so the channel id is known, but the server has no user
        // to store it on yet.
        String channel = push("bind", "apiKey=" + API_KEY).getJSONObject("data").getString("channelId");

        main.findViewById(R.id.monitoring_menu).performClick();
        main.findViewById(R.id.rl_main_account_login).performClick();
        Activity login = Robolectric.buildActivity(PersonalCenter_Logining_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PelletiaScreens.typeLogin(login, "13800138000", "abc123");
        waitFor(() -> AppState.isLogin);
        // Logging in from the menu must bind the channel found above to the user. The server's
        // login then reports it.
        waitFor(() -> channel.equals(userChannel()));
    }

    /**
     * Set by each start() and shared with the test bodies, which drive its lifecycle directly.
     */
    private static ActivityController<MainActivity> mainScreen;

    /** Starts the launcher as the home screen does: the main screen the splash opens (after the saved login, if any). */
    private static MainActivity start(boolean savedLogin) throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Up to 200 rounds of a 20 ms sleep plus 100 ms of looper time, until the splash is
        // finishing and the login state equals savedLogin. The loop just ends if that never
        // happens.
        for (int i = 0; i < 200 && !(splash.isFinishing() && AppState.isLogin == savedLogin); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The intent the splash started is taken from it; setup() creates, starts and resumes
        // MainActivity.
        mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        settle();
        return mainScreen.get();
    }

    /** The push channel the server keeps on the signed-in user. */
    private static String userChannel() {
        try {
            // Signs in through SoapClient and reads data.channelId. Checked exceptions are wrapped
            // so that the method fits inside a BooleanSupplier.
            return JSON.parseObject(SoapClient.call("login", "{username:'13800138000',password:'abc123',type:'Android'}"))
                    .getJSONObject("data").getString("channelId");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the push console does: a form POST to the server's push endpoints. */
    private static JSONObject push(String op, String form) {
        return post("http://" + System.getProperty("stub.address", "127.0.0.1") + "/rest/push/" + op, form);
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        // The looper runs first so that views changed by posted callbacks are measured when the
        // layout pass runs.
        PhoneScreen.layOut();
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, settling between checks. The final assertTrue fails
     * the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
