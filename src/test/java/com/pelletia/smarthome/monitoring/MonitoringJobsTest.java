/*
 * Drives the monitoring screens under Robolectric against StubServer, with the current user id
 * fixed in setUp. The history tests build an activity and spin the main looper through waitFor
 * until the asynchronous load has filled its list adapter or chart data. They then lay the screen
 * out with PhoneScreen and check the scroll position, the chart size and where drawn text lands.
 * The suggestion test uses a flag extra to pick which list of abnormal items loads. The last test
 * calls Operate_DB directly, with no server, and checks that readings are stored and cleared per
 * kind.
 */
package com.pelletia.smarthome.monitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.Activity.Information_Detail_Message_Activity;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BUA_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodFat_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodFetal_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodPressure_Suggest_Activity;
import com.pelletia.smarthome.monitoring.Activity.Monitoring_BloodSuager_PicList_Activity;
import com.pelletia.smarthome.monitoring.Activity.Moniotring_BloodPressure_PicList_Activity;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.ChartInnerView_BP;
import com.pelletia.smarthome.monitoring.db.BloodFatRecord;
import com.pelletia.smarthome.monitoring.db.BloodPressureRecord;
import com.pelletia.smarthome.monitoring.db.Operate_DB;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Monitoring history, article and suggestion screens against the stand-in server; the local store of readings. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringJobsTest {

    /**
     * Runs before every test. The server is started before its state is reset, and the reset gives
     * each test the same server data. That is why fixed counts such as three readings and two
     * suggestions hold whatever order the tests run in.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        AppState.currentUser.setId("1");
    }

    /**
     * The hdpi qualifier fixes the screen density, so the chart's laid-out width is the asserted
     * 480. Native graphics mode lets views measure and draw with real sizes.
     */
    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bloodPressureHistoryShowsReadingsAndOpensRelatedArticles() throws Exception {
        // setup() takes the activity through create, start and resume. The readings and articles
        // arrive later, so nothing is asserted until waitFor sees them.
        Moniotring_BloodPressure_PicList_Activity history =
                Robolectric.buildActivity(Moniotring_BloodPressure_PicList_Activity.class).setup().get();
        ListView articles = history.findViewById(R.id.sphygmoManometerPic_messageList);
        // Both conditions are waited on together because they are two separate results of the
        // load. Asserting on one while the other is still empty would race.
        waitFor(() -> articles.getAdapter() != null && AppState.bpChartDataList.size() == 3);
        assertEquals(3, articles.getAdapter().getCount());
        // newest reading first from the server; the chart copy keeps that order and labels by day
        assertEquals(122f, AppState.bpChartDataList.get(0).getGetNum(), 0f);
        assertEquals("12-03", AppState.bpChartDataList.get(0).getXvalue());
        // the chart spans the screen although its three readings do not fill it, and holds the points of its three rows
        PhoneScreen.layOut();
        // The list's grandparent is the view whose scroll offset is checked. Zero means the page
        // shows its top rather than having jumped down to the list.
        assertEquals(0, ((View) articles.getParent().getParent()).getScrollY()); // the page opens at its top, not at the list
        ChartInnerView_BP chart = history.findViewById(R.id.chartInner_bp);
        assertEquals(480, chart.getWidth());
        // Each reading carries three values, and each goes through its own row mapping. Every
        // mapped coordinate must be below the chart height, so no point of any row is placed past
        // the chart's bottom. For example, the first reading's 122 mapped by mapToRowOne must come
        // out under getHeight().
        for (XYData reading : AppState.bpChartDataList) {
            assertTrue(chart.mapToRowOne(reading.getGetNum()) < chart.getHeight() && chart.mapToRowTwoInt(reading.getGetNum2())
                    < chart.getHeight() && chart.mapToRowThreeInt(reading.getGetNum3()) < chart.getHeight());
        }

        // Clicking position 0 picks the first article. The started intent is only recorded by the
        // shadow, so the detail activity is built by hand from it below.
        articles.performItemClick(articles, 0, 0);
        Intent open = shadowOf(history).getNextStartedActivity();
        // The article travels as a Serializable extra under this key. The cast fails if any other
        // type was put there.
        QueryMessageInfoListBO first = (QueryMessageInfoListBO) open.getSerializableExtra("QueryMessageInfoListBO");
        assertEquals("高血压患者的日常饮食", first.getTitle());

        // Built from the same intent, the detail shows that article and then loads its related
        // articles asynchronously, hence the wait on the first related text.
        Information_Detail_Message_Activity detail =
                Robolectric.buildActivity(Information_Detail_Message_Activity.class, open).setup().get();
        TextView related = detail.findViewById(R.id.text_first_relate);
        waitFor(() -> related.getText().length() > 0);
        // the article sharing the keyword comes before the other one of the same type
        assertEquals("如何在家正确测量血压", related.getText().toString());
        assertEquals("低血压的常见原因",
                ((TextView) detail.findViewById(R.id.text_second_relate)).getText().toString());

        // the sugar history too opens at its top once its articles are in (its chart test draws on legacy canvases)
        ListView records = Robolectric.buildActivity(Monitoring_BloodSuager_PicList_Activity.class).setup().get()
                .findViewById(R.id.list_records);
        // The records list is checked only after its adapter exists, because layout before that
        // would measure an empty list.
        waitFor(() -> records.getAdapter() != null);
        PhoneScreen.layOut();
        assertEquals(0, ((View) records.getParent().getParent()).getScrollY());
    }

    @Test
    public void otherHistoryChartsWriteTheirDaysInsideTheChart() throws Exception {
        // The histories are paired by index with the chart id to inspect in each, so both arrays
        // must keep the same length and order.
        Class<?>[] histories = { Monitoring_BloodFat_PicList_Activity.class, Monitoring_BUA_PicList_Activity.class,
                Monitoring_BloodFetal_PicList_Activity.class, Monitoring_BloodSuager_PicList_Activity.class };
        int[] charts = { R.id.chartInner_bf, R.id.chartInner_bua, R.id.chartInner_bua, R.id.chartInner };
        for (int k = 0; k < histories.length; k++) {
            Activity history = Robolectric.buildActivity(histories[k].asSubclass(Activity.class)).setup().get();
            // Each history shows a loading dialog while it fetches. Once the most recent dialog
            // has closed, the chart has its readings to draw.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            PhoneScreen.layOut();
            View chart = history.findViewById(charts[k]);
            // Drawing into a bitmap of the chart's own size lets ShadowCanvas record every
            // drawText call with its coordinates.
            Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            chart.draw(canvas);
            ShadowCanvas drawn = Shadow.extract(canvas);
            assertTrue(drawn.getTextHistoryCount() > 1); // each reading's value and day
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                // Every recorded text must have its baseline y above the chart's bottom edge. The
                // drawn text itself serves as the failure message, so a failing label names
                // itself.
                assertTrue(drawn.getDrawnTextEvent(i).text, drawn.getDrawnTextEvent(i).y < chart.getHeight());
            }
        }
    }

    @Test
    public void suggestionDialogListsAbnormalItems() throws Exception {
        // The flag value bua selects the uric-acid variant; the title and the two items asserted
        // below follow from it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Monitoring_BloodPressure_Suggest_Activity.class)
                .putExtra("flag", "bua");
        Monitoring_BloodPressure_Suggest_Activity dialog =
                Robolectric.buildActivity(Monitoring_BloodPressure_Suggest_Activity.class, intent).setup().get();
        ListView items = dialog.findViewById(R.id.list_suggest);
        waitFor(() -> items.getAdapter() != null);
        assertEquals("尿酸异常说明", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(2, items.getAdapter().getCount());
        assertTrue(((TextView) dialog.findViewById(R.id.suggest)).getText().toString().contains("尿酸偏高"));
    }

    @Test
    public void offlineReadingsAreKeptPerKindUntilCleared() {
        // Works on the local store only, so no waiting or server is involved.
        Operate_DB db = new Operate_DB(RuntimeEnvironment.getApplication());
        BloodPressureRecord reading = new BloodPressureRecord();
        reading.setSystolic("130");
        reading.setDiastolic("85");
        reading.setPulse("70");
        reading.setTime("2026-12-05 08:00:00");
        db.insertBloodPressure(reading);
        // Kind 4 is stored with only a value and a time, while kind 1 below also gets the type 00.
        // The reads that follow show that each kind is kept apart.
        db.insertValueWithTime(4, "11", "2026-12-05 20:00:00");
        db.insertValueWithTimeAndType(1, "6.1", "2026-12-05 07:00:00", "00");

        // The diastolic value set on the record comes back as getLowPressure.
        assertEquals("85", db.getBloodPressureList().get(0).getLowPressure());
        List<BloodFatRecord> fetal = db.getRecords(4);
        assertEquals(1, fetal.size());
        assertEquals("11", fetal.get(0).getValue());
        assertEquals("00", db.getRecords(1).get(0).getType());

        // Deleting kind 4 and clearing blood pressure must leave kind 1 alone; its remaining size
        // of 1 proves that deletion works per kind.
        db.deleteByType(4);
        db.clearBloodPressure();
        assertTrue(db.getRecords(4).isEmpty());
        assertTrue(db.getBloodPressureList().isEmpty());
        assertEquals(1, db.getRecords(1).size());
    }

    /**
     * Polls up to 500 times, 20 ms apart, so roughly ten seconds. Each pass idles the main looper
     * first so callbacks posted by background work run. Any non-null result other than
     * Boolean.FALSE counts as done and is returned, so a condition may yield either a boolean or
     * an object.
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
        // Reached only if the condition never held. An AssertionError makes the test fail rather
        // than error.
        throw new AssertionError("timed out");
    }
}
