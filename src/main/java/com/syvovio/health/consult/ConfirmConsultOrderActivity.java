/*
 * Confirms and places an order for a consult service with one doctor, on top of the ware-order
 * confirm screen of its base class. readInitData reads the doctor and the consult detail from the
 * intent, and turns the detail into orderConfirmData and the coupon list. confirmWareOrder asks
 * for the detail again with the picked coupons, and that reply rebuilds both. buyGoods creates the
 * order. After a successful payment, onPayDone looks up the consult by order number, and that
 * reply opens the consult pay result screen and closes this one. Every reply comes back through
 * onSuccess or onFailure, which switch on the request type.
 */
package com.syvovio.health.consult;

import android.content.Intent;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.ConsultActivityDetail;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.OrderConfirmData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.ConfirmWareOrderActivity;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 确认购买系统医生服务商品订单页面
 */
public class ConfirmConsultOrderActivity extends ConfirmWareOrderActivity {
    /**
     * Each method checks this field first. When PatchProxy reports that a patch held here covers
     * the method, the call is dispatched to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in readInitData, so every method that sends a request depends on readInitData having
     * run. Both reply handlers remove the finished request type from it.
     */
    private ConsultOrderModel requester;

    /**
     * Read from the intent, then replaced by each GET_DOCTOR_ACTIVITY_DETAIL reply. The item view,
     * the consult type and the result screen all read this current value.
     */
    private ConsultActivityDetail activityDetail; // 咨询项目

    private Doctor doctor; // 咨询医生

    @Override
    public boolean needConfirmScoreConvert() {
        return false; // 咨询类服务 无需积分抵值确认
    }

    @Override
    public boolean needReceiverAddress() {
        return false; // 咨询商品 无需收货地址
    }

    /**
     * Returns false when the doctor or the consult detail extra is missing, and then applies no
     * detail or coupon. The activity id defaults to -1 when absent, and only confirmWareOrder
     * sends it.
     */
    @Override
    public boolean readInitData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 944, new Class[0], Boolean.TYPE))
                    .booleanValue();
        }
        requester = new ConsultOrderModel(this, this);

        doctor = (Doctor) getIntent().getSerializableExtra("EXTRA_DOCTOR");
        activityDetail = (ConsultActivityDetail) getIntent().getSerializableExtra("EXTRA_CONSULT_DETAIL");
        activityId = getIntent().getIntExtra("EXTRA_CONSULT_ACTIVITY_ID", -1);
        if (doctor == null || activityDetail == null) {
            return false;
        }
        applyActivityDetail(activityDetail);
        // Coupons are added without clearing the list first. The detail reply in onSuccess clears
        // the list before it refills it.
        if (activityDetail.getUserCoupons() != null) {
            couponList.addAll(activityDetail.getUserCoupons());
        }

        return true;
    }

    private int activityId;

    /**
     * Replaces orderConfirmData with a new object on every call, so no value from an earlier
     * detail carries over. For example, amountTotal 100 and amountUnuseScore 80 give a discount
     * amount of 20.
     */
    private void applyActivityDetail(ConsultActivityDetail mActivityDetail) {
        if (PatchProxy.isSupport(new Object[]{mActivityDetail}, this, changeQuickRedirect, false, 945, new Class[]{ConsultActivityDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mActivityDetail}, this, changeQuickRedirect, false, 945, new Class[]{ConsultActivityDetail.class}, Void.TYPE);
            return;
        }
        orderConfirmData = new OrderConfirmData();
        orderConfirmData.setExchangeScore(mActivityDetail.getExchangeScore()); // 可以积分抵扣的数值
        orderConfirmData.setExchangeCharge(mActivityDetail.getExchangeCharge()); // 可以积分抵扣
        orderConfirmData.setAmountTotal(mActivityDetail.getAmountTotal());
        orderConfirmData.setAmount(mActivityDetail.getAmount()); // 商品金额
        orderConfirmData.setAmountUnuseScore(mActivityDetail.getAmountUnuseScore());
        //可以优惠的金额，为商品总金额减去不使用积分时的金额
        orderConfirmData.setDisCouponAmount(mActivityDetail.getAmountTotal()-mActivityDetail.getAmountUnuseScore());
    }

    /**
     * Reads doctor and activityDetail without a check, so it depends on readInitData having
     * returned true. It shows one item with the consult type name, the consult price and a
     * quantity of 1.
     */
    @Override
    public void displayWareItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], Void.TYPE);
            return;
        }
        addWareItemView(
                activityDetail.getConsultTypeName(),
                activityDetail.getConsultPrice(),
                1, null, null,
                doctor.getPortrait(),
                R.drawable.default_rectangle_avatar);
    }

    /**
     * The reply comes back as CREATE_DOCTOR_CONSULT_ORDER, through onSuccess or, when the request
     * fails in transport, through onFailure.
     */
    @Override
    public void buyGoods() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE);
            return;
        }
        showLoadingDialog(R.string.order_create_ongoing);
        // Besides the doctor and detail ids, the request carries this flag, the coupon ids from
        // updateMoneyView and a final 0.
        int checkScoreFlag = scoreCheckBox.isChecked() ? 1 : 0; // 0表示不使用积分抵扣
        // 仅构建调试信息，不输出
        new StringBuilder("buyGoods ID:").append(doctor.getId()).append(" mActivityDetail.getId() = ")
                .append(activityDetail.getId()).append(" scoreFlag=").append(checkScoreFlag);
        // 创建订单
        requester.createDoctorConsultOrder(doctor.getId(), activityDetail.getId(), checkScoreFlag, updateMoneyView(), 0);
    }

    /**
     * Returns the selected coupons as built by listCouponToString, or the empty string when
     * selectedCoupons is null or empty. Both buyGoods and confirmWareOrder send this value.
     */
    private String updateMoneyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 948, new Class[0], String.class);
        }
        String couponIds = "";
        if (selectedCoupons != null && selectedCoupons.size() > 0) {
            couponIds = listCouponToString(selectedCoupons);
        }
        // 仅构建调试信息，不输出
        new StringBuilder(" couponIds = ").append(couponIds);
        return couponIds;
    }

    /**
     * Requests the consult detail again with the current coupon ids, using the activity id from
     * the intent rather than the id of the current detail. The GET_DOCTOR_ACTIVITY_DETAIL reply
     * then rebuilds orderConfirmData and the coupon list.
     */
    @Override
    public void confirmWareOrder(String message, String alipayBizCode) {
        if (PatchProxy.isSupport(new Object[]{message, alipayBizCode}, this, changeQuickRedirect, false, 949, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, alipayBizCode}, this, changeQuickRedirect, false, 949, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        showLoadingDialog(R.string.str_loading_data, false);
        // 仅构建调试信息，不输出
        new StringBuilder("confirmWareOrder ID:").append(doctor.getId()).append(" mActivityDetail.getId() = ")
                .append(activityDetail.getId()).append(" scoreFlag=1");
        requester.getDoctorConsultDetail(doctor.getId(), activityId, -1, updateMoneyView(), 1);
    }

    @Override
    public void onPayDone(boolean success) {
        if (PatchProxy.isSupport(new Object[]{(byte) (success ? 1 : 0)}, this, changeQuickRedirect, false, 950, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (success ? 1 : 0)}, this, changeQuickRedirect, false, 950, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A successful payment does not close the screen here. The consult is looked up by
        // orderDetail's order number, and the GET_CONSULT_BY_ORDER_ID reply opens the result
        // screen. A failed payment is left to the base class.
        if (success) {
            showLoadingDialog();
            requester.getConsultByOrderId(orderDetail.getOrderNumber());
        } else {
            super.onPayDone(success);
        }
    }

    /**
     * Called only from the GET_CONSULT_BY_ORDER_ID reply, after the item has been given its
     * consult type and doctor.
     */
    private void startConsultPayResultActivity(ConsultItem consultItem) {
        if (PatchProxy.isSupport(new Object[]{consultItem}, this, changeQuickRedirect, false, 951, new Class[]{ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{consultItem}, this, changeQuickRedirect, false, 951, new Class[]{ConsultItem.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, ConsultPayResultActivity.class);
        intent.putExtra("EXTRA_DOCTOR", doctor);
        intent.putExtra("EXTRA_CONSULT_ACTIVITY", activityDetail);
        intent.putExtra("EXTRA_CONSULT_ITEM", consultItem);
        startActivity(intent);
    }

    @Override
    public void onSuccess(RequestType requestType, int requestId, String responseString, HttpClientWrapper httpResponse) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(requestId), responseString, httpResponse}, this, changeQuickRedirect, false, 952, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(requestId), responseString, httpResponse}, this, changeQuickRedirect, false, 952, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // The base handler runs first. The request type is then removed from requester before the
        // reply is examined.
        super.onSuccess(requestType, requestId, responseString, httpResponse);
        requester.removeRequest(requestType);
        // Only a parsed consult item returns early. Every other path, including a successful
        // detail or order reply, goes on to onFailure with a null throwable, and the switch in
        // onFailure decides what follows for each request type.
        if (isRequestSuccess(requestId, responseString)) {
            switch (requestType) {
                case GET_DOCTOR_ACTIVITY_DETAIL:// 获取专家服务保定信息
                    dismissLoadingDialog();
                    activityDetail = JsonUtils.parseDataObjectValue(responseString, ConsultActivityDetail.class);
                    applyActivityDetail(activityDetail);
                    // Clearing first keeps the coupons from doubling across repeated
                    // confirmWareOrder calls. When the reply has no user coupons, the old list
                    // stays and updateOrderView is not called.
                    if (activityDetail.getUserCoupons() != null) {
                        couponList.clear();
                        couponList.addAll(activityDetail.getUserCoupons());
                        updateOrderView(couponList);
                    }
                    break;
                case CREATE_DOCTOR_CONSULT_ORDER: // 创建订单成功
                    dismissLoadingDialog();
                    orderCreateSuccess(responseString);
                    break;
                case GET_CONSULT_BY_ORDER_ID:
                    ConsultItem consultItem = JsonUtils.parseDataObjectValue(responseString, ConsultItem.class);
                    if (consultItem != null) {
                        // The consult type is rebuilt from the type id and name of activityDetail,
                        // and the doctor is attached, before the item goes to the result screen.
                        // WARE_PAY_DONE is then sent and this screen is closed.
                        ConsultItem.ConsultType consultType = new ConsultItem.ConsultType();
                        consultType.setId(activityDetail.getConsultTypeId());
                        consultType.setActivityName(activityDetail.getConsultTypeName());
                        consultItem.setConsultType(consultType);
                        consultItem.setDoctor(doctor);
                        startConsultPayResultActivity(consultItem);
                        sendEvent(BaseActivity.SystemEventType.WARE_PAY_DONE);
                        finish();
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        onFailure(requestType, requestId, responseString, httpResponse, null);
    }

    @Override
    public void onFailure(RequestType requestType, int i, String responseString, HttpClientWrapper httpResponse, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(i), responseString, httpResponse, throwable}, this, changeQuickRedirect, false, 953, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(i), responseString, httpResponse, throwable}, this, changeQuickRedirect, false, 953, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Dismisses the loading dialog and removes the request for every type, also when reached
        // from onSuccess.
        super.onFailure(requestType, i, responseString, httpResponse, throwable);
        dismissLoadingDialog();
        requester.removeRequest(requestType);
        switch (requestType) {
            // A consult lookup that failed, or whose item did not parse in onSuccess, shows a
            // load-failed toast and closes this screen.
            case GET_CONSULT_BY_ORDER_ID:
                showToast(R.string.consult_activity_load_failed);
                finish();
                break;
            // A consult order that failed in transport comes with its throwable and is reported
            // here. Its error replies and its success come from onSuccess without one: the error's
            // message is already shown there. Other request types fall to the default case.
            case CREATE_DOCTOR_CONSULT_ORDER:
                if (throwable != null) {
                    orderCreateFailed(i);
                }
                break;
            // A failed CREATE_WARE_ORDER is reported through orderCreateFailed, whether or not a
            // throwable is present.
            case CREATE_WARE_ORDER:
                orderCreateFailed(i);
                break;
            default:
                break;
        }
    }
}
