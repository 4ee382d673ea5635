/*
 * Exercises MainActivity's four tabs and the screens they open, against StubServer's seeded data.
 * The server starts once per class and is reset before each test. Each test builds MainActivity
 * afresh, after login when it needs a user, and login stores the parsed User in Cache. Server
 * answers arrive on background threads and reach the main looper later, so waitFor repeatedly
 * idles the looper, lays screens out through PhoneScreen and polls a condition. tearDown calls
 * settle to drain and cancel what is still pending before clearing Cache and ConsultMessageCache,
 * so no user or unread count leaks into the next test.
 */
package com.syvovio.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.syvovio.health.appointment.AppointmentActivity;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.goutevaluation.MainGoutEvaluate;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.information.InforFragment;
import com.syvovio.health.message.MessageCenterActivity;
import com.syvovio.health.message.MessageListActivity;
import com.syvovio.health.monitor.BPMonitorActivity;
import com.syvovio.health.monitor.manual.GLUManualActivity;
import com.syvovio.health.user.LoginActivity;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The start screen and its four tabs against the stand-in server (seed: stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class; setUp only resets the server's state.
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Each test sees the seeded data again, whatever an earlier test changed on the server.
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        // settle runs before the caches are cleared, so an answer it still handles cannot write
        // into Cache after the reset.
        settle();
        Cache.getInstance().reset();
        // Unread counts stored by a test would otherwise still be counted in the next one.
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    /** Waits for the stand-in server's answers: they come on loopj's threads, then on the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // A 15-second deadline; a condition already true returns after the first idle and layout,
        // without sleeping.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Lists and pagers build their rows only when laid out, so layout follows each idle
            // before the condition is read.
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails the test with "timed out" once the deadline has passed and the condition is
            // still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Gives the loopj threads time to post the next answer before the looper is idled
            // again.
            Thread.sleep(20);
        }
    }

    /** Takes the answers still on their way (e.g. the start's update check) in this test, not in the next one's looper. */
    public static void settle() {
        // Ten rounds of a 30 ms sleep and an idle, about 300 ms in all, let answers already in
        // flight be posted and handled within this test.
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of dropping it; the loop still runs its
                // remaining rounds.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Whatever has not answered by then is cancelled for every RequestType, so its callback
        // does not reach a later test.
        HttpClientWrapper.cancel(RequestType.values());
    }

    /** Logs the seeded user in through the app's own login request (which keeps the session cookie). */
    public static void login() throws InterruptedException {
        // A one-element array lets the anonymous listener hand the reply to the waiting code; null
        // means no answer yet.
        final String[] reply = new String[1];
        UserModel userModel = new UserModel(RuntimeEnvironment.getApplication());
        userModel.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper wrapper) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper wrapper, Throwable e) {
                // A failure fills the reply too, so the wait below ends instead of timing out.
                reply[0] = "failed " + statusCode;
            }
        });
        // The password goes through CommonUtils.MD5 before the request; the remaining arguments
        // are fixed strings.
        userModel.login("13800000000", CommonUtils.MD5("123456"), "1.0", "f", "t", "v", "100000");
        waitFor(() -> reply[0] != null);
        // Stored in Cache, so screens built afterwards see a logged-in user; tests that need one
        // must call login before start.
        Cache.getInstance().setUser(JsonUtils.parseDataObjectValue(reply[0], User.class));
    }

    static MainActivity start() {
        // setup drives create, start and resume, so the returned activity is resumed and
        // PhoneScreen.layOut lays it out.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        // Returns the first attached fragment of the type, or null when none is attached, as for a
        // tab never opened.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.titlebar_title_view)).getText().toString();
    }

    @Test
    public void startsOnTheHomeTabAndSwitchesTabs() {
        MainActivity activity = start();
        assertEquals("首页", title(activity));
        MainFragment home = fragment(activity, MainFragment.class);
        assertTrue(home.isVisible());

        ((RadioButton) activity.findViewById(R.id.main_tab_mine)).performClick();
        // Idling runs the fragment transaction the tab click queued before the fragments are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", title(activity));
        // The same home instance is checked again after switching back, so tabs must hide and show
        // fragments rather than replace them.
        assertTrue(home.isHidden());
        assertTrue(fragment(activity, PersonalCenterFragment.class).isVisible());

        ((RadioButton) activity.findViewById(R.id.main_tab_home)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible());
        assertTrue(fragment(activity, PersonalCenterFragment.class).isHidden());
    }

    @Test
    public void unreadBadgeCountsMessagesOfTheLoggedInUser() throws Exception {
        MainActivity activity = start();
        TextView badge = (TextView) activity.findViewById(R.id.main_unread_badge);
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // Stored while nobody is logged in, so after the broadcast the badge must stay hidden.
        ConsultMessageCache.storeUnreadMessageCount("consult1", message);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("action_consult_data_change"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());

        login();
        // The same message is stored a second time after login; the expected count of 2 means the
        // store made while logged out is counted as well.
        ConsultMessageCache.storeUnreadMessageCount("consult1", message);
        // The login broadcast is what makes the activity refresh the badge here.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.syvovio.health.ACTION_USER_LOGIN"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void pushOfAnArticleOpensIt() {
        // IS_BAIDU with an infoId, as a push carries them, should open that article.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("IS_BAIDU", true).putExtra("infoId", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The start may queue other activities first, such as the update check's, so entries are
        // skipped until the article screen's; reaching the queue's end gives null and fails the
        // assertion below.
        while (opened != null && !InforContentActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(opened);
        // The id 3 given as infoId must arrive as INFOR_ID; 0 would mean the extra is absent.
        assertEquals(3, opened.getIntExtra("INFOR_ID", 0));
    }

    @Test
    public void homePageShowsTheServersAdvertsDoctorsWaresAndMyServices() throws Exception {
        login();
        MainActivity activity = start();
        MainFragment home = fragment(activity, MainFragment.class);
        // Both counts are waited for together, since either list may fill first.
        waitFor(() -> home.expertAdapter.getItemCount() > 0 && home.personalServiceAdapter.getCount() > 0);
        // The expected counts follow the server's seed: two recommended experts and one personal
        // service.
        assertEquals(2, home.expertAdapter.getItemCount());
        assertEquals(1, home.personalServiceAdapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.persnal_service).getVisibility());
        com.syvovio.health.view.SimpleImageBanner banner =
                (com.syvovio.health.view.SimpleImageBanner) activity.findViewById(R.id.advert_player);
        // The banner fills separately from the lists, so it gets its own wait.
        waitFor(() -> !banner.isEmpty());
        assertEquals("春季健康讲座", banner.getBannerSource(0).getName());
    }

    @Test
    public void informationTabListsTheArticlesOfEachTag() throws Exception {
        MainActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.main_tab_consult)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConsultFragment consult = fragment(activity, ConsultFragment.class);
        // Three tag buttons exist once the tag list has come from the server.
        waitFor(() -> consult.tabRadioGroup.getChildCount() == 3);
        assertEquals("慢病", ((RadioButton) consult.tabRadioGroup.getChildAt(0)).getText().toString());
        InforFragment first = consult.inforFragments.get(0);
        // The first tag's fragment is ready when its adapter holds the seed's three articles and
        // its banner has pages.
        waitFor(() -> first.adapter != null && first.adapter.getCount() == 3 && !first.banner.isEmpty());
        // Empties the started-activity queue so the next entry read can only come from the banner
        // tap.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the banner's.
        }
        // The tap touches the banner where it is drawn, so the banner's own touch handling has to
        // open the article with INFOR_ID 1.
        PhoneScreen.tap(first.banner);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("INFOR_ID", 0));

        ((RadioButton) consult.tabRadioGroup.getChildAt(1)).performClick();
        InforFragment second = consult.inforFragments.get(1);
        waitFor(() -> second.adapter != null && second.adapter.getCount() == 1);
        assertTrue(first.isHidden());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void articlesLoadAtTheListsEndAgainAfterAPullToRefresh() throws Exception {
        MainActivity activity = start();
        // Real touches are used here, as the drags below need the list laid out and drawn under
        // native graphics.
        PhoneScreen.tap(activity.findViewById(R.id.main_tab_consult));
        ConsultFragment consult = fragment(activity, ConsultFragment.class);
        waitFor(() -> consult.tabRadioGroup.getChildCount() == 3);
        PhoneScreen.tap(consult.tabRadioGroup.getChildAt(2));
        InforFragment drugs = consult.inforFragments.get(2);
        // 用药 holds 21 articles, 20 a page: a slow drag to the list's end loads the last one.
        waitFor(() -> drugs.adapter != null && drugs.adapter.getCount() == 20);
        // A negative dy moves the finger up, scrolling toward the list's end; dragToEnd drags once
        // more past it, which must load the next page.
        PhoneScreen.dragToEnd(drugs.listView, -400);
        waitFor(() -> drugs.adapter.getCount() == 21);
        // Pulled down at its top, the list starts again from the first page; at its end the last one loads again.
        PhoneScreen.dragToEnd(drugs.listView, 400);
        // The pull at the top replaces the two pages with the first page's 20.
        waitFor(() -> drugs.adapter.getCount() == 20);
        PhoneScreen.dragToEnd(drugs.listView, -400);
        waitFor(() -> drugs.adapter.getCount() == 21);
    }

    @Test
    public void leavingTheInformationTabStopsTheLastTagsBannerToo() throws Exception {
        MainActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.main_tab_consult)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConsultFragment consult = fragment(activity, ConsultFragment.class);
        waitFor(() -> consult.tabRadioGroup.getChildCount() == 3);
        ((RadioButton) consult.tabRadioGroup.getChildAt(2)).performClick();
        InforFragment last = consult.inforFragments.get(2);
        waitFor(() -> last.banner != null && !last.banner.isEmpty());

        ((RadioButton) activity.findViewById(R.id.main_tab_home)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The banner's page when the tab is left; after six seconds of looper time it must be
        // unchanged, which holds only if this tag's banner was stopped too.
        int page = last.banner.getViewPager().getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertEquals(page, last.banner.getViewPager().getCurrentItem());
    }

    @Test
    public void selfCheckTabOpensManualAndDeviceMeasuringAndMedication() throws Exception {
        MainActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.main_tab_check)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out after the transaction so the tab's views have sizes before they are clicked.
        PhoneScreen.layOut();
        View check = fragment(activity, CheckFragmentNew.class).getView();
        // Empties the queue so each later read comes from this tab's clicks.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not this tab's.
        }

        // Clicking re_1 must expand ll_1; its right action then opens BPMonitorActivity.
        check.findViewById(R.id.re_1).performClick();
        assertEquals(View.VISIBLE, check.findViewById(R.id.ll_1).getVisibility());
        check.findViewById(R.id.tv_right_1).performClick();
        assertEquals(BPMonitorActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // re_2's left action opens GLUManualActivity.
        check.findViewById(R.id.re_2).performClick();
        check.findViewById(R.id.tv_left_2).performClick();
        assertEquals(GLUManualActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No user is logged in here, so re_6 opens LoginActivity.
        check.findViewById(R.id.re_6).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void messageCentreAsksToLogInFirst() throws Exception {
        MainActivity activity = start();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the message centre's.
        }
        // With no user logged in, the title bar's right action opens LoginActivity instead of the
        // message centre.
        activity.findViewById(R.id.titlebar_right_layout).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goutAssessmentAsksToLogInAndBackFromLoginLeavesIt() throws Exception {
        MainActivity activity = start();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the gout page's.
        }
        activity.findViewById(R.id.gout_evaluation).performClick();
        // The started intent is used to build the gout screen, which at setup asks for a login
        // itself.
        ActivityController<MainGoutEvaluate> gout = Robolectric.buildActivity(MainGoutEvaluate.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(gout.get()).getNextStartedActivity().getComponent().getClassName());
        // Back from the login screen still logged out: the gout page closes instead of asking again.
        gout.pause().stop().restart().start().resume();
        assertTrue(gout.get().isFinishing());
    }

    @Test
    public void systemMessagesOpenFromTheMessageCentre() throws Exception {
        login();
        MainActivity activity = start();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the message centre's.
        }
        activity.findViewById(R.id.titlebar_right_layout).performClick();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView sessions = centre.findViewById(R.id.message_list);
        // The list counts as loaded once it has more entries than its header and footer rows.
        waitFor(() -> sessions.getAdapter().getCount() > sessions.getHeaderViewsCount() + sessions.getFooterViewsCount());
        // The system messages' row, among the consults.
        int row = sessions.getHeaderViewsCount();
        // Adapter positions include the headers, so the scan starts after them and stops at the
        // first session whose id starts with system_info_user.
        while (!((com.syvovio.health.db.domain.ConsultItem) sessions.getAdapter().getItem(row)).getSession().startsWith("system_info_user")) {
            row++;
        }
        // getChildAt takes a position among the visible children, so the adapter position is
        // shifted by the first visible one.
        sessions.performItemClick(sessions.getChildAt(row - sessions.getFirstVisiblePosition()), row, 0);
        Activity messages = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // waitFor lays the screen out each round, which shown needs because it accepts only views
        // that are shown.
        waitFor(() -> shown(messages.getWindow().getDecorView(), "欢迎使用健康服务"));
    }

    @Test
    public void recommendedExpertIsBookedOnHisSchedule() throws Exception {
        login();
        MainActivity activity = start();
        MainFragment home = fragment(activity, MainFragment.class);
        // The name must be on screen, not only in the adapter, because its view is searched for
        // below.
        waitFor(() -> home.expertAdapter.getItemCount() > 0 && shown(home.getView(), "李明"));
        ArrayList<View> names = new ArrayList<>();
        home.getView().findViewById(R.id.commened_expert).findViewsWithText(names, "李明", View.FIND_VIEWS_WITH_TEXT);
        View row = names.get(0);
        // Climbs from the name's view through its parents to the row with id doctor_container,
        // which is then clicked.
        while (row.getId() != R.id.doctor_container) {
            row = (View) row.getParent();
        }
        row.performClick();
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The price text marks the doctor's detail as loaded before the hospital name is read.
        waitFor(() -> shown(detail.getWindow().getDecorView(), "¥10"));
        String hospital = ((TextView) detail.findViewById(R.id.hospital)).getText().toString();
        detail.findViewById(R.id.registration_layout).performClick();
        AppointmentActivity schedule = Robolectric.buildActivity(AppointmentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The department text marks the schedule as loaded.
        waitFor(() -> shown(schedule.getWindow().getDecorView(), "内分泌科"));
        assertEquals("李明", ((TextView) schedule.findViewById(R.id.tv_doctor_name)).getText().toString());
        // He is booked at the hospital his page names.
        assertEquals(hospital, ((TextView) schedule.findViewById(R.id.tv_hospital_name)).getText().toString());
    }

    /** Whether a laid-out view under root shows text. */
    static boolean shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the search, ignoring case, so
        // exact equality and visibility are checked below.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void personalCenterHeaderShowsTheLoggedInUser() throws Exception {
        login();
        MainActivity activity = start();
        ((RadioButton) activity.findViewById(R.id.main_tab_mine)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PersonalCenterFragment mine = fragment(activity, PersonalCenterFragment.class);
        TextView score = (TextView) mine.getView().findViewById(R.id.score);
        assertEquals("张三", ((TextView) mine.getView().findViewById(R.id.name)).getText().toString());
        assertEquals("13800000000", ((TextView) mine.getView().findViewById(R.id.mobile)).getText().toString());
        // 100 seeded + 5 for the day's login, as the server counts it.
        waitFor(() -> "积分105".equals(score.getText().toString()));
        // The badge view must not be shown for the seeded user.
        assertFalse(mine.getView().findViewById(R.id.user_bigV).isShown());
    }
}
