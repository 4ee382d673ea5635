/*
 * Shows one shop order's details and lets the user act on it. onCreate takes an OrderDetail from
 * the intent extra "order_detail_tag", draws it at once through initViews and showOrderDetail,
 * then asks OrderModel for the server copy. When that copy arrives, onSuccess replaces orderDetail
 * with it and calls showOrderDetail again, which also rebuilds the item rows through addWareItems
 * and formatViews. Order actions (cancel, delete, confirm, return, comment) are sent from the
 * listener callbacks and answered in onSuccess or onFailure; a successful action triggers another
 * detail load, as do the results handled in onActivityResult.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.db.domain.OrderWareItem;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.OrderButtonStatusInitUtils;
import com.syvovio.health.util.OrderButtonStatusInitUtils.ButtonClickListener;
import com.syvovio.health.util.OrderButtonStatusInitUtils.ButtonIndex;
import com.syvovio.health.util.OrderButtonStatusInitUtils.OrderEventListener;
import com.syvovio.health.util.OrderButtonStatusInitUtils.OrderEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate hands this activity to OrderButtonStatusInitUtils as both ButtonClickListener and
 * OrderEventListener, so the callback methods near the end of the class are the ones that helper
 * can invoke; the activity is also the click listener of the status label.
 */
public class WareOrderDetailActivity extends BaseActivity implements OnClickListener, ButtonClickListener,
        OrderEventListener {
    /**
     * The order being shown: first the copy from the intent, then replaced by each successful
     * GET_ORDER_DETAIL reply; every render, every reload id and handleButtonClick read it from
     * here.
     */
    OrderDetail orderDetail;

    /**
     * Used by addWareItems to build each item row, so it has to exist before the first render
     * inside initViews.
     */
    private LayoutInflater inflater;
    /**
     * Sends every order request from this screen and keeps them by RequestType; both onSuccess and
     * onFailure remove the finished type from it.
     */
    private OrderModel orderRequest;
    /**
     * Sets the text and handlers of the two action buttons from the order's state and turns their
     * taps into order events delivered back to this activity.
     */
    private OrderButtonStatusInitUtils buttonStatusUtils;

    /**
     * 订单编号
     */
    private TextView orderNumberView;
    /**
     * 商品详细
     */
    private TextView wareTipView;
    /**
     * 收货地址
     */
    private View receiveAddressContent;
    private View receiveAddressBar;
    /**
     * 姓名
     */
    private TextView userNameView;
    /**
     * 手机
     */
    private TextView userPhoneView;
    /**
     * 物流地址
     */
    private TextView logisticsAddressView;
    /**
     * 物流箭头
     */
    private ImageView logisticsArrow;

    /**
     * 商品名称
     */
    private TextView wareNameView;
    /**
     * 商品状态
     */
    private TextView wareStatusView;

    /**
     * 商品金额
     */
    private TextView totalMoneyView;
    /**
     * 优惠金额
     */
    private TextView discountMoneyView;
    /**
     * 优惠金额
     */
    private TextView reduceMoneyView;
    /**
     * 优惠金额
     */
    private TextView couponMoneyView;
    /**
     * 邮费
     */
    private TextView carriageMoneyView;
    /**
     * 实际支付
     */
    private TextView finalPayMoneyView;
    /**
     * 下单时间
     */
    private TextView orderedTimeView;
    private Button buttonOne;
    private Button buttonTwo;
    /**
     * 优惠券
     */
    private LinearLayout couponContainer;

    private int[] orderStatusTexts = {
            R.string.order_ware_cancled, R.string.order_ware_wait_pay, R.string.order_ware_payed,
            R.string.order_ware_refund, R.string.order_ware_wait_receipt, R.string.order_ware_wait_comment,
            R.string.order_ware_deal_success, R.string.order_ware_applyed_return, R.string.order_ware_returned
    };

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // When PatchProxy reports a redirect for this method, the call and its arguments go to
        // accessDispatch and the body below is skipped; each method in this class opens with the
        // same check under its own constant id.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4476, new Class[]{android.os.Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4476, new Class[]{android.os.Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        // The layout must be set before any view lookup; the request object, the button helper and
        // the inflater are created before initViews because initViews ends in showOrderDetail,
        // which uses all three.
        setContentView(R.layout.activity_health_order_detail);
        Intent intent = getIntent();
        if (null != intent) {
            orderDetail = (OrderDetail) intent.getSerializableExtra("order_detail_tag");
        }

        // Every later step reads orderDetail, so without one the screen closes before any view is
        // bound or request sent.
        if (null == orderDetail || null == intent) {
            finish();
            return;
        }

        new StringBuilder("mOrderDetail = ").append(orderDetail);

        // 请求
        orderRequest = new OrderModel(this, this);
        // 按钮事件回调接口
        buttonStatusUtils = new OrderButtonStatusInitUtils(this, this, this);
        // 布局打气筒
        inflater = LayoutInflater.from(this);

        // 初始化布局
        initViews();

        // 从服务器加载详情信息
        loadOrderDetail();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4477, new Class[0], Void.TYPE);
            return;
        }

        // 设置小标题
        setTitle(R.string.order_ware_order_detail);

        orderNumberView = (TextView) findViewById(R.id.order_number);

        wareTipView = (TextView) findViewById(R.id.order_ware_tip);
        receiveAddressContent = findViewById(R.id.recive_address_content);
        receiveAddressBar = findViewById(R.id.recive_address_bar);
        userNameView = (TextView) findViewById(R.id.tv_user_name);
        userPhoneView = (TextView) findViewById(R.id.tv_user_phone);
        logisticsAddressView = (TextView) findViewById(R.id.logistisc_address);
        // 物流
        logisticsArrow = (ImageView) findViewById(R.id.logistisc_arrow);
        // 物流事件点击事件 隐藏
        logisticsArrow.setVisibility(View.GONE);

        wareNameView = (TextView) findViewById(R.id.ware_name);
        wareStatusView = (TextView) findViewById(R.id.ware_status);

        couponContainer = (LinearLayout) findViewById(R.id.coupon_container);

        totalMoneyView = (TextView) findViewById(R.id.total_money);
        discountMoneyView = (TextView) findViewById(R.id.discount_money);
        reduceMoneyView = (TextView) findViewById(R.id.reduce_money);
        couponMoneyView = (TextView) findViewById(R.id.coupon_money);
        carriageMoneyView = (TextView) findViewById(R.id.carriage_money);
        finalPayMoneyView = (TextView) findViewById(R.id.final_pay_money);

        orderedTimeView = (TextView) findViewById(R.id.order_ware_ordered_time);

        // 多功能按钮
        buttonOne = (Button) findViewById(R.id.button_one);
        findViewById(R.id.check_logistics);
        buttonTwo = (Button) findViewById(R.id.button_two);

        // Draws the intent's copy right away so the screen has content while loadOrderDetail waits
        // for the server copy.
        showOrderDetail();
    }

    /**
     * 显示订单信息
     */
    private void showOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4478, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4478, new Class[0], Void.TYPE);
            return;
        }

        // A null order number still fills the label, with a fixed text in place of the number.
        if (null != orderDetail.getOrderNumber()) {
            orderNumberView.setText(getString(R.string.order_ware_order_number, orderDetail.getOrderNumber()));
        } else {
            orderNumberView.setText(getString(R.string.order_ware_order_number, "订单异常"));
        }
        wareTipView.setText(orderDetail.getWareInfo());
        userNameView.setText(orderDetail.getReceiver());
        userPhoneView.setText(orderDetail.getPhone());
        logisticsAddressView.setText(orderDetail.getUserAddress());
        wareNameView.setText(orderDetail.getWareName());
        // 设置商品title字体大小
        wareNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_thirteen));
        // The status label shows the contact text and, through onClick, dials the service number;
        // its size is set to match the ware name above it.
        wareStatusView.setText(R.string.contact_us);

        // 设置title字体的大小与商品名称相同
        wareStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_thirteen));

        wareStatusView.setOnClickListener(this);

        // Goods total starts at amount and is replaced by totalAmount only when that is positive,
        // e.g. amount 80 with totalAmount 100 shows 100, while totalAmount 0 shows 80; the paid
        // line further down always shows amount.
        float amount = orderDetail.getAmount();
        float totalamount = amount;

        if (orderDetail.getTotalAmount() > 0) {
            totalamount = orderDetail.getTotalAmount();
        }
        totalMoneyView.setText(getString(R.string.product_price, totalamount));

        carriageMoneyView.setText(getString(R.string.product_price, orderDetail.getFreight()));

        discountMoneyView.setText(getString(R.string.product_price_cut, orderDetail.getExchangeCharge()));

        // 积分兑换
        if (orderDetail.getExchangeScore() <= 0) {
            findViewById(R.id.pledage_layout).setVisibility(View.GONE);
            findViewById(R.id.pledage_divider).setVisibility(View.GONE);
        }
        // The exchange-score rows are only ever hidden here, so with a positive score they keep
        // the visibility they already had; the reduction rows are set to visible or gone on every
        // render.
        if (orderDetail.getDisAmountTotal() <= 0) {
            findViewById(R.id.reduce_layout).setVisibility(View.GONE);
            findViewById(R.id.reduce_divider).setVisibility(View.GONE);
        } else {
            findViewById(R.id.reduce_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.reduce_divider).setVisibility(View.VISIBLE);
            reduceMoneyView.setText(getString(R.string.product_price_cut, orderDetail.getDisAmountTotal()));
        }
        // The coupon reduction is the sum of the "reduceAmount" value parsed from each coupon JSON
        // string, e.g. 5.5 and 3.25 give 8.75, shown through DecimalMath.round with 2. A null list
        // hides the coupon rows, while an empty list or a zero sum leaves their visibility as it
        // was.
        List<String> couponJsons = orderDetail.getCouponList();
        if (couponJsons != null) {
            List<String> couponItems = new ArrayList<String>();
            float reduceAmount = 0f;
            for (String json : couponJsons) {
                reduceAmount += JsonUtils.parseFloatValue(json, "reduceAmount");
            }
            if (reduceAmount > 0f) {
                findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.coupon_divider).setVisibility(View.VISIBLE);
                couponMoneyView.setText(getString(R.string.product_price_cut, DecimalMath.round(reduceAmount, 2)));
            }
        } else {
            findViewById(R.id.coupon_layout).setVisibility(View.GONE);
            findViewById(R.id.coupon_divider).setVisibility(View.GONE);
        }

        finalPayMoneyView.setText(getString(R.string.product_price, orderDetail.getAmount()));

        orderedTimeView.setText(getString(R.string.order_ware_order_time,
                DateTimeUtils.msecToDateTime(orderDetail.getCreateTime())));

        // Address and freight rows appear only for order numbers beginning with "1", e.g. "15..."
        // shows them, while "35..." or a null number hides the address content, its bar and the
        // carriage rows.
        if (orderDetail.getOrderNumber() != null && orderDetail.getOrderNumber().startsWith("1")) {
            receiveAddressContent.setVisibility(View.VISIBLE);
            receiveAddressBar.setVisibility(View.VISIBLE);
        } else {
            receiveAddressContent.setVisibility(View.GONE);
            receiveAddressBar.setVisibility(View.GONE);
            findViewById(R.id.carriage_layout).setVisibility(View.GONE);
            findViewById(R.id.carriage_divider).setVisibility(View.GONE);
        }

        // 初始化按钮的状态及其事件, 并更新按钮状态
        buttonStatusUtils.initButton(buttonOne, null, buttonTwo, null);
        // setButtonStatusText also receives wareTipView; whatever text it leaves there is read
        // back on the next line, so this call has to come before the wrap below.
        buttonStatusUtils.setButtonStatusText(wareTipView, buttonOne, buttonTwo, orderDetail);

        // Puts that text in brackets after the ware info, e.g. info "Kit" and text "Paid" give
        // "Kit(Paid)"; null or empty info gives "(Paid)".
        String orderInfo = wareTipView.getText().toString();
        // 拼装 订单信息+状态
        orderInfo = (TextUtils.isEmpty(orderDetail.getWareInfo()) ? "" : orderDetail.getWareInfo()) + "(" + orderInfo + ")";
        wareTipView.setText(orderInfo);


        // 数据集合
        LinearLayout dataContainer = (LinearLayout) findViewById(R.id.data_containter);
        // 以信息形式加载商品数据
        addWareItems(orderDetail, dataContainer);
    }

    /**
     * 添加商品项
     *
     * @param orderDetail
     * @param dataContainer
     */
    private void addWareItems(OrderDetail orderDetail, LinearLayout dataContainer) {
        if (PatchProxy.isSupport(new Object[]{orderDetail, dataContainer}, this, changeQuickRedirect, false, 4479, new Class[]{OrderDetail.class, LinearLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetail, dataContainer}, this, changeQuickRedirect, false, 4479, new Class[]{OrderDetail.class, LinearLayout.class}, Void.TYPE);
            return;
        }

        //在从新加载数据时，清空数据；
        dataContainer.removeAllViews();

        // One row per item, up to getItemsCount, each taken from getItems() by index and cast to
        // OrderWareItem.
        for (int i = 0; i < orderDetail.getItemsCount(); i++) {
            // 加载 订单信息设置 条目
            View groupView = inflater.inflate(R.layout.order_ware_brif_indro_item, null);
            // 商品集合中得到每个商品
            OrderWareItem orderWareItem = (OrderWareItem) orderDetail.getItems().get(i);

            // The tag carries the item on the row view, so a click listener that only receives the
            // view can tell which item was tapped.
            groupView.setTag(orderWareItem);
            // 格式化到界面
            View itemView = formatViews(orderWareItem, groupView);
            dataContainer.addView(itemView);
            // 每个条目设置 点击事件
            groupView.setBackgroundResource(R.drawable.widget_grey_white_selector);
            // Each row gets its own listener built with this activity; the row's tag identifies
            // the item for it.
            groupView.setOnClickListener(new WareOrderItemClickListener(this));
        }

    }

    /**
     * 将商品信息填充到条目视图
     *
     * @param orderWareItem
     * @param groupView
     */
    private View formatViews(OrderWareItem orderWareItem, View groupView) {
        if (PatchProxy.isSupport(new Object[]{orderWareItem, groupView}, this, changeQuickRedirect, false, 4480, new Class[]{OrderWareItem.class, View.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{orderWareItem, groupView}, this, changeQuickRedirect, false, 4480, new Class[]{OrderWareItem.class, View.class}, View.class);
        }

        // 图标
        ImageView imageView = (ImageView) groupView.findViewById(R.id.ware_icon);
        // A null or empty URL skips the image load and the tag, leaving the icon as the layout has
        // it; otherwise the placeholder is the goods icon for flag 0 and the packet icon for any
        // other flag value.
        String imageURL = orderWareItem.getImageDefault();
        if (!TextUtils.isEmpty(imageURL)) {
            String url = imageURL;
            if (orderWareItem.getMedicBagFlag() == 0) {
                ImageLoaderUtils.displayRounedImageView(imageView, url, R.drawable.default_goods_icon);
            } else {
                ImageLoaderUtils.displayRounedImageView(imageView, url, R.drawable.default_packet_icon);
            }
            imageView.setTag(imageURL);
        }
        // 商品信息
        TextView wareInfoView = (TextView) groupView.findViewById(R.id.ware_information);
        wareInfoView.setText(orderWareItem.getName());

        // 私人医生
        TextView doctorServerView = (TextView) groupView.findViewById(R.id.packet_private_doctor);
        // 健康服务
        TextView healthServiceView = (TextView) groupView.findViewById(R.id.packet_optinal_service);
        // The service text may wrap onto several lines.
        healthServiceView.setSingleLine(false);

        // 价格
        TextView wareMoneyView = (TextView) groupView.findViewById(R.id.ware_price);
        wareMoneyView.setText(getString(R.string.order_money, orderWareItem.getPrice()));

        // 购买数量
        TextView buyCountView = (TextView) groupView.findViewById(R.id.buy_count);
        buyCountView.setText(getString(R.string.order_ware_amount, orderWareItem.getWareNum()));

        // 如果 包标识为专属医生
        if (orderWareItem.getMedicBagFlag() == 1) {
            // Flag 1 shows the doctor and service rows with their texts, flag 0 hides both, and
            // any other value leaves their visibility untouched.
            doctorServerView.setVisibility(View.VISIBLE);
            healthServiceView.setVisibility(View.VISIBLE);
            doctorServerView.setText(getString(R.string.order_doctor_name, orderWareItem.getDoctorName()));
            healthServiceView.setText(getString(R.string.order_doctor_server, orderWareItem.getService()));
        } else if (orderWareItem.getMedicBagFlag() == 0) {
            doctorServerView.setVisibility(View.GONE);
            healthServiceView.setVisibility(View.GONE);
        }
        // Returns the same groupView it filled, which addWareItems then adds to the container.
        return groupView;
    }


    /**
     * 从服务器加载 订单信息详情
     */
    private void loadOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4482, new Class[0], Void.TYPE);
            return;
        }

        // The dialog stays up until onSuccess or onFailure dismisses it for this request; the id
        // comes from the current orderDetail, so reloads after an action use the id of the latest
        // copy.
        showLoadingDialog();
        orderRequest.getOrderDetail(orderDetail.getId());
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4483, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4483, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // Only ware_status is registered with this listener in showOrderDetail; it dials the
        // number held in the service_phone_number string.
        switch (v.getId()) {
            case R.id.logistisc_arrow:
                showToast(R.string.tip_unhandle_click);
                break;

            case R.id.ware_status:
                CommonUtils.call(this, getResources().getString(R.string.service_phone_number));
                break;

            default:
                break;
        }
    }


    /**
     * 返回结果处理，支付或评论返回后刷新订单详情
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4484, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 4484, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Only two request codes act here; anything else is ignored.
        switch (requestCode) {
            // With RESULT_OK, only an EXTRA_ORDER_PAY_STATUS of 2 reloads the details; any other
            // status, including the -1 default when the extra is absent, does nothing.
            case 11211:
                if (resultCode == RESULT_OK) {
                    int bundle = data.getIntExtra("EXTRA_ORDER_PAY_STATUS",
                            -1);
                    switch (bundle) {
                        case 2:
                            // 刷新订单详情
                            showLoadingDialog();
                            loadOrderDetail();
                            break;
                        default:
                            break;
                    }
                }
                break;

            // 11411 is the request code handMoreComment uses to open the comment list, so
            // returning from it always reloads, whatever the result code.
            case 11411:
                //订单评论后 返回 更新订单状态
                showLoadingDialog();
                loadOrderDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 处理网络请求回调成功
     *
     * @param requestType
     * @param errCode
     * @param responseData
     * @param clientWrapper
     */
    @Override
    public void onSuccess(final RequestType requestType, final int errCode, final String responseData,
                          final HttpClientWrapper clientWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, errCode, responseData, clientWrapper}, this, changeQuickRedirect, false, 4485, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, errCode, responseData, clientWrapper}, this, changeQuickRedirect, false, 4485, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }

        // The dialog is dismissed and the request type removed for every reply before its result
        // is checked, so a rejected request still clears the loading state.
        super.onSuccess(requestType, errCode, responseData, clientWrapper);
        dismissLoadingDialog();
        // 每次请求结束时， 移除请求类型。
        orderRequest.removeRequest(requestType);
        // isRequestSuccess judges both errCode and the body; when it fails, the message taken from
        // the body is shown and orderDetail is left as it was.
        if (isRequestSuccess(errCode, responseData)) {
            // GET_ORDER_DETAIL replaces the whole orderDetail with the parsed reply and redraws
            // every view and item row from it.
            switch (requestType) {
                case GET_ORDER_DETAIL: {
                    // 获取订单详情数据
                    orderDetail = JsonUtils.parseDataObjectValue(responseData, OrderDetail.class);
                    // 更新界面显示
                    showOrderDetail();
                }
                break;
                // 删除订单后跳转到订单管理界面
                case DELETE_ORDER: {
                    // After a delete, the manage screen that opened this one is shown again and
                    // this detail closes, because this order no longer exists.
                    Intent intent = new Intent(this, WareOrderManageActivity.class);
                    // CLEAR_TOP with SINGLE_TOP removes the screens above an existing manage
                    // screen and hands it the intent instead of creating another copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                break;

                // These actions change the order on the server, so the details are fetched again
                // instead of being edited here; the fetch comes back as GET_ORDER_DETAIL.
                case CANCLE_ORDER:
                case ADD_WARE_COMMENT:
                case ORDER_APPLY_RETURN:
                case ORDER_WARE_COMFIRM:
                    // 操作成功后 更新订单状态
                    loadOrderDetail();
                    break;

                default:
                    break;
            }

        } else {
            showToast(getRequestFailedMessage(responseData));
        }

    }

    /*
     * 处理网络请求失败
     */
    @Override
    public void onFailure(final RequestType requestType, final int errCode, final String response,
                          final HttpClientWrapper clientWrapper, final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, errCode, response, clientWrapper, throwable},
                this, changeQuickRedirect, false, 4486,
                new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, errCode, response, clientWrapper, throwable},
                    this, changeQuickRedirect, false, 4486,
                    new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class},
                    Void.TYPE);
            return;
        }

        // Cleanup matches onSuccess, so a failed request also closes the loading dialog and frees
        // its RequestType before the message is chosen.
        super.onFailure(requestType, errCode, response, clientWrapper, throwable);
        dismissLoadingDialog();
        // 每次请求结束时， 移除请求类型。
        orderRequest.removeRequest(requestType);

        // Each action type gets its own failure message; GET_ORDER_DETAIL and any other unlisted
        // type fall to default and show the general request error.
        switch (requestType) {
            case CANCLE_ORDER:
                showToast(getString(R.string.order_ware_cancle_fail));
                break;
            case ADD_WARE_COMMENT:
                showToast(getString(R.string.order_ware_comment_fail));
                break;
            case ORDER_APPLY_RETURN:
                showToast(R.string.order_ware_applay_return_fail);
                break;

            case DELETE_ORDER:
                showToast(getString(R.string.order_ware_delete_fail));
                break;
            case ORDER_WARE_COMFIRM:
                showToast(R.string.order_ware_receipt_fail);
                break;

            case GET_ORDER_LIST:
                // 刷新 订单列表失败
                showToast(getString(R.string.order_get_list_fail));
                break;

            default:
                showToast(R.string.request_error);
                break;
        }
    }

    /*
     * 处理按钮事件
     */
    @Override
    public void handleButtonClick(ButtonIndex index, Object userInfo) {
        if (PatchProxy.isSupport(new Object[]{index, userInfo}, this, changeQuickRedirect, false, 4487, new Class[]{ButtonIndex.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, userInfo}, this, changeQuickRedirect, false, 4487, new Class[]{ButtonIndex.class, Object.class}, Void.TYPE);
            return;
        }

        // The helper is given the current orderDetail rather than userInfo, so a tap acts on the
        // most recently loaded copy of the order.
        OrderDetail detail = orderDetail;
        if (PatchProxy.isSupport(new Object[]{index, detail}, this, changeQuickRedirect, false, 4488, new Class[]{ButtonIndex.class, OrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{index, detail}, this, changeQuickRedirect, false, 4488, new Class[]{ButtonIndex.class, OrderDetail.class}, Void.TYPE);
            return;
        }

        buttonStatusUtils.handleCallbackEvent(index, detail);
    }

    /*
     * 处理订单事件
     */
    @Override
    public void handleOrderClick(int orderId, OrderEvent event) {
        if (PatchProxy.isSupport(new Object[]{orderId, event}, this, changeQuickRedirect, false, 4489, new Class[]{int.class, OrderEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, event}, this, changeQuickRedirect, false, 4489, new Class[]{int.class, OrderEvent.class}, Void.TYPE);
            return;
        }

        // The loading dialog is shown before the request is sent, and the reply returns through
        // onSuccess or onFailure under the matching RequestType; cancel and delete pass the id as
        // a string, confirm and return pass it as an int.
        showLoadingDialog();
        switch (event) {
            case ORDER_EVENT_CANCLE:
                orderRequest.cancleOrder(String.valueOf(orderId));
                break;

            case ORDER_EVENT_DELETE:
                orderRequest.deleteOrder(String.valueOf(orderId));
                break;

            case ORDER_EVENT_CONFIRM:
                orderRequest.confirmOrder(orderId);
                break;
            case ORDER_EVENT_APPLAY_RETURN:
                //订单 申请退货
                orderRequest.applyReturn(orderId);
                break;
            default:
                break;
        }
    }

    @Override
    public void handOneComment(int orderId, int wareId, int starLeve, String message, int isAnonymous) {
        if (PatchProxy.isSupport(new Object[]{orderId, wareId, starLeve, message, isAnonymous}, this, changeQuickRedirect, false, 4490, new Class[]{int.class, int.class, int.class, String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, wareId, starLeve, message, isAnonymous}, this, changeQuickRedirect, false, 4490, new Class[]{int.class, int.class, int.class, String.class, int.class}, Void.TYPE);
            return;
        }

        // A successful comment returns as ADD_WARE_COMMENT, which reloads the details so the
        // order's state reflects it.
        showLoadingDialog();
        orderRequest.addOrderComment(orderId, wareId, starLeve, message, isAnonymous);
    }

    @Override
    public void handMoreComment(OrderDetail orderDetail) {
        if (PatchProxy.isSupport(new Object[]{orderDetail}, this, changeQuickRedirect, false, 4491, new Class[]{OrderDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderDetail}, this, changeQuickRedirect, false, 4491, new Class[]{OrderDetail.class}, Void.TYPE);
            return;
        }

        // Opens the comment list for the whole order; when it returns, onActivityResult sees 11411
        // and reloads the details.
        Intent intent = new Intent(this, WareOrderWareCommentList.class);
        intent.putExtra("action_order_ware_comment_tag", orderDetail);
        startActivityForResult(intent, 11411);
    }

    /**
     * Read by the PatchProxy check at the start of each method to decide whether that method's
     * call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
