/*
 * Drives the home tab's web screens under Robolectric against a stub server, and checks the URL
 * each WebView was last asked to load. The server is started once for the class. Its state is
 * reset before every test, and after every test MainActivityTest.settle runs before the app cache
 * is emptied, so a login or an advert list from one test does not carry into the next. Starting,
 * logging in and polling come from MainActivityTest: a test acts, then waits on a condition until
 * the screen has what the server sent.
 */
package com.syvovio.health;

import static com.syvovio.health.MainActivityTest.fragment;
import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.start;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.view.SimpleImageBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import stubserver.StubServer;

/** The web pages the home tab opens: health assessment (with the server's token), hospital guide, an advert's page. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebPagesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The per-test reset gives each test the stub's starting data without restarting the
        // server that the static start brought up.
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        MainActivityTest.settle();
        // The cache is emptied after settle, so anything the test's screens still write into it
        // lands before the reset rather than after it.
        Cache.getInstance().reset();
    }

    @Test
    public void healthAssessmentLoadsThePortalWithTheServersToken() throws Exception {
        // The assessment screen needs a logged-in user; without one it finishes straight away, as
        // the next test shows.
        login();
        HealthAssessmentWebActivity activity = Robolectric.buildActivity(HealthAssessmentWebActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // The token comes from the server, so the page is loaded only once that answer arrives;
        // until then getLastLoadedUrl is null.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The URL must be the fixed portal address followed by a token of exactly 32 lowercase hex
        // digits. The URL is also the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(shadowOf(webView).getLastLoadedUrl(),
                shadowOf(webView).getLastLoadedUrl().matches("https://health-portal\\.example/health/jsp/health/assess\\.jsp\\?token=[0-9a-f]{32}"));
    }

    @Test
    public void healthAssessmentClosesWhenTheUserIsNotLoggedIn() {
        HealthAssessmentWebActivity activity = Robolectric.buildActivity(HealthAssessmentWebActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intelligentGuideLoadsTheHospitalGuide() {
        IntelligentGuideWebActivity activity = Robolectric.buildActivity(IntelligentGuideWebActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        // No wait and no login here: the guide URL is a string resource, and it is loaded during
        // setup.
        assertEquals(activity.getString(R.string.intelligent_guide_hospital_url), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aWebAdvertOnTheHomePageOpensItsPage() throws Exception {
        MainActivity main = start();
        SimpleImageBanner banner = (SimpleImageBanner) main.findViewById(R.id.advert_player);
        // The banner fills only after the advert list arrives, and clicking item 0 before then
        // would have no advert to open.
        waitFor(() -> !banner.isEmpty());
        // This calls the fragment's item handler directly, as a banner click would.
        fragment(main, MainFragment.class).onItemClick(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Other screens may have been queued before the advert page, so queued intents are drained
        // until the advert one comes up. If none matches, getNextStartedActivity returns null and
        // getComponent throws, which fails the test.
        while (!AdvertWebActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main).getNextStartedActivity();
        }
        // The page is built from the captured intent, so it gets the extras the fragment put in,
        // including its title and page URL.
        AdvertWebActivity page = Robolectric.buildActivity(AdvertWebActivity.class, intent).setup().get();
        assertEquals("春季健康讲座", ((TextView) page.findViewById(R.id.titlebar_title_view)).getText().toString());
        assertEquals("https://health-portal.example/health/html/activity/1.html",
                shadowOf((WebView) page.findViewById(R.id.advert_web_display)).getLastLoadedUrl());
    }
}
