/*
 * Robolectric tests that drive the consult screens against StubServer. Each builds an activity
 * from an intent, waits for the list, text, toast or dialog that the server's answer produces,
 * then builds the next screen from the intent that one started. textConsultOrder walks doctor 1's
 * profile through the text-consult intro to a placed order with the pay screen requested;
 * volunteerIntro opens doctor 2's free intro. The server starts once per class and is reset before
 * each test; tearDown clears the cached user and cached consult messages. rows, row and text read
 * lists past their header views and read TextView text.
 */
package com.syvovio.health.consult;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.pay.OrderPayTest;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.WareOrderDetailActivity;
import com.syvovio.health.shop.WareOrderManageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** The consult jobs from their screens against the stand-in server: doctor profile, free question, consult history, buying a consult. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConsultJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; each test resets its state below.
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Resetting before each test keeps seeded counts, such as four consults and four orders,
        // true in every test.
        StubServer.resetState();
    }

    @After
    public void tearDown() {
        // Pending main-looper work runs before the caches are cleared.
        MainActivityTest.settle();
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    public void doctorProfileShowsServicesAndKeepsFavourite() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
                .putExtra("EXTRA_DOCTOR_ID", 1).putExtra("EXTRA_ENTRY", 4000);
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // The name appears only after the profile has loaded from the server.
        waitFor(() -> "李明".equals(text(detail, R.id.name)));
        assertEquals("绵阳市中心医院", text(detail, R.id.hospital));
        assertEquals("¥20", text(detail, R.id.consult_word_price));
        assertEquals("¥30", text(detail, R.id.consult_phone_price));
        assertEquals("¥50", text(detail, R.id.consult_video_price));

        // The title bar's right button toggles the favourite; the success toast shows the server
        // took it.
        detail.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(() -> detail.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the favourite: the profile opened again shows it collected, and a tap drops it.
        DoctorDetailActivity again = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        waitFor(() -> "李明".equals(text(again, R.id.name)));
        // The same tap on the reopened profile now drops the favourite, which shows the state came
        // from the server.
        again.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(() -> again.getString(R.string.uncollect_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void expertListReloadsInChosenSortAndOpensDoctor() throws Exception {
        // No login is needed for the expert list.
        ExpertConsultingActivity experts = Robolectric.buildActivity(ExpertConsultingActivity.class).setup().get();
        ListView list = experts.findViewById(R.id.data_list);
        // Best score first.
        waitFor(() -> rows(list) == 2);
        // row() builds the view from the adapter, so rows need not be laid out.
        assertEquals("王芳", text(row(list, 0), R.id.consult_expert_name));

        // The third tab lists the sorts; "接诊量" reloads the list from the first page.
        ViewGroup tabs = experts.findViewById(R.id.expandtab_view);
        // The last tab opens a popup; its list is read from the app's latest PopupWindow.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        ListView sorts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_data_list);
        waitFor(() -> rows(sorts) == 2);
        // Header + 1 is the second sort; its reply puts the other doctor first, and the sort at
        // position header (the first) brings the first order back.
        sorts.performItemClick(null, sorts.getHeaderViewsCount() + 1, 0);
        waitFor(() -> "李明".equals(text(row(list, 0), R.id.consult_expert_name)) && rows(list) == 2);
        sorts.performItemClick(null, sorts.getHeaderViewsCount(), 0);
        waitFor(() -> "王芳".equals(text(row(list, 0), R.id.consult_expert_name)) && rows(list) == 2);

        // The middle tab: 内科 -> 内分泌科 lists its one doctor; 全部科室, its head row, all again.
        tabs.getChildAt(2).performClick();
        View depts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView parents = depts.findViewById(R.id.filter_province);
        ListView children = depts.findViewById(R.id.filter_city);
        waitFor(() -> rows(parents) == 3);
        // The second parent, then the second child of that parent.
        parents.performItemClick(null, parents.getHeaderViewsCount() + 1, 1);
        children.performItemClick(null, children.getHeaderViewsCount() + 1, 1);
        waitFor(() -> rows(list) == 1 && "李明".equals(text(row(list, 0), R.id.consult_expert_name)));
        // The parents' head row means all departments.
        parents.performItemClick(null, parents.getHeaderViewsCount(), 0);
        waitFor(() -> rows(list) == 2 && "王芳".equals(text(row(list, 0), R.id.consult_expert_name)));

        // The second row opens a profile whose doctor id is 1.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        Intent open = shadowOf(experts).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("EXTRA_DOCTOR_ID", -1));
    }

    @Test
    public void unknownDoctorClosesProfile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
                .putExtra("EXTRA_DOCTOR_ID", 99);
        // Id 99 matches no doctor: the profile finishes itself and shows the failure toast.
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        waitFor(detail::isFinishing);
        assertEquals(detail.getString(R.string.get_doctor_detail_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void freeQuestionIsPublishedAndShowsInHistory() throws Exception {
        login();
        // Only the type id is set on the item the ask screen gets.
        ConsultItem item = new ConsultItem();
        ConsultItem.ConsultType type = new ConsultItem.ConsultType();
        type.setId(1);
        item.setConsultType(type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskOnlineActivity.class).putExtra("data", item);
        AskOnlineActivity ask = Robolectric.buildActivity(AskOnlineActivity.class, intent).setup().get();

        ((EditText) ask.findViewById(R.id.et_age)).setText("131");
        // Age 131 is refused as soon as it is typed: the field is emptied and a toast asks for a
        // valid age.
        assertEquals("", text(ask, R.id.et_age));
        assertEquals(ask.getString(R.string.str_input_online_age), ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.et_age)).setText("30");
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText("头痛三天");
        // Submitting with no department chosen only toasts; nothing is sent.
        ask.findViewById(R.id.titlebar_right_layout).performClick();
        assertEquals(ask.getString(R.string.str_plese_choice_office), ShadowToast.getTextOfLatestToast());

        ask.findViewById(R.id.tv_choice_office).performClick();
        // officeDialog is read straight from the activity field; it appears after the departments
        // load.
        waitFor(() -> ask.officeDialog != null && ask.officeDialog.isShowing());
        ListView offices = ask.officeDialog.findViewById(R.id.content_list);
        // Position 0 is the first department, 内科.
        offices.performItemClick(null, 0, 0);
        assertEquals("内科", text(ask, R.id.tv_choice_office));
        ask.findViewById(R.id.titlebar_right_layout).performClick();
        // Finishing plus the success toast mark the question as saved.
        waitFor(ask::isFinishing);
        assertEquals(ask.getString(R.string.str_ask_submin_success), ShadowToast.getTextOfLatestToast());

        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        // Five rows: the four seeded consults plus the new one, newest first at row 0.
        waitFor(() -> rows(list) == 5);
        View newest = row(list, 0);
        assertTrue(((TextView) newest.findViewById(R.id.content)).getText().toString().contains("头痛三天"));
        assertEquals(history.getString(R.string.consult_state_waiting), ((TextView) newest.findViewById(R.id.state)).getText().toString());
    }

    @Test
    public void historyRowsShowStateAndFinishedPhoneConsultOnlyToasts() throws Exception {
        login();
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.consult_list);
        waitFor(() -> rows(list) == 4);
        // Newest first: phone consult waiting, phone consult done, text consult ongoing, video consult waiting.
        assertEquals(history.getString(R.string.consult_state_done), ((TextView) row(list, 1).findViewById(R.id.state)).getText().toString());
        assertEquals("李明", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        // Tapping the finished phone consult only toasts; no screen is started.
        list.performItemClick(row(list, 1), list.getHeaderViewsCount() + 1, 0);
        assertEquals(history.getString(R.string.str_phone_call_success_over_long), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(history).getNextStartedActivity());
    }

    @Test
    public void textConsultIsBoughtThenAskedAndOpensChat() throws Exception {
        login();
        ConfirmConsultOrderActivity confirm = textConsultOrder();
        // With the order made, the confirm screen has started the pay screen.
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // OrderPayTest's pay helper, given true, completes the payment.
        OrderPayTest.payByAlipay(confirm, pay, true);
        // After payment the confirm screen starts the pay result screen.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        ConsultPayResultActivity result = Robolectric.buildActivity(ConsultPayResultActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals("李明", text(result, R.id.name));
        assertEquals("图文咨询", text(result, R.id.type));

        // The result's consult button opens the ask screen for the bought consult.
        result.findViewById(R.id.consult).performClick();
        AskOnlineActivity ask = Robolectric.buildActivity(AskOnlineActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.et_age)).setText("30");
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText("血压偏高");
        ask.findViewById(R.id.tv_choice_office).performClick();
        waitFor(() -> ask.officeDialog != null && ask.officeDialog.isShowing());
        ((ListView) ask.officeDialog.findViewById(R.id.content_list)).performItemClick(null, 0, 0);
        ask.findViewById(R.id.titlebar_right_layout).performClick();
        // Here submitting starts the chat instead of finishing, carrying the question as the first
        // message to send.
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        Intent chat = shadowOf(ask).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        ArrayList<ChatMsgEntity> first = chat.getParcelableArrayListExtra("need_send_data");
        assertTrue(first.get(0).getChatMsg().contains("血压偏高"));
        // The consult's session is one the server made, checked only by its prefix.
        assertTrue(((ConsultItem) chat.getSerializableExtra("data")).getSession().startsWith("mftwzx_"));
    }

    @Test
    public void boughtConsultsOrderOpensItsDoctor() throws Exception {
        login();
        ConfirmConsultOrderActivity confirm = textConsultOrder();
        // Paid as above; the result screen is not followed here.
        OrderPayTest.payByAlipay(confirm, shadowOf(confirm).getNextStartedActivity(), true);
        // 我的订单: the newest order is the consult, without a delivery address; its line is the doctor's.
        WareOrderManageActivity orders = Robolectric.buildActivity(WareOrderManageActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.order_list);
        // Four orders, the consult newest at the head row.
        waitFor(() -> rows(list) == 4);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        WareOrderDetailActivity detail = Robolectric.buildActivity(WareOrderDetailActivity.class,
                shadowOf(orders).getNextStartedActivity()).setup().get();
        // Waits for the paid status in the order tip text.
        waitFor(() -> text(detail, R.id.order_ware_tip).contains(detail.getString(R.string.order_ware_payed)));
        assertEquals(View.GONE, detail.findViewById(R.id.recive_address_content).getVisibility());
        ((ViewGroup) detail.findViewById(R.id.data_containter)).getChildAt(0).performClick();
        Intent doctor = shadowOf(detail).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals(1, doctor.getIntExtra("EXTRA_DOCTOR_ID", -1));
    }

    @Test
    public void unpaidConsultOrderGetsNoConsult() throws Exception {
        login();
        ConfirmConsultOrderActivity confirm = textConsultOrder();
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        // Passing false leaves the order unpaid; the helper returns the pay screen, whose order
        // number is read.
        String orderNumber = ((TextView) OrderPayTest.payByAlipay(confirm, pay, false).findViewById(R.id.order_number)).getText().toString();
        // The confirm screen finishes and starts nothing.
        waitFor(confirm::isFinishing);
        assertNull(shadowOf(confirm).getNextStartedActivity());

        // Asked for the consult of the unpaid order all the same, the server refuses it.
        String[] reply = new String[1];
        // The model is called directly, with no screen; onFailure stores text without the expected
        // words, so a failed request fails the check with that text as the message.
        new ConsultOrderModel(confirm, new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int code, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int code, String content, HttpClientWrapper client, Throwable e) {
                reply[0] = "failed " + code;
            }
        }).getConsultByOrderId(orderNumber);
        waitFor(() -> reply[0] != null);
        assertTrue(reply[0], reply[0].contains("订单未支付"));
    }

    @Test
    public void volunteerQuotaIsGrabbedOnceThenOtherVolunteersOffered() throws Exception {
        login();
        // The volunteer clinic shows Wang Fang's one place left.
        VolunteerDiagnoseActivity before = Robolectric.buildActivity(VolunteerDiagnoseActivity.class).setup().get();
        ListView places = before.findViewById(R.id.data_list);
        waitFor(() -> rows(places) == 2);
        // Row 0 shows one place left in the quota.
        assertEquals("剩余1次", text(row(places, 0), R.id.current_left_count));
        TextConsultIntroActivity intro = volunteerIntro();
        intro.findViewById(R.id.buy).performClick();
        // Buying shows a loading dialog first; answered() waits for one with a non-empty title.
        waitFor(() -> answered(ShadowDialog.getLatestDialog()));
        Dialog granted = ShadowDialog.getLatestDialog();
        assertEquals(intro.getString(R.string.snap_up_quota_success), ((TextView) granted.findViewById(R.id.title)).getText().toString());
        granted.findViewById(R.id.ok).performClick();
        // OK on the granted dialog opens the ask screen with a free consult item.
        Intent ask = shadowOf(intro).getNextStartedActivity();
        assertEquals(AskOnlineActivity.class.getName(), ask.getComponent().getClassName());
        ConsultItem free = (ConsultItem) ask.getSerializableExtra("data");
        // The item carries consult type 2 and the volunteer doctor.
        assertEquals(2, free.getConsultType().getId());
        assertEquals("王芳", free.getDoctor().getName());

        // The same doctor's quota again: refused, and the volunteer clinic lists the others.
        TextConsultIntroActivity again = volunteerIntro();
        again.findViewById(R.id.buy).performClick();
        // The new dialog must differ from the previous one, since the old granted dialog would
        // already count as answered.
        waitFor(() -> ShadowDialog.getLatestDialog() != granted && answered(ShadowDialog.getLatestDialog()));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(again.getString(R.string.snap_up_quota_own), ((TextView) refused.findViewById(R.id.content)).getText().toString());
        // Cancel on the refusal opens the volunteer clinic.
        refused.findViewById(R.id.cancel).performClick();
        Intent volunteers = shadowOf(again).getNextStartedActivity();
        VolunteerDiagnoseActivity clinic = Robolectric.buildActivity(VolunteerDiagnoseActivity.class, volunteers).setup().get();
        ListView list = clinic.findViewById(R.id.data_list);
        waitFor(() -> rows(list) == 2);

        // Refused once more, its other button goes back to the home tab.
        TextConsultIntroActivity third = volunteerIntro();
        third.findViewById(R.id.buy).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != refused && answered(ShadowDialog.getLatestDialog()));
        // OK this time starts the home screen with extra type "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("0", shadowOf(third).getNextStartedActivity().getStringExtra("type"));
    }

    /** Buys Li Ming's text consult from his profile: the order is made and the pay screen asked for. */
    private static ConfirmConsultOrderActivity textConsultOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
                .putExtra("EXTRA_DOCTOR_ID", 1).putExtra("EXTRA_ENTRY", 4000);
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // The name shows once the profile has loaded.
        waitFor(() -> "李明".equals(text(detail, R.id.name)));
        detail.findViewById(R.id.consult_word_layout).performClick();
        TextConsultIntroActivity intro = Robolectric.buildActivity(TextConsultIntroActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The price shows once the intro has loaded.
        waitFor(() -> "¥20".equals(text(intro, R.id.price)));
        intro.findViewById(R.id.buy).performClick();
        ConfirmConsultOrderActivity confirm = Robolectric.buildActivity(ConfirmConsultOrderActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup().get();
        // Buy places the order; the pay intent is only peeked, so it stays queued for the caller.
        confirm.findViewById(R.id.buy).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return confirm;
    }

    /** A shown dialog with the answer's title (not the loading one). */
    private static boolean answered(Dialog dialog) {
        // A dialog counts as answered only when it is shown and its title view holds text; the
        // loading dialog fails that.
        View title = dialog == null ? null : dialog.findViewById(R.id.title);
        return dialog.isShowing() && title != null && ((TextView) title).getText().length() > 0;
    }

    /** The text consult of volunteer doctor 2, from the profile as the volunteer clinic opens it. */
    private static TextConsultIntroActivity volunteerIntro() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class)
                .putExtra("EXTRA_DOCTOR_ID", 2).putExtra("EXTRA_ENTRY", 3000);
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // Doctor 2 opened with the other entry value; it returns only when the price reads ¥0 and
        // the buy button is visible.
        waitFor(() -> "王芳".equals(text(detail, R.id.name)));
        detail.findViewById(R.id.consult_word_layout).performClick();
        TextConsultIntroActivity intro = Robolectric.buildActivity(TextConsultIntroActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> "¥0".equals(text(intro, R.id.price)) && intro.findViewById(R.id.buy).getVisibility() == View.VISIBLE);
        return intro;
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void expertListFollowsAFingerDraggedUpFromTheScreensMiddle() throws Exception {
        ExpertConsultingActivity experts = Robolectric.buildActivity(ExpertConsultingActivity.class).setup().get();
        ListView list = experts.findViewById(R.id.data_list);
        // Both doctors must be loaded before the drag.
        waitFor(() -> rows(list) == 2);
        // The filter tabs take one row above the doctors: the drag moves the list and brings the second doctor up.
        PhoneScreen.drag(experts.findViewById(android.R.id.content), -300);
        View second = null;
        // Looks for the second doctor's name among the laid-out children; second stays null if
        // that row is not laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.consult_expert_name);
            if (name != null && "李明".equals(((TextView) name).getText().toString())) {
                second = name;
            }
        }
        int[] at = new int[2];
        assertTrue(second != null);
        second.getLocationInWindow(at);
        // The view's bottom edge in window coordinates must be within the root view's height, so
        // it is on screen.
        assertTrue(at[1] + second.getHeight() <= list.getRootView().getHeight());
    }

    /**
     * Row count less header and footer views; 0 with no adapter.
     */
    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int i) {
        // Builds row i's view from the adapter at headerCount + i, laid out or not.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private static String text(View view, int id) {
        // The id must name a TextView inside the given view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        // Returns null when the id is not found on the activity, unlike the view version.
        View view = activity.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }
}
