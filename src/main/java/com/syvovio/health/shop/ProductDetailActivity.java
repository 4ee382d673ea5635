/*
 * Shows one product in a two-page vertical pager: the top page holds images, prices, promotions
 * and comments, and the bottom page renders the product's HTML introduction in a web view. On
 * every resume it requests the ware detail and the first page of comments, and onSuccess binds the
 * parsed results into the views. A spec-selection popup, built from the detail's choosable
 * properties, tracks chosen options in specSelections/specNames, a running totalPrice and a
 * quantity held as text in numText. Both purchase paths, add to cart and buy now, check that every
 * property is chosen and the quantity fits stock before calling shopModel or opening the
 * confirm-order screen. Most methods first ask PatchProxy whether changeQuickRedirect handles
 * them; if it does, accessDispatch runs in place of the body.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.adapter.ProductDetailAdapter;
import com.syvovio.health.adapter.WareCommentAdapter;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.CategoryItem;
import com.syvovio.health.db.domain.OrderWare;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.WareComment;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.share.ShareCompleteListener;
import com.syvovio.health.share.ShareDialog;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleIndicator;
import com.syvovio.health.view.DiscountServiceItemView;
import com.syvovio.health.view.ExtendListView;
import com.syvovio.health.view.ExtendedWebView;
import com.syvovio.health.view.HotLabelView;
import com.syvovio.health.view.PromotionPopWindow;
import com.syvovio.health.view.VerticalViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 商品详情页
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, ShareCompleteListener {

    /******************
     * 顶部Fragment控件
     ********************/
    private TextView chooseTypeText; // 商品规格

    /**
     * Struck through in initTopFragmentSub1 and filled from the detail's old price.
     */
    private TextView oldPriceText; // 旧价格
    private TextView priceText; // 新价格
    /**
     * Shown only when the detail's consume charge is above zero; otherwise set to GONE.
     */
    private TextView creditConvertText;
    /**
     * Gets the detail's promotions, and its arrow opens showPromotionPopWindow through
     * ProductPromotionClickListener; hidden when there are none.
     */
    private DiscountServiceItemView discountView;
    private TextView serviceText; // 商品服务

    /**
     * Set not focusable so that it does not take focus from the scrolling top page.
     */
    private ExtendListView commentListView; // 商品评论列表
    private WareCommentAdapter commentAdapter;
    private RelativeLayout seeMoreLayout; // "查看更多"的点击区域

    private TextView commentCountText; // 评论人数
    private TextView peopleBuyingCountText; // 购买人数
    private TextView feedbackRateText; // 好评度

    /**
     * Gets a click listener only outside read-only mode, so a read-only product cannot open the
     * spec popup.
     */
    private RelativeLayout chooseCategoryLayout; // 选择规格的点击区域, 点击后弹出选择框

    private TextView nameText; // 商品名称
    private TextView introText; // 用来显示商品名称下面的介绍, 卖点
    private ViewPager descViewPager;
    private ProductDetailAdapter productDetailAdapter;
    private CircleIndicator indicator; // 圆形指示框

    /**
     * Made visible only once bindWareDetail has run with a non-null detail.
     */
    private View pullUpView; // 上拉查看详情图片

    /******************
     * 底部Fragment控件
     ********************/
    private ExtendedWebView introWebView; // 商品详情

    /******************
     * 弹出框布局控件
     ********************/
    LinearLayout typeContainer;

    /**
     * This and the popup fields below stay null until initPopupWindow runs, so updateHotLabel and
     * showAsDropDown depend on it having run first.
     */
    ImageView thumbnailImage;
    TextView selectNameText;
    TextView availableQuantityText;
    TextView selectPriceText;
    LinearLayout discountLayout;
    TextView discountItemNameText;
    TextView discountItemDescText;

    RelativeLayout reduceLayout;
    RelativeLayout addLayout;
    /**
     * Holds the chosen quantity as text; updateHotLabelSub2, updateDiscountDisplay and the
     * purchase paths parse it with Integer.parseInt.
     */
    TextView numText;

    TextView popSaveToCartText;
    TextView popBuyNowText;

    /******************
     * 从activity传递过来的参数, 表示规格
     ********************/
    private String specification = "";

    /******************
     * 底部按钮
     ********************/
    private TextView saveToCartButton; // 加入购物车
    /**
     * Like saveToCartButton, opens the popup through showAsDropDown rather than acting directly.
     */
    private TextView buyNowButton; // 立即购买

    /**
     * Hosts the two pages collected in pageViews: index 0 is the top page and index 1 the bottom
     * web page.
     */
    private VerticalViewPager dragLayout;
    private LinearLayout bottomBar;

    /**
     * Filled in order by initTopFragment and then initBottomFragment, before the pager adapter is
     * created.
     */
    ArrayList<View> pageViews = new ArrayList<View>();

    /**********************
     * 数据
     **************************/
    private int wareId = -1; // 商品ID
    /**
     * Read from the intent before initView, because initTopFragmentSub1 branches on it.
     */
    private boolean readOnly; // 是否为只读模式, 只读时隐藏底部购买栏

    /**
     * Set once updateHotLabel has fully built the option rows, so later popup openings reuse them
     * rather than adding duplicate rows.
     */
    private boolean hotLabelUpdated = false; // 热标签是否更新
    private boolean hasProperties = true; // 是否有可选属性, 如口味等等
    /**
     * Compared with specSelections.size() before a purchase, so each choosable property must have
     * an entry.
     */
    private int propertyCount = 0; // 可选属性个数

    HashMap<String, Integer> specSelections = new HashMap<String, Integer>(); // 已选规格, value是规格选项的ID
    HashMap<String, String> specNames = new HashMap<String, String>(); // 已选规格选项的名称

    /**
     * Upper bound for the quantity: the add button stops at it and both purchase paths refuse a
     * larger number; it stays 0 unless the detail reports a positive quantity.
     */
    private int stockQuantity = 0; // 库存

    /**
     * Null until a GET_WARE_DETAIL response is bound; most popup, sharing and purchase methods
     * read it.
     */
    WareDetail wareDetail;
    private ShopModel shopModel;
    private UserModel userModel;

    /**
     * Starts at the base price in updateHotLabelSub1 and is moved by addSpecPrice/removeSpecPrice;
     * it is sent as the order's result price.
     */
    float totalPrice; // 选择规格后的最终价格
    /**
     * Keyed by the same spec key passed to addSpecPrice, so choosing a new option in one property
     * replaces that property's old difference instead of adding to it.
     */
    HashMap<String, Float> specPriceDiffs = new HashMap<String, Float>(); // 各规格当前选项的差价

    private String saleCountFormat;
    private String commentCountFormat;
    private String feedbackRateFormat;
    String priceFormat;
    private String availableQuantityFormat;

    PopupWindow popupWindow; // 弹出框
    PromotionPopWindow promotionPopWindow;

    /**
     * Created on the UI thread in field initialisation, so any posted runnables run on the main
     * looper.
     */
    Handler handler = new Handler();

    /**
     * onDestroy clears its completion listener so that a late share result does not call back into
     * a destroyed activity.
     */
    ShareDialog shareHelper = new ShareDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the static redirect supports this method, the dispatched replacement runs and the
        // body below is skipped; the same check heads most methods here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4358, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4358, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_detail_activity);
        setTitle(R.string.product_details_info);

        // Passed true; what that enables is decided in BaseActivity.
        openOnekeyShare(true);

        // Loads the format strings before any response can arrive, since bindWareDetail and the
        // popup format every displayed number with them.
        initConstantVariable();

        // Both extras must be read before initView, because initTopFragmentSub1 hides the bottom
        // bar and shows the given spec text in read-only mode.
        readOnly = getIntent().getBooleanExtra("extra_packet_read_only", false);
        specification = getIntent().getStringExtra("extra_product_specification");
        new StringBuilder("ProductDetailActivity onCreate...mSpecificationExtra:").append(specification);

        // Builds the views and models; the actual data load happens later in onResume.
        initView();
    }

    /********************************************************************
     * 初始化成员变量
     ********************************************************************/
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Caches the format strings used with String.format for price, sales count, comment count,
     * feedback rate and stock quantity.
     */
    private void initConstantVariable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4359, new Class[0], Void.TYPE);
            return;
        }
        priceFormat = getString(R.string.product_price);
        saleCountFormat = getString(R.string.how_many_sale_count);
        commentCountFormat = getString(R.string.how_many_comment_count);
        feedbackRateFormat = getString(R.string.feed_back_rate);
        availableQuantityFormat = getString(R.string.available_quantity);
    }

    /********************************************************************
     * 初始化各个控件
     ********************************************************************/

    private void initView() {
        // The bottom bar and pager are looked up first because initTopFragmentSub1 may hide the
        // bottom bar in read-only mode.
        initBottomButton();
        initTopFragment();
        initBottomFragment();

        // Both pages are already in pageViews at this point, and page 0, the top summary, is shown
        // first.
        dragLayout.setAdapter(new ProductImagePagerAdapter(this));
        dragLayout.setCurrentItem(0);

        // The models report back through this activity's onSuccess and onFailure, so they must
        // exist before onResume sends requests.
        shopModel = new ShopModel(this);
        shopModel.setHttpListener(this);

        // Posted to the decor view, so the runnable runs on the UI thread after onCreate has
        // returned and the window is attached.
        getWindow().getDecorView().post(new ProductDetailPostRunnable(this));

        userModel = new UserModel(this);
        userModel.setHttpListener(this);
    }

    /**
     * Wires both bottom buttons to onClick, which opens the spec popup in the matching mode.
     */
    private void initBottomButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4362, new Class[0], Void.TYPE);
            return;
        }
        bottomBar = (LinearLayout) findViewById(R.id.product_detail_bottom_bar);
        dragLayout = (VerticalViewPager) findViewById(R.id.product_drag_layout);
        saveToCartButton = (TextView) findViewById(R.id.save_to_shopping_cart);
        saveToCartButton.setOnClickListener(this);
        buyNowButton = (TextView) findViewById(R.id.buy_now);
        buyNowButton.setOnClickListener(this);
    }

    /**
     * 初始化顶部Fragmnet
     */
    private void initTopFragment() {
        // Inflated without a parent; the pager adds it later through its adapter.
        View topFragment = getLayoutInflater().inflate(R.layout.product_top_fragment, null);
        pageViews.add(topFragment);

        initTopFragmentSub1(topFragment);
    }

    /**
     * 初始化顶部页面的各个控件
     */
    private void initTopFragmentSub1(View topFragment) {
        // Looks up every top-page widget and sets its initial state, so bindWareDetail can fill
        // them later without null checks.
        if (PatchProxy.isSupport(new Object[]{topFragment}, this, changeQuickRedirect, false, 4361, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{topFragment}, this, changeQuickRedirect, false, 4361, new Class[]{View.class}, Void.TYPE);
            return;
        }
        chooseTypeText = (TextView) topFragment.findViewById(R.id.choose_type);
        // Placeholder text until a spec is chosen; onDismiss replaces it with the chosen option
        // names and quantity.
        chooseTypeText.setText(R.string.donot_choose_type);

        oldPriceText = (TextView) topFragment.findViewById(R.id.product_old_price_);
        // The strike-through flag is set with setFlags, which replaces the paint's flags, so
        // anti-aliasing set just before is not kept.
        oldPriceText.getPaint().setAntiAlias(true);//抗锯齿
        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   //设置中划线并加清晰

        nameText = (TextView) topFragment.findViewById(R.id.product_name);
        descViewPager = (ViewPager) topFragment.findViewById(R.id.detail_desc_icon);
        // Starts empty; bindWareDetail sets the image list and reattaches the adapter and
        // indicator.
        productDetailAdapter = new ProductDetailAdapter(this);
        descViewPager.setAdapter(productDetailAdapter);
        indicator = (CircleIndicator) topFragment.findViewById(R.id.detail_vp_circle);
        indicator.setViewPager(descViewPager);

        introText = (TextView) topFragment.findViewById(R.id.product_intro);

        priceText = (TextView) topFragment.findViewById(R.id.product_price);
        creditConvertText = (TextView) topFragment.findViewById(R.id.credit_convert);
        discountView = (DiscountServiceItemView) topFragment.findViewById(R.id.dicount_layout);
        peopleBuyingCountText = (TextView) topFragment.findViewById(R.id.people_buying_count);

        serviceText = (TextView) topFragment.findViewById(R.id.product_service);

        commentListView = (ExtendListView) topFragment.findViewById(R.id.product_comment_list);
        commentListView.setFocusable(false);

        // Starts with no comments; onSuccess fills it from the GET_WARE_COMMENTS response.
        commentAdapter = new WareCommentAdapter(this, null);
        commentListView.setAdapter(commentAdapter);

        seeMoreLayout = (RelativeLayout) topFragment.findViewById(R.id.see_more_comments);
        seeMoreLayout.setOnClickListener(this);

        commentCountText = (TextView) topFragment.findViewById(R.id.how_many_comments);
        feedbackRateText = (TextView) topFragment.findViewById(R.id.feed_back_rate);

        chooseCategoryLayout = (RelativeLayout) topFragment.findViewById(R.id.choose_category);

        pullUpView = topFragment.findViewById(R.id.pull_up_load_detail);

        // In read-only mode the bottom purchase bar is hidden and the passed-in spec text is
        // shown, with a null or empty spec turned into an empty string.
        if (readOnly) { // 如果是礼包就设置为只读模式
            bottomBar.setVisibility(View.GONE);

            String spec = "";
            if (!TextUtils.isEmpty(specification)) {
                spec = specification;
            }
            chooseTypeText.setText(spec);
        } else {
            chooseCategoryLayout.setOnClickListener(this);
        }
    }

    /**
     * 初始化底部的Fragment
     */
    private void initBottomFragment() {
        View bottomFragment = getLayoutInflater().inflate(R.layout.product_bottom_fragment, null);
        pageViews.add(bottomFragment);
        initBottomFragmentSub1(bottomFragment);
    }

    /**
     * 初始化底部页面的各个控件
     */
    private void initBottomFragmentSub1(View bottomFragment) {
        // Sets normal text size and UTF-8 default encoding, so the HTML intro loaded in
        // bindWareDetail decodes correctly.
        if (PatchProxy.isSupport(new Object[]{bottomFragment}, this, changeQuickRedirect, false, 4365, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bottomFragment}, this, changeQuickRedirect, false, 4365, new Class[]{View.class}, Void.TYPE);
            return;
        }
        introWebView = (ExtendedWebView) bottomFragment.findViewById(R.id.wb_product_pic);
        introWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        introWebView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    /**
     * 初始化选择规格的弹出框
     */
    void initPopupWindow() {
        // Builds the spec popup once: full width, height wrapping its content, and dismissal
        // reported to onDismiss, which refreshes the chosen-spec summary.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4360, new Class[0], Void.TYPE);
            return;
        }
        View popView = getLayoutInflater().inflate(R.layout.product_param_selection, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // A transparent drawable background is set so the window can react to outside touches and
        // be dismissed by them.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);

        typeContainer = (LinearLayout) popView.findViewById(R.id.product_type);
        // Both the dimmed cover and the close button route to dismissPopup through onClick.
        popView.findViewById(R.id.pop_cover).setOnClickListener(this);
        popView.findViewById(R.id.dismiss_pop_window).setOnClickListener(this);

        addLayout = (RelativeLayout) popView.findViewById(R.id.pop_add);
        reduceLayout = (RelativeLayout) popView.findViewById(R.id.pop_reduce);
        numText = (TextView) popView.findViewById(R.id.pop_num);
        numText = (TextView) popView.findViewById(R.id.pop_num);
        addLayout.setOnClickListener(this);
        reduceLayout.setOnClickListener(this);

        // These default to onClick, but showAsDropDown re-points popBuyNowText's listener
        // according to the button that opened the popup.
        popSaveToCartText = (TextView) popView.findViewById(R.id.pop_save_to_shopping_cart);
        popBuyNowText = (TextView) popView.findViewById(R.id.pop_buy_now);
        popSaveToCartText.setOnClickListener(this);
        popBuyNowText.setOnClickListener(this);

        thumbnailImage = (ImageView) popView.findViewById(R.id.product_thumbnail);
        selectNameText = (TextView) popView.findViewById(R.id.product_select_name);
        selectPriceText = (TextView) popView.findViewById(R.id.select_product_price);
        availableQuantityText = (TextView) popView.findViewById(R.id.available_quantity);
        discountItemNameText = (TextView) popView.findViewById(R.id.discount_item_name);
        discountItemDescText = (TextView) popView.findViewById(R.id.discount_item_desc);
        discountLayout = (LinearLayout) popView.findViewById(R.id.discount_layout);
    }

    /********************************************************************
     * activity生命周期
     ********************************************************************/
    @Override
    public void onResume() {
        // Runs on every resume, so returning to the screen re-requests the detail and the first
        // comment page; an id of -1 means no product was passed and nothing loads.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4366, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4366, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        wareId = getIntent().getIntExtra("product_detail_id", -1);
        if (wareId != -1) {
            // The loading dialog is dismissed by onSuccess or onFailure, whichever answers each
            // request.
            showLoadingDialog();
            shopModel.getWareDetail(wareId);
            // Page 0 is the first page of comments; "see more" opens WareCommentActivity for the
            // rest.
            shopModel.getWareComments(wareId, 0);
        }
    }

    /********************************************************************
     * 页面逻辑实现
     ********************************************************************/
    private void bindWareDetail(WareDetail detail) {
        // Copies the parsed detail into the top page and web view; a null detail, such as an
        // unparseable response, leaves the screen unchanged.
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 4364, new Class[]{WareDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 4364, new Class[]{WareDetail.class}, Void.TYPE);
            return;
        }
        if (detail == null) {
            return;
        }
        // Stored before any other step because getChoosableItems, reached through
        // updatePriceByProductSpecification, reads the field.
        wareDetail = detail;

        // 名字
        nameText.setText(detail.getName());

        // ViewPager
        List<WareDetail.ImageItem> iconList = detail.getImages();

        // The adapter is reattached only when images exist, so an empty list keeps the pager as it
        // was.
        if (iconList != null && iconList.size() > 0) {
            productDetailAdapter.setData(iconList);
            descViewPager.setAdapter(productDetailAdapter);
            indicator.setViewPager(descViewPager);
        }

        // 商品介绍
        introText.setText(detail.getAdvSlogan());

        // 旧价格
        oldPriceText.setText(String.format(priceFormat, String.valueOf(detail.getOldPrice())));

        // 只读模式下按传入的规格计算价格
        if (readOnly) {
            // In read-only mode the shown price is the base price plus the differences of the
            // options named in the passed spec.
            updatePriceByProductSpecification(specification, detail.getPrice());
        } else {
            // 新价格
            priceText.setText(String.format(priceFormat, detail.getPrice()));
        }

        // Hidden when zero or negative; it is not made visible again by a later bind.
        if (detail.getConsumeCharge() > 0) {
            creditConvertText.setText(getString(R.string.str_price_credit_convert, detail.getConsumeCharge()));
        } else {
            creditConvertText.setVisibility(View.GONE);
        }

        // 服务优惠规则
        if (detail.getPromotions() != null && detail.getPromotions().size() > 0) {
            // Only the list is given to the view here; the arrow listener opens the full promotion
            // list.
            discountView.setDatas(detail.getPromotions());
            discountView.setOnArrowImgClickListener(new ProductPromotionClickListener(this));
        } else {
            discountView.setVisibility(View.GONE);
        }

        // 购买人数
        peopleBuyingCountText.setText(String.format(saleCountFormat, detail.getSaleCount()));

        // 产品服务
        serviceText.setText(detail.getService());

        // 好评率
        feedbackRateText.setText(String.format(feedbackRateFormat, detail.getFeedbackRate() * 100));

        // 评论人数
        commentCountText.setText(String.format(commentCountFormat, detail.getCommentCount()));

        // 商品详情图片
        String intro = wareDetail.getIntro();
        // Adds width='100%' to every img tag so intro images are scaled to the web view's width;
        // loaded with a null base URL, so relative links have no base.
        if (!TextUtils.isEmpty(intro)) {
            String html = intro.replace("<img", "<img width='100%'");
            introWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }

        // 库存
        int quantity = detail.getQuantity();
        // A zero or negative quantity leaves stockQuantity at its previous value, which is 0
        // unless an earlier bind set it.
        if (quantity > 0) {
            stockQuantity = quantity;
        }

        pullUpView.setVisibility(View.VISIBLE);
    }

    /**
     * 根据传入的specification更改商品的实时价格, 也用来初始化初始实时价格
     *
     * @param specification 指定的规格
     * @param price         商品最初的价格, 根据specification中包含的字眼, 不断累加priceDiff
     */
    private void updatePriceByProductSpecification(String specification, float price) {
        // Splits the spec on commas and plus signs, and for each token finds the first choosable
        // property with an option whose value equals it, adding that option's price difference.
        if (PatchProxy.isSupport(new Object[]{specification, new Float(price)}, this, changeQuickRedirect, false, 4363, new Class[]{String.class, float.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{specification, new Float(price)}, this, changeQuickRedirect, false, 4363, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(specification)) {
            // Example: "Red,Large" with base price 10, Red differing by 0 and Large by 2, gives
            // tokens Red and Large and a shown price of 12.
            String[] specArr = specification.split("[,+]");
            if (specArr != null && specArr.length > 0) {
                for (String spec : specArr) {
                    // Rebuilt for every token; with no detail bound it is empty, and the price
                    // stays at the base.
                    List<WareDetail.PropertyItem> choosableItems = getChoosableItems();
                    for (WareDetail.PropertyItem item : choosableItems) {
                        List<CategoryItem> subItems = item.getValues();
                        if (subItems != null) {
                            boolean flag = false;
                            for (CategoryItem subItem : subItems) {
                                if (spec.equals(subItem.getValue())) {
                                    price += subItem.getPriceDiff();
                                    flag = true;
                                    break;
                                }
                            }
                            // Once a token matches in one property the search for that token ends,
                            // so a value shared by two properties is priced only from the first.
                            if (flag) { // 说明当前属性的一些选项已经匹配, 就不需要再循环所有属性了
                                break;
                            }
                        }
                    }
                }
            }

        }
        // A null or empty spec reaches this line unchanged and shows the base price.
        priceText.setText(String.format(priceFormat, price));
    }

    @Override
    public void onDismiss() {
        // Runs on every popup dismissal; with no chosen option names the summary text is left as
        // it was.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4367, new Class[0], Void.TYPE);
            return;
        }
        Set<String> keys = specNames.keySet();
        if (keys.size() == 0) {
            return;
        }
        String[] arr = new String[keys.size()];
        keys.toArray(arr);
        // Keys are sorted in reverse string order, so with keys "spec1" and "spec2" the name under
        // "spec2" comes first; string order also puts "spec10" before "spec2".
        Arrays.sort(arr, Collections.reverseOrder());
        StringBuffer sb = new StringBuffer();
        for (String key : arr) {
            sb.append(specNames.get(key)).append(" ");
        }
        // Example: names "Red" and "Large" with quantity 2 give "Large Red 2" followed by the unit
        // string.
        String text = sb.append(numText.getText().toString()).append(getString(R.string.product_unit)).toString();

        chooseTypeText.setText(text);
    }

    /**
     * 选中某个规格选项时, 用新的差价替换该规格之前的差价
     */
    void addSpecPrice(float priceDiff, String spec) {
        // Replaces this spec's earlier difference in totalPrice: with total 103 and a stored
        // difference of 3, choosing an option with difference 5 gives 103 - 3 + 5 = 105.
        if (PatchProxy.isSupport(new Object[]{new Float(priceDiff), spec}, this, changeQuickRedirect, false, 4369, new Class[]{float.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(priceDiff), spec}, this, changeQuickRedirect, false, 4369, new Class[]{float.class, String.class}, Void.TYPE);
            return;
        }
        float oldDiff = specPriceDiffs.containsKey(spec) ? specPriceDiffs.get(spec) : 0.0f;
        totalPrice -= oldDiff;
        totalPrice += priceDiff;
        specPriceDiffs.put(spec, priceDiff);
    }

    /**
     * 取消某个规格选项时, 去掉它的差价
     */
    void removeSpecPrice(float priceDiff, String spec) {
        // Subtracts the difference given by the caller, not the stored one, so the caller must
        // pass the same value that addSpecPrice last stored for this spec.
        if (PatchProxy.isSupport(new Object[]{new Float(priceDiff), spec}, this, changeQuickRedirect, false, 4370, new Class[]{float.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(priceDiff), spec}, this, changeQuickRedirect, false, 4370, new Class[]{float.class, String.class}, Void.TYPE);
            return;
        }
        totalPrice -= priceDiff;
        specPriceDiffs.remove(spec);
    }

    /**
     * 获取可供选择的属性列表, 过滤出不可供选择的属性
     */
    private List<WareDetail.PropertyItem> getChoosableItems() {
        // Returns a new list each call, holding only items marked choosable, in the detail's
        // order; it is empty when no detail or item list exists.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4371, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4371, new Class[0], List.class);
        }
        List<WareDetail.PropertyItem> choosableItems = new LinkedList<WareDetail.PropertyItem>();
        if (wareDetail != null) {
            List<WareDetail.PropertyItem> wareItems = wareDetail.getItems();
            if (wareItems != null) {
                for (WareDetail.PropertyItem item : wareItems) {
                    if (item.isChoosable()) {
                        choosableItems.add(item);
                    }
                }
            }
        }
        return choosableItems;
    }

    /**
     * Builds the popup's option rows once per detail: guarded by hotLabelUpdated and a null
     * detail, and it needs initPopupWindow to have created typeContainer and the popup widgets.
     */
    public void updateHotLabel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4372, new Class[0], Void.TYPE);
            return;
        }
        if (wareDetail == null || hotLabelUpdated == true) {
            return;
        }

        if (wareDetail != null) {
            // Resets totalPrice to the base price before any option is chosen.
            updateHotLabelSub1();
        }

        List<WareDetail.PropertyItem> choosableItems = getChoosableItems();
        // With no choosable properties, the purchase paths skip the all-chosen check.
        if (choosableItems.size() == 0) { // 没有可供选择的属性
            hasProperties = false;
        }
        propertyCount = choosableItems.size();

        int index = 0;
        for (WareDetail.PropertyItem item : choosableItems) {
            // Each property becomes one row: a title plus a HotLabelView of option labels.
            View choiceItem = getLayoutInflater().inflate(R.layout.base_info_item, null);
            TextView title = (TextView) choiceItem.findViewById(R.id.info_title);
            title.setText(item.getName());
            List<CategoryItem> subItems = item.getValues();
            HotLabelView labelView = (HotLabelView) choiceItem.findViewById(R.id.info_choice);
            labelView.setChildViewStyle(R.drawable.category_unselected, R.drawable.category_selected,
                    "#a5333333", "#ffff0000");
            // Choice mode 0 is handed to HotLabelView; how options are picked depends on that
            // view's rules.
            labelView.setChoiceMode(0);
            // Each row's listener gets a key numbered from 1 in row order, such as "spec1" for the
            // first choosable property.
            labelView.setItemSelectedListenrt(new SpecChildSelectedListener(this, "spec" + (index + 1)));
            if (subItems != null && subItems.size() > 0) {
                TextView textView;
                TextView[] textViews = new TextView[subItems.size()];
                for (int i = 0; i < subItems.size(); i++) {
                    CategoryItem subItem = subItems.get(i);
                    textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_comment_label, labelView, false);
                    textView.setText(subItem.getValue());
                    // Each option label carries its price difference as hint text and its option
                    // id as tag, so the selection listener can read both from the view.
                    textView.setHint(String.valueOf(subItem.getPriceDiff()));
                    textView.setTag(subItem.getId());
                    textViews[i] = textView;
                }
                labelView.setContainerChildViews(textViews);
                // Inserted at position index, so rows keep the order of the choosable properties
                // ahead of any views already in the container.
                typeContainer.addView(choiceItem, index);
            } else { // 属性没有任何选项时, 提示获取商品信息失败
                // A property without options stops the build before the stock text is set and
                // before hotLabelUpdated is set, so a later call tries again.
                showToast(R.string.get_ware_info_failed);
                return;
            }
            index++;
        }

        // Reached only when every property had options.
        availableQuantityText.setText(String.format(availableQuantityFormat, stockQuantity));

        updateHotLabelSub2();

        // 标记热标签已更新
        hotLabelUpdated = true;
    }

    /**
     * 设置弹出框中的商品名称、图片、价格和优惠信息
     */
    private void updateHotLabelSub1() {
        // Fills the popup's header from the current detail and shows only the first promotion's
        // type name.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4368, new Class[0], Void.TYPE);
            return;
        }
        if (wareDetail != null) {
            selectNameText.setText(wareDetail.getName());
            // Falls back to the default goods icon image resource when the detail has no default
            // image.
            ImageLoaderUtils.displayImage(thumbnailImage, wareDetail.getImageDefault(), R.drawable.default_goods_icon);

            totalPrice = wareDetail.getPrice();

            //弹出框最终价格为最初价格
            selectPriceText.setText(String.format(priceFormat, DecimalMath.backFloatOrInt(totalPrice + "")));

            if (wareDetail.getPromotions() != null && wareDetail.getPromotions().size() > 0) {
                discountLayout.setVisibility(View.VISIBLE);
                discountItemNameText.setText(wareDetail.getPromotions().get(0).getTypeName()); //只显示第一条优惠规则
            } else {
                discountLayout.setVisibility(View.GONE);
            }

            updateDiscountDisplay();
        }
    }

    /**
     * 按当前数量和库存设置加减按钮的状态
     */
    private void updateHotLabelSub2() {
        // The reduce button starts disabled; the add button is disabled only when the current
        // quantity already exceeds stock.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4373, new Class[0], Void.TYPE);
            return;
        }
        // Throws NumberFormatException if numText does not hold an integer.
        int num = Integer.parseInt(numText.getText().toString());

        // 初始时禁用减号
        reduceLayout.setEnabled(false);

        if (num > stockQuantity) {
            addLayout.setEnabled(false);
        }
    }

    /********************************************************************
     * 对外提供的接口, 用来由点击事件弹出popupWindow
     ********************************************************************/
    public void showAsDropDown(View target) {

        // Refreshes the option rows if needed, then sets up the popup's buttons according to which
        // view opened it.
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 4374, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 4374, new Class[]{View.class}, Void.TYPE);
            return;
        }
        updateHotLabel();

        switch (target.getId()) {
            // Opened from a bottom button: only one confirm button is shown, and its listener
            // remembers which bottom button to act on.
            case R.id.save_to_shopping_cart:
                popSaveToCartText.setVisibility(View.GONE);
                popBuyNowText.setText(R.string.str_sure);
                popBuyNowText.setOnClickListener(new ActionClickListener(target));
                break;
            case R.id.buy_now:
                popSaveToCartText.setVisibility(View.GONE);
                popBuyNowText.setText(R.string.str_sure);
                popBuyNowText.setOnClickListener(new ActionClickListener(target));
                break;
            // Opened from the spec row: both the cart and buy-now buttons are shown and handled by
            // onClick.
            default:
                popSaveToCartText.setVisibility(View.VISIBLE);
                popBuyNowText.setText(R.string.buy_now);
                popBuyNowText.setOnClickListener(this);
                break;
        }

        // Focus and outside touch are set after the popup is shown, and update() applies them to
        // the window already displayed.
        popupWindow.showAtLocation(target, Gravity.BOTTOM, 0, 0);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

    }

    /**
     * 弹出优惠规则列表
     */
    void showPromotionPopWindow(View target) {
        // Creates the promotion window on first use and reuses it; it reads wareDetail, so a
        // detail must already be bound.
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 4388, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 4388, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (promotionPopWindow == null) {
            promotionPopWindow = new PromotionPopWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, this);
        }
        if (wareDetail.getPromotions() != null) {
            promotionPopWindow.setPromotionDatas(wareDetail.getPromotions());
        }
        promotionPopWindow.showAtLocation(target, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Stores only the id of the bottom button that opened the popup, so the confirm button runs
     * the matching action later.
     */
    private final class ActionClickListener implements View.OnClickListener {

        public static ChangeQuickRedirect changeQuickRedirect;

        private int viewId;

        public ActionClickListener(View target) {
            viewId = target.getId();
        }

        @Override
        public final void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4357, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4357, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Any other stored id does nothing.
            switch (viewId) {
                case R.id.save_to_shopping_cart:
                    saveToShopCart();
                    break;
                case R.id.buy_now:
                    goToConfirmOrder();
                    break;
            }
        }
    }

    /**
     * Refuses when some property is unchosen or the quantity is not a number or exceeds stock; a
     * logged-out user is sent to login instead.
     */
    private void saveToShopCart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4377, new Class[0], Void.TYPE);
            return;
        }
        // Example: with two choosable properties and only one chosen, sizes 1 and 2 differ and the
        // toast is shown.
        if (hasProperties && specSelections.size() != propertyCount) { // 如果有属性, 就必须全部选择之后才能继续购买
            showToast(R.string.complete_ware_info);
            return;
        }
        try {
            int num = Integer.parseInt(numText.getText().toString());
            if (num > stockQuantity) {
                showToast(R.string.ware_num_unavailable);
                return;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
            showToast(R.string.complete_ware_num);
            return;
        }
        if (isUserLogin()) {
            // Medic-bag wares and a missing detail send no request and show no message.
            if (wareDetail != null && !wareDetail.isMedicBag()) {//药包商品不加入购物车
                if (wareDetail.getPromotions() != null && wareDetail.getPromotions().size() > 0) {
                    // When promotions exist, only the first one's id is sent with the cart
                    // request.
                    shopModel.saveShopCart(wareId, numText.getText().toString(), specSelections
                            , wareDetail.getPromotions().get(0).getId());
                } else
                    shopModel.saveShopCart(wareId, numText.getText().toString(), specSelections);
            }
        } else {
            openLoginActivity(true);
        }
    }

    /**
     * Checks login first, then a bound detail, complete spec choice and stock, then hands an
     * OrderWare to ConfirmWareOrderActivity.
     */
    private void goToConfirmOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4378, new Class[0], Void.TYPE);
            return;
        }
        if (isUserLogin()) { //判断用户是否登录了

            if (wareDetail == null) {
                showToast(R.string.get_ware_info_failed);
                return;
            } else if (hasProperties && specSelections.size() != propertyCount) { // 如果有属性, 就必须全部选择之后才能继续购买
                showToast(R.string.complete_ware_info);
                return;
            } else {
                // Unlike saveToShopCart, a non-numeric quantity here is not caught.
                int num = Integer.parseInt(numText.getText().toString());
                if (num > stockQuantity) {
                    showToast(R.string.ware_num_unavailable);
                    return;
                }

                Intent intent = new Intent(this, ConfirmWareOrderActivity.class);
                OrderWare orderWare = new OrderWare();
                orderWare.setWareId(wareId);
                orderWare.setWareNum(num);
                orderWare.setSpecArray(specSelections);
                // totalPrice holds the base price adjusted by the chosen options' differences;
                // quantity is sent separately.
                orderWare.setResultPrice(totalPrice);
                //选择的最终价格

                if (wareDetail.getPromotions() != null && wareDetail.getPromotions().size() > 0) {
                    orderWare.setPromotionId(wareDetail.getPromotions().get(0).getId());
                }

                // The detail and its order are passed as one map under the "EXTRA_WARE_LIST" key.
                HashMap<WareDetail, OrderWare> value = new HashMap<>();
                value.put(wareDetail, orderWare);

                intent.putExtra("EXTRA_WARE_LIST", value);
                startActivity(intent);

                //直接去结算页面, 将弹出框关闭
                dismissPopup();
            }
        } else {
            openLoginActivity(true);
        }
    }

    /**
     * 关闭弹出框
     */
    private void dismissPopup() {
        // Only dismisses a popup that exists and is showing, so it is harmless before
        // initPopupWindow or when already closed.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4379, new Class[0], Void.TYPE);
            return;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /********************************************************************
     * 点击事件实现
     ********************************************************************/

    @Override
    public void onClick(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, 4380, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, 4380, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches clicks from the title bar, the bottom buttons, the popup controls and the
        // comment section.
        switch (target.getId()) {
            case R.id.titlebar_right_layout:
                shareToOthers();
                break;
            case R.id.buy_now:
                showAsDropDown(target);
                break;
            case R.id.save_to_shopping_cart:
                showAsDropDown(target);
                break;
            case R.id.pop_cover:
            case R.id.dismiss_pop_window:
                dismissPopup();
                break;
            case R.id.pop_add:
                // Within this case a supported redirect replaces only the quantity change, and
                // break skips the step below.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4375, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4375, new Class[0], Void.TYPE);
                    break;
                }
                int num = Integer.parseInt(numText.getText().toString());
                int next = num + 1;
                // Example with stock 5: 3 becomes 4 with both buttons enabled, 4 becomes 5 with
                // add disabled, and at 5 the next value 6 exceeds stock so nothing changes.
                if (next < stockQuantity) {
                    addLayout.setEnabled(true);
                    reduceLayout.setEnabled(true);
                    numText.setText(String.valueOf(next));
                } else if (next == stockQuantity) {
                    addLayout.setEnabled(false);
                    reduceLayout.setEnabled(true);
                    numText.setText(String.valueOf(next));
                }
                //当购买数量改变，需要计算新的优惠方式
                updateDiscountDisplay();
                break;
            case R.id.pop_reduce:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4376, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4376, new Class[0], Void.TYPE);
                    break;
                }
                int num1 = Integer.parseInt(numText.getText().toString());
                int next1 = num1 - 1;
                // Example: 3 becomes 2 with both buttons enabled, 2 becomes 1 with reduce
                // disabled, and at 1 the next value 0 is ignored, so the quantity never drops
                // below 1 here.
                if (next1 > 1) {
                    addLayout.setEnabled(true);
                    reduceLayout.setEnabled(true);
                    numText.setText(String.valueOf(next1));
                } else if (next1 == 1) {
                    addLayout.setEnabled(true);
                    reduceLayout.setEnabled(false);
                    numText.setText(String.valueOf(next1));
                }
                //当购买数量改变，需要计算新的优惠方式
                updateDiscountDisplay();
                break;
            case R.id.pop_save_to_shopping_cart:
                saveToShopCart();
                break;
            case R.id.pop_buy_now:
                goToConfirmOrder();
                break;
            case R.id.shopping_cart:
                // A logged-out user is sent to login with the shopping cart activity as the
                // target.
                if (isUserLogin()) {
                    open(ShoppingCartActivity.class);
                } else {
                    openLoginActivity(true, ShoppingCartActivity.class, null);
                }
                break;
            case R.id.choose_category:
                showAsDropDown(target);
                break;
            case R.id.see_more_comments:
                Intent intent = new Intent(this, WareCommentActivity.class);
                // Passes the id from the intent, so it works even before the detail has loaded.
                intent.putExtra("KEY_WARE_ID", getIntent().getIntExtra("product_detail_id", -1));
                startActivity(intent);
                break;

        }
    }

    @Override
    public void shareToOthers() {
        // Needs a bound detail for the share code and image; without one it shows a share-failed
        // toast.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4382, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4382, new Class[0], Void.TYPE);
            return;
        }
        if (wareDetail != null) {
            shareHelper.disableSSOWhenAuthorize();
            shareHelper.setTitle(getShareTitle());
            shareHelper.setText(getString(R.string.product_share));
            shareHelper.setUrl("https://download.health-shop.example/web/share/productshare/product/", wareDetail.getShareCode(), wareDetail.getImageDefault());
            // On completion onShareComplete reports the share to the server, which may award a
            // score.
            shareHelper.setOnShareCompleteListener(this);
            shareHelper.setShareType("share_content");
            shareHelper.show(this);
        } else {
            Toast.makeText(this, R.string.ssdk_oks_share_failed, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 分享时的标题
     */
    private String getShareTitle() {
        // Uses the product name when a detail is bound, else the app name.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4381, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4381, new Class[0], String.class);
        }
        String title = "";
        if (wareDetail != null) {
            title = wareDetail.getName();
        } else {
            title = getString(R.string.app_name);
        }
        return title;
    }

    /********************************************************************
     * 网络请求
     ********************************************************************/

    @Override
    public void onSuccess(RequestType type, int statusCode, String result, HttpClientWrapper client) {
        // Every response clears its request from both models and closes the loading dialog before
        // the body is checked with isRequestSuccess.
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), result, client}, this, changeQuickRedirect, false, 4383, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), result, client}, this, changeQuickRedirect, false, 4383, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, result, client);

        shopModel.removeRequest(type);
        userModel.removeRequest(type);

        dismissLoadingDialog();
        boolean isSuccess = isRequestSuccess(statusCode, result);

        if (isSuccess) {
            switch (type) {
                case GET_WARE_DETAIL:
                    // Parses the "data" object into a WareDetail; a null result is ignored by
                    // bindWareDetail.
                    WareDetail wareDetail = JsonUtils.fromJson(result, "data", WareDetail.class);
                    bindWareDetail(wareDetail);
                    break;
                case GET_WARE_COMMENTS:
                    List<WareComment> list = JsonUtils.toList(result, "data", WareComment.class);
                    // Clearing first keeps a repeated load on resume from adding the same comments
                    // twice.
                    commentAdapter.clearData();
                    commentAdapter.setData(list);
                    break;
                case SAVE_SHOP_CART:
                    showToast(getString(R.string.save_to_cart_success));
                    dismissPopup();
                    break;
                case SHARE_GET_SCORE: {
                    // Reads a "score" value from the response and shows the score dialog only when
                    // it is above zero.
                    int score = JsonUtils.parseIntValue(result, "score");
                    if (score > 0) {
                        ScoreFragmentDialog.show(this, score);
                    }
                }
                default:
            }
        } else {
            // A response that is not a success shows its message in a one-button dialog whose
            // listener is a FinishOnClickListener.
            String msg = getRequestFailedMessage(result);
            showOneButtonMessageDialog(msg, new FinishOnClickListener(this));
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String result, HttpClientWrapper client, Throwable error) {
        // Any failed request, whatever its type, shows a toast and closes the activity.
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), result, client, error}, this, changeQuickRedirect, false, 4384, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), result, client, error}, this, changeQuickRedirect, false, 4384, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, statusCode, result, client, error);

        shopModel.removeRequest(type);
        userModel.removeRequest(type);

        dismissLoadingDialog();
        showToast(R.string.request_error);
        finish();
    }

    @Override
    public void onDestroy() {
        // The share listener is detached after the parent's onDestroy.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4385, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4385, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        shareHelper.setOnShareCompleteListener(null);
    }


    @Override
    public void onShareComplete() {
        // Reports the share only for a logged-in user, where a cached id of -1 means no user, and
        // only when a detail is bound.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4386, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4386, new Class[0], Void.TYPE);
            return;
        }
        if (Cache.getInstance().getUserId() != -1) {
            if (wareDetail != null) {
                userModel.share(Cache.getInstance().getUserId(), 1, wareDetail.getId());
            }
        }
    }

    /**
     * 根据当前购买数量，动态更新显示优惠信息
     */
    public void updateDiscountDisplay() {
        // Shows the discount text for the current quantity and totalPrice, using only the first
        // promotion; when there are no promotions the text is left unchanged.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4387, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4387, new Class[0], Void.TYPE);
            return;
        }
        // Throws NumberFormatException if numText does not hold an integer.
        int wareNum = Integer.parseInt(numText.getText().toString());
        if (wareDetail.getPromotions() != null && wareDetail.getPromotions().size() > 0) {
            discountItemDescText.setText(SalePromotion.getDiscountStr(wareNum, totalPrice,
                    wareDetail.getPromotions().get(0), this));
        }

    }
}
