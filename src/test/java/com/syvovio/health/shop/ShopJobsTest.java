/*
 * Drives the shop's screens end to end under Robolectric, building each next activity from the
 * intent the previous screen started, so every test follows the same path a user's taps would
 * take. Each test starts from StubServer with its state reset and an emptied Cache, logs in
 * through UserModel when it needs a user, then taps views and calls waitFor until the server's
 * replies have been handled on the main looper. Assertions read shown texts, adapter counts and
 * activity fields such as cartItems, orderConfirmData and orderDetail. Several tests then open a
 * screen a second time, so the check shows what the server kept rather than what one screen holds
 * in memory. The helpers at the end are static, and login, text and waitFor are public.
 */
package com.syvovio.health.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.MyCouponActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.appointment.BookingTestSupport;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.consult.PackConsultJobsTest;
import com.syvovio.health.consult.PriviteDoctorDetailActivity;
import com.syvovio.health.consult.PrivateTextConsultActivity;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.information.InforContentActivityTest;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.db.domain.WareSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.pay.OrderPayTest;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.MainPageCategoryView;
import com.syvovio.health.view.SimpleImageBanner;
import com.syvovio.health.view.VerticalViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The shop's jobs from their screens against the stand-in server: home, ware detail, cart, order confirm. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    /**
     * Runs before every test, so changes one test makes (cart lines, spent coupons and points,
     * bought packs) never reach the next one.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // Called after start so the server holds its seeded data again, whether or not it was
        // already running from an earlier test.
        StubServer.resetState();
        // Clears the cached user, so a test that does not call login runs logged out.
        Cache.getInstance().reset();
    }

    @Test
    public void shopHomeShowsCategoriesPagesWaresAndOpensOne() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so its first
        // requests are already queued when this returns.
        HealthShoppingActivity home = Robolectric.buildActivity(HealthShoppingActivity.class).setup().get();
        ListView wares = home.findViewById(R.id.recommand_products_list);
        ListView categories = home.findViewById(R.id.expert_team_service_list);
        // The cast holds because the list carries header views. getWrappedAdapter then counts only
        // ware rows, never headers or footers.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) wares.getAdapter();
        // Both lists load from separate replies, so the wait holds until both have arrived: 3
        // categories and a first page of 7 wares.
        waitFor(() -> categories.getAdapter().getCount() == 3 && rows.getWrappedAdapter().getCount() == 7);
        // The banner's ware advert opens its ware (before the refresh below builds the banner's page again).
        SimpleImageBanner banner = home.findViewById(R.id.advert_player);
        waitFor(() -> banner.getViewPager().getChildCount() == 1);
        PhoneScreen.tap(banner.getViewPager().getChildAt(0));
        // getNextStartedActivity removes the intent it returns, so later calls see only activities
        // started after this tap.
        assertEquals(4, shadowOf(home).getNextStartedActivity().getIntExtra("product_detail_id", -1));
        // Loading more adds the next page, which holds one ware: 7 becomes 8.
        home.onLoadMore();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 8);
        // A refresh replaces the list with the first page instead of adding to it, so the count
        // falls back from 8 to 7.
        home.onRefresh();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 7);

        // The first ware row (after the list's headers) is a ware, not a pack: it opens the ware's detail.
        wares.performItemClick(null, rows.getHeadersCount() + 1, 0);
        // Only the target class and a positive ware id are checked. The id value itself depends on
        // the seeded data.
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getIntExtra("product_detail_id", -1) > 0);
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void servicePackCategoryListsItsPacksAndAPackShowsItsDetail() throws Exception {
        login();
        HealthShoppingActivity home = Robolectric.buildActivity(HealthShoppingActivity.class).setup().get();
        ListView categories = home.findViewById(R.id.expert_team_service_list);
        waitFor(() -> categories.getAdapter().getCount() == 3);
        // Position 1 is the second category, whose list is titled 体检套餐 below.
        categories.performItemClick(null, 1, 0);
        // Building the list screen from the started intent hands it the category's extras, as a
        // real start would.
        SaleServicePacketListActivity packs = Robolectric.buildActivity(SaleServicePacketListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("体检套餐", text(packs.findViewById(R.id.titlebar_title_view)));
        ListView list = packs.findViewById(R.id.data_list);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 2);
        // The area tab: 四川省 -> 绵阳市 lists its one pack; 全国, the provinces' head row, both again.
        ViewGroup tabs = packs.findViewById(R.id.expandtab_view);
        tabs.getChildAt(0).performClick();
        // The area tab shows its choices in a popup window rather than in the activity's own
        // views, so they are looked up in that window's content.
        View area = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView provinces = area.findViewById(R.id.filter_province);
        ListView cities = area.findViewById(R.id.filter_city);
        // Header and footer views are subtracted so only data rows count: 3 provinces.
        waitFor(() -> provinces.getAdapter().getCount() - provinces.getHeaderViewsCount() - provinces.getFooterViewsCount() == 3);
        provinces.performItemClick(null, provinces.getHeaderViewsCount() + 1, 1);
        waitFor(() -> cities.getAdapter().getCount() - cities.getHeaderViewsCount() - cities.getFooterViewsCount() == 3);
        // Cities load only after a province is picked, which is why the wait above comes first.
        cities.performItemClick(null, cities.getHeaderViewsCount() + 2, 2);
        waitFor(() -> rows.getWrappedAdapter().getCount() == 1);
        tabs.getChildAt(0).performClick();
        // Position equal to the header count is the first data row, the head row that lifts the
        // area filter and brings both packs back.
        provinces.performItemClick(null, provinces.getHeaderViewsCount(), 0);
        waitFor(() -> rows.getWrappedAdapter().getCount() == 2);
        // The sort list's "价格" (key 2): cheapest first.
        packs.onSelected(0, "2");
        // The count alone is already 2 before the sorted reply arrives. Waiting for 99 as the
        // first price as well makes sure the list was rebuilt in price order.
        waitFor(() -> rows.getWrappedAdapter().getCount() == 2
                && ((WareSummary) rows.getWrappedAdapter().getItem(0)).getPrice() == 99f);

        list.performItemClick(null, rows.getHeadersCount() + 1, 0);
        SaleServicePacketDetailActivity pack = Robolectric.buildActivity(SaleServicePacketDetailActivity.class,
                shadowOf(packs).getNextStartedActivity()).setup().get();
        // The title is set only once the pack's detail reply has been handled, so it marks the end
        // of loading.
        waitFor(() -> "年度体检套餐".equals(text(pack.findViewById(R.id.titlebar_title_view))));
        assertEquals("¥199.0", text(pack.findViewById(R.id.price)));
        assertEquals("市第一人民医院", text(pack.findViewById(R.id.hospital)));
        PhoneScreen.assertShown(pack.findViewById(R.id.hospital));
        pack.findViewById(R.id.buy).performClick();
        Intent buy = shadowOf(pack).getNextStartedActivity();
        // Only the started class is checked here. The buy path itself is followed in the next
        // test.
        assertEquals(ConfirmServicePacketInfoActivity.class.getName(), buy.getComponent().getClassName());

        // A slow drag up scrolls the first page to its end; the next one, from its lower part, turns to 查看所有评论.
        VerticalViewPager pager = pack.findViewById(R.id.product_drag_layout);
        PhoneScreen.drag(pager, -300);
        // canScrollVertically(1) returning false means the first page has reached its bottom.
        assertTrue(!pager.getChildAt(0).canScrollVertically(1));
        // This drag starts from service_detail_explain, a view in the page's lower part, which the
        // existing comment says turns the page.
        PhoneScreen.drag(pack.findViewById(R.id.service_detail_explain), -350);
        assertEquals(1, pager.getCurrentItem());
        PhoneScreen.tap(pack.findViewById(R.id.comment_layout));
        Intent comments = shadowOf(pack).getNextStartedActivity();
        assertEquals(WareCommentActivity.class.getName(), comments.getComponent().getClassName());
        // 11 is the pack's ware id, the same id the agreement test passes as EXTRA_WARE_ID.
        assertEquals(11, comments.getIntExtra("KEY_WARE_ID", -1));
    }

    @Test
    @ConscryptMode(ConscryptMode.Mode.OFF)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void homeScreensPackIsPricedForTheChosenDoctorAndIsUsedOnlyOncePaid() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView store = ((MainPageCategoryView) main.findViewById(R.id.health_store_container)).getListView();
        // The adapter is null until the store's reply is handled. A count above the header count
        // means at least one ware row exists.
        waitFor(() -> store.getAdapter() != null && store.getAdapter().getCount() > store.getHeaderViewsCount());
        // The health store's first ware is the family doctor pack.
        store.performItemClick(null, store.getHeaderViewsCount(), 0);
        // PackConsultJobsTest.opened supplies the intent used to build the detail screen for the
        // given class.
        SaleServicePacketDetailActivity pack = Robolectric.buildActivity(SaleServicePacketDetailActivity.class,
                PackConsultJobsTest.opened(main, SaleServicePacketDetailActivity.class)).setup().get();
        waitFor(() -> "家庭医生年度服务包".equals(text(pack.findViewById(R.id.titlebar_title_view))));
        // The first doctor row must have its department on screen, not merely set.
        PhoneScreen.assertShown(((AdapterView<?>) pack.findViewById(R.id.doctor_list)).getChildAt(0).findViewById(R.id.department));
        pack.findViewById(R.id.buy).performClick();
        ConfirmServicePacketInfoActivity configure = Robolectric.buildActivity(ConfirmServicePacketInfoActivity.class,
                shadowOf(pack).getNextStartedActivity()).setup().get();
        AdapterView<?> doctorList = configure.findViewById(R.id.doctor_list);
        // Position 1 picks the second doctor. The order created below carries doctor id 2, so the
        // choice reaches the server.
        doctorList.performItemClick(null, 1, 1);
        // The required text consults (0.0) are chosen on their own; the optional phone consults (+30.0) are not.
        waitFor(() -> "¥365".equals(text(configure.findViewById(R.id.order_result_price))));
        PhoneScreen.assertShown(doctorList.getChildAt(1).findViewById(R.id.doctor_rank));

        configure.findViewById(R.id.buy).performClick();
        Intent agreement = shadowOf(configure).getNextStartedActivity();
        assertEquals(PacketBuyAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // Delivering RESULT_OK stands for the user agreeing. Only after that result does the
        // configure screen start the order confirm screen read next.
        shadowOf(configure).receiveResult(agreement, Activity.RESULT_OK, null);
        ConfirmWareOrderActivity confirm = Robolectric.buildActivity(ConfirmWareOrderActivity.class,
                shadowOf(configure).getNextStartedActivity()).setup().get();
        waitForConfirm(confirm);
        assertEquals("¥365.0", text(confirm.findViewById(R.id.total_money)));
        confirm.findViewById(R.id.buy).performClick();
        // The order is created and the pay screen started only after the server replies, so the
        // wait needs both the stored order and the started intent.
        waitFor(() -> confirm.orderDetail != null && shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(2, confirm.orderDetail.getItems().get(0).getDoctorId());
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        // Unpaid, the pack is not the user's; paid, it is: with the chosen doctor and its text consults.
        OrderPayTest.payByAlipay(confirm, pay, false);
        MyServicePacketListActivity unpaid = Robolectric.buildActivity(MyServicePacketListActivity.class).setup().get();
        ListView unpaidList = unpaid.findViewById(R.id.packet_list);
        // One row means the list still lacks the new pack while its order is unpaid.
        waitFor(() -> ((HeaderViewListAdapter) unpaidList.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Paid on a second try (the first try's "failed" toast cleared, so the helper waits for this one).
        ShadowToast.reset();
        OrderPayTest.payByAlipay(confirm, pay, true);
        assertEquals(WarePayResultActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        // Used from the home screen's "my service" row of the new pack: its doctor's page asks one text consult.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView services = ((MainPageCategoryView) home.findViewById(R.id.persnal_service)).getListView();
        // Two data rows, headers and footers excluded: the earlier service and the pack just paid
        // for.
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getCount() - services.getHeaderViewsCount()
                - services.getFooterViewsCount() == 2);
        // The second data row, one past the headers, is the new pack's row.
        int row = services.getHeaderViewsCount() + 1;
        // The row view comes from the adapter itself, so the click handler gets a real row instead
        // of the null the other clicks pass.
        services.performItemClick(services.getAdapter().getView(row, null, services), row, 0);
        PriviteDoctorDetailActivity doctor = Robolectric.buildActivity(PriviteDoctorDetailActivity.class,
                PackConsultJobsTest.opened(home, PriviteDoctorDetailActivity.class)).setup().get();
        GridView grid = doctor.findViewById(R.id.grid_view);
        // Waiting on the child count as well as the adapter makes sure the grid has laid out its
        // single item.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        // The paid pack grants ten text consults, and none have been used yet.
        assertEquals("剩余10次", text(grid.getChildAt(0).findViewById(R.id.price_tv)));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PrivateTextConsultActivity ask = Robolectric.buildActivity(PrivateTextConsultActivity.class,
                PackConsultJobsTest.opened(doctor, PrivateTextConsultActivity.class)).setup().get();
        // The input view may not exist until the screen has loaded, so its presence is what the
        // wait checks.
        waitFor(() -> ask.findViewById(R.id.consult_content) != null);
        ((EditText) ask.findViewById(R.id.consult_content)).setText("家里老人血压偏高");
        // The title bar's right button sends the question, and the screen finishes once the server
        // has accepted it.
        ask.findViewById(R.id.titlebar_right_layout).performClick();
        waitFor(ask::isFinishing);
        // The ask screen's start of ChatActivity is checked through PackConsultJobsTest.opened.
        PackConsultJobsTest.opened(ask, ChatActivity.class);
    }

    @Test
    public void packAgreementCanBeAgreedOnlyOnceReadToTheEnd() throws Exception {
        login();
        // 11 is the id of the pack ware whose agreement text is loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PacketBuyAgreementActivity.class).putExtra("EXTRA_WARE_ID", 11);
        PacketBuyAgreementActivity agreement = Robolectric.buildActivity(PacketBuyAgreementActivity.class, intent).setup().get();
        waitFor(() -> text(agreement.findViewById(R.id.agreement)).contains("服务包购买协议"));
        View agree = agreement.findViewById(R.id.agree);
        // Agree stays disabled until the text has been scrolled to its end.
        assertTrue(!agree.isEnabled());
        AgreementScrollView scroll = agreement.findViewById(R.id.agreement_view);
        // Exact 1080 by 1920 specs give both the scroll view and its child a measured height,
        // which the next step needs.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // A fling that stops at the end of the text.
        scroll.onOverScrolled(0, Math.max(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight()), false, true);
        assertTrue(agree.isEnabled());
        agree.performClick();
        // The screen reports agreement through its result code. The caller in the pack test acts
        // on that result.
        assertEquals(Activity.RESULT_OK, shadowOf(agreement).getResultCode());
        assertTrue(agreement.isFinishing());
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wareDetailAddsTheChosenSpecsToTheCart() throws Exception {
        login();
        // Ware 4 is the same ware the home banner's advert opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_detail_id", 4);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // wareDetail stays null until the detail reply is handled, so every check below waits on
        // it.
        waitFor(() -> detail.wareDetail != null);
        // The first page opens at its top; its picture strip has a dot per picture, and a drag sideways turns to the second.
        VerticalViewPager pager = detail.findViewById(R.id.product_drag_layout);
        assertEquals(0, pager.getChildAt(0).getScrollY());
        ViewGroup dots = detail.findViewById(R.id.detail_vp_circle);
        // One dot per picture, so the ware has three pictures.
        assertEquals(3, dots.getChildCount());
        PhoneScreen.drag(detail.findViewById(R.id.detail_desc_icon), -400, 0);
        // getCreatedFromResId tells which drawable built the dot's background. The second dot
        // getting the selected dot shows the strip turned to picture two.
        assertEquals(R.drawable.indicator_dot_selected, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals("¥10.0", text(detail.findViewById(R.id.product_price)));
        PhoneScreen.assertShown(detail.findViewById(R.id.product_price));
        PhoneScreen.assertShown(detail.findViewById(R.id.people_buying_count));
        // Slow drags up scroll the first page to its end; the next one, from its lower part, turns to the ware's
        // full detail, and one down brings the first page back.
        for (int i = 0; i < 3; i++) {
            PhoneScreen.drag(pager, -300);
        }
        assertTrue(!pager.getChildAt(0).canScrollVertically(1));
        PhoneScreen.drag(detail.findViewById(R.id.choose_category), -450);
        assertEquals(1, pager.getCurrentItem());
        PhoneScreen.assertShown((View) detail.findViewById(R.id.wb_product_pic).getParent());
        // A positive distance drags down, turning from the full detail back to page 0.
        PhoneScreen.drag(pager, 440);
        assertEquals(0, pager.getCurrentItem());

        // Tapping the spec row opens the spec popup, whose views typeContainer and the other
        // fields below hold.
        PhoneScreen.tap(detail.findViewById(R.id.choose_category));
        // "100片" (+8.0) and "柠檬味", two of each, then confirm.
        detail.typeContainer.findViewWithTag(12).performClick();
        detail.typeContainer.findViewWithTag(22).performClick();
        assertEquals("¥18.0", text(detail.selectPriceText));
        // addLayout raises the quantity from 1 to 2.
        detail.addLayout.performClick();
        assertEquals("2", text(detail.numText));
        detail.popSaveToCartText.performClick();
        waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));
        // Sharing the ware earns the share score once.
        detail.findViewById(R.id.titlebar_right_layout).performClick();
        InforContentActivityTest.pickShareTarget(detail, shadowOf(detail).getNextStartedActivity());
        // The fragment tagged SCORE_TAG appears only when the share earns a score.
        waitFor(() -> detail.getFragmentManager().findFragmentByTag("SCORE_TAG") != null);

        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Three lines: the two seeded ones and the one just added. The check below shows the new
        // line comes first.
        waitFor(() -> cart.cartItems.size() == 3);
        assertEquals("100片,柠檬味", cart.cartItems.get(0).getSpecification());
        assertEquals(18.0f, cart.cartItems.get(0).getPrice(), 0.001f);
        assertEquals(2, cart.cartItems.get(0).getWareNum());
    }

    @Test
    public void cartQuantityChangesOnTheServerAndTotalsFollowThePromotion() throws Exception {
        login();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.cartItems.size() == 2);
        // 1 × 89.0 and 2 × 10.0 with "3.0 off at 2 items".
        assertEquals("109.0", text(cart.sumText));
        assertEquals("3.0", text(cart.reduceText));
        assertEquals("106.0", text(cart.discountText));

        // Row 1 is the second line, the 10.0 ware.
        View row = row(cart, 1);
        // tv_right raises the quantity, and the totals wait on the server's change: 89.0 + 3 ×
        // 10.0 = 119.0, less 3.0, gives 116.0.
        row.findViewById(R.id.tv_right).performClick();
        waitFor(() -> cart.cartItems.get(1).getWareNum() == 3);
        assertEquals("3", text(row.findViewById(R.id.tv_num)));
        assertEquals("119.0", text(cart.sumText));
        assertEquals("116.0", text(cart.discountText));
        row.findViewById(R.id.tv_left).performClick();
        waitFor(() -> cart.cartItems.get(1).getWareNum() == 2);
        row.findViewById(R.id.tv_left).performClick();
        // At quantity 1 the cart still holds two items, yet nothing is taken off. The count is
        // therefore the line's quantity, not the cart's total.
        waitFor(() -> cart.cartItems.get(1).getWareNum() == 1);
        // Below the promotion's count nothing is taken off.
        assertEquals("99.0", text(cart.sumText));
        assertEquals("0.0", text(cart.reduceText));
        assertEquals("99.0", text(cart.discountText));

        // A fresh screen reads the cart again from the server, which proves the quantity was
        // stored there.
        ShoppingCartActivity again = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> again.cartItems.size() == 2);
        assertEquals(1, again.cartItems.get(1).getWareNum());
    }

    @Test
    public void uncheckedLineLeavesTheTotalsAndAMarkedLineIsDeleted() throws Exception {
        login();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.cartItems.size() == 2);
        // Unchecking the second line leaves only 89.0. With that line's promotion out, the
        // reduction is 0.0.
        row(cart, 1).findViewById(R.id.ll_choice_one_item).performClick();
        assertEquals("89.0", text(cart.sumText));
        assertEquals("0.0", text(cart.reduceText));
        assertEquals("89.0", text(cart.discountText));

        // The title bar's right button switches the cart to edit mode. In that mode the red button
        // deletes marked lines. Outside it, as in the checkout test, it opens order confirm.
        cart.findViewById(R.id.titlebar_right_layout).performClick();
        row(cart, 0).findViewById(R.id.ll_choice_one_item).performClick();
        cart.findViewById(R.id.ll_red_button).performClick();
        waitFor(() -> cart.cartItems.size() == 1);
        // The second line's ware is what remains after the first is deleted.
        assertEquals("维生素C咀嚼片", cart.cartItems.get(0).getName());
        ShoppingCartActivity again = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> again.cartItems.size() == 1);
    }

    @Test
    public void cartLineShowsItsWareReadOnly() throws Exception {
        login();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.cartItems.size() == 2);
        ((ListView) cart.findViewById(R.id.shop_cart_list)).performItemClick(row(cart, 1), 1, 0);
        ProductDetailActivity ware = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        waitFor(() -> ware.wareDetail != null);
        // The detail shows the cart line's chosen specs rather than letting the user pick new
        // ones.
        assertEquals("60片,橙味", text(ware.findViewById(R.id.choose_type)));
        // The bottom bar with its buy buttons is hidden.
        assertTrue(!ware.findViewById(R.id.save_to_shopping_cart).isShown());
        assertTrue(!ware.findViewById(R.id.buy_now).isShown());
    }

    @Test
    public void promotionTakesAFixedAmountOrARateFromItsCount() {
        // Type 1 takes a fixed amount once the count is reached: 1 item takes 0, and 5 items take
        // 3.0 whatever the price.
        SalePromotion fixed = new SalePromotion();
        fixed.setType(1);
        fixed.setFullCount(2);
        fixed.setReduce(3f);
        // Type 2 takes a rate off price times count once reached: 3 × 20.0 × (1 − 0.9) = 6.0,
        // while 2 items are below its count of 3 and take 0.
        SalePromotion rate = new SalePromotion();
        rate.setType(2);
        rate.setFullCount(3);
        rate.setReduce(0.9f);
        assertEquals(0f, SalePromotion.getDiscountPrice(1, 10f, fixed), 0.001f);
        assertEquals(3f, SalePromotion.getDiscountPrice(5, 10f, fixed), 0.001f);
        assertEquals(0f, SalePromotion.getDiscountPrice(2, 20f, rate), 0.001f);
        assertEquals(6f, SalePromotion.getDiscountPrice(3, 20f, rate), 0.001f);
        // A null promotion takes nothing off.
        assertEquals(0f, SalePromotion.getDiscountPrice(3, 20f, null), 0.001f);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void checkoutConfirmsThePromotionAndCreatesTheOrderFromTheCart() throws Exception {
        login();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.cartItems.size() == 2);
        // Not in edit mode, the red button checks out the checked lines by starting order confirm.
        cart.findViewById(R.id.ll_red_button).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        ConfirmWareOrderActivity confirm = Robolectric.buildActivity(ConfirmWareOrderActivity.class, intent).setup().get();
        waitFor(() -> confirm.orderConfirmData != null);
        // 89.0 + 2 × 10.0 = 109.0, free freight from 99.0, 3.0 off.
        assertEquals("¥109.0", text(confirm.findViewById(R.id.total_money)));
        assertEquals("-¥3.0", text(confirm.findViewById(R.id.reduce_money)));
        // The result money is shown with no decimals, unlike the total and the reduction above it.
        assertEquals("¥106", text(confirm.findViewById(R.id.result_money)));
        // The receiver's address arrives separately from the totals, so it gets its own wait.
        waitFor(() -> text(confirm.findViewById(R.id.receiver_name)).contains("张三"));

        PhoneScreen.tap(confirm.findViewById(R.id.buy));
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // The created order's amount is the reduced 106.0, not the 109.0 total.
        assertEquals(106.0f, confirm.orderDetail.getAmount(), 0.001f);
        // The pay screen's EXTRA_ORDER_ID is the id of the order the server created.
        assertEquals(pay.getIntExtra("EXTRA_ORDER_ID", -1), confirm.orderDetail.getId());

        ShoppingCartActivity emptied = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        // Creating the order removes the checked lines from the server's cart, so a fresh cart
        // shows nothing and a zero total.
        waitFor(() -> text(emptied.sumText).equals("0.0") && emptied.cartItems.isEmpty());
    }

    @Test
    public void couponPickedAtConfirmIsTakenOffAndSpentByTheOrder() throws Exception {
        login();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitFor(() -> cart.cartItems.size() == 2);
        cart.findViewById(R.id.ll_red_button).performClick();
        ConfirmWareOrderActivity confirm = Robolectric.buildActivity(ConfirmWareOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        waitForConfirm(confirm);
        // The user holds three coupons that this order can list.
        assertEquals(3, confirm.couponList.size());

        // The 20.0 coupon (row 2 after the list's header) ticked on one visit is taken off on the next, where the 5.0
        // cash coupon (row 0) is ticked; each visit ends with "sure".
        for (int[] visit : new int[][] {{2}, {2, 0}}) {
            // The data object before the visit is kept so the wait below can notice a new one.
            Object before = confirm.orderConfirmData;
            confirm.findViewById(R.id.select_ticket_layout).performClick();
            Intent pick = shadowOf(confirm).getNextStartedActivity();
            MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, pick).setup().get();
            for (int row : visit) {
                // The list has header views, so coupon rows are offset by the header count.
                coupons.couponListView.performItemClick(null, coupons.couponListView.getHeaderViewsCount() + row, 0);
            }
            coupons.findViewById(R.id.titlebar_right_layout).performClick();
            // The coupon screen's result intent carries the picked coupons back to confirm, as the
            // platform would on return.
            shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
            // The comparison is by identity: confirm swaps in a new data object once the server
            // has priced the picked coupons.
            waitFor(() -> confirm.orderConfirmData != before);
        }
        // 109.0 less the promotion's 3.0 and the coupon's 5.0.
        assertEquals("¥101", text(confirm.findViewById(R.id.result_money)));

        confirm.findViewById(R.id.buy).performClick();
        waitFor(() -> confirm.orderDetail != null);
        assertEquals(101.0f, confirm.orderDetail.getAmount(), 0.001f);
        MyCouponActivity left = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        // The coupon screen's used tab shows one coupon spent by this order.
        waitFor(() -> text(left.findViewById(R.id.tv_3)).equals("已使用(1)"));
    }

    @Test
    public void boughtNowAndCoveredByCouponsTheOrderIsPaidAtZero() throws Exception {
        login();
        // Main is kept on the 我的 tab so backHome can check which tab the result screen's button
        // shows.
        ActivityController<MainActivity> main = BookingTestSupport.mainOnMine();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_detail_id", 7);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.wareDetail != null);
        detail.findViewById(R.id.buy_now).performClick();
        // The buy-now popup's confirm text starts order confirm for this one ware.
        detail.popBuyNowText.performClick();
        ConfirmWareOrderActivity confirm = Robolectric.buildActivity(ConfirmWareOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForConfirm(confirm);
        // 9.9 and, under 99.0, 10.0 freight.
        assertEquals("¥19.9", text(confirm.findViewById(R.id.result_money)));

        confirm.findViewById(R.id.select_ticket_layout).performClick();
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class, pick).setup().get();
        // The freight coupon and the 20.0 one.
        coupons.couponListView.performItemClick(null, coupons.couponListView.getHeaderViewsCount() + 1, 0);
        coupons.couponListView.performItemClick(null, coupons.couponListView.getHeaderViewsCount() + 2, 0);
        coupons.findViewById(R.id.titlebar_right_layout).performClick();
        shadowOf(confirm).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The order's coupon amount turns positive once the server has priced the picked coupons.
        waitFor(() -> confirm.orderConfirmData.getDisCouponAmount() > 0);
        // The coupons cover the whole 19.9, so the result is ¥0.
        assertEquals("¥0", text(confirm.findViewById(R.id.result_money)));

        // At zero the order goes straight to the pay result screen, with no pay screen between.
        confirm.findViewById(R.id.buy).performClick();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent result = shadowOf(confirm).getNextStartedActivity();
        assertEquals(WarePayResultActivity.class.getName(), result.getComponent().getClassName());
        // The order detail screen is built from the created order and then reads the order back
        // from the server.
        WareOrderDetailActivity paid = Robolectric.buildActivity(WareOrderDetailActivity.class,
                new Intent().putExtra("order_detail_tag", confirm.orderDetail)).setup().get();
        // Read back from the server: paid.
        waitFor(() -> paid.orderDetail.getStatus() == 1);
        assertEquals("医用酒精棉片", text(paid.findViewById(R.id.ware_name)));
        // Bought from the 我的 tab, the result's 返回首页 shows the home tab (ConsultPayResultActivity's is the same).
        assertEquals("首页", BookingTestSupport.backHome(main,
                Robolectric.buildActivity(WarePayResultActivity.class, result).setup().get(), R.id.goto_index));
    }

    @Test
    public void scoreTakenAtConfirmLowersThePriceAndIsSpent() throws Exception {
        login();
        // Ware 2 is the blood pressure meter priced 199.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("product_detail_id", 2);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.wareDetail != null);
        detail.findViewById(R.id.buy_now).performClick();
        detail.popBuyNowText.performClick();
        ConfirmWareOrderActivity confirm = Robolectric.buildActivity(ConfirmWareOrderActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitForConfirm(confirm);
        assertEquals("¥199", text(confirm.findViewById(R.id.result_money)));
        // The user's 100 points pay 10.0 of the blood pressure meter.
        assertEquals("可用100积分抵扣¥10.0", text(confirm.scoreCheckBox));
        confirm.scoreCheckBox.setChecked(true);
        // Ticking the box takes the points' 10.0 off at once, before any server reply: 199 − 10 =
        // 189.
        assertEquals("¥189", text(confirm.findViewById(R.id.result_money)));

        confirm.findViewById(R.id.buy).performClick();
        waitFor(() -> confirm.orderDetail != null);
        assertEquals(189f, confirm.orderDetail.getAmount(), 0.001f);
        // Reopening with the same intent asks the server again, after the points were spent.
        ConfirmWareOrderActivity again = Robolectric.buildActivity(ConfirmWareOrderActivity.class, confirm.getIntent()).setup().get();
        waitFor(() -> again.orderConfirmData != null);
        // The points are spent: not enough are left for another.
        assertTrue(!again.scoreCheckBox.isEnabled());
    }

    /** The order confirm screen as a user taps buy: its totals and the receiver's address shown. */
    static void waitForConfirm(ConfirmWareOrderActivity confirm) throws InterruptedException {
        // The totals and the receiver's address arrive in separate replies, so both are waited
        // for.
        waitFor(() -> confirm.orderConfirmData != null && !text(confirm.findViewById(R.id.receiver_name)).isEmpty());
    }

    /** The row view of a list, laid out as the list shows it. */
    static View row(Activity activity, int position) {
        // Only lists with the shop_cart_list id are found, so the helper works on the cart screen.
        ListView list = activity.findViewById(R.id.shop_cart_list);
        // A ListView creates its row views only during layout, so the list is measured and laid
        // out at a fixed 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Children are indexed from the first visible position. A position outside the laid-out
        // rows gives null, which the assertion reports.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertNotNull(row);
        return row;
    }

    /** Logs the seeded user in through the app's own request and caches the user as login does. */
    public static void login() throws Exception {
        // The phone and password are those of the user seeded on the server.
        login("13800000000", "123456");
    }

    static void login(String phone, String password) throws Exception {
        // A one-element array lets the listener, a local class, store the reply in a variable the
        // method can read.
        String[] reply = new String[1];
        UserModel model = new UserModel(RuntimeEnvironment.getApplication());
        model.setHttpListener(new HttpResultListener() {
            @Override
            public void onSuccess(RequestType type, int status, String content, HttpClientWrapper client) {
                reply[0] = content;
            }

            @Override
            public void onFailure(RequestType type, int status, String content, HttpClientWrapper client, Throwable t) {
                // A failure also stores a non-null value, so waitFor ends instead of timing out,
                // and parsing the text then fails.
                reply[0] = "failure " + status;
            }
        });
        // The password goes as its CommonUtils.MD5 digest. The remaining arguments are fixed
        // values for the test.
        model.login(phone, CommonUtils.MD5(password), "1", "", "", "", "100000");
        waitFor(() -> reply[0] != null);
        // Caching the parsed User is what makes the screens built afterwards see a logged-in user.
        Cache.getInstance().setUser(JsonUtils.parseDataObjectValue(reply[0], User.class));
    }

    public static String text(Object view) {
        // A missing view fails with a clear assertion, and a view that is not a TextView fails the
        // cast.
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    /** Lets the server answer: loopj posts its result to the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 20 seconds from the first check.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling runs every task queued on the main looper, including the replies posted
            // there.
            shadowOf(Looper.getMainLooper()).idle();
            PhoneScreen.layOut();
            // The condition is checked only after idling and layout, so it sees the screen as it
            // stands after the replies.
            if (done.getAsBoolean()) {
                return;
            }
            // The test fails with "timed out" once the deadline has passed without the condition
            // holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep gives the background request threads time to post their replies
            // before the next check.
            Thread.sleep(20);
        }
    }
}
