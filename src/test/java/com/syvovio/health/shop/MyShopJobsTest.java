/*
 * Robolectric tests walk the signed-in user's shop screens against a stub server. They cover the
 * order list with its cancel, receive, return, comment and delete actions, the order detail, ware
 * comments, a bought service pack leading to a paid text consult, and the coupon tabs with paging.
 * Each test builds real activities, clicks or taps their views, follows started intents into the
 * next activity, and uses the shared waitFor poll until the server's reply shows in a view. Rows
 * are read through the HeaderViewListAdapter's wrapped adapter, whose indices skip the list
 * headers, while item clicks use list positions that count them.
 */
package com.syvovio.health.shop;

import static com.syvovio.health.chat.ChatJobsTest.im;
import static com.syvovio.health.consult.PackConsultJobsTest.opened;
import static com.syvovio.health.shop.ShopJobsTest.login;
import static com.syvovio.health.shop.ShopJobsTest.text;
import static com.syvovio.health.shop.ShopJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.syvovio.health.MyCouponActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.address.Address;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ChatService;
import com.syvovio.health.consult.AskOnlineActivity;
import com.syvovio.health.consult.ConfirmPriviteDoctorConsultOderActivity;
import com.syvovio.health.consult.ConsultPayResultActivity;
import com.syvovio.health.consult.DoctorDetailActivity;
import com.syvovio.health.consult.TextConsultIntroActivity;
import com.syvovio.health.db.domain.CouponData;
import com.syvovio.health.db.domain.WareComment;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderModel;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.pay.OrderPayTest;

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

import java.time.Duration;

import stubserver.StubServer;

/** The user's own shop records: orders, service packs and coupons. */
@RunWith(RobolectricTestRunner.class)
public class MyShopJobsTest {

    /**
     * Server state, cache and login are reset before each test, so order statuses changed by one
     * test are back at their start in the next.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        login();
    }

    @Test
    public void ordersAreListedAndAnUnpaidOneIsCancelled() throws Exception {
        // orderList returns once at least two rows have loaded, so count - 2 below is a valid
        // index.
        ListView list = orderList();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // Taken before the cancel and compared at the end: a cancelled order stays in the list and
        // only its status changes.
        int count = rows.getWrappedAdapter().getCount();
        // Newest first: the unpaid order 2 comes before order 1, the last row.
        View unpaid = rows.getWrappedAdapter().getView(count - 2, null, list);
        assertEquals("待付款", text(unpaid.findViewById(R.id.ware_status)));
        unpaid.findViewById(R.id.button_one).performClick();
        // button_one on an unpaid row opens a confirm dialog, and its ok button sends the cancel.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        // getView with a null convertView builds a new row from the adapter's current data, so the
        // status is read again rather than from the stale unpaid view.
        waitFor(() -> "已取消".equals(text(rows.getWrappedAdapter().getView(count - 2, null, list).findViewById(R.id.ware_status))));
        assertEquals(count, rows.getWrappedAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOrderReceivedMeanwhileElsewhereIsRefusedAndTheListIsFreedAgain() throws Exception {
        ListView list = orderList();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The shipped order 3, the first row, is marked received meanwhile from another phone of the same account.
        boolean[] received = new boolean[1];
        // The order is confirmed straight through OrderModel, not through the screen, so the open
        // list keeps showing its old status.
        new OrderModel(RuntimeEnvironment.getApplication(), new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                received[0] = true;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
            }
        }).confirmOrder(3);
        waitFor(() -> received[0]);
        // The first data row sits at list position getHeadersCount(), and subtracting the first
        // visible position turns that into a child index; for example, one header and nothing
        // scrolled gives child 1. This laid-out view still shows the old status.
        View row = list.getChildAt(rows.getHeadersCount() - list.getFirstVisiblePosition());
        assertEquals("待收货", text(row.findViewById(R.id.ware_status)));
        // tap goes through the laid-out screen, which is why this test uses hdpi and native
        // graphics.
        PhoneScreen.tap(row.findViewById(R.id.button_one));
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        // The confirm dialog's ok button is checked to be really visible before it is clicked.
        assertTrue(ok.isShown());
        ok.performClick();
        // After ok, the latest dialog is the loading dialog of the refused request, kept here to
        // check that it closes.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "订单状态不允许此操作".equals(ShadowToast.getTextOfLatestToast()));
        // The server's refusal is shown, and the loading dialog goes once its short delay is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(loading.isShowing());
    }

    @Test
    public void shippedOrderIsReceivedAndThenWaitsForItsComment() throws Exception {
        ListView list = orderList();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The newest order, 3, is on its way.
        View shipped = rows.getWrappedAdapter().getView(0, null, list);
        assertEquals("待收货", text(shipped.findViewById(R.id.ware_status)));
        shipped.findViewById(R.id.button_one).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Receiving moves the order on to the status that awaits a comment.
        waitFor(() -> "待评价".equals(text(rows.getWrappedAdapter().getView(0, null, list).findViewById(R.id.ware_status))));
    }

    @Test
    public void receivedOrderIsReturned() throws Exception {
        ListView list = orderList();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The oldest order, 1, is already received and is the last row; its button_one applies for
        // a return.
        int last = rows.getWrappedAdapter().getCount() - 1;
        View apply = rows.getWrappedAdapter().getView(last, null, list).findViewById(R.id.button_one);
        assertEquals("申请退货", text(apply));
        apply.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> "已申请退货".equals(text(rows.getWrappedAdapter().getView(last, null, list).findViewById(R.id.ware_status))));
    }

    @Test
    public void receivedOrderIsCommentedAndTheCommentIsAmongTheWaresComments() throws Exception {
        ListView list = orderList();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The oldest order, 1, waits for its comment.
        View received = rows.getWrappedAdapter().getView(rows.getWrappedAdapter().getCount() - 1, null, list);
        // On a received order, button_two opens the comment dialog.
        received.findViewById(R.id.button_two).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content_txt)).setText("试纸准确");
        ((RatingBar) dialog.findViewById(R.id.comment_score_bar)).setRating(4);
        dialog.findViewById(R.id.ok).performClick();
        // The expected status is read from the string resource rather than written out, so the
        // check follows its wording.
        waitFor(() -> list.getContext().getString(R.string.order_ware_deal_success).equals(text(rows.getWrappedAdapter()
                .getView(rows.getWrappedAdapter().getCount() - 1, null, list).findViewById(R.id.ware_status))));

        // Ware 3 is the ware of order 1 (its ware row opens product 3 in the detail test), so the
        // new comment must be listed there.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WareCommentActivity.class)
                .putExtra("KEY_WARE_ID", 3);
        WareCommentActivity comments = Robolectric.buildActivity(WareCommentActivity.class, intent).setup().get();
        HeaderViewListAdapter commentRows = (HeaderViewListAdapter) ((ListView) comments.findViewById(R.id.list)).getAdapter();
        // The wait passes only at exactly one comment, so ware 3 must have had none before this
        // one.
        waitFor(() -> commentRows.getWrappedAdapter().getCount() == 1);
        WareComment comment = (WareComment) commentRows.getWrappedAdapter().getItem(0);
        assertEquals("试纸准确", comment.getContent());
        // Four stars are sent as 8 of 10.
        assertEquals(8, comment.getRank());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderRowOpensItsDetailFromTheServer() throws Exception {
        ListView list = orderList();
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The last row: the oldest order, 1.
        list.performItemClick(null, rows.getHeadersCount() + rows.getWrappedAdapter().getCount() - 1, 0);
        // The intent the list started is handed to a new detail activity, because Robolectric does
        // not start it by itself.
        WareOrderDetailActivity detail = Robolectric.buildActivity(WareOrderDetailActivity.class,
                shadowOf((WareOrderManageActivity) list.getContext()).getNextStartedActivity()).setup().get();
        // The address arrives with the server's detail reply, so its text marks that the detail
        // has loaded.
        waitFor(() -> text(detail.findViewById(R.id.logistisc_address)).equals("北京市北京市东城区东长安街1号"));
        assertEquals("张三", text(detail.findViewById(R.id.tv_user_name)));
        assertEquals("血糖试纸50片", text(detail.findViewById(R.id.ware_name)));
        // The received order is returned from its detail, and its ware row opens the ware.
        PhoneScreen.tap(detail.findViewById(R.id.button_one));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> text(detail.findViewById(R.id.order_ware_tip)).contains("已申请退货"));
        PhoneScreen.tap(((LinearLayout) detail.findViewById(R.id.data_containter)).getChildAt(0));
        // The first child of data_containter is the ware row, and its click opens the product page
        // for ware 3.
        assertEquals(3, opened(detail, ProductDetailActivity.class).getIntExtra("product_detail_id", 0));
    }

    @Test
    public void allCommentsOfAWareAreListedNewestFirst() throws Exception {
        // Ware 4 is expected to have four comments.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WareCommentActivity.class)
                .putExtra("KEY_WARE_ID", 4);
        WareCommentActivity comments = Robolectric.buildActivity(WareCommentActivity.class, intent).setup().get();
        ListView list = comments.findViewById(R.id.list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 4);
        // Item 0 is the newest comment.
        assertEquals("回购", ((WareComment) rows.getWrappedAdapter().getItem(0)).getContent());
    }

    @Test
    public void myServicePackShowsItsDetailAndUsageLog() throws Exception {
        MyServicePacketListActivity packs = Robolectric.buildActivity(MyServicePacketListActivity.class).setup().get();
        ListView list = packs.findViewById(R.id.packet_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The account owns exactly one service pack.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 1);
        // Position getHeadersCount() is the pack's row, the first one after the headers.
        list.performItemClick(null, rows.getHeadersCount(), 0);
        Intent intent = shadowOf(packs).getNextStartedActivity();
        MyServicePacketDetailActivity detail = Robolectric.buildActivity(MyServicePacketDetailActivity.class, intent).setup().get();
        waitFor(() -> text(detail.findViewById(R.id.hospital)).equals("市第一人民医院"));
        LinearLayout services = detail.findViewById(R.id.service_list);
        // There is one row per service in the pack: a counted one with three uses left and an
        // unlimited one.
        assertEquals(2, services.getChildCount());
        assertEquals("剩余3次", text(services.getChildAt(0).findViewById(R.id.balance)));
        assertEquals("不限次数", text(services.getChildAt(1).findViewById(R.id.balance)));
        // Each row is named by its service: the unlimited one is the home visit.
        assertEquals("上门随访", text(services.getChildAt(1).findViewById(R.id.name)));

        // The usage log opens from the detail, and its ListView uses the platform list id.
        detail.findViewById(R.id.consume_history_layout).performClick();
        MyServicePacketUsageLogActivity log = Robolectric.buildActivity(MyServicePacketUsageLogActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ListView logList = log.findViewById(android.R.id.list);
        // The adapter is only set once the log has loaded, so it is checked for null before the
        // two entries are counted.
        waitFor(() -> logList.getAdapter() != null && logList.getAdapter().getCount() == 2);

        // The pack's other doctor (王芳) is bought a text consult as the pack's usage, at the pack's price for her
        // (her own is ¥15); its chat sends the question to her IM account.
        detail.findViewById(R.id.other_doctor_layout).performClick();
        MyServicePacketDoctorListActivity doctors = Robolectric.buildActivity(MyServicePacketDoctorListActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ((ListView) doctors.findViewById(R.id.lv_doctor_list)).performItemClick(null, 1, 0);
        // Position 1 in the click above is the second doctor row, and her detail is built from the
        // intent that click started.
        DoctorDetailActivity other = Robolectric.buildActivity(DoctorDetailActivity.class,
                shadowOf(doctors).getNextStartedActivity()).setup().get();
        // The price shown is the pack's price for this doctor, which the following screens must
        // carry through unchanged.
        waitFor(() -> "¥12".equals(text(other.findViewById(R.id.consult_word_price))));
        other.findViewById(R.id.consult_word_layout).performClick();
        TextConsultIntroActivity intro = Robolectric.buildActivity(TextConsultIntroActivity.class,
                opened(other, TextConsultIntroActivity.class)).setup().get();
        waitFor(() -> "¥12".equals(text(intro.findViewById(R.id.price))));
        intro.findViewById(R.id.buy).performClick();
        ConfirmPriviteDoctorConsultOderActivity confirm = Robolectric.buildActivity(ConfirmPriviteDoctorConsultOderActivity.class,
                opened(intro, ConfirmPriviteDoctorConsultOderActivity.class)).setup().get();
        waitFor(() -> "¥12".equals(text(confirm.findViewById(R.id.result_money))));
        confirm.findViewById(R.id.buy).performClick();
        // The buy click starts the payment screen only after the server creates the order, so the
        // test waits for the intent before opening it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        OrderPayActivity pay = OrderPayTest.payByAlipay(confirm, opened(confirm, OrderPayActivity.class), true);
        // The pay screen charges the same ¥12 as the doctor detail, intro and confirm screens.
        assertEquals("¥12", text(pay.findViewById(R.id.order_money)));
        // After payment, the confirm screen starts the result screen, again only once a reply has
        // come.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        ConsultPayResultActivity result = Robolectric.buildActivity(ConsultPayResultActivity.class,
                opened(confirm, ConsultPayResultActivity.class)).setup().get();
        result.findViewById(R.id.consult).performClick();
        AskOnlineActivity ask = Robolectric.buildActivity(AskOnlineActivity.class, opened(result, AskOnlineActivity.class)).setup().get();
        ((EditText) ask.findViewById(R.id.et_age)).setText("50");
        ((EditText) ask.findViewById(R.id.et_ask_content)).setText("胸闷");
        ask.findViewById(R.id.tv_choice_office).performClick();
        ListView[] offices = new ListView[1];
        // The assignment inside the condition keeps the dialog's list for the click below, and
        // polling goes on until the offices have loaded into it.
        waitFor(() -> (offices[0] = ShadowDialog.getLatestDialog().findViewById(R.id.content_list)) != null
                && offices[0].getAdapter() != null && offices[0].getAdapter().getCount() > 0);
        // The first office is chosen, and then the title bar's right button submits the question.
        offices[0].performItemClick(null, 0, 0);
        ask.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        Intent chat = opened(ask, ChatActivity.class);
        // Robolectric does not create services on bindService; registering the binder of a created
        // ChatService for this intent lets ChatActivity connect to it.
        Intent bind = new Intent(ask, ChatService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(ChatService.class, bind).create().get().onBind(bind));
        // Building the chat activity from the ask screen's intent is what sends the question, as
        // the poll below checks.
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        // Logs in as doc2 on the IM stub to get a token for polling that account's messages.
        String doc2 = im("login", "username=doc2&password=docpw").getJSONObject("data").getString("token");
        // The wait passes once a message polled for doc2 holds the question text, which shows the
        // chat sent it to the pack's other doctor.
        waitFor(() -> im("poll", "token=" + doc2).toJSONString().contains("胸闷"));
    }

    @Test
    public void myCouponsAreCountedAndListedByStatus() throws Exception {
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // The tab labels carry the counts per status: 3 unused, 1 expired and 0 used.
        waitFor(() -> text(coupons.findViewById(R.id.tv_1)).equals("未使用(3)"));
        assertEquals("已过期(1)", text(coupons.findViewById(R.id.tv_2)));
        assertEquals("已使用(0)", text(coupons.findViewById(R.id.tv_3)));
        // The unused tab is shown first, so the adapter holds its 3 coupons.
        assertEquals(3, coupons.adapter.getCount());
        // Row order is not fixed, so the free-shipping coupon is found by name before its row's
        // short label is checked.
        for (int i = 0; i < 3; i++) {
            if ("免运费券".equals(((CouponData) coupons.adapter.getItem(i)).getName())) {
                assertEquals("免", text(coupons.adapter.getView(i, null, null).findViewById(R.id.tv_other_name)));
            }
        }
        // ll_2 is the expired tab, which holds the single coupon named below.
        coupons.findViewById(R.id.ll_2).performClick();
        waitFor(() -> coupons.adapter.getCount() == 1);
        assertEquals("10元代金券", ((CouponData) coupons.adapter.getItem(0)).getName());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anotherCouponTabLoadsItsNextPageAtTheListsEnd() throws Exception {
        // 李四 has no unused coupon (the first tab is all shown at once) and 8 used ones, 7 a page.
        ShopJobsTest.login("13800000001", "123123");
        // The screen is built after the account switch above, so its counts and pages belong to
        // the second account.
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // The used-tab count appearing shows that the counts have loaded.
        waitFor(() -> text(coupons.findViewById(R.id.tv_3)).equals("已使用(8)"));
        PhoneScreen.tap(coupons.findViewById(R.id.ll_3));
        // The first page of the used tab holds 7 of its 8 coupons.
        waitFor(() -> coupons.adapter.getCount() == 7);
        // Dragging up by 400 at the list end scrolls to the bottom and asks for the next page,
        // which holds the 8th coupon.
        PhoneScreen.dragToEnd(coupons.couponListView, -400);
        waitFor(() -> coupons.adapter.getCount() == 8);
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ordersLoadTheirNextPageAtTheListsEndAgainAfterAPullToRefresh() throws Exception {
        // 李四 buys eleven times; the list shows 10 orders a page.
        ShopJobsTest.login("13800000001", "123123");
        // Every order created below is sent to this one address.
        Address address = new Address();
        address.setName("李四");
        address.setPhone("13800000001");
        address.setFullAddress("北京市北京市东城区东长安街2号");
        int[] bought = new int[1];
        // Orders are created one at a time, each waited for before the next, so all 11 exist
        // before the list opens.
        for (int i = 1; i <= 11; i++) {
            ShopModel shop = new ShopModel(RuntimeEnvironment.getApplication());
            shop.setHttpListener(new HttpResultListener() {
                @Override
                public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                    bought[0]++;
                }

                @Override
                public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                }
            });
            // Each order is one piece of ware 4, given as a JSON array of ware id and count.
            shop.createWareOrder(address, "[{\"wareId\":4,\"wareNum\":1}]", false, 0, "");
            // A fresh variable is needed in each round, since the lambda may only capture an
            // effectively final value.
            int sent = i;
            waitFor(() -> bought[0] == sent);
        }
        ListView list = Robolectric.buildActivity(WareOrderManageActivity.class).setup().get().findViewById(R.id.order_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // At 10 orders a page, 11 orders show 10 on the first page.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 10);
        PhoneScreen.dragToEnd(list, -400);
        // Reaching the end of the list loads page two, which holds the 11th order.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 11);
        // Pulled down at its top, the list starts again from the first page; at its end the last order loads again.
        PhoneScreen.dragToEnd(list, 400);
        // The refresh drops the loaded second page and shows only the first 10 again.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 10);
        PhoneScreen.dragToEnd(list, -400);
        // Paging must work again after the refresh, bringing back the 11th order.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 11);
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deletedOrderClosesItsDetailAndLeavesTheListThatOpenedIt() throws Exception {
        // The controller is kept so that the list's lifecycle can be moved by hand later.
        ActivityController<WareOrderManageActivity> orders = Robolectric.buildActivity(WareOrderManageActivity.class).setup();
        ListView list = orders.get().findViewById(R.id.order_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The default account starts with three orders.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 3);
        // The unpaid order 2 is opened, cancelled and deleted from its detail.
        list.performItemClick(null, rows.getHeadersCount() + 1, 0);
        Intent open = shadowOf(orders.get()).getNextStartedActivity();
        // Pausing and stopping the list mirrors it going behind the detail it opened.
        orders.pause().stop();
        WareOrderDetailActivity detail = Robolectric.buildActivity(WareOrderDetailActivity.class, open).setup().get();
        waitFor(() -> text(detail.findViewById(R.id.order_ware_tip)).contains("待付款"));
        PhoneScreen.tap(detail.findViewById(R.id.button_one));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        waitFor(() -> text(detail.findViewById(R.id.order_ware_tip)).contains("已取消"));
        // Once the order is cancelled, button_two deletes it after its confirm dialog.
        PhoneScreen.tap(detail.findViewById(R.id.button_two));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // Back from the order list does not lead to the deleted order: its detail is gone, and the list that opened it
        // comes to the top again (the way back from the detail), without the order.
        waitFor(detail::isFinishing);
        // The detail starts the list itself with FLAG_ACTIVITY_CLEAR_TOP, which brings the
        // existing list back to the top instead of opening a new copy.
        Intent shown = shadowOf(detail).getNextStartedActivity();
        assertEquals(WareOrderManageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shown.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Robolectric does not pass results between activities, so the detail's result code and
        // intent are delivered to the list by hand.
        shadowOf(orders.get()).receiveResult(open, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Restarting and resuming the list brings it back to the foreground so it reloads.
        orders.restart().resume();
        // Only orders 3 and 1 remain, newest first.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 2);
        assertEquals("待收货", text(rows.getWrappedAdapter().getView(0, null, list).findViewById(R.id.ware_status)));
        assertEquals("待评价", text(rows.getWrappedAdapter().getView(1, null, list).findViewById(R.id.ware_status)));
    }

    /** The order list, once the user's orders are in. */
    private static ListView orderList() throws Exception {
        ListView list = Robolectric.buildActivity(WareOrderManageActivity.class).setup().get().findViewById(R.id.order_list);
        // The wait is for at least two rows, since callers index count - 2.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() >= 2);
        return list;
    }
}
