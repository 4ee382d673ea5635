/*
 * Robolectric tests of the user's own screens: checking and saving personal details, logging out
 * from settings and from the 我的 tab, the points dialog after a first save of details, and invite
 * codes. Before each test StubServer and the Cache are reset and the user is logged in through
 * ShopJobsTest.login. Screens are built directly or from the Intent the previous screen started,
 * and replies are awaited with ShopJobsTest.waitFor. The private user helper sends one UserModel
 * request, waits, requires code 0 and returns the reply. This lets the points test register,
 * verify, set a password and log in a new account, in that order.
 */
package com.syvovio.health.mine;

import static com.syvovio.health.shop.ShopJobsTest.login;
import static com.syvovio.health.shop.ShopJobsTest.text;
import static com.syvovio.health.shop.ShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.syvovio.health.MainActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.share.ApplyInviteCodeActivity;
import com.syvovio.health.share.InviteFriendActivity;
import com.syvovio.health.user.LoginActivity;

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

import stubserver.StubServer;

/** The user's own information and invite codes. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        login();
    }

    @Test
    public void personInfoIsCheckedThenSavedOnTheServer() throws Exception {
        // As the pack's confirm screen opens it when the buyer's details are missing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersionInfoActivity.class).putExtra("IS_EDIT", true);
        PersionInfoActivity info = Robolectric.buildActivity(PersionInfoActivity.class, intent).setup().get();
        // The name is accepted as typed; only the identity number is checked before saving.
        type(info, R.id.et_user_name, "张三丰");
        // A 17-digit identity number is refused with a toast before any request is sent, and the
        // screen stays open.
        type(info, R.id.et_user_card_id, "11010119800101001");
        info.findViewById(R.id.titlebar_right_layout).performClick();
        assertEquals(info.getString(R.string.str_idcard_not), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        // With 18 digits the save goes to the server; the screen finishes once the reply is
        // handled.
        type(info, R.id.et_user_card_id, "110101198001010011");
        info.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(info::isFinishing);
        assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast());
        // The Cache is updated at once; clearing it and logging in again shows that the name was
        // also saved by the server.
        assertEquals("张三丰", Cache.getInstance().getUser().getName());
        Cache.getInstance().reset();
        login();
        assertEquals("张三丰", Cache.getInstance().getUser().getName());
    }

    @Test
    public void logoutFromSettingsSignsTheUserOut() throws Exception {
        PersonSettingCentorActivity settings = Robolectric.buildActivity(PersonSettingCentorActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        waitFor(settings::isFinishing);
        // Logging out clears the cached user entirely.
        assertNull(Cache.getInstance().getUser());
        assertEquals(settings.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        // Signed out, a screen of the user's own records asks to log in.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // With no user cached, the invite screen starts LoginActivity instead of showing codes.
        assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void logoutFromTheMineTabLeavesItsHeaderLoggedOut() throws Exception {
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        // The empty loop drains everything MainActivity started at startup, so the next started
        // activity read later is the one the settings tap opens.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // What the start opened (the update check) is not the settings'.
        }
        PhoneScreen.layOut();
        // PhoneScreen.tap is used, after layOut, in place of performClick; the test runs at hdpi
        // with native graphics.
        PhoneScreen.tap(main.findViewById(R.id.main_tab_mine));
        waitFor(() -> main.findViewById(R.id.setting) != null);
        View header = main.findViewById(R.id.personal_info);
        // The header's name is filled only after the server's reply, so the test waits for it.
        waitFor(() -> text(header.findViewById(R.id.name)).equals("张三"));
        assertEquals("13800000000", text(header.findViewById(R.id.mobile)));

        PhoneScreen.tap(main.findViewById(R.id.setting));
        Intent open = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped before settings is built, as Android does when a new screen
        // covers it, so that returning can run restart, start and resume.
        mainScreen.pause().stop();
        ActivityController<PersonSettingCentorActivity> settingsScreen = Robolectric.buildActivity(PersonSettingCentorActivity.class, open).setup();
        PhoneScreen.layOut();
        PhoneScreen.tap(settingsScreen.get().findViewById(R.id.logout));
        waitFor(settingsScreen.get()::isFinishing);
        // The order follows Android's return from a finishing screen: settings pauses, main
        // restarts and resumes, then settings stops and is destroyed.
        settingsScreen.pause();
        mainScreen.restart().start().resume();
        settingsScreen.stop().destroy();
        // A condition that is always true makes waitFor run one looper idle and layout pass, so
        // work posted while main resumed is done before the header is read.
        waitFor(() -> true);
        // Back on 我的, the header no longer shows the user who logged out.
        assertEquals("", text(header.findViewById(R.id.name)));
        assertEquals("", text(header.findViewById(R.id.mobile)));
        assertEquals("", text(header.findViewById(R.id.score)));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "hdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void firstInfoSaveThatEarnsPointsClosesTheScreenOnceTheirDialogIsClosed() throws Exception {
        // A new user, whose first name and identity earn points.
        String phone = "13900000007";
        String password = com.syvovio.health.util.CommonUtils.MD5("abcdef");
        // Each step needs the previous one to have succeeded: register, then the validate code
        // StubServer issued for this phone, then the password, then login.
        user(model -> model.register(phone, "0"));
        String code = StubServer.getValidateCode(phone, 0);
        user(model -> model.inputCode(phone, "0", code));
        user(model -> model.inputPassword(phone, password));
        // The login reply's data object is parsed as the User and cached, so the edit screen works
        // as this new account.
        Cache.getInstance().setUser(com.syvovio.health.util.JsonUtils.parseDataObjectValue(
                user(model -> model.login(phone, password, "1", "", "", "", "100000")), com.syvovio.health.db.domain.User.class));

        // As the 我的 tab's header opens it.
        EditPersionInfoActivity edit = Robolectric.buildActivity(EditPersionInfoActivity.class).setup().get();
        type(edit, R.id.iv_user_name, "王五");
        type(edit, R.id.iv_user_card_id, "110101198001010011");
        com.syvovio.health.PhoneScreen.tap(edit.findViewById(R.id.iv_save));
        // A first save of name and identity earns points, shown in the dialog tagged SCORE_TAG;
        // the test waits for the fragment to be added.
        waitFor(() -> edit.getFragmentManager().findFragmentByTag("SCORE_TAG") != null);
        android.app.DialogFragment score = (android.app.DialogFragment) edit.getFragmentManager().findFragmentByTag("SCORE_TAG");
        assertEquals("10", text(score.getDialog().findViewById(R.id.tv_score)));
        // While the points dialog is open the edit screen stays open; it finishes with RESULT_OK
        // only after the dialog's confirm button is tapped.
        assertFalse(edit.isFinishing());
        com.syvovio.health.PhoneScreen.tap(score.getDialog().findViewById(R.id.btn_confirm));
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("王五", Cache.getInstance().getUser().getName());
    }

    @Test
    public void inviteCodeIsShownAndTheServerRefusesOnesOwn() throws Exception {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // The user's invite code is loaded from the server.
        waitFor(() -> text(invite.findViewById(R.id.invite_code)).equals("A1B2C3"));

        ApplyInviteCodeActivity apply = Robolectric.buildActivity(ApplyInviteCodeActivity.class).setup().get();
        type(apply, R.id.invite_code_value, "A1B2C3");
        apply.findViewById(R.id.apply_invite_code).performClick();
        // Applying one's own code is refused by the server, and the refusal is shown in a dialog;
        // the wait checks that the content view exists before reading it.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.content) != null
                    && text(dialog.findViewById(R.id.content)).equals("不能使用自己的邀请码");
        });
    }

    /** Sends one request of the user model and gives the server's reply. */
    private static String user(java.util.function.Consumer<com.syvovio.health.user.UserModel> send) throws Exception {
        String[] reply = new String[1];
        com.syvovio.health.user.UserModel model = new com.syvovio.health.user.UserModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new com.syvovio.health.http.HttpResultListener() {
            @Override
            public void onSuccess(com.syvovio.health.http.RequestType type, int status, String content, com.syvovio.health.http.HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(com.syvovio.health.http.RequestType type, int status, String content, com.syvovio.health.http.HttpClientWrapper client, Throwable t) {
                reply[0] = "failure " + status;
            }
        });
        send.accept(model);
        waitFor(() -> reply[0] != null);
        // The reply is the assertion message, so a failed request, which stores "failure
        // <status>", or any nonzero code stops the test and shows what the server sent.
        assertEquals(reply[0], 0, com.syvovio.health.util.JsonUtils.parseCodeValue(reply[0]));
        return reply[0];
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
