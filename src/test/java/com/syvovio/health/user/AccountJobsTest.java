/*
 * Drives the account screens under Robolectric against StubServer and checks the result through
 * toasts, dialogs, started intents and the user held in Cache. setUp runs before every test: it
 * starts the server, clears its state and empties Cache, so no login or changed password carries
 * over. next chains screens by waiting for the intent a click started and building the following
 * activity from it, and codeScreen uses next to reach the validate-code screen through login and
 * register. Server replies land on the main looper, so every wait goes through waitFor, which
 * idles that looper until a condition holds. loginAs logs in directly through UserModel, either to
 * set up a session or to check which password the server now accepts.
 */
package com.syvovio.health.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.share.ApplyInviteCodeActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The account jobs from their screens against the stand-in server: login, register, forgotten password, change of
 * password and of phone, and the logout on an expired session.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Tests that change this account's password or phone leave it changed on the server, and the
     * next test relies on resetState in setUp to undo that.
     */
    private static final String PHONE = "13800000000";
    private static final String PASSWORD = "123456";

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Undoes earlier tests' changes on the server and drops its sessions;
        // expiredSessionLogsOutAndOpensLogin calls it mid-test for the second effect.
        StubServer.resetState();
        Cache.getInstance().reset();
        // Clearing the stored class lets expiredSessionLogsOutAndOpensLogin prove that its logout
        // set MainActivity, rather than reading a value left by an earlier test.
        Cache.getInstance().setClsCache(null);
    }

    @Test
    public void loginChecksFieldsShowsServerMessageAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the click is refused with the phone_number_not toast, and nothing
        // is cached.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.phone_number_not), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_name_et, PHONE);
        type(login, R.id.login_password_et, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The wrong password reaches the server, whose error text is shown as the toast, and no
        // user is cached.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Cache.getInstance().getUser());

        type(login, R.id.login_password_et, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // A successful login shows the score dialog under LOGIN_SCORE_TAG, so the cached user is
        // read only after the dialog appears.
        waitFor(() -> login.getFragmentManager().findFragmentByTag("LOGIN_SCORE_TAG") != null);
        assertEquals(PHONE, Cache.getInstance().getUser().getLogin());
        DialogFragment scores = (DialogFragment) login.getFragmentManager().findFragmentByTag("LOGIN_SCORE_TAG");
        // Compares the whole rendered text, so both the label and the figure must match.
        assertEquals("可用积分105", text(scores.getDialog().findViewById(R.id.tv_total_score)));
        // The score dialog closes itself after five seconds, and login then closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(login.isFinishing());
    }

    @Test
    public void backgroundLoginRestartedWithoutItsIntentStops() {
        // The system restarts a killed sticky service with a null intent.
        LoginBackgroudService service = Robolectric.buildService(LoginBackgroudService.class).create().get();
        // Calling onStartCommand directly on a created service with a null intent reproduces that
        // restart, and the service has to stop itself.
        service.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void registerWithServerCodeThenLogsInInBackground() throws Exception {
        String phone = "13900000001";
        // The code typed next is read back from StubServer for this phone, so the test does not
        // depend on the value that was sent.
        Activity code = codeScreen(R.id.tv_newuser_register, phone);
        type(code, R.id.et_identify_code, StubServer.getValidateCode(phone, 0));
        code.findViewById(R.id.re_next_step).performClick();
        InputPasswordActivity password = next(code, InputPasswordActivity.class);
        type(password, R.id.et_input_password, "abcdef");
        type(password, R.id.et_input_sure_password, "abcdef");
        password.findViewById(R.id.re_register_to_net).performClick();
        // Matching passwords are not enough: until tv_check_user_book is clicked, the register
        // button only shows this toast.
        assertEquals(password.getString(R.string.str_check_user_book), ShadowToast.getTextOfLatestToast());

        password.findViewById(R.id.tv_check_user_book).performClick();
        password.findViewById(R.id.re_register_to_net).performClick();
        // Registration has succeeded once the score dialog appears under SCORE_TAG, and that
        // dialog shows 20 points.
        waitFor(() -> password.getFragmentManager().findFragmentByTag("SCORE_TAG") != null);
        DialogFragment score = (DialogFragment) password.getFragmentManager().findFragmentByTag("SCORE_TAG");
        assertEquals("20", text(score.getDialog().findViewById(R.id.tv_score)));
        score.getDialog().findViewById(R.id.btn_confirm).performClick();
        // Idling after the confirm lets the click's follow-up run, after which both the background
        // login service and RegisterSuccessActivity have been started.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started services and started activities in separate queues, so both
        // can be read from the same activity.
        Intent service = shadowOf(password).getNextStartedService();
        assertEquals(LoginBackgroudService.class.getName(), service.getComponent().getClassName());
        Intent success = shadowOf(password).getNextStartedActivity();
        assertEquals(RegisterSuccessActivity.class.getName(), success.getComponent().getClassName());
        // Robolectric does not run started services, so the service is built from the recorded
        // intent and started by hand; it logs the new user in, and the wait sees this in Cache.
        Robolectric.buildService(LoginBackgroudService.class, service).create().startCommand(0, 1);
        waitFor(() -> Cache.getInstance().getUser() != null);
        assertEquals(phone, Cache.getInstance().getUser().getLogin());

        // The new user fills in a real name written with a middle dot and an ID ending in x.
        Activity done = Robolectric.buildActivity(RegisterSuccessActivity.class, success).setup().get();
        done.findViewById(R.id.re_go_data).performClick();
        MyInfoActivity info = next(done, MyInfoActivity.class);
        // A name left empty is refused, and the loading shown for the save closes.
        type(info, R.id.et_true_name, "");
        info.findViewById(R.id.re_save_info).performClick();
        waitFor(() -> info.getString(R.string.str_input_true_name).equals(ShadowToast.getTextOfLatestToast()));
        // Idling for a second lets the loading dialog shown for the refused save be dismissed, so
        // the latest dialog is that one and it is no longer showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(info, R.id.et_true_name, "阿卜杜·热合曼");
        type(info, R.id.et_true_idcard, "65010219900101123x");
        info.findViewById(R.id.re_save_info).performClick();
        waitFor(() -> info.getFragmentManager().findFragmentByTag("SCORE_TAG") != null);
        // A fresh login returns the stored profile, so finding the name in its JSON shows the save
        // reached the server; loginAs also replaces the cached user, whose invite code is read
        // next.
        assertTrue(loginAs(phone, "abcdef").contains("\"name\":\"阿卜杜·热合曼\""));

        // Another user applies the new user's invite code.
        String inviteCode = Cache.getInstance().getUser().getInviteCode();
        // Logging in as PHONE replaces the cached user, so the new user's invite code must be read
        // before this line.
        loginAs(PHONE, PASSWORD);
        ApplyInviteCodeActivity apply = Robolectric.buildActivity(ApplyInviteCodeActivity.class).setup().get();
        type(apply, R.id.invite_code_value, inviteCode);
        apply.findViewById(R.id.apply_invite_code).performClick();
        // Success is shown in a dialog whose content view holds the apply_success text; the null
        // checks keep waitFor polling until that dialog exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content) != null
                && apply.getString(R.string.apply_success).equals(text(ShadowDialog.getLatestDialog().findViewById(R.id.content))));
    }

    @Test
    public void forgottenPasswordIsResetAndTheNewOneLogsIn() throws Exception {
        Activity code = codeScreen(R.id.tv_forget_password, PHONE);
        // Each flow asks StubServer for its code under its own second argument: 0 in registration,
        // 1 here, 2 when changing the phone.
        type(code, R.id.et_identify_code, StubServer.getValidateCode(PHONE, 1));
        code.findViewById(R.id.re_next_step).performClick();
        ResetPasswordActivity reset = next(code, ResetPasswordActivity.class);
        type(reset, R.id.et_reset_password, "654321");
        type(reset, R.id.et_reset_sure_password, "654321");
        reset.findViewById(R.id.re_reset_password).performClick();

        // A successful reset opens MainActivity and caches the user directly, with no separate
        // login screen.
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PHONE, Cache.getInstance().getUser().getLogin());
        // loginAs treats a reply code of 0 as a successful login, so 0 here means the new password
        // is accepted.
        assertEquals(0, JsonUtils.parseCodeValue(loginAs(PHONE, "654321")));
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() throws Exception {
        loginAs(PHONE, PASSWORD);
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        type(change, R.id.et_old_password, PASSWORD);
        type(change, R.id.et_new_password, "1234567");
        type(change, R.id.et_repeate_new_password, "1234567");
        change.findViewById(R.id.btn_change_pwd).performClick();

        // The screen finishes itself once the change is confirmed, so isFinishing shows that the
        // reply has been handled.
        waitFor(() -> change.isFinishing());
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, JsonUtils.parseCodeValue(loginAs(PHONE, "1234567")));
        // Any nonzero code counts as a refusal; the exact code is not checked.
        assertTrue(JsonUtils.parseCodeValue(loginAs(PHONE, PASSWORD)) != 0);
    }

    @Test
    public void changePhoneLogsOutAndTheNewPhoneLogsIn() throws Exception {
        String newPhone = "13700000002";
        loginAs(PHONE, PASSWORD);
        CheckPwdActivity check = Robolectric.buildActivity(CheckPwdActivity.class).setup().get();
        type(check, R.id.et_pwd, PASSWORD);
        // The password check has to pass for ChangePhoneActivity to open; next fails if any other
        // screen starts.
        check.findViewById(R.id.btn_check_pwd).performClick();
        ChangePhoneActivity phone = next(check, ChangePhoneActivity.class);
        type(phone, R.id.et_phone, newPhone);
        phone.findViewById(R.id.btn_get_code).performClick();
        ChangePhoneCodeActivity code = next(phone, ChangePhoneCodeActivity.class);
        type(code, R.id.et_code, StubServer.getValidateCode(newPhone, 2));
        code.findViewById(R.id.btn_change_phone).performClick();

        // Changing the phone logs the user out: the cached user is cleared, LoginActivity opens,
        // and the two earlier screens of the flow close too.
        waitFor(() -> code.isFinishing());
        assertNull(Cache.getInstance().getUser());
        assertEquals(LoginActivity.class.getName(), shadowOf(code).getNextStartedActivity().getComponent().getClassName());
        assertTrue(check.isFinishing() && phone.isFinishing());
        // The password is unchanged, and only the phone it belongs to is new.
        assertEquals(0, JsonUtils.parseCodeValue(loginAs(newPhone, PASSWORD)));
    }

    @Test
    public void expiredSessionLogsOutAndOpensLogin() throws Exception {
        loginAs(PHONE, PASSWORD);
        // The server forgets every session: the app's cookie is no longer valid.
        StubServer.resetState();
        CheckPwdActivity check = Robolectric.buildActivity(CheckPwdActivity.class).setup().get();
        type(check, R.id.et_pwd, PASSWORD);
        // This request carries the session the server no longer knows, and the app answers that
        // reply by logging out and opening login.
        check.findViewById(R.id.btn_check_pwd).performClick();

        waitFor(() -> check.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        // The logout stores MainActivity as Cache's class, which setUp had cleared to null.
        assertEquals(MainActivity.class, Cache.getInstance().getClsCache());
    }

    /** From login's register or forgot-password link to the validate-code screen, the code sent to phone. */
    private Activity codeScreen(int link, String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        // Both the register link and the forgot-password link open RegisterActivity, which is
        // built here from the intent the link started.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(register, R.id.phone_number_et, phone);
        register.findViewById(R.id.register_relayout_go).performClick();
        return next(register, InputIdentifyCodeActivity.class);
    }

    /** Waits for the screen that from starts and opens it with the intent it was sent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // peek leaves the intent queued so that getNextStartedActivity can consume it; if the
        // screen starts nothing, waitFor fails on its timeout.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the intent that was sent keeps the intent's extras for the next
        // step.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in through the app's own request and caches the user as login does; returns the server's reply. */
    private static String loginAs(String phone, String password) throws Exception {
        // A one-element array lets the anonymous listener hand the reply back, because a captured
        // local must stay effectively final.
        String[] reply = new String[1];
        UserModel model = new UserModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                // A failure is also turned into text, so the wait below ends on an HTTP failure
                // too.
                reply[0] = "failure " + status;
            }
        });
        // The password is sent as its MD5 hash, as the login screen's request does; the other
        // arguments are fixed.
        model.login(phone, CommonUtils.MD5(password), "1", "", "", "", "100000");
        waitFor(() -> reply[0] != null);
        // Only a zero code caches the user, so a refused login leaves the earlier cached user in
        // place.
        if (JsonUtils.parseCodeValue(reply[0]) == 0) {
            Cache.getInstance().setUser(JsonUtils.parseDataObjectValue(reply[0], User.class));
        }
        return reply[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Object view) {
        // A missing view fails here as an assertion rather than as a NullPointerException in the
        // cast.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** Lets the server answer: loopj posts its result to the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each pass idles the main looper, where replies land, and lays out the screen, all within
        // a 20 s deadline.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
