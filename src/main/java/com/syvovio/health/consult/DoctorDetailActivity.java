/*
 * Shows one doctor's profile, consult options and paged patient comments, and lets the user
 * collect or uncollect the doctor. Startup reads the intent extras and requests the doctor detail.
 * For the package entries (1001, 1002) it chains a service-packet request before drawing anything,
 * because the package branches read balances and prices from that packet. onSuccess and onFailure
 * route every response by request type; refreshDoctorViews then fills the header and calls the
 * show* methods, which use entryType to set each consult row's price, rest count or disabled
 * state. Every method first asks PatchProxy whether a patch covers it, and if so forwards the call
 * and skips its own body.
 */
package com.syvovio.health.consult;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.syvovio.health.db.domain.MyPacketDetail.DoctorInfo;
import com.syvovio.health.db.domain.MyPacketDetail.Usage;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.db.domain.PatientComment;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.favourite.FavouriteDoctorModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.shop.ShopModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for the consult rows, the skill row and the title bar button, and
 * as the list listener that drives comment paging.
 */
public class DoctorDetailActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    /**
     * The four consult rows of the header; each value selects the views changed in
     * disableConsultItem and, through getConsultTypeCode, the code passed to the next screen.
     */
    enum Function {
        APPOINTMENT, TEXT_CONSULT, PHONE_CONSULT, VIDEO_CONSULT;

        /**
         * Patch hook for the enum, used the same way as the activity's field below.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Patch hook read by every PatchProxy.isSupport call in this class; while it holds no patch,
     * each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created only after initValidation has accepted the extras; it loads the service packet for
     * package entries.
     */
    private ShopModel shopModel;
    /** 医生详情数据模块 */
    private DoctorDetailModel doctorDetailModel;
    /**
     * Created in onCreate after initValidation, so it exists even when validation has already
     * called finish.
     */
    private FavouriteDoctorModel favouriteDoctorModel;
    /**
     * Read from EXTRA_DOCTOR_ID; zero or below, including the -1 default, closes the screen.
     */
    private int doctorId;

    private XListView listView;
    /**
     * Inflated header holding the whole profile and the consult rows; most view lookups below go
     * through it, not the activity.
     */
    private View headerView;

    /**
     * Page size sent with every comment request.
     */
    private final int pageSize = 20;
    /**
     * Next comment page to request. It starts at 1 and advances only after a page arrives, so a
     * failed page is requested again with the same number.
     */
    private int pageNo = 1;
    /**
     * Null until the first page arrives; later pages are appended to this same list, which the
     * adapter also holds.
     */
    private List<PatientComment> patientComments;
    /**
     * Bound to the list in initViews; setData is called with the growing comment list after each
     * page.
     */
    private PatientCommentAdapter commentAdapter;

    /** 医生详情 */
    Doctor doctor;
    /** 是否已经收藏了此医生 */
    private boolean favourite = false;
    /** 入口类型 */
    int entryType;
    /** 是否从扫描医生二维码进入 */
    private boolean fromScanQrCode;
    /** 从我的套餐进入，则表示从哪个套餐来 */
    MyPacketSummay myPacketSummary;
    /** 套餐详情 */
    private MyPacketDetail myPacketDetail;
    /** 套餐次数用完后按次购买服务的点击监听 */
    private View.OnClickListener rightClickListener = new DoctorDetailClickListener(this);

    /**
     * Package-visible bridge to the private getConsultTypeCode, for code in this package that
     * holds only an activity reference.
     */
    static int consultTypeCodeOf(DoctorDetailActivity activity, Function function) {
        return activity.getConsultTypeCode(function);
    }

    /**
     * Package-visible bridge to findUsageByWareName; it yields null unless entryType is 1001 or
     * 1002.
     */
    static Usage usageByWareNameOf(DoctorDetailActivity activity, String wareName) {
        return activity.findUsageByWareName(wareName);
    }

    /**
     * Validation runs before the views exist and may already have called finish. initViews and the
     * favourite model are still set up, because onSuccess and onFailure use listView and
     * favouriteDoctorModel for every response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 1007,
                new Class[] { Bundle.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 1007,
                    new Class[] { Bundle.class }, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        setTitle(R.string.doctor_detail);

        initValidation();

        initViews();

        // The favourite model listens through this activity, so collect and uncollect replies
        // arrive in the same onSuccess and onFailure as the detail requests.
        favouriteDoctorModel = new FavouriteDoctorModel(this);
        favouriteDoctorModel.setHttpListener(this);
    }

    /** 读取入口参数，参数有效时请求医生详情 */
    private void initValidation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1008, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1008, new Class[0], Void.TYPE);
            return;
        }
        doctorId = getIntent().getIntExtra("EXTRA_DOCTOR_ID", -1);
        // A missing EXTRA_ENTRY defaults to 4000. That entry takes the plain branches of the show*
        // methods, where prices come from the doctor record itself.
        entryType = getIntent().getIntExtra("EXTRA_ENTRY", 4000);
        fromScanQrCode = getIntent().getBooleanExtra("FROM_SCAN_DOCTOR_QRCODE", false);
        // A missing or non-positive id finishes at once. No model is created and no request is
        // sent, so shopModel and doctorDetailModel stay null.
        if (doctorId <= 0) {
            new StringBuilder("Failed to show doctor detail: ").append(doctorId).append(", ").append(entryType);
            finish();
            return;
        }
        // Both package branches later dereference this summary: the packet request needs its order
        // id and id, and the show* methods read its current status. For that reason a package
        // entry without it ends the screen just below.
        myPacketSummary = (MyPacketSummay) getIntent().getSerializableExtra("EXTRA_MY_PACKET_DETAIL");
        // 从我的套餐进入时必须带有套餐信息
        if ((entryType == 1001 || entryType == 1002) && myPacketSummary == null) {
            finish();
            return;
        }
        shopModel = new ShopModel(this);
        shopModel.setHttpListener(this);
        doctorDetailModel = new DoctorDetailModel(this);
        doctorDetailModel.setHttpListener(this);
        // For package entries the loading dialog stays up across the chained packet request. It is
        // dismissed only when drawing can start, or in onFailure.
        showLoadingDialog();
        doctorDetailModel.getDoctorDetail(doctorId);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE);
            return;
        }
        // The list uses the platform list id; the header goes above the comment rows.
        listView = (XListView) findViewById(android.R.id.list);
        headerView = getLayoutInflater().inflate(R.layout.activity_doctor_detail_header, null);
        listView.addHeaderView(headerView);
        // Only load-more paging is used. Pull-to-refresh is switched off, which is why onRefresh
        // is empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        commentAdapter = new PatientCommentAdapter(this);
        listView.setAdapter(commentAdapter);
    }

    @Override
    public void onEvent(BaseActivity.SystemEventType eventType) {
        if (PatchProxy.isSupport(new Object[] { eventType }, this, changeQuickRedirect, false, 1009, new Class[] { BaseActivity.SystemEventType.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { eventType }, this, changeQuickRedirect, false, 1009, new Class[] { BaseActivity.SystemEventType.class },
                    Void.TYPE);
            return;
        }
        // Both events close this page.
        if (eventType == BaseActivity.SystemEventType.WARE_PAY_DONE || eventType == BaseActivity.SystemEventType.CONSULT_CREATE_DONE) {
            finish();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpWrapper) {
        if (PatchProxy.isSupport(new Object[] { requestType, statusCode, responseString, httpWrapper }, this, changeQuickRedirect, false, 1010,
                new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { requestType, statusCode, responseString, httpWrapper }, this, changeQuickRedirect, false, 1010,
                    new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, responseString, httpWrapper);
        // All three models are told that this request type has finished, whichever of them sent
        // it.
        doctorDetailModel.removeRequest(requestType);
        shopModel.removeRequest(requestType);
        favouriteDoctorModel.removeRequest(requestType);

        // Success is judged from both the status code and the body; a failed body is handled in
        // the else branch below.
        if (isRequestSuccess(statusCode, responseString)) {
            // Stops the footer's loading state after any successful response, not only after
            // comment pages.
            listView.stopLoadMore();

            switch (requestType) {
            case GET_DOCTOR_DETAIL:
                doctor = JsonUtils.parseDataObjectValue(responseString, Doctor.class);
                // Package entries must load the packet first, because refreshDoctorViews reads
                // balances and prices from myPacketDetail. The dialog stays visible until that
                // second response.
                switch (entryType) {
                case 1001:
                case 1002:
                    shopModel.getMyServicePacketDetail(myPacketSummary.getOrderId(), myPacketSummary.getId());
                    break;
                // Other entries draw right away and request the first comment page.
                default:
                    dismissLoadingDialog();
                    refreshDoctorViews();
                    doctorDetailModel.getPatientComments(doctorId, pageNo, pageSize);
                    break;
                }
                break;
            case GET_MY_SERVICE_PACKET:
                myPacketDetail = JsonUtils.parseDataObjectValue(responseString, MyPacketDetail.class);
                myPacketDetail.setPacketSummay(myPacketSummary);
                // Within this class the packet is requested only for package entries. This switch
                // therefore fetches the first comment page, and drawing follows once
                // myPacketDetail is set.
                switch (entryType) {
                case 1001:
                case 1002:
                    doctorDetailModel.getPatientComments(doctorId, pageNo, pageSize);
                    break;
                }
                dismissLoadingDialog();
                refreshDoctorViews();
                break;
            case GET_DOCTOR_COMMENTS_FROM_PATIENT:
                // Advanced before parsing, so the next onLoadMore asks for the following page;
                // after page 1 arrives, pageNo is 2.
                pageNo++;
                List<PatientComment> comments = JsonUtils.parseDataArrayValue(responseString, PatientComment.class);
                // The first page is taken as it is. Later pages are appended, and the whole list
                // is re-sorted by PatientComment's own ordering, so earlier rows may move when a
                // page arrives.
                if (patientComments == null) {
                    patientComments = comments;
                } else {
                    patientComments.addAll(comments);
                    Collections.sort(patientComments);
                }
                commentAdapter.setData(patientComments);
                break;
            case COLLECT_DOCTOR:
                dismissLoadingDialog();
                // favourite and the icon change only once the server confirms; handleRightClick
                // reads favourite to choose the next action.
                favourite = true;
                titleBarView.setRightViewIcon(R.drawable.icon_collected);
                showToast(R.string.collect_success);
                break;
            // Mirror of the collect branch: it clears favourite and restores the empty icon.
            case UNCOLLECT_DOCTOR:
                dismissLoadingDialog();
                favourite = false;
                titleBarView.setRightViewIcon(R.drawable.icon_collect_nor);
                showToast(R.string.uncollect_success);
                break;
            }
        } else {
            // A failed body with code 9997 is not passed to onFailure. For that request this
            // method then shows no toast, does not dismiss the dialog and does not finish.
            int code = JsonUtils.parseCodeValue(responseString);
            if (code != 9997) {
                onFailure(requestType, statusCode, responseString, httpWrapper, null);
            }
        }

    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[] { requestType, statusCode, responseString, httpClientWrapper, error }, this, changeQuickRedirect, false,
                1011, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { requestType, statusCode, responseString, httpClientWrapper, error }, this, changeQuickRedirect,
                    false, 1011, new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE);
            return;
        }
        // Shared cleanup for every type: the dialog, the load-more footer and the refresh header
        // are reset, and each model forgets the request.
        super.onFailure(requestType, statusCode, responseString, httpClientWrapper, error);
        dismissLoadingDialog();
        listView.stopLoadMore();

        shopModel.removeRequest(requestType);
        doctorDetailModel.removeRequest(requestType);
        favouriteDoctorModel.removeRequest(requestType);

        listView.stopRefresh();
        // A failed comment page matches no case, so only the shared cleanup runs and pageNo keeps
        // its value for the retry.
        switch (requestType) {
        // Without the doctor record, or without the packet detail for package entries, the page
        // cannot be drawn, so it closes after the toast.
        case GET_DOCTOR_DETAIL:
            showToast(R.string.get_doctor_detail_failed);
            finish();
            break;
        case GET_MY_SERVICE_PACKET:
            showToast(R.string.get_my_packet_detail_failed);
            finish();
            break;
        // Collect and uncollect failures keep the page open and leave favourite and the icon
        // unchanged.
        case COLLECT_DOCTOR:
            showToast("收藏医生失败");
            break;
        case UNCOLLECT_DOCTOR:
            showToast("取消收藏失败");
            break;
        }
    }

    /** 根据收藏状态设置标题栏右侧按钮，从二维码进入时自动收藏 */
    private void initRightTitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1013, new Class[0], Void.TYPE);
            return;
        }
        // collectionType 0 marks the doctor as collected and -1 as not collected. For null or any
        // other value this method sets no icon and no listener, so the button cannot be toggled
        // from here.
        if (doctor.getCollectionType() != null && doctor.getCollectionType() == 0) {
            titleBarView.setRightViewIcon(R.drawable.icon_collected);
            favourite = true;
            titleBarView.setOnRightViewClickListener(this);
        } else if (doctor.getCollectionType() != null && doctor.getCollectionType() == -1) {
            titleBarView.setRightViewIcon(R.drawable.icon_collect_nor);
            favourite = false;
            titleBarView.setOnRightViewClickListener(this);
        }
        setTitleBarSplit(true);

        // The list becomes visible only here, once a doctor record exists.
        listView.setVisibility(View.VISIBLE);

        // 如果是从扫描二维码进入的，且当前未被收藏，则收藏此医生
        if (fromScanQrCode && !favourite && doctor.getCollectionType() != null && doctor.getCollectionType() == -1) {
            User user = Cache.getInstance().getUser();
            if (user == null) {
                // With no cached user the login screen opens, and no collect request is sent.
                openLoginActivity(true);
            } else if (favouriteDoctorModel.dealFavouriteDoctor(user.getId(), doctorId, 1)) {
                showLoadingDialog();
            }
        }
    }

    private void refreshDoctorViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Void.TYPE);
            return;
        }
        // The title button is set up first; that step also makes the list visible.
        initRightTitleView();

        // 医生头像
        ImageView imgeView = (ImageView) headerView.findViewById(R.id.header);
        // The portrait view is sized to the default drawable's intrinsic width and height, so it
        // keeps the same size whatever image arrives.
        Drawable defaultHeader = getResources().getDrawable(R.drawable.doctor_detail_default_header);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgeView.getLayoutParams();
        params.width = defaultHeader.getIntrinsicWidth();
        params.height = defaultHeader.getIntrinsicHeight();
        imgeView.setLayoutParams(params);
        // The default drawable resource is passed along with the portrait address.
        ImageLoaderUtils.displayImage(imgeView, doctor.getPortrait(), R.drawable.doctor_detail_default_header);
        // 姓名
        ((TextView) headerView.findViewById(R.id.name)).setText(doctor.getName());
        // 医生级别
        ((TextView) headerView.findViewById(R.id.level)).setText(doctor.getRank());
        // 所属医院
        ((TextView) headerView.findViewById(R.id.hospital)).setText(doctor.getHospital());
        ((TextView) headerView.findViewById(R.id.office)).setText(doctor.getDepartment());
        // 擅长表述
        if (!TextUtils.isEmpty(doctor.getSkills())) {
            ((TextView) headerView.findViewById(R.id.skill)).setText(doctor.getSkills());
        }
        // 评分
        ((TextView) headerView.findViewById(R.id.score)).setText(getString(R.string.score_count, doctor.getAvgScore()));
        // 问诊人次
        ((TextView) headerView.findViewById(R.id.consult_count)).setText(getString(R.string.consult_count, doctor.getReception()));
        // 预约次数
        ((TextView) headerView.findViewById(R.id.appoint_count)).setText(getString(R.string.appoint_count, doctor.getReservation()));

        // The certification badge appears only for entries other than 1001 and 1002.
        checkCertificationCenter();

        // Entry 5000 skips the whole consult block: consult_func_layout is not made visible and no
        // row is configured.
        if (entryType != 5000) {
            findViewById(R.id.consult_func_layout).setVisibility(View.VISIBLE);

            // Only zgStatus 4 or 2 allows consulting; any other value grays all four rows with the
            // same not-enabled text. The same two values select the badges in
            // checkCertificationCenter.
            if (doctor.getZgStatus() != 4 && doctor.getZgStatus() != 2) {
                disableConsultItem(Function.APPOINTMENT, getString(R.string.consult_not_enable));
                disableConsultItem(Function.TEXT_CONSULT, getString(R.string.consult_not_enable));
                disableConsultItem(Function.PHONE_CONSULT, getString(R.string.consult_not_enable));
                disableConsultItem(Function.VIDEO_CONSULT, getString(R.string.consult_not_enable));
            } else {
                // Each of the following calls configures part of the header from entryType. An
                // entryType that none of them lists leaves those rows as inflated.
                checkFreeWordConsult();

                showRole();

                showTextConsult();

                showPhoneConsult();

                showVideoConsult();

                showAppointment();
            }
        }

        // Status 0 and status 2 both dim the portrait to 30% opacity and show the doctor_online
        // label; status 2 also replaces the label text. In startConsult, status 2 additionally
        // blocks phone and video consults for entry 1001.
        if (doctor.getStatus() == 0) {
            imgeView.setAlpha(0.3f);
            findViewById(R.id.doctor_online).setVisibility(View.VISIBLE);
        } else if (doctor.getStatus() == 2) {
            imgeView.setAlpha(0.3f);
            findViewById(R.id.doctor_online).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.doctor_online)).setText(getString(R.string.expert_text_online));
        }
    }

    /** 显示医生的认证标识 */
    private void checkCertificationCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1019, new Class[0], Void.TYPE);
            return;
        }
        // Package entries never touch the badge. All other entries show it for zgStatus 4 or 2 and
        // hide the layout for any other value.
        switch (entryType) {
        case 1001:
        case 1002:
            break;
        default:
            // Made visible first, then hidden again in the default branch when zgStatus matches
            // neither badge.
            View certificationFlagLayout = headerView.findViewById(R.id.certification_flag_layout);
            certificationFlagLayout.setVisibility(View.VISIBLE);
            ImageView certificationIcon = (ImageView) headerView.findViewById(R.id.certification_flag_icon);
            TextView certificationText = (TextView) headerView.findViewById(R.id.certification_flag_text);
            switch (doctor.getZgStatus()) {
            case 4:
                certificationIcon.setBackgroundResource(R.drawable.certification_hospital);
                certificationText.setText(R.string.certification_hospital);
                certificationText.setBackgroundColor(getResources().getColor(R.color.text_color_red));
                break;
            case 2:
                certificationIcon.setBackgroundResource(R.drawable.certification_platform);
                certificationText.setText(R.string.certification_platform);
                certificationText.setBackgroundColor(getResources().getColor(R.color.text_color_yellow));
                break;
            default:
                certificationFlagLayout.setVisibility(View.GONE);
                break;
            }
            break;
        }
    }

    /** 检查是否是免费问诊 */
    private void checkFreeWordConsult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1020, new Class[0], Void.TYPE);
            return;
        }
        // The free-text marker is changed only for entries 2000, 3000 and 4000; yzFlag 1 shows it
        // and any other value hides it.
        switch (entryType) {
        case 2000:
        case 3000:
        case 4000:
            headerView.findViewById(R.id.consult_word_free).setVisibility(doctor.getYzFlag() == 1 ? View.VISIBLE : View.GONE);
            break;
        }
    }

    private void showRole() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1018, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1018, new Class[0], Void.TYPE);
            return;
        }
        TextView roleView = (TextView) headerView.findViewById(R.id.role);
        // The role label appears only for package entries: 1001 shows the private-doctor text and
        // 1002 the package text.
        switch (entryType) {
        case 1001:
        case 1002:
            roleView.setVisibility(View.VISIBLE);
            roleView.setText(entryType == 1001 ? R.string.doctor_role_private : R.string.doctor_role_package);
            break;
        }
    }

    /** 显示以及设置预约信息 */
    private void showAppointment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1021, new Class[0], Void.TYPE);
            return;
        }
        switch (entryType) {
        case 1001:
            // A packet with currentStatus 0 disables appointments outright, without showing a rest
            // count.
            if (myPacketSummary.getCurrentStatus() == 0) {
                disableConsultItem(Function.APPOINTMENT, getString(R.string.consult_not_enable));
            } else {
                // The appointment balance comes from the packet usage with ware id 41. With a
                // balance of 2, the rest-count text shows 2 and the row stays active. With 0, or
                // with no such usage, the text shows 0 and the same text is used to disable the
                // row.
                int appointBalance = getBalanceByWareId(41);
                String restText = getString(R.string.rest_count, appointBalance);
                ((TextView) headerView.findViewById(R.id.registration_price)).setText(restText);
                if (appointBalance <= 0) {
                    disableConsultItem(Function.APPOINTMENT, restText);
                }
            }
            break;
        case 1002:
            // Entries 1002 and 4000 read the registration price from the doctor record: zero or
            // below disables the row, otherwise the formatted price is shown.
            if (doctor.getGhPrice() <= 0) {
                disableConsultItem(Function.APPOINTMENT, getString(R.string.consult_not_enable));
            } else {
                ((TextView) headerView.findViewById(R.id.registration_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt("" + doctor.getGhPrice())));
            }
            break;
        // Entries 2000 and 3000 never allow appointments.
        case 2000:
        case 3000:
            disableConsultItem(Function.APPOINTMENT, getString(R.string.consult_not_enable));
            break;
        case 4000:
            if (doctor.getGhPrice() <= 0) {
                disableConsultItem(Function.APPOINTMENT, getString(R.string.consult_not_enable));
            } else {
                ((TextView) headerView.findViewById(R.id.registration_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt("" + doctor.getGhPrice())));
            }
            break;
        }
    }

    /** 显示以及设置视频问诊信息 */
    private void showVideoConsult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1015, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1015, new Class[0], Void.TYPE);
            return;
        }
        switch (entryType) {
        // The rest count for ware id 10 is written first, so a later disable or price text
        // replaces it.
        case 1001:
            int balance = getBalanceByWareId(10);
            String restVideoText = getString(R.string.rest_count, balance);
            ((TextView) headerView.findViewById(R.id.consult_video_price)).setText(restVideoText);
            // With an inactive packet the row is grayed but keeps showing the rest count.
            if (myPacketSummary.getCurrentStatus() == 0) {
                disableConsultItem(Function.VIDEO_CONSULT, restVideoText);
            } else {
                // Only when the packet count is used up does the row become a pay-per-use option.
                // That needs a packet price for this doctor and a purchasable usage; the row then
                // shows that price and sends clicks to rightClickListener. With a positive balance
                // the row stays as it is, showing the rest count.
                if (balance <= 0) {
                    if (TextUtils.isEmpty(getDoctorPriceByWareId(10))) {
                        disableConsultItem(Function.VIDEO_CONSULT, restVideoText);
                    } else {
                        if (isWarePurchaseable(10)) {
                            ((TextView) headerView.findViewById(R.id.consult_video_price)).setText(getString(R.string.price,
                                    DecimalMath.backFloatOrInt(getDoctorPriceByWareId(10))));
                            findViewById(R.id.consult_video_layout).setOnClickListener(rightClickListener);
                        } else {
                            disableConsultItem(Function.VIDEO_CONSULT, restVideoText);
                        }
                    }
                }
            }
            break;
        // For 1002 the on/off flag comes from the doctor record, but the price comes from the
        // packet's doctor list. An empty price grays the row and shows a price of 0.
        case 1002:
            if (doctor.getSpzxFlag() == 0) {
                disableConsultItem(Function.VIDEO_CONSULT, getString(R.string.consult_not_enable));
            } else {
                if (TextUtils.isEmpty(getDoctorPriceByWareId(10))) {
                    disableConsultItem(Function.VIDEO_CONSULT, getString(R.string.price, 0));
                } else {
                    ((TextView) headerView.findViewById(R.id.consult_video_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt(getDoctorPriceByWareId(10))));
                }
            }
            break;
        // Entries 2000 and 3000 never offer video consults.
        case 2000:
        case 3000:
            disableConsultItem(Function.VIDEO_CONSULT, getString(R.string.consult_not_enable));
            break;
        // Entry 4000 shows the doctor's own video price from the record.
        case 4000:
            if (doctor.getSpzxFlag() == 0) {
                disableConsultItem(Function.VIDEO_CONSULT, getString(R.string.consult_not_enable));
            } else {
                ((TextView) headerView.findViewById(R.id.consult_video_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt("" + doctor.getSpzxPrice())));
            }
            break;
        }
    }

    /** 显示以及设置电话问诊信息 */
    private void showPhoneConsult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1016, new Class[0], Void.TYPE);
            return;
        }
        switch (entryType) {
        case 1001:
            // Same flow as the video row, but using ware id 2 and the phone views.
            int balance = getBalanceByWareId(2);
            String restPhoneText = getString(R.string.rest_count, balance);
            ((TextView) headerView.findViewById(R.id.consult_phone_price)).setText(restPhoneText);
            if (myPacketSummary.getCurrentStatus() == 0) {
                disableConsultItem(Function.PHONE_CONSULT, restPhoneText);
            } else {
                if (balance <= 0) {
                    if (TextUtils.isEmpty(getDoctorPriceByWareId(2))) {
                        disableConsultItem(Function.PHONE_CONSULT, restPhoneText);
                    } else {
                        if (isWarePurchaseable(2)) {
                            ((TextView) headerView.findViewById(R.id.consult_phone_price)).setText(getString(R.string.price,
                                    DecimalMath.backFloatOrInt(getDoctorPriceByWareId(2))));
                            findViewById(R.id.consult_phone_layout).setOnClickListener(rightClickListener);
                        } else {
                            disableConsultItem(Function.PHONE_CONSULT, restPhoneText);
                        }
                    }
                }
            }
            break;
        case 1002:
            // A dhzxFlag of 0 disables phone consults for both 1002 and 4000. When enabled, 1002
            // takes its price from the packet and 4000 from getDhzxPrice.
            if (doctor.getDhzxFlag() == 0) {
                disableConsultItem(Function.PHONE_CONSULT, getString(R.string.consult_not_enable));
            } else {
                if (TextUtils.isEmpty(getDoctorPriceByWareId(2))) {
                    disableConsultItem(Function.PHONE_CONSULT, getString(R.string.price, 0));
                } else {
                    ((TextView) headerView.findViewById(R.id.consult_phone_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt(getDoctorPriceByWareId(2))));
                }
            }
            break;
        // Entries 2000 and 3000 never offer phone consults.
        case 2000:
        case 3000:
            disableConsultItem(Function.PHONE_CONSULT, getString(R.string.consult_not_enable));
            break;
        case 4000:
            if (doctor.getDhzxFlag() == 0) {
                disableConsultItem(Function.PHONE_CONSULT, getString(R.string.consult_not_enable));
            } else {
                ((TextView) headerView.findViewById(R.id.consult_phone_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt("" + doctor.getDhzxPrice())));
            }
            break;
        }
    }

    /** 显示以及设置文字问诊信息 */
    private void showTextConsult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1017, new Class[0], Void.TYPE);
            return;
        }
        switch (entryType) {
        case 1001:
            // Same flow as the video row, but using ware id 11 and the text views.
            int balance = getBalanceByWareId(11);
            String wordRestText = getString(R.string.rest_count, balance);
            ((TextView) headerView.findViewById(R.id.consult_word_price)).setText(wordRestText);
            if (myPacketSummary.getCurrentStatus() == 0) {
                disableConsultItem(Function.TEXT_CONSULT, wordRestText);
            } else {
                if (balance <= 0) {
                    if (TextUtils.isEmpty(getDoctorPriceByWareId(11))) {
                        disableConsultItem(Function.TEXT_CONSULT, wordRestText);
                    } else {
                        if (isWarePurchaseable(11)) {
                            ((TextView) headerView.findViewById(R.id.consult_word_price)).setText(getString(R.string.price,
                                    DecimalMath.backFloatOrInt(getDoctorPriceByWareId(11))));
                            findViewById(R.id.consult_word_layout).setOnClickListener(rightClickListener);
                        } else {
                            disableConsultItem(Function.TEXT_CONSULT, wordRestText);
                        }
                    }
                }
            }
            break;
        // A twzxFlag of 0 disables text consults in every entry except 1001; 1001 relies on the
        // packet balance instead.
        case 1002:
            if (doctor.getTwzxFlag() == 0) {
                disableConsultItem(Function.TEXT_CONSULT, getString(R.string.consult_not_enable));
            } else {
                if (TextUtils.isEmpty(getDoctorPriceByWareId(11))) {
                    disableConsultItem(Function.TEXT_CONSULT, getString(R.string.price, 0));
                } else {
                    ((TextView) headerView.findViewById(R.id.consult_word_price)).setText(getString(R.string.price,
                            DecimalMath.backFloatOrInt(getDoctorPriceByWareId(11))));
                }
            }
            break;
        // Entries 2000 and 3000 show the text consult at a price of 0 whenever twzxFlag is
        // nonzero; checkFreeWordConsult may also show the free marker for them.
        case 2000:
        case 3000:
            if (doctor.getTwzxFlag() == 0) {
                disableConsultItem(Function.TEXT_CONSULT, getString(R.string.consult_not_enable));
            } else {
                ((TextView) headerView.findViewById(R.id.consult_word_price)).setText(getString(R.string.price, 0));
            }
            break;
        case 4000:
            if (doctor.getTwzxFlag() == 0) {
                disableConsultItem(Function.TEXT_CONSULT, getString(R.string.consult_not_enable));
            } else {
                ((TextView) headerView.findViewById(R.id.consult_word_price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt("" + doctor.getTwzxPrice())));
            }
            break;
        }
    }

    // 根据套餐服务id获取剩余次数
    private int getBalanceByWareId(int wareId) {
        // When patched, the boxed result from the patch is returned instead of the lookup.
        if (PatchProxy.isSupport(new Object[] { wareId }, this, changeQuickRedirect, false, 1022, new Class[] { int.class }, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] { wareId }, this, changeQuickRedirect, false, 1022, new Class[] { int.class },
                    Integer.TYPE);
        }
        // Returns the balance of the first usage with this ware id, or 0 when none matches or the
        // list is null. It needs myPacketDetail, which is loaded only for package entries.
        // Example: usages {ware 2, balance 3} and {ware 11, balance 0} give 3 for 2, 0 for 11 and
        // 0 for 41.
        int balance = 0;
        List<Usage> usages = myPacketDetail.getDetails();
        if (usages != null) {
            for (Usage usage : usages) {
                if (usage.getWareId() == wareId) {
                    balance = usage.getBalance();
                    break;
                }
            }
        }
        return balance;
    };

    // 根据套餐服务id获取当前医生的服务价格
    private String getDoctorPriceByWareId(int wareId) {
        if (PatchProxy.isSupport(new Object[] { wareId }, this, changeQuickRedirect, false, 1023, new Class[] { int.class }, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[] { wareId }, this, changeQuickRedirect, false, 1023, new Class[] { int.class },
                    String.class);
        }
        // An empty string means no price for this doctor; callers test it with TextUtils.isEmpty
        // to decide whether to disable a row.
        String price = "";
        try {
            List<Usage> usages = myPacketDetail.getDetails();
            if (usages != null) {
                // The break leaves only the inner doctor loop. A later usage with the same ware id
                // is still scanned, and a match there overwrites the price. Example: for doctorId
                // 7 and a ware-10 usage that lists doctors 5 and 7, the price listed for 7 is
                // returned.
                for (Usage usage : usages) {
                    if (usage.getWareId() == wareId) {
                        List<DoctorInfo> doctorInfors = usage.getDoctorInfor();
                        for (DoctorInfo doctorInfo : doctorInfors) {
                            if (doctorId == doctorInfo.getDoctorId()) {
                                price = "" + doctorInfo.getPrice();
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception, such as a null packet detail or a null doctor list, is printed, and
            // the price found so far is returned.
            e.printStackTrace();
        }
        return price;
    }

    // 根据服务名称查找套餐中的服务，仅从我的套餐进入时有效
    private Usage findUsageByWareName(String wareName) {
        if (PatchProxy.isSupport(new Object[] { wareName }, this, changeQuickRedirect, false, 1024, new Class[] { String.class }, Usage.class)) {
            return (Usage) PatchProxy.accessDispatch(new Object[] { wareName }, this, changeQuickRedirect, false, 1024, new Class[] { String.class },
                    Usage.class);
        }
        // Only package entries carry a packet, so other entries get null without reading
        // myPacketDetail.
        if (entryType != 1001 && entryType != 1002) {
            return null;
        }
        Usage usage = null;
        try {
            List<Usage> usages = myPacketDetail.getDetails();
            if (usages != null) {
                // There is no break, so when ware names repeat the last matching usage wins. The
                // name compared is the localized title passed in by startConsult.
                for (Usage u : usages) {
                    if (u.getWareName().equals(wareName)) {
                        usage = u;
                    }
                }
            }
        } catch (Exception e) {
            // A null ware name in a usage, or a null packet detail, ends up here, and the usage
            // found so far is returned.
            e.printStackTrace();
        }
        return usage;
    }

    // 判断该服务是否可以购买
    private boolean isWarePurchaseable(int wareId) {
        if (PatchProxy.isSupport(new Object[] { wareId }, this, changeQuickRedirect, false, 1025, new Class[] { int.class }, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[] { wareId }, this, changeQuickRedirect, false, 1025, new Class[] { int.class },
                    Boolean.TYPE);
        }
        // False when no usage has this ware id; otherwise the first matching usage's flag decides.
        boolean canPurchase = false;
        try {
            List<Usage> usages = myPacketDetail.getDetails();
            if (usages != null) {
                for (Usage usage : usages) {
                    if (usage.getWareId() == wareId) {
                        canPurchase = usage.isPurchaseable();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return canPurchase;
    }

    /**
     * Grays one consult row and puts the given reason in its price text; the row then ignores
     * clicks.
     */
    private void disableConsultItem(Function consult, String text) {
        if (PatchProxy.isSupport(new Object[] { consult, text }, this, changeQuickRedirect, false, 1026, new Class[] { Function.class, String.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { consult, text }, this, changeQuickRedirect, false, 1026, new Class[] { Function.class, String.class },
                    Void.TYPE);
            return;
        }

        // The switch assigns resId and all four views in every enum case, so none of them is null
        // below.
        int resId = -1;
        TextView tipView = null;
        TextView priceView = null;
        View layout = null;
        ImageView imageView = null;
        int grayColor = getResources().getColor(R.color.text_color_grey);

        switch (consult) {
        case APPOINTMENT:
            tipView = (TextView) headerView.findViewById(R.id.registration_tip);
            priceView = (TextView) headerView.findViewById(R.id.registration_price);
            getResources().getDrawable(R.drawable.consult_appoint);
            layout = headerView.findViewById(R.id.registration_layout);
            imageView = (ImageView) headerView.findViewById(R.id.registration);
            resId = R.drawable.register_consult_icon_disabled;
            break;
        case TEXT_CONSULT:
            tipView = (TextView) headerView.findViewById(R.id.consult_word_tip);
            priceView = (TextView) headerView.findViewById(R.id.consult_word_price);
            getResources().getDrawable(R.drawable.consult_img);
            layout = headerView.findViewById(R.id.consult_word_layout);
            imageView = (ImageView) headerView.findViewById(R.id.consult_word);
            resId = R.drawable.text_consult_icon_disabled;
            break;
        case PHONE_CONSULT:
            tipView = (TextView) headerView.findViewById(R.id.consult_phone_tip);
            priceView = (TextView) headerView.findViewById(R.id.consult_phone_price);
            getResources().getDrawable(R.drawable.consult_phone);
            layout = headerView.findViewById(R.id.consult_phone_layout);
            imageView = (ImageView) headerView.findViewById(R.id.consult_phone);
            resId = R.drawable.phone_consult_icon_disabled;
            break;
        case VIDEO_CONSULT:
            tipView = (TextView) headerView.findViewById(R.id.consult_video_tip);
            priceView = (TextView) headerView.findViewById(R.id.consult_video_price);
            getResources().getDrawable(R.drawable.consult_video);
            layout = headerView.findViewById(R.id.consult_video_layout);
            imageView = (ImageView) headerView.findViewById(R.id.consult_video);
            resId = R.drawable.video_detail_2;
            break;
        }
        // Tip and price text turn gray, and the price text is replaced by the reason, such as a
        // rest count or the not-enabled message.
        tipView.setTextColor(grayColor);
        priceView.setTextColor(grayColor);
        priceView.setText(text);

        // Removing the listener is what stops the row from opening a consult, and it also drops a
        // rightClickListener set earlier.
        layout.setOnClickListener(null);
        if (resId > 0) {
            imageView.setImageResource(resId);
        } else {
            imageView.setImageDrawable(CommonUtils.grayedDrawable(null));
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 1027, new Class[] { View.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 1027, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // Each consult row and the registration row check login first; without a logged-in user
        // the login screen opens instead.
        switch (v.getId()) {
        case R.id.registration_layout:
            if (isUserLogin()) {
                handleRegistration();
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
        case R.id.skill_layout:
            handleSkillExpandClick();
            break;
        case R.id.titlebar_right_layout:
            handleRightClick();
            break;
        }
    }

    private void handleRegistration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1030, new Class[0], Void.TYPE);
            return;
        }
        // Opens appointment booking with the doctor's hospital id, doctor id and department id;
        // the last argument is null.
        AppointmentActivity.openIt(this, doctor.getHospitalId(), doctor.getId(), doctor.getDeptId(), null);
    }

    /** 展开或收起擅长描述 */
    private void handleSkillExpandClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], Void.TYPE);
            return;
        }
        TextView skillView = (TextView) headerView.findViewById(R.id.skill);
        ImageView expandView = (ImageView) headerView.findViewById(R.id.expand_skill);
        // The view's tag serves as the expanded flag: null means collapsed to 3 lines, and any
        // object means expanded to 10 lines.
        if (skillView.getTag() == null) {
            expandView.setImageResource(R.drawable.consulting_arrow_up_selected);
            skillView.setMaxLines(10);
            skillView.setTag(new Object());
        } else {
            expandView.setImageResource(R.drawable.consulting_arrow_down_selected);
            skillView.setMaxLines(3);
            skillView.setTag(null);
        }
    }

    private void handleRightClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1028, new Class[0], Void.TYPE);
            return;
        }
        // The user comes from the shared cache; with none, the login screen opens and no request
        // is sent.
        User user = Cache.getInstance().getUser();
        if (user == null) {
            openLoginActivity(true);
        } else {
            // The action is the opposite of the current state: a doctor not yet collected sends 1
            // to collect, and a collected one sends 0 to remove.
            boolean isFav = !favourite;
            new StringBuilder("isFavourite:").append(favourite);
            if (favouriteDoctorModel.dealFavouriteDoctor(user.getId(), doctorId, isFav ? 1 : 0)) {
                showLoadingDialog();
            }
        }
    }

    private void startConsult(Function consult) {
        if (PatchProxy.isSupport(new Object[] { consult }, this, changeQuickRedirect, false, 1029, new Class[] { Function.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { consult }, this, changeQuickRedirect, false, 1029, new Class[] { Function.class }, Void.TYPE);
            return;
        }

        String title = "";
        Class<?> cls = null;
        Intent intent;
        switch (entryType) {
        // Entry 1001 uses the private-doctor screens instead of the intro screens used by all
        // other entries.
        case 1001:
            if (consult == Function.TEXT_CONSULT) {
                intent = new Intent(this, PrivateTextConsultActivity.class);
                intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", myPacketSummary);
                startActivity(intent);
            } else if ((consult == Function.PHONE_CONSULT || consult == Function.VIDEO_CONSULT) && doctor.getStatus() == 2) {
                // A doctor with status 2 accepts text consults only, so phone and video show this
                // toast instead.
                showToast(R.string.str_doctor_text_only);
            } else {
                // Phone and video consults need confirmation; the positive button hands the
                // choice, with this activity, to PrivateConsultChoiceListener.
                new HealthAlertDialog.Builder(this).setTitle(consult == Function.PHONE_CONSULT ? R.string.private_phone_consult : R.string.private_video_consult)
                        .setMessage(consult == Function.PHONE_CONSULT ? R.string.str_sure_phone : R.string.str_sure_video)
                        .setNegativeButton(R.string.str_cancel, null).setPositiveButton(R.string.str_sure, new PrivateConsultChoiceListener(this, consult)).create().show();
            }
            break;
        default:
            // onClick never passes APPOINTMENT here, so cls is set for every call this class
            // makes.
            switch (consult) {
            case TEXT_CONSULT:
                cls = TextConsultIntroActivity.class;
                title = getString(R.string.packet_text_consult);
                break;
            case PHONE_CONSULT:
                cls = PhoneConsultIntroActivity.class;
                title = getString(R.string.packet_phone_consult);
                break;
            case VIDEO_CONSULT:
                cls = VideoConsultIntroActivity.class;
                title = getString(R.string.packet_video_consult);
                break;
            }
            // The intro screen receives the full doctor record, the consult code for this entry
            // and the entry itself.
            intent = new Intent(this, cls);
            intent.putExtra("EXTRA_DOCTOR", doctor);
            intent.putExtra("EXTRA_CONSULT_ACTIVITY_ID", getConsultTypeCode(consult));
            intent.putExtra("EXTRA_ENTRY", entryType);
            // The lookup uses the localized title, so it finds a usage only when the packet's ware
            // names equal these string resources. For entries other than 1001 and 1002 the extra
            // is null.
            intent.putExtra("FROM_PACKAGE_TO_BUT_ONCE", findUsageByWareName(title));
            startActivity(intent);
        }
    }

    private int getConsultTypeCode(Function consult) {
        if (PatchProxy.isSupport(new Object[] { consult }, this, changeQuickRedirect, false, 1031, new Class[] { Function.class }, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[] { consult }, this, changeQuickRedirect, false, 1031, new Class[] { Function.class },
                    Integer.TYPE);
        }
        // Entry 1001 maps text, phone and video to 5, 6 and 13; 1002 and 4000 map them to 3, 4 and
        // 12; 2000 gives 1 and 3000 gives 2 for every function. Anything else yields -1, including
        // APPOINTMENT under 1001, 1002 or 4000, and entry 5000. Example: entry 4000 with
        // PHONE_CONSULT returns 4.
        switch (entryType) {
        case 1001:
            switch (consult) {
            case TEXT_CONSULT:
                return 5;
            case PHONE_CONSULT:
                return 6;
            case VIDEO_CONSULT:
                return 13;
            }
            break;
        case 1002:
        case 4000:
            switch (consult) {
            case TEXT_CONSULT:
                return 3;
            case PHONE_CONSULT:
                return 4;
            case VIDEO_CONSULT:
                return 12;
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

    /**
     * Pull-to-refresh is switched off in initViews, so this callback has nothing to do.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1033, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1033, new Class[0], Void.TYPE);
        } else {
            // Requests pageNo, which onSuccess advanced after the previous page arrived.
            doctorDetailModel.getPatientComments(doctorId, pageNo, pageSize);
        }
    }

    /**
     * 患者评论的Adapter
     */
    private final class PatientCommentAdapter extends BaseListAdapter<PatientComment> {
        /**
         * Patch hook for the adapter's convert method.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Reused for every row and emptied at the end of convert, so each row starts from a blank
         * buffer.
         */
        private StringBuffer userAccountBuilder = new StringBuffer();

        /**
         * Starts with no data; rows appear once onSuccess calls setData.
         */
        public PatientCommentAdapter(Context context) {
            super(context, null, R.layout.doctor_comment_list_item);
        }

        @Override
        public final void convert(ListViewHolder holder, PatientComment commment) {
            if (PatchProxy.isSupport(new Object[] { holder, commment }, this, changeQuickRedirect, false, 1004,
                    new Class[] { ListViewHolder.class, PatientComment.class }, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[] { holder, commment }, this, changeQuickRedirect, false, 1004,
                        new Class[] { ListViewHolder.class, PatientComment.class }, Void.TYPE);
                return;
            }
            holder.setText(R.id.comment, commment.getContent());
            // A missing question is formatted as an empty string, not as null.
            holder.setText(R.id.question,
                    DoctorDetailActivity.this.getString(R.string.comment_question, (TextUtils.isEmpty(commment.getQuestion()) ? "" : commment.getQuestion())));
            // 隐藏账号中间四位
            userAccountBuilder.append(commment.getUserAccount().substring(0, 3)).append("****").append(commment.getUserAccount().substring(7));
            // The masked account keeps the first three characters and everything from index 7 on,
            // so "abcdefghijk" becomes "abc****hijk". substring(7) requires an account of at least
            // seven characters.
            holder.setText(R.id.user, userAccountBuilder.toString());
            RatingBar score = (RatingBar) holder.getView(R.id.score);
            // The score is halved for the rating bar, so a score of 8 shows 4 stars.
            score.setRating(commment.getScore() / 2.0f);
            // Clearing the shared buffer here keeps one row's account text out of the next row.
            userAccountBuilder.delete(0, userAccountBuilder.length());
        }
    }

}
