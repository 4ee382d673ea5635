/*
 * Opens the favourite doctors, health data and hospital record screens against reset StubServer
 * data with user 1 logged in, and checks what they show once the server replies arrive. Each
 * screen is opened by a click on the screen before it and picked up with next(). waitUntil then
 * polls until its adapter, list field or web view content exists, because every one of them is
 * filled asynchronously.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.dialogShows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.fromMenu;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Favourite doctors (P9), health data (P10) and the hospital record hub (P12).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets fresh server data and the login, and tearDown restores AppState
        // afterwards.
        StubServer.start();
        StubServer.resetState();
        PersonalTestSupport.logIn();
    }

    @After
    public void tearDown() {
        PersonalTestSupport.logOut();
    }

    @Test
    public void favouriteDoctorIsListedAndRemoved() throws Exception {
        PersonalCenter_Collection_Doctor_Activity doctors =
                Robolectric.buildActivity(PersonalCenter_Collection_Doctor_Activity.class).setup().get();
        // doctorAdapter is set once the list has loaded; the seeded data has two doctors, as the
        // count after removal shows.
        waitUntil(() -> doctors.doctorAdapter != null);
        assertTrue(shows(doctors, "张医生"));
        assertTrue(shows(doctors, "市第一人民医院 心内科 主治医师"));
        // A long click on the first row asks whether to remove it. The first dialog button
        // confirms, leaving one doctor, and that doctor is the former second row.
        doctors.doctorListView.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        waitUntil(() -> doctors.doctorMaps.size() == 1);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("赵医生", doctors.doctorMaps.get(0).get("name"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void labVisitOpensItsReport() throws Exception {
        // The side menu's entry opens the screen it names; its last row, 注销, shows on a small phone too.
        MainActivity main = PersonalTestSupport.mainScreen();
        // Under the hdpi qualifier set on this test, the logout row must still pass
        // PhoneScreen.assertShown.
        PhoneScreen.assertShown(main.findViewById(R.id.tv_main_logout));
        // The entry's own text is read here, so the label check below holds whatever the string
        // resource says.
        TextView entry = main.findViewById(R.id.tv_main_personalitylist_basicinformation);
        PersonalCenter_HealthData_Activity data = fromMenu(main, entry.getId(), PersonalCenter_HealthData_Activity.class);
        assertTrue(shows(data, entry.getText().toString()));
        // Waits for both an adapter and at least one laid-out row, because row texts are searched
        // next.
        waitUntil(() -> data.listView.getAdapter() != null && data.listView.getChildCount() > 0);
        assertTrue(shows(data, "市第一人民医院"));
        assertTrue(shows(data, "2015-03-02"));
        // Selecting row 0 opens the report detail for that visit.
        data.listView.performItemClick(null, 0, 0);
        PersonalCenter_HealthData_Detail_Activity detail = next(data, PersonalCenter_HealthData_Detail_Activity.class);
        // onlineRecordItems is filled only when the report reply arrives.
        waitUntil(() -> detail.onlineRecordItems != null);
        assertTrue(shows(detail, "检验科"));
        assertTrue(shows(detail, "血常规"));
        // One report row joins its four fields with two spaces between each.
        assertTrue(shows(detail, "血红蛋白  135  g/L  120-160"));
    }

    @Test
    public void hospitalRecordHubOpensStaysVisitsAndSurgeries() throws Exception {
        // The hub takes the hospital id and its display name as extras.
        Intent open = new Intent().putExtra("id", "h1").putExtra("value", "市第一人民医院");
        PersonalCenter_MedicalRecord_Activity hub = Robolectric.buildActivity(PersonalCenter_MedicalRecord_Activity.class, open).setup().get();

        // The hub stays open throughout; each of its buttons starts one screen, and next() takes
        // that start before the next button is tapped.
        hub.findViewById(R.id.beInHospitalButton).performClick();
        PersonalCenter_BeInHospital_List_Activity stays = next(hub, PersonalCenter_BeInHospital_List_Activity.class);
        ListView stayList = (ListView) stays.findViewById(R.id.be_in_hospital_list);
        waitUntil(() -> stayList.getAdapter() != null);
        stayList.performItemClick(null, 0, 0);
        PersonalCenter_BeInHospital_Deatil_Activity stay = next(stays, PersonalCenter_BeInHospital_Deatil_Activity.class);
        // Each expected text is passed as the assertion message, so a failure names the text that
        // was missing.
        for (String text : new String[] {"张三", "男", "2015-01-10", "2015-01-20", "社区获得性肺炎", "王医生", "赵医生"}) {
            assertTrue(text, shows(stay, text));
        }

        hub.findViewById(R.id.timeButton).performClick();
        PersonalCenter_MedicalRecordTime_Activity times = next(hub, PersonalCenter_MedicalRecordTime_Activity.class);
        ListView timeList = (ListView) times.findViewById(R.id.recordsList);
        waitUntil(() -> timeList.getAdapter() != null);
        timeList.performItemClick(null, 0, 0);
        PersonalCenter_MedicalRecordLabel_Activity label = next(times, PersonalCenter_MedicalRecordLabel_Activity.class);
        // The label screen renders HTML into a WebView, and the shadow's last loadDataWithBaseURL
        // call holds that HTML for the search.
        waitUntil(() -> shadowOf(label.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(label.webView).getLastLoadDataWithBaseURL().data.contains("急性上呼吸道感染"));

        hub.findViewById(R.id.medicalRecordsButton).performClick();
        PersonalCenter_Medical_Records_Activity visits = next(hub, PersonalCenter_Medical_Records_Activity.class);
        waitUntil(() -> visits.recordListView.getAdapter() != null);
        assertTrue(shows(visits, "普外科门诊"));

        hub.findViewById(R.id.operationButton).performClick();
        PersonalCenter_Operation_List_Activity surgeries = next(hub, PersonalCenter_Operation_List_Activity.class);
        // surgeryList is filled from the reply, and one surgery is expected.
        waitUntil(() -> surgeries.surgeryList.size() == 1);
        assertTrue(shows(surgeries, "腹腔镜阑尾切除术"));
        // No network error dialog may be showing once all four screens have loaded.
        assertTrue(!dialogShows("网络不可用"));
    }
}
