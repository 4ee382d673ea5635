/*
 * Loads one personal exam package by the ware id in EXTRA_WAREID and shows its price, counts,
 * hospital, address, image and three detail tabs. The page has actions to collect the package, buy
 * it, open the hospital, navigate there or open a consult popup. onCreate finishes at once when
 * there is no ware id; otherwise it binds views and requests the detail, and onSuccess fills the
 * page through attachPackageInfos and then attachPackageDetails. The parsed packageEntity is
 * shared state: the collection toggle flips its status in place, and the buy, hospital and
 * navigation actions read it. Tabs index a fixed list of table, usage and notice fragments,
 * switched by switchTabById, and each method defers to PatchProxy first when a patch supports it.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ExamPkgDetailPersonalActivity extends BaseActivity implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra key for the ware id; a missing extra gives -1, which closes the screen in onCreate.
     */
    public static String EXTRA_WAREID = "EXTRA_WAREID";

    private ExaminationModel examRequest;
    /**
     * Null until a detail response parses; collection toggles then change its status in place.
     */
    private ExPkgEntity packageEntity;
    /**
     * Ordered to match tabViews and the indices from onTabClicked: 0 is the table, 1 is usage, 2
     * is the notice.
     */
    private List<PackageIntroduceFragment> fragments;
    private View[] tabViews;
    /**
     * Index of the visible fragment; it starts at 0, so the table fragment is the one added first.
     */
    private int currentTab;
    private ExPkgTableFragment tableFragment;
    private ExamPkgUsageFragment usageFragment;
    private ExamPkgNoticeFragment noticeFragment;
    private TextView itemTab;
    private TextView tipsTab;
    private TextView noticeTab;
    private RelativeLayout hospitalLayout;
    private TextView priceText;
    private TextView saleCountText;
    private TextView appointCountText;
    private RelativeLayout addressLayout;
    private ImageView heroImage;
    private TextView navigationText;
    private LinearLayout tabLayout;
    private ScrollView scrollView;
    private LinearLayout collectLayout;
    private ImageView collectIcon;
    private TextView collectText;
    /**
     * Also sent with every collection request in onClick.
     */
    private int wareId;
    private TextView warePriceText;
    private TextView buyText;
    /**
     * Built anew on each tap of the title bar's right view.
     */
    PopupWindow popup;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[] {savedInstanceState},this,changeQuickRedirect,false,1729,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {savedInstanceState},this,changeQuickRedirect,false,1729,new Class[]{Bundle.class},Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_detail2);
        examRequest = new ExaminationModel(this, this);
        wareId = getIntent().getIntExtra(EXTRA_WAREID, -1);
        // With no ware id nothing can be requested, so the screen closes before any views are
        // bound.
        if (wareId != -1) {
            initView();
            showLoadingDialog();
            examRequest.getPersonalExamPkgDetail(wareId);
        } else {
            finish();
        }
    }

    private void initView(){
        if(PatchProxy.isSupport(new Object[] {},this,changeQuickRedirect,false,1730,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {},this,changeQuickRedirect,false,1730,new Class[]{},Void.TYPE);
            return;
        }
        setTitle(R.string.exam_package_detail);

        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        priceText = (TextView) findViewById(R.id.price);
        scrollView = (ScrollView) findViewById(R.id.scroll);
        collectIcon = (ImageView) findViewById(R.id.collect);
        collectLayout = (LinearLayout) findViewById(R.id.collect_layout);
        collectLayout.setOnClickListener(this);
        collectText = (TextView) findViewById(R.id.collect_tv);

        titleBarView.setRightViewIcon(R.drawable.consult_service_icon);
        // The right view opens the consult popup in onClick.
        titleBarView.setOnRightViewClickListener(this);

        warePriceText = (TextView) findViewById(R.id.ware_price);
        buyText = (TextView) findViewById(R.id.ware_buy);
        buyText.setOnClickListener(this);
        itemTab = (TextView) findViewById(R.id.ex_item);
        tipsTab = (TextView) findViewById(R.id.ex_tips);
        noticeTab = (TextView) findViewById(R.id.ex_notice);
        hospitalLayout = (RelativeLayout) findViewById(R.id.layout);
        heroImage = (ImageView) findViewById(R.id.hp_image);
    }

    private void attachPackageInfos(ExPkgEntity packageEntity) {
        if(PatchProxy.isSupport(new Object[] {packageEntity},this,changeQuickRedirect,false,1731,new Class[]{ExPkgEntity.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {packageEntity},this,changeQuickRedirect,false,1731,new Class[]{ExPkgEntity.class},Void.TYPE);
            return;
        }
        // Runs only after a detail response has parsed, so views used only for package data are
        // looked up here rather than in initView.
        addressLayout = (RelativeLayout) findViewById(R.id.address_layout);
        saleCountText = (TextView) findViewById(R.id.sale_count);
        appointCountText = (TextView) findViewById(R.id.appoint_count);
        saleCountText.setText(getString(R.string.goods_saled_count_tip, Integer.valueOf(packageEntity.getSaleCount())));
        appointCountText.setText(getString(R.string.exam_appoint_count, Integer.valueOf(packageEntity.getReserveCount())));
        navigationText = (TextView) addressLayout.findViewById(R.id.navergation);
        // The navigation listener is set only here, so navigation can't start before a package has
        // loaded.
        navigationText.setOnClickListener(this);
        updateCollectionView(packageEntity);
        // The collect control is shown only once a package and its collection status are known.
        collectLayout.setVisibility(View.VISIBLE);
        // The bottom-bar price goes through DecimalMath.backFloatOrInt, while priceText at the end
        // formats the raw price with order_money.
        warePriceText.setText(getString(R.string.price_total_str, DecimalMath.backFloatOrInt(packageEntity.getPrice())));
        // Shows the default image first; the call after the URL choice loads the chosen URL into
        // the same view.
        ImageLoaderUtils.displayImage(heroImage, packageEntity.getImageDefault(), R.drawable.default_exam_pkg_bg);
        // Prefer the first package image, fall back to the default image
        String imageUrl = packageEntity.getImages() != null && packageEntity.getImages().size() > 0
                && !TextUtils.isEmpty(packageEntity.getImages().get(0).getUrl())
                ? packageEntity.getImages().get(0).getUrl()
                : !TextUtils.isEmpty(packageEntity.getImageDefault()) ? packageEntity.getImageDefault() : "";
        // With no images and a default image "a.jpg" the URL is "a.jpg"; an empty first-image URL
        // also falls through to the default, and when both are empty an empty URL is passed with
        // default_exam_pkg_bg as the fallback.
        ImageLoaderUtils.displayImage(heroImage, imageUrl, R.drawable.default_exam_pkg_bg);

        RelativeLayout hospitalItem = (RelativeLayout) findViewById(R.id.hospital_layout);
        // The hospital row gets its listener only here, so its click handler runs only after
        // packageEntity has been set.
        hospitalItem.setOnClickListener(this);
        TextView hospitalName = (TextView) hospitalItem.findViewById(R.id.item_desc);
        hospitalName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.hospital_blue_icon), null, null, null);
        hospitalName.setText(packageEntity.getHospitalName());
        // Several rows share the id item_desc, which is why each lookup is scoped to its parent
        // layout.
        TextView hospitalAddress = (TextView) addressLayout.findViewById(R.id.item_desc);
        hospitalAddress.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.hospital_address_icon), null, null, null);
        hospitalAddress.setText(packageEntity.getHostpitalAddress());
        TextView packageName = (TextView) findViewById(R.id.item_desc_pkgname);
        packageName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.exam_pkg_name_icon), null, null, null);
        packageName.setText(packageEntity.getWareName());
        priceText.setText(getString(R.string.order_money, packageEntity.getPrice()));
    }

    private void updateCollectionView(ExPkgEntity packageEntity) {
        if(PatchProxy.isSupport(new Object[] {packageEntity},this,changeQuickRedirect,false,1732,new Class[]{ExPkgEntity.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {packageEntity},this,changeQuickRedirect,false,1732,new Class[]{ExPkgEntity.class},Void.TYPE);
            return;
        }
        // Only status 1 counts as collected; 0 or any other value shows the empty icon and the
        // plain collect label.
        if (packageEntity.getCollectionStatus() == 1) {
            collectIcon.setImageResource(R.drawable.collection_blue_full);
            collectText.setText("已收藏");
        } else {
            collectIcon.setImageResource(R.drawable.collection_blue_empty);
            collectText.setText("收藏");
        }
    }

    @Override
    public void onEvent(SystemEventType eventType) {
        if(PatchProxy.isSupport(new Object[] {eventType},this,changeQuickRedirect,false,1733,new Class[]{SystemEventType.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {eventType},this,changeQuickRedirect,false,1733,new Class[]{SystemEventType.class},Void.TYPE);
            return;
        }
        // A completed ware payment closes this detail page.
        if (eventType == SystemEventType.WARE_PAY_DONE) {
            finish();
        }
    }

    private void attachPackageDetails(ExPkgEntity packageEntity) {
        if(PatchProxy.isSupport(new Object[] {packageEntity},this,changeQuickRedirect,false,1734,new Class[]{ExPkgEntity.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {packageEntity},this,changeQuickRedirect,false,1734,new Class[]{ExPkgEntity.class},Void.TYPE);
            return;
        }
        // The tab bar is revealed only once the details have arrived.
        tabLayout.setVisibility(View.VISIBLE);
        fragments = new ArrayList<PackageIntroduceFragment>();
        tableFragment = new ExPkgTableFragment();
        tableFragment.setDatas(packageEntity);
        usageFragment = new ExamPkgUsageFragment();
        usageFragment.setDatas(packageEntity);
        noticeFragment = new ExamPkgNoticeFragment();
        noticeFragment.setDatas(packageEntity);
        fragments.add(tableFragment);
        fragments.add(usageFragment);
        fragments.add(noticeFragment);
        // The same three ids that onTabClicked maps to indices 0 to 2.
        tabViews = new View[3];
        tabViews[0] = findViewById(R.id.ex_item);
        tabViews[1] = findViewById(R.id.ex_tips);
        tabViews[2] = findViewById(R.id.ex_notice);
        // Highlights the first tab to match currentTab starting at 0.
        tabViews[0].setSelected(true);
        if (fragments != null && fragments.size() != 0) {
            Bundle bundle = new Bundle();
            int titleBarHeight = titleBarView.getHeight();
            // Passes the title bar's current pixel height to the table fragment; the arguments are
            // set before the transaction adds it.
            bundle.putInt(ExPkgTableFragment.titleBarHeightKey, titleBarHeight);
            tableFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Only the current tab's fragment is added now; switchTabById adds the others the
            // first time they are shown.
            fragmentTransaction.add(R.id.frag_container, fragments.get(currentTab));
            fragmentTransaction.show(fragments.get(currentTab)).commit();
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpClient) {
        if(PatchProxy.isSupport(new Object[] {type,new Integer(statusCode),content,httpClient},this,changeQuickRedirect,false,1735,new Class[]{RequestType.class,Integer.TYPE,String.class,HttpClientWrapper.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {type,new Integer(statusCode),content,httpClient},this,changeQuickRedirect,false,1735,new Class[]{RequestType.class,Integer.TYPE,String.class,HttpClientWrapper.class},Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, httpClient);
        dismissLoadingDialog();
        // Re-enables the collect icon that onClick disabled, whatever the response type.
        collectIcon.setEnabled(true);
        examRequest.removeRequest(type);
        if (isRequestSuccess(statusCode, content)) {
            switch (type) {
                case GET_PERSIONAL_PACKAGE_DETAIL:
                    packageEntity = JsonUtils.parseDataObjectValue(content, ExPkgEntity.class);
                    if (packageEntity != null) {
                        // The info views are filled before the tab fragments are built.
                        attachPackageInfos(packageEntity);
                        attachPackageDetails(packageEntity);
                    }
                    break;
                case ADD_OR_CANCEL_COLLECTION:
                    // Flips the local status between 0 and 1 instead of parsing the reply, then
                    // redraws; a status other than 0 or 1 stays as it is. The collect control only
                    // becomes visible after attachPackageInfos, so packageEntity is read here
                    // without a null check.
                    if (packageEntity.getCollectionStatus() == 0) {
                        packageEntity.setCollectionStatus(1);
                    } else if (packageEntity.getCollectionStatus() == 1) {
                        packageEntity.setCollectionStatus(0);
                    }
                    updateCollectionView(packageEntity);
                    break;
            }
        } else {
            // A failed response shows the server's message and leaves the page unchanged.
            showToast(getRequestFailedMessage(content));
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if(PatchProxy.isSupport(new Object[] {type,new Integer(statusCode),content,httpClient,error},this,changeQuickRedirect,false,1736,new Class[]{RequestType.class,Integer.TYPE,String.class,HttpClientWrapper.class,Throwable.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {type,new Integer(statusCode),content,httpClient,error},this,changeQuickRedirect,false,1736,new Class[]{RequestType.class,Integer.TYPE,String.class,HttpClientWrapper.class,Throwable.class},Void.TYPE);
            return;
        }
        super.onFailure(type, statusCode, content, httpClient, error);
        examRequest.removeRequest(type);
        dismissLoadingDialog();
        showToast(R.string.error_data);
        // Re-enables the collect icon here too, so a failed collection request doesn't leave it
        // disabled.
        collectIcon.setEnabled(true);
    }



    @Override
    public void onResume() {
        if(PatchProxy.isSupport(new Object[] {},this,changeQuickRedirect,false,1737,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {},this,changeQuickRedirect,false,1737,new Class[]{},Void.TYPE);
            return;
        }
        // Adds nothing beyond the patch check and the superclass call.
        super.onResume();
    }

    @Override
    public void onPause() {
        if(PatchProxy.isSupport(new Object[] {},this,changeQuickRedirect,false,1738,new Class[]{},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {},this,changeQuickRedirect,false,1738,new Class[]{},Void.TYPE);
            return;
        }
        // Adds nothing beyond the patch check and the superclass call.
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[] {v},this,changeQuickRedirect,false,1739,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {v},this,changeQuickRedirect,false,1739,new Class[]{View.class},Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.collect_layout:
                // A fresh model replaces examRequest, and the call passes 1 for both adding and
                // cancelling; onSuccess flips the local status after a successful reply.
                examRequest = new ExaminationModel(this, this);
                examRequest.addOrCancelCelloction(wareId, 1);
                // Stays disabled until onSuccess or onFailure re-enables it.
                collectIcon.setEnabled(false);
                break;
            case R.id.hospital_layout:
                Intent it1 = new Intent(this, ExaminationHospitalDetail.class);
                it1.putExtra("TAG_HOSPITAL_ID", packageEntity.getHospitalId());
                startActivity(it1);
                break;
            case R.id.ware_buy:
                // A logged-out user goes to login and nothing else happens; when Cache has no
                // instance the check is skipped and the purchase flow continues.
                if (Cache.getInstance() != null && !Cache.getInstance().isUserLogin()) {
                    openLoginActivity(true);
                    return;
                }
                if (packageEntity != null) {
                    Intent it = new Intent(this, ExConfirmOrderActivity.class);

                    // The confirm-order screen receives the whole package object under
                    // extraOrderDataKey.
                    it.putExtra(ExConfirmOrderActivity.extraOrderDataKey, packageEntity);
                    startActivity(it);
                } else {
                    showToast(R.string.error_data);
                }
                break;
            case R.id.titlebar_right_layout :
                View view = LayoutInflater.from(this).inflate(R.layout.consult_pop_item, null);
                popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popup.setFocusable(true);
                // With a background drawable set, focusable plus outside-touchable lets a touch
                // outside the popup dismiss it.
                popup.setOutsideTouchable(true);
                view.setOnClickListener(new PersonalDismissClickListener(this));
                TextView consultText = (TextView) view.findViewById(R.id.consult);
                consultText.setOnClickListener(new CallClickListener(this));
                // Anchored at the top right and pushed down by 1.6 title bar heights; a 100 px bar
                // places it 160 px down, with the cast truncating any fraction.
                popup.showAtLocation(titleBarView, Gravity.RIGHT|Gravity.TOP, 0, (int) (titleBarView.getHeight() * 1.6));
                break;
            case R.id.navergation:
                if (packageEntity != null) {
                    // Copies the hospital's coordinates, name, level and address into an
                    // ExOrganazationData and passes it serialized under TAG_HOSPITAL_INFO.
                    ExOrganazationData data = new ExOrganazationData();
                    data.setLat(packageEntity.getLat());
                    data.setLng(packageEntity.getLng());
                    data.setName(packageEntity.getHospitalName());
                    data.setLevel(packageEntity.getLevel());
                    data.setAddress(packageEntity.getHostpitalAddress());
                    Intent it = new Intent(this, HosptialNaviActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("TAG_HOSPITAL_INFO", data);
                    it.putExtras(bundle);
                    startActivity(it);
                }
        }
    }


    /**
     * Maps the three tab ids to fragment indices 0 to 2; any other id leaves the index at -1.
     */
    public void onTabClicked(View v){
        if(PatchProxy.isSupport(new Object[] {v},this,changeQuickRedirect,false,1741,new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {v},this,changeQuickRedirect,false,1741,new Class[]{View.class},Void.TYPE);
            return;
        }
        int index = -1;
        switch (v.getId()) {
            case R.id.ex_item :
                index = 0;
                break;
            case R.id.ex_tips :
                index = 1;
                break;
            case R.id.ex_notice :
                index = 2;
                break;
        }
        switchTabById(index);
    }

    /**
     * Switches the visible fragment and moves the tab highlight to the given index.
     */
    private void switchTabById(int index){
        if(PatchProxy.isSupport(new Object[] {new Integer(index)},this,changeQuickRedirect,false,1740,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[] {new Integer(index)},this,changeQuickRedirect,false,1740,new Class[]{Integer.TYPE},Void.TYPE);
            return;
        }
        try {
            // Selecting the tab that is already current skips the transaction but still reapplies
            // the highlight.
            if (currentTab != index) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.hide(fragments.get(currentTab));
                // Fragments other than the table are added to the container the first time they
                // are shown, and only hidden or shown after that.
                if (!fragments.get(index).isAdded()) {
                    fragmentTransaction.add(R.id.frag_container, fragments.get(index));
                }

                // commitAllowingStateLoss lets a tap that arrives after the state is saved still
                // commit, rather than throw.
                fragmentTransaction.show(fragments.get(index)).commitAllowingStateLoss();
            }
            tabViews[currentTab].setSelected(false);
            tabViews[index].setSelected(true);
            currentTab = index;
        } catch (IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }
}
