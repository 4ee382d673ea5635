/*
 * Drives the family-doctor screens end to end under Robolectric, checking what each screen shows
 * and which screen a tap starts. Each test first calls server, then builds screens with
 * buildActivity(...).setup() and polls with waitFor until the asynchronous answers reach the
 * views. Started screens are read from the shadow's queue with getNextStartedActivity, which hands
 * out each started intent once, so every assertion checks exactly one start. The two signed-user
 * tests log in through LoginActivity and log out of EMChatManager at the end.
 */
package com.syvovio.health.familydoctor;

import static com.syvovio.health.appointment.BookingTestSupport.next;
import static com.syvovio.health.appointment.BookingTestSupport.rows;
import static com.syvovio.health.appointment.BookingTestSupport.server;
import static com.syvovio.health.appointment.BookingTestSupport.tap;
import static com.syvovio.health.appointment.BookingTestSupport.text;
import static com.syvovio.health.appointment.BookingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.syvovio.health.MainActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Family doctor: the home with the nearest centre, the centres of the city, a team's doctor, an application to sign, a signed team's group chat and a chat with one of its doctors. */
@RunWith(RobolectricTestRunner.class)
public class FamilyDoctorJobsTest {

    /**
     * This test and the other two that tap laid-out views through PhoneScreen run at hdpi with
     * native graphics.
     */
    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeShowsTheNearestCentreAndInvitesToSign() throws Exception {
        server(true);
        // setup() runs create, start and resume, so the screen's loading begins here and the
        // checks below have to wait for it.
        FamilyDoctorMainActivity home = Robolectric.buildActivity(FamilyDoctorMainActivity.class).setup().get();
        waitFor(() -> "涪城区城厢社区卫生服务中心".equals(text(home, R.id.area_name)));
        // Once the centre's name has arrived, its distance is already set, so a plain assertion is
        // enough.
        assertEquals("440m", text(home, R.id.area_km));
        waitFor(() -> text(home, R.id.empty).equals(home.getString(R.string.init_sign_tips)));
        // The tips are shown once, and the block holding them opens the centres to sign with.
        ArrayList<View> tips = new ArrayList<>();
        // findViewsWithText collects every view in the window whose text contains the tips, so a
        // count of 1 shows they were not added twice.
        home.getWindow().getDecorView().findViewsWithText(tips, home.getString(R.string.init_sign_tips), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, tips.size());
        // Each tap pops its own intent from the queue, so the three assertions tie each of
        // click_look, more and area_container to the screen it starts.
        PhoneScreen.tap(home.findViewById(R.id.click_look));
        assertEquals(NearByCommunityListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        PhoneScreen.tap(home.findViewById(R.id.more));
        assertEquals(NearByCommunityListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        PhoneScreen.tap(home.findViewById(R.id.area_container));
        assertEquals(CommunityCenterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeOpenedAfterTheSessionExpiredOpensLoginOnce() throws Exception {
        server(true);
        // The server restarted: the user's session is gone.
        stubserver.StubServer.resetState();
        // The session was reset before the home is built, so its first requests already meet the
        // expired session.
        FamilyDoctorMainActivity home = Robolectric.buildActivity(FamilyDoctorMainActivity.class).setup().get();
        // Both the nearest centre and the signed team are answered 9997, each with its toast.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // The home closes itself as well as starting login; both toasts must be counted first so
        // that neither answer is still pending.
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // One login screen: back from it does not lead to a second one.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void centreOfTheCityLeadsToATeamDoctorAndTheApplicationIsPending() throws Exception {
        server(true);
        NearByCommunityListActivity centres = Robolectric.buildActivity(NearByCommunityListActivity.class).setup().get();
        ListView list = centres.findViewById(R.id.list);
        // rows is polled until both centres of the city are listed before any row is tapped.
        waitFor(() -> rows(list) == 2);
        tap(list, 0);
        CommunityCenterActivity centre = next(centres, CommunityCenterActivity.class);
        ExpandableListView teams = centre.findViewById(R.id.family_doctor_lv);
        // The adapter is only set once the teams arrive, so it is checked for null before its
        // group count is read.
        waitFor(() -> teams != null && teams.getExpandableListAdapter() != null && teams.getExpandableListAdapter().getGroupCount() == 2);
        // The centre's services show as the plain text the tab sets.
        PhoneScreen.tap(centre.findViewById(R.id.service_content));
        ArrayList<View> services = new ArrayList<>();
        // findViewsWithText appends to the list on each try, so the search repeats until at least
        // one view matches and the first match is read.
        waitFor(() -> {
            centre.getWindow().getDecorView().findViewsWithText(services, "慢病随访", View.FIND_VIEWS_WITH_TEXT);
            return !services.isEmpty();
        });
        assertEquals("提供基本医疗、慢病随访和健康档案服务。", ((TextView) services.get(0)).getText().toString());
        PhoneScreen.tap(centre.findViewById(R.id.doctor_team));
        // Laying out first gives the list real children at real positions; otherwise getChildAt
        // would find nothing to tap.
        PhoneScreen.layOut();
        // The flat position of child 0 in group 0, minus the first visible position, gives its
        // index among the list's children. If the list starts at its top and group 0 is expanded,
        // the group row is 0 and the child is 1, so getChildAt(1) is tapped.
        PhoneScreen.tap(teams.getChildAt(teams.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)) - teams.getFirstVisiblePosition()));
        SignDoctorDetailActivity doctor = next(centre, SignDoctorDetailActivity.class);
        waitFor(() -> "周华".equals(text(doctor, R.id.consult_expert_name)));
        // Not signed yet: the button asks to sign, and the call and consult rows stay hidden.
        assertEquals(doctor.getString(R.string.title_apply_sign), text(doctor, R.id.sign_apply));
        assertTrue(!doctor.findViewById(R.id.dail_phone).isShown() && !doctor.findViewById(R.id.start_consult).isShown());

        // performClick is used on a screen that has not been laid out, so no PhoneScreen tap is
        // needed here.
        doctor.findViewById(R.id.sign_apply).performClick();
        SignDoctorActivity apply = next(doctor, SignDoctorActivity.class);
        // The name is filled in from the server's answer, so the form is ready once it reads 张三.
        waitFor(() -> "张三".equals(((EditText) apply.findViewById(R.id.et_name)).getText().toString()));
        // The agreement link opens the agreement's text.
        TextView link = apply.findViewById(R.id.sign_agreement);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        SignAgreementActivity agreement = next(apply, SignAgreementActivity.class);
        PhoneScreen.layOut();
        ArrayList<View> shown = new ArrayList<>();
        agreement.getWindow().getDecorView().findViewsWithText(shown, "家庭医生签约服务协议", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the agreement's title, and it is visible after the layout.
        assertTrue(shown.size() == 1 && shown.get(0).isShown());
        // The form is still alive after the agreement opened above it, so it is filled in
        // directly.
        type(apply, R.id.et_card_id, "110101198001010010");
        type(apply, R.id.et_home_address, "绵阳市涪城区临园路1号");
        apply.findViewById(R.id.year3).performClick();
        apply.findViewById(R.id.btn_sign_doctor).performClick();
        // The success toast is what marks the application as accepted; the checks below rely on
        // the server having stored it.
        waitFor(() -> apply.getString(R.string.apply_doctor_success).equals(ShadowToast.getTextOfLatestToast()));
        // The form opened again shows the 3年 the server kept, alone.
        SignDoctorActivity reopened = Robolectric.buildActivity(SignDoctorActivity.class, apply.getIntent()).setup().get();
        waitFor(() -> "张三".equals(((EditText) reopened.findViewById(R.id.et_name)).getText().toString()));
        assertTrue(((RadioButton) reopened.findViewById(R.id.year3)).isChecked() && !((RadioButton) reopened.findViewById(R.id.year1)).isChecked());

        // The doctor's page is rebuilt from its original intent; its button should now read the
        // waiting-for-check text instead of the apply text.
        SignDoctorDetailActivity again = Robolectric.buildActivity(SignDoctorDetailActivity.class, doctor.getIntent()).setup().get();
        waitFor(() -> again.getString(R.string.sign_wating_check_team).equals(text(again, R.id.sign_apply)));
        // A fresh home reads the signed team and its pending status from the server.
        FamilyDoctorMainActivity home = Robolectric.buildActivity(FamilyDoctorMainActivity.class).setup().get();
        waitFor(() -> "全科一团队".equals(text(home, R.id.sign_group_name)));
        assertEquals(home.getString(R.string.sign_wating_check), text(home, R.id.sign_status));
    }

    @Test
    public void doctorsPageBackFromAnotherDoctorsPageAppliesForItsOwnDoctor() throws Exception {
        server(true);
        // The controllers are kept so that the lifecycle can be driven by hand: the first page is
        // paused and stopped, as it would be when covered, and later restarted.
        ActivityController<SignDoctorDetailActivity> first = Robolectric.buildActivity(SignDoctorDetailActivity.class,
                new Intent().putExtra("EXTRA_TEAM_ID", 1).putExtra("EXTRA_DOCTOR_ID", 301)).setup();
        waitFor(() -> "周华".equals(text(first.get(), R.id.consult_expert_name)));
        first.pause().stop();
        // Another team's doctor opened on top, then closed.
        ActivityController<SignDoctorDetailActivity> second = Robolectric.buildActivity(SignDoctorDetailActivity.class,
                new Intent().putExtra("EXTRA_TEAM_ID", 2).putExtra("EXTRA_DOCTOR_ID", 303)).setup();
        waitFor(() -> "郑伟".equals(text(second.get(), R.id.consult_expert_name)));
        // The second page, for team 2 and doctor 303, is destroyed before the first one comes
        // back.
        second.pause().stop().destroy();
        // restart, start and resume replay the return to the first page; the apply intent must
        // still carry team 1 and doctor 301, not the values the second page loaded.
        first.restart().start().resume();
        PhoneScreen.layOut();
        PhoneScreen.tap(first.get().findViewById(R.id.sign_apply));
        Intent apply = shadowOf(first.get()).getNextStartedActivity();
        assertEquals(SignDoctorActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(1, apply.getIntExtra("EXTRA_TEAM_ID", 0));
        assertEquals(301, apply.getIntExtra("EXTRA_DOCTOR_ID", 0));
    }

    @Test
    public void advertLeadsToTheCentresOfTheCity() throws Exception {
        server(true);
        FamilyDoctorAdvertActivity advert = Robolectric.buildActivity(FamilyDoctorAdvertActivity.class).setup().get();
        // The advert's start_consult button opens the centres list, which then loads the same two
        // centres as the other tests.
        advert.findViewById(R.id.start_consult).performClick();
        NearByCommunityListActivity centres = next(advert, NearByCommunityListActivity.class);
        waitFor(() -> rows((ListView) centres.findViewById(R.id.list)) == 2);
    }

    @Test
    public void chosenCityListsItsCentres() throws Exception {
        server(true);
        NearByCommunityListActivity centres = Robolectric.buildActivity(NearByCommunityListActivity.class).setup().get();
        ListView list = centres.findViewById(R.id.list);
        waitFor(() -> rows(list) == 2);
        centres.findViewById(R.id.titlebar_right_layout).performClick();
        // The chooser's intent is kept: it builds CitySelectActivity and is handed back with the
        // result, as the request the result answers.
        Intent choose = shadowOf(centres).getNextStartedActivity();
        CitySelectActivity cities = Robolectric.buildActivity(CitySelectActivity.class, choose).setup().get();
        ListView cityList = cities.findViewById(R.id.list);
        waitFor(() -> rows(cityList) == 2);
        // Tapping the second city sets the result intent read below.
        tap(cityList, 1);
        // receiveResult delivers the chooser's result to the centres list as if the chooser had
        // finished, which triggers the reload for that city.
        shadowOf(centres).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        waitFor(() -> rows(list) == 1);
        // With header views the adapter puts the headers first, so the first centre sits at the
        // header count; with one header it is item 1.
        assertEquals("武侯区玉林社区卫生服务中心", ((NearbyCommunity) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchingTheRefreshingHeaderOfTheCentresOpensNothing() throws Exception {
        server(true);
        NearByCommunityListActivity centres = Robolectric.buildActivity(NearByCommunityListActivity.class).setup().get();
        ListView list = centres.findViewById(R.id.list);
        waitFor(() -> rows(list) == 2);
        // Pulled down, the list shows its refreshing header; a finger lands on it.
        PhoneScreen.drag(list, 400);
        PhoneScreen.tap(list.getChildAt(0));
        // A tap on the header must start nothing, so the queue stays empty.
        assertNull(shadowOf(centres).getNextStartedActivity());
        // The refresh ends with the same two centres, and a tap on data row 1 opens that centre.
        waitFor(() -> rows(list) == 2);
        tap(list, 1);
        // The centre is passed to the started screen as a serializable NearbyCommunity under
        // community_area.
        assertEquals("游仙区富乐社区卫生服务中心", ((NearbyCommunity) shadowOf(centres).getNextStartedActivity().getSerializableExtra("community_area")).getName());
    }

    @Test
    public void groupChatMembersOpenTheDoctorButNotTheUser() throws Exception {
        server(true);
        GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class,
                new Intent().putExtra("EXTRA_TEAM_ID", 1).putExtra("EXTRA_GROUP_CHAT_ID", "group-1")).setup().get();
        GridView grid = members.findViewById(R.id.grid_view);
        // The grid shows three members once the team is loaded.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Position 2, the user's own cell, starts nothing; position 0 opens doctor 301's page.
        grid.performItemClick(null, 2, 0);
        assertNull(shadowOf(members).getNextStartedActivity());
        grid.performItemClick(null, 0, 0);
        assertEquals(301, shadowOf(members).getNextStartedActivity().getIntExtra("EXTRA_DOCTOR_ID", 0));
    }

    @Test
    public void signedUserSeesTheTeamAndConsultsItInTheGroupChat() throws Exception {
        // Unlike the tests that call server(true) directly, the signed-user tests reach the server
        // through loginSigned, which calls server(false).
        loginSigned();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop body is empty on purpose: each call pops one queued intent, so the loop empties
        // the queue and next below sees only the family doctor's start.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the family doctor's.
        }
        main.findViewById(R.id.family_doctor).performClick();
        FamilyDoctorMainActivity home = next(main, FamilyDoctorMainActivity.class);
        waitFor(() -> rows((ListView) home.findViewById(R.id.list)) == 2);
        assertEquals("全科一团队", text(home, R.id.sign_group_name));

        home.findViewById(R.id.start_consult).performClick();
        ChatActivity chat = next(home, ChatActivity.class);
        assertEquals("全科一团队群", text(chat, R.id.titlebar_title_view));
        type(chat, R.id.et_sendmessage, "您好");
        chat.findViewById(R.id.btn_send).performClick();
        // The message is fetched right after sending, and the same object is polled until its
        // status turns to SUCCESS.
        EMMessage sent = EMChatManager.getInstance().getConversation("group-1").getLastMessage();
        waitFor(() -> sent.status == EMMessage.Status.SUCCESS);
        // The consult button stays visible on the home after a consultation has been sent.
        assertEquals(View.VISIBLE, home.findViewById(R.id.start_consult).getVisibility());
        home.findViewById(R.id.consult_service).performClick();
        // The fragment switch from consult_service is only queued until executePendingTransactions
        // runs, and the second fragment's view is read right after it.
        home.getSupportFragmentManager().executePendingTransactions();
        ListView consults = home.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.list);
        waitFor(() -> consults.getAdapter().getCount() > 0);
        // getView builds the first conversation's row, whose user name is the group's name rather
        // than a person's.
        assertEquals("全科一团队群", ((TextView) consults.getAdapter().getView(0, null, consults)
                .findViewById(R.id.consult_msg_username)).getText().toString());
        // EMChatManager is reached through getInstance, so its login is ended here to keep the
        // session out of the following tests.
        EMChatManager.getInstance().logout();
    }

    @Test
    public void signedUserWritesToATeamDoctorAndFindsTheChatAgain() throws Exception {
        loginSigned();
        SignDoctorDetailActivity doctor = Robolectric.buildActivity(SignDoctorDetailActivity.class,
                new Intent().putExtra("EXTRA_TEAM_ID", 1).putExtra("EXTRA_DOCTOR_ID", 301)).setup().get();
        waitFor(() -> "周华".equals(text(doctor, R.id.consult_expert_name)));
        doctor.findViewById(R.id.start_consult).performClick();
        ChatActivity chat = next(doctor, ChatActivity.class);
        type(chat, R.id.et_sendmessage, "周医生您好");
        chat.findViewById(R.id.btn_send).performClick();
        EMMessage sent = EMChatManager.getInstance().getConversation("fd301").getLastMessage();
        // The wait accepts FAIL too, so a failed send shows up in the assertion below.
        waitFor(() -> sent.status == EMMessage.Status.SUCCESS || sent.status == EMMessage.Status.FAIL);
        assertEquals(EMMessage.Status.SUCCESS, sent.status);
        // Back on the doctor's page, 开始咨询 again shows what was written.
        doctor.findViewById(R.id.start_consult).performClick();
        ChatActivity again = next(doctor, ChatActivity.class);
        // The chat reopened for the same doctor lists the one message sent above.
        assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
        EMChatManager.getInstance().logout();
    }

    /** Logs the signed user in through the login screen. */
    private static void loginSigned() throws Exception {
        // The login screen starts with an empty form; the name and password are typed straight in,
        // then submitted.
        server(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_name_et, "13800000001");
        type(login, R.id.login_password_et, "123123");
        login.findViewById(R.id.btn_login).performClick();
        // The IM login ends in the login-score dialog (or the screen closing when there is none).
        waitFor(() -> login.isFinishing() || login.getFragmentManager().findFragmentByTag("LOGIN_SCORE_TAG") != null);
    }

    /**
     * The text is set with setText, so no key events or focus changes are involved.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
