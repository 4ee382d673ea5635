/*
 * Covers the message centre and the question screens under Robolectric against StubServer; setUp
 * logs the user in and tearDown logs out. Lists load asynchronously, so each test waits on a field
 * the activity fills when its reply arrives (messageMaps, questionAdapter, chatHelper,
 * chatAdapter) before reading the screen. Pausing and resuming an ActivityController reloads a
 * list, which is how read markers and reply counts are checked a second time. Questions are also
 * submitted and listed directly through SoapClient, outside any screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.contains;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.dialogShows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Activity.Appointment_Management_Detail_Activity;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Message centre (P14): unread messages, read once listed; a clinic reminder leads to the appointment. Questions (P15):
 * a question's conversation, a follow-up, the length check; a long press cancels a question until the doctor replies.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        PersonalTestSupport.logIn();
    }

    @After
    public void tearDown() {
        PersonalTestSupport.logOut();
    }

    @Test
    public void messagesAreMarkedReadAndAClinicReminderOpensTheAppointment() throws Exception {
        ActivityController<PersonalCenter_message_center_Activity> controller =
                Robolectric.buildActivity(PersonalCenter_message_center_Activity.class).setup();
        PersonalCenter_message_center_Activity center = controller.get();
        // messageMaps stays null until the list reply has been parsed.
        waitUntil(() -> center.messageMaps != null);
        // On the first load, unread messages carry the [未读] prefix, and the total line counts both
        // messages.
        assertTrue(shows(center, "[未读] 明日门诊"));
        assertTrue(shows(center, "共2条消息"));
        // Listing the messages marks them read. The reload after resume must show the same title
        // without the prefix, and loading is waited on so the old rows are not read.
        controller.pause().resume();
        waitUntil(() -> !center.loading);
        assertTrue(shows(center, "明日门诊"));
        assertFalse(shows(center, "[未读]"));

        // The detail is built straight from extras. Reason 04 gives the clinic-reminder title
        // asserted below, and sourceId names the appointment to open.
        Intent open = new Intent().putExtra("reason", "04").putExtra("common", "明日门诊")
                .putExtra("time", "2015-03-01 09:00:00").putExtra("sourceId", "a1");
        PersonalCenter_Message_Center_Detail_Activity detail =
                Robolectric.buildActivity(PersonalCenter_Message_Center_Detail_Activity.class, open).setup().get();
        assertTrue(shows(detail, "门诊提醒"));
        detail.findViewById(R.id.curActionButton).performClick();
        Intent appointment = shadowOf(detail).getNextStartedActivity();
        assertEquals(Appointment_Management_Detail_Activity.class.getName(), appointment.getComponent().getClassName());
        // sourceId is passed on as the appointment's id extra.
        assertEquals("a1", appointment.getStringExtra("id"));
    }

    @Test
    public void questionConversationTakesAFollowUp() throws Exception {
        ActivityController<PersonalCenter_QuestionList_Activity> controller =
                Robolectric.buildActivity(PersonalCenter_QuestionList_Activity.class).setup();
        PersonalCenter_QuestionList_Activity questions = controller.get();
        waitUntil(() -> questions.questionAdapter != null);
        assertTrue(shows(questions, "孩子咳嗽一周了，需要拍胸片吗？"));
        assertTrue(shows(questions, "1条回复"));
        // getChildAt needs the rows to be laid out already; it returns null for a list with no
        // children.
        questions.questionListView.getChildAt(0).performClick();
        PersonalCenter_QuestionDetail_Activity detail = next(questions, PersonalCenter_QuestionDetail_Activity.class);
        waitUntil(() -> detail.chatHelper != null);
        assertTrue(shows(detail, "咳嗽超过一周建议来院拍胸片。"));

        // 151 characters exceeds the allowed length, so the send is refused with a toast and
        // nothing is posted.
        StringBuilder tooLong = new StringBuilder();
        for (int i = 0; i < 151; i++) {
            tooLong.append('问');
        }
        detail.inputEdit.setText(tooLong);
        detail.sendButton.performClick();
        assertEquals(detail.getString(R.string.personalcenter_questiondetail_exceedlimitation), ShadowToast.getTextOfLatestToast());
        detail.inputEdit.setText("拍片需要空腹吗？");
        detail.sendButton.performClick();
        // The conversation held the question and the doctor's reply, and the follow-up makes
        // three. A successful send also empties the input.
        waitUntil(() -> detail.chatMsgs.size() == 3);
        assertTrue(shows(detail, "拍片需要空腹吗？"));
        assertEquals("", detail.inputEdit.getText().toString());

        // Resuming reloads the list. The follow-up is the user's own message, so the reply count
        // stays at 1.
        controller.pause().resume();
        waitUntil(() -> !questions.loadingDialog.isShowing());
        assertTrue(shows(questions, "1条回复"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followUpsKeepTheInputOnTheScreenAndTheQuestionADragAway() throws Exception {
        PersonalCenter_QuestionList_Activity questions =
                Robolectric.buildActivity(PersonalCenter_QuestionList_Activity.class).setup().get();
        waitUntil(() -> questions.questionAdapter != null);
        PhoneScreen.tap(questions.questionListView.getChildAt(0));
        PersonalCenter_QuestionDetail_Activity detail = next(questions, PersonalCenter_QuestionDetail_Activity.class);
        waitUntil(() -> detail.chatHelper != null);
        for (int i = 1; i <= 2; i++) { // the input and 发送 stay on the screen as the conversation grows
            PhoneScreen.tap(detail.inputEdit);
            detail.inputEdit.setText("追问" + i);
            PhoneScreen.tap(detail.sendButton);
            // A local copy is needed because a lambda captures only effectively final values. On
            // the first pass it expects 3 messages, on the second 4.
            int messages = 2 + i;
            waitUntil(() -> detail.chatMsgs.size() == messages);
        }
        ListView conversation = PersonalCenter_QuestionDetail_Activity.chatList;
        // Four upward drags of 300 pixels bring the list to its end, where the last child holds
        // the second follow-up. Dragging back the same way returns the question to the top.
        for (int i = 0; i < 4; i++) { // the list scrolls to the last follow-up and back to the question
            PhoneScreen.drag(conversation, -300);
        }
        assertTrue(contains(conversation.getChildAt(conversation.getChildCount() - 1), "追问2"));
        for (int i = 0; i < 4; i++) {
            PhoneScreen.drag(conversation, 300);
        }
        assertTrue(contains(conversation.getChildAt(0), "孩子咳嗽一周了，需要拍胸片吗？"));
    }

    @Test
    public void aLongPressCancelsAQuestionOnlyBeforeTheDoctorReplies() throws Exception {
        // A second question, with no reply yet, is submitted directly for user 1. It lists at
        // index 1, below the replied question at index 0.
        SoapClient.call("submitQuestion", "1", "最近总是头晕，需要做什么检查？", "00", "30");
        PersonalCenter_QuestionList_Activity questions =
                Robolectric.buildActivity(PersonalCenter_QuestionList_Activity.class).setup().get();
        waitUntil(() -> questions.questionAdapter != null);
        questions.questionListView.getChildAt(1).performLongClick();
        assertTrue(dialogShows("最近总是头晕，需要做什么检查？"));
        // Confirming the dialog asks the server to cancel; the toast and the closed loading dialog
        // mark the reply.
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        waitUntil(() -> "问题已取消".equals(ShadowToast.getTextOfLatestToast()) && !questions.loadingDialog.isShowing());
        assertFalse(shows(questions, "最近总是头晕"));
        // The server's own list no longer contains the question, so the cancel reached the server
        // and not just the screen.
        assertFalse(SoapClient.call("questionListLoad", "1").contains("最近总是头晕"));

        // This question already has a reply, so the server refuses the cancel and the row stays.
        questions.questionListView.getChildAt(0).performLongClick();
        assertTrue(dialogShows("孩子咳嗽一周了，需要拍胸片吗？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        waitUntil(() -> "医生已回复，不能取消".equals(ShadowToast.getTextOfLatestToast()) && !questions.loadingDialog.isShowing());
        assertTrue(shows(questions, "孩子咳嗽一周了，需要拍胸片吗？"));
    }

    @Test
    public void graphicConsultationShowsItsConversation() throws Exception {
        // The consultation is chosen by the GraId extra; chatAdapter stays null until its
        // conversation has loaded.
        PersonalCenter_GranDetail_Activity detail = Robolectric.buildActivity(PersonalCenter_GranDetail_Activity.class,
                new Intent().putExtra("GraId", "g1")).setup().get();
        waitUntil(() -> detail.chatAdapter != null);
        assertTrue(shows(detail, "孕期饮食咨询"));
        assertTrue(shows(detail, "每天不超过一杯为宜。"));
    }
}
