/*
 * Collects a refund request for one order. initViews reads the price, order id, serialized order,
 * state and "timeover" value from the launching Intent and shows the price. The user can toggle
 * three preset reasons and type free text; onClick keeps a 0/1 flag for each preset in step with
 * its icon. On submit, submitRefund joins the chosen reasons into one string, puts it in a JSON
 * object with the order id and the current user's id, shows the progress dialog and passes the
 * JSON text to RefundSubmitTask. The two dialog helpers wire NiftyDialogBuilder buttons to
 * listener objects that receive this activity, and Umeng page timing runs from onResume to
 * onPause.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 我的订购申请退款页面
 *
 */
public class PersonalCenter_ManageOrder_ApplyFor_Funed_Activity extends BaseActivity implements
        OnClickListener {
    /**
     * Page name reported to MobclickAgent; the same string goes to onPageStart in onResume and
     * onPageEnd in onPause, so those two calls pair up.
     */
    private final String pageName = "PersonalCenter_ManageOrder_ApplyFor_Funed_Activity";
    private TextView titleView;
    private TextView priceView;
    LinearLayout firstOptionLayout;
    LinearLayout secondOptionLayout;
    LinearLayout thirdOptionLayout;
    private ImageView firstOptionIcon;
    private ImageView secondOptionIcon;
    private ImageView thirdOptionIcon;
    EditText reasonEdit;
    Button submitButton;
    private String price;
    /**
     * Selection flags for the three preset reasons, where 1 means ticked and 0 means not. They
     * start at 0, only onClick changes them, and submitRefund reads them.
     */
    private int firstChecked;
    private int secondChecked;
    private int thirdChecked = 0;
    /**
     * Refund reason text built by submitRefund; it is cleared at the start of every attempt.
     */
    private String reasonText = "";
    /**
     * Created once in initViews and shown just before the refund task starts.
     */
    Dialog progressDialog;// 提交数据
    SoapSerializationEnvelope soapEnvelope;// soap 协议格式
    String tempValue;
    String orderId;
    OrderBo order;// 订购
    String orderState;
    String timeOver;

    /** 页面初始化 */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.label_my_order_title_2));
        // Extras expected from the caller are "price", "orderid", "bundle" (holding
        // "orderdetail"), "orderState" and "timeover".
        // PersonalCenter_ManageOrder_OrderDetail_Activity sets all of them except "timeover", so
        // timeOver can be null when it is the caller.
        price = getIntent().getStringExtra("price");
        orderId = getIntent().getStringExtra("orderid");
        // getBundleExtra gives null when the extra is absent, so the getSerializable call on the
        // next line requires every caller to pack the bundle.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        order = (OrderBo) bundle.getSerializable("orderdetail");
        orderState = getIntent().getStringExtra("orderState");
        timeOver = getIntent().getStringExtra("timeover");
        priceView = (TextView) findViewById(R.id.price_view_id);
        // The price is shown exactly as sent, with the yuan suffix added; an extra of "199"
        // displays as "199元".
        priceView.setText(price + "元");
        firstOptionLayout = (LinearLayout) findViewById(R.id.option_1_id);
        secondOptionLayout = (LinearLayout) findViewById(R.id.option_2_id);
        thirdOptionLayout = (LinearLayout) findViewById(R.id.option_3_id);
        firstOptionLayout.setOnClickListener(this);
        secondOptionLayout.setOnClickListener(this);
        thirdOptionLayout.setOnClickListener(this);
        firstOptionIcon = (ImageView) findViewById(R.id.option_1_view_id);
        secondOptionIcon = (ImageView) findViewById(R.id.option_2_view_id);
        thirdOptionIcon = (ImageView) findViewById(R.id.option_3_view_id);
        reasonEdit = (EditText) findViewById(R.id.reason_edit_id);
        submitButton = (Button) findViewById(R.id.submit_button_id);
        submitButton.setOnClickListener(this);
        // Built up front so submitRefund can show the same dialog on every submit instead of
        // creating a new one each time.
        progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progress));
    }

    /** 提交退款申请 */
    private void submitRefund() {
        // Reset here so that reasons gathered on an earlier tap are not appended a second time on
        // a retry.
        reasonText = "";
        // Rejects the request when no preset is ticked and the text box is empty or only
        // whitespace, and shows the centred error toast. The trim means a box holding only spaces
        // counts as empty.
        if (firstChecked == 0 && secondChecked == 0 && thirdChecked == 0
                && reasonEdit.getText().toString().trim().length() == 0) {
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.refund_error_1),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            // Ticked presets are appended in the fixed order 1, 2, 3, each followed by ";", and
            // trimmed free text comes last with no separator. For example, with options 1 and 3
            // ticked and "too slow" typed, the result is reason1 + ";" + reason3 + ";" + "too
            // slow".
            if (firstChecked == 1) {
                reasonText = reasonText + getString(R.string.refund_reason_1) + ";";
            }
            if (secondChecked == 1) {
                reasonText = reasonText + getString(R.string.refund_reason_2) + ";";
            }
            if (thirdChecked == 1) {
                reasonText = reasonText + getString(R.string.refund_reason_3) + ";";
            }
            if (reasonEdit.getText().toString().trim().length() > 0) {
                reasonText = reasonText + reasonEdit.getText().toString().trim();
            }
            // This is reached only after the first check passed, so the else branch runs only if
            // the joined text still came out empty.
            if (reasonText != null && !"".equals(reasonText)) {
                // Request body keys are orderId, applyPerson (the id of AppState.currentUser) and
                // orderBackReason. The task gets the whole object as one JSON string.
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", orderId);
                    object.put("applyPerson", AppState.currentUser.getId());
                    object.put("orderBackReason", reasonText);
                    // The progress dialog is shown before the asynchronous task starts, so it is
                    // on screen for the whole request.
                    progressDialog.show();
                    new RefundSubmitTask(this).execute(object.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.refund_error_1),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    /**
     * 展示消息
     *
     * @param message
     */
    final void showToast(String message) {
        // Long toast bound to this activity's context.
        Toast.makeText(PersonalCenter_ManageOrder_ApplyFor_Funed_Activity.this, message,
                Toast.LENGTH_LONG).show();
    }

    /** 提示退款对话框 */
    public void showConfirmDialog(String message) {
        // Builds a two-button confirmation dialog with the title's bottom line hidden and outside
        // touches not cancelling it. It uses a 200 ms flip effect and the confirm/cancel custom
        // layout. Button 1 goes to ConfirmDialogListener, which gets both this activity and the
        // builder; button 2 goes to CancelDialogListener, which gets this activity.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_untran);
        dialogBuilder.findViewById(R.id.dialog_title_bottom_line).setVisibility(View.GONE);
        dialogBuilder
                .withTitle(getString(R.string.title_apply_refund))
                .withTitleColor(getResources().getColor(R.color.dialog_line_color))
                .withDividerColor(getResources().getColor(R.color.dialog_line_color))
                .withMessageColor(getResources().getColor(R.color.dialog_line_color))
                .withIcon(getResources().getDrawable(R.drawable.dialog_title_attention_icon)).isCancelableOnTouchOutside(false)
                .withDuration(200).withEffect(DialogEffect.Flipv).setCustomView(R.layout.alertdialog_confirm_cancel_layout, this)
                .withButton1Text(getString(R.string.dialog_confirm)).withButton2Text(getString(R.string.hint_add_mobile_number))
                .setButton1Click(new ConfirmDialogListener(this, dialogBuilder))
                .setButton2Click(new CancelDialogListener(this)).show();
    }

    /** 提示信息对话框 */
    public void showMessageDialog(String message) {
        // Single-button information dialog showing message. It can be cancelled by touching
        // outside, and its OK button is handled by RefundMessageDialogListener, which gets this
        // activity and the builder.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.alertdialog_transparent_style);
        dialogBuilder.withTitle(getString(R.string.hint_infomation))
                .withTitleColor(getResources().getColor(R.color.fontcolor6))
                .withDividerColor(getResources().getColor(R.color.fontcolor6)).withMessage(message)
                .withMessageColor(getResources().getColor(R.color.fontcolor6)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.dialog_ok))
                .setButton1Click(new RefundMessageDialogListener(this, dialogBuilder)).show();
    }

    /** 返回 */
    public void backtopre(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each option row flips its flag between 0 and 1 and swaps the icon to match, so the flag
        // and the drawable always agree. The submit button runs submitRefund, and other view ids
        // do nothing.
        switch (v.getId()) {
            case R.id.option_1_id:
                if (firstChecked == 0) {
                    firstOptionIcon.setImageResource(R.drawable.icon_pitch_on_blue);
                    firstChecked = 1;
                } else {
                    firstOptionIcon.setImageResource(R.drawable.icon_pitch_off_gray);
                    firstChecked = 0;
                }
                break;
            case R.id.option_2_id:
                if (secondChecked == 0) {
                    secondOptionIcon.setImageResource(R.drawable.icon_pitch_on_blue);
                    secondChecked = 1;
                } else {
                    secondOptionIcon.setImageResource(R.drawable.icon_pitch_off_gray);
                    secondChecked = 0;
                }
                break;
            case R.id.option_3_id:
                if (thirdChecked == 0) {
                    thirdOptionIcon.setImageResource(R.drawable.icon_pitch_on_blue);
                    thirdChecked = 1;
                } else {
                    thirdOptionIcon.setImageResource(R.drawable.icon_pitch_off_gray);
                    thirdChecked = 0;
                }
                break;
            case R.id.submit_button_id:
                submitRefund();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must come after setContentView, because every findViewById in it looks inside
        // this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalcenter_manage_order_apply_for_funed_activity);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page timing that onResume started with the same pageName.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
    }

}
