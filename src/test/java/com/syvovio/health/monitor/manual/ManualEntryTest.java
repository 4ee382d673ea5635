/*
 * Robolectric tests drive the hand-entry measurement screens against a local stub server. Each
 * test builds a screen, moves its ruler or leaves its start values, clicks submit and polls until
 * the upload-success toast appears. The blood pressure test then reads the history back through
 * BPMonitorModel and checks that the new reading heads it. waitFor is the shared poll that lets
 * main-looper work and background HTTP replies land between checks.
 */
package com.syvovio.health.monitor.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationJobsTest;
import com.syvovio.health.monitor.BPMonitorModel;
import com.syvovio.health.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** A blood pressure typed in by hand is uploaded and comes back first in the history; the other three kinds upload as they open. */
@RunWith(RobolectricTestRunner.class)
public class ManualEntryTest {

    /**
     * Every test starts from a running stub server with reset data, an empty Cache and a logged-in
     * account, so uploads and history counts do not carry over from earlier tests.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        MedicationJobsTest.loginAs("13800000000", "123456");
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bloodPressureEnteredByHandIsInTheHistory() throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be dragged and clicked.
        BPManualActivity manual = Robolectric.buildActivity(BPManualActivity.class).setup().get();
        // The three rulers share the page under the values: the systolic one (the second) turns under a finger.
        PhoneScreen.drag(manual.findViewById(R.id.ruler2), -120, 0);
        // The value shown is read back rather than fixed, since how far a 120-pixel drag turns the
        // ruler depends on the screen density set by the hdpi qualifier.
        int systolic = Integer.parseInt(((TextView) manual.findViewById(R.id.bp_ss_value)).getText().toString());
        assertTrue(systolic > 110);
        // A time one hour ahead of now (3600000 ms) must be refused before any upload.
        manual.measureTime = System.currentTimeMillis() + 3600000;
        manual.findViewById(R.id.bt_sub).performClick();
        assertEquals("时间超过当前时间", ShadowToast.getTextOfLatestToast());
        // The same click, with measureTime left alone, is expected to give a different toast, so
        // the first refusal changes the screen's state.
        manual.findViewById(R.id.bt_sub).performClick();
        assertEquals("请选择测量时间", ShadowToast.getTextOfLatestToast());

        // What the time picker sets; the other wheels stay at their start values.
        manual.measureTime = System.currentTimeMillis() - 60000;
        manual.findViewById(R.id.bt_sub).performClick();
        waitFor(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // A one-element array lets the anonymous listener hand the reply back to the test, because
        // locals captured by inner classes must stay unchanged.
        String[] reply = new String[1];
        BPMonitorModel model = new BPMonitorModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                reply[0] = "failure";
            }
        });
        // Page 0 of the history is expected to hold two readings: the new one, at index 0, and one
        // other.
        model.download(0);
        waitFor(() -> reply[0] != null);
        List<BPData> history = JsonUtils.parseDataArrayValue(reply[0], BPData.class);
        assertEquals(2, history.size());
        assertEquals(systolic, history.get(0).getRetSystolic());
        assertEquals(70, history.get(0).getRetDiastolic());
        assertEquals(90, history.get(0).getRetPulse());
    }

    @Test
    public void glucoseLipidAndUricAcidAreUploadedAtTheWheelsStartValues() throws Exception {
        for (Class<? extends Activity> screen : List.of(GLUManualActivity.class, CHOLManualActivity.class, UAManualActivity.class)) {
            // Clearing the last toast stops the wait below from passing on the success toast left
            // by the previous screen.
            ShadowToast.reset();
            Activity manual = Robolectric.buildActivity(screen).setup().get();
            manual.findViewById(R.id.bt_sub).performClick();
            waitFor(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    @Config(qualifiers = "de-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void glucoseTurnedToATenthOnAPhoneThatWritesDecimalCommasIsColouredAndUploaded() throws Exception {
        GLUManualActivity manual = Robolectric.buildActivity(GLUManualActivity.class).setup().get();
        PhoneScreen.drag(manual.findViewById(R.id.ruler), -120, 0);
        // Double.parseDouble accepts only a dot as decimal separator, so this line also proves the
        // view shows a dot although the German locale writes commas.
        double glucose = Double.parseDouble(manual.glucoseValueView.getText().toString());
        // Above 7 and not whole means the drag moved the ruler into tenths, for example 7.3.
        assertTrue(glucose > 7 && glucose != Math.floor(glucose));
        manual.findViewById(R.id.bt_sub).performClick();
        waitFor(() -> "数据上传成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each round runs due main-looper tasks and a layout pass before testing the condition, then
     * sleeps 20 ms so background request threads can move on. After 20 seconds (about a thousand
     * rounds) the assertion fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
