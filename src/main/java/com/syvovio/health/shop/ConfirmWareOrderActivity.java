/*
 * Runs the order confirmation screen for a map of wares passed in the intent. It lists the wares,
 * loads the user's addresses and asks the server to price the order, then shows totals,
 * reductions, freight, a score (credit) exchange and usable coupons. Server replies arrive in
 * onSuccess or onFailure; results from the address, coupon and payment screens arrive in
 * onActivityResult, and both paths write the shared fields orderConfirmData, couponList,
 * selectedCoupons and receiverAddress. After that, updateOrderView redraws the screen. Buying
 * creates the order, then either pays a zero amount at once or opens the payment screen. Every
 * method first asks PatchProxy.isSupport with its own index; when that is true, the call goes to
 * PatchProxy.accessDispatch and the body here is skipped.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MyCouponActivity;
import com.syvovio.health.R;
import com.syvovio.health.address.Address;
import com.syvovio.health.address.AddressListActivity;
import com.syvovio.health.address.AddressModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.CouponData;
import com.syvovio.health.db.domain.OrderConfirmData;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.db.domain.OrderWare;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderModel;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 确认订单页面
 */
public class ConfirmWareOrderActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CouponListManager.CouponDeleteListener {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class, together with
     * the index that identifies the calling method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected ShopModel shopModel;
    protected OrderDetail orderDetail;
    protected OrderConfirmData orderConfirmData;
    protected CouponListManager couponSelectView;
    protected View scoreLayout;
    /**
     * Coupons picked in the coupon screen; null until a pick is returned, which makes
     * listCouponToString send an empty coupon string.
     */
    protected List<CouponData> selectedCoupons;
    protected CheckBox scoreCheckBox;
    /**
     * Set in onCreate and sent with createWareOrder so the server knows the order came from the
     * shopping cart.
     */
    private boolean fromShoppingCart;
    private RelativeLayout couponLayout;
    private LinearLayout wareListLayout, couponContainer;
    private String wareJson, couponStateText, couponCountText;
    private TextView couponStateView, couponCountView;
    /**
     * Both are rebuilt from zero by updateReduceAndFreightMoneyView; couponReduceAmount is then
     * read by updateCouponView, so that method must run after the money update.
     */
    private float totalReduceAmount, couponReduceAmount;
    private AddressModel addressModel;
    private Address receiverAddress;
    /**
     * Keyed by ware detail, so the same ware id can appear under several keys, each with its own
     * quantity and result price; displayWareItem merges them by id and price.
     */
    private HashMap<WareDetail, OrderWare> wareMap;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell apart the
     * payment, address and coupon results.
     */
    private final int requestPayCode = 1000, requestAddressCode = 1001, requestCouponCode = 1002;
    /**
     * Usable coupons from the latest confirmation reply; it is cleared and refilled on each reply
     * and handed to the coupon picker.
     */
    protected List<CouponData> couponList = new ArrayList<CouponData>();
    private OrderModel paymentHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup runs only when no patch redirect is reported for this method.
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4265, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_confirm_ware_order);
            setTitle(R.string.confirm_ware_order);
            couponStateText = getString(R.string.coupon_no_data);
            paymentHelper = new OrderModel(this, this);
            // Without a non-empty ware map there is nothing to confirm, so the page closes before
            // any view or request is set up.
            if (readInitData()) {
                // Compares class names, so only a start from ShoppingCartActivity itself counts as
                // coming from the cart.
                fromShoppingCart = ShoppingCartActivity.class.getName().equals(getSourceActivity().getName());
                shopModel = new ShopModel(this);
                shopModel.setHttpListener(this);
                // Both hooks are public and can be overridden; when no address is needed, the
                // receiver rows are hidden and no address request is made.
                if (needReceiverAddress()) {
                    addressModel = new AddressModel(this);
                    addressModel.setHttpListener(this);
                    addressModel.get(Cache.getInstance().getUserId());
                } else {
                    findViewById(R.id.set_receiver_layout).setVisibility(View.GONE);
                    findViewById(R.id.set_receiver_divider).setVisibility(View.GONE);
                }
                if (needConfirmScoreConvert()) {
                    // An empty discount string asks for a price with no coupons, the same value
                    // listCouponToString gives for no selection.
                    confirmWareOrder(getWareJson(), "");
                }
                // The confirmation request above is only sent here, and its reply is handled later
                // in onSuccess; the views that the update methods use are looked up in
                // initViewData.
                initViewData();
            } else {
                finish();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4265, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    /**
     * Sends the pricing request with the ware JSON and a comma-joined coupon id string. The
     * loading dialog stays up until onSuccess or onFailure dismisses it.
     */
    public void confirmWareOrder(String wareJsonArray, String discountCoupon) {
        if (!PatchProxy.isSupport(new Object[]{wareJsonArray, discountCoupon}, this, changeQuickRedirect, false, 4266, new Class[]{String.class, String.class}, Void.TYPE)) {
            showLoadingDialog(R.string.str_loading_data, false);
            shopModel.createWareOrderConfirm(wareJsonArray, discountCoupon);
        } else {
            PatchProxy.accessDispatch(new Object[]{wareJsonArray, discountCoupon}, this, changeQuickRedirect, false, 4266, new Class[]{String.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Reads the ware map from the intent with an unchecked cast. It returns false for a missing or
     * empty map, and onCreate then finishes the page.
     */
    public boolean readInitData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4267, new Class[0], Boolean.TYPE)) {
            wareMap = (HashMap<WareDetail, OrderWare>) getIntent().getSerializableExtra("EXTRA_WARE_LIST");
            return (wareMap != null && wareMap.size() > 0);
        } else {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4267, new Class[0], Boolean.TYPE);
        }
    }

    public boolean needConfirmScoreConvert() {
        return true;
    }

    public boolean needReceiverAddress() {
        return true;
    }

    /**
     * Adds one row for each distinct pair of ware id and result price, with the quantities of all
     * matching entries added together. The first pass counts quantities and the second pass draws
     * the rows.
     */
    public void displayWareItem() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4268, new Class[0], Void.TYPE)) {
            SparseArray<HashMap<Float, Integer>> waresPrice = null;
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4277, new Class[0], SparseArray.class)) {
                waresPrice = new SparseArray<HashMap<Float, Integer>>();
                // First pass: builds a map from ware id to price to total quantity over every map
                // entry.
                for (WareDetail ware : wareMap.keySet()) {
                    OrderWare orderWare = wareMap.get(ware);
                    HashMap<Float, Integer> thisWares = waresPrice.get(ware.getId());
                    if (thisWares == null) {
                        thisWares = new HashMap<>();
                        waresPrice.put(ware.getId(), thisWares);
                    }
                    Float price = orderWare.getResultPrice();
                    Integer priceCount = thisWares.get(price);
                    // Adds the quantities together. For example, two entries for ware 7 at 10.0
                    // with quantities 1 and 2 give {7: {10.0: 3}}, while a third entry for ware 7
                    // at 12.0 gets its own count.
                    priceCount = (priceCount == null) ? orderWare.getWareNum() : (priceCount + orderWare.getWareNum());
                    thisWares.put(price, priceCount);
                }
            } else {
                waresPrice = (SparseArray<HashMap<Float, Integer>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4277, new Class[0], SparseArray.class);
            }
            for (WareDetail ware : wareMap.keySet()) {
                OrderWare orderWare = wareMap.get(ware);
                // Second pass: an entry whose id or price group was already drawn finds nothing
                // left here and is skipped.
                HashMap<Float, Integer> thisWares = waresPrice.get(ware.getId());
                if (thisWares == null) {
                    continue;
                }
                Integer priceCount = thisWares.get(orderWare.getResultPrice());
                if (priceCount == null || priceCount <= 0) {
                    continue;
                }
                // Removing the price group after drawing it makes sure that the other map entries
                // merged into it do not draw the same row again. With the example above, the
                // second 10.0 entry for ware 7 is skipped.
                thisWares.remove(orderWare.getResultPrice());
                if (thisWares.size() == 0) {
                    waresPrice.remove(ware.getId());
                }
                int resDrawableId;
                String privateDoctor = null, optionalServices = null;
                // A positive doctor id marks a packet, which gets the packet default icon and the
                // doctor and service lines.
                boolean isPacket = orderWare.getDoctorId() > 0;
                if (isPacket) {
                    resDrawableId = R.drawable.default_packet_icon;
                    HashMap<String, Integer> doctorItem = orderWare.getSpecArray();
                    for (String name : doctorItem.keySet()) {
                        // A spec value of 1 names the private doctor, and any other value names an
                        // optional service. When several names qualify, the one that HashMap
                        // iteration reaches last is shown.
                        if ((doctorItem.get(name) == 1)) {
                            privateDoctor = getString(R.string.order_doctor_name, name);
                        } else {
                            optionalServices = getString(R.string.order_doctor_server, name);
                        }
                    }
                    // The spec map is cleared on the order ware after its names have been read.
                    orderWare.setSpecArray(null);
                } else {
                    resDrawableId = R.drawable.default_goods_icon;
                }
                addWareItemView(ware.getName(), orderWare.getResultPrice(), priceCount, privateDoctor, optionalServices, ware.getImageDefault(), resDrawableId);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4268, new Class[0], Void.TYPE);
        }
    }

    /**
     * Inflates one ware row, fills in name, price, quantity and icon, hides a doctor or service
     * line whose text is null or empty, and appends the row and a divider to wareListLayout.
     */
    public final void addWareItemView(String wareName, float wareMoney, int buyCount, String privateDoctor, String optionalServices, String wareImageUrl, int defaultRes) {
        if (!PatchProxy.isSupport(new Object[]{wareName, new Float(wareMoney), new Integer(buyCount), privateDoctor, optionalServices, wareImageUrl, new Integer(defaultRes)}, this, changeQuickRedirect, false, 4269, new Class[]{String.class, float.class, int.class, String.class, String.class, String.class, int.class}, Void.TYPE)) {
            View wareItem = getLayoutInflater().inflate(R.layout.order_ware_brif_indro_item, null);
            setChildText(wareItem, R.id.ware_information, wareName);
            setChildText(wareItem, R.id.ware_price, getString(R.string.order_money, wareMoney));
            setChildText(wareItem, R.id.buy_count, getString(R.string.order_ware_amount, buyCount));
            TextView doctorTv = (TextView) wareItem.findViewById(R.id.packet_private_doctor);
            TextView servicesTv = (TextView) wareItem.findViewById(R.id.packet_optinal_service);
            ImageLoaderUtils.displayRounedImageView((ImageView) wareItem.findViewById(R.id.ware_icon), wareImageUrl, defaultRes);
            if (TextUtils.isEmpty(privateDoctor)) {
                doctorTv.setVisibility(View.GONE);
            } else {
                doctorTv.setText(privateDoctor);
            }

            if (TextUtils.isEmpty(optionalServices)) {
                servicesTv.setVisibility(View.GONE);
            } else {
                servicesTv.setText(optionalServices);
            }
            wareListLayout.addView(wareItem);
            // The divider is one pixel high and as wide as the list.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            wareListLayout.addView(getLayoutInflater().inflate(R.layout.default_divider_line, null), lineParams);
        } else {
            PatchProxy.accessDispatch(new Object[]{wareName, new Float(wareMoney), new Integer(buyCount), privateDoctor, optionalServices, wareImageUrl, new Integer(defaultRes)}, this, changeQuickRedirect, false, 4269, new Class[]{String.class, float.class, int.class, String.class, String.class, String.class, int.class}, Void.TYPE);
        }
    }

    /**
     * Looks up the views, draws the ware rows and the first totals. Every update method relies on
     * the fields set here, so this must run before any of them.
     */
    protected void initViewData() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4270, new Class[0], Void.TYPE)) {
            wareListLayout = (LinearLayout) findViewById(R.id.ware_list_layout);
            scoreLayout = findViewById(R.id.select_score_layout);
            scoreCheckBox = (CheckBox) findViewById(R.id.check_status);
            scoreCheckBox.setOnCheckedChangeListener(this);
            couponLayout = (RelativeLayout) findViewById(R.id.select_ticket_layout);
            couponContainer = (LinearLayout) findViewById(R.id.coupon_selected_container);
            couponStateView = (TextView) findViewById(R.id.coupon_state);
            couponCountView = (TextView) findViewById(R.id.coupon_count);
            // Gives the coupon manager this activity as its delete listener, so removing a chip
            // calls onCouponDelete.
            couponSelectView = new CouponListManager(this, this, couponContainer);
            showCouponLayout(couponList != null && couponList.size() > 0);
            displayWareItem();
            updateMoneyView();
            updateScoreView();
            updateOrderView(couponList);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4270, new Class[0], Void.TYPE);
        }
    }

    /**
     * Sets the coupon row to visible.
     */
    private void showCouponLayout(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4272, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4272, new Class[]{boolean.class}, Void.TYPE);
        } else {
            couponLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the payable and total amounts, or 0 for both before any confirmation reply. The
     * reduction and freight figures are recomputed first so that totalReduceAmount is current.
     */
    private void updateMoneyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4273, new Class[0], Void.TYPE)) {
            if (orderConfirmData != null) {
                updateReduceAndFreightMoneyView();
                // With score, a coupon discount or a freight coupon in use, the server's payable
                // amount is shown. Otherwise the amount is computed here from the total, the
                // freight and the reductions.
                if (scoreCheckBox.isChecked() || couponSelectView.getTotalDiscount() > 0 || orderConfirmData.isUseFrightCoupon()) {
                    // After a reply with a score exchange, amount holds the price with the score
                    // and amountUnuseScore the price without it. A value of zero or below is shown
                    // as 0.
                    String resultMoney = scoreCheckBox.isChecked() ? (orderConfirmData.getAmount() > 0 ? DecimalMath.round(orderConfirmData.getAmount(), 2) + "" : "0")
                            : orderConfirmData.getAmountUnuseScore() > 0 ? DecimalMath.round(orderConfirmData.getAmountUnuseScore(), 2) + "" : "0";
                    setViewText(R.id.result_money, getString(R.string.order_money, DecimalMath.backFloatOrInt(resultMoney)));
                } else {
                    // For example, a total of 100 with freight 10 and promotions worth 15 shows
                    // 95.
                    String resultMoney = DecimalMath.round(orderConfirmData.getAmountTotal() + orderConfirmData.getFreight() - totalReduceAmount, 2) + "";
                    setViewText(R.id.result_money, getString(R.string.order_money, DecimalMath.backFloatOrInt(resultMoney)));
                }
                setViewText(R.id.total_money, getString(R.string.order_money, DecimalMath.round(orderConfirmData.getAmountTotal(), 2)));
            } else {
                setViewText(R.id.result_money, getString(R.string.order_money, 0));
                setViewText(R.id.total_money, getString(R.string.order_money, 0));
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4273, new Class[0], Void.TYPE);
        }
    }

    /**
     * Sums every reduction that applies and shows or hides the reduction and freight rows. Coupon
     * and freight-coupon discounts also go into couponReduceAmount for the coupon row.
     */
    public void updateReduceAndFreightMoneyView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4274, new Class[0], Void.TYPE)) {
            // Reset on each call so that repeated refreshes, such as each score toggle, do not add
            // the same discounts twice.
            totalReduceAmount = 0;
            couponReduceAmount = 0;
            if (orderConfirmData != null) {
                if (orderConfirmData.getPromotions() != null && orderConfirmData.getPromotions().size() > 0) {
                    for (int i = 0; i < orderConfirmData.getPromotions().size(); i++) {
                        // For example, promotions of 5 and 3, a checked score worth 2 and a coupon
                        // discount of 10 give a total reduction of 20 and a coupon reduction of
                        // 10.
                        totalReduceAmount += ((SalePromotion) orderConfirmData.getPromotions().get(i)).getDisAmount();
                    }
                }
                if (scoreCheckBox.isChecked()) {
                    totalReduceAmount += orderConfirmData.getExchangeCharge();
                }
                // The coupon discount counts only when the picked coupons have a discount and the
                // server also reports one.
                if (couponSelectView.getTotalDiscount() > 0 && orderConfirmData.getDisCouponAmount() > 0) {
                    totalReduceAmount += orderConfirmData.getDisCouponAmount();
                    couponReduceAmount += orderConfirmData.getDisCouponAmount();
                }
                if (orderConfirmData.isUseFrightCoupon() && orderConfirmData.getDisFreightAmount() > 0) {
                    totalReduceAmount += orderConfirmData.getDisFreightAmount();
                    couponReduceAmount += orderConfirmData.getDisFreightAmount();
                }

                if (totalReduceAmount > 0) {
                    findViewById(R.id.reduce_container).setVisibility(View.VISIBLE);
                    setViewText(R.id.reduce_money, getString(R.string.reduce_money, DecimalMath.round(totalReduceAmount, 2)));
                } else {
                    findViewById(R.id.reduce_container).setVisibility(View.GONE);
                }

                if (orderConfirmData.getFreight() > 0) {
                    findViewById(R.id.carriage_container).setVisibility(View.VISIBLE);
                    setViewText(R.id.carriage_money, getString(R.string.carriage_money, DecimalMath.round(orderConfirmData.getFreight(), 2)));
                } else {
                    findViewById(R.id.carriage_container).setVisibility(View.GONE);
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4274, new Class[0], Void.TYPE);
        }
    }

    /**
     * Shows the score row for a positive exchange score, with the score and the amount it saves. A
     * score of -1 greys out and disables the box. With no data or a score of 0, the row is hidden.
     */
    private void updateScoreView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4275, new Class[0], Void.TYPE)) {
            scoreLayout.setVisibility(View.VISIBLE);
            // Negative scores other than -1 leave the row visible with its text unchanged.
            if (orderConfirmData != null && orderConfirmData.getExchangeScore() != 0) {
                if (orderConfirmData.getExchangeScore() > 0) {
                    scoreCheckBox.setText(getString(R.string.str_credit_convert_price, orderConfirmData.getExchangeScore(), DecimalMath.round(orderConfirmData.getExchangeCharge(), 2)));
                } else if (orderConfirmData.getExchangeScore() == -1) {
                    scoreCheckBox.setEnabled(false);
                    scoreCheckBox.setTextColor(getResources().getColor(R.color.text_color_grey));
                    scoreCheckBox.setText(getString(R.string.str_credit_not_enough));
                }
            } else {
                scoreLayout.setVisibility(View.GONE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4275, new Class[0], Void.TYPE);
        }
    }

    /**
     * Redraws everything that depends on the confirmation data. Money must come before coupons
     * because updateCouponView reads couponReduceAmount.
     */
    public void updateOrderView(List<CouponData> couponDataList) {
        if (!PatchProxy.isSupport(new Object[]{couponDataList}, this, changeQuickRedirect, false, 4276, new Class[]{List.class}, Void.TYPE)) {
            showCouponLayout(couponDataList != null && couponDataList.size() > 0);
            updateMoneyView();
            updateScoreView();
            updateCouponView();
        } else {
            PatchProxy.accessDispatch(new Object[]{couponDataList}, this, changeQuickRedirect, false, 4276, new Class[]{List.class}, Void.TYPE);
        }
    }

    /**
     * Shows how many coupons can be used and either the coupon saving or a not-selected note. With
     * no usable coupons, the count is blank and the no-data text is shown.
     */
    private void updateCouponView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4271, new Class[0], Void.TYPE)) {
            if (couponList != null && couponList.size() > 0) {
                couponCountText = getString(R.string.coupon_can_use_count, couponList.size());
                if (couponReduceAmount > 0) {
                    couponStateText = getString(R.string.reduce_money, DecimalMath.round(couponReduceAmount, 2));
                } else {
                    couponStateText = getString(R.string.coupon_no_selected);
                }
            } else {
                couponCountText = "";
                couponStateText = getString(R.string.coupon_no_data);
            }
            couponStateView.setText(couponStateText);
            couponCountView.setText(couponCountText);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4271, new Class[0], Void.TYPE);
        }
    }

    /**
     * Creates the order with the address, wares, cart flag, score choice as 1 or 0 and the picked
     * coupon ids. No request is sent while there is no receiver address.
     */
    public void buyGoods() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4278, new Class[0], Void.TYPE)) {
            if (receiverAddress == null) {
                showToast(R.string.no_receive_address_error);
            } else {
                showLoadingDialog(R.string.order_create_ongoing);
                boolean useCredit = scoreCheckBox.isChecked();
                shopModel.createWareOrder(receiverAddress, getWareJson(), fromShoppingCart, useCredit ? 1 : 0, listCouponToString(selectedCoupons));
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4278, new Class[0], Void.TYPE);
        }
    }

    /**
     * Builds the ware JSON from the map values the first time it is needed and returns the cached
     * string after that.
     */
    private String getWareJson() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4279, new Class[0], String.class)) {
            if (TextUtils.isEmpty(wareJson) && wareMap != null) {
                List<OrderWare> wares = new ArrayList<OrderWare>();
                for (WareDetail ware : wareMap.keySet()) {
                    wares.add(wareMap.get(ware));
                }
                wareJson = OrderWare.orderWareListToJson(wares);
            }
            new StringBuilder("list :").append(wareJson);
            return wareJson;
        } else {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4279, new Class[0], String.class);
        }
    }

    private void setChildText(View parent, int id, String text) {
        if (!PatchProxy.isSupport(new Object[]{parent, new Integer(id), text}, this, changeQuickRedirect, false, 4281, new Class[]{View.class, int.class, String.class}, Void.TYPE)) {
            ((TextView) parent.findViewById(id)).setText(text);
        } else {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(id), text}, this, changeQuickRedirect, false, 4281, new Class[]{View.class, int.class, String.class}, Void.TYPE);
        }
    }

    public void setViewText(int id, String text) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(id), text}, this, changeQuickRedirect, false, 4282, new Class[]{int.class, String.class}, Void.TYPE)) {
            ((TextView) findViewById(id)).setText(text);
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), text}, this, changeQuickRedirect, false, 4282, new Class[]{int.class, String.class}, Void.TYPE);
        }
    }

    /**
     * Every reply first drops its request from both models and closes the loading dialog. A reply
     * that isRequestSuccess rejects shows the server's message instead of being handled.
     */
    @Override
    public void onSuccess(RequestType type, int statusCode, String response, HttpClientWrapper wrapper) {
        if (!PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, wrapper}, this, changeQuickRedirect, false, 4283, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            super.onSuccess(type, statusCode, response, wrapper);
            shopModel.removeRequest(type);
            if (addressModel != null) {
                addressModel.removeRequest(type);
            }
            dismissLoadingDialog();
            if (isRequestSuccess(statusCode, response)) {
                switch (type) {
                    case ADDRESS_LIST_GET:
                        Address address = null;
                        addressModel.parseAddressList(response);
                        if (addressModel.getAddressList() != null) {
                            // The receiver already shown is kept, as the list now has it (it may
                            // have been edited there). Else the default address is preferred. If
                            // none is marked default, the first address is used. An empty list
                            // leaves the receiver null.
                            for (Address item : addressModel.getAddressList()) {
                                if (receiverAddress != null && item.getId() == receiverAddress.getId()) {
                                    address = item;
                                    break;
                                }
                                if (item.isDefault() && address == null) {
                                    address = item;
                                }
                            }
                            if (address == null && addressModel.getAddressList().size() > 0) {
                                address = addressModel.getAddressList().get(0);
                            }
                            receiverAddress = address;
                            refreshReceiverView();
                        }
                        break;
                    case CREATE_WARE_ORDER_CONFIRM:
                        // Reads the priced order from the reply's data object.
                        orderConfirmData = JsonUtils.parseDataObjectValue(response, OrderConfirmData.class);
                        if (orderConfirmData.getScoreExchange() != null) {
                            orderConfirmData.setExchangeScore(orderConfirmData.getScoreExchange().getExchangeScore());
                            orderConfirmData.setExchangeCharge(orderConfirmData.getScoreExchange().getExchangeCharge());
                            // The order matters: the price without score is saved before amount is
                            // overwritten with the score price. For example, amount 100 and a
                            // score amount of 90 leave amountUnuseScore 100 and amount 90.
                            orderConfirmData.setAmountUnuseScore(orderConfirmData.getAmount());
                            orderConfirmData.setAmount(orderConfirmData.getScoreExchange().getAmount());
                        }
                        // Clearing before the refill keeps coupons from piling up when the order
                        // is priced again after a coupon change.
                        couponList.clear();
                        // The usable coupons come from data.couponList in the same reply.
                        String couponListData = JsonUtils.parseStringValue(response, "data");
                        couponListData = JsonUtils.parseStringValue(couponListData, "couponList");
                        couponList.addAll(JsonUtils.toList(couponListData, CouponData.class));
                        new StringBuilder("couponList :").append(couponList);
                        updateOrderView(couponList);
                        break;
                    case CREATE_WARE_ORDER:
                        orderCreateSuccess(response);
                        break;
                    // Reply to the zero-amount payment started in checkDirectlyPay; it counts as a
                    // paid order.
                    case PAY_ORDER_ZERO:
                        showToast(R.string.order_pay_success);
                        onPayDone(true);
                        break;
                }
            } else {
                showToast(JsonUtils.parseMessageValue(response));
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, wrapper}, this, changeQuickRedirect, false, 4283, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
        }
    }

    /**
     * A failed pricing request closes the page because no totals can be shown. A failed order
     * creation shows an error, and other failures only close the dialog.
     */
    @Override
    public void onFailure(RequestType type, int statusCode, String response, HttpClientWrapper wrapper, Throwable throwable) {
        if (!PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, wrapper, throwable}, this, changeQuickRedirect, false, 4284, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            super.onFailure(type, statusCode, response, wrapper, throwable);
            shopModel.removeRequest(type);
            if (addressModel != null) {
                addressModel.removeRequest(type);
            }
            dismissLoadingDialog();
            switch (type) {
                case CREATE_WARE_ORDER_CONFIRM:
                    showToast(R.string.order_confirm_failed);
                    finish();
                    break;
                case CREATE_WARE_ORDER:
                    orderCreateFailed(statusCode);
                    break;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, wrapper, throwable}, this, changeQuickRedirect, false, 4284, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        }
    }

    /**
     * Status 9999 shows the create-order-failed message; any other status shows the generic
     * request error.
     */
    public final void orderCreateFailed(int statusCode) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 4285, new Class[]{int.class}, Void.TYPE)) {
            if (statusCode == 9999) {
                showToast(R.string.create_order_failed);
            } else {
                showToast(R.string.request_error);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 4285, new Class[]{int.class}, Void.TYPE);
        }
    }

    /**
     * Keeps the created order in orderDetail, which onPayDone later reads for its id.
     */
    public final void orderCreateSuccess(String response) {
        if (!PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 4286, new Class[]{String.class}, Void.TYPE)) {
            orderDetail = JsonUtils.parseDataObjectValue(response, OrderDetail.class);
            checkDirectlyPay();
        } else {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 4286, new Class[]{String.class}, Void.TYPE);
        }
    }

    /**
     * An order whose amount is zero or less is paid through paymentHelper without the payment
     * screen, and its reply comes back as PAY_ORDER_ZERO. Otherwise the payment screen opens with
     * the order id, and its result comes back under requestPayCode.
     */
    private void checkDirectlyPay() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4280, new Class[0], Void.TYPE)) {
            if (orderDetail.getAmount() <= 0) {
                showLoadingDialog(R.string.order_create_ongoing, false);
                paymentHelper.paymentOrder0(orderDetail.getId());
            } else {
                Intent intent = new Intent(this, OrderPayActivity.class);
                intent.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
                startActivityForResult(intent, requestPayCode);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4280, new Class[0], Void.TYPE);
        }
    }

    /**
     * Routes the buy button, both receiver rows and the coupon row. Ids not listed here are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (!PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4287, new Class[]{View.class}, Void.TYPE)) {
            switch (v.getId()) {
                case R.id.buy:
                    buyGoods();
                    break;
                case R.id.set_receiver_layout:
                case R.id.receiver_layout:
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4295, new Class[0], Void.TYPE)) {
                        startActivityForResult(new Intent(this, AddressListActivity.class), requestAddressCode);
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4295, new Class[0], Void.TYPE);
                    }
                    break;
                case R.id.select_ticket_layout:
                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4294, new Class[0], Void.TYPE)) {
                        // The picker is opened only when the last reply listed usable coupons, and
                        // that list is passed along as a Serializable extra.
                        if (couponList != null && couponList.size() > 0) {
                            Intent intent = new Intent(this, MyCouponActivity.class);
                            intent.putExtra("tag_coupon_show_tab", false);
                            intent.putExtra("tag_coupon_select_type", 0);
                            intent.putExtra("tag_coupon_pick_mode", 1);
                            intent.putExtra("tag_coupon_can_use_data", (Serializable) couponList);
                            intent.putExtra(MyCouponActivity.extraPortKey, 1001);
                            startActivityForResult(intent, requestCouponCode);
                        } else {
                            showToast(R.string.no_coupon_can_use);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4294, new Class[0], Void.TYPE);
                    }
                    break;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4287, new Class[]{View.class}, Void.TYPE);
        }
    }

    /**
     * Closes this page when any screen sends WARE_PAY_DONE, including this one through onPayDone.
     */
    @Override
    public void onEvent(SystemEventType eventType) {
        if (!PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 4288, new Class[]{SystemEventType.class}, Void.TYPE)) {
            if (eventType == SystemEventType.WARE_PAY_DONE) {
                finish();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 4288, new Class[]{SystemEventType.class}, Void.TYPE);
        }
    }

    /**
     * Each request code gets its own result handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4289, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            // Cancelled results leave the coupons and payment state as they were. Back from the
            // address list without a pick reloads the addresses, which may have been edited or
            // deleted there.
            if (resultCode != RESULT_OK) {
                if (requestCode == requestAddressCode && addressModel != null) {
                    addressModel.get(Cache.getInstance().getUserId());
                }
                return;
            }
            switch (requestCode) {
                case requestAddressCode:
                    // The picked address replaces the receiver and is shown at once.
                    receiverAddress = (Address) data.getSerializableExtra("key_address");
                    refreshReceiverView();
                    break;
                case requestPayCode:
                    boolean isSuccess = false;
                    dismissLoadingDialog();
                    // Only a pay status of 2 counts as success. A missing extra defaults to -1 and
                    // counts as failure.
                    switch (data.getIntExtra("EXTRA_ORDER_PAY_STATUS", -1)) {
                        case 2:
                            isSuccess = true;
                            break;
                    }
                    onPayDone(isSuccess);
                    break;
                case requestCouponCode:
                    // The picked coupons become the selection, the order is priced again with
                    // them, and the coupon manager shows the same list.
                    List<CouponData> data1 = (List<CouponData>) data.getSerializableExtra("tag_coupon_picked_data");
                    selectedCoupons = data1;
                    confirmWithCoupons(data1);
                    couponSelectView.setCouponData(data1);
                    break;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 4289, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
        }
    }

    /**
     * Joins coupon ids with commas; for example, ids 3 and 8 give "3,8," and then "3,8". A null or
     * empty list gives an empty string.
     */
    public String listCouponToString(List<CouponData> couponDataList) {
        String result = null;
        if (!PatchProxy.isSupport(new Object[]{couponDataList}, this, changeQuickRedirect, false, 4290, new Class[]{List.class}, String.class)) {
            if (couponDataList == null) {
                result = "";
            } else {
                result = "";
                for (CouponData item : couponDataList) {
                    result += item.getId() + ",";
                }
                // Only a comma after the first character is stripped, which removes the trailing
                // comma left by the loop.
                if (result.lastIndexOf(',') > 0) {
                    result = result.substring(0, result.lastIndexOf(','));
                }
            }
        } else {
            result = (String) PatchProxy.accessDispatch(new Object[]{couponDataList}, this, changeQuickRedirect, false, 4290, new Class[]{List.class}, String.class);
        }
        return result;
    }

    /**
     * Prices the order again with the given coupons; the reply refreshes the amounts and the
     * coupon list.
     */
    private void confirmWithCoupons(List<CouponData> selectedList) {
        if (!PatchProxy.isSupport(new Object[]{selectedList}, this, changeQuickRedirect, false, 4291, new Class[]{List.class}, Void.TYPE)) {
            confirmWareOrder(getWareJson(), listCouponToString(selectedList));
        } else {
            PatchProxy.accessDispatch(new Object[]{selectedList}, this, changeQuickRedirect, false, 4291, new Class[]{List.class}, Void.TYPE);
        }
    }

    /**
     * On success, opens the pay result page for orderDetail. In either case, sends WARE_PAY_DONE
     * and closes this page, so orderDetail must already be set.
     */
    public void onPayDone(boolean isSuccess) {
        if (!PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4292, new Class[]{boolean.class}, Void.TYPE)) {
            if (isSuccess) {
                Intent intent = new Intent(this, WarePayResultActivity.class);
                intent.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
                startActivity(intent);
            }
            sendEvent(SystemEventType.WARE_PAY_DONE);
            finish();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4292, new Class[]{boolean.class}, Void.TYPE);
        }
    }

    /**
     * Shows the receiver details when an address is set; otherwise shows the set-receiver prompt
     * in their place.
     */
    private void refreshReceiverView() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4293, new Class[0], Void.TYPE)) {
            if (receiverAddress != null) {
                findViewById(R.id.set_receiver_layout).setVisibility(View.GONE);
                findViewById(R.id.receiver_layout).setVisibility(View.VISIBLE);
                setViewText(R.id.receiver_name, receiverAddress.getName());
                setViewText(R.id.receiver_phone, receiverAddress.getPhone());
                setViewText(R.id.receiver_address, receiverAddress.getFullAddress());
            } else {
                findViewById(R.id.set_receiver_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.receiver_layout).setVisibility(View.GONE);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4293, new Class[0], Void.TYPE);
        }
    }

    /**
     * Toggling the score box only redraws the money from amounts already in orderConfirmData; no
     * new request is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4296, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE)) {
            switch (buttonView.getId()) {
                case R.id.check_status:
                    updateMoneyView();
                    break;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4296, new Class[]{CompoundButton.class, boolean.class}, Void.TYPE);
        }
    }

    /**
     * Removes a coupon from the selection and prices the order again. A null coupon, or one that
     * equals no selected coupon, shows an error instead.
     */
    @Override
    public void onCouponDelete(CouponData couponData) {
        if (!PatchProxy.isSupport(new Object[]{couponData}, this, changeQuickRedirect, false, 4297, new Class[]{CouponData.class}, Void.TYPE)) {
            new StringBuilder("delete data:").append(couponData);
            if (couponData == null || !selectedCoupons.contains(couponData)) {
                showToast(R.string.coupon_delete_error);
            } else {
                selectedCoupons.remove(couponData);
                confirmWithCoupons(selectedCoupons);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{couponData}, this, changeQuickRedirect, false, 4297, new Class[]{CouponData.class}, Void.TYPE);
        }
    }
}
