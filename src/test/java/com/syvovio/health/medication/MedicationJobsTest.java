/*
 * Runs the medication screens end to end under Robolectric against StubServer, in the order a user
 * would reach them. setUp restores the server's starting data and logs in before each test. Each
 * screen's next started activity or service is read from its shadow and handed to the next
 * Robolectric builder, and results go back through receiveResult with the same intent. Every wait
 * for a reply goes through waitFor, which pumps the main looper until the views show the answer.
 * The static helpers (loginAs, waitFor, text, texts, unwrap, click) are not private, so other
 * tests reuse them; DeviceMeasureTest calls loginAs.
 */
package com.syvovio.health.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.PackConsultJobsTest;
import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Medication jobs against the stand-in server: plans with their reminder alarm, records with drug search, doctor advice. */
@RunWith(RobolectricTestRunner.class)
public class MedicationJobsTest {

    /**
     * The order matters: the server must be running before its state is reset, and the cache is
     * emptied before logging in so that the only user cached is the one loginAs stores, whose id
     * the models below send.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        loginAs("13800000000", "123456");
    }

    @Test
    public void addPlanListsItAndItsReminderFiresANotification() throws Exception {
        // The plan list is built first so that the editor is started from it for a result; the
        // same intent later goes back to it through receiveResult.
        MyMedicationPlanActivity plans = Robolectric.buildActivity(MyMedicationPlanActivity.class).setup().get();
        // The test waits for the list's empty view to be enabled before it adds a plan, the same
        // signal it checks at the end of the delete test.
        waitFor(() -> plans.findViewById(android.R.id.empty).isEnabled());
        plans.findViewById(R.id.add_my_medication_plan).performClick();
        // The editor is started with startActivityForResult, so it is read from the for-result
        // queue, and its intent is kept to match the later receiveResult.
        Intent edit = shadowOf(plans).getNextStartedActivityForResult().intent;
        ActivityController<AddMedicationScheduleActivity> controller = Robolectric.buildActivity(AddMedicationScheduleActivity.class, edit).setup();
        AddMedicationScheduleActivity schedule = controller.get();

        // The drug comes from the three-level catalogue: 西药 > 心血管用药 > 阿司匹林肠溶片.
        schedule.findViewById(R.id.add_drug_tv).performClick();
        MedicationChooseActivity choose = Robolectric.buildActivity(MedicationChooseActivity.class,
                shadowOf(schedule).getNextStartedActivity()).setup().get();
        ListView catalogue = choose.findViewById(R.id.lv_choose);
        // Each catalogue level is checked for two rows before a click. The two clicks at index 0
        // descend two levels, and the third level must show the aspirin name in row 0 before the
        // last click picks it.
        waitFor(() -> catalogue.getAdapter().getCount() == 2);
        click(catalogue, 0);
        click(catalogue, 0);
        waitFor(() -> catalogue.getAdapter().getCount() == 2 && "阿司匹林肠溶片".equals(
                text(catalogue.getAdapter().getView(0, null, catalogue).findViewById(R.id.tv_name))));
        click(catalogue, 0);
        // The chooser finishing right after the click shows that the pick was returned without a
        // server round trip.
        assertTrue(choose.isFinishing());
        // Pausing and resuming the schedule screen mirrors coming back to it from the chooser
        // before saving.
        controller.pause().resume();

        // A save without a dose is refused, and the toast names the chosen drug through the
        // input_correct_dose format.
        schedule.findViewById(R.id.btn_save).performClick();
        assertEquals(schedule.getString(R.string.input_correct_dose, "阿司匹林肠溶片"), ShadowToast.getTextOfLatestToast());
        ((EditText) schedule.findViewById(R.id.et_dose)).setText("1");
        // Sets 08:30 as the time picker would. All seven day indexes, 0 to 6, then read back as 每天
        // (every day).
        schedule.onOptionsSelect(8, 30, 0);
        schedule.onOnScheduleChanged("0,1,2,3,4,5,6");
        assertEquals("每天", text(schedule.findViewById(R.id.repeat_period_tv)));
        schedule.findViewById(R.id.btn_save).performClick();
        // The second save goes to the server, so the test waits for the screen to finish instead
        // of asserting at once.
        waitFor(schedule::isFinishing);
        assertEquals(schedule.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // Back on the list, the plan is read from the server.
        shadowOf(plans).receiveResult(edit, Activity.RESULT_OK, null);
        ListView list = plans.findViewById(android.R.id.list);
        // With the one plan saved, the adapter reports two rows; row 0 holds the plan.
        waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("08:30", text(row.findViewById(R.id.time)));
        assertEquals("每天", text(row.findViewById(R.id.date)));
        // The dose row shows the entered dose 1 followed by the drug's unit 片.
        assertEquals("1片", text(((android.view.ViewGroup) row.findViewById(R.id.medication_list)).getChildAt(0).findViewById(R.id.content)));

        // The saved plan restarts the alarm service, which sets the alarm at the plan's next dose.
        Intent command = shadowOf(schedule).getNextStartedService();
        // Saving may start other services as well, so the queue is read until the alarm service's
        // intent comes up.
        while (!MedicationAlarmService.class.getName().equals(command.getComponent().getClassName())) {
            command = shadowOf(schedule).getNextStartedService();
        }
        // The command extra must carry the value 1265; -1 is only the default when it is missing.
        assertEquals(1265, command.getIntExtra("EXTRA_KEY_CMD", -1));
        // Robolectric records started services without running them, so the service is built and
        // given the command by hand.
        Robolectric.buildService(MedicationAlarmService.class, command).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        // The alarm may be set after the command returns, so the test waits for it to appear on
        // the shadow AlarmManager.
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Only the local hour and minute are checked, because the day of the next 08:30 dose
        // depends on when the test runs.
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        // When it goes off, the reminder names the drug and opens the dose screen.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // Robolectric does not fire alarms, so the PendingIntent's saved intent is handed straight
        // to AlarmReceiver.
        new AlarmReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // The reminder text is the drug name followed by a period.
        assertEquals("阿司匹林肠溶片.", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent remind = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MedicineReminderActivity.class.getName(), remind.getComponent().getClassName());

        // Marking the dose taken stores today's record of the plan.
        MedicineReminderActivity reminder = Robolectric.buildActivity(MedicineReminderActivity.class, remind).setup().get();
        assertEquals("已用药", text(reminder.findViewById(R.id.apply_already)));
        reminder.findViewById(R.id.apply_already).performClick();
        waitFor(reminder::isFinishing);
        assertEquals(reminder.getString(R.string.str_medication_apply_success), ShadowToast.getTextOfLatestToast());
        // Index 0 is read because recordGroups returns the newest group first, so today's record
        // from this tap leads.
        java.util.List<MedicationRecordGroup> groups = recordGroups();
        assertEquals("阿司匹林肠溶片", groups.get(0).getRecords().get(0).getDetails().get(0).getDrugName());
    }

    @Test
    public void editedPlanKeepsItsPlaceAndDeleteRemovesIt() throws Exception {
        // This test starts from the one plan that StubServer.resetState leaves: 20:00 on Monday
        // and Wednesday, dose 2.
        MyMedicationPlanActivity plans = Robolectric.buildActivity(MyMedicationPlanActivity.class).setup().get();
        ListView list = plans.findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        click(list, 0);
        Intent edit = shadowOf(plans).getNextStartedActivityForResult().intent;
        AddMedicationScheduleActivity schedule = Robolectric.buildActivity(AddMedicationScheduleActivity.class, edit).setup().get();
        assertEquals("20:00", text(schedule.findViewById(R.id.take_drug_time_tv)));
        assertEquals("周一,周三", text(schedule.findViewById(R.id.repeat_period_tv)));
        assertEquals("2", text(schedule.findViewById(R.id.et_dose)));
        // Only the time changes, to 21:15. The list must still hold one row showing 21:15, so the
        // edit replaced the plan and did not add a second one.
        schedule.onOptionsSelect(21, 15, 0);
        schedule.findViewById(R.id.btn_save).performClick();
        waitFor(schedule::isFinishing);
        shadowOf(plans).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 1
                && "21:15".equals(text(list.getAdapter().getView(0, null, list).findViewById(R.id.time))));

        click(list, 0);
        edit = shadowOf(plans).getNextStartedActivityForResult().intent;
        AddMedicationScheduleActivity again = Robolectric.buildActivity(AddMedicationScheduleActivity.class, edit).setup().get();
        // The plan is opened again and deleted. The list must then be empty with its empty view
        // enabled, the same state the add test starts from.
        again.findViewById(R.id.btn_delete).performClick();
        waitFor(again::isFinishing);
        assertEquals(again.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        shadowOf(plans).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> list.getAdapter().getCount() == 0 && plans.findViewById(android.R.id.empty).isEnabled());
    }

    @Test
    public void recordWithASearchedDrugIsSavedListedAndDeleted() throws Exception {
        // The controller is kept so that the record screen can be paused and resumed after the
        // search screen returns a drug.
        ActivityController<AddMedicationRecordActivity> controller = Robolectric.buildActivity(AddMedicationRecordActivity.class).setup();
        AddMedicationRecordActivity record = controller.get();
        record.findViewById(R.id.ll_add_medication).performClick();
        MedicationChooseActivity choose = Robolectric.buildActivity(MedicationChooseActivity.class,
                shadowOf(record).getNextStartedActivity()).setup().get();
        choose.findViewById(R.id.bt_search).performClick();
        MedicationSearchActivity search = Robolectric.buildActivity(MedicationSearchActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.et_medication_search)).setText("二甲");
        ListView found = search.findViewById(R.id.lv_search);
        waitFor(() -> found.getAdapter().getCount() == 1);
        click(found, 0);
        assertTrue(search.isFinishing());
        // Pausing and resuming mirrors returning to the record screen, whose drug list must then
        // show the searched drug.
        controller.pause().resume();

        ListView drugs = record.findViewById(R.id.lv_medication);
        assertEquals("二甲双胍片", text(drugs.getAdapter().getView(0, null, drugs).findViewById(R.id.tv_name)));
        record.findViewById(R.id.bt_save).performClick();
        // A save with no time picked is refused with the 时间不能为空 (time must not be empty) toast
        // before anything is sent.
        assertEquals("时间不能为空", ShadowToast.getTextOfLatestToast());
        // What the time picker writes when a time is picked.
        record.timeView.setText(AddMedicationRecordActivity.getTime(new java.util.Date(System.currentTimeMillis() - 3600000)));
        record.findViewById(R.id.bt_save).performClick();
        waitFor(record::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        java.util.List<MedicationRecordGroup> groups = recordGroups();
        assertEquals(1, groups.size());
        assertEquals("二甲双胍片", groups.get(0).getRecords().get(0).getDetails().get(0).getDrugName());
        // The stored dose reads back as 2.0 even though this test enters no dose.
        assertEquals("2.0", groups.get(0).getRecords().get(0).getDetails().get(0).getDrugDose());

        // Opened from the record tab, the record can be deleted.
        MedicineReminderActivity opened = Robolectric.buildActivity(MedicineReminderActivity.class, new Intent()
                .putExtra("drag_extra", groups.get(0).getRecords().get(0))
                .putExtra("title_extra", R.string.str_medication_use_record)).setup().get();
        opened.findViewById(R.id.apply_already).performClick();
        waitFor(opened::isFinishing);
        assertEquals(opened.getString(R.string.str_medication_del_success), ShadowToast.getTextOfLatestToast());
        // The list is read from the server again, so an empty result shows the delete reached the
        // server.
        assertTrue(recordGroups().isEmpty());
    }

    /** The record groups the record tab reads, newest first. */
    private static java.util.List<MedicationRecordGroup> recordGroups() throws Exception {
        // The one-element array lets the anonymous listener hand the reply back to this thread.
        String[] reply = new String[1];
        MedicationModel model = new MedicationModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                // A failure also fills the slot, so the wait below ends instead of timing out.
                reply[0] = "failure";
            }
        });
        // Asks for page 0 of the logged-in user's records, using the id loginAs cached.
        model.getMedicationRecordList(RequestType.GET_MEDICATION_RECORD_LIST, Cache.getInstance().getUserId(), 0);
        waitFor(() -> reply[0] != null);
        return JsonUtils.parseDataArrayValue(reply[0], MedicationRecordGroup.class);
    }

    @Test
    public void doctorsAdviceTurnedOnBecomesADailyPlan() throws Exception {
        MedicationGuide guide = Robolectric.buildActivity(MedicationGuide.class).setup().get();
        ListView results = guide.findViewById(R.id.fragment_main);
        // The guide's list adapter may arrive wrapped with headers, so counts and rows are read
        // from the unwrapped adapter.
        waitFor(() -> results.getAdapter() != null && unwrap(results).getCount() == 1);
        android.view.View row = unwrap(results).getView(0, null, results);
        assertEquals(guide.getString(R.string.str_medication_guide_doctor, "李医生"), text(row.findViewById(R.id.doctor)));
        // The first detail row's first child holds drug, dose and frequency as one line of text.
        assertEquals("硝苯地平缓释片，每次1片，每1天1次", text(((android.view.ViewGroup) ((android.view.ViewGroup)
                row.findViewById(R.id.medication_detail_container)).getChildAt(0)).getChildAt(0)));
        ((android.widget.CheckBox) row.findViewById(R.id.switch_medication_alert)).setChecked(true);
        waitFor(() -> guide.getString(R.string.advice_drug_plan_success).equals(ShadowToast.getTextOfLatestToast()));

        MyMedicationPlanActivity plans = Robolectric.buildActivity(MyMedicationPlanActivity.class).setup().get();
        ListView list = plans.findViewById(android.R.id.list);
        // The new advice plan shows as row 0 at 08:00 among two rows, the same count the add test
        // sees with one plan.
        waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View plan = list.getAdapter().getView(0, null, list);
        assertEquals("08:00", text(plan.findViewById(R.id.time)));
        assertEquals("硝苯地平缓释片", text(((android.view.ViewGroup) plan.findViewById(R.id.medication_list)).getChildAt(0).findViewById(R.id.name)));
    }

    @Test
    public void todaysPlannedDoseMovesToTakenWhenMarked() throws Exception {
        // The plan is created through MedicationModel directly, without the editor, to set up a
        // dose at 07:45 every day (day indexes 0 to 6).
        MedicationModel model = new MedicationModel(RuntimeEnvironment.getApplication());
        String[] saved = new String[1];
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                saved[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                saved[0] = "failure";
            }
        });
        // The drugs argument is the JSON array the model sends: one item with drug id 101, the
        // aspirin name, dose 1 and unit 片.
        model.editMedicationPlan(Cache.getInstance().getUserId(), null, "07", "45", "0,1,2,3,4,5,6", 1,
                "[{\"drugId\":101,\"drugName\":\"阿司匹林肠溶片\",\"drugDose\":\"1\",\"unit\":\"片\"}]", "");
        waitFor(() -> saved[0] != null);

        MedicationTab tab = Robolectric.buildActivity(MedicationTab.class).setup().get();
        android.support.v7.widget.RecyclerView today = tab.findViewById(R.id.list);
        // texts flattens every TextView in the recycler, so the checks match any row that shows
        // the time, the heading or the drug.
        waitFor(() -> texts(today).contains("07:45"));
        assertTrue(texts(today).contains(tab.getString(R.string.str_medication_use_today_remaind)));
        assertTrue(texts(today).contains("阿司匹林肠溶片"));
        // Every row whose text contains 07:45 is clicked, so the test does not depend on that
        // row's position.
        for (int i = 0; i < today.getChildCount(); i++) {
            if (texts(today.getChildAt(i)).contains("07:45")) {
                today.getChildAt(i).performClick();
            }
        }
        // The tab opens the reminder for a result; its intent is reused to build the reminder
        // screen.
        Intent open = shadowOf(tab).getNextStartedActivityForResult().intent;
        MedicineReminderActivity reminder = Robolectric.buildActivity(MedicineReminderActivity.class, open).setup().get();
        reminder.findViewById(R.id.apply_already).performClick();
        waitFor(reminder::isFinishing);
        // The taken broadcast reloads the tab: the dose is now under today's taken doses.
        waitFor(() -> texts(today).contains(tab.getString(R.string.str_medication_used_today)));
        // The same 07:45 dose is still listed, now under the taken heading.
        assertTrue(texts(today).contains("07:45"));
    }

    @Test
    public void adviceIsAskedForOncePerServicePack() throws Exception {
        // The pack doctor's page (home "my service") offers the pack's 用药指导 cell.
        PriviteDoctorDetailActivity doctor = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, PackConsultJobsTest.packDoctor()).setup().get();
        android.widget.GridView cells = doctor.findViewById(R.id.grid_view);
        // The grid is laid out once it has four cells; the fourth, at index 3, is the advice cell.
        waitFor(() -> cells.getAdapter() != null && cells.getChildCount() == 4);
        assertEquals("用药指导", text(cells.getChildAt(3).findViewById(R.id.name_tv)));
        cells.performItemClick(cells.getChildAt(3), 3, 0);
        // PackConsultJobsTest.opened returns the intent the doctor screen started for
        // MedicationGuide; the same intent builds both guide screens below.
        Intent open = PackConsultJobsTest.opened(doctor, MedicationGuide.class);
        MedicationGuide guide = Robolectric.buildActivity(MedicationGuide.class, open).setup().get();
        // The submit button is pressed only once it is enabled, which the test takes as the guide
        // having loaded.
        waitFor(() -> guide.findViewById(R.id.applay_submit).isEnabled());
        guide.findViewById(R.id.applay_submit).performClick();
        // Submitting ends with a dialog showing, the only sign of success on this screen.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // A second guide for the same pack must show the waiting tip and keep submit disabled, so
        // one pack can ask only once.
        MedicationGuide again = Robolectric.buildActivity(MedicationGuide.class, open).setup().get();
        TextView waiting = again.findViewById(R.id.drug_advice_waittip);
        waitFor(() -> waiting.getVisibility() == android.view.View.VISIBLE);
        assertEquals("已申请，请等待医生回复", text(waiting));
        assertTrue(!again.findViewById(R.id.applay_submit).isEnabled());

        // The title icon lists the request, waiting for the pack's doctor.
        again.findViewById(R.id.titlebar_right_layout).performClick();
        MedicationGuideHistory history = Robolectric.buildActivity(MedicationGuideHistory.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ListView requests = history.findViewById(R.id.order_list);
        waitFor(() -> requests.getAdapter() != null && unwrap(requests).getCount() == 1);
        android.view.View row = unwrap(requests).getView(0, null, requests);
        // The request row names the pack's doctor and shows the waiting state.
        assertEquals(history.getString(R.string.str_medication_guide_doctor, "李明"), text(row.findViewById(R.id.guide_doctor)));
        assertEquals(history.getString(R.string.str_medication_guide_wait), text(row.findViewById(R.id.guide_state)));
        MainActivityTest.settle();
    }

    @Test
    public void aRowReusedForARecordWithoutDrugsShowsNoneOfTheLastOnes() throws Exception {
        // One record with one drug and one with no details are bound in turn to the same view
        // holder, as happens when a row is recycled.
        MedicationItem drug = new MedicationItem();
        drug.setDrugName("阿司匹林肠溶片");
        drug.setDrugDose("1");
        drug.setUnit("片");
        MedicationRecord taken = new MedicationRecord();
        taken.setType(MedicationRecord.MedicationListStatus.TYPE_CONTENT);
        taken.setDetails(java.util.Collections.singletonList(drug));
        MedicationRecord empty = new MedicationRecord();
        empty.setType(MedicationRecord.MedicationListStatus.TYPE_CONTENT);
        // Both constructor arguments are null; binding alone is tested, without a click handler or
        // screen behind it.
        MedicationRecyclerAdapter adapter = new MedicationRecyclerAdapter(null, null, RuntimeEnvironment.getApplication());
        adapter.setData(java.util.Arrays.asList(taken, empty));
        MedicationRecyclerAdapter.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertTrue(texts(row.detailsContainer).contains("阿司匹林肠溶片"));
        adapter.onBindViewHolder(row, 1);
        // An empty string means no TextView is left in the details container, so the first
        // record's drug row was cleared on rebinding.
        assertEquals("", texts(row.detailsContainer));
    }

    /** Every text shown under view, one per line. */
    static String texts(android.view.View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static android.widget.ListAdapter unwrap(ListView list) {
        // A HeaderViewListAdapter counts header rows too. The wrapped adapter's index 0 is the
        // first data row.
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Sends the POST as the app's login does and caches the user the reply names. */
    public static void loginAs(String phone, String password) throws Exception {
        String[] reply = new String[1];
        UserModel model = new UserModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                reply[0] = "failure " + status;
            }
        });
        model.login(phone, CommonUtils.MD5(password), "1", "", "", "", "100000");
        waitFor(() -> reply[0] != null);
        // The reply's data object is parsed as a User and cached, which supplies the user id every
        // later request uses. A failure leaves the text failure and a status code here instead of
        // a reply.
        Cache.getInstance().setUser(JsonUtils.parseDataObjectValue(reply[0], User.class));
    }

    static void click(ListView list, int position) {
        // A fresh row view is made for the position, and the position is passed as both position
        // and id, as the tests' list listeners get them.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static String text(Object view) {
        // Only TextViews are accepted; any other view fails the cast.
        return ((TextView) view).getText().toString();
    }

    /** Lets the server answer: loopj posts its result to the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass runs every task queued on the main looper, lays the screen out and only then
        // tests the condition, so even a condition already true gets one idle pass. The deadline
        // is 20 s, and the 20 ms sleep gives the HTTP threads time to post.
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
