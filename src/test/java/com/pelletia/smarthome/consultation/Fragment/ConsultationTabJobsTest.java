/*
 * Drives the main screen's consultation tab under Robolectric for an ordinary and a VIP login. It
 * asserts on the tab fragment's fields (grid adapter, hospital label, form edits) and on what the
 * server returns through SoapClient.call afterwards. Each test logs in through PelletiaScreens,
 * opens MainActivity and takes the fragment behind the consultation button. It then waits for that
 * fragment's data, because loading is asynchronous. openedAgain leaves for the booking tab and
 * comes back, to check what the tab keeps when rebuilt, such as the chosen hospital and the
 * question type. The saved hospital index is read from the preferences named by
 * AppState.PREFS_NAME.
 */
package com.pelletia.smarthome.consultation.Fragment;

import static com.pelletia.smarthome.PelletiaScreens.open;
import static com.pelletia.smarthome.PelletiaScreens.shows;
import static com.pelletia.smarthome.PelletiaScreens.tab;
import static com.pelletia.smarthome.PelletiaScreens.tapInDialog;
import static com.pelletia.smarthome.PelletiaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main screen's consultation tab: a free question is sent from the ordinary user's tab; the VIP tab lists the
 * user's questions and departments, switching hospital reloads them, and a question is sent (as the type the tab shows,
 * also when it is opened again after 紧急 was picked).
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationTabJobsTest {

    @After
    public void tearDown() {
        // Runs after every test, so each test starts from PelletiaScreens.loggedIn without a login
        // left from the previous one.
        PelletiaScreens.loggedOut();
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFreeQuestionIsSent() throws Exception {
        // This account is not VIP, so the fragment behind the consultation button is the free one;
        // the variable's type in the next line must match what this login gets.
        PelletiaScreens.loggedIn("13800138000", "abc123");
        Consultation_NotVip_Main_Fragment tab = tab(open(MainActivity.class, new Intent()), R.id.rb_consultation);
        // A non-null adapter is the sign that the departments have arrived; waitFor keeps settling
        // the looper until then.
        waitFor(() -> tab.gridView.getAdapter() != null);
        // The default hospital is expected to list three departments.
        assertEquals(3, tab.gridView.getAdapter().getCount());
        for (int i = 0; i < 3; i++) { // each department's name shows whole under its icon
            View name = tab.gridView.getChildAt(i).findViewById(R.id.department_item_name);
            Rect shown = new Rect();
            // getLocalVisibleRect is false when the view is fully clipped, and the height check
            // catches partial clipping: a 40 px label with only 25 px visible fails.
            assertTrue(name.getLocalVisibleRect(shown) && shown.height() == name.getHeight());
        }
        // With nothing saved, the tab starts on the first hospital of the list.
        assertEquals("市第一人民医院", tab.selectedHospitalText.getText().toString());
        // 发布提问 tapped before any field was touched, so nothing has focus: the form asks for the age.
        PhoneScreen.tap(tab.getView().findViewById(R.id.submitButton));
        // With both fields empty, the age check is the one reported, so the age message is
        // expected rather than the description one.
        assertTrue(shows(tab.getString(R.string.age_empty)));
        // Closes the alert before the fields are filled, so no dialog stays over the form.
        tapInDialog(tab.getString(R.string.know));
        tab.ageEdit.setText("30");
        tab.descriptionEdit.setText("最近总是头晕，需要做什么检查？");
        // Gives the age field focus as a user who typed there would, the state the send path
        // expects (an empty focus produced the prompt above).
        shadowOf(tab.getActivity()).setCurrentFocus(tab.ageEdit);
        tab.getView().findViewById(R.id.submitButton).performClick();
        // The send is asynchronous, so the success message is polled for.
        waitFor(() -> shows("提问成功，医生会尽快回复您"));
        // User "1" at hospital "h1" must now have two entries in the server's list.
        assertEquals(2, JSON.parseObject(SoapClient.call("consultationList", "1", "h1")).getJSONArray("data").size());
        // The side menu's 我的提问 lists it.
        assertTrue(SoapClient.call("questionListLoad", "1").contains("最近总是头晕，需要做什么检查？"));
        // Another hospital, then the first again: the tab opened again lists the first.
        ListView hospitals = tab.getView().findViewById(R.id.hospitalNameList);
        // The view argument is null and position equals id; picking index 1 and then index 0 saves
        // the first hospital again, which the rebuilt tab must show.
        hospitals.performItemClick(null, 1, 1);
        hospitals.performItemClick(null, 0, 0);
        // Returns the fragment that sits in the content frame after leaving and coming back.
        Consultation_NotVip_Main_Fragment again = openedAgain((MainActivity) tab.getActivity(), Consultation_NotVip_Main_Fragment.class);
        waitFor(() -> again.gridView.getAdapter() != null);
        assertEquals("市第一人民医院", again.selectedHospitalText.getText().toString());
    }

    @Test
    public void theVipTabSwitchesHospitalAndSendsAQuestion() throws Exception {
        // The VIP account gets Consultation_Vip_Main_Fragment; both dataLoaded and the grid
        // adapter must be ready before counts are read.
        PelletiaScreens.loggedIn("13900139000", "vip123");
        Consultation_Vip_Main_Fragment tab = tab(open(MainActivity.class, new Intent()), R.id.rb_consultation);
        waitFor(() -> tab.dataLoaded && tab.gridView.getAdapter() != null);
        // The default hospital starts with two questions for this user and three departments.
        assertEquals(2, tab.consultationAdapter.getCount());
        assertEquals(3, tab.gridView.getAdapter().getCount());
        // Opens the drawer holding the hospital list; item 1 is the second hospital.
        tab.getView().findViewById(R.id.drawer_toggle_layout).performClick();
        ((ListView) tab.getView().findViewById(R.id.drawer_list)).performItemClick(null, 1, 1);
        // The second hospital has no questions for this user, so the switch has finished once the
        // empty text is visible.
        waitFor(() -> tab.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("市妇幼保健院", tab.selectedHospitalText.getText().toString());
        // Sent before any field was touched, nothing has focus: the form asks for the age.
        tab.formView.findViewById(R.id.consultation_vip_submit).performClick();
        // The VIP form uses its own string resources for the age prompt and for the button that
        // closes it.
        assertTrue(shows(tab.getString(R.string.qingshurunianling)));
        tapInDialog(tab.getString(R.string.chongshi));
        tab.ageEdit.setText("56");
        tab.questionEdit.setText("血压一直在一百五左右，需要加药吗？");
        shadowOf(tab.getActivity()).setCurrentFocus(tab.ageEdit);
        tab.formView.findViewById(R.id.consultation_vip_submit).performClick();
        waitFor(() -> shows("提问成功，医生会尽快回复您"));
        // After the send, the list reloads and grows from two to three.
        waitFor(() -> tab.consultationAdapter.getCount() == 3);
        // Back to the first hospital: the tab opened again lists that one.
        tab.getView().findViewById(R.id.drawer_toggle_layout).performClick();
        ((ListView) tab.getView().findViewById(R.id.drawer_list)).performItemClick(null, 0, 0);
        // Switching back reloads asynchronously, so the label is polled instead of read at once.
        waitFor(() -> "市第一人民医院".equals(tab.selectedHospitalText.getText().toString()));
        Consultation_Vip_Main_Fragment again = openedAgain((MainActivity) tab.getActivity(), Consultation_Vip_Main_Fragment.class);
        waitFor(() -> again.dataLoaded);
        assertEquals("市第一人民医院", again.selectedHospitalText.getText().toString());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theVipTabOpenedAgainSendsTheOrdinaryQuestionItShows() throws Exception {
        PelletiaScreens.loggedIn("13900139000", "vip123");
        MainActivity main = open(MainActivity.class, new Intent());
        Consultation_Vip_Main_Fragment tab = tab(main, R.id.rb_consultation);
        waitFor(() -> tab.dataLoaded);
        // Picks the special type before leaving, so the rebuilt form's type can be compared with
        // what it sends.
        PhoneScreen.tap(tab.formView.findViewById(R.id.consultation_vip_type_special)); // 紧急, then the user leaves the tab
        Consultation_Vip_Main_Fragment again = openedAgain(main, Consultation_Vip_Main_Fragment.class);
        waitFor(() -> again.dataLoaded);
        // Rebuilt, the form shows the general type checked, not the special one picked before.
        assertTrue(((RadioButton) again.formView.findViewById(R.id.consultation_vip_type_general)).isChecked());
        again.ageEdit.setText("56");
        again.questionEdit.setText("血压一直在一百五左右，需要加药吗？");
        shadowOf(main).setCurrentFocus(again.ageEdit);
        PhoneScreen.tap(again.formView.findViewById(R.id.consultation_vip_submit));
        waitFor(() -> shows("提问成功，医生会尽快回复您"));
        // The first entry of user "2" at "h1" must carry type "00", the ordinary type the test
        // name ties to the checked button, not the special one picked earlier.
        assertEquals("00", JSON.parseObject(SoapClient.call("consultationList", "2", "h1")).getJSONArray("data")
                .getJSONObject(0).getString("type"));
    }

    @Test
    public void aSavedHospitalNoLongerListedFallsBackToTheFirst() throws Exception {
        // Last chosen was the third hospital of a longer list; the server now lists two.
        PelletiaScreens.loggedIn("13900139000", "vip123");
        // Index 2 lies outside a two-item list (valid 0 and 1), so the tab has to come back on
        // index 0.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppState.PREFS_NAME, 0).edit()
                .putInt("selected_hospital_index", 2).commit();
        Consultation_Vip_Main_Fragment vip = tab(open(MainActivity.class, new Intent()), R.id.rb_consultation);
        waitFor(() -> vip.dataLoaded);
        assertEquals("市第一人民医院", vip.selectedHospitalText.getText().toString());
        // The free tab of an ordinary user, with the same saved choice.
        PelletiaScreens.loggedIn("13800138000", "abc123");
        // Written again after the second login, so the free tab also starts from the out-of-range
        // index.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppState.PREFS_NAME, 0).edit()
                .putInt("selected_hospital_index", 2).commit();
        Consultation_NotVip_Main_Fragment free = tab(open(MainActivity.class, new Intent()), R.id.rb_consultation);
        waitFor(() -> free.gridView.getAdapter() != null);
        assertEquals("市第一人民医院", free.selectedHospitalText.getText().toString());
    }

    /** The user leaves the consultation tab for the booking one and comes back: the tab's page as opened again. */
    private static <T> T openedAgain(MainActivity main, Class<T> page) throws Exception {
        // Clicking booking first makes the consultation click a real switch back, not a click on
        // the tab already shown.
        main.findViewById(R.id.rb_appointment).performClick();
        main.findViewById(R.id.rb_consultation).performClick();
        // The fragment replacement is committed asynchronously, so the frame is polled until it
        // holds the requested class.
        waitFor(() -> page.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.fl_content)));
        return page.cast(main.getSupportFragmentManager().findFragmentById(R.id.fl_content));
    }
}
