/*
 * Pays order 2 on the order pay screen through the stubbed Alipay PayTask and WeChat WXAPIFactory;
 * each stub's markPaid decides whether the next payment for that order number goes through. A test
 * opens the screen, waits for the order to load (pay becomes enabled), pays, and checks the toast,
 * whether the screen stays, and the status 2 it returns. WeChat's answer arrives only when the
 * test opens the entry screen that the pay screen starts. payByAlipay is public so that other
 * tests can pass through this screen.
 */
package com.syvovio.health.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pelletia.smarthome.wxapi.WXPayEntryActivity;
import com.syvovio.health.PhoneScreen;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.medication.MedicationJobsTest;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Paying an unpaid shop order with Alipay or WeChat: unpaid answers keep the screen, a paid one returns status 2. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        StubServer.resetState();
        Cache.getInstance().reset();
        MedicationJobsTest.loginAs("13800000000", "123456");
    }

    @Test
    public void alipayUnpaidFailsThenPaidReturnsSuccess() throws Exception {
        // EXTRA_ORDER_ID 2 names the stub order; the pay button is enabled only once its details
        // have loaded.
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("EXTRA_ORDER_ID", 2)).setup().get();
        waitFor(() -> pay.findViewById(R.id.pay).isEnabled());
        assertEquals("100000002", ((TextView) pay.findViewById(R.id.order_number)).getText().toString());
        assertEquals("¥199", ((TextView) pay.findViewById(R.id.order_money)).getText().toString());

        // While the order is not marked paid, paying shows order_pay_failed, and the screen stays
        // open for another try.
        pay.findViewById(R.id.pay).performClick();
        waitFor(() -> pay.getString(R.string.order_pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // The marked number is the one shown as the order number.
        PayTask.markPaid("100000002");
        pay.findViewById(R.id.pay).performClick();
        waitFor(pay::isFinishing);
        assertEquals(pay.getString(R.string.order_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // -9 is only a default that no real status takes, so a missing extra fails the check.
        assertEquals(2, shadowOf(pay).getResultIntent().getIntExtra("EXTRA_ORDER_PAY_STATUS", -9));
    }

    @Test
    public void wechatAnswerComesBackThroughItsEntryScreen() throws Exception {
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("EXTRA_ORDER_ID", 2)).setup().get();
        waitFor(() -> pay.findViewById(R.id.pay).isEnabled());
        // Choosing the WeChat row sets payment method 2.
        pay.findViewById(R.id.wechat_check_layout).performClick();
        assertEquals(2, pay.getPayment());

        // The unpaid WeChat answer shows order_pay_cancel rather than failed, and the screen stays
        // open.
        pay.findViewById(R.id.pay).performClick();
        answerFromWechat(pay);
        waitFor(() -> pay.getString(R.string.order_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());

        // The WeChat stub keys its orders with a "wx" prefix before the same number.
        WXAPIFactory.markPaid("wx100000002");
        pay.findViewById(R.id.pay).performClick();
        answerFromWechat(pay);
        waitFor(pay::isFinishing);
        assertEquals(2, shadowOf(pay).getResultIntent().getIntExtra("EXTRA_ORDER_PAY_STATUS", -9));

        // WeChat told the server: the order is paid, and the server sends no second payment to WeChat.
        OrderPayActivity again = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("EXTRA_ORDER_ID", 2)).setup().get();
        waitFor(() -> again.findViewById(R.id.pay).isEnabled());
        again.findViewById(R.id.wechat_check_layout).performClick();
        again.findViewById(R.id.pay).performClick();
        waitFor(() -> again.getString(R.string.order_pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /**
     * Pays the order of a pay screen's intent by Alipay as the user does (marked paid first when paid), leaves the
     * screen when payment failed, and hands its answer to the opener.
     */
    public static OrderPayActivity payByAlipay(Activity opener, Intent intent, boolean paid) throws Exception {
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        // If paid, the number is marked before the tap, because the stub answers when the pay call
        // runs.
        waitFor(() -> pay.findViewById(R.id.pay).isEnabled());
        if (paid) {
            PayTask.markPaid(((TextView) pay.findViewById(R.id.order_number)).getText().toString());
        }
        pay.findViewById(R.id.pay).performClick();
        // The wait ends on either outcome, the screen finishing or the failed toast.
        waitFor(() -> pay.isFinishing() || pay.getString(R.string.order_pay_failed).equals(ShadowToast.getTextOfLatestToast()));
        if (!pay.isFinishing()) {
            // After a failure the screen is finished by hand, so it is always left when this
            // returns.
            pay.finish();
        }
        // The pay screen's result code and intent are handed to the opener as its answer to the
        // given intent.
        shadowOf(opener).receiveResult(intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return pay;
    }

    /** Opens the screen WeChat answers to, with the intent it was sent. */
    private static void answerFromWechat(Activity pay) throws Exception {
        // Peeks first so the wait leaves the started intent in place, then takes it and checks
        // that it targets the WeChat entry screen.
        waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Opening the entry screen with that intent delivers the WeChat answer to the pay screen.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }

    /** The pay result is posted to the main looper a second after the payment thread answers. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Each pass moves the main looper's clock on by 200 ms, so a result posted 1000 ms
            // later runs by the fifth pass; it fails after 20 s of wall-clock time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            PhoneScreen.layOut();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
