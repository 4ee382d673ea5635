/*
 * Exercises the account screens under Robolectric against StubServer: login, two registration
 * flows, password reset by texted code, and password change. Each test builds an activity, fills
 * its fields, clicks, and then uses the PersonalTestSupport helpers. dialogShows checks a dialog's
 * text, waitUntil spins until an asynchronous server reply has landed, and next builds the
 * activity the current one started. setUp resets the server data. tearDown logs out, so login
 * state kept in AppState does not carry into the next test.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.dialogShows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Log in (P1), register (P2, P3), reset a forgotten password (P4), change the password (P5).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        // Called after every test, including those that never logged in.
        PersonalTestSupport.logOut();
    }

    @Test
    public void loginChecksThePhoneThenLogsIn() throws Exception {
        PersonalCenter_Logining_Activity login = Robolectric.buildActivity(PersonalCenter_Logining_Activity.class).setup().get();
        // The number 123 is too short to be a phone number, so the dialog is asserted straight
        // after the click without any wait.
        login.usernameEdit.setText("123");
        login.passwordEdit.setText("abc123");
        login.findViewById(R.id.login_appointment_button).performClick();
        assertTrue(dialogShows("请输入正确的手机号码"));
        // Dismissed so that the later dialogShows check sees the login result, not this error.
        ShadowDialog.getLatestDialog().dismiss();
        login.usernameEdit.setText("13800138000");
        login.passwordEdit.setText("abc123");
        login.findViewById(R.id.personalcenter_auto_login).performClick();
        login.findViewById(R.id.login_appointment_button).performClick();
        // The login reply comes back asynchronously. Only after the success dialog are
        // AppState.isLogin and the user's level, 00 for this account, expected to be set.
        waitUntil(() -> dialogShows("登录成功"));
        assertTrue(AppState.isLogin);
        assertEquals("00", AppState.currentUser.getUserLevel());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void registrationSendsACodeToTheTickedPhone() throws Exception {
        PersonalCenter_Regist_Activity regist = Robolectric.buildActivity(PersonalCenter_Regist_Activity.class).setup().get();
        // Beside the checkbox and the agreement's title, 查看协议 shows on a small phone too and opens the agreement.
        PhoneScreen.tap(regist.findViewById(R.id.view_protocol));
        // The agreement text is fetched first. The protocol screen receives it as the resultStr
        // extra once the loading dialog has closed.
        waitUntil(() -> !regist.loadingDialog.isShowing());
        assertTrue(next(regist, PersonalCenter_Regisiter_Protocol_Activity.class).getIntent().getStringExtra("resultStr").contains("妥妥医用户注册协议"));
        // Submission stays disabled until the agreement box is ticked.
        assertTrue(!regist.submitButton.isEnabled());
        regist.agreeCheckBox.setChecked(true);
        ((EditText) regist.findViewById(R.id.registphone)).setText("13900000000");
        regist.submitButton.performClick();
        waitUntil(() -> !regist.loadingDialog.isShowing());
        PersonalCenter_Regist_VerificationCode_Activity code = next(regist, PersonalCenter_Regist_VerificationCode_Activity.class);
        // Once the code has been sent, the code screen runs a countdown and shows the phone
        // masked. For example, 13900000000 appears as 139****0000, with its middle four digits
        // hidden.
        waitUntil(() -> shows(code, "s后重新获取"));
        assertTrue(shows(code, "139****0000"));
    }

    @Test
    public void smartHomeRegistrationMarksAMismatchedConfirmation() throws Exception {
        PersonalCenter_Registration_Activity registration =
                Robolectric.buildActivity(PersonalCenter_Registration_Activity.class).setup().get();
        ((EditText) registration.findViewById(R.id.register_phone_number_input)).setText("13900000000");
        registration.passwordInput.setText("abc123");
        registration.confirmInput.setText("abd123");
        // abc123 and abd123 differ in one character. The mismatch is caught on the device, so the
        // error view is visible right after the click.
        registration.registerButton.performClick();
        assertEquals(View.VISIBLE, registration.confirmErrorView.getVisibility());
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        PersonalCenter_Forget_Password_Activity forget =
                Robolectric.buildActivity(PersonalCenter_Forget_Password_Activity.class).setup().get();
        forget.accountInput.setText("13800138000");
        forget.getCodeButton.performClick();
        // Returns null until the code request has reached the server, so a non-null value proves
        // the code was sent. The same call supplies the code to type in.
        waitUntil(() -> StubServer.getValidateCode("13800138000", 11) != null);
        ((EditText) forget.findViewById(R.id.username_information_editText2)).setText(StubServer.getValidateCode("13800138000", 11));
        forget.findViewById(R.id.submit_btn2).performClick();
        // The code is checked by the server before the reset screen opens, so the test waits for
        // the started activity.
        waitUntil(() -> shadowOf(forget).peekNextStartedActivity() != null);
        PersonalCenter_GetBack_Password_Activity reset = next(forget, PersonalCenter_GetBack_Password_Activity.class);
        ((EditText) reset.findViewById(R.id.getback_password_new_password)).setText("abc12345");
        ((EditText) reset.findViewById(R.id.getback_password_confirm_password)).setText("abc12346");
        // abc12345 and abc12346 differ only in their last digit; the check is local and the dialog
        // shows at once.
        reset.findViewById(R.id.username_information_login).performClick();
        assertTrue(dialogShows("两次输入的密码不一致"));
        ((EditText) reset.findViewById(R.id.getback_password_confirm_password)).setText("abc12345");
        reset.findViewById(R.id.username_information_login).performClick();
        // tempResult "0" is the reset's success. The dialog's confirm button then opens login with
        // the account's phone filled in.
        waitUntil(() -> "0".equals(reset.tempResult));
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        PersonalCenter_Logining_Activity login = next(reset, PersonalCenter_Logining_Activity.class);
        assertEquals("13800138000", login.usernameEdit.getText().toString());
    }

    @Test
    public void newPasswordMustDifferFromTheOld() throws Exception {
        // Changing the password needs a logged-in account.
        PersonalTestSupport.logIn();
        PersonalCenter_Account_Message_Activity account =
                Robolectric.buildActivity(PersonalCenter_Account_Message_Activity.class).setup().get();
        account.findViewById(R.id.modify_password).performClick();
        PersonalCenter_ModifyPassword_Activity modify = next(account, PersonalCenter_ModifyPassword_Activity.class);
        // Sent before any field was touched, nothing has focus: the old password is asked for.
        modify.submitButton.performClick();
        assertTrue(dialogShows(modify.getString(R.string.personalcenter_oldpasswordnull)));
        ((EditText) modify.findViewById(R.id.passwordedit)).setText("abc123");
        ((EditText) modify.findViewById(R.id.confilrmpasswordedit)).setText("abc123");
        ((EditText) modify.findViewById(R.id.newpasswordedit)).setText("abc123");
        // With focus on the new-password field and all three fields holding abc123, validation
        // gets as far as comparing the new password with the old one.
        shadowOf(modify).setCurrentFocus(modify.findViewById(R.id.newpasswordedit));
        modify.submitButton.performClick();
        assertTrue(dialogShows("新密码不能与旧密码相同"));
    }
}
