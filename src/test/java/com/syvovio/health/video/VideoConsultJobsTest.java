/*
 * Drives the consult history and video detail screens against StubServer, then places a call
 * through VideoActivity and the SDK. The server starts once per class, and each test resets the
 * server's state and logs in through MainActivityTest.login. tearDown settles pending work, logs
 * out of the VoIP service and empties Cache and the consult message cache, so no session or
 * message reaches the next test. Screens are chained by reading the intent a click started and
 * building the next activity from it. voipLogin brings the VoIP account online before the call
 * screen is opened, and every wait goes through MainActivityTest.waitFor.
 */
package com.syvovio.health.video;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.ConsultHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The video consult's detail screen, opened from the consult history, and the call it starts (the call itself: VoipCallTest). */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class VideoConsultJobsTest {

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
        EcLoginManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoConsultDetailShowsStateAndStartsCallToDoctor() throws Exception {
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        // The list is ready when it holds its header and footer rows plus exactly four consult
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 4 + list.getFooterViewsCount());
        // The fourth row after the headers is the video consult; performItemClick needs both the
        // row's view and its adapter position.
        int video = list.getHeaderViewsCount() + 3;
        list.performItemClick(list.getAdapter().getView(video, null, list), video, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());

        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
        // The detail loads after the screen opens, so the other fields are read only once the
        // status text has arrived.
        waitFor(() -> "待咨询".equals(text(detail, R.id.tv_status_1)));
        assertEquals("李明", text(detail, R.id.tv_doctor_name));
        assertEquals("张三", text(detail, R.id.tv_user_name));
        LinearLayout calls = detail.findViewById(R.id.layout_4);
        // The first row in layout_4 records the purchase, and its second child holds that text.
        assertEquals("已购买视频咨询", ((TextView) ((LinearLayout) calls.getChildAt(0)).getChildAt(1)).getText().toString());

        // The doctor's duty schedule, stepped back to Monday, lists his two hours.
        detail.findViewById(R.id.schedule).performClick();
        Dialog schedule = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 7; i++) {
            schedule.findViewById(R.id.arrow_left).performClick();
        }
        // The day title sits beside the recycler in the same parent, so it is found through the
        // recycler's parent.
        android.support.v7.widget.RecyclerView hours = schedule.findViewById(R.id.content_view);
        TextView day = ((View) hours.getParent()).findViewById(R.id.title);
        assertEquals(true, day.getText().toString().endsWith("周一"));
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertEquals(2, hours.getAdapter().getItemCount());
        schedule.dismiss();

        detail.findViewById(R.id.bt_press).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), call.getComponent().getClassName());
        // The call intent carries the doctor's VoIP number and name under the con.yuntongxun keys,
        // and the consult's record id 4 under the app's own key.
        assertEquals("doc1", call.getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER"));
        assertEquals("李明", call.getStringExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME"));
        assertEquals(4, call.getIntExtra("com.syvovio.EXTRA_RECORD_ID", -1));

        // Logged in to the VoIP service as the app logs in, the call screen checks the doctor is on duty and calls.
        voipLogin();
        // The SDK refuses a call placed within 2 s of the last one (170020), such as another test's.
        Thread.sleep(2100);
        // The device has a front camera (the call screen asks for camera access without one).
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class, call).setup().get();
        // On the mobile network the screen asks first; the user goes on.
        Dialog mobile = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.gprs_tip), text(mobile, R.id.content));
        mobile.findViewById(R.id.ok).performClick();
        // callId is set only after the dialog is confirmed and the call is placed, and an empty
        // value still counts as not yet placed.
        waitFor(() -> screen.callId != null && !screen.callId.isEmpty());
        // The doctor's client answers: the timer runs in place of the status line.
        waitFor(() -> screen.findViewById(R.id.call_status).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.timer).getVisibility());
        // The user hangs up after a while: the call is kept with the consult, its length too.
        Thread.sleep(1100);
        // Waiting for isHoldingCall to turn false confirms the release before the detail is
        // reopened.
        PhoneScreen.tap(screen.findViewById(R.id.btn_hangout));
        waitFor(() -> !VoipCallManager.getInstance().isHoldingCall());
        // A new detail built from the same intent reloads the consult, and a second row in
        // layout_4 shows the call has been recorded.
        VideoDetailActivity again = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
        waitFor(() -> ((LinearLayout) again.findViewById(R.id.layout_4)).getChildCount() == 2);
        String row = ((TextView) ((LinearLayout) ((LinearLayout) again.findViewById(R.id.layout_4)).getChildAt(1)).getChildAt(1)).getText().toString();
        // The row must give the call's length in whole seconds; the exact number depends on timing
        // and so is matched by pattern.
        assertEquals(true, row.matches("发起视频咨询,视频时长:\\d+秒"));
    }

    @Test
    public void callNotificationOpensTheCallScreenAgain() throws Exception {
        voipLogin();
        Intent call = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NAME", "李明").putExtra("con.yuntongxun.ecdemo.VoIP_CALL_NUMBER", "doc1")
                .putExtra("con.yuntongxun.ecdemo.VoIP_OUTGOING_CALL", true).putExtra("com.syvovio.EXTRA_RECORD_ID", 4);
        // Pausing the call screen leaves the ongoing-call notification, id 1034, posted; its
        // content intent, replayed into a new activity, must show the hang-up button again.
        Robolectric.buildActivity(VideoActivity.class, call).setup().pause();
        Notification ongoing = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1034);
        VideoActivity again = Robolectric.buildActivity(VideoActivity.class, shadowOf(ongoing.contentIntent).getSavedIntent()).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_hangout).getVisibility());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Logs in to the VoIP service as the app does. */
    private static void voipLogin() throws Exception {
        // A one-element array lets the callback raise the flag; a failed login leaves it false, so
        // the wait does not end on a failure.
        boolean[] online = new boolean[1];
        EcLoginManager.getInstance(RuntimeEnvironment.getApplication()).login("ytx1", new EcLoginManager.EcLoginCallback() {
            @Override
            public void ecLoginSuccess(String account) {
                online[0] = true;
            }

            @Override
            public void ecLoginFailed() {
            }
        });
        waitFor(() -> online[0]);
    }
}
