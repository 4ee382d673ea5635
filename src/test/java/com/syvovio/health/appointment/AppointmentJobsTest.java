/*
 * Walks the hospital booking screens under Robolectric against data from StubServer: hospital list
 * and city choice, departments, doctors by date, a doctor's schedule, booking with patient and
 * card choice, and the user's own bookings. Each test first calls server with a flag; the booking
 * tests pass true and the browsing tests false. Screens are chained by taking the intent one
 * activity started and building the next from it, through next or directly, and waitFor polls
 * until loaded rows or replies show up. The schedule, slots and appointButton helpers open a
 * doctor's schedule and reach one slot's booking button through the expandable list adapter.
 */
package com.syvovio.health.appointment;

import static com.syvovio.health.appointment.BookingTestSupport.backHome;
import static com.syvovio.health.appointment.BookingTestSupport.mainOnMine;
import static com.syvovio.health.appointment.BookingTestSupport.next;
import static com.syvovio.health.appointment.BookingTestSupport.rows;
import static com.syvovio.health.appointment.BookingTestSupport.server;
import static com.syvovio.health.appointment.BookingTestSupport.tap;
import static com.syvovio.health.appointment.BookingTestSupport.text;
import static com.syvovio.health.appointment.BookingTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.RegistrationItemData;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.patient.EditPatientActivity;
import com.syvovio.health.patient.Patient;
import com.syvovio.health.patient.PatientActivity;
import com.syvovio.health.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

/** Booking with a hospital: hospital list and region, department, doctors by date, schedule, booking, my bookings. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {

    @Test
    public void hospitalListPagesFollowsTheLocatedCityAndThePickedOne() throws Exception {
        server(false);
        HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        ListView list = hospitals.findViewById(R.id.lv_hospital);
        // The first page holds 10 hospitals and onLoadMore appends the remaining 2, for 12 across
        // all cities.
        waitFor(() -> rows(list) == 10);
        assertEquals("当前所在的城市:不限", text(hospitals, R.id.tv_location));
        hospitals.onLoadMore();
        waitFor(() -> rows(list) == 12);

        // The fix is in Mianyang: the user agrees to switch, and the list holds its 11 hospitals.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Switching city replaces the rows: the count falls back to a first page of 10 and the
        // location label names the new city.
        waitFor(() -> rows(list) == 10 && text(hospitals, R.id.tv_location).contains("绵阳"));
        hospitals.onLoadMore();
        // 10 plus 1 on the second page gives the 11 hospitals of that city.
        waitFor(() -> rows(list) == 11);

        hospitals.findViewById(R.id.tv_location).performClick();
        // The intent is kept so the city picker's result can be handed back against the same
        // request.
        Intent pick = shadowOf(hospitals).getNextStartedActivity();
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        ListView cities = location.findViewById(R.id.lv_city);
        waitFor(() -> rows(cities) == 2);
        // Row 1 is the second city; its result intent is passed to receiveResult below as if the
        // picker had returned.
        tap(cities, 1);
        shadowOf(hospitals).receiveResult(pick, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        waitFor(() -> rows(list) == 1);
        assertEquals("当前所在的城市:成都市", text(hospitals, R.id.tv_location));
        // The adapter of a ListView with headers counts them as items, so the first hospital sits
        // at the header count.
        assertEquals("四川大学华西医院", ((Hospital) list.getAdapter().getItem(list.getHeaderViewsCount())).getName());
    }

    @Test
    public void departmentDoctorsFilteredByDateAndTheScheduleOfThatDate() throws Exception {
        server(false);
        HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        ListView list = hospitals.findViewById(R.id.lv_hospital);
        waitFor(() -> rows(list) == 10);
        tap(list, 0);
        // next returns the screen the tap started, here the departments of the hospital at row 0.
        DepartmentAcitivity departments = next(hospitals, DepartmentAcitivity.class);
        tap(departments.findViewById(R.id.lv_deparment_child), 0);
        DoctorListActivity doctors = next(departments, DoctorListActivity.class);
        ListView doctorList = doctors.findViewById(R.id.lv_doctor_list);
        waitFor(() -> rows(doctorList) == 2);

        doctors.findViewById(R.id.tv_time_select).performClick();
        // dateAdapter and datePopup are read straight from the activity; the popup lists the
        // unrestricted choice first and then three dates.
        waitFor(() -> doctors.dateAdapter != null && doctors.dateAdapter.getCount() == 4);
        assertEquals("不限", doctors.dateAdapter.getItem(0));
        ((ListView) doctors.datePopup.getContentView().findViewById(R.id.lv_date)).performItemClick(null, 1, 0);
        waitFor(() -> rows(doctorList) == 1);
        assertEquals("2027-05-20", text(doctors, R.id.tv_time_select));

        tap(doctorList, 0);
        AppointmentActivity schedule = next(doctors, AppointmentActivity.class);
        waitFor(() -> "王建国".equals(text(schedule, R.id.tv_doctor_name)));
        // Group 0 of the schedule holds a single slot, and its date is the one picked on the
        // doctor list.
        assertEquals(1, slots(schedule).getChildrenCount(0));
        assertEquals("2027-05-20", ((DeptDoctor.Schedule) slots(schedule).getChild(0, 0)).getStrDate());
    }

    @Test
    public void indoorNavigationListsMappedHospitalsWithTheirDistance() throws Exception {
        server(false);
        HospitalActivity hospitals = Robolectric.buildActivity(HospitalActivity.class,
                new Intent().putExtra("EXTRA_KEY_HOSPITAL_INDOOR_NAVIGATION", true)).setup().get();
        ListView list = hospitals.findViewById(R.id.lv_hospital);
        waitFor(() -> rows(list) == 2);
        // The distance is filled in after the rows appear, so the check waits for a fresh row
        // whose text ends in the metre sign.
        waitFor(() -> ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.tv_hospital_distance)).getText().toString().endsWith("米"));
    }

    @Test
    public void hospitalDetailFromTheDepartmentScreenShowsItsBookings() throws Exception {
        server(false);
        // A hand-made hospital with an empty department list is enough for the department screen
        // to open and offer its name link.
        Hospital hospital = new Hospital();
        hospital.setId(1);
        hospital.setName("绵阳市中心医院");
        hospital.setDepts(new ArrayList<>());
        DepartmentAcitivity departments = Robolectric.buildActivity(DepartmentAcitivity.class,
                new Intent().putExtra("department", hospital)).setup().get();
        departments.findViewById(R.id.tv_hospital_name).performClick();
        HospitalDetailActivity detail = next(departments, HospitalDetailActivity.class);
        waitFor(() -> "绵阳市中心医院".equals(text(detail, R.id.name)));
        // The booking count is the formatted appoint_count string with a count of 1.
        assertEquals(detail.getString(R.string.appoint_count, 1), text(detail, R.id.appoint_count));
        assertTrue(text(detail, R.id.intro).contains("综合性医院"));
    }

    @Test
    public void doctorReplyWithoutDepartmentSchedulesShowsTheDoctorAndNoSlots() throws Exception {
        server(false);
        // Only create is run, so no request is sent on start; the reply is then fed to onSuccess
        // directly.
        AppointmentActivity schedule = Robolectric.buildActivity(AppointmentActivity.class, new Intent()
                .putExtra(AppointmentActivity.EXTRA_KEY_HOSPITAL_ID, 1).putExtra(AppointmentActivity.EXTRA_KEY_DOCTOR_ID, 101)).create().get();
        // A doctor with nothing to book may come back without the departmentSchedule list.
        schedule.onSuccess(RequestType.GET_DOCTOR_SCHEDULE, 200, "{\"code\":0,\"data\":[{\"id\":101,\"name\":\"王建国\"}]}", null);
        assertEquals("王建国", text(schedule, R.id.tv_doctor_name));
        // Without departmentSchedule the adapter still exists but has no groups.
        assertEquals(0, slots(schedule).getGroupCount());
    }

    @Test
    public void hospitalThatMakesCardsBooksWithoutOneAndThePatientGetsIt() throws Exception {
        server(true);
        // Hospital 2, doctor 201, department 31: a hospital that makes the card as part of the
        // booking.
        AppointmentActivity schedule = schedule(2, 201, 31);
        appointButton(schedule, 0).performClick();
        AppointmentDetailActivity detail = next(schedule, AppointmentDetailActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.tv_patiant)));
        detail.findViewById(R.id.btn_submit_appointment).performClick();
        // Reaching the success screen is the check that the booking went through without a card.
        next(detail, AppointmentSuccessActivity.class);

        MyAppointmentActivity mine = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.xlistview_registration);
        // Two bookings are listed: the one just made first, at the header count, then the earlier
        // one.
        waitFor(() -> rows(list) == 2);
        RegistrationItemData made = (RegistrationItemData) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals("呼吸内科", made.getDeptName());
        // The number the hospital issued starts with 9, unlike the patient's own cards.
        assertTrue(made.getPatientNumber().startsWith("9"));
    }

    @Test
    public void bookingTheLastPlaceOfASlotSucceedsAndFillsIt() throws Exception {
        server(true);
        AppointmentActivity schedule = schedule();
        // Slot 1 holds the last free place, so this booking fills it.
        appointButton(schedule, 1).performClick();
        AppointmentDetailActivity detail = next(schedule, AppointmentDetailActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.tv_patiant)));
        assertEquals("0001", text(detail, R.id.tv_card_number));
        detail.findViewById(R.id.btn_submit_appointment).performClick();
        AppointmentSuccessActivity success = next(detail, AppointmentSuccessActivity.class);
        // The success screen receives the order reply as a Serializable extra, here order 5002.
        assertEquals(5002, ((AppointmentRet) success.getIntent().getSerializableExtra("EXTRA_KEY_ORDER_ID")).getOrderId());
        assertEquals(success.getString(R.string.label_goto_index), text(success, R.id.btn_back_home));
        assertEquals(success.getString(R.string.exam_alarm_appoint), text(success, R.id.btn_check_appointment));
        success.findViewById(R.id.btn_check_appointment).performClick();
        MyAppointmentActivity mine = next(success, MyAppointmentActivity.class);
        ListView list = mine.findViewById(R.id.xlistview_registration);
        waitFor(() -> rows(list) == 2);
        assertEquals("王建国", ((RegistrationItemData) list.getAdapter().getItem(list.getHeaderViewsCount())).getDoctorName());

        // A fresh schedule now shows slot 1 full: tapping it gives the full toast and starts no
        // activity.
        AppointmentActivity again = schedule();
        appointButton(again, 1).performClick();
        assertEquals("已约满", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void patientChoiceAfterTheSessionEndedOpensLoginAndTheBookingGoesOnAfterIt() throws Exception {
        server(true);
        AppointmentActivity schedule = schedule();
        appointButton(schedule, 0).performClick();
        AppointmentDetailActivity detail = next(schedule, AppointmentDetailActivity.class);
        waitFor(() -> "张三".equals(text(detail, R.id.tv_patiant)));
        // The server drops its sessions (a restart or a timeout) while the booking is open.
        StubServer.resetState();
        // With the session gone, choosing the patient sends the user to login and closes the
        // booking screen.
        detail.findViewById(R.id.tv_patiant).performClick();
        LoginActivity login = next(detail, LoginActivity.class);
        assertTrue(detail.isFinishing());

        ((EditText) login.findViewById(R.id.login_name_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_password_et)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The fragment shown after login appears first; idleFor then advances the looper clock six
        // seconds so its delayed step opens MainActivity.
        waitFor(() -> login.getFragmentManager().findFragmentByTag("LOGIN_SCORE_TAG") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // After logging in the booking is started again from the schedule and now loads the card
        // and books.
        AppointmentActivity again = schedule();
        appointButton(again, 0).performClick();
        AppointmentDetailActivity booking = next(again, AppointmentDetailActivity.class);
        waitFor(() -> "0001".equals(text(booking, R.id.tv_card_number)));
        booking.findViewById(R.id.btn_submit_appointment).performClick();
        next(booking, AppointmentSuccessActivity.class);
    }

    @Test
    public void chosenCardThatNeedsAPasswordBooksOnlyOnceOneIsTyped() throws Exception {
        server(true);
        // mainOnMine opens MainActivity on the 我的 tab; its controller is needed later by backHome.
        ActivityController<MainActivity> main = mainOnMine();
        AppointmentActivity schedule = schedule();
        appointButton(schedule, 0).performClick();
        AppointmentDetailActivity detail = next(schedule, AppointmentDetailActivity.class);
        waitFor(() -> "0001".equals(text(detail, R.id.tv_card_number)));
        detail.findViewById(R.id.tv_card_number).performClick();
        waitFor(() -> detail.getFragmentManager().findFragmentByTag("cardDialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("cardDialog");
        ListView cards = dialog.getView().findViewById(R.id.patient_card_list);
        waitFor(() -> rows(cards) == 2);
        // Row 1 is card 0002, which needs a password: the field becomes enabled and starts empty.
        tap(cards, 1);
        assertEquals("0002", text(detail, R.id.tv_card_number));
        EditText password = detail.findViewById(R.id.tv_card_password);
        assertTrue(password.isEnabled() && password.getText().length() == 0);

        detail.findViewById(R.id.btn_submit_appointment).performClick();
        // Submitting with no password only shows the toast; the booking waits until one is typed.
        assertEquals(detail.getString(R.string.str_patientcard_password_wrong_tip), ShadowToast.getTextOfLatestToast());
        password.setText("1234");
        detail.findViewById(R.id.btn_submit_appointment).performClick();
        // Booked from the 我的 tab, 返回首页 shows the home tab.
        assertEquals("首页", backHome(main, next(detail, AppointmentSuccessActivity.class), R.id.btn_back_home));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardAddedFromTheCardChoiceKeepsThePatientsOtherCardsAndBooks() throws Exception {
        server(true);
        // Hospital 3 asks a patient without a card of theirs to add one (dealType 3).
        AppointmentActivity schedule = schedule(3, 301, 41);
        appointButton(schedule, 0).performClick();
        waitFor(() -> shadowOf(schedule).peekNextStartedActivity() != null);
        // The detail screen is built through its own controller so it can be paused, stopped and
        // resumed around the editor.
        ActivityController<AppointmentDetailActivity> detailScreen = Robolectric.buildActivity(AppointmentDetailActivity.class,
                shadowOf(schedule).getNextStartedActivity()).setup();
        AppointmentDetailActivity detail = detailScreen.get();
        waitFor(() -> "张三".equals(text(detail, R.id.tv_patiant)));
        PhoneScreen.tap(detail.findViewById(R.id.tv_card_number));
        waitFor(() -> detail.getFragmentManager().findFragmentByTag("cardDialog") != null);
        DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("cardDialog");
        ListView cards = dialog.getView().findViewById(R.id.patient_card_list);
        waitFor(() -> rows(cards) == 1);
        // With no card for this hospital the list holds a single row, the add-card entry.
        assertEquals(detail.getString(R.string.str_add_patientcard), ((TextView) cards.getChildAt(0).findViewById(R.id.main_tip)).getText().toString());
        PhoneScreen.tap(cards.getChildAt(0));

        // The editor gets the whole patient: identity, phone and the cards of other hospitals.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent open = shadowOf(detail).getNextStartedActivity();
        // Pausing and stopping the booking screen mirrors it being covered by the editor, so the
        // later restart and resume take the return path.
        detailScreen.pause().stop();
        EditPatientActivity edit = Robolectric.buildActivity(EditPatientActivity.class, open).setup().get();
        assertEquals("110101198001010011", text(edit, R.id.et_patient_identify));
        assertEquals("13800000000", text(edit, R.id.et_patient_phone));
        ListView editCards = edit.findViewById(R.id.lv_cards);
        // The editor starts with the patient's two existing cards.
        assertEquals(2, rows(editCards));
        PhoneScreen.tap(edit.findViewById(R.id.btn_add_card));
        PhoneScreen.layOut();
        // After add and layout the new card row follows the headers and the two existing rows.
        View card = editCards.getChildAt(editCards.getHeaderViewsCount() + 2);
        BookingTestSupport.saveCard(edit, card, 2, "C-33");

        // Back on the booking, the choice lists the card just added; booked with it.
        detailScreen.restart().resume();
        // On return the card choice is reloaded and its one row is now the new card.
        waitFor(() -> rows(cards) == 1 && "C-33".equals(((TextView) cards.getChildAt(0).findViewById(R.id.main_tip)).getText().toString()));
        PhoneScreen.tap(cards.getChildAt(0));
        assertEquals("C-33", text(detail, R.id.tv_card_number));
        PhoneScreen.tap(detail.findViewById(R.id.btn_submit_appointment));
        next(detail, AppointmentSuccessActivity.class);

        PatientActivity patients = Robolectric.buildActivity(PatientActivity.class).setup().get();
        ListView list = patients.findViewById(R.id.lv_patients);
        waitFor(() -> rows(list) == 1);
        ArrayList<String> numbers = new ArrayList<>();
        for (Patient.Card kept : ((Patient) list.getAdapter().getItem(0)).getCards()) {
            numbers.add(kept.getCardNum());
        }
        // The earlier cards are kept in their order and the new one is appended after them.
        assertEquals("[0001, 0002, C-33]", numbers.toString());
    }

    @Test
    public void myBookingIsCancelledAfterConfirmAndItsPaymentGoesToRefund() throws Exception {
        server(true);
        MyAppointmentActivity mine = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        ListView list = mine.findViewById(R.id.xlistview_registration);
        waitFor(() -> rows(list) == 1);
        // getView builds a fresh row from the adapter, so it reflects the data as it stands now.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The seed's day, in whatever zone the machine keeps.
        assertEquals("2027-05-20", ((TextView) row.findViewById(R.id.tv_admit_date)).getText().toString());
        row.findViewById(R.id.tv_cancel_appointment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The confirmed cancel sets reserveStatus to 0 on the item already in the list.
        waitFor(() -> ((RegistrationItemData) list.getAdapter().getItem(list.getHeaderViewsCount())).getReserveStatus() == 0);
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The row shows the cancel as in progress until the list is loaded again.
        assertEquals("处理中", ((TextView) row.findViewById(R.id.tv_appoint_status)).getText().toString());
        assertEquals("退款审核通过", ((TextView) row.findViewById(R.id.tv_is_pay)).getText().toString());

        // A fresh load takes the cancelled state from the server, so the status reads cancelled
        // and the cancel button is gone.
        MyAppointmentActivity reopened = Robolectric.buildActivity(MyAppointmentActivity.class).setup().get();
        ListView again = reopened.findViewById(R.id.xlistview_registration);
        waitFor(() -> rows(again) == 1);
        row = again.getAdapter().getView(again.getHeaderViewsCount(), null, again);
        assertEquals("已取消", ((TextView) row.findViewById(R.id.tv_appoint_status)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.tv_cancel_appointment).getVisibility());
    }

    @Test
    public void myBookingsTurnedWithTheExaminationTabOpenKeepOneListOnThatTab() throws Exception {
        server(true);
        ActivityController<MyAppointmentActivity> screen = Robolectric.buildActivity(MyAppointmentActivity.class).setup();
        // tv_right opens the examination tab before the screen is recreated.
        screen.get().findViewById(R.id.tv_right).performClick();
        // The phone is turned: the screen is made again from its saved state.
        screen.recreate();
        MyAppointmentActivity mine = screen.get();
        assertTrue(mine.findViewById(R.id.tv_right).isSelected());
        // Exactly one RegistrationFragment must exist after recreation, so restoring the tab may
        // not add a second list.
        assertEquals(1, mine.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RegistrationFragment).count());
    }

    /** Doctor 101's schedule in department 11 of hospital 1, as DoctorListActivity opens it. */
    private static AppointmentActivity schedule() throws Exception {
        // Hospital 1, doctor 101, department 11.
        return schedule(1, 101, 11);
    }

    /** The doctor's schedule in this department of this hospital, as DoctorListActivity opens it. */
    private static AppointmentActivity schedule(int hospital, int doctor, int department) throws Exception {
        Intent intent = new Intent().putExtra(AppointmentActivity.EXTRA_KEY_HOSPITAL_ID, hospital)
                .putExtra(AppointmentActivity.EXTRA_KEY_DOCTOR_ID, doctor).putExtra(AppointmentActivity.EXTRA_KEY_DEPT_ID, department);
        AppointmentActivity schedule = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        // The adapter exists only once the schedule reply has been handled, so a non-null adapter
        // means the slots are loaded.
        waitFor(() -> slots(schedule) != null);
        return schedule;
    }

    private static ExpandableListAdapter slots(AppointmentActivity schedule) {
        return ((ExpandableListView) schedule.findViewById(R.id.lv_schedule)).getExpandableListAdapter();
    }

    private static View appointButton(AppointmentActivity schedule, int slot) {
        // The row is built from the adapter in group 0, with slot 1 passed as the last child; it
        // is not the view on screen.
        View row = slots(schedule).getChildView(0, slot, slot == 1, null, schedule.findViewById(R.id.lv_schedule));
        // Each test that uses this helper expects a clickable button; a full slot still has one
        // and is refused only after the tap.
        assertTrue(row.findViewById(R.id.btn_appointment).isClickable());
        return row.findViewById(R.id.btn_appointment);
    }
}
