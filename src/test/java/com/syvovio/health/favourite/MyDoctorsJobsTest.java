/*
 * Drives the "my doctors" screens under Robolectric against StubServer. The server starts once per
 * class. Before each test its state is reset and the user logs in again. After each test pending
 * work is settled and Cache and ConsultMessageCache are emptied, so no test sees another's user,
 * follows or messages. Doctors are followed either by clicking recommended experts on the main
 * page or through follow, which opens each doctor's page by id and waits for the success toast.
 * Started activities are only recorded by Robolectric, so opened takes each recorded intent and
 * the test builds the next screen from it. names reads rows through the adapter, so rows off
 * screen are counted too.
 */
package com.syvovio.health.favourite;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.view.MainPageCategoryView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Mine -> 我的医生: the pack's doctors, the consulted doctors and the followed doctors. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyDoctorsJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before login so every test starts from the server's seeded data;
        // otherwise follows made by an earlier test would change the list sizes asserted here.
        StubServer.resetState();
        login();
    }

    @After
    public void tearDown() {
        MainActivityTest.settle();
        // Cache holds the logged-in user, so it is reset here, after settling, so the next test's
        // login starts without it.
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    public void threeListsAfterFollowingTwoRecommendedDoctors() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView experts = ((MainPageCategoryView) main.findViewById(R.id.commened_expert)).getRecyclerView();
        // The recommended experts arrive from the server after setup, so the test waits until both
        // rows exist before the loop clicks rows 0 and 1.
        waitFor(() -> experts.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            experts.getChildAt(i).performClick();
            // The click only records the intent; the detail screen is built from it here, with its
            // extras.
            DoctorDetailActivity doctor = Robolectric.buildActivity(DoctorDetailActivity.class, opened(main, DoctorDetailActivity.class)).setup().get();
            // A non-empty name shows the doctor's details have loaded, so the follow button has a
            // doctor to act on.
            waitFor(() -> ((TextView) doctor.findViewById(R.id.name)).getText().length() > 0);
            doctor.findViewById(R.id.titlebar_right_layout).performClick();
            waitFor(() -> doctor.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toast makes the next pass wait for its own success toast instead of
            // matching this one at once.
            ShadowToast.reset();
        }

        ((RadioButton) main.findViewById(R.id.main_tab_mine)).performClick();
        // Idling the main looper lets the mine tab's views appear before its function bar is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        GridView mineBar = main.findViewById(R.id.function_bar).findViewById(R.id.grid);
        // Item 1 of the mine function bar opens my doctors; the arguments are the clicked view,
        // its position and an id of 0.
        mineBar.performItemClick(mineBar.getChildAt(1), 1, 0);
        MyDoctorListActivity doctors = Robolectric.buildActivity(MyDoctorListActivity.class, opened(main, MyDoctorListActivity.class)).setup().get();
        ListView list = doctors.findViewById(R.id.lv_doctors);
        // The first tab, the pack's, shows a single doctor.
        waitFor(() -> names(list).size() == 1);
        assertEquals("[李明]", names(list).toString());

        GridView tabs = doctors.findViewById(R.id.function_bar).findViewById(R.id.grid);
        // Tab 2 lists both doctors followed above, in this order; tab 1 then goes back to one
        // doctor.
        tabs.performItemClick(tabs.getChildAt(2), 2, 0);
        waitFor(() -> names(list).size() == 2);
        assertEquals("[李明, 王芳]", names(list).toString());
        tabs.performItemClick(tabs.getChildAt(1), 1, 0);
        waitFor(() -> names(list).size() == 1);
        assertEquals("[李明]", names(list).toString());

        // The pack's doctor opens with the pack.
        tabs.performItemClick(tabs.getChildAt(0), 0, 0);
        // Back on tab 0 the list is waited for again, because switching tabs reloads it.
        waitFor(() -> names(list).size() == 1);
        // Position getHeaderViewsCount() is the first data row past any header, and its view is
        // built through the adapter as the list would build it.
        list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
        Intent pack = opened(doctors, PriviteDoctorDetailActivity.class);
        // The pack's detail screen receives the entry extra 1001 and the pack summary whose order
        // id is 1.
        assertEquals(1001, pack.getIntExtra("EXTRA_ENTRY", 0));
        assertEquals(1, ((MyPacketSummay) pack.getSerializableExtra("EXTRA_MY_PACKET_DETAIL")).getOrderId());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followedDoctorsLoadTheirNextPageAtTheListsEndAfterAnotherTab() throws Exception {
        // The user follows 21 doctors, 20 a page; the pack's tab, shown first, holds one and ends there.
        follow(21);
        // The followed tab is waited for until it shows exactly 20 names, one full page, before
        // any scrolling.
        ListView list = followedList(20);
        // Slow drags up until the list's end shows (rows are about 480 px tall here): the last doctor loads.
        for (int i = 0; i < 40 && list.canScrollVertically(1); i++) {
            // The loop stops once canScrollVertically(1) is false, meaning the end is on screen;
            // the cap of 40 drags keeps a list that never reaches its end from looping forever.
            PhoneScreen.drag(list, -400);
        }
        // Reaching the end requests the next page, and the 21st doctor is appended.
        waitFor(() -> names(list).size() == 21);
        // The page is added under the rows read: the list stays where the reader was.
        PhoneScreen.layOut();
        // A first visible position of 19 or more means the list was not moved back to its top when
        // the page was added.
        assertTrue(list.getFirstVisiblePosition() >= 19);
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void followedDoctorsWithoutSkillsOrScoreShowNoneAfterScrolling() throws Exception {
        // Doctors 1-3 have skills, 1-2 a score; doctors 4 and 5 have neither.
        follow(5);
        // All five doctors fit in one page of 20, so the tab shows 5 names with no further load.
        ListView list = followedList(5);
        PhoneScreen.dragToEnd(list, -400);
        // The rows drawn at the list's end are doctors 4 and 5's, in rows the earlier doctors used.
        int checked = 0;
        // Only the child views on screen are checked, not fresh adapter views, because the point
        // is rows reused from doctors who did have skills and a score.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.name);
            if (name != null && name.getText().toString().startsWith("医生")) {
                // Empty skills and score on a reused row show the adapter clears the earlier
                // doctor's text rather than leaving it.
                assertEquals("", ((TextView) list.getChildAt(i).findViewById(R.id.skills)).getText().toString());
                assertEquals("", ((TextView) list.getChildAt(i).findViewById(R.id.score)).getText().toString());
                checked++;
            }
        }
        // At least one row must have been checked, or the assertions above would never have run
        // and the test would pass on nothing.
        assertTrue(checked > 0);
    }

    /** The user follows doctors 1 to last from their pages. */
    private static void follow(int last) throws Exception {
        // Ids run from 1 to last inclusive; a last below 1 follows no one.
        for (int id = 1; id <= last; id++) {
            // The page is opened directly with EXTRA_DOCTOR_ID, with no click on any list.
            DoctorDetailActivity doctor = Robolectric.buildActivity(DoctorDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    DoctorDetailActivity.class).putExtra("EXTRA_DOCTOR_ID", id)).setup().get();
            waitFor(() -> ((TextView) doctor.findViewById(R.id.name)).getText().length() > 0);
            doctor.findViewById(R.id.titlebar_right_layout).performClick();
            waitFor(() -> doctor.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
            // Each doctor's wait needs a cleared toast, or the previous doctor's toast would end
            // it at once.
            ShadowToast.reset();
        }
    }

    /** My doctors, opened on the pack's tab (one doctor), then on the followed tab once it shows this many. */
    private static ListView followedList(int shown) throws Exception {
        // Built with no intent, the screen opens on its first tab.
        MyDoctorListActivity doctors = Robolectric.buildActivity(MyDoctorListActivity.class).setup().get();
        ListView list = doctors.findViewById(R.id.lv_doctors);
        // The first tab's single doctor must show before switching, so its load is done when the
        // followed tab is chosen.
        waitFor(() -> names(list).size() == 1);
        GridView tabs = doctors.findViewById(R.id.function_bar).findViewById(R.id.grid);
        // A tap through PhoneScreen reaches the tab at index 2.
        PhoneScreen.tap(tabs.getChildAt(2));
        // shown must be exactly the number the followed tab ends at, or this wait never ends.
        waitFor(() -> names(list).size() == shown);
        return list;
    }

    /** The doctors' names the list shows. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Data rows run from the header count up to the count minus footers, e.g. 1 header, 3
        // doctors and 1 footer give a count of 5 and positions 1 to 3. The adapter is rechecked on
        // each pass, so a list with no adapter yields an empty list.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            // getView with a null convert view inflates a new row, so doctors scrolled off screen
            // are still read.
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    /** The next screen the activity started that is of the given class. */
    private static Intent opened(Activity activity, Class<?> type) {
        // getNextStartedActivity removes the intent it returns, so intents of other classes are
        // dropped while searching.
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The match is on the component's class name, so only explicit intents can be found.
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // If the queue runs out first, the failure names the class that was never opened.
        assertTrue(type.getSimpleName() + " not opened", next != null);
        return next;
    }
}
