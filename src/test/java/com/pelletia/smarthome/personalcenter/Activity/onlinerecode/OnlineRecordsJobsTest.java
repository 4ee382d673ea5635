/*
 * Drives the records screen through its two kinds of list row against StubServer. The records
 * activity is built, and the test waits until its list has an adapter. Clicking row 0 must start
 * the outpatient detail activity and clicking row 1 the inpatient one, each checked once its own
 * list has been filled from the server's answers. setUp starts the server, restores its seeded
 * state and logs in before each test, and tearDown logs out, so every test begins from the same
 * data and session.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Online medical records (P11): an outpatient row opens the visit, an inpatient row the stay.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineRecordsJobsTest {

    @Before
    public void setUp() throws Exception {
        // The server is started before its state is reset, and the login comes last so it runs
        // against the freshly reset data.
        StubServer.start();
        StubServer.resetState();
        PersonalTestSupport.logIn();
    }

    @After
    public void tearDown() {
        PersonalTestSupport.logOut();
    }

    @Test
    public void outpatientAndInpatientRecordsOpenTheirDetails() throws Exception {
        PersonalCenter_Records_Activity records = Robolectric.buildActivity(PersonalCenter_Records_Activity.class).setup().get();
        // An adapter on the list is taken as the sign that the server's answer has been handled;
        // the shown texts are checked only after it.
        waitUntil(() -> records.recodeListView.getAdapter() != null);
        assertTrue(shows(records, "门诊 2015-03-02 08:30:00"));
        // A null view is passed; the position, 0, selects the outpatient row, and next(records,
        // type) yields the detail activity of the type named.
        records.recodeListView.performItemClick(null, 0, 0);
        PersonalCenter_OnlineRecode_Patient_Detail_Activity outpatient =
                next(records, PersonalCenter_OnlineRecode_Patient_Detail_Activity.class);
        waitUntil(() -> outpatient.lv_diagnosis.getAdapter() != null);
        assertTrue(shows(outpatient, "就诊号：MZ20150302001"));
        assertTrue(shows(outpatient, "2015-03-02"));
        assertTrue(shows(outpatient, "阿莫西林胶囊"));
        assertTrue(shows(outpatient, "急性上呼吸道感染"));

        // The same records activity is clicked again at position 1, so the inpatient detail is
        // reached from it after the outpatient detail has opened.
        records.recodeListView.performItemClick(null, 1, 1);
        PersonalCenter_OnlineRecode_InHospital_Detail_Activity inpatient =
                next(records, PersonalCenter_OnlineRecode_InHospital_Detail_Activity.class);
        waitUntil(() -> inpatient.lv_charge.getAdapter() != null);
        assertTrue(shows(inpatient, "住院号：ZY20150110001"));
        assertTrue(shows(inpatient, "床位费  400.00"));
    }
}
