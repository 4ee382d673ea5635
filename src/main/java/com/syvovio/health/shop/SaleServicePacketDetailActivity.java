/*
 * Shows one service packet: it takes the packet id from the launching intent, requests its goods
 * detail through ShopModel, and once the reply arrives fills a two-page vertical pager with the
 * details. The first page holds the summary, promotions, service items, cover image and a
 * horizontally scrolling doctor strip; the second page holds HTML intro text in a web view. Both
 * pages must exist before the reply comes, because onSuccess writes into headerView, doctorList
 * and introWebView through fillWareInfo and loadIntro. The loaded wareDetail is shared state read
 * by sharing, the click handlers and the share-score request. A failed detail load shows an error
 * and closes the screen. Each method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, hands the call to it and skips its own body.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.adapter.BaseDataAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.WareDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.share.ShareCompleteListener;
import com.syvovio.health.share.ShareDialog;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.DiscountServiceItemView;
import com.syvovio.health.view.ExtendedWebView;
import com.syvovio.health.view.HorizontalListView;
import com.syvovio.health.view.PromotionPopWindow;
import com.syvovio.health.view.VerticalViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包详情
 */
public class SaleServicePacketDetailActivity extends BaseActivity
        implements View.OnClickListener, ShareCompleteListener,
        HorizontalListView.OnScrollStateChangedListener {

    /**
     * Static dispatch target checked by every PatchProxy.isSupport call in this class; when a
     * check passes, the method body below it does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only when the packet id is positive; it issues the goods-detail request whose reply
     * reaches onSuccess or onFailure.
     */
    private ShopModel shopModel;

    /**
     * First pager page; fillWareInfo, showServiceItems and fillPromotions write their fields into
     * it, so it must be inflated before the detail reply arrives.
     */
    private View headerView;

    /**
     * Second pager page, holding the web view that loadIntro fills with the packet's HTML intro.
     */
    private View footerView;

    private ExtendedWebView introWebView;

    /**
     * Null until a GET_WARE_DETAIL reply succeeds; shareToOthers and onShareComplete check for
     * null, but the click handlers and fill methods assume it is loaded.
     */
    private WareDetail wareDetail;

    /**
     * Read from EXTRA_PACKET_ID with -1 as default, so a missing extra takes the same path as an
     * invalid id and closes the screen.
     */
    private int packetId;

    /**
     * When true, the bottom bar is hidden.
     */
    private boolean readOnly;

    ShareDialog shareHelper = new ShareDialog();

    /**
     * Carries the share-score request made after a completed share; its replies arrive in the same
     * onSuccess/onFailure as shopModel's.
     */
    private UserModel userModel;

    private HorizontalListView doctorList;

    private ImageView arrowLeft;

    private ImageView arrowRight;

    /**
     * Horizontal scroll position of the doctor strip used by the arrow buttons; -1 means not yet
     * set, and the first arrow click seeds it from the first child's left edge.
     */
    private int scrollOffset = -1;

    /**
     * Built lazily on the first showPromotionWindow call and reused afterwards with new data.
     */
    PromotionPopWindow promotionWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4395, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4395, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_packet_detail);
        packetId = getIntent().getIntExtra("EXTRA_PACKET_ID", -1);
        readOnly = getIntent().getBooleanExtra("EXTRA_PACKET_READ_ONLY", false);
        if (packetId <= 0) {
            finish();
        } else {
            // The pager pages are built before the request is sent so that the reply handlers find
            // headerView and introWebView ready.
            initDrawViewPagerLayout();
            shopModel = new ShopModel(this);
            shopModel.setHttpListener(this);
            showLoadingDialog();
            shopModel.getWareDetail(packetId);
            if (readOnly) {
                findViewById(R.id.bottom_bar).setVisibility(View.GONE);
            }
        }
        // Runs on both branches, so userModel exists even when the screen is already finishing.
        userModel = new UserModel(this);
        userModel.setHttpListener(this);
    }

    /**
     * Builds the two pager pages in order, header at index 0 and the web intro at index 1, and
     * shows the header first.
     */
    private void initDrawViewPagerLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4396, new Class[0], Void.TYPE);
            return;
        }
        //给下拉拖拽控件设置数据
        final ArrayList<View> viewList = new ArrayList<View>();
        VerticalViewPager drawerLayout = (VerticalViewPager) findViewById(R.id.product_drag_layout);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent because the pager adapter, not this layout, attaches the page.
        headerView = inflater.inflate(R.layout.sale_packet_detail_top, null);
        doctorList = (HorizontalListView) headerView.findViewById(R.id.doctor_list);
        arrowLeft = (ImageView) headerView.findViewById(R.id.arrow_left);
        arrowRight = (ImageView) headerView.findViewById(R.id.arrow_right);
        viewList.add(headerView);

        footerView = inflater.inflate(R.layout.sale_packet_detail_bottom, null);
        initFooterView(footerView);
        viewList.add(footerView);

        SaleImagePagerAdapter adapter = new SaleImagePagerAdapter(this, viewList);
        drawerLayout.setAdapter(adapter);
        drawerLayout.setCurrentItem(0);
    }

    /**
     * Configures the intro web view so wide HTML is laid out to fit the screen width: wide
     * viewport with overview mode, single-column layout, and pinch zoom kept while the on-screen
     * zoom buttons are hidden.
     */
    private void initFooterView(View footerView) {
        if (PatchProxy.isSupport(new Object[]{footerView}, this, changeQuickRedirect, false, 4397, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{footerView}, this, changeQuickRedirect, false, 4397, new Class[]{View.class}, Void.TYPE);
            return;
        }
        introWebView = (ExtendedWebView) footerView.findViewById(R.id.img_tex_intro);
        introWebView.getSettings().setSupportZoom(true);
        introWebView.getSettings().setBuiltInZoomControls(true);
        introWebView.getSettings().setUseWideViewPort(true);
        introWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        introWebView.getSettings().setLoadWithOverviewMode(true);
        introWebView.getSettings().setDisplayZoomControls(false);
    }

    /**
     * Uses the packet name once loaded, otherwise falls back to the app name.
     */
    private String getShareTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4400, new Class[0], String.class);
        }
        return wareDetail != null ? wareDetail.getName() : getString(R.string.app_name);
    }

    @Override
    public void shareToOthers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4401, new Class[0], Void.TYPE);
            return;
        }
        if (wareDetail != null) {
            shareHelper.disableSSOWhenAuthorize();
            shareHelper.setTitle(getShareTitle());
            shareHelper.setText(getString(R.string.packet_share));
            shareHelper.setUrl("https://download.health-app.example/app-web/share/productshare/product/", wareDetail.getShareCode(), wareDetail.getImageDefault());
            // This activity receives onShareComplete, which triggers the share-score request.
            shareHelper.setOnShareCompleteListener(this);
            shareHelper.setShareType("share_content");
            shareHelper.show(this);
        } else {
            Toast.makeText(this, R.string.ssdk_oks_share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4402, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4402, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Detaches the share listener so a share that finishes after destruction does not call
        // back into this activity.
        shareHelper.setOnShareCompleteListener(null);
    }

    /**
     * Binds one doctor row of the horizontal strip: base binding first, then both text sizes and
     * the department text, which shows the doctor's rank.
     */
    final class DoctorAdapter extends BaseDataAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DoctorAdapter(Context context, List<Doctor> dataSet) {
            super(context, dataSet);
        }

        @Override
        public final void convert(ListViewHolder viewHolder, Doctor data) {
            if (PatchProxy.isSupport(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 4394, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewHolder, data}, this, changeQuickRedirect, false, 4394, new Class[]{ListViewHolder.class, Doctor.class}, Void.TYPE);
                return;
            }
            super.convert(viewHolder, data);
            TextView doctorName = (TextView) viewHolder.getView(R.id.doctor_name);
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling the value a second time.
            doctorName.setTextSize(TypedValue.COMPLEX_UNIT_PX, SaleServicePacketDetailActivity.this.getResources().getDimension(R.dimen.font_size_thirteen));//字体大小
            TextView departMent = (TextView) viewHolder.getView(R.id.department);
            departMent.setTextSize(TypedValue.COMPLEX_UNIT_PX, SaleServicePacketDetailActivity.this.getResources().getDimension(R.dimen.font_size_thirteen));
            departMent.setText(data.getRank());
        }
    }

    /**
     * Joins the names of the packet's service items into one newline-separated text, with no
     * leading newline; for items A and B it writes "A\nB". A null list shows the no-data string,
     * while an empty list leaves the field blank.
     */
    private void showServiceItems() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4404, new Class[0], Void.TYPE);
            return;
        }
        StringBuffer sb = new StringBuffer();
        if (wareDetail.getItems() != null) {
            for (WareDetail.PropertyItem item : wareDetail.getItems()) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(item.getName());
            }
        } else {
            sb.append(getString(R.string.no_data));
        }
        setTextById(headerView, R.id.service_detail, sb.toString());
    }

    /**
     * Computes the gap between doctor items so that four 65dp items fit across the full screen
     * width, minus the list's padding and an extra margin of 10dp (40dp when there are more than
     * four doctors), split over three gaps. With a 1080px screen, no padding, and dip2px giving
     * 195 for 65 and 30 for 10, it returns (1080 - 780 - 30) / 3 = 90. Requires wareDetail and its
     * doctor list to be non-null.
     */
    private int getDoctorItemWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4407, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4407, new Class[0], Integer.TYPE)).intValue();
        }
        int maleSpace = 10;
        if (wareDetail.getDoctors().size() > 4) {
            maleSpace = 40;
        }
        int paddignLeft = doctorList.getPaddingLeft();
        int paddingRight = doctorList.getPaddingRight();
        // Uses the system display width, not the list's own width.
        int itemSpace = (Resources.getSystem().getDisplayMetrics().widthPixels
                - (paddignLeft + paddingRight)
                - DisplayUtils.dip2px(65f) * 4
                - DisplayUtils.dip2px(maleSpace)) / 3;
        return itemSpace;
    }

    /**
     * 填充所参与的促销内容
     */
    private void fillPromotions(View parent, int containerId, List<SalePromotion> promotions) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(containerId), promotions}, this, changeQuickRedirect, false, 4411, new Class[]{View.class, Integer.TYPE, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, new Integer(containerId), promotions}, this, changeQuickRedirect, false, 4411, new Class[]{View.class, Integer.TYPE, List.class}, Void.TYPE);
            return;
        }
        if (promotions != null && promotions.size() > 0) {
            View container = parent.findViewById(containerId);
            container.setVisibility(View.VISIBLE);
            DiscountServiceItemView promotionView = (DiscountServiceItemView) container.findViewById(R.id.promotion_view);
            promotionView.setTitleShow(true);
            promotionView.setArrowImgShow(true);
            promotionView.setOnArrowImgClickListener(new PacketPromotionClickListener(this, promotions));
            promotionView.setDatas(promotions);
        } else {
            parent.findViewById(containerId).setVisibility(View.GONE);
        }
    }

    /**
     * 在底部弹出促销列表
     */
    void showPromotionWindow(View anchor, List<SalePromotion> promotions) {
        if (PatchProxy.isSupport(new Object[]{anchor, promotions}, this, changeQuickRedirect, false, 4412, new Class[]{View.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchor, promotions}, this, changeQuickRedirect, false, 4412, new Class[]{View.class, List.class}, Void.TYPE);
            return;
        }
        if (promotionWindow == null) {
            promotionWindow = new PromotionPopWindow(-1, -1, this);
        }
        promotionWindow.setPromotionDatas(promotions);
        promotionWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 给View设置数据
     */
    private void setTextById(View v, int resId, String text) {
        if (PatchProxy.isSupport(new Object[]{v, new Integer(resId), text}, this, changeQuickRedirect, false, 4413, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(resId), text}, this, changeQuickRedirect, false, 4413, new Class[]{View.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        TextView tv = (TextView) v.findViewById(resId);
        tv.setText(text);
    }


    @Override
    public void onEvent(SystemEventType eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 4414, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 4414, new Class[]{SystemEventType.class}, Void.TYPE);
            return;
        }
        if (eventType == SystemEventType.WARE_PAY_DONE) {
            finish();
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 4415, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 4415, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, client);
        shopModel.removeRequest(type);
        userModel.removeRequest(type);
        dismissLoadingDialog();
        // A response with HTTP success but a failing body is passed to onFailure, which shows the
        // detail-load error and closes the screen only for a goods-detail request.
        if (isRequestSuccess(statusCode, content)) {
            switch (type) {
                case GET_WARE_DETAIL:
                    // wareDetail must be assigned before showDataView, since every fill method
                    // reads it.
                    wareDetail = JsonUtils.parseDataObjectValue(content, WareDetail.class);
                    showDataView();
                    break;
                case SHARE_GET_SCORE:
                    int score = JsonUtils.parseIntValue(content, "score");
                    // A score of zero or less shows no dialog.
                    if (score > 0) {
                        ScoreFragmentDialog.show(this, score);
                    }
                    break;
            }
        } else {
            onFailure(type, statusCode, content, client, null);
        }
    }

    /**
     * 显示商品详情数据页面。
     */
    private void showDataView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4398, new Class[0], Void.TYPE);
            return;
        }
        findViewById(R.id.content_view).setVisibility(View.VISIBLE);
        fillWareInfo();
        loadIntro();
    }

    /**
     * 填充商品信息。
     */
    private void fillWareInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4399, new Class[0], Void.TYPE);
            return;
        }
        setTitle(wareDetail.getName());
        openOnekeyShare(true);
        // An alpha of 150 out of 255 makes the intro label's background partly transparent over
        // the cover image.
        headerView.findViewById(R.id.intro).getBackground().setAlpha(150);  // 0~255透明度值
        setTextById(headerView, R.id.intro, wareDetail.getName());
        setTextById(headerView, R.id.price, getString(R.string.order_money, wareDetail.getPrice()));
        // The credit-conversion line appears only when the consume charge is positive; otherwise
        // it is hidden.
        if (wareDetail.getConsumeCharge() > 0) {
            setTextById(headerView, R.id.credit_convert, getString(R.string.str_price_credit_convert, wareDetail.getConsumeCharge()));
        } else {
            headerView.findViewById(R.id.credit_convert).setVisibility(View.GONE);
        }
        setTextById(headerView, R.id.sale_count, getString(R.string.goods_saled_count_tip, wareDetail.getSaleCount()));
        // The average score is halved before display, so the text and the rating bar show it on a
        // scale half as large as the stored value.
        setTextById(headerView, R.id.score, getString(R.string.score, CommonUtils.getFormatScore(wareDetail.getAvgScore() / 2)));
        RatingBar rb = (RatingBar) findViewById(R.id.score_bar);
        // Rounds the halved score down to the nearest half star: a halved value of 3.7 shows as
        // 3.5 and 4.9 as 4.5, while a whole value such as 4.0 stays 4.
        rb.setRating(wareDetail.getAvgScore() / 2 - (int) (wareDetail.getAvgScore() / 2) > 0 ? (int) (wareDetail.getAvgScore() / 2) + 0.5f : wareDetail.getAvgScore() / 2);
        setTextById(headerView, R.id.comment_count, getString(R.string.comment_count, wareDetail.getCommentCount()));
        setTextById(headerView, R.id.hospital, wareDetail.getHospitalName());
        setTextById(headerView, R.id.hospital_address, wareDetail.getHostpitalAddress());
        setTextById(headerView, R.id.service_detail_explain, wareDetail.getIntroExplain());

        // 填充所参与的促销内容
        fillPromotions(headerView, R.id.promotion_container, wareDetail.getPromotions());

        showServiceItems();

        //封面图片
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4405, new Class[0], Void.TYPE);
        } else {
            // Only the first image is shown, with a default placeholder while it loads; with no
            // images the cover keeps its layout default.
            if (wareDetail.getImages() != null && wareDetail.getImages().size() > 0) {
                ImageView descIconv = (ImageView) findViewById(R.id.desc_icon);
                ImageLoaderUtils.displayImage(descIconv, wareDetail.getImages().get(0).getUrl(), R.drawable.default_advertise);
            }
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4406, new Class[0], Void.TYPE);
        } else {
            if (wareDetail.getDoctors() != null) {
                DoctorAdapter adapter = new DoctorAdapter(this, wareDetail.getDoctors());
                doctorList.setAdapter(adapter);
                doctorList.setOnItemClickListener(new DoctorItemClickListener(this, adapter));
                // The computed gap is used as the divider width between doctor items.
                doctorList.setDividerWidth(getDoctorItemWidth());
                // With more than four doctors the strip scrolls: the left arrow starts hidden, the
                // right arrow visible, and onScrollStateChanged updates both. With four or fewer,
                // the strip gets fixed 30px side margins instead and no arrows are shown.
                if (wareDetail.getDoctors().size() > 4) {
                    doctorList.setOnScrollStateChangedListener(this);
                    arrowLeft.setVisibility(View.INVISIBLE);
                    arrowRight.setVisibility(View.VISIBLE);
                } else {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) doctorList.getLayoutParams();
                    params.leftMargin = 30;
                    params.rightMargin = 30;
                    doctorList.setLayoutParams(params);
                }
            }
        }
    }

    /**
     * 填充详情。
     */
    private void loadIntro() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4403, new Class[0], Void.TYPE);
            return;
        }
        introWebView.loadDataWithBaseURL(null, wareDetail.getIntro(), "text/html", "utf-8",
                null);
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper client, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 4416, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 4416, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Both models drop the request type here too, because onSuccess forwards failing bodies to
        // this method.
        super.onFailure(type, statusCode, content, client, error);
        shopModel.removeRequest(type);
        userModel.removeRequest(type);
        dismissLoadingDialog();
        // A failed goods-detail request reports the failed load and finishes the activity.
        if (type == RequestType.GET_WARE_DETAIL) {
            showToast(R.string.get_goods_detail_failed);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4417, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4417, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.comment_layout:  // 查看所有评论
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4418, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4418, new Class[0], Void.TYPE);
                    return;
                }
                Intent intent = new Intent(this, WareCommentActivity.class);
                // The comment list is opened for this packet's id.
                intent.putExtra("KEY_WARE_ID", wareDetail.getId());
                startActivity(intent);
                break;
            case R.id.goods_consult:  // 商品咨询按钮
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4409, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4409, new Class[0], Void.TYPE);
                    return;
                }
                CommonUtils.call(this, wareDetail.getServicePhone());
                break;
            case R.id.buy:  // 购买按钮
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4410, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4410, new Class[0], Void.TYPE);
                    return;
                }
                // The packet travels as EXTRA_PACKET; a logged-out user goes to login first, with
                // the confirm screen and this intent passed along as the next step.
                Intent intentPackage = new Intent();
                intentPackage.putExtra("EXTRA_PACKET", wareDetail);
                if (isUserLogin()) {
                    intentPackage.setClass(this, ConfirmServicePacketInfoActivity.class);
                    startActivity(intentPackage);
                } else {
                    openLoginActivity(true, ConfirmServicePacketInfoActivity.class, intentPackage);
                }
                break;
            case R.id.show_detail_layout:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4408, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4408, new Class[0], Void.TYPE);
                    return;
                }
                showToast(R.string.tip_unhandle_click);
                break;
            case R.id.arrow_left:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4420, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4420, new Class[0], Void.TYPE);
                    return;
                }
                // Scrolls back by one item plus one gap and clamps at 0. With 195px items and a
                // 90px gap, an offset of 570 becomes 285, and a further click goes to 0 instead of
                // -300.
                View firstView = doctorList.getChildAt(0);
                if (scrollOffset == -1) {
                    scrollOffset = firstView.getLeft();
                }
                int space = getDoctorItemWidth();
                scrollOffset -= (space + firstView.getWidth());
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                doctorList.scrollTo(scrollOffset);
                break;
            case R.id.arrow_right:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4421, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4421, new Class[0], Void.TYPE);
                    return;
                }
                // Scrolls forward by one item plus one gap, clamped at the content width minus the
                // visible width. With six 195px items and 60px gaps the content is 1170 + 300 =
                // 1470px; in a 1000px list the limit is 470, so offsets go 255, then 510 clamped
                // to 470.
                View firstView1 = doctorList.getChildAt(0);
                if (scrollOffset == -1) {
                    scrollOffset = firstView1.getLeft();
                }
                int space1 = getDoctorItemWidth();
                scrollOffset += (space1 + firstView1.getWidth());
                int count = doctorList.getAdapter().getCount();
                int maxWidth = firstView1.getWidth() * count + space1 * (count - 1);
                int dispWidth = doctorList.getWidth();
                dispWidth = maxWidth - dispWidth;
                if (scrollOffset > dispWidth) {
                    scrollOffset = dispWidth;
                }
                doctorList.scrollTo(scrollOffset);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(ScrollState state) {
        // Starts as INVISIBLE so the left arrow hides when neither left-side condition holds.
        int visibilty = View.INVISIBLE;
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 4419, new Class[]{HorizontalListView.OnScrollStateChangedListener.ScrollState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 4419, new Class[]{HorizontalListView.OnScrollStateChangedListener.ScrollState.class}, Void.TYPE);
            return;
        }
        switch (state) {
            case SCROLL_STATE_IDLE:
                View firstView = doctorList.getChildAt(0);
                if (firstView.getLeft() < 0 || doctorList.getFirstVisiblePosition() > 0) {
                    visibilty = View.VISIBLE;
                }
                arrowLeft.setVisibility(visibilty);
                View lastView = doctorList.getChildAt(doctorList.getChildCount() - 1);
                visibilty = lastView.getRight() > doctorList.getWidth()
                        || doctorList.getLastVisiblePosition() < doctorList.getAdapter().getCount() - 1 ? View.VISIBLE : View.INVISIBLE;
                arrowRight.setVisibility(visibilty);
                break;
        }
    }

    @Override
    public void onShareComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4422, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4422, new Class[0], Void.TYPE);
            return;
        }
        if (Cache.getInstance().getUserId() != -1 && wareDetail != null) {
            userModel.share(Cache.getInstance().getUserId(), 2, wareDetail.getId());
        }
    }
}
