/*
 * Drives the frequent-patient list and edit screens against the stub server using the shared
 * booking helpers: server(true) sets the data, next returns the screen started from another, rows
 * counts list rows, and waitFor polls. Both tests start from a list with one patient. They make
 * their change on the edit screen, then build a fresh list screen to check that the change has
 * stuck: two rows after adding, or the empty view after deleting.
 */
package com.syvovio.health.patient;

import static com.syvovio.health.appointment.BookingTestSupport.next;
import static com.syvovio.health.appointment.BookingTestSupport.rows;
import static com.syvovio.health.appointment.BookingTestSupport.server;
import static com.syvovio.health.appointment.BookingTestSupport.tap;
import static com.syvovio.health.appointment.BookingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.syvovio.health.R;
import com.syvovio.health.appointment.BookingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Frequent patients: the list, adding one with a card at a hospital picked from the list, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class PatientJobsTest {

    @Test
    public void addedPatientWithACardIsSavedAndListed() throws Exception {
        server(true);
        PatientActivity patients = Robolectric.buildActivity(PatientActivity.class).setup().get();
        ListView list = patients.findViewById(R.id.lv_patients);
        // After server(true) the list must show its one stored patient before the test goes on.
        waitFor(() -> rows(list) == 1);
        // The title bar's right button opens an empty edit screen.
        patients.findViewById(R.id.titlebar_right_layout).performClick();
        EditPatientActivity edit = next(patients, EditPatientActivity.class);
        type(edit, R.id.et_patient_name, "李四");
        type(edit, R.id.et_patient_identify, "510703199001011234");
        type(edit, R.id.et_patient_phone, "13900000009");
        // A name, ID number and phone are not enough: saving with no hospital card is refused with
        // tip_hospital_null.
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(edit.getString(R.string.tip_hospital_null), ShadowToast.getTextOfLatestToast());

        ListView cards = edit.findViewById(R.id.lv_cards);
        // The first card row after the headers; saveCard picks item 1 of the hospital list and
        // enters the card number.
        View card = cards.getChildAt(cards.getHeaderViewsCount());
        BookingTestSupport.saveCard(edit, card, 1, "A-77");
        assertEquals(edit.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        PatientActivity reopened = Robolectric.buildActivity(PatientActivity.class).setup().get();
        ListView again = reopened.findViewById(R.id.lv_patients);
        // The new patient follows the existing one, so it is adapter item 1, with the card that
        // was just saved.
        waitFor(() -> rows(again) == 2);
        Patient added = (Patient) again.getAdapter().getItem(1);
        assertEquals("李四", added.getCardName());
        assertEquals("A-77", added.getCards().get(0).getCardNum());
        assertEquals("绵阳市第三人民医院", added.getCards().get(0).getHospitalName());
    }

    @Test
    public void deletedPatientLeavesTheListAfterConfirm() throws Exception {
        server(true);
        PatientActivity patients = Robolectric.buildActivity(PatientActivity.class).setup().get();
        ListView list = patients.findViewById(R.id.lv_patients);
        waitFor(() -> rows(list) == 1);
        // Tapping row 0 opens the edit screen filled in with that patient.
        tap(list, 0);
        EditPatientActivity edit = next(patients, EditPatientActivity.class);
        assertEquals("张三", ((EditText) edit.findViewById(R.id.et_patient_name)).getText().toString());
        // On the edit screen the title bar's right button asks to confirm a delete, and ok
        // confirms it.
        edit.findViewById(R.id.titlebar_right_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The screen finishes only once the delete has gone through; then the success toast is
        // shown.
        waitFor(edit::isFinishing);
        assertEquals(edit.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());

        PatientActivity reopened = Robolectric.buildActivity(PatientActivity.class).setup().get();
        // The fresh list shows its empty text containing 无就诊人 ("no patients") and no rows.
        waitFor(() -> ((android.widget.TextView) reopened.findViewById(R.id.empty_view)).getText().toString().contains("无就诊人"));
        assertTrue(rows(reopened.findViewById(R.id.lv_patients)) == 0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
