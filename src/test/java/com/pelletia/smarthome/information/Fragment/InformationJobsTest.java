package com.pelletia.smarthome.information.Fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The news tab: tabs from the server, a first page of 20 articles, the next page on pull-up, a tap opens the article. */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
    }

    @Test
    public void newsTabPagesArticlesAndOpensOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Information_Main home = new Information_Main();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        waitFor(() -> home.tabFragments != null);
        assertEquals(2, home.tabViews.size());
        Information1_Main_Fragment news = (Information1_Main_Fragment) home.tabFragments[0];
        waitFor(() -> news.isLoaded);
        assertEquals(20, news.messages.size());
        assertEquals(4, news.latestMessages.size());

        news.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(25, news.messages.size());

        // two header rows (the pull header and the banner) come before the first article
        news.listView.performItemClick(news.listView, 2, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(news.messages.get(0).getTitle(),
                ((QueryMessageInfoListBO) open.getSerializableExtra("QueryMessageInfoListBO")).getTitle());
    }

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
