package com.pelletia.smarthome.medicaldevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushManager;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.guide.SplashActivity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_message_center_Activity;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.voip.BaiduPushReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A Baidu push message for the message centre, sent from the push console to the app's channel while the main
 * screen is in front: the menu marks the message centre, the notification shows the text and opens the message centre.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobsTest {

    static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        // a fresh process: no health screen left listening for pass-through pushes by an earlier test
        BaiduPushReceiver.setOnBaiduMessageListener(null);
        AppState.isLogin = true;
        AppState.currentUser.setId("1");
        AppState.currentUser.setMobilePhone("13800138000");
    }

    @After
    public void tearDown() {
        AppState.isLogin = false;
        AppState.currentUser = new UserModel();
    }

    @Test
    public void messageCentrePushIsMarkedAndItsNotificationOpensTheMessageCentre() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
                .setup().get();
        settle();
        // The device's task list: the main screen on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(main, MainActivity.class);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // The login screen starts push work; the console finds the app's channel by its key.
        PushManager.startWork(main.getApplicationContext(), 0, API_KEY);
        String channel = push("bind", "apiKey=" + API_KEY).getJSONObject("data").getString("channelId");
        push("send", "channelId=" + channel + "&message=" + URLEncoder.encode("{07:您的体检报告已出，请查看}", "UTF-8"));

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(manager).getNotification(2) != null);
        assertTrue(main.findViewById(R.id.ll_main_account_message_center).isSelected());
        Notification shown = shadowOf(manager).getNotification(2);
        assertEquals("您的体检报告已出，请查看", shadowOf(shown).getContentText().toString());

        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PersonalCenter_message_center_Activity.class.getName(), open.getComponent().getClassName());
        Activity centre = Robolectric.buildActivity(PersonalCenter_message_center_Activity.class, open).setup().get();
        settle();
        assertEquals(centre.getString(R.string.personalcenter_msg_center),
                ((TextView) centre.findViewById(R.id.headText)).getText().toString());
        assertNull(shadowOf(manager).getNotification(2));
    }

    /** What the push console does: a form POST to the server's push endpoints. */
    private static JSONObject push(String op, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + System.getProperty("stub.address", "127.0.0.1")
                + "/rest/push/" + op).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
            assertNotNull(answer);
            return answer;
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
