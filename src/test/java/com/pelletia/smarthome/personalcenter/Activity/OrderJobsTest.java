/*
 * Drives the order screens under Robolectric against StubServer, with the user logged in by setUp.
 * firstOrder waits for the list, checks the first row's text and opens that order's detail. A
 * refund then goes through the refund screen, and backFromRefund hands the detail that screen's
 * result the way Android would when it closes. Each flow ends by pausing and resuming the list's
 * ActivityController, so the list reloads and shows the order's new status from the server.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.dialogShows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.next;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.shows;
import static com.pelletia.smarthome.personalcenter.Activity.PersonalTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.syvovio.health.PhoneScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Orders (P13): a service pack in use is refunded from its detail page, which then closes onto the list (no second refund);
 * a refunded one sends its device back; a shipped one shows its parcel and is refunded the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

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
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void packInUseIsRefundedWithTheTickedReason() throws Exception {
        ActivityController<PersonalCenter_ManageOrder_Activity> list =
                Robolectric.buildActivity(PersonalCenter_ManageOrder_Activity.class).setup();
        PersonalCenter_ManageOrder_Activity orders = list.get();
        // Rows join the name, status and price with two spaces, and the row text must match
        // exactly.
        PersonalCenter_ManageOrder_OrderDetail_Activity detail = firstOrder(orders, "孕期健康服务包  使用中  ￥199");
        PhoneScreen.layOut();
        // The grandparent of the item list is the view whose scroll offset must be 0 after layout.
        assertEquals(0, ((View) detail.findViewById(R.id.item_list_id).getParent().getParent()).getScrollY()); // opens at its top
        assertTrue(shows(detail, "使用中"));
        assertTrue(shows(detail, "￥199"));
        assertTrue(shows(detail, "图文咨询"));
        PhoneScreen.tap(detail.findViewById(R.id.action_button_id));
        PersonalCenter_ManageOrder_ApplyFor_Funed_Activity refund = next(detail, PersonalCenter_ManageOrder_ApplyFor_Funed_Activity.class);
        assertTrue(shows(refund, "199元"));
        // With no reason ticked, submitting shows refund_error_1 and sends nothing.
        refund.submitButton.performClick();
        assertEquals(refund.getString(R.string.refund_error_1), ShadowToast.getTextOfLatestToast());
        refund.firstOptionLayout.performClick();
        refund.submitButton.performClick();
        waitUntil(() -> dialogShows("退款申请已提交，请等待审核"));
        // Confirming the success dialog finishes the refund screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        assertTrue(refund.isFinishing());
        // Only after the result has been delivered is the detail expected to finish.
        backFromRefund(detail, refund);
        assertTrue(detail.isFinishing()); // not left showing 使用中 with 申请退款 for a second refund

        // The reload shows the pack as under review rather than in use.
        list.pause().resume();
        waitUntil(() -> shows(orders, "孕期健康服务包  审核中  ￥199"));
    }

    @Test
    public void refundedDeviceIsSentBackWithTheChosenReason() throws Exception {
        // User 2's orders load instead; their first row is a refunded pack still waiting for its
        // device.
        AppState.currentUser.setId("2"); // 李四, whose refunded pack awaits its device
        ActivityController<PersonalCenter_ManageOrder_Activity> list =
                Robolectric.buildActivity(PersonalCenter_ManageOrder_Activity.class).setup();
        PersonalCenter_ManageOrder_Activity orders = list.get();
        PersonalCenter_ManageOrder_OrderDetail_Activity detail = firstOrder(orders, "高血压管理服务包  需寄回设备  ￥299");
        // The return reasons arrive from the server, and the spinner holds all three only once the
        // reply is in.
        waitUntil(() -> detail.returnReasonSpinner.getCount() == 3);
        PhoneScreen.tap(detail.returnReasonSpinner);
        // Selection 1 picks the second reason, and the text below adds detail to it.
        detail.returnReasonSpinner.setSelection(1);
        PhoneScreen.tap(detail.returnReasonEdit);
        detail.returnReasonEdit.setText("不再需要血压计");
        PhoneScreen.tap(detail.submitButton);
        waitUntil(() -> dialogShows("退回申请已提交，请寄回设备"));

        list.pause().resume();
        waitUntil(() -> shows(orders, "高血压管理服务包  退款中  ￥299"));
    }

    @Test
    public void shippedPackShowsItsParcelTrace() throws Exception {
        PersonalCenter_ManageOrder_Activity orders = Robolectric.buildActivity(PersonalCenter_ManageOrder_Activity.class).setup().get();
        waitUntil(() -> orders.orderListView.getAdapter() != null);
        // Position 1 opens the second row, the shipped pack; the row view is passed as null.
        orders.orderListView.performItemClick(null, 1, 1);
        waitUntil(() -> !orders.progressDialog.isShowing());
        PersonalCenter_OrderDetail_Activity detail = next(orders, PersonalCenter_OrderDetail_Activity.class);
        assertTrue(shows(detail, "血压计已发货"));
        assertTrue(shows(detail, "顺丰速运："));
        assertTrue(shows(detail, "1份"));
        // The parcel number opens the list of trace steps, which loads on its own.
        detail.findViewById(R.id.express_number).performClick();
        PersonalCenter_ExpressList_Activity express = next(detail, PersonalCenter_ExpressList_Activity.class);
        waitUntil(() -> express.traceList.getAdapter() != null);
        assertTrue(shows(express, "快件派送中"));
    }

    @Test
    public void shippedPackIsRefundedOnceFromItsParcelPage() throws Exception {
        ActivityController<PersonalCenter_ManageOrder_Activity> list =
                Robolectric.buildActivity(PersonalCenter_ManageOrder_Activity.class).setup();
        PersonalCenter_ManageOrder_Activity orders = list.get();
        waitUntil(() -> orders.orderListView.getAdapter() != null);
        orders.orderListView.performItemClick(null, 1, 1);
        waitUntil(() -> !orders.progressDialog.isShowing());
        PersonalCenter_OrderDetail_Activity detail = next(orders, PersonalCenter_OrderDetail_Activity.class);
        // On this detail the refund starts from orderdetail_button rather than action_button_id.
        PhoneScreen.tap(detail.findViewById(R.id.orderdetail_button));
        PersonalCenter_ManageOrder_ApplyFor_Funed_Activity refund = next(detail, PersonalCenter_ManageOrder_ApplyFor_Funed_Activity.class);
        assertTrue(shows(refund, "299元"));
        PhoneScreen.tap(refund.firstOptionLayout);
        PhoneScreen.tap(refund.submitButton);
        waitUntil(() -> dialogShows("退款申请已提交，请等待审核"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        backFromRefund(detail, refund);
        assertTrue(detail.isFinishing()); // not left offering 申请退款 again

        list.pause().resume();
        waitUntil(() -> shows(orders, "高血压管理服务包  审核中  ￥299"));
    }

    /** The refund screen has closed: Android hands the detail its result only if the detail asked for one. */
    private static void backFromRefund(Activity detail, Activity refund) {
        // The refund screen's start is recorded with its request code. A negative code means it
        // was started without asking for a result, and then Android delivers none.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        if (started.requestCode >= 0) {
            // Gives the detail the refund screen's result code and intent, as returning to it
            // would. The asserts that follow then expect the detail to be finishing.
            shadowOf(detail).receiveResult(started.intent, shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        }
    }

    /** 我的订单 shows this first row; its order detail. */
    private static PersonalCenter_ManageOrder_OrderDetail_Activity firstOrder(PersonalCenter_ManageOrder_Activity orders, String row)
            throws Exception {
        // Rows can be clicked only once the adapter exists; the progress wait below covers the
        // detail request the click sends.
        waitUntil(() -> orders.orderListView.getAdapter() != null);
        assertTrue(shows(orders, row));
        orders.orderListView.performItemClick(null, 0, 0);
        waitUntil(() -> !orders.progressDialog.isShowing());
        return next(orders, PersonalCenter_ManageOrder_OrderDetail_Activity.class);
    }
}
