/*
 * Robolectric tests of the consult chat. Each test logs the user into the app and the IM SDK, logs
 * doc1 in through the server's im/ form endpoints, and opens ChatActivity from the consult history
 * with ChatService's binder supplied by hand. The doctor's side is plain HTTP: im() and post()
 * send form POSTs and assert code 0, doctorSends builds a message JSON for tw1, and doctorUploads
 * sends a multipart file. Tests then wait for the chat's message adapter, its views or the
 * notifications to show what went either way. The server starts once per class and is reset before
 * each test; tearDown destroys the opened chats, logs IM out and clears the caches, so nothing
 * carries over.
 */
package com.syvovio.health.chat;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.ConsultHistoryActivity;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.message.MessageCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Chat with the doctor of a consult, opened from the consult history; the doctor's side talks to the server's im/ endpoints. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatJobsTest {

    /** The doctor's IM login. */
    private String doctor;
    /** The chat screens the test opened: destroyed after it, so that their send-progress timers post nothing into the next test. */
    private final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    /**
     * Started once for the class; the per-test reset below keeps its data fresh.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Server state is reset before each test, so counts such as the four consults in the
        // history hold in every test.
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        // Each chat goes through pause, stop and destroy in lifecycle order; a test that destroys
        // its own chat removes it from the list first, so none is destroyed twice.
        chats.forEach(chat -> chat.pause().stop().destroy());
        // Work the teardown posted runs before the IM session and caches are cleared.
        MainActivityTest.settle();
        // The IM session, the cached user and the cached consult messages are per-process
        // singletons, so they are cleared for the next test.
        EMChatManager.getInstance().logout();
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    public void textGoesToDoctorAndDoctorsReplyShows() throws Exception {
        ChatActivity chat = openConsultChat();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("hello");
        chat.findViewById(R.id.btn_send).performClick();
        // The sent message is in the adapter at once; its status turns SUCCESS only after the
        // server took it, which the next wait checks.
        JSONObject sent = last(chat.messageAdapter);
        assertEquals("hello", sent.getString("text"));
        waitFor(() -> last(chat.messageAdapter).getString("status").equals(EMMessage.Status.SUCCESS.name()));
        // The doctor's poll returns queued events of several kinds; only "msg" entries are
        // messages, and the loop keeps the last one, the text just sent.
        JSONArray inbox = im("poll", "token=" + doctor).getJSONArray("data");
        JSONObject got = null;
        for (int i = 0; i < inbox.size(); i++) {
            if ("msg".equals(inbox.getJSONObject(i).getString("kind"))) {
                got = inbox.getJSONObject(i).getJSONObject("message");
            }
        }
        // The chat tags each outgoing message with the consult's session s1 as an attribute.
        assertEquals("s1", got.getJSONObject("attributes").getString("sessionId"));
        assertEquals("hello", got.getJSONObject("body").getString("text"));

        // Replies carry sessionId s1, so they land in this consult's chat.
        doctorSays("请多喝水", new JSONObject().fluentPut("sessionId", "s1"));
        waitFor(() -> "请多喝水".equals(last(chat.messageAdapter).getString("text")));
        ListView list = chat.findViewById(R.id.list);
        // The row is built from the adapter, not taken from the ListView's children, so the check
        // does not depend on what is laid out.
        View row = chat.messageAdapter.getView(chat.messageAdapter.getCount() - 1, null, list);
        assertEquals("请多喝水", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());

        // A voice reply played in the chat stops when the user leaves the chat (Home).
        doctorSends("VOICE", new JSONObject().fluentPut("remoteUrl", doctorUploads("reply.amr")).fluentPut("length", 3),
                new JSONObject().fluentPut("sessionId", "s1"));
        // The local file of the voice message is used next, so the wait needs the SUCCESS status
        // as well as the row's type.
        waitFor(() -> chat.messageAdapter.getItem(chat.messageAdapter.getCount() - 1).getType() == EMMessage.Type.VOICE
                && chat.messageAdapter.getItem(chat.messageAdapter.getCount() - 1).status == EMMessage.Status.SUCCESS);
        int voice = chat.messageAdapter.getCount() - 1;
        // ShadowMediaPlayer plays only sources it has info for; the local file is registered with
        // a 60 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(((VoiceMessageBody) chat.messageAdapter.getItem(voice).getBody())
                .getLocalUrl()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Tapping the voice icon of a freshly built row starts playback;
        // VoiceMessagePlayer.current then holds the player.
        chat.messageAdapter.getView(voice, null, list).findViewById(R.id.iv_voice).performClick();
        MediaPlayer player = VoiceMessagePlayer.current.mediaPlayer;
        assertTrue(player.isPlaying());
        // Pausing the controller is what Home does to the chat; the player must then be released,
        // which the shadow reports as END.
        chats.get(0).pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void doctorClosesConsultThenUserRatesDoctor() throws Exception {
        ChatActivity chat = openConsultChat();
        // The input bar shows while the consult is open.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.rl_bottom).getVisibility());
        // message_display_tag 1 marks the doctor's closing message; after it the chat hides the
        // input bar and shows the rating tip.
        doctorSays("本次咨询已结束", new JSONObject().fluentPut("sessionId", "s1").fluentPut("message_display_tag", 1));
        waitFor(() -> chat.findViewById(R.id.rl_bottom).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.comment_tip).getVisibility());

        chat.findViewById(R.id.comment_tip).performClick();
        // The rating dialog is the latest dialog shown.
        Dialog rate = ShadowDialog.getLatestDialog();
        ((EditText) rate.findViewById(R.id.comment_content_txt)).setText("很耐心");
        // Submitted with no star picked, the rating asks for one and sends nothing.
        rate.findViewById(R.id.ok).performClick();
        assertEquals(chat.getString(R.string.src_select_comment_score), ShadowToast.getTextOfLatestToast());
        // The steps after keep using the same dialog reference, so the comment typed earlier is
        // still in it.
        chat.findViewById(R.id.comment_tip).performClick();
        ((RatingBar) rate.findViewById(R.id.comment_score_bar)).setRating(4);
        // Four stars and the comment are sent; the chat then shows its doctor-comment block with
        // them.
        rate.findViewById(R.id.ok).performClick();
        waitFor(() -> chat.findViewById(R.id.doctor_comment_item).getVisibility() == View.VISIBLE);
        assertEquals("很耐心", ((TextView) chat.findViewById(R.id.comment_content)).getText().toString());
        // Ratings are floats, so they are compared within 0.01.
        assertEquals(4f, ((RatingBar) chat.findViewById(R.id.comment_score)).getRating(), 0.01f);

        // The server keeps the rating: the consult opened again from the history shows it.
        ChatActivity again = chatFromHistory();
        waitFor(() -> "很耐心".equals(((TextView) again.findViewById(R.id.comment_content)).getText().toString()));
        // The closed consult keeps its input bar hidden when reopened.
        assertEquals(View.GONE, again.findViewById(R.id.rl_bottom).getVisibility());
    }

    @Test
    public void doctorsReplyInTheBackgroundIsNotifiedAndItsChatOpensFromTheMessageCentre() throws Exception {
        // App and IM login only; no chat screen is opened here.
        imLogin();
        // The app runs in the background and has not listed its consults since it started.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo();
        app.processName = RuntimeEnvironment.getApplication().getPackageName();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.List.of(app));
        // As in a fresh process, no chat screen of an earlier test is open.
        ChatManager.getInstance().getActivityList().clear();
        doctorSays("请按时服药", new JSONObject().fluentPut("sessionId", "s1").fluentPut("recordId", 1).fluentPut("type", "TW"));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pass also moves the main looper clock on by 200 ms, so delayed posts run as well as
        // due ones; exactly one notification is expected.
        waitFor(() -> {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            return shadowOf(notifications).size() == 1;
        });
        // The notification's PendingIntent is read back through its shadow to get the intent it
        // would start.
        Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MessageCenterActivity.class.getName(), open.getComponent().getClassName());

        // The centre lists the consult first, with the reply and its unread mark; the row opens its chat.
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, open).setup().get();
        ListView sessions = centre.findViewById(R.id.message_list);
        // Waits for at least one row beyond the headers and footers.
        waitFor(() -> sessions.getAdapter().getCount() > sessions.getHeaderViewsCount() + sessions.getFooterViewsCount());
        int first = sessions.getHeaderViewsCount();
        // getChildAt counts from the first visible position, so the adapter position is shifted by
        // it to reach the laid-out row.
        View row = sessions.getChildAt(first - sessions.getFirstVisiblePosition());
        assertEquals("李明", ((TextView) row.findViewById(R.id.message_name)).getText().toString());
        assertEquals("请按时服药", ((TextView) row.findViewById(R.id.message_content)).getText().toString());
        // Unread count 1: the one reply.
        assertEquals("1", ((TextView) row.findViewById(R.id.message_unread)).getText().toString());
        // Clicking the row starts the chat with the consult item in extra "data".
        sessions.performItemClick(row, first, 0);
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1", ((ConsultItem) chat.getSerializableExtra("data")).getSession());
    }

    @Test
    public void pictureFromTheGalleryGoesToDoctorAndOpensFullSize() throws Exception {
        ChatActivity chat = openConsultChat();
        // The history synced first, so that the picture stays the last row.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // A real 40×40 JPEG in the cache directory, so the chat has a picture file it can decode
        // and send.
        File picture = new File(chat.getCacheDir(), "pic.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picture button starts a picker for a result; the result carries the file Uri as its
        // data, as a gallery would.
        chat.findViewById(R.id.btn_picture).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picture row's index is taken right after the result; SUCCESS on it marks the upload
        // done.
        int sent = chat.messageAdapter.getCount() - 1;
        waitFor(() -> chat.messageAdapter.getItem(sent).status == EMMessage.Status.SUCCESS);
        // The doctor's poll must hold an IMAGE message, matched on the JSON text.
        assertTrue(im("poll", "token=" + doctor).toJSONString().contains("\"type\":\"IMAGE\""));

        ListView list = chat.findViewById(R.id.list);
        // Child index is the adapter position minus the first visible position; the row must be
        // laid out to be tapped.
        list.getChildAt(sent - list.getFirstVisiblePosition()).findViewById(R.id.iv_sendPicture).performClick();
        // The full-size viewer is built from the intent that the tap started.
        ChatShowFullScaleImage full = Robolectric.buildActivity(ChatShowFullScaleImage.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ImageView) full.findViewById(R.id.image)).getDrawable() != null);
        // Once the image is shown, the local loading spinner is hidden.
        assertEquals(false, full.findViewById(R.id.pb_load_local).isShown());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replyReadInTheChatBackFromTheGalleryLeavesNoUnreadBadge() throws Exception {
        imLogin();
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // Drains every intent MainActivity started at launch; getNextStartedActivity takes one per
        // call, so the empty loop ends when none are left.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the chat's.
        }
        ChatActivity chat = chatFromHistory();
        // chatFromHistory adds its controller last; it is kept to drive the chat's lifecycle by
        // hand.
        ActivityController<ChatActivity> chatScreen = chats.get(chats.size() - 1);
        // The start screen is paused and stopped, as it would be under the chat.
        mainScreen.pause().stop();
        // The chat goes under the gallery and comes back with no picture chosen.
        PhoneScreen.layOut();
        PhoneScreen.tap(chat.findViewById(R.id.btn_more));
        PhoneScreen.tap(chat.findViewById(R.id.btn_picture));
        Intent gallery = shadowOf(chat).getNextStartedActivity();
        // The chat stops under the gallery, gets the canceled result with no data, then restarts,
        // starts and resumes: the full way back.
        chatScreen.pause().stop();
        shadowOf(chat).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        chatScreen.restart().start().resume();
        doctorSays("记得复查", new JSONObject().fluentPut("sessionId", "s1").fluentPut("recordId", 1));
        // The count check comes first, so last() never reads index -1 of an empty adapter.
        waitFor(() -> chat.messageAdapter.getCount() > 0 && "记得复查".equals(last(chat.messageAdapter).getString("text")));
        // A further 1.5 s of wall clock passes with waitFor running, so work the reply set off
        // after showing has time to finish before the chat is left.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);

        // The reply was read in the open chat: back on the start screen (shown before the chat stops), no unread badge.
        PhoneScreen.tap(chat.findViewById(R.id.titlebar_left_view));
        chatScreen.pause();
        mainScreen.restart().start().resume();
        waitFor(() -> true);
        // Taken out of chats so tearDown does not destroy it a second time.
        chats.remove(chatScreen);
        chatScreen.stop().destroy();
        MainActivityTest.settle();
        // The reply was read in the chat, so the unread badge must be gone.
        assertEquals(View.GONE, main.findViewById(R.id.main_unread_badge).getVisibility());
    }

    /** Logs the user in (app and IM) and the doctor's IM client, then opens the text consult with doc1 from the history. */
    private ChatActivity openConsultChat() throws Exception {
        imLogin();
        return chatFromHistory();
    }

    /** Logs the user in (app and IM) and the doctor's IM client. */
    private void imLogin() throws Exception {
        // App login first, then the user's IM login as tw1; onError does nothing, so a failed IM
        // login shows as a wait timeout.
        login();
        boolean[] imIn = new boolean[1];
        EMChatManager.getInstance().login("tw1", "5f4dcc3b", new EMCallBack() {
            @Override
            public void onSuccess() {
                imIn[0] = true;
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        waitFor(() -> imIn[0]);
        // doc1 logs in through the im/login form; the token it gets identifies the doctor in every
        // later im call.
        doctor = im("login", "username=doc1&password=docpw").getJSONObject("data").getString("token");
    }

    /** Opens the text consult with doc1 from the consult history. */
    private ChatActivity chatFromHistory() throws Exception {
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView consults = history.findViewById(R.id.consult_list);
        // Waits for exactly four consults; headers + 2 is the third row, the text consult.
        waitFor(() -> consults.getAdapter() != null
                && consults.getAdapter().getCount() == consults.getHeaderViewsCount() + 4 + consults.getFooterViewsCount());
        int textConsult = consults.getHeaderViewsCount() + 2;
        // The click gets the row view the adapter builds, at its adapter position.
        consults.performItemClick(consults.getAdapter().getView(textConsult, null, consults), textConsult, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric binds no service by itself: the chat gets the binder of a ChatService that runs.
        Intent bind = new Intent(history, ChatService.class);
        // The service is created through its controller so that onBind returns a live binder; this
        // must be registered before the chat is built.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(ChatService.class, bind).create().get().onBind(bind));
        // The controller is kept in chats so tearDown can destroy it.
        chats.add(Robolectric.buildActivity(ChatActivity.class, open).setup());
        return chats.get(chats.size() - 1).get();
    }

    /** The doctor's client sends a text to the user. */
    private void doctorSays(String text, JSONObject attributes) throws Exception {
        doctorSends("TXT", new JSONObject().fluentPut("text", text), attributes);
    }

    /** The doctor's client sends a message of this type and body to the user. */
    private void doctorSends(String type, JSONObject body, JSONObject attributes) throws Exception {
        // msgId is made unique with nanoTime; "to" is the user's IM name tw1 and msgTime is the
        // current time.
        JSONObject message = new JSONObject().fluentPut("msgId", "d" + System.nanoTime()).fluentPut("to", "tw1").fluentPut("type", type)
                .fluentPut("chatType", "Chat").fluentPut("msgTime", System.currentTimeMillis()).fluentPut("attributes", attributes)
                .fluentPut("body", body);
        // The JSON is URL-encoded as the form's message field.
        im("send", "token=" + doctor + "&message=" + URLEncoder.encode(message.toJSONString(), "UTF-8"));
    }

    /** The doctor's client uploads a recording under this name, as its IM client does; gives the recording's URL. */
    private String doctorUploads(String name) throws IOException {
        // Token and file name go in the query; the body is a hand-built multipart with boundary
        // "b" whose file part is a few bytes of AMR header.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://download.healthapp.example/im-service/rest/im/upload?token="
                + doctor + "&filename=" + name).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n#!AMR\n\r\n--b--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = conn.getInputStream()) {
            // The remoteUrl in the answer's data is what the voice message body points at.
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data").getString("remoteUrl");
        }
    }

    /** The last message of the chat as the app keeps it. */
    private static JSONObject last(MessageSender adapter) {
        // The body is cast to a text body, so the last message must be a text message when this is
        // called.
        EMMessage m = adapter.getItem(adapter.getCount() - 1);
        return new JSONObject().fluentPut("status", m.status.name())
                .fluentPut("text", ((com.easemob.chat.TextMessageBody) m.getBody()).getMessage());
    }

    /** What the doctor's IM client does: a form POST to the server's im/ endpoints. */
    public static JSONObject im(String op, String form) {
        return post("http://download.healthapp.example/im-service/rest/im/" + op, form);
    }

    /** A form POST to the stand-in server, as the other side of a job (a doctor's client, a console) sends it. */
    public static JSONObject post(String url, String form) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                JSONObject answer = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                // Any code other than 0 fails the test, with the whole answer as the message.
                assertEquals(answer.toJSONString(), 0, answer.getIntValue("code"));
                return answer;
            }
        } catch (IOException e) {
            // The IOException is wrapped unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
