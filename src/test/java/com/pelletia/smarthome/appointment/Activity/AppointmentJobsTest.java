/*
 * Tests the booking screens against StubServer's seeded hospitals, departments and doctors.
 * Choices pass between screens through the "crazyit" SharedPreferences and
 * AppState.appointmentDepartment. waitFor polls until a screen's adapter, filled from the server
 * reply, is non-null.
 */
package com.pelletia.smarthome.appointment.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.widget.ListView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import com.pelletia.smarthome.phone.CCPApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Booking: the hospital list comes from the server, a tap keeps the hospital and goes back; departments are grouped
 * by category, a department opens its doctors grouped by title.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
    }

    @Test
    public void pickingAHospitalKeepsItAndGoesBack() throws Exception {
        Appointment_choosehospital_activity activity =
                Robolectric.buildActivity(Appointment_choosehospital_activity.class).setup().get();
        // The adapter field is set once the hospital list has arrived.
        waitFor(() -> activity.adapter);
        assertEquals(2, activity.listView.getAdapter().getCount());
        // Each row view handles its own click, so clicking the second row's view picks "h2".
        activity.listView.getAdapter().getView(1, null, activity.listView).performClick();
        SharedPreferences prefs = activity.getSharedPreferences("crazyit", Context.MODE_PRIVATE);
        assertEquals("h2", prefs.getString("hospitalid", ""));
        assertEquals("市妇幼保健院", prefs.getString("hospitalname", ""));
        // A finishing activity is how the screen goes back.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickingADepartmentListsItsDoctorsByTitle() throws Exception {
        SharedPreferences prefs = CCPApplication.instance.getSharedPreferences("crazyit", Context.MODE_PRIVATE);
        // The department screen reads the chosen hospital from prefs when it starts. commit writes
        // at once, so the value is there before the build.
        prefs.edit().putString("hospitalid", "h1").putString("hospitalname", "市第一人民医院").commit();
        Appointment_choosedepartment_activity departments =
                Robolectric.buildActivity(Appointment_choosedepartment_activity.class).setup().get();
        // The left list holds department categories, two of them with "外科" first.
        ListFragment left = (ListFragment) departments.getSupportFragmentManager().findFragmentById(R.id.pelletia_dept_left);
        waitFor(() -> left.getListAdapter());
        assertEquals(2, left.getListAdapter().getCount());
        assertEquals("外科", left.getListAdapter().getItem(0));
        // Tapping a category fills contentFragment's list; the idle runs that work.
        left.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ListView right = (ListView) departments.contentFragment.getView().findViewById(R.id.listview_appointment_choosedepartment);
        assertEquals(2, right.getAdapter().getCount());
        // The first department stores its id "D11", sets AppState.appointmentDepartment and starts
        // the doctor screen.
        right.performItemClick(null, 0, 0);
        assertEquals("D11", prefs.getString("departmentid", ""));
        assertEquals("普外科", AppState.appointmentDepartment.getDeptName());
        Intent open = shadowOf(departments).getNextStartedActivity();
        assertEquals(Appointment_selectdoctor_activity.class.getName(), open.getComponent().getClassName());

        Appointment_selectdoctor_activity doctors =
                Robolectric.buildActivity(Appointment_selectdoctor_activity.class, open).setup().get();
        waitFor(() -> doctors.adapter);
        // Doctors are grouped by title: two groups, the first "主任医师" with two doctors.
        assertEquals(2, doctors.adapter.getGroupCount());
        assertEquals("主任医师", doctors.adapter.getGroup(0));
        assertEquals(2, doctors.adapter.getChildrenCount(0));
    }

    /**
     * Unlike the helper in IncrementalUpdateTest, only null counts as not ready. It makes 500
     * rounds of idle, layout, check and 20 ms sleep.
     */
    private static Object waitFor(Callable<Object> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            Object value = condition.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
