/*
 * Walks through buying and using service packs: pack detail, doctor choice, agreement, order edit
 * and the Alipay confirm screen, then the order list, the used-pack detail and a quick booking
 * from a doctor's schedule. The pay helper keeps the confirm screen in the payScreen field, which
 * callers then follow or drain, and it marks the order paid through PayTask.markPaid only when
 * asked, so paid and unpaid results come from the same steps. Each test starts logged in and ends
 * logged out. The two logout tests share anotherAccountBooksForThemselfAfter and differ only in
 * the exit they pass to it. Server state is checked after each flow through SoapClient.call.
 */
package com.pelletia.smarthome.consultation.Activity;

import static com.pelletia.smarthome.PelletiaScreens.contains;
import static com.pelletia.smarthome.PelletiaScreens.follow;
import static com.pelletia.smarthome.PelletiaScreens.open;
import static com.pelletia.smarthome.PelletiaScreens.shows;
import static com.pelletia.smarthome.PelletiaScreens.typeLogin;
import static com.pelletia.smarthome.PelletiaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alipay.sdk.app.PayTask;
import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.PelletiaScreens;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_ManageOrder_Activity;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_OrderDetail_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.syvovio.health.PhoneScreen;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Service packs: buying one (doctor, agreement, order, Alipay) grants it only once the payment is made, and 我的订单
 * then lists it (a pack with a device awaits its parcel there); the doctor list, the used-pack detail and a quick booking from a doctor's schedule (also for
 * oneself by the next account after a logout).
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePackJobsTest {

    @Before
    public void setUp() throws Exception {
        PelletiaScreens.loggedIn("13800138000", "abc123");
    }

    @After
    public void tearDown() {
        PelletiaScreens.loggedOut();
    }

    @Test
    public void aPackIsBoughtAndGrantedOncePaid() throws Exception {
        PelletiaScreens.loggedIn("13900139000", "vip123"); // 李四, who owns pack 13 only
        Consultation_ServiceParkDetail_Activity detail = open(Consultation_ServiceParkDetail_Activity.class, new Intent()
                .putExtra("ServicePack_ID", "12").putExtra("ServicePack_NAME", "孕期健康服务包").putExtra("hospital_id", "h1"));
        // dataLoaded is set once the pack's details are in; the price and buy button depend on
        // them.
        waitFor(() -> detail.dataLoaded);
        assertEquals("99元", detail.priceView.getText().toString());
        detail.findViewById(R.id.servicepack_detail_buyButton).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Consultation_ServicePack_BuyNow_SelectDoctor_Activity doctors = follow(detail, Consultation_ServicePack_BuyNow_SelectDoctor_Activity.class);
        waitFor(() -> doctors.doctorAdapter != null);
        // Doctor row 0 is picked before buying; the selection is what the buy button passes on.
        doctors.doctorListView.performItemClick(null, 0, 0);
        doctors.findViewById(R.id.consultation_servicepack_selectdoctor_buyButton).performClick();
        Consultation_ServicePack_BuyNow_Agreement_Activity agreement = follow(doctors, Consultation_ServicePack_BuyNow_Agreement_Activity.class);
        // The agreement's next button is enabled only after the screen is ready, so the click
        // waits for it.
        waitFor(() -> agreement.nextButton.isEnabled());
        agreement.nextButton.performClick();
        Consultation_ServicePack_BuyNow_Order_Edit_Activity edit = follow(agreement, Consultation_ServicePack_BuyNow_Order_Edit_Activity.class);
        String orderId = pay(edit, true);
        // The pay-end screen is started from the confirm screen that pay stored in payScreen.
        Consultation_ServicePack_BuyNow_Order_PayEnd_Activity end = follow(payScreen, Consultation_ServicePack_BuyNow_Order_PayEnd_Activity.class);
        assertEquals("孕期健康服务包购买成功", ((TextView) end.findViewById(R.id.title)).getText().toString());
        assertEquals("订单号：PS20270004", ((TextView) end.findViewById(R.id.order)).getText().toString());
        end.findViewById(R.id.homebutton).performClick();
        waitFor(() -> shows("付款成功，服务已开通"));
        // After payment the pack check lists "12" at index 1 of its data.
        assertEquals("12", JSON.parseObject(SoapClient.call("checkServicePack", "12", "01", "2")).getJSONArray("data").getString(1));
        assertEquals("4", orderId);
        // Buying the pack leaves the first doctor of pack 12 with doctor_remaintimes 4.
        assertEquals(4, JSON.parseObject(SoapClient.call("loadDoctors", "12")).getJSONArray("data").getJSONObject(0)
                .getIntValue("doctor_remaintimes"));
        PersonalCenter_ManageOrder_Activity orders = open(PersonalCenter_ManageOrder_Activity.class, new Intent());
        // The order list shows the new order with its hospital, doctor and order number, then its
        // pack as in use.
        waitFor(() -> contains(orders.getWindow().getDecorView(), "市第一人民医院 张医生  PS20270004"));
        assertTrue(contains(orders.getWindow().getDecorView(), "孕期健康服务包  使用中  ￥99"));
    }

    @Test
    @Config(qualifiers = "hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePackPageScrollsFromItsDeviceStripAndItsDoctorList() throws Exception {
        Consultation_ServiceParkDetail_Activity detail = open(Consultation_ServiceParkDetail_Activity.class, new Intent()
                .putExtra("ServicePack_ID", "13").putExtra("ServicePack_NAME", "高血压管理服务包").putExtra("hospital_id", "h1"));
        waitFor(() -> detail.dataLoaded);
        // A negative drag moves the finger up, so the page must scroll down away from the top.
        PhoneScreen.drag(detail.horizontalList, -300); // a finger put down on the devices scrolls the page on to 立即购买
        assertTrue(detail.scrollView.getScrollY() > 0);
        PhoneScreen.drag(detail.doctorListView, 300); // and one on the doctors (all shown) back to the banner
        assertEquals(0, detail.scrollView.getScrollY());
    }

    @Test
    public void aPackWithADeviceAwaitsItsParcel() throws Exception {
        // The order form is opened directly with the extras the agreement screen would send, here
        // with device dev1 and pack type "02".
        pay(open(Consultation_ServicePack_BuyNow_Order_Edit_Activity.class, new Intent().putExtra("selected_doctor_Id", "doc4")
                .putExtra("selected_doctor_Name", "赵医生").putExtra("ServicePack_Id", "13").putExtra("ServicePack_Price", "299元")
                .putExtra("ServicePack_Name", "高血压管理服务包").putExtra("ServicePack_Unit", "年").putExtra("Device_Id", "dev1")
                .putExtra("Device_Name", "血压计").putExtra("servicepack_Packagetype", "02")), true);
        // The started pay-end intent is taken off the queue without being opened.
        shadowOf(payScreen).getNextStartedActivity();
        PersonalCenter_ManageOrder_Activity orders = open(PersonalCenter_ManageOrder_Activity.class, new Intent());
        ListView list = (ListView) orders.findViewById(R.id.manage_order_listview);
        waitFor(() -> list.getAdapter() != null);
        // The new device order sits at position 2 of the order list.
        list.performItemClick(null, 2, 2);
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        PersonalCenter_OrderDetail_Activity parcel = follow(orders, PersonalCenter_OrderDetail_Activity.class);
        // The detail must show the device as not yet shipped, next to the pack's name.
        assertTrue(contains(parcel.getWindow().getDecorView(), "血压计未发货"));
        assertTrue(contains(parcel.getWindow().getDecorView(), "高血压管理服务包"));
    }

    @Test
    public void anUnpaidOrderGrantsNothing() throws Exception {
        // Without markPaid, the payment ends in the "支付未完成" dialog.
        String orderId = pay(open(Consultation_ServicePack_BuyNow_Order_Edit_Activity.class, orderIntent()), false);
        waitFor(() -> shows("支付未完成"));
        // The server still treats the order as unpaid, both for the device payment and for the
        // used-pack status.
        assertEquals("订单尚未付款", JSON.parseObject(SoapClient.call("devicePay", orderId, "1")).getString("message"));
        assertEquals("未付款", JSON.parseObject(SoapClient.call("usedDetailLoad", orderId, "1")).getJSONObject("data")
                .getString("pack_used_status"));
    }

    @Test
    public void anotherDoctorOfThePackIsPicked() throws Exception {
        // An empty order_id opens the doctor list without an order.
        Consultation_Vip_MoreDoctor_Activity more = open(Consultation_Vip_MoreDoctor_Activity.class,
                new Intent().putExtra("ServicePack_ID", "12").putExtra("order_id", ""));
        waitFor(() -> more.doctorList != null);
        // Position 1 is doc2, whose id must reach the doctor page through Doctor_Id.
        more.doctorListView.performItemClick(null, 1, 1);
        Intent open = shadowOf(more).getNextStartedActivity();
        assertEquals(Consultation_Vip_Doctor_Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("doc2", open.getStringExtra("Doctor_Id"));
    }

    @Test
    public void theUsedPackShowsItsOrder() throws Exception {
        String orderId = pay(open(Consultation_ServicePack_BuyNow_Order_Edit_Activity.class, orderIntent()), true);
        // The pay-end intent is only taken off the queue; the used-pack screen is opened by order
        // id instead.
        shadowOf(payScreen).getNextStartedActivity();
        Consultation_Vip_UsedDetail_Activity used = open(Consultation_Vip_UsedDetail_Activity.class, new Intent().putExtra("pack_orderId", orderId));
        waitFor(() -> used.usedPackage != null);
        assertEquals("孕期健康服务包", used.packageNameView.getText().toString());
        assertEquals("已付款", used.statusView.getText().toString());
        used.findViewById(R.id.consultation_usedservice_detail_doctorlayout).performClick();
        // The doctor row opens the page of the order's doctor, doc1.
        assertEquals("doc1", shadowOf(used).getNextStartedActivity().getStringExtra("Doctor_Id"));
    }

    @Test
    public void aDoctorsSlotIsBookedQuickly() throws Exception {
        // The quick booking books for AppState.appointPerson, so the patient is set there before
        // the doctor page opens.
        AppState.appointPerson.put("name", "张三");
        AppState.appointPerson.put("id", "p1");
        AppState.appointPerson.put("identityNumber", "110105199001011234");
        AppState.appointPerson.put("patientId", "P1001");
        Consultation_Doctor_Activity doctor = open(Consultation_Doctor_Activity.class, new Intent().putExtra("Doctor_Id", "doc1"));
        waitFor(() -> doctor.doctor != null);
        doctor.findViewById(R.id.consultation_doctor_appoint).performClick();
        Consultation_QuickPatient_Activity schedule = follow(doctor, Consultation_QuickPatient_Activity.class);
        waitFor(() -> schedule.scheduleAdapter != null);
        // The tap on slot 1 starts a screen that is taken off the queue unopened, and submitting
        // afterwards must only show the no_yuyue toast.
        schedule.scheduleList.performItemClick(null, 1, 1);
        shadowOf(schedule).getNextStartedActivity();
        schedule.submitButton.performClick();
        assertEquals(schedule.getString(R.string.no_yuyue), ShadowToast.getTextOfLatestToast());
        schedule.scheduleList.performItemClick(null, 0, 0);
        Consultation_QuickPatient_Order_Confirm_Activity confirm = follow(schedule, Consultation_QuickPatient_Order_Confirm_Activity.class);
        // The confirm screen shows the ID number taken from AppState.appointPerson.
        assertEquals("110105199001011234", ((TextView) confirm.findViewById(R.id.m_uid)).getText().toString());
        confirm.findViewById(R.id.right_orderconfirm_layout).performClick();
        waitFor(() -> shows("市第一人民医院"));
        JSONArray slips = JSON.parseObject(SoapClient.call("loadSlipList", "1")).getJSONArray("data");
        // The newest slip on the server is for patient p1.
        assertEquals("p1", slips.getJSONObject(0).getString("appointpersonId"));
    }

    @Test
    public void anotherAccountBooksForThemselfAfterALogout() throws Exception {
        anotherAccountBooksForThemselfAfter(main -> {
            // Exit through the account menu, then its confirm dialog.
            main.findViewById(R.id.ll_main_account_exit).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.pelletia_nifty_button1).performClick();
        });
    }

    @Test
    public void anotherAccountBooksForThemselfAfterBackTwice() throws Exception {
        anotherAccountBooksForThemselfAfter(main -> {
            // Two back presses in a row leave the main screen.
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        });
    }

    /** 张三 books and, on a fresh session, opens the pack he owns with one tap, leaves the main screen by this exit, then 李四 logs in, may buy that pack and books for himself. */
    private void anotherAccountBooksForThemselfAfter(Consumer<MainActivity> exit) throws Exception {
        // The first account owns pack 12 after this paid order.
        pay(open(Consultation_ServicePack_BuyNow_Order_Edit_Activity.class, orderIntent()), true);
        AppState.ownedServicePackIds.clear(); // a fresh session: his first tap already finds the pack owned
        // tapBuy returns null: no screen is started and the dialog offers activation instead.
        assertEquals(null, tapBuy());
        assertTrue(shows("已购买，是否去激活？"));
        bookQuickly(0);
        waitFor(() -> shows("预约成功"));
        MainActivity main = open(MainActivity.class, new Intent());
        // The main screen's update dialog shows before the exit is used.
        waitFor(() -> shows("发现新版本"));
        exit.accept(main);
        PersonalCenter_Logining_Activity login = open(PersonalCenter_Logining_Activity.class, new Intent());
        typeLogin(login, "13900139000", "vip123");
        waitFor(() -> shows("登录成功"));
        // The second account does not own pack 12, so buy opens the doctor selection.
        assertEquals(Consultation_ServicePack_BuyNow_SelectDoctor_Activity.class.getName(), tapBuy().getComponent().getClassName());
        // Slot 2's confirm screen names the second account itself, not the first account's
        // patient.
        assertEquals("李四", ((TextView) bookQuickly(2).findViewById(R.id.m_uname)).getText().toString());
        waitFor(() -> shows("预约成功"));
        // The second account's newest slip is for patient "2", its own id.
        assertEquals("2", JSON.parseObject(SoapClient.call("loadSlipList", "2")).getJSONArray("data").getJSONObject(0)
                .getString("appointpersonId"));
    }

    /** Books this slot of 张医生's schedule from his doctor page for the patient last picked (the user at first); the confirm screen. */
    private static Consultation_QuickPatient_Order_Confirm_Activity bookQuickly(int slot) throws Exception {
        Consultation_Doctor_Activity doctor = open(Consultation_Doctor_Activity.class, new Intent().putExtra("Doctor_Id", "doc1"));
        waitFor(() -> doctor.doctor != null);
        doctor.findViewById(R.id.consultation_doctor_appoint).performClick();
        Consultation_QuickPatient_Activity schedule = follow(doctor, Consultation_QuickPatient_Activity.class);
        waitFor(() -> schedule.scheduleAdapter != null);
        schedule.scheduleList.performItemClick(null, slot, slot);
        Consultation_QuickPatient_Order_Confirm_Activity confirm = follow(schedule, Consultation_QuickPatient_Order_Confirm_Activity.class);
        // Returns right after the confirm click; callers wait for the outcome themselves.
        confirm.findViewById(R.id.right_orderconfirm_layout).performClick();
        return confirm;
    }

    /** Taps 立即购买 on pack 12; the screen it opens, if any. */
    private static Intent tapBuy() throws Exception {
        Consultation_ServiceParkDetail_Activity detail = open(Consultation_ServiceParkDetail_Activity.class, new Intent()
                .putExtra("ServicePack_ID", "12").putExtra("ServicePack_NAME", "孕期健康服务包").putExtra("hospital_id", "h1"));
        waitFor(() -> detail.dataLoaded);
        // Earlier starts are cleared so that the check below cannot read a stale intent.
        shadowOf(detail).clearNextStartedActivities();
        detail.findViewById(R.id.servicepack_detail_buyButton).performClick();
        // Buy either starts a screen or shows the "已购买" dialog. In the dialog case
        // getNextStartedActivity below returns null.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null || shows("已购买"));
        return shadowOf(detail).getNextStartedActivity();
    }

    /**
     * Set by pay to the confirm screen it reaches; callers read it afterwards to follow or drain
     * what that screen started.
     */
    private Consultation_ServicePack_BuyNow_Order_Confirm_Activity payScreen;

    /** The intent the agreement screen sends for pack 12 with doctor 张医生. */
    private static Intent orderIntent() {
        // Pack 12, doctor doc1, with empty device fields and pack type "01".
        return new Intent().putExtra("selected_doctor_Id", "doc1").putExtra("selected_doctor_Name", "张医生")
                .putExtra("ServicePack_Id", "12").putExtra("ServicePack_Price", "99元").putExtra("ServicePack_Name", "孕期健康服务包")
                .putExtra("ServicePack_Unit", "月").putExtra("Device_Id", "").putExtra("Device_Name", "")
                .putExtra("servicepack_Packagetype", "01");
    }

    /** Submits the order and pays it by Alipay on the confirm screen, paid only when the test marks it so; the order id. */
    private String pay(Consultation_ServicePack_BuyNow_Order_Edit_Activity edit, boolean paid) throws Exception {
        edit.findViewById(R.id.submit).performClick();
        waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        payScreen = follow(edit, Consultation_ServicePack_BuyNow_Order_Confirm_Activity.class);
        // The payment parameters are in once params holds private_key; paying before that would
        // have nothing to send.
        waitFor(() -> payScreen.params.containsKey("private_key"));
        if (paid) {
            // The order is marked paid under "ZS" followed by its id; without this the payment
            // does not complete.
            PayTask.markPaid("ZS" + payScreen.orderId);
        }
        // Picks the option at layout2, then presses button2 to pay.
        payScreen.findViewById(R.id.layout2).performClick();
        payScreen.findViewById(R.id.button2).performClick();
        // Waits for either outcome: a started pay-end screen or the "支付未完成" dialog.
        waitFor(() -> shadowOf(payScreen).peekNextStartedActivity() != null || shows("支付未完成"));
        return payScreen.orderId;
    }
}
