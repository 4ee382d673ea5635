/*
 * Checks that a fixed device location, given to the app through the stub.location system property,
 * ends up as the city in MainExamination's title bar and in the stored preferences. setUp starts
 * StubServer, clears its state and Cache, and sets the property; tearDown clears the property so
 * that no other test sees a location. The text and waitFor helpers come from ShopJobsTest.
 */
package com.syvovio.health.util;

import static com.syvovio.health.shop.ShopJobsTest.text;
import static com.syvovio.health.shop.ShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.MainExamination;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/** Locate me: the device's fix is turned into a province and city, which a screen takes as the user's city. */
@RunWith(RobolectricTestRunner.class)
public class LocateMeTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        System.setProperty("stub.location", "22.547,114.066");
    }

    @After
    public void tearDown() {
        System.clearProperty("stub.location");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void locatedCityBecomesTheCityOfTheExaminationHome() throws Exception {
        // Removing the stored city first makes the title bar wait for the located one instead of
        // showing a saved value.
        PreferenceHelper.remove("key_location_city");
        MainExamination home = Robolectric.buildActivity(MainExamination.class).setup().get();
        waitFor(() -> "深圳市".equals(text(home.findViewById(R.id.titlebar_right_view))));
        // The city shows whole beside its location mark in the title bar, not one character a line.
        TextView city = home.findViewById(R.id.titlebar_right_view);
        PhoneScreen.assertShown(city);
        // A single line shows the view was laid out wide enough for the whole city name.
        assertEquals(1, city.getLineCount());
        assertTrue(PreferenceHelper.getString("key_location_city").contains("广东省"));
    }
}
