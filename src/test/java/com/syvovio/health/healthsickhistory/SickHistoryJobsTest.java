/*
 * Drives the sickness-history screens through Robolectric, each test starting from a logged-in
 * session. The tests cover chronic diseases ticked and unticked, dragging and pull-to-refresh of
 * the chronic page, a serious-history record created, listed, reopened and edited, and the screen
 * rebuilt after a configuration change. Each test builds its activity, then polls with waitFor
 * until the asynchronously loaded data has filled the views, and only then touches them. The
 * private helpers type into the labelled rows of the serious-history form, find a view by its
 * type, count the visible pages and read TextView text with an assertion that the view really is
 * one.
 */
package com.syvovio.health.healthsickhistory;

import static com.syvovio.health.goutevaluation.AreaTestSupport.loggedIn;
import static com.syvovio.health.goutevaluation.AreaTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ImageItem;
import com.syvovio.health.healthsickhistory.util.ImageDraftCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The sickness history jobs of the health archive against the stand-in server: chronic diseases and serious history. */
@RunWith(RobolectricTestRunner.class)
public class SickHistoryJobsTest {

    /**
     * Every test needs the logged-in state, because the screens load their data for the current
     * user.
     */
    @Before
    public void setUp() throws Exception {
        loggedIn();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chronicDiseaseTickedIsSavedWithRoundedYearsAndUntickedIsDeleted() throws Exception {
        MainSickHistoryActivity history = Robolectric.buildActivity(MainSickHistoryActivity.class).setup().get();
        // The first page counts as ready only when the history list holds one entry and the
        // disease layout shows its three types; before that the views can be missing or empty.
        waitFor(() -> history.findViewById(R.id.sick_history_list) != null
                && ((ListView) history.findViewById(R.id.sick_history_list)).getAdapter().getCount() == 1
                && ((ViewGroup) history.findViewById(R.id.disease_layout)).getChildCount() == 3);
        ListView list = history.findViewById(R.id.sick_history_list);
        // This is the first disease inside the first type's child container; its name is checked
        // before any tap, so a changed order fails here and not later in the dialog.
        View hypertension = ((ViewGroup) ((ViewGroup) history.findViewById(R.id.disease_layout)).getChildAt(0)
                .findViewById(R.id.child_container)).getChildAt(0);
        assertEquals("高血压", text(hypertension.findViewById(R.id.child_name)));

        // The type opens its diseases; a touch on the disease's row (its box included) asks for the years.
        PhoneScreen.tap(((ViewGroup) history.findViewById(R.id.disease_layout)).getChildAt(0));
        // The type is tapped first so that it expands and its disease row is laid out and can take
        // the tap that opens the years dialog.
        PhoneScreen.tap(hypertension);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.disease_time)).setText("120");
        add.findViewById(R.id.ok).performClick();
        assertEquals(history.getString(R.string.chronic_info_year_null_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.disease_time)).setText("2.3");
        add.findViewById(R.id.ok).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("高血压", text(row.findViewById(R.id.disease_name)));
        assertEquals("2.5" + history.getString(R.string.pickerview_year), text(row.findViewById(R.id.disease_time)));

        // A click on the ticked disease followed by a confirm deletes it, and the list falls back
        // to its single earlier row.
        hypertension.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("糖尿病", text(list.getAdapter().getView(0, null, list).findViewById(R.id.disease_name)));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chronicPageWithItsTypesOpenIsDraggedToItsLastDiseaseAndPulledToRefresh() throws Exception {
        MainSickHistoryActivity history = Robolectric.buildActivity(MainSickHistoryActivity.class).setup().get();
        waitFor(() -> history.findViewById(R.id.sick_history_list) != null
                && ((ListView) history.findViewById(R.id.sick_history_list)).getAdapter().getCount() == 1
                && ((ViewGroup) history.findViewById(R.id.disease_layout)).getChildCount() == 3);
        ViewGroup types = history.findViewById(R.id.disease_layout);
        // Clicking all three types expands every one of them, so their diseases reach past the
        // bottom of the hdpi screen.
        for (int i = 0; i < 3; i++) {
            types.getChildAt(i).performClick();
        }
        View last = ((ViewGroup) types.getChildAt(2).findViewById(R.id.child_container)).getChildAt(0);
        assertEquals("慢性肾病", text(last.findViewById(R.id.child_name)));
        SwipeRefreshLayout refresh = history.findViewById(R.id.swipe_refresh_widget);
        // The five diseases run below the screen: a finger drags the page up from its middle to the last one.
        PhoneScreen.drag(refresh, -400);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        // Window coordinates are used, so the last disease's bottom edge must lie within the decor
        // view's height once the page has been dragged.
        assertTrue(at[1] + last.getHeight() <= history.getWindow().getDecorView().getHeight());
        // Dragged back to its top and pulled on, the page refreshes.
        assertEquals(false, refresh.isRefreshing());
        // The first drag of 400 only brings the page back to its top, and the second pull starts
        // the refresh, so both drags are needed.
        PhoneScreen.drag(refresh, 400);
        PhoneScreen.drag(refresh, 400);
        assertTrue(refresh.isRefreshing());
    }

    @Test
    public void seriousHistoryIsSavedThenShownAndListed() throws Exception {
        // The form activity is built from an intent that carries 1001 under entraPort.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), SeriousMedicalHistoryActivity.class)
                .putExtra(SeriousMedicalHistoryActivity.entraPort, 1001);
        SeriousMedicalHistoryActivity edit = Robolectric.buildActivity(SeriousMedicalHistoryActivity.class, add).setup().get();
        type(edit, R.id.hos_info_ll, "市中医院");
        // With only the hospital filled in, saving is refused with the department toast, so the
        // form checks the department before it saves.
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(() -> edit.getString(R.string.toast_input_department).equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.depart_info_ll, "心内科");
        type(edit, R.id.medical_info_ll, "心肌梗死");
        // The date row's arrow opens a picker, and submitting it keeps the date the picker starts
        // with.
        edit.findViewById(R.id.date_info_ll).findViewById(R.id.arrow_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.picker_submit).performClick();
        // A photo picked in the album waits in the draft cache until the record is saved.
        File photo = new File(edit.getCacheDir(), "ecg.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem picked = new ImageItem();
        picked.setImagePath(photo.getPath());
        ImageDraftCache.selectedImages.add(picked);
        // After a successful save, the save button turns into the delete button, the draft cache
        // is emptied and the single photo is held in oldImages with a server URL under the disease
        // file path.
        edit.findViewById(R.id.save_btn).performClick();
        waitFor(() -> edit.getString(R.string.delete_a_serious_medical_his).equals(text(edit.findViewById(R.id.save_btn))));
        assertTrue(ImageDraftCache.selectedImages.isEmpty());
        assertEquals(1, edit.oldImages.size());
        assertTrue(edit.oldImages.get(0).getHttpUrl().startsWith("http://files.example/file/disease/"));

        // A fresh history screen is switched to its second tab by clicking item 1 of the function
        // bar's grid, and that tab must then list at least two serious records.
        MainSickHistoryActivity history = Robolectric.buildActivity(MainSickHistoryActivity.class).setup().get();
        GridView tabs = find(history.findViewById(R.id.function_bar), GridView.class);
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        waitFor(() -> history.findViewById(R.id.list) != null
                && ((RecyclerView) history.findViewById(R.id.list)).getAdapter().getItemCount() >= 2);
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void seriousHistoryOpenedFromTheListIsEditedAndKeepsItsDate() throws Exception {
        MainSickHistoryActivity history = Robolectric.buildActivity(MainSickHistoryActivity.class).setup().get();
        GridView tabs = find(history.findViewById(R.id.function_bar), GridView.class);
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        waitFor(() -> history.findViewById(R.id.list) != null
                && ((RecyclerView) history.findViewById(R.id.list)).getChildCount() == 1);
        // With one record listed, a tap on its container starts the detail activity, which is then
        // built from the intent read off the shadow.
        PhoneScreen.tap(history.findViewById(R.id.significant_medical_history_container));
        SeriousMedicalHistoryActivity detail = Robolectric.buildActivity(SeriousMedicalHistoryActivity.class,
                shadowOf(history).getNextStartedActivity()).setup().get();
        String date = text(detail.findViewById(R.id.date_info_ll).findViewById(R.id.value_et));
        // The first click on the title bar's right view switches the detail into editing, and the
        // second click saves it.
        detail.findViewById(R.id.titlebar_right_view).performClick();
        type(detail, R.id.hos_info_ll, "市中心医院");
        detail.findViewById(R.id.titlebar_right_view).performClick();
        waitFor(() -> detail.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("市中心医院", text(detail.findViewById(R.id.hos_info_ll).findViewById(R.id.value_et)));
        // Saving the new hospital must leave the date exactly as it was read before the edit.
        assertEquals(date, text(detail.findViewById(R.id.date_info_ll).findViewById(R.id.value_et)));
    }

    @Test
    public void historyRebuiltAfterATurnShowsOnePageAtATime() throws Exception {
        // The controller is kept so that the same activity can be recreated the way a rotation
        // would recreate it.
        ActivityController<MainSickHistoryActivity> controller = Robolectric.buildActivity(MainSickHistoryActivity.class).setup();
        MainSickHistoryActivity first = controller.get();
        waitFor(() -> first.findViewById(R.id.disease_layout) != null
                && ((ViewGroup) first.findViewById(R.id.disease_layout)).getChildCount() == 3);
        GridView tabs = find(first.findViewById(R.id.function_bar), GridView.class);
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        waitFor(() -> first.findViewById(R.id.list) != null
                && ((RecyclerView) first.findViewById(R.id.list)).getAdapter().getItemCount() >= 1);
        // Turning the phone builds the screen again from its saved state, on its first page.
        MainSickHistoryActivity history = controller.recreate().get();
        PhoneScreen.layOut();
        assertEquals(1, shownPages(history));
        // The grid is looked up again because the old one belongs to the destroyed activity, and
        // switching tabs after the rebuild must still leave exactly one page visible.
        tabs = find(history.findViewById(R.id.function_bar), GridView.class);
        tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1);
        PhoneScreen.layOut();
        assertEquals(1, shownPages(history));
    }

    /**
     * Counts the children of the page container that are VISIBLE, which gives 0 for an empty
     * container; a result of 1 means a single page is on screen.
     */
    private static int shownPages(MainSickHistoryActivity history) {
        ViewGroup container = history.findViewById(R.id.container);
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /**
     * Rows are addressed by their container id, and the text goes into the value_et field inside
     * that row.
     */
    private static void type(SeriousMedicalHistoryActivity activity, int row, String text) {
        ((EditText) activity.findViewById(row).findViewById(R.id.value_et)).setText(text);
    }

    /**
     * Depth-first search that returns the view itself when it matches, otherwise the first match
     * among its descendants in child order, or null when there is none; for a view that is not a
     * ViewGroup the loop ends at once.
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

    private static String text(Object view) {
        // A missing view or one that is not a TextView fails with its string form, null included,
        // instead of a ClassCastException.
        assertTrue(String.valueOf(view), view instanceof TextView);
        return ((TextView) view).getText().toString();
    }
}
