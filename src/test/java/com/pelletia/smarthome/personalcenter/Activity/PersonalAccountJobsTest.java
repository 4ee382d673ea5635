/*
 * Exercises the personal-center screens under Robolectric against StubServer; PersonalTestSupport
 * logs in before each test and out after it. A screen is either built directly or reached through
 * the side menu with fromMenu, and next() gets the screen that each click opened. Results are
 * checked through screen text, toasts, dialogs, AppState and one direct SoapClient query. Waits go
 * through waitUntil, since server replies arrive after the click returns.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.dialogShows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.fromMenu;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Account page and avatar (P6; not shown to the next user after the app is left by back twice), emergency contacts (P7), consultation persons (P8), each from the side menu.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalAccountJobsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        PersonalTestSupport.logIn();
    }

    @After
    public void tearDown() {
        PersonalTestSupport.logOut();
    }

    @Test
    public void photoTakenIsCroppedAndUploadedAsTheAvatarThatTheNextLoginShows() throws Exception {
        // Built directly rather than from the menu; the logged-in number and the member level must
        // both show.
        PersonalCenter_Account_Message_Activity account =
                Robolectric.buildActivity(PersonalCenter_Account_Message_Activity.class).setup().get();
        PhoneScreen.layOut();
        assertTrue(shows(account, "13800138000"));
        assertTrue(shows(account, "普通会员"));
        account.findViewById(R.id.avatar_layout).performClick();
        // Picks the camera in the avatar dialog; the started camera intent is then answered with a
        // 300×200 bitmap in the "data" extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.titlecameralinearayout).performClick();
        Intent camera = shadowOf(account).getNextStartedActivityForResult().intent;
        shadowOf(account).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        // The camera result opens the crop screen, and confirming returns to a new account screen.
        PersonalCenter_CutPhoto cut = next(account, PersonalCenter_CutPhoto.class);
        cut.findViewById(R.id.cut_photo_confirm).performClick();
        PersonalCenter_Account_Message_Activity back = next(cut, PersonalCenter_Account_Message_Activity.class);
        waitUntil(() -> dialogShows("头像上传成功"));
        // The 300×200 photo ends up as a 200×200 avatar in AppState.portraitBitmap.
        assertEquals(200, AppState.portraitBitmap.getWidth());
        assertEquals(200, AppState.portraitBitmap.getHeight());
        // The upload's progress dialog must be gone by the time the success dialog shows.
        assertFalse(back.progressDialog.isShowing());

        // Logs out and back in, then checks that the main screen ends up with a 200-pixel-wide
        // avatar.
        PersonalTestSupport.logOut();
        PersonalTestSupport.logIn();
        MainActivity main = PersonalTestSupport.mainScreen();
        waitUntil(() -> AppState.portraitBitmap != null);
        assertEquals(200, AppState.portraitBitmap.getWidth());
        PersonalCenter_Account_Message_Activity again =
                fromMenu(main, R.id.rl_main_account_login, PersonalCenter_Account_Message_Activity.class);
        // assertSame requires the account page to show the very bitmap held in AppState, not an
        // equal one.
        assertSame(AppState.portraitBitmap, ((BitmapDrawable) again.avatarView.getDrawable()).getBitmap());

        // Back closes the side menu, back twice leaves the app; 李四 logs in next from the side menu: his account page
        // does not show 张三's photo.
        Bitmap photo = AppState.portraitBitmap;
        again.onBackPressed();
        // Each pass sends a full key press, down then up; after every press the side menu must
        // stay closed.
        for (int i = 0; i < 3; i++) {
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertFalse(main.slidingMenu.isMenuOpen());
        }
        // After the third press the main screen is finishing, so the app has been left.
        assertTrue(main.isFinishing());
        // A new main screen represents the app started again, for the next user's login.
        MainActivity next = PersonalTestSupport.mainScreen();
        PersonalCenter_Logining_Activity login = fromMenu(next, R.id.rl_main_account_login, PersonalCenter_Logining_Activity.class);
        PelletiaScreens.typeLogin(login, "13900139000", "vip123");
        waitUntil(() -> dialogShows("登录成功"));
        // The success dialog's first button closes the login screen.
        login.dialogBuilder.findViewById(R.id.pelletia_nifty_button1).performClick();
        assertTrue(login.isFinishing());
        PersonalCenter_Account_Message_Activity his = fromMenu(next, R.id.rl_main_account_login, PersonalCenter_Account_Message_Activity.class);
        assertTrue(shows(his, "13900139000"));
        // The second user's avatar must not be the first user's Bitmap object; a drawable of
        // another type also passes.
        assertFalse(his.avatarView.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) his.avatarView.getDrawable()).getBitmap() == photo);
    }

    @Test
    public void contactAddedShowsInTheListAndCanBeChanged() throws Exception {
        ActivityController<PersonalCenter_Urgency_Linkman_Activity> list =
                Robolectric.buildActivity(PersonalCenter_Urgency_Linkman_Activity.class).setup();
        // The adapter is present only once the contact list has arrived, so the wait marks the
        // load.
        waitUntil(() -> list.get().linkmanList.getAdapter() != null);
        // After resetState the list holds exactly one contact.
        assertEquals(1, list.get().linkmanList.getAdapter().getCount());
        assertTrue(shows(list.get(), "王芳 / 配偶"));

        list.get().findViewById(R.id.title_btn_rightview).performClick();
        PersonalCenter_Add_Urgency_Linkman_Activity add = next(list.get(), PersonalCenter_Add_Urgency_Linkman_Activity.class);
        ((EditText) add.findViewById(R.id.personalurgencylink_phone)).setText("13900000000");
        // A phone with no name is refused by a toast before any request is made.
        add.submitButton.performClick();
        assertEquals(add.getString(R.string.personalurgencylinkman_nameerror), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.personalurgencylink_name)).setText("张三");
        add.findViewById(R.id.personalurgencylink_layout2).performClick();
        // Picks the relation in the dialog, and the chosen text must show on the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.personalurgencylink_dialog_4).performClick();
        assertEquals("配偶", add.kindredText.getText().toString());
        add.submitButton.performClick();
        // The add screen finishes on success, and a toast then confirms the addition.
        waitUntil(add::isFinishing);
        assertEquals("紧急联系人已添加", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list makes it fetch again, and the count must rise to 2.
        list.pause().resume();
        waitUntil(() -> list.get().linkmanList.getAdapter().getCount() == 2);
        assertTrue(shows(list.get(), "张三 / 配偶"));

        ListView rows = list.get().linkmanList;
        // Tapping the new row opens a dialog whose first button leads to the edit screen, filled
        // with the saved name.
        rows.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        PersonalCenter_modify_Urgency_Linkman_Activity modify = next(list.get(), PersonalCenter_modify_Urgency_Linkman_Activity.class);
        assertEquals("张三", ((EditText) modify.findViewById(R.id.edit_linkman_name)).getText().toString());
        ((EditText) modify.findViewById(R.id.edit_linkman_number)).setText("13911112222");
        modify.submitButton.performClick();
        waitUntil(modify::isFinishing);
        // After the edit, another resume must show the changed number in the list.
        list.pause().resume();
        waitUntil(() -> shows(list.get(), "13911112222"));
    }

    @Test
    public void personAddedFromTheListWithGenderFromTheIdNumber() throws Exception {
        ActivityController<PersonalCenter_ConsulationPersonList_Activity> list =
                Robolectric.buildActivity(PersonalCenter_ConsulationPersonList_Activity.class).setup();
        waitUntil(() -> list.get().personListView.getAdapter() != null);
        assertTrue(shows(list.get(), "张三  男  13800138000"));

        list.get().findViewById(R.id.title_btn_rightview).performClick();
        PersonalCenter_Add_ConsulationPerson_Activity add = next(list.get(), PersonalCenter_Add_ConsulationPerson_Activity.class);
        add.nameEdit.setText("李四");
        add.idEdit.setText("110101199003071233");
        // The gender field fills when the ID field loses focus, so the focus listener is called by
        // hand.
        add.idEdit.getOnFocusChangeListener().onFocusChange(add.idEdit, false);
        assertEquals("男", ((TextView) add.findViewById(R.id.add_cons_gender_edit)).getText().toString());
        add.phoneEdit.setText("13900000000");
        add.medicalCardEdit.setText("3123");
        add.submitButton.performClick();
        // Card 3123 is refused on the phone with a toast, while 2001 is accepted below.
        assertEquals(add.getString(R.string.wrong_family_medical_card), ShadowToast.getTextOfLatestToast());
        add.medicalCardEdit.setText("2001");
        add.submitButton.performClick();
        waitUntil(add::isFinishing);
        assertEquals("就诊人已添加", ShadowToast.getTextOfLatestToast());

        list.pause().resume();
        // After the resume the list must reach 3 rows, the new person included.
        waitUntil(() -> list.get().personListView.getAdapter().getCount() == 3);
        assertTrue(shows(list.get(), "李四  男  13900000000"));
        // The booking screens choose among the same patients.
        assertTrue(SoapClient.call("fetchInfo", "1").contains("\"shpName\":\"李四\""));
        // Position 0 opens the first person's edit screen; the wait holds until its saved card,
        // 1001, has loaded.
        list.get().personListView.performItemClick(null, 0, 0);
        PersonalCenter_modify_ConsulationPerson_Activity person = next(list.get(), PersonalCenter_modify_ConsulationPerson_Activity.class);
        waitUntil(() -> "1001".equals(person.medicalCardEdit.getText().toString()));
        assertTrue(shows(person, "张三"));
    }

    @Test
    public void personsCardRefusedWithAWrongPhoneIsNotKeptAndASavedOneIs() throws Exception {
        ActivityController<PersonalCenter_ConsulationPersonList_Activity> list =
                Robolectric.buildActivity(PersonalCenter_ConsulationPersonList_Activity.class).setup();
        waitUntil(() -> list.get().personListView.getAdapter() != null);
        // Taps the second row, which holds the person with card 1002.
        PhoneScreen.tap(list.get().personListView.getChildAt(1));
        PersonalCenter_modify_ConsulationPerson_Activity person = next(list.get(), PersonalCenter_modify_ConsulationPerson_Activity.class);
        assertTrue(shows(person, "张小明"));
        assertEquals("1002", person.medicalCardEdit.getText().toString());
        EditText mobile = (EditText) person.findViewById(R.id.mobile);

        // The toggle switches the form into edit mode; tapped again before saving, it cancels.
        PhoneScreen.tap(person.findViewById(R.id.smarthome_editable_toggle));
        mobile.setText("123");
        person.medicalCardEdit.setText("2002");
        PhoneScreen.tap(person.submitButton);
        // The short number is refused locally with a toast and nothing is saved.
        assertEquals(person.getString(R.string.error_toast_mobile), ShadowToast.getTextOfLatestToast());
        // Cancel puts back what is saved.
        PhoneScreen.tap(person.findViewById(R.id.smarthome_editable_toggle));
        assertEquals("1002", person.medicalCardEdit.getText().toString());
        assertEquals("13800138000", mobile.getText().toString());

        PhoneScreen.tap(person.findViewById(R.id.smarthome_editable_toggle));
        mobile.setText("13911112222");
        person.medicalCardEdit.setText("2002");
        PhoneScreen.tap(person.submitButton);
        waitUntil(() -> dialogShows("就诊人信息已保存"));
        PelletiaScreens.tapInDialog("确定");
        // After a save, toggling keeps the new values, unlike the cancel above.
        PhoneScreen.tap(person.findViewById(R.id.smarthome_editable_toggle));
        assertEquals("2002", person.medicalCardEdit.getText().toString());
        assertEquals("13911112222", mobile.getText().toString());
    }

    @Test
    public void personsPhoneIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
        MainActivity main = PersonalTestSupport.mainScreen();
        PersonalCenter_ConsulationPersonList_Activity list = fromMenu(main, R.id.tv_personal_center_consultation_person,
                PersonalCenter_ConsulationPersonList_Activity.class);
        waitUntil(() -> list.personListView.getAdapter() != null);
        list.personListView.performItemClick(null, 0, 0);
        PersonalCenter_modify_ConsulationPerson_Activity person = next(list, PersonalCenter_modify_ConsulationPerson_Activity.class);
        waitUntil(() -> "1001".equals(person.medicalCardEdit.getText().toString()));
        // In edit mode, tapping the phone field leads to a password check before the number can
        // change.
        person.findViewById(R.id.smarthome_editable_toggle).performClick();
        person.findViewById(R.id.mobile).performClick();
        PersonalCenter_modify_ConsulationPersonPassword_Activity password =
                next(person, PersonalCenter_modify_ConsulationPersonPassword_Activity.class);
        ((EditText) password.findViewById(R.id.consulation_person_password)).setText("abc123");
        password.findViewById(R.id.complete_submit).performClick();
        waitUntil(() -> dialogShows("密码正确"));
        PelletiaScreens.tapInDialog("确定");
        PersonalCenter_ModifyBindPhone_Activity phone = next(password, PersonalCenter_ModifyBindPhone_Activity.class);
        ((EditText) phone.findViewById(R.id.OTPcode)).setText("13911112222");
        phone.confirmButton.performClick();
        waitUntil(phone::isFinishing);
        PersonalCenter_modify_ConsulationPersonLast_Activity last = next(phone, PersonalCenter_modify_ConsulationPersonLast_Activity.class);
        // The code screen shows the new number masked, keeping its first 3 and last 3 digits.
        assertTrue(shows(last, "139*****222"));
        ((EditText) last.findViewById(R.id.modify_phone_code)).setText(StubServer.getValidateCode("13911112222", 13));
        last.findViewById(R.id.submit_code_button).performClick();
        waitUntil(() -> dialogShows("手机号已修改"));
        PelletiaScreens.tapInDialog("确定");
        assertTrue(last.isFinishing());

        PersonalCenter_ConsulationPersonList_Activity again = fromMenu(main, R.id.tv_personal_center_consultation_person,
                PersonalCenter_ConsulationPersonList_Activity.class);
        // The list, opened again from the menu, must show the person's new number.
        waitUntil(() -> shows(again, "张三  男  13911112222"));
    }
}
