/*
 * Runs the app from its launcher intent under Robolectric against StubServer, building each
 * started activity by hand. splash() builds the splash, follow() lets its timer fire and builds
 * the next screen, and open() builds whatever a click started after checking its class. Tests then
 * go through tabs, side menu, login, settings, logout and exit, asserting on fragments, views,
 * dialogs, toasts and AppState. AppState is static and shared between tests, so setUp resets the
 * stub server and tearDown resets the login state. settle and waitFor drive the main looper and
 * layout between steps, because server answers arrive asynchronously.
 */
package com.pelletia.smarthome.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Fragment.Appointment_Main_Fragment;
import com.pelletia.smarthome.consultation.Fragment.Consultation_NotVip_Main_Fragment;
import com.pelletia.smarthome.consultation.Fragment.Consultation_Vip_Main_Fragment;
import com.pelletia.smarthome.information.Fragment.Information_Main;
import com.pelletia.smarthome.monitoring.Fragment.Monitoring_Main_Fragment;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Account_Message_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Collection_Doctor_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ConsulationPersonList_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_HealthData_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ManageOrder_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_QuestionList_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Setting_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_message_center_Activity;
import com.pelletia.smarthome.personalcenter.Activity.onlinerecode.PersonalCenter_Records_Activity;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The pelletia app from its launcher: the splash opens the main screen (the guide on a new version code), logs the
 * saved user in, the main screen checks for a newer build, switches its four tabs, opens the side menu's screens and
 * logs the user out for good, or exits on back pressed twice.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class StartJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Clears the server's state from earlier tests so each test sees the same data.
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        // AppState's fields are static and outlive a test, so every one a test may set is put back
        // here.
        AppState.isLogin = false;
        AppState.currentUser = new UserModel();
        AppState.portraitBitmap = null;
        AppState.firmwareUpdateAvailable = false;
        // The chat library keeps its login in a singleton, so it is logged out as well.
        EMChatManager.getInstance().logout();
    }

    @Test
    public void splashOpensTheMainScreenOnTheMonitoringTab() throws Exception {
        // With no saved login and no version change, the splash goes straight to the main screen,
        // whose first tab is monitoring.
        MainActivity main = (MainActivity) follow(splash());
        assertVisible(main, Monitoring_Main_Fragment.class);
        assertTrue(shows(main.getWindow().getDecorView(), "血压"));
    }

    @Test
    public void newVersionCodeShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
        // A stored versionCode of 0 differs from the installed one, which makes the splash start
        // the guide.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                .putInt("versionCode", 0).commit();
        GuideActivity guide = (GuideActivity) follow(splash());
        ViewPager pager = guide.findViewById(R.id.guide_vp);
        // The start button is on the third page (index 2), so the pager moves there and is laid
        // out before the click.
        pager.setCurrentItem(2);
        PhoneScreen.layOut();
        guide.findViewById(R.id.iv_start_weibo).performClick();
        // The default true would fail this assertion, so the guide must have written false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .getBoolean("isFirstIn", true));
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void savedLoginSignsTheUserInAndTheMenuShowsThem() throws Exception {
        // loggedInStart stores an automatic login, so the splash signs the user in before the main
        // screen opens.
        MainActivity main = loggedInStart();
        assertEquals("张三", AppState.currentUser.getName());
        // The side menu shows the user's phone, member level and the logout row.
        assertTrue(shows(main.getWindow().getDecorView(), "13800138000"));
        assertTrue(shows(main.getWindow().getDecorView(), "普通会员"));
        assertTrue(shows(main.getWindow().getDecorView(), "注销"));
    }

    @Test
    public void logOutKeepsTheNextStartLoggedOutAndSettingsOffersNoFirmware() throws Exception {
        MainActivity main = loggedInStart();
        // Settings finds the newer gateway firmware for the user.
        main.findViewById(R.id.ll_personalCenter_setting).performClick();
        // Opening Settings starts the firmware check; the flag is awaited so the later hidden tip
        // shows the finding did not survive logout.
        open(shadowOf(main).getNextStartedActivity(), PersonalCenter_Setting_Activity.class);
        waitFor(() -> AppState.firmwareUpdateAvailable);

        main.findViewById(R.id.ll_main_account_exit).performClick();
        PelletiaScreens.tapInDialog(main.getString(R.string.personal_center_dialog_exit_sure));
        // After confirming, the main screen restarts itself; that intent is built as the
        // logged-out screen.
        Activity loggedOut = open(shadowOf(main).getNextStartedActivity(), MainActivity.class);
        assertTrue(shows(loggedOut.getWindow().getDecorView(), "登录"));
        assertTrue(shows(loggedOut.findViewById(R.id.ll_main_account_exit), "退出")); // logged out, the row leaves the app
        loggedOut.findViewById(R.id.ll_personalCenter_setting).performClick();
        Activity setting = open(shadowOf(loggedOut).getNextStartedActivity(), PersonalCenter_Setting_Activity.class);
        assertEquals(View.GONE, setting.findViewById(R.id.personalcenter_setting_software_tip).getVisibility());

        // A fresh launch must still be logged out, so logout also removed the saved login.
        MainActivity next = (MainActivity) follow(splash());
        assertFalse(AppState.isLogin);
        assertTrue(shows(next.getWindow().getDecorView(), "登录"));
    }

    @Test
    public void backTwiceExitsAndTheNextStartsSettingsOffersNoFirmware() throws Exception {
        // No saved login here, so the user signs in through the side menu's login screen.
        MainActivity main = (MainActivity) follow(splash());
        // Logs in from the side menu (no saved login), Settings finds the newer gateway firmware for the user.
        main.findViewById(R.id.rl_main_account_login).performClick();
        Activity login = open(shadowOf(main).getNextStartedActivity(), PersonalCenter_Logining_Activity.class);
        PelletiaScreens.typeLogin(login, "13800138000", "abc123");
        waitFor(() -> AppState.isLogin);
        main.findViewById(R.id.ll_personalCenter_setting).performClick();
        open(shadowOf(main).getNextStartedActivity(), PersonalCenter_Setting_Activity.class);
        waitFor(() -> AppState.firmwareUpdateAvailable);

        // Two back presses in a row; after the second the main screen is finishing.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // A new start after the exit must not show the firmware tip found in the previous session.
        MainActivity next = (MainActivity) follow(splash());
        next.findViewById(R.id.ll_personalCenter_setting).performClick();
        Activity setting = open(shadowOf(next).getNextStartedActivity(), PersonalCenter_Setting_Activity.class);
        View tip = setting.findViewById(R.id.personalcenter_setting_software_tip);
        assertEquals(View.GONE, tip.getVisibility());
        ((View) tip.getParent()).performClick();
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainScreenOffersTheServersNewerBuild() throws Exception {
        follow(splash());
        // The update offer follows the server's version answer after start-up, so the dialog is
        // polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(shows(offer.getWindow().getDecorView(), "发现新版本 1.1"));
    }

    @Test
    public void theFourTabsSwitch() throws Exception {
        // settle after each click lets the fragment transaction run before assertVisible inspects
        // the frame.
        MainActivity main = (MainActivity) follow(splash());
        main.findViewById(R.id.rb_consultation).performClick();
        settle();
        assertVisible(main, Consultation_NotVip_Main_Fragment.class);
        main.findViewById(R.id.rb_appointment).performClick();
        settle();
        assertVisible(main, Appointment_Main_Fragment.class);
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.main_menu_appointment)));
        main.findViewById(R.id.rb_information).performClick();
        settle();
        assertVisible(main, Information_Main.class);
        main.findViewById(R.id.rb_monitoring).performClick();
        settle();
        assertVisible(main, Monitoring_Main_Fragment.class);

        // A VIP user gets the VIP consultation tab.
        AppState.isLogin = true;
        // The login is set directly, without the server; level "01" is what gets the VIP tab here.
        AppState.currentUser.setId("2");
        AppState.currentUser.setUserLevel("01");
        main.findViewById(R.id.rb_consultation).performClick();
        settle();
        assertVisible(main, Consultation_Vip_Main_Fragment.class);
    }

    @Test
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onALargePhoneEachTabStartsAtTheTopWithItsControlsShown() throws Exception {
        // On a 411×731 dp xxhdpi screen with native graphics, each tab's page must start at the
        // window's top and its main control must be on screen.
        MainActivity main = (MainActivity) follow(splash());
        drawFrame(main);
        // The first frame leaves the side menu closed: the page fills the screen from its left edge.
        assertEquals(0, at(main.findViewById(R.id.fl_content))[0]);
        PhoneScreen.assertShown(main.findViewById(R.id.ble_bp_btn_search));
        PhoneScreen.tap(main.findViewById(R.id.rb_consultation));
        drawFrame(main);
        // A short page starts under the screen's top, not above the tabs with the screen's top half empty.
        assertEquals(0, at(main.findViewById(R.id.slidmenu))[1]);
        PhoneScreen.assertShown(main.findViewById(R.id.submitButton));
        PhoneScreen.tap(main.findViewById(R.id.rb_appointment));
        drawFrame(main);
        // The appointment page's title bar must start at y 0.
        assertEquals(0, at((View) main.findViewById(R.id.textview_title).getParent())[1]);
        PhoneScreen.assertShown(main.findViewById(R.id.appointment_main_confirm));
        PhoneScreen.tap(main.findViewById(R.id.rb_information));
        drawFrame(main);
        assertEquals(0, at((View) main.findViewById(R.id.title_text).getParent())[1]);
        // The information pager gets a height only after its pages load, so it is polled before
        // the on-screen check.
        waitFor(() -> main.findViewById(R.id.Information_viewpager) != null && main.findViewById(R.id.Information_viewpager).getHeight() > 0);
        PhoneScreen.assertShown(main.findViewById(R.id.Information_viewpager));
    }

    @Test
    public void sideMenuEntriesAskForLoginThenOpenTheirScreens() throws Exception {
        MainActivity main = (MainActivity) follow(splash());
        // entries and screens are parallel arrays: entry i must open screens[i], so both change
        // together.
        int[] entries = { R.id.rl_main_account_login, R.id.ll_main_account_message_center, R.id.ll_main_account_question,
                R.id.tv_main_record, R.id.tv_main_records, R.id.tv_main_personalitylist_basicinformation,
                R.id.tv_main_personal_center_manage_order, R.id.tv_personal_center_consultation_person };
        Class<?>[] screens = { PersonalCenter_Account_Message_Activity.class, PersonalCenter_message_center_Activity.class,
                PersonalCenter_QuestionList_Activity.class, PersonalCenter_Collection_Doctor_Activity.class,
                PersonalCenter_Records_Activity.class, PersonalCenter_HealthData_Activity.class,
                PersonalCenter_ManageOrder_Activity.class, PersonalCenter_ConsulationPersonList_Activity.class };
        // The monitoring menu button opens the side menu; settle lets the opening finish before
        // isMenuOpen is read.
        main.findViewById(R.id.monitoring_menu).performClick();
        settle();
        assertTrue(main.slidingMenu.isMenuOpen());
        // Logged out, every entry starts the login screen instead of its own.
        for (int entry : entries) {
            main.findViewById(entry).performClick();
            assertEquals(PersonalCenter_Logining_Activity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Settings and the service phone need no login.
        main.findViewById(R.id.ll_personalCenter_setting).performClick();
        open(shadowOf(main).getNextStartedActivity(), PersonalCenter_Setting_Activity.class);
        main.findViewById(R.id.tv_main_phone_connection_me).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + AppState.servicePhone, dial.getDataString());

        // Logged in directly with an id and phone, each entry must now open its own screen in
        // array order.
        AppState.isLogin = true;
        AppState.currentUser.setId("1");
        AppState.currentUser.setMobilePhone("13800138000");
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            open(shadowOf(main).getNextStartedActivity(), screens[i]);
        }
    }

    /** Starts the launcher as the home screen does. */
    private static Activity splash() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a launcher sends, so the splash sees
        // what it gets on a device.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** Lets the splash's 3 s pass and opens the screen it starts. */
    private static Activity follow(Activity splash) throws Exception {
        // At most 200 rounds: each sleeps 20 ms for background threads and moves the paused main
        // looper's clock by 100 ms, so up to 20 s of clock time pass, well past the splash's 3 s.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        // The next class is loaded by name, so the guide or the main screen can follow the splash.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        settle();
        return screen;
    }

    /** Opens the screen an entry started and checks it is the expected one and shows. */
    private static Activity open(Intent intent, Class<?> screen) {
        // Comparing names first makes a wrong screen fail here, before it is built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
        settle();
        // The screen must be on display, not just created.
        assertTrue(opened.getWindow().getDecorView().isShown());
        return opened;
    }

    private static void assertVisible(MainActivity main, Class<? extends Fragment> tab) {
        boolean found = false;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the content frame are tabs; any other fragment is skipped.
            if (fragment.getId() != R.id.fl_content) {
                continue;
            }
            // The wanted tab must be added and not hidden, and every other tab in the frame must
            // be hidden, so the check expects tabs to be kept and hidden, not removed.
            if (tab.isInstance(fragment)) {
                found = true;
                assertTrue(tab.getSimpleName(), fragment.isAdded() && !fragment.isHidden());
            } else {
                assertTrue(fragment.getClass().getSimpleName(), fragment.isHidden());
            }
        }
        // Also fails when no fragment of the class was in the frame at all.
        assertTrue(tab.getSimpleName(), found);
    }

    /** Lets a second pass and draws the screen, as a device does: the side menu's closing scroll ends. */
    private static void drawFrame(Activity screen) {
        // Moves the clock a second so the side menu's closing scroll ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View window = screen.getWindow().getDecorView();
        // Drawing into a bitmap the size of the window runs a draw pass as a real frame would.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    private static int[] at(View view) {
        int[] at = new int[2];
        // Index 0 receives x and index 1 receives y, relative to the window.
        view.getLocationInWindow(at);
        return at;
    }

    private static void settle() {
        // Runs the main-looper tasks already due without moving the clock, then lays the screen
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneScreen.layOut();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 500 rounds of a 20 ms sleep plus settle, about 10 s, before the final assertion
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        // contentEquals compares the text whatever CharSequence it is, such as a Spannable, and
        // only a whole-text match counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches children depth-first and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Starts with a saved login: the main screen it signs the user into. */
    private static MainActivity loggedInStart() throws Exception {
        // Flag "1" with the stored phone and password makes the splash log in by itself.
        RuntimeEnvironment.getApplication().getSharedPreferences("isAutoLogin", Context.MODE_PRIVATE).edit()
                .putString("flag", "1").putString("name", "13800138000").putString("pass", "abc123").commit();
        Activity splash = splash();
        // The login is awaited before following, so the main screen opens already signed in.
        waitFor(() -> AppState.isLogin);
        return (MainActivity) follow(splash);
    }
}
