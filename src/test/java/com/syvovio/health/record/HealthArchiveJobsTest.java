/*
 * Drives the health-archive screens in Robolectric for a logged-in user: a value is edited and
 * saved, then a fresh screen is built to check that the value comes back. Robolectric does not
 * launch activities itself, so each screen is built from the intent that the previous screen
 * started. After each action the test waits with waitFor until the asynchronous answer shows in a
 * view. The tests share only the cached user set in setUp. The helpers openPhysicalInfo, rowNamed
 * and find get the physical-info screen, a list row by its label, and the first view of a given
 * type.
 */
package com.syvovio.health.record;

import static com.syvovio.health.goutevaluation.AreaTestSupport.loggedIn;
import static com.syvovio.health.goutevaluation.AreaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.HealthActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.DiseaseSummary;
import com.syvovio.health.examination.ExamingReportActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The health archive against the stand-in server: basic information and living habits are edited and read back, and
 * the hospitals' records are listed and opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HealthArchiveJobsTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the cached logged-in user; the first test sets its id number on that
        // same cached user.
        loggedIn();
    }

    @Test
    public void drugAllergyIsSavedAndReadBack() throws Exception {
        // Until the server's answer, the age is worked out from the cached id number in full years, as the server's is.
        LocalDate birth = LocalDate.now().withMonth(12).withDayOfMonth(31).minusYears(30);
        // BASIC_ISO_DATE writes the birth date as yyyyMMdd, placed between a six-digit prefix and
        // a four-digit suffix, which makes 18 characters in all.
        Cache.getInstance().getUser().setIdentity("110101" + birth.format(DateTimeFormatter.BASIC_ISO_DATE) + "0011");
        // Only create() is run, not setup(), so the age read is the one filled in from the cached
        // id number before any answer arrives.
        HealthBasicInfoActivity early = Robolectric.buildActivity(HealthBasicInfoActivity.class).create().get();
        // Period.between counts whole years only, so the expected age drops by one until the
        // birthday has passed.
        assertEquals(String.valueOf(Period.between(birth, LocalDate.now()).getYears()),
                ((TextView) early.findViewById(R.id.health_info_age)).getText().toString());

        // setup() runs the whole lifecycle; the gender text appearing is the sign that the basic
        // information has loaded and the screen can be used.
        HealthBasicInfoActivity info = Robolectric.buildActivity(HealthBasicInfoActivity.class).setup().get();
        waitFor(() -> "男".equals(((TextView) info.findViewById(R.id.health_info_gender)).getText().toString()));
        info.findViewById(R.id.medcine_allery).performClick();
        // The click only queues the intent; taking it here removes it from the queue, and it is
        // used to build the allergy screen.
        Intent open = shadowOf(info).getNextStartedActivity();
        RecordBaseActivity allergy = Robolectric.buildActivity(RecordBaseActivity.class, open).setup().get();
        ((EditText) allergy.findViewById(R.id.family_et)).setText("头孢类皮疹");
        // The title bar's right button saves; the screen finishing shows that the save has
        // completed.
        allergy.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(allergy::isFinishing);

        // A new screen is built rather than reusing the old one, so the allergy text can only come
        // from what was saved.
        HealthBasicInfoActivity again = Robolectric.buildActivity(HealthBasicInfoActivity.class).setup().get();
        waitFor(() -> "男".equals(((TextView) again.findViewById(R.id.health_info_gender)).getText().toString()));
        again.findViewById(R.id.medcine_allery).performClick();
        RecordBaseActivity reopened = Robolectric.buildActivity(RecordBaseActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        assertEquals("头孢类皮疹", ((EditText) reopened.findViewById(R.id.family_et)).getText().toString());
    }

    @Test
    public void bloodTypeIsPickedSavedAndReadBack() throws Exception {
        PhysicalInfoActivity physical = openPhysicalInfo();
        ListView rows = physical.findViewById(R.id.physical_list);
        // The row is found by its label, then clicked through the child at its offset from the
        // first visible position. For example, position 5 with first visible 2 is child 3.
        int blood = rowNamed(rows, "血型");
        rows.performItemClick(rows.getChildAt(blood - rows.getFirstVisiblePosition()), blood, 0);
        // The picker is submitted without moving it, so its initial value is saved; the test
        // expects that value to be A.
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit).performClick();
        physical.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(() -> "基本信息已保存".equals(ShadowToast.getTextOfLatestToast()));

        ListView again = openPhysicalInfo().findViewById(R.id.physical_list);
        View row = again.getChildAt(rowNamed(again, "血型") - again.getFirstVisiblePosition());
        assertEquals("A", ((TextView) row.findViewById(R.id.basic_info_value)).getText().toString());
        // The height is never touched here; it is expected to come back unchanged alongside the
        // new blood type.
        assertEquals("172CM", ((TextView) again.getChildAt(rowNamed(again, "身高") - again.getFirstVisiblePosition())
                .findViewById(R.id.basic_info_value)).getText().toString());
    }

    /**
     * Returns the physical-info screen opened from a loaded basic-info screen and laid out, so its
     * list has child views for rowNamed to search.
     */
    private static PhysicalInfoActivity openPhysicalInfo() throws Exception {
        HealthBasicInfoActivity info = Robolectric.buildActivity(HealthBasicInfoActivity.class).setup().get();
        waitFor(() -> "男".equals(((TextView) info.findViewById(R.id.health_info_gender)).getText().toString()));
        info.findViewById(R.id.phsical_info).performClick();
        PhysicalInfoActivity physical = Robolectric.buildActivity(PhysicalInfoActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // A ListView makes its child rows only in a layout pass, and rowNamed reads children, not
        // adapter items.
        PhoneScreen.layOut();
        return physical;
    }

    /** The list position of the laid-out row showing this item name. */
    private static int rowNamed(ListView rows, String name) {
        // Only laid-out children are searched, so a row scrolled off screen is not found and the
        // method throws. The child index is turned into an adapter position by adding the first
        // visible position.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView desc = rows.getChildAt(i).findViewById(R.id.basic_info_desc);
            if (desc != null && name.equals(desc.getText().toString())) {
                return rows.getFirstVisiblePosition() + i;
            }
        }
        // Throwing AssertionError makes a missing row fail the test with the row's name in the
        // message.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void livingHabitIsEditedAndSaved() throws Exception {
        HealthActivity archive = Robolectric.buildActivity(HealthActivity.class).setup().get();
        archive.findViewById(R.id.living_habit).performClick();
        // The click starts the habits screen only after asynchronous work, so the test waits until
        // an intent is queued; peek leaves it there for the next line to take.
        waitFor(() -> shadowOf(archive).peekNextStartedActivity() != null);
        LivingHabitActivity habits = Robolectric.buildActivity(LivingHabitActivity.class,
                shadowOf(archive).getNextStartedActivity()).setup().get();
        // The first press of the right button puts the screen into editing, and the second press
        // saves. Idling the main looper in between lets the editing views be made.
        habits.findViewById(R.id.titlebar_right_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first EditText found depth-first in the basic fragment's view tree is taken as the
        // sleep field.
        EditText sleep = find(habits.basicFragment.getView(), EditText.class);
        sleep.setText("7");
        habits.findViewById(R.id.titlebar_right_layout).performClick();
        // Leaving editing mode after the second press is the sign that the save has finished.
        waitFor(() -> !habits.editing);

        archive.findViewById(R.id.living_habit).performClick();
        waitFor(() -> shadowOf(archive).peekNextStartedActivity() != null);
        // The archive hands the habits to the next screen as a serializable extra, so the saved
        // values are checked without building that screen; the cast is unchecked.
        List<ResHealthNormalHabit> saved = (List<ResHealthNormalHabit>) shadowOf(archive).getNextStartedActivity()
                .getSerializableExtra("livinghabits");
        // The typed 7 is expected in the second detail habit, and the first detail habit's first
        // option is expected to still be selected.
        assertEquals("7", saved.get(0).getDetailHabitList().get(1).getGroupList().get(0).getOptionList().get(0).getOptionValue());
        assertTrue(saved.get(0).getDetailHabitList().get(0).getGroupList().get(0).getOptionList().get(0).getIsSelected());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void illnessHistoryListsVisitsAndOpensTheOutpatientRecord() throws Exception {
        HealthActivity archive = Robolectric.buildActivity(HealthActivity.class).setup().get();
        // The diagnosis-history entry opens the examination report. Taking that intent off the
        // queue here keeps it from being mistaken for the illness-history intent that follows.
        PhoneScreen.tap(archive.findViewById(R.id.health_diagnose_his));
        assertEquals(ExamingReportActivity.class.getName(), shadowOf(archive).getNextStartedActivity().getComponent().getClassName());
        PhoneScreen.tap(archive.findViewById(R.id.ilness_his));
        SicknessHistoryActivity history = Robolectric.buildActivity(SicknessHistoryActivity.class,
                shadowOf(archive).getNextStartedActivity()).setup().get();
        ListView rows = history.findViewById(R.id.sick_his_list);
        // The adapter count includes header and footer views, so this waits for exactly two
        // visits.
        waitFor(() -> rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int outpatient = -1;
        // Of the two visits, the one of type 0 is taken as the outpatient record; if neither has
        // type 0, outpatient stays -1.
        for (int i = rows.getHeaderViewsCount(); i < rows.getHeaderViewsCount() + 2; i++) {
            if (((DiseaseSummary) rows.getAdapter().getItem(i)).getType() == 0) {
                outpatient = i;
            }
        }
        // The clicked view is made by the adapter at that position, so the click does not depend
        // on which rows are laid out.
        rows.performItemClick(rows.getAdapter().getView(outpatient, null, rows), outpatient, 0);
        OutpatientDetailActivity detail = Robolectric.buildActivity(OutpatientDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        waitFor(() -> "痛风性关节炎".equals(((TextView) detail.findViewById(R.id.diagnose)).getText().toString()));
        assertEquals("低嘌呤饮食，多饮水", ((TextView) detail.findViewById(R.id.suggest)).getText().toString());
    }

    @Test
    public void outpatientRecordTheServerNoLongerHasClosesItsScreen() throws Exception {
        // Disease id 999 has no record. The screen is expected to show the list-error toast and
        // finish on its own.
        OutpatientDetailActivity detail = Robolectric.buildActivity(OutpatientDetailActivity.class,
                new Intent().putExtra("EXTRA_DISEASE_ID", 999)).setup().get();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.get_sick_list_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void examinationsOfHospitalAndStationAreListedAndOpened() throws Exception {
        ExaminationHistoryActivity history = Robolectric.buildActivity(ExaminationHistoryActivity.class).setup().get();
        ListView rows = history.findViewById(R.id.sick_his_list);
        // This waits until both examinations are in, with header and footer views counted on top
        // of them.
        waitFor(() -> rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount());
        int first = rows.getHeaderViewsCount();
        // The two examinations can arrive in either order, so first moves to the next row when the
        // first one is not of type 1.
        if (((DiseaseSummary) rows.getAdapter().getItem(first)).getType() != 1) {
            first++;
        }
        View hospital = rows.getAdapter().getView(first, null, rows);
        assertEquals("市第一人民医院", ((TextView) hospital.findViewById(R.id.hospital)).getText().toString());
        // The count line is the exam_item_count string filled with 2, so it follows the resource's
        // wording.
        assertEquals(history.getString(R.string.exam_item_count, 2), ((TextView) hospital.findViewById(R.id.item)).getText().toString());
        rows.performItemClick(hospital, first, 0);
        ExaminationDetailActivity detail = Robolectric.buildActivity(ExaminationDetailActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        ViewGroup content = detail.findViewById(R.id.content_layout);
        // Children present before the load are fixed parts of the layout. The first child added
        // after them is the first item group, checked by its name.
        int fixed = content.getChildCount();
        waitFor(() -> content.getChildCount() > fixed);
        assertEquals("肾功能", ((TextView) content.getChildAt(fixed).findViewById(R.id.name)).getText().toString());
    }

    /**
     * Searches depth-first and returns the view itself or its first matching descendant in child
     * order, or null when nothing matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
