/*
 * Drives the chat with a pack's doctor under Robolectric and plays the doctor through the im
 * helper: it logs the doctor in for a token, polls that token for what the app sent, and sends
 * replies as the doctor. openChat walks from the order list to the chat and stores the doctor's
 * token in the doctor field, which doctorReceives and doctorSays then use, so openChat must run
 * first. The local waitFor, settle and shows pump the main looper and lay out the screen between
 * checks, and shows matches text only in views actually on screen. setUp and tearDown log the IM
 * SDK out and reset the AppState chat flags, so no IM session carries over into another test.
 */
package com.pelletia.smarthome.chat.activity;

import static com.pelletia.smarthome.PelletiaScreens.contains;
import static com.pelletia.smarthome.PelletiaScreens.follow;
import static com.pelletia.smarthome.PelletiaScreens.open;
import static com.syvovio.health.chat.ChatJobsTest.im;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.Activity.Consultation_Vip_Doctor_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ManageOrder_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ManageOrder_OrderDetail_Activity;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Chat with a private doctor, opened from the doctor's page (reached from 我的订单) once the consult is open: the
 * user's texts reach the doctor's IM client with the consult's tty, the doctor's replies show; an empty text is not sent.
 * A voice message held for a second reaches the doctor, and 键盘 brings the text input back.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DoctorChatJobsTest {

    /**
     * The doctor's IM token; openChat sets it, and the poll and send calls use it.
     */
    private String doctor;

    @Before
    public void setUp() throws Exception {
        PelletiaScreens.loggedIn("13800138000", "abc123");
        // a fresh process: no IM account left logged in by an earlier test (whose late login may still be landing)
        Thread.sleep(300);
        EMChatManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        PelletiaScreens.loggedOut();
        // These static flags outlive the activity, so they are reset here by hand.
        AppState.isChatLogin = false;
        AppState.isEmChatEnabled = false;
        EMChatManager.getInstance().logout();
    }

    @Test
    public void textsGoBothWaysAndAnEmptyOneIsNotSent() throws Exception {
        ChatActivity chat = openChat();
        // The chat's title must show the doctor of the pack opened in openChat.
        assertEquals("张医生", ((TextView) chat.findViewById(R.id.nick)).getText().toString());

        say(chat, "医生您好，我头疼三天了");
        JSONObject got = doctorReceives();
        assertEquals("医生您好，我头疼三天了", got.getJSONObject("body").getString("text"));
        // Every text sent from this chat carries the consult's tty "t1" and the user's name as
        // attributes.
        assertEquals("t1", got.getJSONObject("attributes").getString("tty"));
        assertEquals("张三", got.getJSONObject("attributes").getString("fromname"));
        doctorSays("有没有发烧？");
        waitFor(() -> shows(chat.messageList, "有没有发烧？"));

        say(chat, "没有发烧");
        assertEquals("没有发烧", doctorReceives().getJSONObject("body").getString("text"));
        doctorSays("注意休息，多喝水");
        waitFor(() -> shows(chat.messageList, "注意休息，多喝水"));
        // Four messages: two sent by the user and two replies from the doctor.
        assertEquals(4, chat.adapter.getCount());

        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("");
        settle();
        // With the input empty, the send area is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.health_tty_chat_send_area).getVisibility());
        // A click on the hidden area must add nothing, so the count stays at 4.
        chat.findViewById(R.id.health_tty_chat_send_area).performClick();
        settle();
        assertEquals(4, chat.adapter.getCount());
        // Waits 600 ms so that a late send would have reached the doctor, then expects the
        // doctor's poll to find no message.
        Thread.sleep(600);
        assertEquals(0, messages(im("poll", "token=" + doctor)).size());
    }

    @Test
    public void aVoiceMessageReachesTheDoctorAndTheKeyboardComesBack() throws Exception {
        ChatActivity chat = openChat();
        button(chat, R.string.pstart_chat_voice).performClick();
        View speak = chat.findViewById(R.id.health_btn_press_to_speak);
        long down = SystemClock.uptimeMillis();
        // The press starts recording. The release below, 1100 ms later by event time after a real
        // wait just as long, ends it and sends the voice message.
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // what the microphone would have written by now (the shadow recorder writes no file)
        Files.write(new File(chat.voiceRecorder.getVoiceFilePath()).toPath(), "#!AMR\n".getBytes());
        Thread.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        // The doctor's client must receive a message of type "VOICE".
        assertEquals("VOICE", doctorReceives().getString("type"));

        // The keyboard button must bring the text row back and hide the press-to-speak button,
        // after which a text can be sent as before.
        button(chat, R.string.pstart_chat_keyboard).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_input).getVisibility());
        assertEquals(View.GONE, speak.getVisibility());
        say(chat, "还有点咳嗽");
    }

    /** The chat with the pack's doctor: 我的订单 → the pack in use → its doctor → 在线咨询. */
    private ChatActivity openChat() throws Exception {
        // The doctor logs in first so that his token exists before the app sends anything.
        doctor = im("login", "username=zhangys&password=docpw").getJSONObject("data").getString("token");
        PersonalCenter_ManageOrder_Activity orders = open(PersonalCenter_ManageOrder_Activity.class, new Intent());
        // The order list must show the pack in use before row 0 is tapped.
        waitFor(() -> contains(orders.getWindow().getDecorView(), "孕期健康服务包  使用中"));
        ((ListView) orders.findViewById(R.id.manage_order_listview)).performItemClick(null, 0, 0);
        // The tap starts the order detail asynchronously, so the test waits for the started
        // intent.
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        Activity detail = follow(orders, PersonalCenter_ManageOrder_OrderDetail_Activity.class);
        detail.findViewById(R.id.doctor_layout_id).performClick();
        Activity page = follow(detail, Consultation_Vip_Doctor_Activity.class);
        // The doctor's page counts as loaded once the hospital name shows.
        waitFor(() -> contains(page.getWindow().getDecorView(), "市第一人民医院"));
        page.findViewById(R.id.consultation_vip_doctor_chat_layout).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        ChatActivity chat = follow(page, ChatActivity.class);
        settle();
        return chat;
    }

    /** The shown button of the input bar with this label. */
    private static View button(ChatActivity chat, int label) {
        // Looks only at direct children of the input bar and skips hidden ones, so of a pair of
        // toggling buttons only the one on screen is returned. If no label matches, it throws an
        // AssertionError.
        ViewGroup bar = (ViewGroup) chat.findViewById(R.id.rl_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View child = bar.getChildAt(i);
            if (child.isShown() && child instanceof TextView && chat.getString(label).contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        throw new AssertionError("no " + chat.getString(label));
    }

    private static void say(ChatActivity chat, String text) throws Exception {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        settle();
        // The send area appears only once the input holds text, so its being visible is checked
        // before the click.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.health_tty_chat_send_area).getVisibility());
        chat.findViewById(R.id.health_tty_chat_send_area).performClick();
        waitFor(() -> shows(chat.messageList, text));
        // A sent message clears the input.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());
    }

    /** The next text the doctor's client gets. */
    private JSONObject doctorReceives() throws Exception {
        // Polls up to 250 times with 20 ms sleeps, about 5 s, and returns only the first message
        // found.
        for (int i = 0; i < 250; i++) {
            List<JSONObject> got = messages(im("poll", "token=" + doctor));
            if (!got.isEmpty()) {
                return got.get(0);
            }
            Thread.sleep(20);
            settle();
        }
        throw new AssertionError("the doctor got nothing");
    }

    /**
     * Keeps only the items of kind "msg" and unwraps their message; when the poll has no data
     * array, it returns an empty list.
     */
    private static List<JSONObject> messages(JSONObject poll) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray items = poll.getJSONArray("data");
        for (int i = 0; items != null && i < items.size(); i++) {
            if ("msg".equals(items.getJSONObject(i).getString("kind"))) {
                found.add(items.getJSONObject(i).getJSONObject("message"));
            }
        }
        return found;
    }

    /** The doctor's client sends a text to the user. */
    private void doctorSays(String text) throws Exception {
        // nanoTime keeps each msgId distinct. "to" is "1", the user, and the tty matches the
        // consult's "t1" so that the reply lands in this chat.
        JSONObject message = new JSONObject().fluentPut("msgId", "d" + System.nanoTime()).fluentPut("to", "1")
                .fluentPut("type", "TXT").fluentPut("chatType", "Chat").fluentPut("msgTime", System.currentTimeMillis())
                .fluentPut("attributes", new JSONObject().fluentPut("tty", "t1"))
                .fluentPut("body", new JSONObject().fluentPut("text", text));
        // The message JSON is URL-encoded because it travels as a form parameter.
        im("send", "token=" + doctor + "&message=" + URLEncoder.encode(message.toJSONString(), "UTF-8"));
    }

    /**
     * Runs the queued main-thread work, then lays out the screen, so later checks see views that
     * are both updated and measured.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
    }

    /**
     * Retries up to 500 times at 20 ms, about 10 s. The final assert makes a timeout fail the test
     * instead of letting it go on.
     */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A hidden view fails at once, so text inside a hidden subtree never counts as shown.
     */
    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
