/*
 * Confirms and places an order for a doctor's quick consult, paid from a service pack usage passed
 * in the intent. readInitData checks the intent data and at once asks for a service-pack
 * settlement; that reply fills orderConfirmData through applyWareData. entryType picks the buy
 * path: 1001 creates the order directly, and 1002 first fetches the consult detail, then creates a
 * consult order from that reply. After payment, path 1001 opens the ware pay result screen. Path
 * 1002 looks up the consult by order number and opens the consult pay result screen, using the
 * activityDetail kept from the earlier reply.
 */
package com.syvovio.health.consult;

import android.content.Intent;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.OrderSettlement;
import com.syvovio.health.db.domain.ConsultActivityDetail;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.syvovio.health.db.domain.OrderConfirmData;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.ConfirmWareOrderActivity;
import com.syvovio.health.shop.WarePayResultActivity;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认购买私人医生快速问诊服务商品订单页面
 */
public class ConfirmPriviteDoctorConsultOderActivity extends ConfirmWareOrderActivity {
    /**
     * Each method checks this field first. When PatchProxy reports that a patch held here covers
     * the method, the patch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in readInitData before any request is sent. Both reply handlers remove each finished
     * request type from it.
     */
    private ConsultOrderModel requester;

    private int entryType; // 1001 直接创建私人医生问诊订单, 1002 先获取专家服务详情再下单

    @Override
    public boolean needConfirmScoreConvert() {
        return false; // 咨询类服务 无需积分抵值确认
    }

    @Override
    public boolean needReceiverAddress() {
        return false; // 咨询商品 无需收货地址
    }

    /**
     * Read from the intent and required by readInitData. Its id goes with the settlement, every
     * order request and the detail lookup, and updateMoneyView matches it against the usage's
     * doctor list.
     */
    private Doctor doctor; // 咨询医生

    private SalePromotion salePromotion; // 服务项目

    @Override
    public boolean readInitData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], Boolean.TYPE))
                    .booleanValue();
        }
        // When their extras are absent, wareCount defaults to 1, and entryType and activityId
        // default to -1.
        requester = new ConsultOrderModel(this, this);
        doctor = (Doctor) getIntent().getSerializableExtra("EXTRA_DOCTOR");
        salePromotion = (SalePromotion) getIntent().getSerializableExtra("EXTRA_CONSULT_FROMOTION");
        usage = (MyPacketDetail.Usage) getIntent().getSerializableExtra("EXTRA_USAGE");
        wareCount = getIntent().getIntExtra("EXTRA_WARE_COUNT", 1);
        entryType = getIntent().getIntExtra("EXTRA_ENTRY", -1);
        activityId = getIntent().getIntExtra("EXTRA_CONSULT_ACTIVITY_ID", -1);
        // The usage, the promotion and the doctor are checked here, since orderConfirmServicePack
        // and displayWareItem read them without a check.
        if (usage == null || salePromotion == null || doctor == null) {
            // With missing data the screen shows a toast, finishes itself and returns false, so no
            // settlement is requested.
            showToast(R.string.error_data);
            finish();
            return false;
        }
        // The settlement reply comes back as CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK, and that
        // reply builds orderConfirmData.
        orderConfirmServicePack();
        return true;
    }

    /**
     * The quantity sent with the settlement and with the 1001 order request, and shown in the item
     * view.
     */
    private int wareCount = 1;

    private void orderConfirmServicePack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 964, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 964, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is dismissed at the start of onSuccess or in onFailure.
        showLoadingDialog(R.string.str_loading_data, false);
        // 服务包支付结算
        requester.orderConfirmFromServicePack(usage.getId(), wareCount, salePromotion.getId(), doctor.getId(), 1);
    }

    @Override
    public void displayWareItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], Void.TYPE);
            return;
        }
        // The price shown is this doctor's price in the usage, found by updateMoneyView. Joining
        // the ware name to an empty string turns a null name into the text null.
        addWareItemView(
                usage.getWareName() + "", // 使用服务包服务名称
                updateMoneyView(),
                wareCount,
                null, null,
                doctor.getPortrait(),
                R.drawable.default_rectangle_avatar);
    }

    /**
     * Looks up the current doctor in the usage's doctor list and returns that entry's price. For
     * example, entries with ids 7 and 9 priced 30 and 50, and a doctor id of 9, give 50. It
     * returns 0 when usage is null, when no id matches, or when the loop throws; the exception is
     * printed and then swallowed.
     */
    private float updateMoneyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 956, new Class[0], Float.TYPE))
                    .floatValue();
        }
        if (usage == null) {
            return 0;
        }
        try {
            for (MyPacketDetail.DoctorInfo doctorInfo : usage.getDoctorInfor()) {
                if (doctorInfo.getDoctorId() == doctor.getId()) {
                    return doctorInfo.getPrice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Assigned from each settlement reply, and null when that reply does not parse.
     */
    private OrderSettlement servicePackConfirm;

    @Override
    public void buyGoods() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 959, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is shown before branching. On 1001 the order reply comes back as
        // CREATE_PRIVITE_DOC_COUNSULT_ORDER, and on 1002 the detail is fetched first. Any other
        // entryType sends no request.
        showLoadingDialog(R.string.order_create_ongoing);
        int checkScoreFlag = scoreCheckBox.isChecked() ? 1 : 0; // 0表示不使用积分抵扣
        if (entryType == 1001) {
            requester.createPriviteDocConsultOrder(usage.getId(), wareCount, salePromotion.getId(), doctor.getId(), checkScoreFlag);
        } else if (entryType == 1002) {
            getDoctorActivityDetailId();
        }
    }

    /**
     * Fetches the consult detail for the doctor and the intent's activity id. The
     * GET_DOCTOR_ACTIVITY_DETAIL reply sets activityDetail and creates the consult order from it.
     */
    private void getDoctorActivityDetailId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 957, new Class[0], Void.TYPE);
            return;
        }
        showLoadingDialog();
        requester.getDoctorConsultDetail(doctor.getId(), activityId, -1); //首先获得专家服务包相关信息
    }

    /**
     * Returns the selected coupons as built by listCouponToString, or the empty string when none
     * are selected. Only the consult order on the 1002 path sends this value.
     */
    private String updateScoreView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 960, new Class[0], String.class);
        }
        String couponIds = "";
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            couponIds = listCouponToString(selectedCoupons);
        }
        // 仅构建调试信息，不输出
        new StringBuilder(" couponIds = ").append(couponIds);
        return couponIds;
    }

    @Override
    public void onPayDone(boolean success) {
        if (PatchProxy.isSupport(new Object[]{(byte) (success ? 1 : 0)}, this, changeQuickRedirect, false, 961, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (success ? 1 : 0)}, this, changeQuickRedirect, false, 961, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // On 1001 the ware result opens at once. On 1002 the consult is looked up by order number
        // first, and that reply opens the consult result. With any other entryType a successful
        // payment does nothing here, while a failed one goes to the base class.
        if (success) {
            if (entryType == 1001) {
                startWarePayResultActivity();
                sendEvent(BaseActivity.SystemEventType.WARE_PAY_DONE);
                finish();
            } else if (entryType == 1002) {
                showLoadingDialog();
                requester.getConsultByOrderId(orderDetail.getOrderNumber());
            }
        } else {
            super.onPayDone(success);
        }
    }

    // 进入支付结果界面
    private void startWarePayResultActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 962, new Class[0], Void.TYPE);
            return;
        }
        // Only the order id from orderDetail is passed to the result screen.
        Intent intent = new Intent(this, WarePayResultActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
        startActivity(intent);
    }

    // 进入咨询支付结果界面
    private void startConsultPayResultActivity(ConsultItem consultItem) {
        if (PatchProxy.isSupport(new Object[]{consultItem}, this, changeQuickRedirect, false, 963, new Class[]{ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{consultItem}, this, changeQuickRedirect, false, 963, new Class[]{ConsultItem.class}, Void.TYPE);
            return;
        }
        // Its only caller has already checked that activityDetail is not null.
        Intent intent = new Intent(this, ConsultPayResultActivity.class);
        intent.putExtra("EXTRA_DOCTOR", doctor);
        intent.putExtra("EXTRA_CONSULT_ACTIVITY", activityDetail);
        intent.putExtra("EXTRA_CONSULT_ITEM", consultItem);
        startActivity(intent);
    }

    /**
     * Set only by the GET_DOCTOR_ACTIVITY_DETAIL reply, so it stays null on the 1001 path. The
     * consult lookup reply checks it before use.
     */
    protected ConsultActivityDetail activityDetail; // 咨询项目
    /**
     * Read from the intent, with -1 when absent. It is sent only with the detail request on the
     * 1002 path.
     */
    private int activityId;

    @Override
    public void onSuccess(RequestType requestType, int requestId, String responseString, HttpClientWrapper httpResponse) {
        // Holds the id of the fetched detail, which the consult order request sends instead of
        // activityId.
        int mActivityId;
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(requestId), responseString, httpResponse}, this, changeQuickRedirect, false, 966, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(requestId), responseString, httpResponse}, this, changeQuickRedirect, false, 966, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, requestId, responseString, httpResponse);
        // The dialog is dismissed for every reply before dispatch. The detail case shows it again
        // because another request follows.
        dismissLoadingDialog();
        requester.removeRequest(requestType);
        if (isRequestSuccess(requestId, responseString)) {
            switch (requestType) {
                case CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK:// 使用服务包购买 订单结算完成返回
                    // 服务包 确认支付结果
                    servicePackConfirm = JsonUtils.parseDataObjectValue(responseString, OrderSettlement.class);
                    // When the settlement does not parse, the previous orderConfirmData and order
                    // view stay in place.
                    if (servicePackConfirm != null) {
                        applyWareData(servicePackConfirm);
                        updateOrderView(null);
                    }
                    return;
                case CREATE_PRIVITE_DOC_COUNSULT_ORDER: // 使用服务项目购买
                case CREATE_DOCTOR_CONSULT_ORDER: // 创建订单成功
                    // Both kinds of order end in orderCreateSuccess, which is given the whole
                    // reply.
                    orderCreateSuccess(responseString);
                    return;
                case GET_DOCTOR_ACTIVITY_DETAIL: // 获得新的专家服务报详情
                    // A patch registered for this step can take over the whole detail reply, in
                    // which case no order is created here.
                    if (PatchProxy.isSupport(new Object[]{responseString}, this, changeQuickRedirect, false, 958, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{responseString}, this, changeQuickRedirect, false, 958, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    activityDetail = JsonUtils.parseDataObjectValue(responseString, ConsultActivityDetail.class);
                    // When the detail parses, the consult order is sent at once with the score
                    // flag, the coupon ids and the usage id. When it does not parse, the reply
                    // ends with no order and no dialog.
                    if (activityDetail != null) {
                        // 服务包支付
                        showLoadingDialog(R.string.order_create_ongoing);
                        int checkScoreFlag = scoreCheckBox.isChecked() ? 1 : 0; // 0表示不使用积分抵扣
                        mActivityId = activityDetail.getId();
                        // 仅构建调试信息，不输出
                        new StringBuilder("buyGroupDocGoods ID----doctorId=").append(doctor.getId())
                                .append("consultId = ").append(mActivityId).append(" scoreFlag=").append(checkScoreFlag)
                                .append("getPickedCoupons()=").append(updateScoreView()).append("tumdId=").append(usage.getId());
                        // 创建订单
                        requester.createDoctorConsultOrder(doctor.getId(), mActivityId, checkScoreFlag, updateScoreView(), usage.getId());
                    }
                    return;
                case GET_CONSULT_BY_ORDER_ID:
                    ConsultItem consultItem = JsonUtils.parseDataObjectValue(responseString, ConsultItem.class);
                    if (consultItem != null) {
                        // 仅在已获取专家服务详情时进入咨询支付结果界面
                        if (activityDetail != null) {
                            ConsultItem.ConsultType consultType = new ConsultItem.ConsultType();
                            consultType.setId(activityDetail.getConsultTypeId());
                            consultType.setActivityName(activityDetail.getConsultTypeName());
                            consultItem.setConsultType(consultType);
                            consultItem.setDoctor(doctor);

                            startConsultPayResultActivity(consultItem);
                        }
                        // WARE_PAY_DONE is sent and the screen closed even when activityDetail is
                        // null and no result screen was opened.
                        sendEvent(BaseActivity.SystemEventType.WARE_PAY_DONE);
                        finish();
                        return;
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A reply that is not a success shows the message taken from that reply.
            showToast(getRequestFailedMessage(responseString));
        }
    }

    /**
     * Builds a new orderConfirmData from the settlement; the amount without score is the
     * settlement amount. With a promotion, the total adds its discount back, so an amount of 80
     * and a disAmount of 20 give a total of 100. Without a promotion, the total equals the amount.
     */
    private void applyWareData(OrderSettlement orderSettlement) {
        if (PatchProxy.isSupport(new Object[]{orderSettlement}, this, changeQuickRedirect, false, 965, new Class[]{OrderSettlement.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderSettlement}, this, changeQuickRedirect, false, 965, new Class[]{OrderSettlement.class}, Void.TYPE);
            return;
        }
        orderConfirmData = new OrderConfirmData();
        // The settlement must carry a score exchange, since its exchange score, charge and amount
        // are all read from it without a check.
        orderConfirmData.setExchangeScore(orderSettlement.getScoreExchange().getExchangeScore()); // 可以积分抵扣的数值
        orderConfirmData.setExchangeCharge(orderSettlement.getScoreExchange().getExchangeCharge()); // 可以积分抵扣的金额
        orderConfirmData.setAmountUnuseScore(orderSettlement.getAmount());
        orderConfirmData.setAmount(orderSettlement.getScoreExchange().getAmount()); // 商品金额
        orderConfirmData.setFreight(orderSettlement.getFright()); // 运费
        if (orderSettlement.getPromotion() != null) {
            List<SalePromotion> mPromotions = new ArrayList<SalePromotion>();
            mPromotions.add(orderSettlement.getPromotion());
            orderConfirmData.setPromotions(mPromotions); // 订单显示只有一个
            orderConfirmData.setAmountTotal(orderSettlement.getAmount() + orderSettlement.getPromotion().getDisAmount());
        } else {
            orderConfirmData.setAmountTotal(orderSettlement.getAmount());
        }
    }

    @Override
    public void onFailure(RequestType requestType, int i, String responseString, HttpClientWrapper httpResponse, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(i), responseString, httpResponse, throwable}, this, changeQuickRedirect, false, 967, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(i), responseString, httpResponse, throwable}, this, changeQuickRedirect, false, 967, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Dismisses the dialog and drops the request for every type.
        super.onFailure(requestType, i, responseString, httpResponse, throwable);
        dismissLoadingDialog();
        requester.removeRequest(requestType);
        switch (requestType) {
            // A failed private consult order is reported through orderCreateFailed and returns
            // before the generic toast.
            case CREATE_PRIVITE_DOC_COUNSULT_ORDER:
                orderCreateFailed(i);
                return;
            // The consult lookup shows its own toast and closes the screen, then still reaches the
            // error_data toast below. Every type except the private consult order reaches that
            // toast.
            case GET_CONSULT_BY_ORDER_ID:
                showToast(R.string.consult_activity_load_failed);
                finish();
                break;
            default:
                break;
        }
        showToast(R.string.error_data);
    }

    /**
     * Read from the intent and required by readInitData. Its id is sent with the settlement and
     * with both order requests.
     */
    private MyPacketDetail.Usage usage; // 服务包内容
}
