/*
 * Tests the push service that MainActivity starts, against the stub server. startBound waits until
 * the push channel id has been stored, and then the server is made to push one of two things: a
 * call-centre hang-up for an open phone consult, or a console notification. The phone test walks
 * from the mine tab through the consult history to PhoneCallActivity and checks its end-of-call
 * panel. The notification test checks the posted notification and follows its content intent to
 * MainActivity, which then opens NotificationTextActivity. As in the other consult tests, each
 * test starts from a reset server and login and clears the cache singletons afterwards.
 */
package com.syvovio.health.voip;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static com.syvovio.health.chat.ChatJobsTest.post;
import static org.junit.Assert.assertEquals;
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
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.MainActivity;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.ConsultHistoryActivity;
import com.syvovio.health.information.NotificationTextActivity;
import com.syvovio.health.util.PreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.net.URLEncoder;
import java.util.List;

import stubserver.StubServer;

/** The push service the main screen starts: the phone consult's call end and the server's notifications come by it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        StubServer.resetState();
        login();
    }

    @After
    public void tearDown() {
        MainActivityTest.settle();
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    public void phoneConsultShowsTheCallEndPushedWhenTheDoctorHangsUp() throws Exception {
        MainActivity main = startBound();
        ((RadioButton) main.findViewById(R.id.main_tab_mine)).performClick();
        // Runs the work posted by the tab switch before the next view is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_consult).performClick();
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class,
                opened(main, ConsultHistoryActivity.class)).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        // Only requires at least one consult row beyond the header and footer views, not a fixed
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The newest consult: a phone consult with two calls left.
        int newest = list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(newest, null, list), newest, 0);
        PhoneCallActivity call = Robolectric.buildActivity(PhoneCallActivity.class, opened(history, PhoneCallActivity.class)).setup().get();
        TextView button = call.findViewById(R.id.statu_phone);
        // The hang-up is pushed only after this point, so it reaches a call screen that already
        // has its consult loaded.
        waitFor(() -> call.getString(R.string.str_phone_over).contentEquals(button.getText()));
        // As on a device, the app's own task is the running one (the pelletia push receiver reads it too).
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(call, PhoneCallActivity.class);
        // The shadow activity manager now reports exactly this one task, with the call screen on
        // top.
        shadowOf((ActivityManager) call.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        // The reply's data object carries leftCount and duration. A leftCount of 1 is one fewer
        // than the two calls the consult had.
        JSONObject end = server("callcentre/hangup", "recordId=3").getJSONObject("data");
        assertEquals(1, end.getIntValue("leftCount"));
        waitFor(() -> call.findViewById(R.id.ll_call_over).getVisibility() == View.VISIBLE);
        assertEquals(call.getString(R.string.str_phone_call_success_over), text(call, R.id.tv_phone_call_statu_one));
        // The duration line must equal the server's reported duration behind the screen's label.
        assertEquals("通话时长：" + end.getString("duration"), text(call, R.id.tv_call_time));
        assertEquals("剩余通话次数：1", text(call, R.id.tv_call_times));
        assertEquals(call.getString(R.string.str_phone_back), button.getText().toString());
    }

    @Test
    public void serverNotificationIsShownAndOpensTheMainScreen() throws Exception {
        startBound();
        // The custom content is built as a JSON object with a type and a message, then serialized
        // into a single string form field.
        String custom = new JSONObject().fluentPut("type", "service").fluentPut("message", "明天上午义诊").toJSONString();
        // The title, description and custom content are URL-encoded as UTF-8 because they hold
        // non-ASCII and reserved characters. The channel id is the one startBound confirmed in the
        // cache.
        server("push/send", "channelId=" + Cache.getInstance().getBaiduChannelId() + "&title=" + URLEncoder.encode("健康提醒", "UTF-8")
                + "&description=" + URLEncoder.encode("明天上午义诊", "UTF-8") + "&customContent=" + URLEncoder.encode(custom, "UTF-8"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected, so get(0) below is the server's push.
        waitFor(() -> shadowOf(notifications).size() == 1);
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("健康提醒", shown.extras.getString(Notification.EXTRA_TITLE));

        // Fires the PendingIntent as a tap on the notification would. The resulting start is
        // recorded on the application rather than on an activity, so the application's shadow is
        // polled.
        shown.contentIntent.send();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // The message from customContent must reach NotificationTextActivity as its "message"
        // extra, by way of the intent that opened MainActivity.
        assertEquals("明天上午义诊", opened(main, NotificationTextActivity.class).getStringExtra("message"));
    }

    /** The main screen once its push channel is bound (the channel id is kept where the phone consult reads it). */
    private static MainActivity startBound() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls until the push service has stored a non-empty channel id, then requires the cache
        // to hold that same id.
        waitFor(() -> !PreferenceHelper.getString("sharedpreferences_channel_id", "").isEmpty());
        assertEquals(PreferenceHelper.getString("sharedpreferences_channel_id", ""), Cache.getInstance().getBaiduChannelId());
        return main;
    }

    /** The next screen the activity started that is of the given class. */
    private static Intent opened(Activity activity, Class<?> type) {
        // Consumes started intents in order and discards those of other classes, so later calls
        // never see them. It fails once the queue runs out before a match.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue(type.getSimpleName() + " not opened", next != null);
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What the push console and the call centre's doctor side send: a form POST to the server. */
    private static JSONObject server(String path, String form) {
        // Sends the form through ChatJobsTest.post and returns its parsed JSON reply.
        return post("http://download.health.example/rest/" + path, form);
    }
}
