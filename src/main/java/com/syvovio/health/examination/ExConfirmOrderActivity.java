/*
 * Shows one examination package passed in the intent, then creates and pays for an order for it.
 * The user may pick an examinee with AppointPersonalExaActivity under request 1005. On commit, a
 * picked person is first saved with setExaminationReverpserson, and the returned id is kept as
 * reservId before createOrder_Exam runs. With no person picked, the order is created at once with
 * reservId still 0. A created order opens OrderPayActivity for a result. That result leads to the
 * result screen on a paid status, a WARE_PAY_DONE event, and finish.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.pay.OrderPayActivity;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;

/**
 * 确认套餐订单
 *
 */
public class ExConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parsed from the create-order response and read in onOrderCreateDone and onPayDone, both of
     * which run only after it is set.
     */
    protected OrderDetail orderDetail;
    private ExaminationModel requestHelper;
    
    /**
     * Request code for the pay screen; onActivityResult passes its results on even when they are
     * not RESULT_OK.
     */
    private final int orderPayRequestCode = 1000;
    private ImageView packetIcon;
    private ExPkgEntity pkgEntity;
    private LinearLayout addPersonLayout;
    private ImageView addIcon;
    private LinearLayout personalInfoLayout;
    private Button commitButton;
    /**
     * Person returned by the picker; when it is non-null, commit saves it before creating the
     * order.
     */
    private TtyBodyCheckReverPerson checkPerson;
    /**
     * Server id of the saved person, sent with the order; it stays 0 when no person was saved or
     * the save response did not parse.
     */
    private int reservId;
    private TtyBodyCheckReverPerson reverPerson;
    
    public static String extraOrderDataKey = "EXTRA_ORDER_DATA";
    public static String extraReservPersonDataKey = "EXTRA_RESERV_PERSON_DATA";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ex_confirm_order_activity);
        Intent intent = getIntent();
        // Without a package extra there is nothing to show, so the activity finishes before any
        // view setup.
        if (null == intent || null == ((ExPkgEntity)getIntent().getSerializableExtra(extraOrderDataKey))) {
            finish();
            return;
        } else {
            pkgEntity = (ExPkgEntity)getIntent().getSerializableExtra(extraOrderDataKey);
        }

        setTitle();
        findViews();
        fillViews();
    }
    
    protected void setTitle() {
        setTitle(R.string.confirm_ware_order);
    }

    protected void findViews() {
        requestHelper = new ExaminationModel(this, this);
        addPersonLayout = (LinearLayout) findViewById(R.id.add_person_layout);
        addPersonLayout.setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);
        addIcon = (ImageView) findViewById(R.id.add_iv);
        packetIcon = (ImageView) findViewById(R.id.packet_icon);
        personalInfoLayout = (LinearLayout) findViewById(R.id.personal_info_layout);
        // Sizes the icon box to the default drawable's intrinsic size, so the placeholder and the
        // loaded image take the same space.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) packetIcon.getLayoutParams();
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.exam_pkg_default_icon);
        lp.width = defaultDrawable.getIntrinsicWidth();
        lp.height = defaultDrawable.getIntrinsicHeight();
        packetIcon.setLayoutParams(lp);
    }
    
    @SuppressWarnings("ResourceType")
	protected void fillViews() {
        ImageLoaderUtils.displayRounedImageView(packetIcon, pkgEntity.getImageDefault(), R.drawable.exam_pkg_default_icon);
        // The count text is fixed, and createOrder_Exam receives no quantity.
        setTextById(R.id.ware_count, "数量：1");
        setTextById(R.id.organization_name, pkgEntity.getHospitalName());
        setTextById(R.id.packet_name, pkgEntity.getWareName());
        // The price is formatted into the order_money string resource.
        setTextById(R.id.ware_price, getString(R.string.order_money, pkgEntity.getPrice()));
    }

    private void setTextById(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text);
    }
    
    private void setPersonalInfoText(int id, String text) {
        TextView textView = (TextView) personalInfoLayout.findViewById(id);
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_person_layout:
            Intent i = new Intent(this, AppointPersonalExaActivity.class);
            i.putExtra("EXTRA_ENTRY", pkgEntity);
            i.putExtra("EXTRA_ENTRY_PORT", 1001);
            // 1005 is matched in onActivityResult to read the chosen person; 1001 is passed as
            // EXTRA_ENTRY_PORT.
            startActivityForResult(i, 1005);
            break;
        case R.id.btn_commit:
            // With no person picked, the order goes out directly. Otherwise the person is saved
            // first, and submitOrder runs from onSuccess once the save succeeds.
            if (checkPerson == null) {
                submitOrder();
            } else {
                showLoadingDialog(R.string.save_examination_personal);
                requestHelper.setExaminationReverpserson(JsonUtils.toJson(checkPerson), 0);
            }
            break;
        default:
            break;
        }
    }

    private void submitOrder() {
        showLoadingDialog(R.string.order_create_ongoing);
        requestHelper.createOrder_Exam(pkgEntity.getId(), reservId);//下单,需要此人id
    }
    
    @Override
    public void onSuccess(RequestType type, int statusCode, String result, HttpClientWrapper wrapper) {
        super.onSuccess(type, statusCode, result, wrapper);
        // The dialog and the pending request are cleared for every response before the status is
        // checked.
        dismissLoadingDialog();
        requestHelper.removeRequest(type);
        if (isRequestSuccess(statusCode, result)) {
            switch (type) {
            case CREATE_EXAM_PKG_ORDER:
                orderCreateSuccess(result);
                break;
            case SET_EXAMINATION_REVER_PERSON:
                // If the response has no parsable person, reservId keeps its old value but the
                // order is still created.
                reverPerson = JsonUtils.parseDataObjectValue(result, TtyBodyCheckReverPerson.class);
                if (reverPerson != null) {
                    reservId = reverPerson.getId();
                }
                submitOrder();
                break;
            default:
                break;
            }
        } else {
            // A non-success status shows the server's failure message, and the chain stops there.
            showToast(getRequestFailedMessage(result));
        }
    }
    
    @Override
    public void onFailure(RequestType type, int statusCode, String result, HttpClientWrapper client, Throwable e) {
        super.onFailure(type, statusCode, result, client, e);
        // A transport failure leaves checkPerson and reservId as they were, so a later commit
        // starts the same sequence again.
        requestHelper.removeRequest(type);
        dismissLoadingDialog();
        showToast(R.string.error_data);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Cancelled or failed results are ignored for the person picker; the pay screen handles
        // them below. Data below is only read after RESULT_OK.
        if (resultCode != RESULT_OK && requestCode != orderPayRequestCode) {
            return;
        }
        
        switch (requestCode) {
        case orderPayRequestCode:
            // Closes any dialog still open from order creation.
            dismissLoadingDialog();
            boolean paySuccess = false;
            if (resultCode == RESULT_OK) {
                // A missing extra yields -1 and, like any value other than 2, counts as not paid.
                int payStatus = data.getIntExtra("EXTRA_ORDER_PAY_STATUS", -1);
                switch (payStatus) {
                case 2: // paid
                    paySuccess = true;
                    break;
                default:
                    break;
                }
            }
            onPayDone(paySuccess);
            break;
        case 1005:
            // This case is reached only with RESULT_OK, so data is read here only after a
            // confirmed pick.
            checkPerson = (TtyBodyCheckReverPerson)data.getSerializableExtra(extraReservPersonDataKey);
            if (checkPerson != null) {
                fillPersonalInfo(checkPerson);
            }
            break;
        default:
            break;
        }
    }
    
    public void onPayDone(boolean paySuccess) {
        if (paySuccess) {
            Intent i = new Intent(ExConfirmOrderActivity.this, ExamOrderPayResultActivity.class);
            // orderDetail is set by this point, because the pay screen is opened only from
            // onOrderCreateDone.
            i.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
            // The reservation id is added only when a person was saved, for example 37 from the
            // save response; with 0 it is left out.
            if (reservId > 0) {
                i.putExtra("EXAM_ORDER_RESERV_ID", reservId);
            }
            i.putExtra("EXTRA_ENTRY", pkgEntity);
            startActivity(i);
        }
        // Sent whether or not payment succeeded, and this screen then closes either way.
        sendEvent(SystemEventType.WARE_PAY_DONE);
        finish();
    }
    
    public final void orderCreateSuccess(String result) {
        orderDetail = JsonUtils.parseDataObjectValue(result, OrderDetail.class);
        onOrderCreateDone();
    }

    protected void onOrderCreateDone() {
        Intent intent = new Intent(this, OrderPayActivity.class);
        intent.putExtra("EXTRA_ORDER_ID", orderDetail.getId());
        startActivityForResult(intent, orderPayRequestCode);
    }

    @Override
    public void onEvent(SystemEventType type) {
        // Closes this screen when a WARE_PAY_DONE event arrives.
        if (type == SystemEventType.WARE_PAY_DONE) {
            finish();
        }
    }
    
    private void fillPersonalInfo(TtyBodyCheckReverPerson yBodyCheckReverPerson) {
        addIcon.setVisibility(View.GONE);
        // The add row is disabled once a person is shown, so another pick cannot replace it.
        addPersonLayout.setEnabled(false);
        personalInfoLayout.setVisibility(View.VISIBLE);
        setPersonalInfoText(R.id.name, yBodyCheckReverPerson.getCheckName());
        setPersonalInfoText(R.id.phone, yBodyCheckReverPerson.getCheckMobile());
        setPersonalInfoText(R.id.identify, yBodyCheckReverPerson.getCheckIdcard());
        
	    // Sex 0 shows woman and 1 shows man; any other value leaves the gender text as it was laid
	    // out.
	    if (yBodyCheckReverPerson.getCheckSex() == 0) {
	        setPersonalInfoText(R.id.gender, getResources().getString(R.string.str_woman));
	    } else if (yBodyCheckReverPerson.getCheckSex() == 1) {
	        setPersonalInfoText(R.id.gender, getResources().getString(R.string.str_man));
	    }
        
	    // Marriage follows the same scheme: 0 is not married, 1 is married, and any other value
	    // leaves the text alone.
	    if (yBodyCheckReverPerson.getCheckMarriage() == 0) {
            setPersonalInfoText(R.id.marr, getString(R.string.no_married));
        } else if (yBodyCheckReverPerson.getCheckMarriage() == 1) {
            setPersonalInfoText(R.id.marr, getString(R.string.married));
        }
	    // The int age is concatenated with an empty string to produce the text.
	    setPersonalInfoText(R.id.age, yBodyCheckReverPerson.getCheckAge() + "");
	    // o_name and o_phone take the reserver's name and mobile, while the fields above take the
	    // check person's.
	    setPersonalInfoText(R.id.o_name, yBodyCheckReverPerson.getReserName());
	    setPersonalInfoText(R.id.o_phone, yBodyCheckReverPerson.getReserMobile());
    }
}
