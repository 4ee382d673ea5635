/*
 * Shows the shopping cart as a list and keeps three lists in step by index: cartItems holds the
 * rows, itemChecked marks rows picked for checkout and deleteChecked marks rows picked for
 * deletion. The editMode flag switches the screen between checkout and delete. The title bar
 * button flips it, and the select-all row, the red button and the adapter all read it to decide
 * which mark list they use. Requests go out through ShopModel and come back in onSuccess, which
 * rebuilds the lists after a fetch, trims them after a delete and recomputes the total, the
 * promotion discount and the amount to pay. Checkout packs the checked rows into a map and opens
 * ConfirmWareOrderActivity.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.OrderWare;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.ShopCartData;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.interfaces.ShoppingCartListener;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.NumChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed with a per-method number to every PatchProxy.isSupport check in this class; when a
     * check returns true, the call goes through accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 购物车商品的适配器
     */
    private CartAdapter cartAdapter;
    /**
     * 购物车数据Model
     */
    private ShopModel shopModel;
    /**
     * 购物车商品列表
     */
    private ListView cartListView;
    /**
     * 全选的layout
     */
    private LinearLayout choiceAllLayout;
    /**
     * 编辑按钮
     */
    private View editButtonView;
    /**
     * 商品结算的layout
     */
    private LinearLayout redButtonLayout;
    /**
     * 选中商品的总金额
     */
    TextView sumText;
    /**
     * 选中商品个数
     */
    TextView itemNumText;
    /**
     * 选择全部/取消全部
     */
    TextView choiceAllText;
    /**
     * 活动优惠的总价钱
     */
    TextView reduceText;
    /**
     * 总价减去活动优惠的价格，就是要支付的价格
     */
    TextView discountText;
    /**
     * 总价和优惠的layout
     */
    private RelativeLayout moneyLayout;
    /**
     * 商品的选择与否的信息
     */
    List<Boolean> itemChecked = new ArrayList<Boolean>();
    /**
     * 删除模式下商品的选择与否的信息
     */
    List<Boolean> deleteChecked = new ArrayList<Boolean>();
    /**
     * 数据
     */
    List<ShopCartData> cartItems = new ArrayList<ShopCartData>();

    /**
     * 总金额
     */
    float totalMoney = 0;
    /**
     * 结算和删除需要切换
     */
    public boolean editMode = true;//true表示结算，false表示删除
    /**
     * 活动优惠总金额
     */
    float discountTotal = 0;
    /**
     * 支付金额 =  总价减去活动优惠
     */
    float payTotal = 0;
    /**
     * 点击事件
     */
    AdapterView.OnItemClickListener itemClickListener = new ShoppingCartItemClickListener(this);
    /**
     * 接口，选择某一可商品，对应的商品合计价格改变
     */
    ShoppingCartListener sumCallBack = new ShoppingCartSumListener(this);

    /**
     * Builds the title bar with an edit button, binds the list to cartItems through CartAdapter,
     * and wires the select-all row and the red button to onClick; the cart itself is loaded in
     * onResume, not here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4464, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4464, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shopping_cart);
            setTitle(R.string.str_shopping_cart);
            // The edit button is inflated without a parent and handed to the title bar as its
            // right view; its text view is looked up again in onClick to switch between the edit
            // and done captions.
            editButtonView = getLayoutInflater().inflate(R.layout.white_circle_white_text_view, null);
            TextView textView = (TextView) editButtonView.findViewById(R.id.tv_white_circle_text);
            textView.setText(R.string.str_edit);
            titleBarView.setRightView(editButtonView);
            titleBarView.setOnRightViewClickListener(this);

            // 数据维护类
            shopModel = new ShopModel(this);
            // The activity is the HTTP listener, so responses to shopModel requests arrive in
            // onSuccess and onFailure below.
            shopModel.setHttpListener(this);

            cartListView = (ListView) findViewById(R.id.shop_cart_list);
            // The adapter keeps the very same cartItems list object, so rows added or removed in
            // onSuccess show up after notifyDataSetChanged without handing the list over again.
            cartAdapter = new CartAdapter(this, cartItems);//传入数据
            cartListView.setAdapter(cartAdapter);
            //设置监听
            cartListView.setOnItemClickListener(itemClickListener);
            // The sum listener is stored in the adapter's sumCallBack field.
            cartAdapter.setShoppingCartSumCallBack(sumCallBack);

            choiceAllLayout = (LinearLayout) findViewById(R.id.ll_choice_all);
            choiceAllLayout.setOnClickListener(this);
            choiceAllText = (TextView) choiceAllLayout.findViewById(R.id.tv_choice_all);
            // Select-all starts selected, matching onSuccess, which marks every fetched row as
            // checked.
            choiceAllText.setSelected(true);

            redButtonLayout = (LinearLayout) findViewById(R.id.ll_red_button);
            redButtonLayout.setOnClickListener(this);

            // allMoneyLayout is declared below onCreate; it is hidden in delete mode and shown
            // again in checkout mode.
            allMoneyLayout = (LinearLayout) findViewById(R.id.ll_all_money);

            sumText = (TextView) findViewById(R.id.tvSum);
            itemNumText = (TextView) findViewById(R.id.tv_all_item_num);

            // Until the cart arrives, the count shows zero and the sum shows 0.0.
            itemNumText.setText(String.format(getString(R.string.str_all_item), 0));
            sumText.setText("0.0");

            reduceText = (TextView) findViewById(R.id.reduce_tv);
            discountText = (TextView) findViewById(R.id.discount_tv);

            moneyLayout = (RelativeLayout) findViewById(R.id.money_layout);
        }
    }
    /**
     * 合计金额的layout
     */
    private LinearLayout allMoneyLayout;

    // 获取列表
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4465, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            if (editMode) {//结算状态的情况下，每次页面被激活时即重新获取购物车商品列表
                // In delete mode the reload is skipped, so coming back to the screen keeps the
                // rows and delete marks already set; in checkout mode every resume replaces them
                // with a fresh list.
                showLoadingDialog();
                shopModel.getShopCartList();
            }
        }
    }

    @Override
    public void onClick(View view) {
        /**
         * 点击事件分为结算、删除、全部选择、编辑四类事件
         */
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4466, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4466, new Class[]{View.class}, Void.TYPE);
        } else {
            // Three ids are handled: the select-all row, the red button (checkout or delete,
            // depending on editMode) and the title bar's right view, which toggles editMode.
            switch (view.getId()) {
                case R.id.ll_choice_all:// 全选/取消全选
                    if (editMode) {//结算状态
                        if (choiceAllText.isSelected()) {// 点击前是全选
                            choiceAllText.setSelected(false);
                            // 取消所有item的选中
                            for (int i = 0; i < itemChecked.size(); i++) {//遍历所有列表，选中状态全部设为false
                                itemChecked.set(i, false);
                            }
                            // 重置选中数和总金额
                            itemNumText.setText(String.format(getString(R.string.str_all_item), 0));
                            // With every mark cleared there is nothing to pay, so the total and
                            // discount drop to zero and payTotal below works out to 0.
                            totalMoney = 0;
                            discountTotal = 0;
                        } else {// 点击前是全不选
                            choiceAllText.setSelected(true);
                            // 选中所有item
                            for (int i = 0; i < itemChecked.size(); i++) {//遍历所有item，全部设为选中
                                itemChecked.set(i, true);
                            }
                            // 全部选中数和总金额
                            itemNumText.setText(String.format(getString(R.string.str_all_item), itemChecked.size()));

                            // Totals are rebuilt from scratch over every row, since every row is
                            // now checked.
                            totalMoney = 0;
                            discountTotal = 0;
                            for (int i = 0; i < cartItems.size(); i++) {//统计总价格
                                // Each row adds price times quantity through DecimalMath; for
                                // example 12.5 x 2 plus 3 x 1 gives 28.0.
                                totalMoney = DecimalMath.add(totalMoney, DecimalMath.mul(cartItems.get(i).getPrice(), cartItems.get(i).getWareNum()));
                                // A row's promotion discount comes from
                                // SalePromotion.getDiscountPrice with its quantity, unit price and
                                // promotion info, and is summed the same way.
                                discountTotal = DecimalMath.add(discountTotal, SalePromotion.getDiscountPrice(cartItems.get(i).getWareNum(), cartItems.get(i).getPrice(), cartItems.get(i).getPromotionInfor()));
                            }
                        }
                        // Both select-all branches end here: payTotal is the total minus the
                        // discount, e.g. 28.0 - 5.0 = 23.0, and the three labels and the list are
                        // refreshed.
                        payTotal = DecimalMath.sub(totalMoney, discountTotal);
                        reduceText.setText(String.valueOf(discountTotal));
                        discountText.setText(String.valueOf(payTotal));
                        sumText.setText(totalMoney + "");
                        cartAdapter.notifyDataSetChanged();
                    } else {//删除状态
                        // In delete mode select-all only flips every deleteChecked mark; no totals
                        // are touched because the money views are hidden.
                        if (choiceAllText.isSelected()) {// 点击前是全选
                            choiceAllText.setSelected(false);
                            // 取消所有item的选中
                            for (int i = 0; i < deleteChecked.size(); i++) {
                                deleteChecked.set(i, false);
                            }
                        } else {// 点击前是全不选
                            choiceAllText.setSelected(true);
                            // 全选所有item
                            for (int i = 0; i < deleteChecked.size(); i++) {
                                deleteChecked.set(i, true);
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.ll_red_button://购物车结算按钮或是购物车删除按钮
                    if (editMode) {
                        // 购物车不为空时跳到确认订单页面
                        if (cartAdapter.getCount() > 0) {
                            // The checkout block carries its own redirect number, separate from
                            // the one at the top of onClick.
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4468, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4468, new Class[0], Void.TYPE);
                            } else {
                                //结算
                                Intent intent = new Intent(this, ConfirmWareOrderActivity.class);
                                // Keys are new WareDetail objects built per row and values are the
                                // matching OrderWare; this map is the only data handed to the
                                // order screen.
                                HashMap<WareDetail, OrderWare> wareMap = new HashMap<WareDetail, OrderWare>();//商品map
                                for (int i = 0; i < cartItems.size(); i++) {
                                    // A row goes into the map only if its quantity is not zero and
                                    // it is checked in itemChecked.
                                    if (cartItems.get(i).getWareNum() != 0) {
                                        if (itemChecked.get(i)) {//选中商品即加入商品map
                                            WareDetail wareDetail = new WareDetail();
                                            wareDetail.setId(cartItems.get(i).getWareId());
                                            wareDetail.setName(cartItems.get(i).getName());
                                            wareDetail.setPrice(cartItems.get(i).getPrice());
                                            wareDetail.setImageDefault(cartItems.get(i).getImageDefault());
                                            OrderWare orderWare = new OrderWare();
                                            // The two spec values av1 and av2 travel under the
                                            // keys spec1 and spec2.
                                            HashMap<String, Integer> specMap = new HashMap<String, Integer>();//购物车商品的规格属性
                                            specMap.put("spec1", cartItems.get(i).getAv1());
                                            specMap.put("spec2", cartItems.get(i).getAv2());
                                            orderWare.setSpecArray(specMap);
                                            orderWare.setWareId(cartItems.get(i).getWareId());
                                            orderWare.setWareNum(cartItems.get(i).getWareNum());
                                            // The result price is the plain unit price; the
                                            // promotion is passed only as its id.
                                            orderWare.setResultPrice(cartItems.get(i).getPrice());
                                            orderWare.setPromotionId(cartItems.get(i).getPromotionId());
                                            wareMap.put(wareDetail, orderWare);
                                        }
                                    }
                                }
                                // The map goes through the Serializable overload of putExtra under
                                // the key EXTRA_WARE_LIST.
                                intent.putExtra("EXTRA_WARE_LIST", wareMap);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // 删除，把选中要删除的商品id拼接后发起删除请求
                        StringBuilder removeIds = new StringBuilder();
                        int delSize = 0;
                        // Ids are gathered from the last row to the first, each followed by a
                        // comma; with rows 0 and 2 marked and ids 5 and 9, the builder ends as
                        // "9,5,".
                        for (int i = deleteChecked.size() - 1; i >= 0; i--) {
                            if (deleteChecked.get(i)) {
                                removeIds.append(cartItems.get(i).getId()).append(",");//删除列表中选中的商品id
                                delSize += 1;
                            }
                        }
                        // delSize guards the trim below: with nothing marked the builder is empty
                        // and substring(0, -1) would throw, so no request is sent at all.
                        if (delSize != 0) {
                            // Dropping the last character removes the trailing comma, turning
                            // "9,5," into "9,5"; the local lists stay as they are until the server
                            // confirms in onSuccess.
                            shopModel.deleteShopCartList(removeIds.toString().substring(0, removeIds.toString().length() - 1));//发起删除的请求
                        }
                    }
                    break;
                case R.id.titlebar_right_layout://编辑事件
                    // Entering delete mode hides the money area and the total and sets the button
                    // caption to done; the adapter then hides each row's quantity chooser.
                    if (editMode) { //结算变删除
                        editMode = false;
                        moneyLayout.setVisibility(View.GONE);
                        TextView textView = (TextView) editButtonView.findViewById(R.id.tv_white_circle_text);
                        textView.setText(R.string.str_done);
                        // While in delete mode, the count label is reused for a fixed delete
                        // caption.
                        itemNumText.setText("删除");
                        allMoneyLayout.setVisibility(View.GONE);

                        // Select-all shows as selected only when every deleteChecked mark is true;
                        // with an empty cart the loop never runs, so it stays selected.
                        choiceAllText.setSelected(true);
                        for (int i = 0; i < deleteChecked.size(); i++) {// 判断是否全部选中
                            if (!deleteChecked.get(i)) {
                                choiceAllText.setSelected(false);
                                break;
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                    } else {//删除变结算
                        // Going back to checkout restores the money views and recounts the checked
                        // rows; the totals are not recomputed here and keep their last values.
                        editMode = true;
                        moneyLayout.setVisibility(View.VISIBLE);
                        TextView textView = (TextView) editButtonView.findViewById(R.id.tv_white_circle_text);
                        textView.setText(R.string.str_edit);

                        // For itemChecked [true, false, true] the count is 2, and the loop below
                        // leaves select-all unselected because index 1 is false.
                        int itemCount = 0;
                        for (int j = 0; j < itemChecked.size(); j++) {// 判断选中数量
                            if (itemChecked.get(j)) {
                                itemCount++;
                            }
                        }
                        itemNumText.setText(String.format(getString(R.string.str_all_item), itemCount));
                        allMoneyLayout.setVisibility(View.VISIBLE);

                        choiceAllText.setSelected(true);
                        for (int i = 0; i < itemChecked.size(); i++) {// 判断是否全部选中
                            if (!itemChecked.get(i)) {
                                choiceAllText.setSelected(false);
                                break;
                            }
                        }
                        cartAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Closes the cart when a WARE_PAY_DONE event arrives; any other event is ignored.
     */
    @Override
    public void onEvent(SystemEventType eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 4467, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 4467, new Class[]{SystemEventType.class}, Void.TYPE);
        } else if (eventType == SystemEventType.WARE_PAY_DONE) {
            finish();
        }
    }

    /**
     * After the base class has seen the response, the loading dialog is dismissed and the request
     * is dropped from shopModel; a reply that fails isRequestSuccess only shows its parsed
     * message.
     */
    @Override
    public void onSuccess(RequestType type, int statusCode, String response, HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, httpClientWrapper}, this, changeQuickRedirect, false, 4469, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, httpClientWrapper}, this, changeQuickRedirect, false, 4469, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(type, statusCode, response, httpClientWrapper);
            dismissLoadingDialog();
            shopModel.removeRequest(type);
            if (isRequestSuccess(statusCode, response)) {
                switch (type) {
                    case GET_SHOP_CART://完成请求，购物车列表获取操作
                        // The listing replaces the cart and resets all totals; itemChecked and
                        // deleteChecked are emptied with cartItems and rebuilt only when parsing
                        // yields a list.
                        cartItems.clear();
                        itemChecked.clear();
                        deleteChecked.clear();
                        this.totalMoney = 0;
                        discountTotal = 0;
                        payTotal = 0;

                        sumText.setText("0.0");
                        // Every fetched row starts checked, so select-all is set to match.
                        choiceAllText.setSelected(true);

                        // When parsing yields null, the three lists stay empty and the totals stay
                        // zero.
                        List<ShopCartData> shopCartData = JsonUtils.parseDataArrayValue(response, ShopCartData.class);
                        if (shopCartData != null) {
                            cartItems.addAll(shopCartData);
                            itemChecked.clear();
                            for (int i = 0; i < shopCartData.size(); i++) {
                                // One true mark is added per row, and the totals are summed in the
                                // same pass.
                                itemChecked.add(true);
                                //统计总价格和活动优惠
                                totalMoney = DecimalMath.add(totalMoney, DecimalMath.mul(shopCartData.get(i).getPrice(), shopCartData.get(i).getWareNum()));
                                // Rows without promotion info add nothing to the discount.
                                if (shopCartData.get(i).getPromotionInfor()!=null) {
                                    discountTotal = DecimalMath.add(discountTotal, SalePromotion.getDiscountPrice(shopCartData.get(i).getWareNum(), shopCartData.get(i).getPrice(), shopCartData.get(i).getPromotionInfor()));
                                }
                            }
                            // For two rows worth 20.0 and 8.0, with a 5.0 discount on one of them,
                            // this shows a total of 28.0, a discount of 5.0 and 23.0 to pay.
                            payTotal = DecimalMath.sub(totalMoney, discountTotal);
                            reduceText.setText(String.valueOf(discountTotal));
                            discountText.setText(String.valueOf(payTotal));
                            sumText.setText(String.valueOf(totalMoney));
                            itemNumText.setText(String.format(getString(R.string.str_all_item), shopCartData.size()));
                            cartAdapter.notifyDataSetChanged();
                            // deleteChecked is rebuilt to the same length as itemChecked, all
                            // false, so delete mode starts with no row marked and getView can
                            // index both lists at every position.
                            deleteChecked.clear();
                            for (int i = 0; i < itemChecked.size(); i++) {
                                deleteChecked.add(false);
                            }
                        }
                        break;
                    case DELETE_SHOP_CART:
                        // Totals are reset and then rebuilt only from the rows that survive the
                        // delete.
                        totalMoney = 0;
                        discountTotal = 0;
                        payTotal = 0;
                        // 删除
                        for (int i = deleteChecked.size() - 1; i >= 0; i--) {
                            // Walking backwards keeps the indexes not yet visited valid while
                            // removing; with marks [true, false, true], index 2 goes first, then
                            // index 0, and the former row 1 ends at index 0. The same index is
                            // removed from all three lists so they stay aligned.
                            if (deleteChecked.get(i)) {
                                itemChecked.remove(i);
                                deleteChecked.remove(i);
                                cartItems.remove(i);
                            }
                        }
                        // Only rows still checked for checkout count toward the new total and
                        // discount.
                        for (int i = 0; i < cartItems.size(); i++) {//统计未删除商品的价格
                            if (itemChecked.get(i)) {
                                totalMoney = DecimalMath.add(totalMoney, DecimalMath.mul(cartItems.get(i).getPrice(), cartItems.get(i).getWareNum()));
                                if (cartItems.get(i).getPromotionInfor() != null){
                                    discountTotal = DecimalMath.add(discountTotal, SalePromotion.getDiscountPrice(cartItems.get(i).getWareNum(), cartItems.get(i).getPrice(), cartItems.get(i).getPromotionInfor()));
                                }
                            }
                        }
                        payTotal = DecimalMath.sub(totalMoney, discountTotal);
                        reduceText.setText(String.valueOf(discountTotal));
                        discountText.setText(String.valueOf(payTotal));
                        sumText.setText(String.valueOf(totalMoney));
                        cartAdapter.notifyDataSetChanged();
                        break;
                }
            } else {
                // The message shown is parsed from the response body by
                // JsonUtils.parseMessageValue.
                showToast(JsonUtils.parseMessageValue(response));
            }
        }
    }

    /**
     * A failed request dismisses the loading dialog, releases the request in shopModel and shows a
     * generic error; the cart lists and totals are left untouched.
     */
    @Override
    public void onFailure(RequestType type, int statusCode, String response, HttpClientWrapper httpClientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), response, httpClientWrapper, error}, this, changeQuickRedirect, false, 4470, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), response, httpClientWrapper, error}, this, changeQuickRedirect, false, 4470, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(type, statusCode, response, httpClientWrapper, error);
            dismissLoadingDialog();
            shopModel.removeRequest(type);
            showToast(R.string.str_request_error);
        }
    }

    // 购物车数据适配器
    final class CartAdapter extends BaseAdapter {
        /**
         * Redirect slot for the adapter's own PatchProxy checks, separate from the activity's.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        final ShoppingCartActivity activity = ShoppingCartActivity.this;
        /**
         * 每次选择item时总的金额
         */
        private float sumMoney = 0;

        public final float getSumMoney() {
            return sumMoney;
        }

        private LayoutInflater inflater;
        private Context context;
        List<ShopCartData> items;
        int scratchIndex;
        int scratchCount;
        /**
         * 计算总金额
         */
        ShoppingCartListener sumCallBack;

        /**
         * Stores the list reference as given, so the adapter reflects the activity's cartItems as
         * it changes.
         */
        public CartAdapter(Context context, List<ShopCartData> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public final int getCount() {
            // A null list counts as zero rows.
            int count = 0;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4462, new Class[0], Integer.TYPE)) {
                count = (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4462, new Class[0], Integer.TYPE);
            } else {
                if (items != null) count = items.size();
            }
            return count;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        /**
         * Row ids are simply positions.
         */
        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Binds one cart row, reusing the view holder cached in the tag for recycled rows; the
         * check mark and the quantity chooser depend on editMode. itemChecked and deleteChecked
         * need an entry for every position, or get(position) throws.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4463, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4463, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            CartItemHolder holder;
            if (convertView == null) {
                // Inflated without a parent, so the root layout parameters of the item layout are
                // not resolved against the list.
                convertView = inflater.inflate(R.layout.shop_cart_list_item, null);
                holder = new CartItemHolder();
                holder.itemImage = (ImageView) convertView.findViewById(R.id.iv_shop_cart_item);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_shop_cart_item_name);
                holder.moneyText = (TextView) convertView.findViewById(R.id.tv_shop_cart_item_money);
                holder.numChoiceView = (NumChoiceView) convertView.findViewById(R.id.shopcart_numchoice);
                holder.choiceText = (TextView) convertView.findViewById(R.id.tv_choice_one_item);
                holder.choiceLayout = (LinearLayout) convertView.findViewById(R.id.ll_choice_one_item);
                holder.discountNameText = (TextView) convertView.findViewById(R.id.discount_item_name);
                holder.discountDescText = (TextView) convertView.findViewById(R.id.discount_item_desc);
                holder.discountLayout = (LinearLayout) convertView.findViewById(R.id.discount_layout);
                convertView.setTag(holder);
            } else {
                holder = (CartItemHolder) convertView.getTag();
            }
            /**
             * 如果该商品没有活动优惠，则隐藏活动信息的layout
             */
            if (items.get(position).getPromotionInfor() != null) {
                // The promotion row shows the promotion's type name and a description that
                // SalePromotion.getDiscountStr builds from quantity, price and promotion info.
                holder.discountLayout.setVisibility(View.VISIBLE);
                holder.discountDescText.setText(SalePromotion.getDiscountStr(items.get(position).getWareNum(), items.get(position).getPrice(), items.get(position).getPromotionInfor(),getmContext()));
                holder.discountNameText.setText(items.get(position).getPromotionInfor().getTypeName());
            } else {
                holder.discountLayout.setVisibility(View.GONE);
            }

            ImageLoaderUtils.displayRounedImageView(holder.itemImage, items.get(position).getImageDefault(), R.drawable.default_goods_icon);
            holder.nameText.setText(items.get(position).getName());
            // The unit price is shown with a yen sign in front, e.g. 12.5 becomes ¥12.5.
            holder.moneyText.setText("¥" + items.get(position).getPrice());
            // setSomeData receives the row's quantity, its id and its getQuantity value, in that
            // order.
            holder.numChoiceView.setSomeData(items.get(position).getWareNum(), items.get(position).getId(), items.get(position).getQuantity());
            //根据当前的模式是结算还是删除模式
            if (editMode) {//如果是结算模式
                holder.numChoiceView.setVisibility(View.VISIBLE);
                holder.choiceText.setSelected(itemChecked.get(position));
            } else {//如果是删除模式
                // INVISIBLE rather than GONE keeps the chooser's space, so a row lays out the same
                // in both modes.
                holder.numChoiceView.setVisibility(View.INVISIBLE);
                holder.choiceText.setSelected(deleteChecked.get(position));
            }
            // 设置数量改变监听
            holder.numChoiceView.setNumChoiceCallBack(new CartNumChangeCallback(this, position, holder));
            // New listeners are attached on every bind, so a recycled view reports its current
            // position and holder rather than those of the row it showed before.
            holder.choiceLayout.setOnClickListener(new CartCheckClickListener(this, position, holder));
            return convertView;
        }

        /**
         * Called from onCreate with the activity's ShoppingCartSumListener.
         */
        public final void setShoppingCartSumCallBack(ShoppingCartListener sumCallBack) {
            this.sumCallBack = sumCallBack;
        }

        /**
         * Supplies the context that getView passes to SalePromotion.getDiscountStr.
         */
        public final Context getmContext() {
            return context;
        }

        public final void setmContext(Context context) {
            this.context = context;
        }
    }

    /**
     * View holder stored in each row view's tag, caching the child views found when the row was
     * inflated.
     */
    static final class CartItemHolder {
        ImageView itemImage;
        TextView nameText;
        TextView moneyText;
        NumChoiceView numChoiceView;
        TextView choiceText;
        LinearLayout choiceLayout;
        LinearLayout discountLayout;
        TextView discountNameText;
        TextView discountDescText;
    }
}
