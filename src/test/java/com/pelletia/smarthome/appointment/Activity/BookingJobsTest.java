/*
 * Drives the booking screens end to end under Robolectric and checks both what they show and what
 * the server then returns through SoapClient.call. Each test starts logged in with an emptied
 * "crazyit" preferences file, so any hospital or department choice comes only from what the test
 * writes there, and tearDown logs out again. Tests move between screens with follow, which takes
 * the activity the current one started, and they poll with waitFor until asynchronous loads land
 * before asserting. The book helper places a booking straight through the server call, so the list
 * and detail tests start from a known slip.
 */
package com.pelletia.smarthome.appointment.Activity;

import static com.pelletia.smarthome.PelletiaScreens.follow;
import static com.pelletia.smarthome.PelletiaScreens.open;
import static com.pelletia.smarthome.PelletiaScreens.shows;
import static com.pelletia.smarthome.PelletiaScreens.tab;
import static com.pelletia.smarthome.PelletiaScreens.tapInDialog;
import static com.pelletia.smarthome.PelletiaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Fragment.Appointment_Main_Fragment;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Collection_Doctor_Activity;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Booking tab: the home shows the chosen hospital (another hospital drops the department picked before), a doctor's slot is booked for a patient, a doctor joins "my
 * doctors", bookings are listed and cancelled, a patient is added, a guide question is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test runs as this one account; the server queries below ask for its data with the
        // id "1", which book also sends as geregisterPersonId.
        PelletiaScreens.loggedIn("13800138000", "abc123");
        // Emptying the file keeps a hospital or department left by an earlier test from leaking
        // in; the first test relies on no hospital being chosen so that it gets the "请先选择医院"
        // prompt.
        CCPApplication.instance.getSharedPreferences("crazyit", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void tearDown() {
        // Undoes loggedIn so that the next test starts from the same state.
        PelletiaScreens.loggedOut();
    }

    @Test
    public void homeAsksForAHospitalThenOpensItsDoctors() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Appointment_Main_Fragment home = tab(main.get(), R.id.rb_appointment);
        home.getView().findViewById(R.id.department_doctor).performClick();
        assertTrue(shows("请先选择医院"));
        // The choice is written where the fragment reads it. The pause and resume on the next line
        // make the fragment read it again, as it would on coming back to the screen.
        CCPApplication.instance.getSharedPreferences("crazyit", Context.MODE_PRIVATE).edit()
                .putString("hospitalname", "市第一人民医院").putString("departmentname", "普外科").commit();
        main.pause().resume(); // back from choosing the hospital
        assertEquals("市第一人民医院", ((TextView) home.getView().findViewById(R.id.textview_hospitalname)).getText().toString());
        home.getView().findViewById(R.id.appointment_main_confirm).performClick();
        // getNextStartedActivity takes the intent off the queue, so it reads the screen that the
        // confirm click just started.
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Appointment_selectdoctor_activity.class.getName(), open.getComponent().getClassName());
    }

    /**
     * The hdpi qualifier and native graphics set the display that the PhoneScreen taps and layOut
     * below work on.
     */
    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherHospitalPickedFromTheHomeAsksForItsDepartmentAgain() throws Exception {
        // The test starts with hospital h1 and its department D11 both chosen, so it can show that
        // picking another hospital drops the department.
        CCPApplication.instance.getSharedPreferences("crazyit", Context.MODE_PRIVATE).edit().putString("hospitalid", "h1")
                .putString("hospitalname", "市第一人民医院").putString("departmentid", "D11").putString("departmentname", "普外科").commit();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Appointment_Main_Fragment home = tab(main.get(), R.id.rb_appointment);
        PhoneScreen.tap(home.getView().findViewById(R.id.hospital));
        Appointment_choosehospital_activity hospitals = follow(main.get(), Appointment_choosehospital_activity.class);
        // The picker now covers the home, so the home is paused and stopped; the restart and
        // resume below play the return to it.
        main.pause().stop();
        // The hospital list loads asynchronously; it must have two rows, and row 1 is the hospital
        // other than h1.
        waitFor(() -> hospitals.listView.getChildCount() == 2);
        PhoneScreen.tap(hospitals.listView.getChildAt(1));
        // Tapping a hospital must close the picker at once.
        assertTrue(hospitals.isFinishing());
        main.restart().resume(); // back on the home: 普外科 was 市第一人民医院's
        PhoneScreen.layOut();
        assertEquals("市妇幼保健院", ((TextView) home.getView().findViewById(R.id.textview_hospitalname)).getText().toString());
        // The department text is empty because the stored department belonged to the hospital
        // picked before.
        assertEquals("", ((TextView) home.getView().findViewById(R.id.textview_departmentname)).getText().toString());
        // With a hospital but no department, confirm must open the department picker and not the
        // doctor picker.
        PhoneScreen.tap(home.getView().findViewById(R.id.appointment_main_confirm));
        assertEquals(Appointment_choosedepartment_activity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSlotIsBookedForAPatient() throws Exception {
        // Only ids and the department name are stored; the doctor list works from hospitalid and
        // departmentid.
        CCPApplication.instance.getSharedPreferences("crazyit", Context.MODE_PRIVATE).edit().putString("hospitalid", "h1")
                .putString("departmentid", "D11").putString("departmentname", "普外科").commit();
        Appointment_selectdoctor_activity doctors = open(Appointment_selectdoctor_activity.class, new Intent());
        waitFor(() -> doctors.adapter != null);
        // Builds the row for group 0, child 0 straight from the expandable list's adapter and
        // clicks it, which opens that doctor's detail.
        doctors.adapter.getChildView(0, 0, false, null, doctors.treeView).performClick();
        Appointment_DoctorDetail_Activity doctor = follow(doctors, Appointment_DoctorDetail_Activity.class);
        waitFor(() -> doctor.doctorInfo != null);
        assertEquals("张医生", doctor.nameText.getText().toString());
        // This click loads the doctor's schedule; the adapter must hold three time slots.
        doctor.findViewById(R.id.appt_doc_layoutPersonal).performClick();
        waitFor(() -> doctor.scheduleAdapter != null);
        assertEquals(3, doctor.timeListView.getAdapter().getCount());
        // Picking slot 0 opens the booking form, whose date text has two spaces before the
        // half-day.
        doctor.timeListView.performItemClick(null, 0, 0);
        Appointment_appointmentinfo_activity info = follow(doctor, Appointment_appointmentinfo_activity.class);
        assertEquals("05月08日  上午", ((TextView) info.findViewById(R.id.tv_appointment_date)).getText().toString());
        // The patient list must be loaded before its dialog is opened, or the dialog's list has no
        // row 0 to pick.
        waitFor(() -> !info.adapterData.isEmpty());
        info.findViewById(R.id.ll_appointment_patient).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_persons)).performItemClick(null, 0, 0);
        // The type dialog's first-visit choice is the value the server later reports as
        // initialorvisit "00".
        info.findViewById(R.id.ll_appointment_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_first_visit).performClick();
        assertEquals("张三", info.nameView.getText().toString());
        info.findViewById(R.id.btn_appointment_submit).performClick();
        // Submitting finishes the form and starts the success screen, which loads its details
        // asynchronously.
        waitFor(info::isFinishing);
        Appointment_Management_Detail_success_Activity success = follow(info, Appointment_Management_Detail_success_Activity.class);
        waitFor(() -> success.detailList != null);
        assertEquals("张医生", success.doctorNameView.getText().toString());
        // On the server the user has exactly one slip, for slot s1 and with the first-visit value.
        JSONArray slips = JSON.parseObject(SoapClient.call("loadSlipList", "1")).getJSONArray("data");
        assertEquals(1, slips.size());
        assertEquals("s1", slips.getJSONObject(0).getString("RBASId"));
        assertEquals("00", slips.getJSONObject(0).getString("initialorvisit"));
        // After the booking, the shengYuHaoWei field of the first slot of doc1's schedule reads
        // "2".
        JSONArray slots = JSON.parseObject(SoapClient.call("loadTimeSlots", "h1", "D11", "doc1")).getJSONArray("data");
        assertEquals("2", slots.getJSONObject(0).getString("shengYuHaoWei"));
    }

    @Test
    public void aDoctorJoinsMyDoctors() throws Exception {
        Appointment_DoctorDetail_Activity doctor = open(Appointment_DoctorDetail_Activity.class,
                new Intent().putExtra("doctorid", "doc2"));
        waitFor(() -> doctor.doctorInfo != null);
        // The bottom bar adds the doctor shown; the server then reports appointmentState "1" for
        // doc2 and this user.
        doctor.findViewById(R.id.appt_doc_bottom_layout).performClick();
        waitFor(() -> shows("已加入我的医师"));
        assertEquals("1", JSON.parseObject(SoapClient.call("loadDoctorDetail", "1", "doc2")).getJSONObject("data")
                .getString("appointmentState"));
        // The tab's and the side menu's 我的医生 list it.
        PersonalCenter_Collection_Doctor_Activity mine = open(PersonalCenter_Collection_Doctor_Activity.class, new Intent());
        ListView list = mine.findViewById(R.id.favorite_doctor_list);
        // The list loads asynchronously and must reach three rows, one of them the doctor just
        // added.
        waitFor(() -> list.getChildCount() == 3);
        assertTrue(PelletiaScreens.contains(list, "李医生"));
    }

    @Test
    public void aBookingIsListedAndCancelled() throws Exception {
        // The booking is placed through the server, not through the screens, so the list starts
        // with this slip at the top.
        book("s3");
        Appointment_Managementslip_Activity slips = open(Appointment_Managementslip_Activity.class, new Intent());
        waitFor(() -> slips.slipAdapter != null);
        View row = slips.listView.getChildAt(0);
        assertTrue(PelletiaScreens.contains(row, "张医生"));
        row.findViewById(R.id.slip_item_cancel).performClick();
        // Cancelling asks for confirmation in a dialog; only its confirm button cancels the
        // booking.
        tapInDialog(slips.getString(R.string.confirm));
        // Row 0 is rebuilt and must then show "已取消".
        waitFor(() -> PelletiaScreens.contains(slips.listView.getChildAt(0), "已取消"));
        JSONArray slots = JSON.parseObject(SoapClient.call("loadTimeSlots", "h1", "D11", "doc1")).getJSONArray("data");
        // The cancelled slot, at index 2 of doc1's schedule, reads "5" again in shengYuHaoWei.
        assertEquals("5", slots.getJSONObject(2).getString("shengYuHaoWei"));
    }

    @Test
    public void aBookingIsCancelledFromItsDetail() throws Exception {
        // The id returned by book is the one the detail screen is opened with and the one queried
        // afterwards.
        String id = book("s3");
        Appointment_Management_Detail_Activity detail = open(Appointment_Management_Detail_Activity.class,
                new Intent().putExtra("id", id));
        waitFor(() -> detail.detailList != null);
        assertEquals("张三", detail.personView.getText().toString());
        assertTrue(PelletiaScreens.contains(detail.getWindow().getDecorView(), "预约状态"));
        assertTrue(PelletiaScreens.contains(detail.getWindow().getDecorView(), "挂号费"));
        detail.cancelButton.performClick();
        waitFor(() -> shows("预约已取消"));
        // After the cancel, the server reports status "01" for that booking.
        assertEquals("01", JSON.parseObject(SoapClient.call("loadDetail", id)).getJSONArray("data").getJSONObject(0)
                .getString("status"));
    }

    @Test
    public void aPatientIsAdded() throws Exception {
        Appointment_New_ConsulationPerson_Activity person = open(Appointment_New_ConsulationPerson_Activity.class, new Intent());
        ((TextView) person.findViewById(R.id.et_consulationperson_name)).setText("李小红");
        ((TextView) person.findViewById(R.id.et_consulationidCard)).setText("11010519491231002X");
        ((TextView) person.findViewById(R.id.et_consulationphone)).setText("13700137000");
        ((TextView) person.findViewById(R.id.et_consulationmedicalCard)).setText("2001");
        // The ID number typed above is the only source of the gender that the form fills in.
        person.findViewById(R.id.btn_con_person_submit).performClick();
        waitFor(() -> shows("就诊人添加成功"));
        // A woman's ID number: shown as 女 and sent as "00" (00 女, 01 男, as the personal centre's patients).
        assertEquals("女", ((TextView) person.findViewById(R.id.et_consulationgender)).getText().toString());
        JSONArray persons = JSON.parseObject(SoapClient.call("fetchInfo", "1")).getJSONArray("data");
        // The new patient is added after the account's two existing patients, so it sits at index
        // 2.
        assertEquals("李小红", persons.getJSONObject(2).getString("shpName"));
        assertEquals("00", persons.getJSONObject(2).getString("gender"));
    }

    @Test
    public void aGuideQuestionNeedsAnAgeAndIsSent() throws Exception {
        Appointment_Guide_Question_Activity guide = open(Appointment_Guide_Question_Activity.class, new Intent());
        // Sent before any field was touched, nothing has focus: the age is asked for.
        guide.findViewById(R.id.appointment_slip_confirm).performClick();
        assertTrue(shows(guide.getString(R.string.age_null_error)));
        ((TextView) guide.findViewById(R.id.content_edit)).setText("孩子咳嗽一周了，该挂哪个科？");
        // With focus moved to the age field and the age still empty, the age error must come again
        // and no loading dialog may open.
        shadowOf(guide).setCurrentFocus(guide.findViewById(R.id.age_edit));
        guide.findViewById(R.id.appointment_slip_confirm).performClick();
        assertTrue(shows(guide.getString(R.string.age_null_error)));
        assertFalse(guide.loadingDialog.isShowing());
        ((TextView) guide.findViewById(R.id.age_edit)).setText("6");
        guide.findViewById(R.id.appointment_slip_confirm).performClick();
        waitFor(() -> shows("提问成功，医生会尽快回复您"));
        // Confirming the success dialog closes the screen.
        tapInDialog(guide.getString(R.string.confirm));
        assertTrue(guide.isFinishing());
    }

    /** Books the slot for the user's patient p1 through the booking call, as the booking screen sends it. */
    private static String book(String slot) throws Exception {
        // The JSON carries the same fields that the booking screen submits, for patient p1 and
        // doctor doc1.
        JSONObject reply = JSON.parseObject(SoapClient.call("submitAppointment", "{doctorId:'doc1',RBASId:'" + slot
                + "',appointPersonId:'p1',geregisterPersonId:'1',initialorvisit:'00',}"));
        // Runs any main-thread work the call posted before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
        // The new slip's id is read from the reply's data object.
        return reply.getJSONObject("data").getString("id");
    }
}
