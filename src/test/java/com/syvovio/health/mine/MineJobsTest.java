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
import android.widget.EditText;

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
        type(info, R.id.et_user_name, "张三丰");
        type(info, R.id.et_user_card_id, "11010119800101001");
        info.findViewById(R.id.titlebar_right_layout).performClick();
        assertEquals(info.getString(R.string.str_idcard_not), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());

        type(info, R.id.et_user_card_id, "110101198001010011");
        info.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(info::isFinishing);
        assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast());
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
        assertNull(Cache.getInstance().getUser());
        assertEquals(settings.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
        // Signed out, a screen of the user's own records asks to log in.
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteCodeIsShownAndTheServerRefusesOnesOwn() throws Exception {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        waitFor(() -> text(invite.findViewById(R.id.invite_code)).equals("A1B2C3"));

        ApplyInviteCodeActivity apply = Robolectric.buildActivity(ApplyInviteCodeActivity.class).setup().get();
        type(apply, R.id.invite_code_value, "A1B2C3");
        apply.findViewById(R.id.apply_invite_code).performClick();
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.findViewById(R.id.content) != null
                    && text(dialog.findViewById(R.id.content)).equals("不能使用自己的邀请码");
        });
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
