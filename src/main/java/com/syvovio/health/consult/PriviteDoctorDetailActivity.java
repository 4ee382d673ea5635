/*
 * Shows a doctor's profile: a header with the doctor's details, a paged list of patient comments
 * and, when opened with a service packet, a grid of that packet's services with remaining counts
 * or prices. initData reads the doctor id and an entry code from the intent and requests the
 * doctor detail. For entry 1001 or 1002, onSuccess then fetches the packet detail before binding
 * the header and loading comments; other entries bind at once and load comments. The entry value
 * also steers labels, certification badges, consult activity ids and which screen a consult tap
 * opens. Grid items are bound per wareId and may be marked unclickable, which the item click
 * listener checks before routing to a consult, purchase, appointment or health-test screen.
 */
package com.syvovio.health.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.appointment.AppointmentActivity;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.db.domain.PatientComment;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.favourite.FavouriteDoctorModel;
import com.syvovio.health.healthtest.SelfTestingActivity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationGuide;
import com.syvovio.health.shop.ShopModel;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.DiscountServiceItemView;
import com.syvovio.health.view.ExtendGridView;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.PromotionPopWindow;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the title bar's right view and header layouts, and as the
 * XListView listener that pages in more comments.
 */
public class PriviteDoctorDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Handle read by the PatchProxy.isSupport guards at the top of most methods in this class;
     * when a guard reports support, the call goes to accessDispatch instead of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initData only when the intent passes its checks; onSuccess and onFailure call
     * removeRequest on it for every response.
     */
    private DoctorDetailModel doctorDetailModel;
    /**
     * Feeds the comment list below the header; it starts with no data and is filled by comment
     * responses.
     */
    private CommentAdapter commentAdapter;
    /**
     * Issues the packet-detail request for entries 1001 and 1002; like doctorDetailModel, it is
     * created only when initData passes its checks.
     */
    private ShopModel shopModel;
    private FavouriteDoctorModel favouriteDoctorModel;
    /**
     * Parsed from the GET_DOCTOR_DETAIL response; the binding and consult-launch methods read it
     * without null checks, so they must run only after that response has arrived.
     */
    private Doctor doctor;
    /**
     * Requested only for entries 1001 and 1002, so it stays null for other entries; with it null,
     * bindAdapter shows neither the service grid nor promotions.
     */
    private MyPacketDetail packetDetail;

    private XListView listView;
    private ExtendGridView gridView;
    private View headerView;
    /**
     * Null until the first comment page arrives; that page's list is adopted as is and later pages
     * are appended to it.
     */
    private List<PatientComment> patientComments;
    private DiscountServiceItemView discountLayout;
    private DoctorServiceGridAdapter serviceAdapter;

    /**
     * Entry code from EXTRA_ENTRY, 4000 when absent; it selects request chains, labels, badges and
     * consult targets throughout.
     */
    private int entry;
    /**
     * -1 when the extra is missing; initData closes the screen for any value of zero or below.
     */
    private int doctorId;
    /**
     * Page size sent with each comment request.
     */
    private final int pageSize = 20;
    /**
     * Next comment page to request. It advances only after a successful comment response, so a
     * failed load-more asks for the same page again.
     */
    private int page = 1;
    // total value that marks a service with unlimited uses
    private final int unlimitedTotal = 65535;

    /**
     * Cleared in bindDoctorInfo when the doctor's zgStatus is neither 2 nor 4. Every bind*Item
     * method then disables its grid item, because bindAdapter runs after this flag is settled.
     */
    private boolean canConsult = true;
    /**
     * Mirrors the title bar icon. onClick sends 0 to dealFavouriteDoctor when true and 1 when
     * false, and only a successful response flips it.
     */
    private boolean collected = false;
    /**
     * Taken from packetDetail in bindAdapter. The popup reads it, and startAppendConsult passes it
     * on when it is non-empty.
     */
    List<SalePromotion> promotions;
    /**
     * Created on first show and reused for later shows.
     */
    PromotionPopWindow promotionPopWindow;
    /**
     * Intent extra that initData requires for entries 1001 and 1002. The grid exists only for
     * those entries, so the grid bind and click paths read it without null checks.
     */
    MyPacketSummay packetSummary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is reported for this method, the call is forwarded and the original body is
        // skipped; the same guard heads most methods below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1210, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1210, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the list view.
        setContentView(R.layout.activity_doctor_detail);

        setTitle(R.string.privite_doctor_detail);
        // initData may call finish() when the intent lacks the needed extras; onCreate still goes
        // on to build the views.
        initData();
        // Creates listView and commentAdapter, which the response handlers use when they stop
        // loading and set comment data.
        initView();

        // Created whatever initData decided, unlike the other two models; its responses arrive as
        // COLLECT_DOCTOR and UNCOLLECT_DOCTOR in onSuccess.
        favouriteDoctorModel = new FavouriteDoctorModel(this);
        favouriteDoctorModel.setHttpListener(this);
    }

    @Override
    public void onEvent(SystemEventType eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 1212, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 1212, new Class[]{SystemEventType.class}, Void.TYPE);
            return;
        }
        // Either event closes this screen; other events are ignored.
        if (eventType == SystemEventType.WARE_PAY_DONE ||
                eventType == SystemEventType.CONSULT_CREATE_DONE) {
            finish();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int requestCode, String data, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, requestCode, data, httpClient}, this, changeQuickRedirect, false, 1213, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, requestCode, data, httpClient}, this, changeQuickRedirect, false, 1213, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Both models get removeRequest because either one may have issued the request that just
        // completed.
        super.onSuccess(requestType, requestCode, data, httpClient);
        doctorDetailModel.removeRequest(requestType);
        shopModel.removeRequest(requestType);
        // On a failed response, only codes other than 9997 are passed on to onFailure; 9997 is
        // dropped silently here.
        if (isRequestSuccess(requestCode, data)) {
            // Stopped on every successful response, not just comment pages, so the footer never
            // stays in the loading state.
            listView.stopLoadMore();
            switch (requestType) {
                case GET_DOCTOR_DETAIL:
                    doctor = JsonUtils.parseDataObjectValue(data, Doctor.class);
                    // For packet entries the header is not bound yet, because the grid needs the
                    // packet detail from the next request.
                    switch (entry) {
                        case 1001:
                        case 1002:
                            // packetSummary is non-null here because initData closes the screen
                            // when a packet entry arrives without it.
                            shopModel.getMyServicePacketDetail(packetSummary.getOrderId(), packetSummary.getId());
                            break;
                        default:
                            // For non-packet entries the dialog is closed and the header bound at
                            // once; the first comment page is then requested.
                            dismissLoadingDialog();
                            bindDoctorInfo();
                            doctorDetailModel.getPatientComments(doctorId, page, pageSize);
                            break;
                    }
                    break;
                case GET_MY_SERVICE_PACKET:
                    packetDetail = JsonUtils.parseDataObjectValue(data, MyPacketDetail.class);
                    // Attaches the summary from the intent to the fetched detail, since both
                    // describe the same packet.
                    packetDetail.setPacketSummay(packetSummary);
                    switch (entry) {
                        case 1001:
                        case 1002:
                            // Packet entries request comments only now, after the packet detail,
                            // completing the detail, packet and comments chain.
                            doctorDetailModel.getPatientComments(doctorId, page, pageSize);
                            break;
                        default:
                            break;
                    }
                    dismissLoadingDialog();
                    // Binds with both doctor and packetDetail set, so bindAdapter can build the
                    // service grid.
                    bindDoctorInfo();
                    break;

                case GET_DOCTOR_COMMENTS_FROM_PATIENT:
                    // Advanced before the parse, so the next onLoadMore asks for the following
                    // page.
                    page++;
                    List list = JsonUtils.parseDataArrayValue(data, PatientComment.class);
                    // The first page keeps the server's order; later pages are merged and
                    // re-sorted by PatientComment's natural ordering.
                    if (patientComments == null) {
                        patientComments = list;
                    } else {
                        patientComments.addAll(list);
                        Collections.sort(patientComments);
                    }
                    commentAdapter.setData(patientComments);
                    break;
                case COLLECT_DOCTOR:
                    dismissLoadingDialog();
                    // The flag and icon change only after the server confirms the change.
                    collected = true;
                    titleBarView.setRightViewIcon(R.drawable.icon_collected);
                    showToast(R.string.collect_success);
                    break;
                case UNCOLLECT_DOCTOR:
                    dismissLoadingDialog();
                    collected = false;
                    titleBarView.setRightViewIcon(R.drawable.icon_collect_nor);
                    showToast(R.string.uncollect_success);
                    break;
                default:
                    break;
            }

        } else if (JsonUtils.parseCodeValue(data) != 9997) {
            onFailure(requestType, requestCode, data, httpClient, null);
        }

    }

    @Override
    public void onFailure(RequestType requestType, int requestCode, String data, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, requestCode, data, httpClient, error}, this, changeQuickRedirect, false, 1214, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, requestCode, data, httpClient, error}, this, changeQuickRedirect, false, 1214, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, requestCode, data, httpClient, error);
        // Clears every loading indicator whatever request failed, so the screen never stays
        // blocked.
        dismissLoadingDialog();
        listView.stopLoadMore();
        shopModel.removeRequest(requestType);
        doctorDetailModel.removeRequest(requestType);
        listView.stopRefresh();

        // Detail and packet failures close the screen, because the header cannot be bound without
        // them; collect and uncollect failures only toast and leave collected unchanged.
        switch (requestType) {
            case GET_DOCTOR_DETAIL:
                showToast(R.string.get_doctor_detail_failed);
                finish();
                break;
            case GET_MY_SERVICE_PACKET:
                showToast(R.string.get_my_packet_detail_failed);
                finish();
                break;
            case COLLECT_DOCTOR:
                showToast("收藏医生失败");
                break;
            case UNCOLLECT_DOCTOR:
                showToast("取消收藏失败");
                break;
            default:
                break;
        }
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Void.TYPE);
            return;
        }
        doctorId = getIntent().getIntExtra("EXTRA_DOCTOR_ID", -1);
        entry = getIntent().getIntExtra("EXTRA_ENTRY", 4000);
        // Zero or a missing id closes the screen and issues no request.
        if (doctorId <= 0) {
            finish();
        } else {
            // Read only when the doctor id is valid. It is required only for entries 1001 and
            // 1002.
            packetSummary = (MyPacketSummay) getIntent().getSerializableExtra("EXTRA_MY_PACKET_DETAIL");
            if ((entry == 1001 || entry == 1002) && packetSummary == null) {
                finish();
            } else {
                // Both models are built before the first request, because onSuccess calls
                // removeRequest on both.
                shopModel = new ShopModel(this);
                shopModel.setHttpListener(this);

                doctorDetailModel = new DoctorDetailModel(this);
                doctorDetailModel.setHttpListener(this);
                // The dialog stays up until onSuccess dismisses it in the branch that binds the
                // header, or until onFailure runs.
                showLoadingDialog();
                doctorDetailModel.getDoctorDetail(doctorId);
            }
        }
    }


    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1215, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1215, new Class[0], Void.TYPE);
            return;
        }
        listView = (XListView) findViewById(android.R.id.list);
        // Inflated without a parent and added as a list header, so the doctor details scroll with
        // the comments.
        headerView = getLayoutInflater().inflate(R.layout.activity_privite_doctor_detail_header, null);
        listView.addHeaderView(headerView);
        // Only load-more is enabled; with pull-to-refresh off, onLoadMore is the list's only
        // paging trigger.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
    }


    private void bindDoctorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1217, new Class[0], Void.TYPE);
            return;
        }
        // Besides the favourite icon, this also makes the list visible; the list is shown only
        // once the doctor data exists.
        bindCollected();

        ImageView imageView = (ImageView) headerView.findViewById(R.id.header);
        // The portrait view is sized to the placeholder drawable's intrinsic width and height, so
        // a loaded portrait takes the placeholder's dimensions.
        Drawable drawable = getResources().getDrawable(R.drawable.doctor_detail_default_header);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = drawable.getIntrinsicWidth();
        params.height = drawable.getIntrinsicHeight();
        imageView.setLayoutParams(params);
        // Falls back to the same placeholder that set the view's size.
        ImageLoaderUtils.displayImage(imageView, doctor.getPortrait(), R.drawable.doctor_detail_default_header);
        ((TextView) headerView.findViewById(R.id.name)).setText(doctor.getName());
        ((TextView) headerView.findViewById(R.id.level)).setText(doctor.getRank());
        ((TextView) headerView.findViewById(R.id.hospital)).setText(doctor.getHospital());
        ((TextView) headerView.findViewById(R.id.office)).setText(doctor.getDepartment());
        // The skills text is replaced only when non-empty; otherwise the layout's own text stays.
        if (!TextUtils.isEmpty(doctor.getSkills())) {
            ((TextView) headerView.findViewById(R.id.skill)).setText(doctor.getSkills());
        }
        ((TextView) headerView.findViewById(R.id.score)).setText(getString(R.string.score_count, doctor.getAvgScore()));
        ((TextView) headerView.findViewById(R.id.consult_count)).setText(getString(R.string.consult_count, doctor.getReception()));
        ((TextView) headerView.findViewById(R.id.appoint_count)).setText(getString(R.string.appoint_count, doctor.getReservation()));

        // Runs before the consult gating below; both read the same zgStatus values 2 and 4.
        setCertificationFlag();

        // Entry 5000 skips this gate entirely, so canConsult keeps its default of true.
        if (entry != 5000) {
            if (doctor.getZgStatus() == 4 || doctor.getZgStatus() == 2) {
                bindAvaiabledConsult();
            } else {
                // Disables every service item later bound by bindAdapter.
                canConsult = false;
            }
        }

        // Status 0 and status 2 both dim the portrait to 30% opacity and show the doctor_online
        // label; only status 2 replaces the label's text. Other statuses leave both unchanged.
        if (doctor.getStatus() == 0) {
            imageView.setAlpha(0.3f);
            findViewById(R.id.doctor_online).setVisibility(View.VISIBLE);
        } else if (doctor.getStatus() == 2) {
            imageView.setAlpha(0.3f);
            findViewById(R.id.doctor_online).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.doctor_online)).setText(getString(R.string.expert_text_online));
        }

        // Runs last so that canConsult and the header are settled before grid items are bound.
        bindAdapter();
    }

    private void bindCollected() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1216, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1216, new Class[0], Void.TYPE);
            return;
        }
        //collectionType  是否收藏(0是收藏,-1是未 收藏)
        if (doctor.getCollectionType() != null && doctor.getCollectionType() == 0) {
            titleBarView.setRightViewIcon(R.drawable.icon_collected);
            collected = true;
            titleBarView.setOnRightViewClickListener(this);
        } else if (doctor.getCollectionType() != null && doctor.getCollectionType() == -1) {
            titleBarView.setRightViewIcon(R.drawable.icon_collect_nor);
            collected = false;
            titleBarView.setOnRightViewClickListener(this);
        }
        // Applied whatever the collection state.
        setTitleBarSplit(true);
        listView.setVisibility(View.VISIBLE);
    }

    private void bindAvaiabledConsult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1224, new Class[0], Void.TYPE);
            return;
        }
        TextView textView = (TextView) headerView.findViewById(R.id.role);
        // The role label appears only for packet entries: 1001 shows the private-doctor text and
        // 1002 the package text.
        if (entry == 1001 || entry == 1002) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(entry == 1001 ? R.string.doctor_role_private : R.string.doctor_role_package);
        }
    }

    private void setCertificationFlag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1225, new Class[0], Void.TYPE);
            return;
        }
        // Badges appear only outside the packet entries 1001 and 1002.
        if (entry != 1001 && entry != 1002) {
            View certificationLayout = headerView.findViewById(R.id.certification_flag_layout);
            certificationLayout.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) headerView.findViewById(R.id.certification_flag_icon);
            TextView text = (TextView) headerView.findViewById(R.id.certification_flag_text);

            // zgStatus 2 gets the platform badge on yellow, 4 gets the hospital badge on red, and
            // any other value hides the badge layout again.
            switch (doctor.getZgStatus()) {
                case 2:

                    icon.setBackgroundResource(R.drawable.certification_platform);
                    text.setText(R.string.certification_platform);
                    text.setBackgroundColor(getResources().getColor(R.color.text_color_yellow));
                    break;
                case 4:

                    icon.setBackgroundResource(R.drawable.certification_hospital);
                    text.setText(R.string.certification_hospital);
                    text.setBackgroundColor(getResources().getColor(R.color.text_color_red));
                    break;
                default:

                    certificationLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private void bindAdapter() {
        // The grid is built only for a packet with at least one service; otherwise it keeps its
        // layout visibility.
        if (packetDetail != null && packetDetail.getDetails() != null && packetDetail.getDetails().size() > 0) {
            gridView = (ExtendGridView) headerView.findViewById(R.id.grid_view);
            gridView.setVisibility(View.VISIBLE);
            serviceAdapter = new DoctorServiceGridAdapter(this, packetDetail.getDetails());
            gridView.setAdapter(serviceAdapter);
            gridView.setOnItemClickListener(new ServiceItemClickListener());
        }
        // Found in the activity layout rather than the header.
        discountLayout = (DiscountServiceItemView) findViewById(R.id.dicount_layout);
        // Null without a packet, which keeps the discount row in its layout visibility.
        promotions = packetDetail != null ? packetDetail.getPromotions() : null;
        if (promotions != null && promotions.size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountLayout.setDatas(promotions);
            discountLayout.setOnArrowImgClickListener(new PromotionArrowClickListener(this));
        }
    }

    // shown from the arrow click listener of the discount layout
    void showPromotionPopWindow(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1218, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1218, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Built once and reused; its promotion data is reset on each show.
        if (promotionPopWindow == null) {
            promotionPopWindow = new PromotionPopWindow(-1, -1, this);
        }
        // Set on every show, so the popup reflects the promotions from the latest bindAdapter.
        promotionPopWindow.setPromotionDatas(promotions);
        promotionPopWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    private String getPriceByWareId(int wareId) {
        if (PatchProxy.isSupport(new Object[]{wareId}, this, changeQuickRedirect, false, 1228, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{wareId}, this, changeQuickRedirect, false, 1228, new Class[]{int.class}, String.class);
        } else {
            // Stays empty when no usage for this ware lists this doctor; callers take an empty
            // result to mean no price.
            String price = "";
            // Any exception during the lookup is printed, and the price found so far is returned.
            try {
                List<MyPacketDetail.Usage> usages = packetDetail.getDetails();
                if (usages != null) {
                    for (MyPacketDetail.Usage usage : usages) {
                        if (usage.getWareId() == wareId) {
                            List<MyPacketDetail.DoctorInfo> doctorInfors = usage.getDoctorInfor();
                            for (MyPacketDetail.DoctorInfo info : doctorInfors) {
                                // The break leaves only the doctor loop. A later usage with the
                                // same wareId and a match for this doctor would overwrite the
                                // price.
                                if (doctorId == info.getDoctorId()) {
                                    price = info.getPrice() + "";
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return price;
        }
    }

    private MyPacketDetail.Usage findUsageByWareName(String wareName) {
        if (PatchProxy.isSupport(new Object[]{wareName}, this, changeQuickRedirect, false, 1229, new Class[]{String.class}, MyPacketDetail.Usage.class)) {
            return (MyPacketDetail.Usage) PatchProxy.accessDispatch(new Object[]{wareName}, this, changeQuickRedirect, false, 1229, new Class[]{String.class}, MyPacketDetail.Usage.class);
        } else {
            MyPacketDetail.Usage usage_temp = null;
            // Outside entries 1001 and 1002 this returns null without looking.
            if (entry == 1001 || entry == 1002) {
                try {
                    List<MyPacketDetail.Usage> usages = packetDetail.getDetails();
                    if (usages != null) {
                        for (MyPacketDetail.Usage usage : usages) {
                            // There is no break, so when several usages share the name the last
                            // one wins.
                            if (usage.getWareName().equals(wareName)) {
                                usage_temp = usage;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return usage_temp;
        }
    }

    private void setServiceDisabled(Function function, String text, ListViewHolder itemHolder, MyPacketDetail.Usage usage) {
        if (PatchProxy.isSupport(new Object[]{function, text, itemHolder, usage}, this, changeQuickRedirect, false, 1230, new Class[]{Function.class, String.class, ListViewHolder.class, MyPacketDetail.Usage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{function, text, itemHolder, usage}, this, changeQuickRedirect, false, 1230, new Class[]{Function.class, String.class, ListViewHolder.class, MyPacketDetail.Usage.class}, Void.TYPE);
        } else {
            int color = this.getResources().getColor(R.color.text_color_grey);
            // -1 means no disabled icon; only the listed functions change the image.
            int drawable = -1;
            TextView textView_name = (TextView) itemHolder.getView(R.id.name_tv);
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            ImageView imageView = (ImageView) itemHolder.getView(R.id.service_iv);
            switch (function) {
                case APPOINTMENT:
                    drawable = R.drawable.register_consult_icon_disabled;
                    break;
                case TEXT_CONSULT:
                    drawable = R.drawable.text_consult_icon_disabled;
                    break;
                case PHONE_CONSULT:
                    drawable = R.drawable.phone_consult_icon_disabled;
                    break;
                case VIDEO_CONSULT:
                    drawable = R.drawable.video_detail_2;
                    break;
                case HEALTH_TEST:
                    drawable = R.drawable.health_test_icon_disabled;
                    break;
                case MWDICATION_ADVICE:
                    drawable = R.drawable.medication_advice_icon_disabled;
                    break;
                default:
                    break;
            }
            textView_name.setTextColor(color);
            textView_price.setTextColor(color);
            // The given text replaces the price line, for example the remaining count or the
            // not-enabled message.
            textView_price.setText(text);
            // ServiceItemClickListener ignores taps on items marked here.
            // DoctorServiceGridAdapter.convert resets the flag before each bind, so each rebind
            // decides it afresh.
            usage.setClickable(false);
            if (drawable > 0) {
                imageView.setImageResource(drawable);
            }
        }
    }

    private void bindAppointItem(MyPacketDetail.Usage item, ListViewHolder itemHolder) {
        if (PatchProxy.isSupport(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1227, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1227, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE);
        } else if (canConsult && !item.isDisable()) {
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            itemHolder.setImageResource(R.id.service_iv, R.drawable.consult_appoint);
            // A packet with currentStatus 0 disables appointments with the not-enabled text
            // instead of a count.
            if (packetSummary.getCurrentStatus() == 0) {
                setServiceDisabled(Function.APPOINTMENT, getString(R.string.consult_not_enable), itemHolder, item);

            } else {
                int appCount = item.getBalance();
                String text = getString(R.string.rest_count, appCount);
                textView_price.setText(text);
                // Appointments have no purchase path: a balance of 0 or less shows the count and
                // greys the item out.
                if (appCount <= 0) {
                    setServiceDisabled(Function.APPOINTMENT, text, itemHolder, item);
                }
            }
        } else {
            setServiceDisabled(Function.APPOINTMENT, getString(R.string.consult_not_enable), itemHolder, item);
        }
    }

    private void bindTextConsultItem(MyPacketDetail.Usage item, ListViewHolder itemHolder) {
        if (PatchProxy.isSupport(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1221, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1221, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE);
        } else if (canConsult && !item.isDisable()) {
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            itemHolder.setImageResource(R.id.service_iv, R.drawable.consult_img);
            // The remaining count is the default text, which the checks below may replace.
            int balance = item.getBalance();
            String text = getString(R.string.rest_count, balance);
            textView_price.setText(text);
            // When currentStatus is 0, the item is disabled but keeps its count text.
            if (packetSummary.getCurrentStatus() != 0) {
                // Because && binds tighter than ||, this reads as either (total 0, not
                // purchaseable, and a name equal to one of the two unlimited strings) or (total
                // equal to unlimitedTotal and not purchaseable). For example, total 65535 and not
                // purchaseable shows the unlimited label and leaves the item clickable.
                if ((item.getTotal() == 0 && !item.isPurchaseable() && (item.getName().equals(getResources().getString(R.string.str_count_infinite)) || item.getName().equals(getResources().getString(R.string.str_unlimited_count)))
                        || item.getTotal() == unlimitedTotal && !item.isPurchaseable())) {
                    textView_price.setText(R.string.str_count_infinite);
                } else if (balance <= 0) {
                    if (!TextUtils.isEmpty(getPriceByWareId(item.getWareId())) && item.isPurchaseable()) {
                        textView_price.setText(getString(R.string.price, DecimalMath.backFloatOrInt(getPriceByWareId(item.getWareId()))));
                    } else {
                        setServiceDisabled(Function.TEXT_CONSULT, text, itemHolder, item);
                    }
                }
            } else {
                setServiceDisabled(Function.TEXT_CONSULT, text, itemHolder, item);
            }
        } else {
            setServiceDisabled(Function.TEXT_CONSULT, getString(R.string.consult_not_enable), itemHolder, item);
        }
    }

    /**
     * Same rules as bindTextConsultItem; only the icon and the Function passed to
     * setServiceDisabled differ.
     */
    private void bindPhoneConsultItem(MyPacketDetail.Usage item, ListViewHolder itemHolder) {
        if (PatchProxy.isSupport(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1220, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1220, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE);
        } else if (canConsult && !item.isDisable()) {
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            itemHolder.setImageResource(R.id.service_iv, R.drawable.consult_phone);
            int balance = item.getBalance();
            String text = getString(R.string.rest_count, balance);
            textView_price.setText(text);
            if (packetSummary.getCurrentStatus() != 0) {
                if ((item.getTotal() == 0 && !item.isPurchaseable() && (item.getName().equals(getResources().getString(R.string.str_count_infinite)) || item.getName().equals(getResources().getString(R.string.str_unlimited_count)))
                        || item.getTotal() == unlimitedTotal && !item.isPurchaseable())) {
                    textView_price.setText(R.string.str_count_infinite);
                } else if (balance <= 0) {
                    if (!TextUtils.isEmpty(getPriceByWareId(item.getWareId())) && item.isPurchaseable()) {
                        textView_price.setText(getString(R.string.price, DecimalMath.backFloatOrInt(getPriceByWareId(item.getWareId()))));
                    } else {
                        setServiceDisabled(Function.PHONE_CONSULT, text, itemHolder, item);
                    }
                }
            } else {
                setServiceDisabled(Function.PHONE_CONSULT, text, itemHolder, item);
            }
        } else {
            setServiceDisabled(Function.PHONE_CONSULT, getString(R.string.consult_not_enable), itemHolder, item);
        }
    }

    /**
     * Same rules as bindTextConsultItem, with the video icon and Function.VIDEO_CONSULT.
     */
    private void bindVideoConsultItem(MyPacketDetail.Usage item, ListViewHolder itemHolder) {
        if (PatchProxy.isSupport(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1219, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1219, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE);
        } else if (canConsult && !item.isDisable()) {
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            itemHolder.setImageResource(R.id.service_iv, R.drawable.consult_video);
            int balance = item.getBalance();
            String text = getString(R.string.rest_count, balance);
            textView_price.setText(text);
            if (packetSummary.getCurrentStatus() != 0) {
                if ((item.getTotal() == 0 && !item.isPurchaseable() && (item.getName().equals(getResources().getString(R.string.str_count_infinite)) || item.getName().equals(getResources().getString(R.string.str_unlimited_count)))
                        || item.getTotal() == unlimitedTotal && !item.isPurchaseable())) {
                    textView_price.setText(R.string.str_count_infinite);
                } else if (balance <= 0) {
                    if (!TextUtils.isEmpty(getPriceByWareId(item.getWareId())) && item.isPurchaseable()) {
                        textView_price.setText(getString(R.string.price, DecimalMath.backFloatOrInt(getPriceByWareId(item.getWareId()))));
                    } else {
                        setServiceDisabled(Function.VIDEO_CONSULT, text, itemHolder, item);
                    }
                }

            } else {
                setServiceDisabled(Function.VIDEO_CONSULT, text, itemHolder, item);
            }
        } else {
            setServiceDisabled(Function.VIDEO_CONSULT, getString(R.string.consult_not_enable), itemHolder, item);
        }
    }

    /**
     * Same rules as bindTextConsultItem, with the self-health icon and Function.HEALTH_TEST.
     */
    private void bindHealthTestItem(MyPacketDetail.Usage item, ListViewHolder itemHolder) {
        if (PatchProxy.isSupport(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1222, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1222, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE);
        } else if (canConsult && !item.isDisable()) {
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            itemHolder.setImageResource(R.id.service_iv, R.drawable.self_health_icon);
            int balance = item.getBalance();
            String text = getString(R.string.rest_count, balance);
            textView_price.setText(text);
            if (packetSummary.getCurrentStatus() != 0) {
                if ((item.getTotal() == 0 && !item.isPurchaseable() && (item.getName().equals(getResources().getString(R.string.str_count_infinite)) || item.getName().equals(getResources().getString(R.string.str_unlimited_count)))
                        || item.getTotal() == unlimitedTotal && !item.isPurchaseable())) {
                    textView_price.setText(R.string.str_count_infinite);
                } else if (balance <= 0) {
                    if (!TextUtils.isEmpty(getPriceByWareId(item.getWareId())) && item.isPurchaseable()) {
                        textView_price.setText(getString(R.string.price, DecimalMath.backFloatOrInt(getPriceByWareId(item.getWareId()))));
                    } else {
                        setServiceDisabled(Function.HEALTH_TEST, text, itemHolder, item);
                    }
                }
            } else {
                setServiceDisabled(Function.HEALTH_TEST, text, itemHolder, item);
            }
        } else {
            setServiceDisabled(Function.HEALTH_TEST, getString(R.string.consult_not_enable), itemHolder, item);
        }
    }

    /**
     * Same rules as bindTextConsultItem, with the medication icon and Function.MWDICATION_ADVICE.
     */
    private void bindMedicationItem(MyPacketDetail.Usage item, ListViewHolder itemHolder) {
        if (PatchProxy.isSupport(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1223, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, itemHolder}, this, changeQuickRedirect, false, 1223, new Class[]{MyPacketDetail.Usage.class, ListViewHolder.class}, Void.TYPE);
        } else if (canConsult && !item.isDisable()) {
            TextView textView_price = (TextView) itemHolder.getView(R.id.price_tv);
            itemHolder.setImageResource(R.id.service_iv, R.drawable.medication_advice_icon);
            int balance = item.getBalance();
            String text = getString(R.string.rest_count, balance);
            textView_price.setText(text);
            if (packetSummary.getCurrentStatus() != 0) {
                if ((item.getTotal() == 0 && !item.isPurchaseable() && (item.getName().equals(getResources().getString(R.string.str_count_infinite)) || item.getName().equals(getResources().getString(R.string.str_unlimited_count)))
                        || item.getTotal() == unlimitedTotal && !item.isPurchaseable())) {
                    textView_price.setText(R.string.str_count_infinite);
                } else if (balance <= 0) {
                    if (!TextUtils.isEmpty(getPriceByWareId(item.getWareId())) && item.isPurchaseable()) {
                        textView_price.setText(getString(R.string.price, DecimalMath.backFloatOrInt(getPriceByWareId(item.getWareId()))));
                    } else {
                        setServiceDisabled(Function.MWDICATION_ADVICE, text, itemHolder, item);
                    }
                }
            } else {
                setServiceDisabled(Function.MWDICATION_ADVICE, text, itemHolder, item);
            }


        } else {
            setServiceDisabled(Function.MWDICATION_ADVICE, getString(R.string.consult_not_enable), itemHolder, item);
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1232, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1232, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            // Each of the four header actions needs a logged-in user; otherwise the login screen
            // opens instead.
            case R.id.registration_layout:
                if (isUserLogin()) {
                    openAppointment();
                } else {
                    openLoginActivity(true);
                }
                break;
            case R.id.consult_word_layout:
                if (isUserLogin()) {
                    startConsult(Function.TEXT_CONSULT);
                } else {
                    openLoginActivity(true);
                }
                break;
            case R.id.consult_phone_layout:
                if (isUserLogin()) {
                    startConsult(Function.PHONE_CONSULT);
                } else {
                    openLoginActivity(true);
                }
                break;
            case R.id.consult_video_layout:
                if (isUserLogin()) {
                    startConsult(Function.VIDEO_CONSULT);
                } else {
                    openLoginActivity(true);
                }
                break;

            // The skill text view's tag holds the expanded state. A null tag means collapsed, so
            // the tap expands to 10 lines; otherwise it collapses back to 3.
            case R.id.skill_layout:
                // A second patch guard covers just this branch.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0], Void.TYPE);
                } else {
                    TextView v = (TextView) headerView.findViewById(R.id.skill);
                    ImageView icon = (ImageView) headerView.findViewById(R.id.expand_skill);
                    if (v.getTag() == null) {
                        icon.setImageResource(R.drawable.consulting_arrow_up_selected);
                        v.setMaxLines(10);
                        v.setTag(new Object());
                    } else {
                        icon.setImageResource(R.drawable.consulting_arrow_down_selected);
                        v.setMaxLines(3);
                        v.setTag(null);
                    }
                }
                break;

            case R.id.titlebar_right_layout:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0], Void.TYPE);
                    return;
                }
                // Favouriting needs a cached user, and the returns here leave onClick without
                // reaching the request.
                User user = Cache.getInstance().getUser();
                if (user == null) {
                    openLoginActivity(true);
                    return;
                }

                int flag = collected ? 0 : 1;
                // The loading dialog is shown only when the model reports that it sent the
                // request; onSuccess or onFailure later dismisses it.
                if (favouriteDoctorModel.dealFavouriteDoctor(user.getId(), doctorId, flag)) {
                    showLoadingDialog();
                }
                break;
            default:
                break;
        }
    }

    private void startConsult(Function function) {
        if (PatchProxy.isSupport(new Object[]{function}, this, changeQuickRedirect, false, 1234, new Class[]{Function.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{function}, this, changeQuickRedirect, false, 1234, new Class[]{Function.class}, Void.TYPE);
        } else {
            Intent intent = null;
            // Entry 1001 has its own flow. Every other entry, 1002 included, opens the generic
            // intro screens in the default branch.
            switch (entry) {
                case 1001:
                    // Text consults open directly with the packet summary. Phone and video need
                    // confirmation, unless the doctor's status is 2, which only shows a toast.
                    if (function == Function.TEXT_CONSULT) {
                        intent = new Intent(this, PrivateTextConsultActivity.class);
                        intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", packetSummary);
                        startActivity(intent);
                    } else if ((function == Function.PHONE_CONSULT || function == Function.VIDEO_CONSULT) && doctor.getStatus() == 2) {
                        showToast(R.string.str_doctor_text_only);
                    } else {
                        // ConsultTypeDialogListener handles the confirmation and receives this
                        // activity and the chosen function; cancel does nothing.
                        new HealthAlertDialog.Builder(this)
                                .setTitle(function == Function.PHONE_CONSULT ? R.string.private_phone_consult : R.string.private_video_consult)
                                .setMessage(function == Function.PHONE_CONSULT ? R.string.str_sure_phone : R.string.str_sure_video)
                                .setNegativeButton(R.string.str_cancel, null)
                                .setPositiveButton(R.string.str_sure, new ConsultTypeDialogListener(this, function))
                                .create().show();
                    }
                    break;
                default:
                    Class cls = null;
                    // The display name looked up here must equal the packet ware name exactly for
                    // findUsageByWareName to attach the matching usage.
                    String name = "";
                    switch (function) {
                        case TEXT_CONSULT:
                            cls = TextConsultIntroActivity.class;
                            name = getString(R.string.expert_text_consult);
                            break;
                        case PHONE_CONSULT:
                            cls = PhoneConsultIntroActivity.class;
                            name = getString(R.string.expert_phone_consult);
                            break;
                        case VIDEO_CONSULT:
                            cls = VideoConsultIntroActivity.class;
                            name = getString(R.string.expert_video_consult);
                            break;
                        default:
                            break;
                    }
                    intent = new Intent(this, cls);
                    intent.putExtra("EXTRA_DOCTOR", doctor);
                    // The id depends on both entry and function; see getConsultActivityId.
                    intent.putExtra("EXTRA_CONSULT_ACTIVITY_ID", getConsultActivityId(function));
                    intent.putExtra("EXTRA_ENTRY", entry);
                    // The usage is null outside entries 1001 and 1002, or when no ware carries the
                    // display name.
                    intent.putExtra("FROM_PACKAGE_TO_BUT_ONCE", findUsageByWareName(name));
                    startActivity(intent);
                    break;
            }
        }
    }

    private void startAppendConsult(Function function, MyPacketDetail.Usage usage) {
        if (PatchProxy.isSupport(new Object[]{function, usage}, this, changeQuickRedirect, false, 1231, new Class[]{Function.class, MyPacketDetail.Usage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{function, usage}, this, changeQuickRedirect, false, 1231, new Class[]{Function.class, MyPacketDetail.Usage.class}, Void.TYPE);
            return;
        }
        Class<?> cls = null;
        Intent intent = null;
        // Maps each purchasable service to its sale or intro screen; APPOINTMENT and unknown
        // functions leave cls null.
        switch (function) {
            case TEXT_CONSULT:
                cls = TextConsultIntroActivity.class;
                break;
            case PHONE_CONSULT:
                cls = PhoneConsultIntroActivity.class;
                function = Function.PHONE_CONSULT;
                break;
            case VIDEO_CONSULT:
                cls = VideoConsultIntroActivity.class;
                function = Function.VIDEO_CONSULT;
                break;
            case HEALTH_TEST:
                cls = HealthTestSaleIntroActivity.class;
                function = Function.HEALTH_TEST;
                break;
            case MWDICATION_ADVICE:
                cls = MedicationAdviceSaleIntroActivity.class;
                function = Function.MWDICATION_ADVICE;
                break;
            default:
                break;
        }
        // An unmapped function or a missing usage shows the packet-item error toast instead of
        // opening a screen.
        if (function != null && cls != null && usage != null) {
            intent = new Intent(this, cls);
            intent.putExtra("EXTRA_DOCTOR", doctor);
            intent.putExtra("EXTRA_CONSULT_ACTIVITY_ID", getConsultActivityId(function));
            intent.putExtra("FROM_PACKAGE_TO_BUT_ONCE", usage);
            intent.putExtra("EXTRA_ENTRY", entry);
            // Promotions are attached only when non-empty, as a Serializable extra under the intro
            // activity's key.
            if (promotions != null && promotions.size() > 0) {
                intent.putExtra(TextConsultIntroActivity.PROMOTION_DATA_EXTRA, (Serializable) promotions);
            }
            startActivity(intent);
        } else {
            showToast(getString(R.string.packet_item_info_erro));
        }
    }

    private void startHealthTest(Function function) {
        if (PatchProxy.isSupport(new Object[]{function}, this, changeQuickRedirect, false, 1236, new Class[]{Function.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{function}, this, changeQuickRedirect, false, 1236, new Class[]{Function.class}, Void.TYPE);
            return;
        }
        Intent intent = null;
        switch (function) {
            case HEALTH_TEST:
                intent = new Intent(this, SelfTestingActivity.class);
                // Prefers the summary's orderItemId when positive, then the packet detail id, then
                // -1. For example, orderItemId 0 with a packet detail id of 57 sends 57.
                int id = (packetSummary.getOrderItemId() > 0 ? packetSummary.getOrderItemId() : packetDetail != null ? packetDetail.getId() : -1);
                // Health test sends an int under this key, while medication advice below sends the
                // summary object under the same key.
                intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", id);
                break;
            case MWDICATION_ADVICE:
                intent = new Intent(this, MedicationGuide.class);
                intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", packetSummary);
                intent.putExtra("StartFromMyServicePacket", true);
                break;
            default:
                break;
        }
        // Functions other than these two build no intent, and nothing starts.
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void openAppointment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1235, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1235, new Class[0], Void.TYPE);
        } else {
            // Opens the appointment flow for this doctor's hospital, id and department; the last
            // argument is passed as null.
            AppointmentActivity.openIt(this, doctor.getHospitalId(), doctor.getId(), doctor.getDeptId(), null);
        }
    }

    private int getConsultActivityId(Function function) {
        if (PatchProxy.isSupport(new Object[]{function}, this, changeQuickRedirect, false, 1237, new Class[]{Function.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{function}, this, changeQuickRedirect, false, 1237, new Class[]{Function.class}, Integer.TYPE)).intValue();
        } else {
            // Lookup by entry, then function. Entry 1001 gives 5, 6 and 13 for text, phone and
            // video; 1002 and 4000 give 3, 4 and 12. Entry 2000 gives 1 and 3000 gives 2 whatever
            // the function. Any other pair, such as a health test or entry 5000, gives -1.
            switch (entry) {
                case 1001:
                    switch (function) {
                        case TEXT_CONSULT:
                            return 5;
                        case PHONE_CONSULT:
                            return 6;
                        case VIDEO_CONSULT:
                            return 13;
                        default:
                            break;
                    }
                    break;
                case 1002:
                case 4000:
                    switch (function) {
                        case TEXT_CONSULT:
                            return 3;
                        case PHONE_CONSULT:
                            return 4;
                        case VIDEO_CONSULT:
                            return 12;
                        default:
                            break;
                    }
                    break;
                case 2000:
                    return 1;
                case 3000:
                    return 2;
                default:
                    break;
            }
            return -1;
        }
    }

    /**
     * Pull-to-refresh is disabled in initView, and this callback does nothing.
     */
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0], Void.TYPE);
        } else {
            // Requests the page that the last successful response advanced to; the response comes
            // back through onSuccess as GET_DOCTOR_COMMENTS_FROM_PATIENT.
            doctorDetailModel.getPatientComments(doctorId, page, pageSize);
        }
    }


    /**
     * The services this screen can start or grey out; it selects target screens, consult activity
     * ids and disabled icons.
     */
    enum Function {
        APPOINTMENT, TEXT_CONSULT, PHONE_CONSULT, VIDEO_CONSULT, HEALTH_TEST, MWDICATION_ADVICE;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Binds one patient comment per row, with a masked account name and a star rating.
     */
    private final class CommentAdapter extends BaseListAdapter<PatientComment> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * A single buffer reused across rows; convert empties it after each row.
         */
        private StringBuffer accountBuffer = new StringBuffer();


        public CommentAdapter(Context context) {
            super(context, null, R.layout.doctor_comment_list_item);
        }

        @Override
        public final void convert(ListViewHolder itemHolder, PatientComment item) {
            if (PatchProxy.isSupport(new Object[]{itemHolder, item}, this, changeQuickRedirect, false, 1205, new Class[]{ListViewHolder.class, PatientComment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemHolder, item}, this, changeQuickRedirect, false, 1205, new Class[]{ListViewHolder.class, PatientComment.class}, Void.TYPE);
            } else {
                itemHolder.setText(R.id.comment, item.getContent());
                // An empty question is replaced with an empty string before formatting.
                itemHolder.setText(R.id.question,
                        PriviteDoctorDetailActivity.this.getString(R.string.comment_question, TextUtils.isEmpty(item.getQuestion()) ? "" : item.getQuestion()));

                // masks the middle of the account name
                String account = item.getUserAccount();
                // Accounts of 7 or more characters keep the first three, have characters 3 to 6
                // replaced by four asterisks, and keep the rest; "abcdefghij" becomes
                // "abc****hij". Shorter ones keep min(3, length/2) characters, so "abcde" becomes
                // "ab****".
                if (account.length() >= 7) {
                    accountBuffer.append(account.substring(0, 3)).append("****").append(account.substring(7));
                } else {
                    accountBuffer.append(account.substring(0, Math.min(3, account.length() / 2))).append("****");
                }
                itemHolder.setText(R.id.user, accountBuffer.toString());
                ((RatingBar) itemHolder.getView(R.id.score)).setRating(item.getScore() / 2.0f);

                // Emptied so that the next row's mask does not start with this row's text.
                accountBuffer.delete(0, accountBuffer.length());
            }
        }

    }

    /**
     * Binds packet services into the header grid and sends each item to the bind method for its
     * wareId.
     */
    private final class DoctorServiceGridAdapter extends BaseListAdapter<MyPacketDetail.Usage> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public DoctorServiceGridAdapter(Context context, List<MyPacketDetail.Usage> items) {

            super(context, items, R.layout.doctor_service_grid_item);
        }

        @Override
        public final void convert(ListViewHolder itemHolder, MyPacketDetail.Usage item) {
            if (PatchProxy.isSupport(new Object[]{itemHolder, item}, this, changeQuickRedirect, false, 1206, new Class[]{ListViewHolder.class, MyPacketDetail.Usage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{itemHolder, item}, this, changeQuickRedirect, false, 1206, new Class[]{ListViewHolder.class, MyPacketDetail.Usage.class}, Void.TYPE);
                return;
            }
            // The divider shows by default. It is hidden on the last item and, when there are more
            // than four items, on each fourth position; with 6 items it hides at positions 3 and
            // 5.
            View divider = itemHolder.getView(R.id.divider);
            divider.setVisibility(View.VISIBLE);
            // Reset before binding, so only setServiceDisabled, during this bind, can make the
            // item unclickable.
            item.setClickable(true);
            if (itemHolder.getPosition() == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else if (getCount() > 4 && (itemHolder.getPosition() + 1) % 4 == 0) {
                divider.setVisibility(View.GONE);
            }

            // wareId selects the binder: 41 appointment, 140 health test, 144 medication, 2 phone,
            // 10 video and 11 text.
            switch (item.getWareId()) {
                case 41:
                    bindAppointItem(item, itemHolder);
                    break;

                case 140:
                    bindHealthTestItem(item, itemHolder);
                    break;
                case 144:
                    bindMedicationItem(item, itemHolder);
                    break;
                case 2:
                    bindPhoneConsultItem(item, itemHolder);
                    break;
                case 10:
                    bindVideoConsultItem(item, itemHolder);
                    break;
                case 11:
                    bindTextConsultItem(item, itemHolder);
                    break;

                default:
                    // Unknown wares show their own price and stay clickable; a tap on one shows
                    // the not-enabled toast.
                    itemHolder.setText(R.id.price_tv, PriviteDoctorDetailActivity.this.getString(R.string.price, item.getPrice()));
                    break;
            }
            // Set after the switch, so every branch gets the ware name.
            itemHolder.setText(R.id.name_tv, item.getWareName());
        }
    }

    /**
     * Routes grid taps by wareId. A used-up, purchaseable service goes to its purchase screen;
     * otherwise the service itself starts.
     */
    private final class ServiceItemClickListener implements AdapterView.OnItemClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ServiceItemClickListener() {

        }

        @Override
        public final void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(itemId)}, this, changeQuickRedirect, false, 1209, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(itemId)}, this, changeQuickRedirect, false, 1209, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                return;
            }
            // Reads the usage from the grid's adapter at the tapped position.
            MyPacketDetail.Usage item = (MyPacketDetail.Usage) parent.getAdapter().getItem(position);
            // Items greyed out by setServiceDisabled ignore taps.
            if (item != null && !item.isClickable()) {
                return;
            }
            if (item != null) {
                int balance = item.getBalance();
                boolean purchase = item.isPurchaseable();
                Function function = null;
                // Login is checked before any routing, so a logged-out tap on any ware opens the
                // login screen.
                if (!isUserLogin()) {
                    openLoginActivity(true);
                } else if (item.getWareId() == 10) {
                    // A balance of 0 or less on a purchaseable ware leads to purchase via
                    // startAppendConsult; otherwise the consult starts through startConsult.
                    if (balance <= 0 && purchase) {
                        function = Function.VIDEO_CONSULT;
                        startAppendConsult(function, item);
                    } else {
                        startConsult(Function.VIDEO_CONSULT);
                    }
                } else if (item.getWareId() == 11) {
                    if (balance <= 0 && purchase) {
                        function = Function.TEXT_CONSULT;
                        startAppendConsult(function, item);
                    } else {
                        startConsult(Function.TEXT_CONSULT);
                    }
                } else if (item.getWareId() == 2) {
                    if (balance <= 0 && purchase) {
                        function = Function.PHONE_CONSULT;
                        startAppendConsult(function, item);
                    } else {
                        startConsult(Function.PHONE_CONSULT);
                    }
                } else if (item.getWareId() == 41) {
                    // Appointments ignore balance and purchase state and open the appointment flow
                    // directly.
                    openAppointment();
                } else if (item.getWareId() == 140) {
                    // Health test and medication advice use the same balance test, but a
                    // non-purchase tap goes to startHealthTest instead of startConsult.
                    if (balance <= 0 && purchase) {
                        function = Function.HEALTH_TEST;
                        startAppendConsult(function, item);
                    } else {
                        startHealthTest(Function.HEALTH_TEST);
                    }
                } else if (item.getWareId() == 144) {
                    if (balance <= 0 && purchase) {
                        function = Function.MWDICATION_ADVICE;
                        startAppendConsult(function, item);
                    } else {
                        startHealthTest(Function.MWDICATION_ADVICE);
                    }
                } else {
                    // Any other wareId only shows the not-enabled toast.
                    showToast(R.string.consult_not_enable);
                }
            }
        }
    }


}
