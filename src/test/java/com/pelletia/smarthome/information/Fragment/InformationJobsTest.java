/*
 * Drives the news screen in Robolectric against StubServer. The first test hosts Information_Main
 * in a bare FragmentActivity, waits for its tab fragments, then checks the first tab's first page,
 * the page added on load-more, and the article a tap opens. The second test signs in through
 * PelletiaScreens, opens the real MainActivity and turns each tab's banner by hand. Both tests
 * poll with a waitFor that pumps the main looper, because the tabs and articles arrive on
 * callbacks posted back to it.
 */
package com.pelletia.smarthome.information.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.syvovio.health.PhoneScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The news tab: tabs from the server, a first page of 20 articles, the next page on pull-up, a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

    @Before
    public void setUp() throws Exception {
        // resetState drops whatever an earlier test changed on the server, so the page sizes
        // asserted below (20, then 25) and the 4 banner items start from the same data.
        StubServer.start();
        StubServer.resetState();
    }

    @Test
    public void newsTabPagesArticlesAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Information_Main home = new Information_Main();
        // commitNow attaches the fragment at once, but tabFragments stays null until the tab list
        // is built, so the test waits for it instead of reading it straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> home.tabFragments != null);
        assertEquals(2, home.tabViews.size());
        Information_General_Fragment news = (Information_General_Fragment) home.tabFragments[0];
        // isLoaded turns true only after the first page has come back, so the sizes read next are
        // those of a finished load.
        waitFor(() -> news.isLoaded);
        assertEquals(20, news.messages.size());
        assertEquals(4, news.latestMessages.size());

        news.onLoadMore();
        // idleFor moves the main looper's clock forward two seconds, running callbacks posted with
        // a delay in that span; the second page of 5 is then appended, so 20 + 5 = 25.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, news.messages.size());

        // two header rows (the pull header and the banner) come before the first article
        news.listView.performItemClick(news.listView, 2, 0);
        // Position 2 is the first article, so the started intent should carry messages.get(0),
        // serialized under the "QueryMessageInfoListBO" extra.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(news.messages.get(0).getTitle(),
                ((QueryMessageInfoListBO) open.getSerializableExtra("QueryMessageInfoListBO")).getTitle());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBannerTurnedByAFingerNamesTheArticleItShows() throws Exception {
        // The saved login is undone in the finally block, so a failed assertion still leaves no
        // signed-in state for later tests.
        PelletiaScreens.loggedIn("13800138000", "abc123");
        try {
            MainActivity main = PelletiaScreens.open(MainActivity.class, new Intent().putExtra("type", "0"));
            Information_Main home = PelletiaScreens.tab(main, R.id.rb_information);
            PelletiaScreens.waitFor(() -> home.tabFragments != null);
            Information_General_Fragment news = (Information_General_Fragment) home.tabFragments[0];
            PelletiaScreens.waitFor(() -> news.isLoaded);
            // The hdpi qualifier fixes the density the -420 px drags are measured in.
            news.autoScroll = false; // the auto-turn held off: only the finger turns the banner
            // The pager starts on item 0, so each drag to the left should advance exactly one
            // item: after k drags currentItem is k, and with 4 banner items pages 1 to 3 are
            // checked.
            for (int page = 1; page < news.latestMessages.size(); page++) {
                PhoneScreen.drag(news.viewPager, -420, 0);
                assertEquals(page, news.viewPager.getCurrentItem());
                assertEquals(news.latestMessages.get(page).getTitle(), news.headerText.getText().toString());
            }
            // The second tab is a different fragment class with its own banner, pager and header
            // text, so it is checked separately after tapping its tab view.
            PhoneScreen.tap(home.tabViews.get(1));
            Information_Main_Fragment mine = (Information_Main_Fragment) home.tabFragments[1];
            PelletiaScreens.waitFor(() -> mine.isLoaded);
            mine.autoScroll = false;
            PhoneScreen.drag(mine.viewPager, -420, 0);
            assertEquals(1, mine.viewPager.getCurrentItem());
            assertEquals(mine.latestMessages.get(1).getTitle(), mine.headerText.getText().toString());
        } finally {
            PelletiaScreens.loggedOut();
        }
    }

    /**
     * Polls up to 500 times with 20 ms sleeps, about ten seconds. Each round idles the main looper
     * before asking, so posted work runs first. Any value other than null or Boolean.FALSE counts
     * as done and is returned. Otherwise it throws an AssertionError.
     */
    private static Object waitFor(Callable<Object> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Object value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
