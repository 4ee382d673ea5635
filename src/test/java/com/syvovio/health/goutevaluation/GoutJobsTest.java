/*
 * Drives the gout-assessment screens end to end under Robolectric. Each test builds an activity,
 * polls with waitFor until its asynchronous replies have been applied, acts on views as a user
 * would, and then asserts what the screen shows. Many tests save data and then build a fresh
 * activity to check that the saved state is read back. That check only holds if the saving screen
 * has finished before the new one is built. Intents and results pass between screens through
 * Robolectric shadows. The private helpers find the monthly assessment's visible step and send raw
 * touch events to its body picture and pain scale.
 */
package com.syvovio.health.goutevaluation;

import static com.syvovio.health.goutevaluation.AreaTestSupport.loggedIn;
import static com.syvovio.health.goutevaluation.AreaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.MedicationReactionEntity;
import com.syvovio.health.view.BaseMarkPictureView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gout assessment jobs against the stand-in server: the home card, base information, the monthly assessment and
 * its history.
 */
@RunWith(RobolectricTestRunner.class)
public class GoutJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test here needs a signed-in user, so loggedIn from AreaTestSupport runs before any
        // activity is built.
        loggedIn();
    }

    @Test
    public void homeAsksForBaseInfoAndShowsAssessmentCount() throws Exception {
        // setup() takes the activity through create, start and resume, so its first requests have
        // already been sent when this returns; the replies still have to be waited for.
        MainGoutEvaluate home = Robolectric.buildActivity(MainGoutEvaluate.class).setup().get();
        String tip = home.getString(R.string.gout_base_info_tip);
        // The tip appears as a dialog only after the home reply is in. The test searches all shown
        // dialogs for one whose content view holds exactly that text, because the latest dialog
        // alone might be a different one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.content) != null && tip.equals(text(d.findViewById(R.id.content)))));
        // str_count is formatted with 2, the assessment count this user's data yields. The date
        // checked below is the latest assessment's date in the card's own year-month-day format.
        assertEquals(home.getString(R.string.str_count, 2), text(home.findViewById(R.id.gout_evaluation_statistics_count)));
        assertEquals("2024年03月05日", text(home.findViewById(R.id.gout_evaluation_statistics_time)));
    }

    /**
     * The hdpi qualifier fixes the screen density and native graphics mode gives views real
     * measured sizes, so drags and touches land where a finger would.
     */
    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeCardIsPulledDownFromItsMiddleToRefresh() throws Exception {
        MainGoutEvaluate home = Robolectric.buildActivity(MainGoutEvaluate.class).setup().get();
        // The drag starts only once the card is filled, which the count reaching 2 shows; a
        // refresh already running from the first load would make the isRefreshing check
        // meaningless.
        waitFor(() -> home.getString(R.string.str_count, 2).equals(text(home.findViewById(R.id.gout_evaluation_statistics_count))));
        SwipeRefreshLayout refresh = home.findViewById(R.id.swipe_refresh_widget);
        // The refresh layout holds the card: a finger pulling the card down starts its refresh.
        assertFalse(refresh.isRefreshing());
        // PhoneScreen.drag moves a finger down the refresh layout by 300, which is far enough for
        // the layout to start its refresh.
        PhoneScreen.drag(refresh, 300);
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void baseInfoWithChosenComorbidityIsSavedAndReadBack() throws Exception {
        GoutBaseInformation info = Robolectric.buildActivity(GoutBaseInformation.class).setup().get();
        // A user with no saved base information shows "0" here; waiting for it makes sure the load
        // has finished before the picker is opened.
        waitFor(() -> "0".equals(text(info.findViewById(R.id.gout_medical_history).findViewById(R.id.count))));
        info.findViewById(R.id.gout_medical_history).findViewById(R.id.count).performClick();
        // The picker's confirm callback is called directly with option 5 of its first column; the
        // reopened screen later shows "5" in this count.
        info.onOptionsSelect(5, 0, 0);
        info.findViewById(R.id.add_msg).performClick();
        // The add button starts GoutComplication for a result. Its intent is used to build that
        // activity, so the screen gets the same extras it would get in the app.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        GoutComplication complication = Robolectric.buildActivity(GoutComplication.class, pick).setup().get();
        GridView grid = complication.findViewById(R.id.grid);
        // The grid holds six comorbidity choices once its list has loaded; tapping before then
        // would hit an empty grid.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // performItemClick goes through the grid's item-click listener, just as a tap does, and
        // ticks choice 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((EditText) complication.findViewById(R.id.supplement_data)).setText("痛风肾病");
        // With one ticked choice and typed text that does not clash with it, saving succeeds and
        // the screen finishes at once, setting its result intent.
        complication.findViewById(R.id.titlebar_right_layout).performClick();
        assertTrue(complication.isFinishing());
        // receiveResult hands that intent to info's onActivityResult, which adds a row to the
        // medical container; the typed text becomes row 0.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, shadowOf(complication).getResultIntent());
        assertEquals("痛风肾病", text(((ViewGroup) info.findViewById(R.id.gout_medical_container)).getChildAt(0).findViewById(R.id.gout_base_tip)));

        // Saving base information is asynchronous; waiting for info to finish makes sure the
        // record is stored before a new screen reads it.
        info.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(info::isFinishing);
        // A fresh activity reads the record back. Row 0 holds the typed text, and row 2 holds a
        // chosen comorbidity with count "1".
        GoutBaseInformation again = Robolectric.buildActivity(GoutBaseInformation.class).setup().get();
        waitFor(() -> "5".equals(text(again.findViewById(R.id.gout_medical_history).findViewById(R.id.count))));
        ViewGroup rows = again.findViewById(R.id.gout_medical_container);
        assertEquals("痛风肾病", text(rows.getChildAt(0).findViewById(R.id.gout_base_tip)));
        assertEquals("高血压", text(rows.getChildAt(2).findViewById(R.id.gout_base_tip)));
        assertEquals("1", text(rows.getChildAt(2).findViewById(R.id.count)));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void monthlyAssessmentChecksUricAcidThenIsSaved() throws Exception {
        GoutEvaMounthlyActivity steps = Robolectric.buildActivity(GoutEvaMounthlyActivity.class).setup().get();
        // The step fragments are added after setup, so the test waits until at least one exists
        // before visibleStep searches them.
        waitFor(() -> !steps.getSupportFragmentManager().getFragments().isEmpty());
        // The first step offers no "previous" (there is none to go back to) and names its forward button.
        assertEquals(View.GONE, steps.findViewById(R.id.pre_step_layout).getVisibility());
        assertEquals(steps.getString(R.string.next_step), text(steps.findViewById(R.id.next_step_tv)));
        // The left knee is marked on the body picture, which shows.
        PhoneScreen.assertShown(bodyMark(steps));
        // The tap must select exactly one body part. tapLeftKnee sends the up event only if the
        // picture took the down event.
        tapLeftKnee(steps);
        assertEquals(1, bodyMark(steps).getCurrentAllSelected().size());
        // Each press moves one step forward. Idling the main looper runs the queued fragment
        // transaction, so the next step is visible before the next press.
        for (int i = 0; i < 3; i++) {
            steps.findViewById(R.id.next_step_layout).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no lab value entered, this fourth press tries to save and is refused with the
        // uric-acid dialog instead.
        steps.findViewById(R.id.next_step_layout).performClick();
        assertEquals(steps.getString(R.string.updata_niaosuan_cannot_null), text(ShadowDialog.getLatestDialog().findViewById(R.id.content)));
        // The dialog's ok button switches back to the failed step; idling runs that switch so
        // visibleStep finds step two.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // "去完善" goes back to the step that failed: the lab values.
        EvaMounthlyFragmentTwo two = (EvaMounthlyFragmentTwo) visibleStep(steps);
        ExpandableListView values = two.getView().findViewById(R.id.listview);
        // getGroupView builds the row for group 0 detached from the list. Clicking its count opens
        // two's input popup.
        View uricAcid = values.getExpandableListAdapter().getGroupView(0, false, null, values);
        uricAcid.findViewById(R.id.count).performClick();
        // Confirming the popup without typing still stores a non-empty value for group 0.
        // inputPopWindow and scaleValues are read directly, so they must stay reachable from this
        // package.
        two.inputPopWindow.getContentView().findViewById(R.id.confirm).performClick();
        assertTrue(two.scaleValues.get(0).getValue().length() > 0);

        // The step tabs switch straight to a step without passing the checks of the next button.
        steps.findViewById(R.id.frag_step_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping grid cell 0 ticks the first side reaction; it is read back as selected after
        // saving.
        PhoneScreen.tap(((ViewGroup) visibleStep(steps).getView().findViewById(R.id.grid)).getChildAt(0));
        steps.findViewById(R.id.frag_step_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // layOut measures and lays out the screen, so the ListView creates its child rows; before
        // that its child count can be 0.
        PhoneScreen.layOut();
        ListView haq = visibleStep(steps).getView().findViewById(R.id.checklistview);
        // Every HAQ question is reached on the phone's screen; all answered at the highest, the mean shown is 3.
        assertEquals(haq.getAdapter().getCount(), haq.getChildCount());
        for (int i = 0; i < haq.getChildCount(); i++) {
            ViewGroup options = haq.getChildAt(i).findViewById(R.id.healh_content_layout);
            // Each question's options sit in rows of choices, and the last choice of the last row
            // is the highest one.
            ViewGroup lastRow = (ViewGroup) options.getChildAt(options.getChildCount() - 1);
            PhoneScreen.tap(lastRow.getChildAt(lastRow.getChildCount() - 1));
        }
        // With every question at the highest value the mean is 3, shown with the score suffix.
        assertEquals("3分", text(visibleStep(steps).getView().findViewById(R.id.ques_score_layout).findViewById(R.id.count)));
        steps.findViewById(R.id.next_step_layout).performClick();
        assertEquals(steps.getString(R.string.gout_mounthly_over), text(ShadowDialog.getLatestDialog().findViewById(R.id.content)));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(steps::isFinishing);
        // The toast is read only after the screen finishes, because the save's reply is what shows
        // it.
        assertEquals(steps.getString(R.string.gout_eva_mounth_save_success), ShadowToast.getTextOfLatestToast());

        GoutEvaMounthlyActivity again = Robolectric.buildActivity(GoutEvaMounthlyActivity.class).setup().get();
        waitFor(() -> !again.getSupportFragmentManager().getFragments().isEmpty());
        // The knee marked then is shown marked; unmarked now by a tap and saved, it is no longer kept.
        assertEquals(1, bodyMark(again).getCurrentAllSelected().iterator().next().getId());
        tapLeftKnee(again);
        again.findViewById(R.id.frag_step_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Step two shows the value saved before; it is compared with the value the first
        // activity's step still holds.
        assertEquals(two.scaleValues.get(0).getValue(), ((EvaMounthlyFragmentTwo) visibleStep(again)).scaleValues.get(0).getValue());

        // The side reaction ticked then is shown; unticked now and saved, it is no longer kept.
        again.findViewById(R.id.frag_step_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EvaMounthlyFragmentThree three = (EvaMounthlyFragmentThree) visibleStep(again);
        // getSelected of 1 marks the reaction ticked in the first save. The tap below clears it.
        assertEquals(1, ((MedicationReactionEntity) three.thirdStep.getReactionList().get(0)).getSelected());
        PhoneScreen.tap(((ViewGroup) three.getView().findViewById(R.id.grid)).getChildAt(0));
        again.findViewById(R.id.frag_step_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only unselecting has happened, and the lab value is already filled, so next goes
        // straight to the save dialog without the uric-acid refusal.
        again.findViewById(R.id.next_step_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(again::isFinishing);
        // A third opening checks that both unselections were saved: no body part is marked and
        // reaction 0 reads 0.
        GoutEvaMounthlyActivity third = Robolectric.buildActivity(GoutEvaMounthlyActivity.class).setup().get();
        waitFor(() -> !third.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(bodyMark(third).getCurrentAllSelected().isEmpty());
        third.findViewById(R.id.frag_step_three).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((MedicationReactionEntity) ((EvaMounthlyFragmentThree) visibleStep(third)).thirdStep.getReactionList().get(0)).getSelected());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void painScoreIsTheTickTouchedOnTheScale() throws Exception {
        GoutEvaMounthlyActivity steps = Robolectric.buildActivity(GoutEvaMounthlyActivity.class).setup().get();
        waitFor(() -> !steps.getSupportFragmentManager().getFragments().isEmpty());
        steps.findViewById(R.id.frag_step_four).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The scale must really be on screen, or touches aimed at its ticks would miss it.
        View bar = visibleStep(steps).getView().findViewById(R.id.cusbar);
        PhoneScreen.assertShown(bar);
        TextView score = visibleStep(steps).getView().findViewById(R.id.gout_medical_history).findViewById(R.id.count);
        // The scale draws its ticks 0 to 10 one step apart, the first half a thumb in from its 8dp margin.
        int margin = (int) (8 * bar.getResources().getDisplayMetrics().density + 0.5f);
        // The thumb's width is taken from the decoded bitmap, which is scaled for the screen's
        // density.
        int thumb = BitmapFactory.decodeResource(bar.getResources(), R.drawable.blue_circle).getWidth();
        // The span from the first tick to the last is the bar's width less both margins and one
        // thumb. Integer division into ten steps truncates; for a 480 px bar and a 30 px thumb,
        // step = (480 - 24 - 30) / 10 = 42.
        int step = (bar.getWidth() - 2 * margin - thumb) / 10;
        // With those numbers tick 7 lies at 12 + 15 + 294 = 321 px from the bar's left edge.
        touch(bar, margin + thumb / 2 + 7 * step);
        assertEquals("7", text(score));
        touch(bar, margin + thumb / 2 + 10 * step);
        assertEquals("10", text(score));
    }

    /** A finger down and up on the scale's bar at x px from its left edge, sent to its window. */
    private static void touch(View bar, float x) {
        // The bar's position in its window turns bar-relative x into window coordinates, which the
        // root view expects.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The touch goes two fifths of the way down the bar, inside its height.
        float y = at[1] + bar.getHeight() * 2 / 5f;
        long now = SystemClock.uptimeMillis();
        // Sending the events to the root view lets the window's normal dispatch route them to the
        // bar, as it would route real touches.
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, y, 0));
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, y, 0));
        // Idling runs any update the bar posted after the touch, so the score text is current when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseMarkPictureView bodyMark(GoutEvaMounthlyActivity steps) {
        // The picture is looked up in the visible step; this is null when that step has no
        // man_body_mark view.
        return visibleStep(steps).getView().findViewById(R.id.man_body_mark);
    }

    /** A finger on the left knee's circle: the picture gets the down, and the up only if it took the down, as its window sends them. */
    private static void tapLeftKnee(GoutEvaMounthlyActivity steps) {
        BaseMarkPictureView body = bodyMark(steps);
        // The array holds the knee circle's x and y. They are scaled by density, so they are dp
        // values, and the result is px relative to the picture itself.
        int[] knee = body.getResources().getIntArray(R.array.body_knee_left);
        float density = body.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A view that refuses the down event gets no more events from that gesture. Mirroring this
        // keeps the test as strict as a real touch.
        if (body.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, knee[0] * density, knee[1] * density, 0))) {
            body.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, knee[0] * density, knee[1] * density, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment visibleStep(GoutEvaMounthlyActivity steps) {
        // The fragment manager also keeps hidden steps, so the first visible one is taken.
        for (Fragment fragment : steps.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment;
            }
        }
        // No visible step usually means a pending transaction has not run yet; the test needs an
        // idle before calling this.
        throw new AssertionError("no step shown");
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyListsAssessmentsNewestFirstAndOpensTheDetail() throws Exception {
        MainGoutEvaluate home = Robolectric.buildActivity(MainGoutEvaluate.class).setup().get();
        // The history view is added into home when this tab is chosen; until its list reply
        // arrives, R.id.list may not exist.
        home.findViewById(R.id.eva_history).performClick();
        waitFor(() -> home.findViewById(R.id.list) != null && ((RecyclerView) home.findViewById(R.id.list)).getAdapter().getItemCount() == 2);
        RecyclerView list = home.findViewById(R.id.list);
        // Newest first puts the older assessment at position 1. findViewHolderForAdapterPosition
        // returns null for positions not laid out, so this relies on both rows fitting on screen.
        View older = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("尿酸偏高，请规律服药并低嘌呤饮食", text(older.findViewById(R.id.ev_suggest)));
        PhoneScreen.tap(older);
        // The tap on the row starts GoutEvaDetailActivity; that intent, with its extras, builds
        // the detail screen.
        Intent open = shadowOf(home).getNextStartedActivity();
        GoutEvaDetailActivity detail = Robolectric.buildActivity(GoutEvaDetailActivity.class, open).setup().get();
        waitFor(() -> "4分".equals(text(detail.findViewById(R.id.pain_score_layout).findViewById(R.id.count))));
        // The HAQ score is shown with one decimal and must also be on screen, not only set.
        assertEquals("0.5分", text(detail.findViewById(R.id.haq_layout).findViewById(R.id.count)));
        PhoneScreen.assertShown(detail.findViewById(R.id.haq_layout).findViewById(R.id.count));

        // The newer one has no drugs and no reactions: each list says so.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GoutEvaDetailActivity none = Robolectric.buildActivity(GoutEvaDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> "1分".equals(text(none.findViewById(R.id.pain_score_layout).findViewById(R.id.count))));
        // A record with an empty drug list shows no_str in place of a count, and so does an empty
        // reaction list.
        assertEquals(none.getString(R.string.no_str), text(none.findViewById(R.id.drug_list).findViewById(R.id.count)));
        assertEquals(none.getString(R.string.no_str), text(none.findViewById(R.id.reaction_list).findViewById(R.id.count)));
    }

    @Test
    public void revisitReminderIsAddedListedBeforeTheFinishedOneAndDeleted() throws Exception {
        FutherConsulListActivity list = Robolectric.buildActivity(FutherConsulListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.auther_doctor_list);
        // The adapter's count includes the header and footer views, so only entries beyond them
        // are reminders.
        waitFor(() -> rows.getAdapter().getCount() > rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The first reminder row sits at index headerCount. It is finished, so it cannot be edited
        // and its edit button is gone.
        View finished = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        assertEquals("已完成", text(finished.findViewById(R.id.state)));
        assertEquals(View.GONE, finished.findViewById(R.id.edit).getVisibility());

        list.findViewById(R.id.add_futher_layout).performClick();
        FutherConsultEditActivity add = Robolectric.buildActivity(FutherConsultEditActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        // Saving with no hospital name is refused with a toast, and the screen stays open.
        add.findViewById(R.id.titlebar_right_layout).performClick();
        assertEquals(add.getString(R.string.error_notice_hospitalname), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.hospital)).setText("市中医院");
        add.findViewById(R.id.offdate).performClick();
        // Submitting the date picker unchanged accepts its preset date. The shown text is kept to
        // compare with the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit).performClick();
        String outDate = text(add.findViewById(R.id.offdate));
        add.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(add::isFinishing);

        FutherConsulListActivity again = Robolectric.buildActivity(FutherConsulListActivity.class).setup().get();
        ListView newRows = again.findViewById(R.id.auther_doctor_list);
        // After adding there are two reminders, and the new one, not yet started, is listed ahead
        // of the finished one.
        waitFor(() -> newRows.getAdapter().getCount() == 2 + newRows.getHeaderViewsCount() + newRows.getFooterViewsCount());
        View added = newRows.getAdapter().getView(newRows.getHeaderViewsCount(), null, newRows);
        assertEquals("市中医院", text(added.findViewById(R.id.hospital)));
        assertEquals(outDate, text(added.findViewById(R.id.offdate)));
        assertEquals("未开始", text(added.findViewById(R.id.state)));

        added.findViewById(R.id.edit).performClick();
        FutherConsultEditActivity edit = Robolectric.buildActivity(FutherConsultEditActivity.class,
                shadowOf(again).getNextStartedActivityForResult().intent).setup().get();
        // Delete asks first; after ok the screen finishes once the reply is in, and one reminder
        // remains.
        edit.findViewById(R.id.del_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(edit::isFinishing);
        FutherConsulListActivity left = Robolectric.buildActivity(FutherConsulListActivity.class).setup().get();
        ListView leftRows = left.findViewById(R.id.auther_doctor_list);
        waitFor(() -> leftRows.getAdapter().getCount() == 1 + leftRows.getHeaderViewsCount() + leftRows.getFooterViewsCount());
    }

    @Test
    public void doctorAuthorisationIsToggledAndKept() throws Exception {
        AutherDoctorListActivity doctors = Robolectric.buildActivity(AutherDoctorListActivity.class).setup().get();
        ListView rows = doctors.findViewById(R.id.auther_doctor_list);
        waitFor(() -> rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        // The second doctor's row index counts the headers before it.
        int second = rows.getHeaderViewsCount() + 1;
        View row = rows.getAdapter().getView(second, null, rows);
        assertEquals("赵医生", text(row.findViewById(R.id.consult_expert_name)));
        assertFalse(row.findViewById(R.id.check_status).isSelected());
        row.findViewById(R.id.check_status).performClick();
        // The toggle is sent to the server. getView is rebuilt on each poll, so it reflects the
        // adapter's data once the reply has updated it.
        waitFor(() -> rows.getAdapter().getView(second, null, rows).findViewById(R.id.check_status).isSelected());

        AutherDoctorListActivity again = Robolectric.buildActivity(AutherDoctorListActivity.class).setup().get();
        ListView kept = again.findViewById(R.id.auther_doctor_list);
        waitFor(() -> kept.getAdapter().getCount() == 2 + kept.getHeaderViewsCount() + kept.getFooterViewsCount());
        // A fresh screen must show the same toggle, so the change was stored and not only drawn.
        assertTrue(kept.getAdapter().getView(second, null, kept).findViewById(R.id.check_status).isSelected());
    }

    @Test
    public void comorbidityBothTickedAndTypedIsRefused() throws Exception {
        GoutComplication complication = Robolectric.buildActivity(GoutComplication.class).setup().get();
        GridView grid = complication.findViewById(R.id.grid);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // Choice 0 is ticked and the text names two comorbidities separated by a comma, and the
        // second of them clashes.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ((EditText) complication.findViewById(R.id.supplement_data)).setText("糖尿病，高血压");
        complication.findViewById(R.id.titlebar_right_layout).performClick();
        // The refusal keeps the screen open, and the toast names the clashing comorbidity.
        assertFalse(complication.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("高血压"));
    }

    static String text(Object view) {
        // The assertion message is the view itself, so a missing view fails with "null" instead of
        // a NullPointerException or ClassCastException.
        assertTrue(String.valueOf(view), view instanceof TextView);
        return ((TextView) view).getText().toString();
    }
}
