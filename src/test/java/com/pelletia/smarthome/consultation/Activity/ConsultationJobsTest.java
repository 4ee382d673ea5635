/*
 * Drives the consultation screens under Robolectric against StubServer, which setUp starts and
 * resets before each test. Most tests act on a screen and then poll up to 500 times at 20 ms,
 * idling the main looper, until the expected text or field appears, so a reply gets about 10
 * seconds. shows() and contains() decide whether a message is on screen by walking the latest
 * dialog's view tree for a TextView whose whole text matches. setUp sets the static AppState login
 * fields and tearDown restores them, because they outlive each test.
 */
package com.pelletia.smarthome.consultation.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The quick question: a valid question reaches the server and its reply is shown (as the type the screen shows, also
 * when it is opened again after 紧急 was sent); a bad age is refused on the phone.
 * The full service-pack description shows the server's title. The identity form saves the user's details.
 * A doctor's hospital tapped while logged out asks for a login and leaves no waiting dialog up.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultationJobsTest {

    private Consultation_Vip_Question_Activity activity;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        AppState.isLogin = true;
        AppState.currentUser.setId("1");
        // setup() takes the activity through create, start and resume, so its views exist for
        // ask().
        activity = Robolectric.buildActivity(Consultation_Vip_Question_Activity.class).setup().get();
        PhoneScreen.layOut();
    }

    @After
    public void tearDown() {
        AppState.isLogin = false;
        // A new UserModel drops the id and any details a test saved, such as the identity number.
        AppState.currentUser = new UserModel();
        // The service-pack screen turns on StrictMode's penaltyDeath, which would end the test JVM at a later leak.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    @Test
    public void questionIsSentAndTheServerReplyShown() throws Exception {
        ask("30", "孩子发烧三天了，需要去医院吗");
        // The reply does not come within the click, so the loop keeps idling the main looper until
        // the success dialog shows; the assertion below fails the test if it never does.
        for (int i = 0; i < 500 && !shows("提问成功，医生会尽快回复您"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
        }
        assertTrue(shows("提问成功，医生会尽快回复您"));
    }

    @Test
    public void theScreenOpenedAgainSendsTheOrdinaryQuestionItShows() throws Exception {
        // Urgent is picked before the first question, so the later check proves that the reopened
        // screen does not keep that choice.
        PhoneScreen.tap(activity.findViewById(R.id.consultation_question_urgent));
        ask("30", "孩子发烧三天了，需要去医院吗");
        for (int i = 0; i < 500 && !shows("提问成功，医生会尽快回复您"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Closes the success dialog with its first button before backing out of the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        activity.onBackPressed();
        activity = Robolectric.buildActivity(Consultation_Vip_Question_Activity.class).setup().get();
        PhoneScreen.layOut();
        assertTrue(((RadioButton) activity.findViewById(R.id.consultation_question_general)).isChecked());
        ask("30", "孩子咳嗽两天了，需要去医院吗");
        for (int i = 0; i < 500 && !shows("提问成功，医生会尽快回复您"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reads user 1's consultation list directly from StubServer and expects type "00" on the
        // first entry, the type for the ordinary button shown checked.
        assertEquals("00", JSON.parseObject(SoapClient.call("consultationList", "1", "h1")).getJSONArray("data")
                .getJSONObject(0).getString("type"));
    }

    @Test
    public void ageZeroIsRefusedWithoutACall() {
        // Age 0 is refused before any request is made, so no polling is needed and the error
        // dialog is up straight after the click.
        ask("0", "孩子发烧三天了，需要去医院吗");
        assertTrue(shows(activity.getString(R.string.premium_doctor_age_error)));
        // No waiting dialog may be left up after the refusal.
        assertEquals(false, activity.progressDialog.isShowing());
    }

    @Test
    public void servicePackDescriptionShowsThePack() throws Exception {
        Intent open = new Intent().putExtra("ServicePack_Id", "12");
        Consultation_ServicePackDetail_Ghics_Activity detail = Robolectric
                .buildActivity(Consultation_ServicePackDetail_Ghics_Activity.class, open).setup().get();
        TextView title = detail.findViewById(R.id.ghics_pack_title);
        // The content field being filled marks the description reply as handled.
        for (int i = 0; i < 500 && detail.content == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
        }
        assertEquals("孕期健康服务包", title.getText().toString());
        assertTrue(detail.content.contains("私人医生"));
    }

    @Test
    public void identityFormSavesTheUserDetails() throws Exception {
        AppState.currentUser.setMobilePhone("13800138000");
        PersonalCenter_Regist_MyInf_Consultation_Activity form = Robolectric
                .buildActivity(PersonalCenter_Regist_MyInf_Consultation_Activity.class).setup().get();
        ((TextView) form.findViewById(R.id.name_edittext)).setText("张三");
        // Setting the ID number text is enough to derive the gender; the next line checks it with
        // no further event.
        form.identityEdit.setText("11010519491231002X");
        assertEquals("01", form.gender);
        form.submitButton.performClick();
        for (int i = 0; i < 500 && !shows("实名信息已保存"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
        }
        assertTrue(shows("实名信息已保存"));
        assertEquals("11010519491231002X", AppState.currentUser.getIdentityNumber());
    }

    @Test
    public void hospitalTappedLoggedOutAsksForLoginWithoutAWaitingDialog() throws Exception {
        // Logs out again after setUp logged in, so the doctor screen opens for a user with no id.
        AppState.isLogin = false;
        AppState.currentUser = new UserModel();
        Consultation_Vip_Doctor_Activity doctor = Robolectric.buildActivity(Consultation_Vip_Doctor_Activity.class,
                new Intent().putExtra("Doctor_Id", "doc1")).setup().get();
        // Waits for the doctor's details to load, so the hospital row has data before it is
        // tapped.
        for (int i = 0; i < 500 && doctor.doctorDetail == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
        }
        PhoneScreen.tap(doctor.findViewById(R.id.consultation_vip_doctor_hospital_layout));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(false, doctor.hospitalDialog.isShowing());
    }

    private void ask(String age, String question) {
        activity.ageInput.setText(age);
        activity.contentInput.setText(question);
        shadowOf(activity).setCurrentFocus(activity.ageInput);
        activity.findViewById(R.id.consultation_question_submit).performClick();
        // A single idle runs the work the click posted, such as the age-refusal dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog counts, so a dismissed dialog with the same text does not pass.
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        // contentEquals compares the whole text, so a TextView that merely contains the message
        // does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        // Searches depth first through every child and returns at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
