/*
 * Drives the service-pack consult flows end to end through Robolectric against StubServer.
 * packDoctor taps the home screen's single service row to get the pack doctor's page intent. Each
 * test builds that page, taps a grid cell and follows the started screens with opened, then
 * rebuilds the page from the same intent to read the changed balance. The server starts once per
 * class, and before every test its state is reset and the user logged in, so each test begins from
 * the same seeded counts. tearDown empties the shared Cache and ConsultMessageCache singletons so
 * no test sees another's data.
 */
package com.syvovio.health.consult;

import static com.syvovio.health.MainActivityTest.login;
import static com.syvovio.health.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.MainActivityTest;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.ChatMsgEntity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.pay.OrderPayTest;
import com.syvovio.health.shop.WarePayResultActivity;
import com.syvovio.health.view.MainPageCategoryView;
import com.syvovio.health.voip.PhoneCallActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubserver.StubServer;

/** Consults within the user's service pack (home "my service" -> the pack's doctor): each spends one of the pack's usage. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PackConsultJobsTest {

    /**
     * Runs once for the whole class; the per-test resetState in setUp is what keeps the tests
     * apart.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // The reset comes before login, so the login and every balance read after it see the
        // seeded pack counts rather than ones an earlier test spent.
        StubServer.resetState();
        login();
    }

    @After
    public void tearDown() {
        // The Cache and ConsultMessageCache singletons outlive a single test, so they are emptied
        // here; otherwise the next test would start with this one's data.
        MainActivityTest.settle();
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
    }

    @Test
    public void textConsultInPackSpendsItsQuotaAndOpensChat() throws Exception {
        Intent pack = packDoctor();
        PriviteDoctorDetailActivity detail = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        // The grid fills asynchronously, and cells returns 0 until it has an adapter. Waiting for
        // exactly 4 children means all four consult kinds are laid out, so getChildAt(0..3)
        // returns real cells.
        waitFor(() -> cells(detail) == 4);
        assertEquals("图文咨询", cell(detail, 0, R.id.name_tv));
        // A kind with quota left shows its remaining count in the price slot: the text consult
        // starts with 3 and the phone consult with 2.
        assertEquals("剩余3次", cell(detail, 0, R.id.price_tv));
        assertEquals("剩余2次", cell(detail, 1, R.id.price_tv));

        GridView grid = detail.findViewById(R.id.grid_view);
        // Tapping cell 0 starts the text question form; opened takes that intent so the form can
        // be built directly with Robolectric.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PrivateTextConsultActivity ask = Robolectric.buildActivity(PrivateTextConsultActivity.class,
                opened(detail, PrivateTextConsultActivity.class)).setup().get();
        waitFor(() -> ask.findViewById(R.id.consult_content) != null);
        ((EditText) ask.findViewById(R.id.consult_content)).setText("最近血糖偏高");
        ask.findViewById(R.id.titlebar_right_layout).performClick();
        // Submitting finishes the form and starts the chat. The chat intent carries the question
        // under need_send_data and the consult item under data, whose consult type id is asserted
        // to be 5.
        waitFor(ask::isFinishing);
        Intent chat = opened(ask, ChatActivity.class);
        ArrayList<ChatMsgEntity> question = chat.getParcelableArrayListExtra("need_send_data");
        assertEquals("最近血糖偏高", question.get(0).getChatMsg());
        assertEquals(5, ((ConsultItem) chat.getSerializableExtra("data")).getConsultType().getId());

        // A fresh page built from the same intent reads the balance again: after one text consult
        // the count goes from 3 to 2.
        PriviteDoctorDetailActivity again = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        waitFor(() -> cells(again) == 4);
        assertEquals("剩余2次", cell(again, 0, R.id.price_tv));

        // The asked consult heads the history and opens its chat, not the question form again.
        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get();
        ListView consults = history.findViewById(R.id.consult_list);
        // Waits until the list holds at least one real row beyond its header and footer views; the
        // first real row sits at index getHeaderViewsCount.
        waitFor(() -> consults.getAdapter() != null && consults.getAdapter().getCount() > consults.getHeaderViewsCount() + consults.getFooterViewsCount());
        int newest = consults.getHeaderViewsCount();
        consults.performItemClick(consults.getAdapter().getView(newest, null, consults), newest, 0);
        // opened asserts that a ChatActivity was started, so a row that led back to the question
        // form instead would fail here.
        opened(history, ChatActivity.class);
    }

    @Test
    public void phoneConsultInPackSpendsItsQuotaAndStartsCall() throws Exception {
        Intent pack = packDoctor();
        PriviteDoctorDetailActivity detail = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        waitFor(() -> cells(detail) == 4);
        assertEquals("电话咨询", cell(detail, 1, R.id.name_tv));
        assertEquals("剩余2次", cell(detail, 1, R.id.price_tv));

        GridView grid = detail.findViewById(R.id.grid_view);
        // Tapping the phone cell first shows a dialog whose text must be str_sure_phone; only its
        // ok button moves on to the phone consult screen.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.str_sure_phone), ((TextView) sure.findViewById(R.id.content)).getText().toString());
        sure.findViewById(R.id.ok).performClick();
        PrivatePhoneConsultActivity consult = Robolectric.buildActivity(PrivatePhoneConsultActivity.class,
                opened(detail, PrivatePhoneConsultActivity.class)).setup().get();
        // The phone consult screen starts the call screen only after a response, so the test waits
        // for a started intent before opened reads the queue.
        waitFor(() -> shadowOf(consult).peekNextStartedActivity() != null);
        PhoneCallActivity call = Robolectric.buildActivity(PhoneCallActivity.class, opened(consult, PhoneCallActivity.class)).setup().get();
        TextView button = call.findViewById(R.id.statu_phone);
        // The status button shows str_phone_over once the call has ended.
        waitFor(() -> call.getString(R.string.str_phone_over).contentEquals(button.getText()));

        PriviteDoctorDetailActivity again = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        waitFor(() -> cells(again) == 4);
        // After that call the phone balance drops from 2 to 1.
        assertEquals("剩余1次", cell(again, 1, R.id.price_tv));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void usedUpVideoConsultIsBoughtAgainAndItsBalanceRisesOnlyOncePaid() throws Exception {
        Intent pack = packDoctor();
        PriviteDoctorDetailActivity detail = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        waitFor(() -> cells(detail) == 4);
        // None left: the doctor's price for one more.
        assertEquals("¥50", cell(detail, 2, R.id.price_tv));

        GridView grid = detail.findViewById(R.id.grid_view);
        // Cell 2 is the video consult, which has no quota left, so tapping it opens the intro
        // screen where more can be bought.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        VideoConsultIntroActivity intro = Robolectric.buildActivity(VideoConsultIntroActivity.class,
                opened(detail, VideoConsultIntroActivity.class)).setup().get();
        // The doctor's video duty schedule, below the page's end on a small phone, opens from the intro.
        PhoneScreen.tap(intro.findViewById(R.id.schedule));
        Dialog schedule = ShadowDialog.getLatestDialog();
        assertTrue(schedule.isShowing() && schedule.findViewById(R.id.content_view) != null);
        schedule.dismiss();
        // pop_add raises the quantity to two before buying. That is why the confirm screen's total
        // is ¥100: twice the ¥50 unit price.
        intro.findViewById(R.id.pop_add).performClick();
        intro.findViewById(R.id.buy).performClick();
        ConfirmPriviteDoctorConsultOderActivity confirm = Robolectric.buildActivity(ConfirmPriviteDoctorConsultOderActivity.class,
                opened(intro, ConfirmPriviteDoctorConsultOderActivity.class)).setup().get();
        TextView money = confirm.findViewById(R.id.result_money);
        waitFor(() -> "¥100".contentEquals(money.getText()));
        confirm.findViewById(R.id.buy).performClick();
        // The order is created through a request, so the test waits for the payment screen to be
        // started before opened takes it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = opened(confirm, OrderPayActivity.class);

        // The first payment attempt fails. The rebuilt page still shows the ¥50 price, so an
        // unpaid order does not raise the balance.
        OrderPayTest.payByAlipay(confirm, pay, false);
        PriviteDoctorDetailActivity unpaid = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        waitFor(() -> cells(unpaid) == 4);
        assertEquals("¥50", cell(unpaid, 2, R.id.price_tv));
        // Paid on a second try (the first try's "failed" toast cleared, so the helper waits for this one).
        ShadowToast.reset();
        OrderPayTest.payByAlipay(confirm, pay, true);
        opened(confirm, WarePayResultActivity.class);
        PriviteDoctorDetailActivity paid = Robolectric.buildActivity(PriviteDoctorDetailActivity.class, pack).setup().get();
        waitFor(() -> cells(paid) == 4);
        // After the successful second payment, the two video consults bought show as a balance of
        // 2.
        assertEquals("剩余2次", cell(paid, 2, R.id.price_tv));
    }

    /** The home tab's "my service" row of the seeded pack, tapped: the intent of the pack doctor's page. */
    public static Intent packDoctor() throws Exception {
        // Builds the home activity; the service list inside MainPageCategoryView fills later, once
        // its data arrives.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView services = ((MainPageCategoryView) main.findViewById(R.id.persnal_service)).getListView();
        // Waits for exactly one data row, counted as adapter size minus header and footer views;
        // that row is the seeded pack.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() - services.getHeaderViewsCount()
                - services.getFooterViewsCount() == 1);
        int row = services.getHeaderViewsCount();
        // Clicks through the adapter's own view at the first data position, as a tap on the row
        // would.
        services.performItemClick(services.getAdapter().getView(row, null, services), row, 0);
        Intent open = opened(main, PriviteDoctorDetailActivity.class);
        // The doctor page is expected to be opened with entry value 1001 when reached from the
        // home service row.
        assertEquals(1001, open.getIntExtra("EXTRA_ENTRY", 0));
        return open;
    }

    /** The next screen the activity started that is of the given class. */
    public static Intent opened(Activity activity, Class<?> type) {
        // Drains the started-activity queue until an intent of the wanted class turns up. Intents
        // of other classes ahead of it are consumed and lost, so a second call cannot find them.
        Intent next = shadowOf(activity).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Fails with the class's simple name when the queue ran out without a match.
        assertTrue(type.getSimpleName() + " not opened", next != null);
        return next;
    }

    private static int cells(Activity detail) {
        GridView grid = detail.findViewById(R.id.grid_view);
        // Returns 0 while the grid view or its adapter is missing, so waitFor keeps polling until
        // both exist; after that it returns the number of laid-out child views.
        return grid == null || grid.getAdapter() == null ? 0 : grid.getChildCount();
    }

    private static String cell(Activity detail, int position, int id) {
        GridView grid = detail.findViewById(R.id.grid_view);
        // Reads the text view with the given id inside the grid child at position. Callers wait
        // for cells to reach 4 first, so the child exists.
        return ((TextView) grid.getChildAt(position).findViewById(id)).getText().toString();
    }
}
