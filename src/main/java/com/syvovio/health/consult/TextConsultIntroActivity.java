/*
 * Shows a doctor's single text-consultation intro screen, fills in its price, sales count and
 * points either from a consultation detail fetched from the server or from a private service
 * package passed in the intent, and sends the buy button to one of three flows. onCreate reads the
 * intent extras, then initView fills the doctor fields and creates consultService. Entry 1001 goes
 * straight to setupPopView with no request; any other entry requests the detail first. Replies are
 * dispatched by RequestType in onSuccess and onFailure. A created order opens OrderPayActivity for
 * a result, which reaches onPayDone through onActivityResult. Every method first asks PatchProxy
 * whether a hot patch replaces it, and runs its own body only when none does.
 */
package com.syvovio.health.consult;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.ConsultActivityDetail;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.db.domain.SalePromotion;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.shop.WarePayResultActivity;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.DiscountServiceItemView;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Description: 单次文字咨询医生介绍界面
 */
public class TextConsultIntroActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Robust's patch hook for this class; while it is null, PatchProxy.isSupport finds no patch
     * and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Intent key for a serializable List of SalePromotion; only its first element is used as the
     * active promotion.
     */
    public static String PROMOTION_DATA_EXTRA = "EXTRA_PROMOTION_DATA";
    protected Doctor doctor;
    /**
     * Created in initView, so initView must run before any request is sent through it.
     */
    protected ConsultOrderModel consultService;
    /**
     * Set only from a successful GET_DOCTOR_ACTIVITY_DETAIL reply; stays null on the entry-1001
     * path, which sends no request.
     */
    protected ConsultActivityDetail consultActivityDetail;
    /**
     * Set by orderCreateSuccess before payment starts and read by onPayDone to open the result
     * screen.
     */
    protected OrderDetail orderDetail;
    /**
     * When non-null, prices come from the package's doctor list and the buy button opens the
     * private order confirmation.
     */
    private MyPacketDetail.Usage packetUsage;// 私属服务包过来的
    /**
     * Defaults to -1 when the extra is absent; ids 1 and 2 select the free-quota flow throughout
     * (price shown as 0, snap-up button).
     */
    private int consultActivityId;// 活动id
    /**
     * 1001 marks entry from a service package: no detail request is sent and the quantity row is
     * shown.
     */
    private int entry;

    /**
     * These three quantity controls are bound only in setupPopView and stay null otherwise.
     */
    private RelativeLayout addButton;    //数量增加按钮
    private RelativeLayout reduceButton;    //数量减少按钮
    private TextView numberText;    //购买商品的数量
    private List<SalePromotion> promotionList;
    /**
     * Starts as an empty SalePromotion in onCreate so it is non-null even without promotions;
     * replaced by the first list element when one exists.
     */
    private SalePromotion promotion;
    private DiscountServiceItemView discountView;
    private Timer timer;

    /**
     * Ties the OrderPayActivity result back to onActivityResult; results with other codes are
     * ignored there.
     */
    private final int defaultRequestCode = 1000;

    /**
     * Upper bound on quantity: pop_add reaches exactly 10000 and then disables itself.
     */
    private int maxNumber = 10000;

    /**
     * Re-read from numberText on every updateDiscountDisplay call and passed on as
     * EXTRA_WARE_COUNT; stays 1 if the quantity is never touched.
     */
    public int wareCount = 1;
    private boolean initialized = true;

    // 跳转到在线咨询
    void startAskOnline(ConsultItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1251, new Class[]{ConsultItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1251, new Class[]{ConsultItem.class}, Void.TYPE);
        } else {
            // Passes the chosen item under the key "data" to AskOnlineActivity.
            Intent intent = new Intent(this, AskOnlineActivity.class);
            intent.putExtra("data", item);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1244, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1244, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The numbered patch checks in this method cover the whole body and also the detail
            // request below, each separately.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_consult_intro_with_promotion);
            setTitle(R.string.expert_text_consult);
            // Default so promotion is never null when it is passed to the confirm screen, even if
            // no promotions arrive.
            promotion = new SalePromotion();

            consultActivityId = getIntent().getIntExtra("EXTRA_CONSULT_ACTIVITY_ID", -1);

            doctor = (Doctor) getIntent().getSerializableExtra("EXTRA_DOCTOR");
            // initView reads the doctor's fields, so a missing doctor ends the screen before any
            // view is filled.
            if (doctor == null) {
                finish();
                return;
            }
            // Must come before the detail request, because it creates consultService.
            initView();

            // Both packetUsage and promotionList must be read before setupPopView runs, since it
            // prices from the package and builds the discount view from the list.
            entry = getIntent().getIntExtra("EXTRA_ENTRY", -1);// 有不同的入口
            if (getIntent() != null && getIntent().getSerializableExtra(PROMOTION_DATA_EXTRA) != null) {
                promotionList = (List<SalePromotion>) getIntent().getSerializableExtra(PROMOTION_DATA_EXTRA);
                if (promotionList.size() > 0) {
                    promotion = promotionList.get(0);
                }
            }
            if (getIntent().getSerializableExtra("FROM_PACKAGE_TO_BUT_ONCE") != null) {
                packetUsage = (MyPacketDetail.Usage) getIntent().getSerializableExtra("FROM_PACKAGE_TO_BUT_ONCE");
            }
            // Package entry prices the screen from the intent alone; every other entry waits for
            // the server detail.
            if (entry == 1001)// 服务包
            {
                setupPopView();
            } else {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1246, new Class[0], Void.TYPE);
                } else {
                    // The loading dialog is dismissed in onSuccess or onFailure when the detail
                    // reply arrives.
                    showLoadingDialog();
                    consultService.getDoctorConsultDetail(doctor.getId(), consultActivityId, -1);
                }
            }
        }
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1245, new Class[0], Void.TYPE);
        } else {
            ((Button) findViewById(R.id.buy)).setVisibility(View.GONE);

            consultService = new ConsultOrderModel(this, this);

            // Sizes the header to the default portrait's intrinsic size so a loaded portrait fills
            // the same fixed box.
            ImageView header = (ImageView) findViewById(R.id.header);
            Drawable defaultHead = getResources().getDrawable(R.drawable.default_portrait);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) header.getLayoutParams();
            params.width = defaultHead.getIntrinsicWidth();
            params.height = defaultHead.getIntrinsicHeight();
            header.setLayoutParams(params);

            ImageLoaderUtils.displayImage((ImageView) findViewById(R.id.header), doctor.getPortrait(),
                    R.drawable.default_portrait);
            ((TextView) findViewById(R.id.name)).setText(doctor.getName());
            ((TextView) findViewById(R.id.level)).setText(doctor.getRank());
            ((TextView) findViewById(R.id.hospital)).setText(doctor.getHospital());
            ((TextView) findViewById(R.id.department)).setText(doctor.getDepartment());
            ((TextView) findViewById(R.id.intro_info)).setText(R.string.text_consult_intro);
            ((ImageView) findViewById(R.id.intro_pic)).setImageResource(R.drawable.consult_intro_text);

            // The free-quota activities relabel the buy button and the screen title; other ids
            // keep the defaults set above.
            switch (consultActivityId) {
                case 1:
                case 2:
                    ((Button) findViewById(R.id.buy)).setText(R.string.snap_up_quota);
                    setTitle(R.string.str_today_volunteer);
                    break;
            }

        }
    }

    @Override
    public void onEvent(SystemEventType eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, changeQuickRedirect, false, 1247, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventType}, this, changeQuickRedirect, false, 1247, new Class[]{SystemEventType.class}, Void.TYPE);
        } else if (eventType == SystemEventType.WARE_PAY_DONE) {
            finish();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int responseCode, String responseString, HttpClientWrapper request) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(responseCode), responseString, request}, this, changeQuickRedirect, false, 1248, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(responseCode), responseString, request}, this, changeQuickRedirect, false, 1248, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(requestType, responseCode, responseString, request);
            // The finished request is removed from consultService before any branching, on both
            // success and failure paths.
            consultService.removeRequest(requestType);
            // Replies that fail this check are handed to onFailure with a null error, so a 200
            // reply carrying a quota code such as 3101 still gets the result dialog there.
            if (isRequestSuccess(responseCode, responseString)) {
                switch (requestType) {
                    case GET_DOCTOR_ACTIVITY_DETAIL:
                        dismissLoadingDialog();
                        if (isRequestSuccess(responseCode, responseString)) {
                            if (PatchProxy.isSupport(new Object[]{responseString}, this, changeQuickRedirect, false, 1252, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{responseString}, this, changeQuickRedirect, false, 1252, new Class[]{String.class}, Void.TYPE);
                            } else {
                                ((Button) findViewById(R.id.buy)).setVisibility(View.VISIBLE);

                                // A reply that yields no detail object ends the screen with a
                                // toast, unless the package path below takes over.
                                consultActivityDetail = JsonUtils.parseDataObjectValue(responseString,
                                        ConsultActivityDetail.class);

                                // With a package present, the server detail is parsed but not
                                // displayed; setupPopView shows the package's price, count and
                                // points instead.
                                if (packetUsage == null) {
                                    if (consultActivityDetail == null) {
                                        showToast(R.string.consult_activity_load_failed);
                                        finish();
                                        return;
                                    }
                                    findViewById(R.id.content_view).setVisibility(View.VISIBLE);

                                    // Free-quota activities always show a price of 0; others
                                    // format the detail's consultPrice.
                                    switch (consultActivityId) {
                                        case 1:
                                        case 2:
                                            ((TextView) findViewById(R.id.price)).setText(getString(R.string.price, "0"));
                                            break;
                                        default:
                                            ((TextView) findViewById(R.id.price)).setText(getString(R.string.price,
                                                    DecimalMath.backFloatOrInt("" + consultActivityDetail.getConsultPrice())));
                                            break;
                                    }

                                    ((TextView) findViewById(R.id.sale_count)).setText(getString(
                                            R.string.saled_count_tip, consultActivityDetail.getSaleCount()));
                                    ((TextView) findViewById(R.id.credit_convert)).setText(getString(
                                            R.string.str_credit_convert, consultActivityDetail.getConsumeScore()));
                                } else {
                                    setupPopView();
                                }
                            }
                        }
                        break;
                    case GET_FREE_DIAGNOSIS_QUOTA:
                        dismissLoadingDialog();
                        handleDiagnosisJmp(responseString);
                        break;
                    case CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER:// 私属下单
                        dismissLoadingDialog();
                        orderCreateSuccess(responseString);
                        break;
                    case CREATE_DOCTOR_CONSULT_ORDER:
                        dismissLoadingDialog();
                        orderCreateSuccess(responseString);
                        break;
                }
            } else {
                onFailure(requestType, responseCode, responseString, request, null);
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int responseCode, String responseString, HttpClientWrapper request, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(responseCode), responseString, request, error}, this, changeQuickRedirect, false, 1249, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(responseCode), responseString, request, error}, this, changeQuickRedirect, false, 1249, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(requestType, responseCode, responseString, request, error);
            // Clears the dialog and the request for every type, so no failure leaves the spinner
            // up.
            dismissLoadingDialog();
            consultService.removeRequest(requestType);
            switch (requestType) {
                // Without a detail there is nothing to show, so the screen closes.
                case GET_DOCTOR_ACTIVITY_DETAIL:
                    showToast(R.string.consult_activity_load_failed);
                    finish();
                    break;
                case GET_FREE_DIAGNOSIS_QUOTA:
                    // 已抢到过名额(3108)和名额已满(3101)由抢号结果对话框说明
                    int quotaCode = responseCode == 200 ? JsonUtils.parseCodeValue(responseString) : -1;
                    // Only these two codes from a 200 reply open the result dialog; any other
                    // code, or a non-200 reply (parsed as -1), just shows a toast.
                    if (quotaCode == 3108 || quotaCode == 3101) {
                        handleDiagnosisJmp(responseString);
                    } else {
                        showToast(R.string.snap_up_quota_failed);
                    }
                    break;
                case CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER://私属下单
                    showToast(R.string.create_order_failed);
                    break;
                case CREATE_DOCTOR_CONSULT_ORDER:
                    showToast(R.string.create_order_failed);
                    break;
            }
        }
    }


    public void handleDiagnosisJmp(String responseString) {
        if (PatchProxy.isSupport(new Object[]{responseString}, this, changeQuickRedirect, false, 1250, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{responseString}, this, changeQuickRedirect, false, 1250, new Class[]{String.class}, Void.TYPE);
        } else {
            // Sent before the dialog is built, whatever the code is.
            sendEvent(SystemEventType.CONSULT_CREATE_DONE);
            int code = JsonUtils.parseCodeValue(responseString);
            // Codes map as follows: 0 gives the success title, success tip and a go_tw positive
            // button; 3108 and 3101 give the fail title, the own or full message and go_main; any
            // other code leaves title and message at 0 with go_main.
            int title = 0;
            int message = 0;
            // 3108: 已抢到过名额, 3101: 名额已满
            if (code == 0) {
                title = R.string.snap_up_quota_success;
            } else if (code == 3108 || code == 3101) {
                title = R.string.snap_up_quota_fail;
            }
            int dialogBtn = R.string.snap_up_quota_go_main;
            if (code == 3108) {
                message = R.string.snap_up_quota_own;
            } else if (code == 3101) {
                message = R.string.snap_up_quota_full;
            } else if (code == 0) {
                message = R.string.snap_up_quota_success_tip;
                dialogBtn = R.string.snap_up_quota_go_tw;
            }
            // The negative button always leads to volunteer diagnosis; the positive listener gets
            // the code and raw reply so it can act on the outcome.
            HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle(title).setNegativeButton(R.string.snap_up_quota_go_vd, new VolunteerDiagnoseDialogListener(this)).setPositiveButton(dialogBtn, new ConsultIntroDialogListener(this, code, responseString));
            HealthAlertDialog dialog = builder.create();
            builder.getTitleView();
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1253, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1253, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Only the pay request started by orderCreateSuccess is handled; other request codes
            // fall through untouched.
            if (requestCode == defaultRequestCode) {
                dismissLoadingDialog();
                boolean paySuccess = false;
                // Pay status 2 is the only success: RESULT_OK with status 2 gives true, while a
                // cancel or any other status gives false.
                if (resultCode == RESULT_OK) {
                    int payStatus = data.getIntExtra("EXTRA_ORDER_PAY_STATUS", -1);
                    switch (payStatus) {
                        case 2:
                            paySuccess = true;
                            break;
                    }
                }
                // Called on failure too, so the screen finishes whatever the payment outcome.
                onPayDone(paySuccess);
            }
        }
    }

    public void onPayDone(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1254, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1254, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Uses the orderDetail stored by orderCreateSuccess to open the pay result screen.
            if (success) {
                Intent intent = new Intent(this, WarePayResultActivity.class);
                intent.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
                startActivity(intent);
            }
            // The event and finish run on both outcomes, closing this and any other screen
            // listening for WARE_PAY_DONE.
            sendEvent(SystemEventType.WARE_PAY_DONE);
            finish();
        }
    }

    // 获取价格
    private float getPacketPrice() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Float.TYPE)).floatValue();
        }
        // Returns the price of the first entry in the package's doctor list whose id matches this
        // doctor; returns 0 when there is no package, no match, or the lookup throws (for example
        // a null list).
        if (packetUsage == null)
            return 0;
        try {
            List<MyPacketDetail.DoctorInfo> doctors = packetUsage.getDoctorInfor();
            for (MyPacketDetail.DoctorInfo d : doctors) {
                if (d.getDoctorId() == doctor.getId()) {
                    return d.getPrice();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    //获取赠送积分
    private float getPacketConsumeScore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Float.TYPE)).floatValue();
        }
        // Same lookup as getPacketPrice, but scaled by 100: a stored consumeScore of 1.5 returns
        // 150; returns 0 on no package, no match or an exception.
        if (packetUsage == null)
            return 0;
        try {
            List<MyPacketDetail.DoctorInfo> doctors = packetUsage.getDoctorInfor();
            for (MyPacketDetail.DoctorInfo d : doctors) {
                if (d.getDoctorId() == doctor.getId()) {
                    return d.getConsumeScore() * 100.0F;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // 获取人数
    private int getPacketPeopleCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1257, new Class[0], Integer.TYPE)).intValue();
        }
        // Same lookup, returning the matching entry's people number, or 0 when nothing matches or
        // the lookup throws.
        if (packetUsage == null)
            return 0;
        try {
            List<MyPacketDetail.DoctorInfo> doctors = packetUsage.getDoctorInfor();
            for (MyPacketDetail.DoctorInfo d : doctors) {
                if (d.getDoctorId() == doctor.getId()) {
                    return d.getPeopleNumber();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void setupPopView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE);
            return;
        }
        // The quantity row is revealed only for package entry; when this runs after a detail reply
        // from another entry, the listeners are bound but the row stays hidden.
        if (entry == 1001) {
            findViewById(R.id.add_layout).setVisibility(View.VISIBLE);
        }

        addButton = (RelativeLayout) findViewById(R.id.pop_add);
        reduceButton = (RelativeLayout) findViewById(R.id.pop_reduce);
        numberText = (TextView) findViewById(R.id.pop_num);

        // This activity handles both clicks in onClick, which steps the count and refreshes the
        // discount line.
        addButton.setOnClickListener(this);
        reduceButton.setOnClickListener(this);

        ((Button) findViewById(R.id.buy)).setVisibility(View.VISIBLE);

        // The float price becomes text first, so 30.0 arrives at backFloatOrInt as "30.0".
        String price = "" + getPacketPrice();

        // Free-quota activities show 0 and leave content_view as it is; all other ids make it
        // visible and show the package price.
        switch (consultActivityId) {
            case 1:
            case 2:
                ((TextView) findViewById(R.id.price)).setText(getString(R.string.price, "0"));
                break;
            default:
                findViewById(R.id.content_view).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.price)).setText(getString(R.string.price, DecimalMath.backFloatOrInt
                        ("" + price)));
                break;
        }
        // The discount view is shown only when promotions arrived; updateDiscountDisplay then
        // replaces the raw list with a single computed line, and it needs numberText, which was
        // bound above.
        if (promotionList != null && promotionList.size() > 0) {
            discountView = (DiscountServiceItemView) findViewById(R.id.discount_layout);
            discountView.setVisibility(View.VISIBLE);
            discountView.setArrowImgShow(false);
            discountView.setTitleShow(false);
            discountView.setIsGravityCenter(true);
            discountView.setCount(1);
            discountView.setDatas(promotionList);
            updateDiscountDisplay();
        }
        ((TextView) findViewById(R.id.sale_count)).setText(getString(
                R.string.saled_count_tip, getPacketPeopleCount()));
        // The points line is set only for a positive score; at 0 the layout's default text stays.
        if (getPacketConsumeScore() > 0) {
            ((TextView) findViewById(R.id.credit_convert)).setText(getString(
                    R.string.str_credit_convert, DecimalMath.backFloatOrInt("" + getPacketConsumeScore())));
        }
    }

    public final void orderCreateSuccess(String responseString) {
        if (PatchProxy.isSupport(new Object[]{responseString}, this, changeQuickRedirect, false, 1259, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{responseString}, this, changeQuickRedirect, false, 1259, new Class[]{String.class}, Void.TYPE);
        } else {
            // A reply that yields no order shows an error toast and keeps the screen open;
            // otherwise payment starts for a result under defaultRequestCode.
            orderDetail = JsonUtils.parseDataObjectValue(responseString, OrderDetail.class);

            if (orderDetail != null) {
                // A separately numbered patch point covers the launch of the pay screen.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1260, new Class[0], Void.TYPE);
                } else {
                    Intent payIntent = new Intent(this, OrderPayActivity.class);
                    payIntent.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
                    startActivityForResult(payIntent, defaultRequestCode);
                }
            } else {
                showToast(R.string.create_order_illegal);
            }
        }
    }

    public void updateDiscountDisplay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1263, new Class[0], Void.TYPE);
        } else {
            // Parses the quantity text, so numberText must be bound and hold digits; the result
            // becomes wareCount.
            wareCount = Integer.parseInt(numberText.getText().toString());
            // Only the first promotion is priced, using the current count and the package price.
            if (promotion != null && promotionList != null && promotionList.size() > 0) {
                String str = SalePromotion.getDiscountStr(wareCount, getPacketPrice(), promotion, this);
                // An empty discount text leaves the previously shown list in place; otherwise one
                // synthetic promotion carrying the text and the original type name replaces it.
                if (!TextUtils.isEmpty(str)) {
                    List<SalePromotion> list = new ArrayList<SalePromotion>();
                    SalePromotion salePromotion = new SalePromotion();
                    salePromotion.setName(str);
                    salePromotion.setTypeName(promotion.getTypeName());
                    list.add(salePromotion);
                    discountView.setDatas(list);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1264, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1264, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (view.getId()) {
                case R.id.buy:
                    // Ids 1 and 2 request a free quota with consultActivityDetail's id, so this
                    // path needs the detail reply to have arrived.
                    switch (consultActivityId) {
                        case 1:
                        case 2: {
                            showLoadingDialog(R.string.snap_up_quota_ongoing, false);
                            consultService.getFreeDiagnosisQuota(doctor.getId(), consultActivityDetail.getId());
                            break;
                        }
                        default:
                            // Package purchases carry the promotion, usage, quantity and entry to
                            // the private confirmation screen; plain purchases carry the loaded
                            // detail to the standard one.
                            if (packetUsage != null)// 私属服务
                            {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE);
                                } else {
                                    Intent intent = new Intent(this, ConfirmPriviteDoctorConsultOderActivity.class);
                                    intent.putExtra("EXTRA_DOCTOR", doctor);
                                    intent.putExtra("EXTRA_CONSULT_FROMOTION", promotion);
                                    intent.putExtra("EXTRA_USAGE", packetUsage);
                                    intent.putExtra("EXTRA_WARE_COUNT", wareCount);
                                    intent.putExtra("EXTRA_CONSULT_ACTIVITY_ID", consultActivityId);
                                    intent.putExtra("EXTRA_ENTRY", entry);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(this, ConfirmConsultOrderActivity.class);
                                intent.putExtra("EXTRA_DOCTOR", doctor);
                                intent.putExtra("EXTRA_CONSULT_DETAIL", consultActivityDetail);
                                intent.putExtra("EXTRA_CONSULT_ACTIVITY_ID", consultActivityId);
                                startActivity(intent);
                            }
                            break;
                    }
                    break;
                case R.id.schedule:
                    showSchedule();
                    break;

                case R.id.pop_reduce://数量减少
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1262, new Class[0], Void.TYPE);
                    } else {
                        // Never goes below 1: from 3 it sets 2 with both buttons on, from 2 it
                        // sets 1 and disables reduce, and from 1 it changes nothing.
                        int num = Integer.parseInt(numberText.getText().toString());
                        if ((num - 1) > 1) {
                            numberText.setText(String.valueOf(num - 1));
                            reduceButton.setEnabled(true);
                            addButton.setEnabled(true);
                        } else if ((num - 1) == 1) {
                            numberText.setText(String.valueOf(num - 1));
                            reduceButton.setEnabled(false);
                            addButton.setEnabled(true);
                        }
                        // Runs even when the count did not change, so the discount line always
                        // matches the shown count.
                        updateDiscountDisplay();
                    }
                    break;
                case R.id.pop_add://数量增加
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1261, new Class[0], Void.TYPE);
                    } else {
                        // Stops at maxNumber: 9998 becomes 9999 with both buttons on, 9999 becomes
                        // 10000 and disables add, and 10000 changes nothing.
                        int num = Integer.parseInt(numberText.getText().toString());
                        if ((num + 1) < maxNumber) {
                            numberText.setText(String.valueOf(num + 1));
                            addButton.setEnabled(true);
                            reduceButton.setEnabled(true);
                        } else if ((num + 1) == maxNumber) {
                            numberText.setText(String.valueOf(num + 1));
                            addButton.setEnabled(false);
                            reduceButton.setEnabled(true);
                        }
                        updateDiscountDisplay();
                    }
                    break;
            }
        }
    }

    /**
     * Empty here, so a click on R.id.schedule has no effect unless a subclass overrides it.
     */
    public void showSchedule() {
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE);
        } else {
            super.onStop();
            // Cancels the timer if one was set, so none of its tasks run after the screen stops.
            if (timer != null) {
                timer.cancel();
            }
        }
    }
}
