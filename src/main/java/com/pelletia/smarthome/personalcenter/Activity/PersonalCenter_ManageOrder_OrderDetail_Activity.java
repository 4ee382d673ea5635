/*
 * Shows one service-package order passed in the Intent as a serialized OrderBo. initViews fills
 * the package, period, hospital, doctor, item list, warning count and order code, then uses the
 * order state code to set the status text, the price row, the return form and the action button.
 * Codes "02" to "07" each get their own setup, and any other code, "01" included, is shown as
 * expired. onClick later picks what the action button does from its label text and from
 * orderState, so the labels set in initViews and the checks in onClick must stay in step. State
 * "04" starts ReturnDevicesLoadTask, and the return form sends order id, returnCode and reason to
 * ReturnSubmitTask. A refund request is opened with startActivityForResult, and this page closes
 * when that screen returns RESULT_OK.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.Activity.Consultation_Doctor_Activity;
import com.pelletia.smarthome.consultation.Activity.Consultation_ServiceParkDetail_Activity;
import com.pelletia.smarthome.consultation.Activity.Consultation_Vip_Doctor_Activity;
import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.ListViewUtils;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 我的订购 订单详情页面
 *
 */
public class PersonalCenter_ManageOrder_OrderDetail_Activity extends BaseActivity implements
        OnClickListener {
    /**
     * Page name paired between onPageStart in onResume and onPageEnd in onPause.
     */
    private final String pageName = "PersonalCenter_ManageOrder_OrderDetail_Activity";
    private String orderId;
    private TextView titleView;
    private LinearLayout packageLayout;
    private TextView packageNameView;
    private TextView periodView;
    private TextView statusView;
    private TextView priceView;
    private LinearLayout priceLayout;
    private TextView hospitalView;
    private TextView doctorView;
    private OrderBo order;// 订购实体
    private String orderState;// 订购状态
    private ListView itemList;// 订购项
    private TextView returnHintView;
    /** 详情页退货提示 */
    private TextView returnLimitView;
    /** 预警次数 */
    private LinearLayout warningLayout;
    private TextView warningTimesView;
    private TextView orderCodeView;
    private TextView startTimeView;
    private LinearLayout doctorLayout;
    Spinner returnReasonSpinner;
    EditText returnReasonEdit;
    /** 提交 */
    Button submitButton;
    /**
     * Selected return reason code. The return form's submit is refused with msg_return_error_1
     * while it is null or empty.
     */
    String returnCode;
    private LinearLayout actionLayout;
    private Button actionButton;
    private TextView shippedView;
    /**
     * Rows keyed by "name". fillItemNames copies each row's name into itemNames at the same index.
     */
    List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    String[] itemNames = null;
    Dialog progressDialog;// 加载资源界面
    /**服务器返回数据流*/
    SoapSerializationEnvelope envelope;
    String tempValue;
    /**退货数据*/
    ArrayAdapter<String> spinnerAdapter = null;

    /** 页面初始化 */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.label_order_title_1));
        // Same extra contract as the refund page: the "bundle" extra must hold "orderdetail", or
        // the next line fails on a null bundle.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        order = (OrderBo) bundle.getSerializable("orderdetail");
        orderId = getIntent().getStringExtra("orderid");
        orderState = getIntent().getStringExtra("orderState");
        returnHintView = (TextView) findViewById(R.id.return_hint_text);
        shippedView = (TextView) findViewById(R.id.shipped_id);
        packageLayout = (LinearLayout) findViewById(R.id.package_layout_id);
        packageLayout.setOnClickListener(this);
        packageNameView = (TextView) findViewById(R.id.package_name_id);
        packageNameView.setText(order.getServicePackageName());
        periodView = (TextView) findViewById(R.id.service_end_time_id);
        // Shows the first 10 characters of the start and end times joined by "至", so a value
        // shaped "YYYY-MM-DD hh:mm:ss" reduces to "YYYY-MM-DD". Both strings must be at least 10
        // characters long, or substring throws.
        periodView.setText(order.getStartTime().substring(0, 10) + "至"
                + order.getEndTime().substring(0, 10));
        statusView = (TextView) findViewById(R.id.status_view_id);
        priceLayout = (LinearLayout) findViewById(R.id.price_layout_id);
        hospitalView = (TextView) findViewById(R.id.consult_order_detail_hospital_view_id);
        hospitalView.setText(order.getHospitalName());
        doctorLayout = (LinearLayout) findViewById(R.id.doctor_layout_id);
        doctorLayout.setOnClickListener(this);
        doctorView = (TextView) findViewById(R.id.consult_order_detail_doctor_view_id);
        doctorView.setText(order.getDoctorName());
        itemList = (ListView) findViewById(R.id.item_list_id);
        // Each item map's "name", "times" and "remainTimes" values fill store_view_id,
        // service_time_id and remain_time_id in the row layout, matched by position in the two
        // arrays.
        SimpleAdapter adapter = new SimpleAdapter(this, order.getItem(),
                R.layout.personalcenter_manage_order_detail_item_layout, new String[] {
                        "name", "times", "remainTimes" }, new int[] { R.id.store_view_id,
                        R.id.service_time_id, R.id.remain_time_id });
        itemList.setAdapter(adapter);
        itemList.setOnTouchListener(new ListTouchListener(this));
        // Called after setAdapter so the adapter is already attached to the list when the height
        // helper runs.
        ListViewUtils.setListViewHeightBasedOnChildren(itemList);
        warningLayout = (LinearLayout) findViewById(R.id.warning_layout_id);
        // The warning row and the return hint are shown together only when the warning text is
        // non-null, non-empty and not the literal string "null"; otherwise both are hidden.
        if (order.getWarningTimes() != null && !"".equals(order.getWarningTimes())
                && !"null".equals(order.getWarningTimes())) {
            warningLayout.setVisibility(View.VISIBLE);
            warningTimesView = (TextView) findViewById(R.id.warning_times_id);
            warningTimesView.setText(order.getWarningTimes());
            returnHintView.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
            returnHintView.setVisibility(View.GONE);
        }
        orderCodeView = (TextView) findViewById(R.id.order_code_id);
        orderCodeView.setText(order.getOrderCode());
        startTimeView = (TextView) findViewById(R.id.start_time_id);
        startTimeView.setText(order.getStartTime());
        submitButton = (Button) findViewById(R.id.submit_button_id);
        returnReasonEdit = (EditText) findViewById(R.id.return_reason_edit_id);
        actionLayout = (LinearLayout) findViewById(R.id.action_layout_id);
        actionButton = (Button) findViewById(R.id.action_button_id);
        // Created before the state branches because state "04" shows it immediately.
        progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progress));
        // In state "02", canReturn decides the refund button. "0" hides the limit hint and makes
        // this activity the click handler. "2" shows the hint with its layout text and disables
        // the button. "1" shows the 7-day text and disables it. Any other value leaves the button
        // enabled but with no click handler set here.
        if ("02".equals(orderState)) {
            statusView.setText("使用中");
            priceLayout.setVisibility(View.VISIBLE);
            priceView = (TextView) findViewById(R.id.price_id);
            priceView.setText("￥" + order.getPrice());
            actionLayout.setVisibility(View.GONE);
            /** 详情页退货提示显示 */
            returnLimitView = (TextView) findViewById(R.id.return_hint_id);
            if ("0".equals(order.getCanReturn())) {
                returnLimitView.setVisibility(View.GONE);
                actionButton.setText("申请退款");
                actionButton.setOnClickListener(this);
            } else if ("2".equals(order.getCanReturn())) {
                returnLimitView.setVisibility(View.VISIBLE);
                actionButton.setText("申请退款");
                actionButton.setBackgroundResource(R.drawable.btn_height_light_color_pres);
                actionButton.setEnabled(false);

            } else if ("1".equals(order.getCanReturn())) {
                returnLimitView.setVisibility(View.VISIBLE);
                returnLimitView.setText("购买服务超过7天不能退货 ");
                actionButton.setText("申请退款");
                actionButton.setBackgroundResource(R.drawable.btn_height_light_color_pres);
                actionButton.setEnabled(false);
            }

        } else if ("03".equals(orderState)) {
            shippedView.setVisibility(View.VISIBLE);
            statusView.setText("审核中");
            priceLayout.setVisibility(View.VISIBLE);
            priceView = (TextView) findViewById(R.id.price_id);
            priceView.setText("￥" + order.getPrice());
            actionLayout.setVisibility(View.GONE);
            actionButton.setText("已提交申请");
            actionButton.setBackgroundResource(R.drawable.btn_height_light_color_pres);
            actionButton.setEnabled(false);
        } else if ("04".equals(orderState)) {
            statusView.setText("需寄回设备");
            priceLayout.setVisibility(View.GONE);
            spinnerAdapter = new ArrayAdapter<String>(this,
                    R.layout.personalcenter_manage_order_spinner_item);
            actionLayout.setVisibility(View.VISIBLE);
            returnReasonSpinner = (Spinner) findViewById(R.id.return_reason_spinner_id);
            submitButton.setOnClickListener(this);
            actionButton.setVisibility(View.GONE);
            returnReasonEdit.requestFocus();
            // 退货加载
            progressDialog.show();
            new ReturnDevicesLoadTask(this).execute();
        } else if ("05".equals(orderState)) {
            statusView.setText("退款中");
            priceLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            actionButton.setText("重新购买");
            actionButton.setBackgroundResource(R.drawable.btn_height_light_color_pres);
            actionButton.setEnabled(false);
        } else if ("06".equals(orderState)) {
            statusView.setText("已退款");
            priceLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            actionButton.setText("重新购买");
            actionButton.setOnClickListener(this);
        } else if ("07".equals(orderState)) {
            statusView.setText(order.getState());
            priceLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            actionButton.setText("联系客服");
            actionButton.setOnClickListener(this);
        } else {
            statusView.setText("已到期");
            statusView.setTextColor(getResources().getColor(R.color.fontcolor5));
            priceLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            actionButton.setText("延长服务包");
            actionButton.setOnClickListener(this);
        }
    }

    /** 展示提示框 */
    final void showToast(String message) {
        Toast.makeText(PersonalCenter_ManageOrder_OrderDetail_Activity.this, message,
                Toast.LENGTH_LONG).show();
    }

    /** 填充数据 */
    public void fillItemNames() {
        // itemNames must already hold at least items.size() slots, because this loop writes by
        // index.
        for (int i = 0; i < items.size(); i++) {
            itemNames[i] = items.get(i).get("name");
        }
    }

    /** 提示信息对话框 */
    public void showMessageDialog(String message) {
        // Same information dialog as on the refund page, but its OK button is handled by
        // ReturnMessageDialogListener.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.alertdialog_transparent_style);
        dialogBuilder.withTitle(getString(R.string.hint_infomation))
                .withTitleColor(getResources().getColor(R.color.fontcolor6))
                .withDividerColor(getResources().getColor(R.color.fontcolor6)).withMessage(message)
                .withMessageColor(getResources().getColor(R.color.fontcolor6)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.dialog_ok))
                .setButton1Click(new ReturnMessageDialogListener(this, dialogBuilder)).show();
    }

    /** 返回 */
    public void backtopre(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The package row opens the package detail page for this order's package id.
            case R.id.package_layout_id:
                Intent packageIntent = new Intent(this, Consultation_ServiceParkDetail_Activity.class);
                packageIntent.putExtra("ServicePack_ID", order.getServicePackageId());
                startActivity(packageIntent);
                break;
            case R.id.doctor_layout_id:
                // In states "02", "01" and "07" the doctor row opens the VIP doctor page with
                // package id, order id and the private flag. Every other state opens the general
                // doctor page with only the doctor id.
                if ("02".equals(orderState) || "01".equals(orderState) || "07".equals(orderState)) {
                    Intent intent = new Intent(this, Consultation_Vip_Doctor_Activity.class);
                    intent.putExtra("Doctor_Id", order.getDoctorId());
                    intent.putExtra("doctor_packageId", order.getServicePackageId());
                    intent.putExtra("staus", "1");
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("private", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, Consultation_Doctor_Activity.class);
                    intent.putExtra("Doctor_Id", order.getDoctorId());
                    startActivity(intent);
                }
                break;
            case R.id.submit_button_id:
                // Checks run in order: a return code chosen, then a non-blank reason, then
                // InputValidator. Only then is the dialog shown and the task given orderId,
                // returnCode and the reason. The task gets the untrimmed text, while the checks
                // use the trimmed form.
                if (returnCode != null && !"".equals(returnCode)) {
                    if (returnReasonEdit.getText().toString().trim() == null
                            || "".equals(returnReasonEdit.getText().toString().trim())) {
                        this.showToast(getString(R.string.msg_return_error_2));
                    } else {
                        boolean isLegal = InputValidator.isLegalInput(returnReasonEdit.getText()
                                .toString().trim());
                        if (!isLegal) {
                            showToast(getString(R.string.msg_return_error_3));
                        } else {
                            progressDialog.show();
                            new ReturnSubmitTask(this).execute(orderId, returnCode,
                                    returnReasonEdit.getText().toString());
                        }
                    }
                } else {
                    this.showToast(getString(R.string.msg_return_error_1));
                }
                break;
            case R.id.action_button_id:
                // Branches are tested in order. The "延长服务包" label is set only in the expired
                // fallback, so it is matched first and opens the package page.
                if ("延长服务包".equals(actionButton.getText().toString())) {
                    Intent actionIntent = new Intent(this,Consultation_ServiceParkDetail_Activity.class);
                    actionIntent.putExtra("ServicePack_ID", order.getServicePackageId());
                    startActivity(actionIntent);
                } else if ("02".equals(orderState) && "0".equals(order.getCanReturn())) {// 申请退款
                    Intent actionIntent = new Intent(this,PersonalCenter_ManageOrder_ApplyFor_Funed_Activity.class);
                    Bundle bundle = new Bundle();
                    order.setOrderStatus("03");
                    bundle.putSerializable("orderdetail", order);
                    actionIntent.putExtra("bundle", bundle);
                    actionIntent.putExtra("price", order.getPrice());
                    actionIntent.putExtra("orderid", orderId);
                    actionIntent.putExtra("orderState", "03");
                    startActivityForResult(actionIntent, 0);
                } else if ("07".equals(orderState)) {
                    // ACTION_DIAL opens the dialer with AppState.servicePhone filled in rather
                    // than placing the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                            + AppState.servicePhone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if ("重新购买".equals(actionButton.getText().toString())) {
                    Intent actionIntent = new Intent(this,Consultation_ServiceParkDetail_Activity.class);
                    actionIntent.putExtra("ServicePack_ID", order.getServicePackageId());
                    startActivity(actionIntent);

                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must follow setContentView, since it looks up views in this layout.
        setContentView(R.layout.personalcenter_manage_order_orderdetail_activity);
        initViews();
    }

    /** 退款申请提交成功后回到订单列表 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK closes this page, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page timing opened in onResume.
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
