/*
 * Shows the appointment details passed in by the previous screen, lets the user pick the patient
 * and the visit type through dialogs, and submits the booking. initViews reads the intent extras
 * into fields and fills the summary; each onResume shows the progress dialog and requests the
 * current user's patient list through FetchInfoTask, and adapterData is the list given to the
 * patient dialog's adapter. On submit, the booking fields and the patient values shown in the text
 * views are packed into a hand-built single-quoted object string and passed to
 * SubmitAppointmentTask.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.TreatmentBo;
import com.pelletia.smarthome.appointment.adapter.AppointmentAdapter;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * @description 预约挂号资料确认界面
 */
@SuppressLint("NewApi")
public class Appointment_appointmentinfo_activity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * 就诊人姓名
     */
    TextView nameView;
    /**
     * 预约人id
     */
    TextView appointPersonView;
    /**
     * 就诊人性别
     */
    TextView genderView;
    /**
     * 就诊人身份证号
     */
    TextView identityNumberView;
    /**
     * 就诊人联系电话
     */
    TextView phoneView;
    /**
     * 就诊人就诊卡号
     */
    TextView medicalCardView;
    /**
     * 挂号单元细项id
     */
    TextView itemView;

    /**
     * 就诊类型（初诊/复诊）
     */
    TextView initialVisitView;
    private LinearLayout firstVisitLayout;
    private LinearLayout revisitLayout;
    private ImageView firstVisitIcon;
    private ImageView revisitIcon;
    private TextView firstVisitText;
    private TextView revisitText;

    /**
     * 就诊医院
     */
    private TextView hospitalView;
    /**
     * 科室
     */
    private TextView departmentView;
    /**
     * 医生
     */
    private TextView doctorView;
    /**
     * 挂号日期
     */
    private TextView dateView;
    /**
     * 挂号费
     */
    TextView feeView;
    /**
     * 挂号费标签
     */
    TextView feeLabelView;
    String extraText;
    /**
     *  就诊人姓名
     */
    String patientName;
    /**
     *  就诊人联系电话
     */
    String patientPhone;

    List<TreatmentBo> treatments = null;
    SoapSerializationEnvelope soapEnvelope;
    private View footerView;

    // 就诊人选择
    private LinearLayout patientLayout;
    // 类型选择
    private LinearLayout typeLayout;
    private Button submitButton;
    private AppointmentAdapter adapter;
    private String[] dateParts;
    /**
     *  医生信息
     */
    private String doctorInfo;
    /**
     * Left at 00 in the shown code, which makes the request carry the current user's level as
     * userType.
     */
    String userType = "00";
    int selectedIndex = 0;
    /**
     *  科室id
     */
    String departmentId;
    /**
     *  当前科室对应的分组编号
     */
    String clinicGroupCode;
    /**
     *  挂号日期
     */
    String date;
    /**
     * 就诊时段代码
     */
    String sessionCode;
    String visitTypeText; // 上午下午的文字描述形式

    /**
     * 挂号费用
     */
    String price;
    /**
     *  挂号单元所属科室名称
     */
    String departmentName;
    /**
     *  就诊医院名称
     */
    String hospitalName;

    /**
     * 挂号时选择的就诊医生id
     */
    String doctorId;
    /**
     *  挂号时选择的就诊医院id
     */
    String hospitalId;

    Dialog progressDialog;

    private TextView titleView;
    /**
     * 挂号时选择的挂号单元id
     */
    String rbasId;
    StringBuilder requestBuilder;
    String initialOrVisit;
    private final String tag = Appointment_appointmentinfo_activity.class.getSimpleName();
    /**
     * Backs the AppointmentAdapter built each time the patient dialog opens.
     */
    List<Map<String, Object>> adapterData = new ArrayList<Map<String, Object>>(); // 就诊人列表
    int[] icons = {R.drawable.icon_patient, R.drawable.icon_patient};
    String extraQ;
    String extraR;
    String extraS;
    String extraW;
    String  extraX;
    String extraY;
    String shpName;
    String doctorInfoText;
    /**
     *  上一界面传入的id
     */
    String appointmentId;

    /**
     * All booking data comes from intent extras; rbadate must be present and split by '-' into at
     * least three parts, since the summary reads the second and third parts as month and day.
     */
    private void initViews() {
        // 获取上一界面传递过来的参数
        Intent intent = getIntent();
        appointmentId = intent.getStringExtra("id");
        getSharedPreferences("crazyit", Context.MODE_PRIVATE);
        // Each extra is read once here; a missing extra leaves its field null, which later reaches
        // the request as the text null through quoteValue.
        hospitalId = getIntent().getStringExtra("hospitalid");
        departmentId = getIntent().getStringExtra("departmentid");
        clinicGroupCode = getIntent().getStringExtra("clinicGroupCode");
        date = getIntent().getStringExtra("rbadate");
        dateParts = date.split("-");
        sessionCode = getIntent().getStringExtra("rbassessioncode");
        rbasId = getIntent().getStringExtra("RBASId");

        // A session code of exactly 1 shows the morning text; anything else, including a missing
        // extra, shows the afternoon text.
        if ("1".equals(sessionCode)) {
            visitTypeText = getString(R.string.morning_time);
        }
        else {
            visitTypeText = getString(R.string.afternoon_time);
        }
        price = getIntent().getStringExtra("rbaprice");
        doctorInfo = getIntent().getStringExtra("doctorinfo");
        departmentName = getIntent().getStringExtra("departmentname");
        hospitalName = getIntent().getStringExtra("hospitalname");
        doctorId = getIntent().getStringExtra("doctorid");

        titleView = (TextView) findViewById(R.id.tv_new_maketitle);
        titleView.setText(R.string.title_appointment_confirm);

        patientLayout = (LinearLayout) findViewById(R.id.ll_appointment_patient);
        patientLayout.setOnClickListener(this);
        typeLayout = (LinearLayout) findViewById(R.id.ll_appointment_type);
        typeLayout.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.btn_appointment_submit);
        submitButton.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_appointment_name);
        appointPersonView = (TextView) findViewById(R.id.tv_appointment_appointPersonId);
        genderView = (TextView) findViewById(R.id.tv_appointment_gender);
        identityNumberView = (TextView) findViewById(R.id.tv_appointment_identitynumber);
        phoneView = (TextView) findViewById(R.id.tv_appointment_phone);
        medicalCardView = (TextView) findViewById(R.id.tv_appointment_medicalCardNo);
        itemView = (TextView) findViewById(R.id.tv_appointment_item);
        initialVisitView = (TextView) findViewById(R.id.tv_appointment_initialvisit);

        hospitalView = (TextView) findViewById(R.id.tv_appointment_hospital);
        hospitalView.setText(hospitalName);
        departmentView = (TextView) findViewById(R.id.tv_appointment_department);
        departmentView.setText(departmentName);
        doctorView = (TextView) findViewById(R.id.tv_appointment_doctor);
        doctorInfoText = doctorInfo;
        // A missing or empty doctor extra shows a hint instead of a blank field.
        if (("").equals(doctorInfoText) || doctorInfoText == null) {
            doctorView.setText(R.string.appointed_doc_hint);
        }
        else {
            doctorView.setText(doctorInfoText);
        }
        dateView = (TextView) findViewById(R.id.tv_appointment_date);
        // For a date A-B-C the summary reads B月C日 followed by two spaces and the session text.
        dateView.setText(dateParts[1] + "月" + dateParts[2] + "日" + "  " + visitTypeText);
        feeView = (TextView) findViewById(R.id.tv_appointment_fee);
        feeLabelView = (TextView) findViewById(R.id.tv_appointment_fee_lable);
        // 用户等级不是01时，显示挂号费金额并隐藏挂号费标签
        if (!"01".equals(AppState.currentUser.getUserLevel())) {
            // For any user level other than 01 the price and its unit are shown and the fee label
            // is hidden; for level 01 both views keep their layout state.
            feeView.setText(price + getString(R.string.fee_unit));
            feeLabelView.setVisibility(View.GONE);
        }
        // Created here and shown by fetchInfo before the patient list request.
        this.progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progress_submit));
    }

    /**
     * Makes a value fit inside single quotes: backslashes are doubled first, so the backslashes
     * added for quotes and line breaks are not doubled again. For example it's becomes it\'s, and
     * a null value becomes the text null.
     */
    private static String quoteValue(Object value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @SuppressLint("ShowToast")
    final void showToast(String msg) {
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 查询就诊人列表
     */
    private void fetchInfo() {
        // Runs on every resume, so the patient list is requested again each time the screen
        // returns to the foreground; the progress dialog is shown before the task starts.
        progressDialog.show();
        new FetchInfoTask(this).execute(AppState.currentUser.getId());
    }

    /**
     * 挂号人修改弹窗
     */
    public void showPatientDialog() {
        // The dialog cannot be closed by an outside touch; its one button goes to
        // PatientDialogListener, and the list inside its custom layout is set up after show().
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_untran);
        dialogBuilder.withTitle(getString(R.string.another_patient)).withTitleColor(getResources().getColor(R.color.custom_dialog_228))
                .withMessage((CharSequence) null).withMessageColor(getResources().getColor(R.color.custom_dialog_228)).withIcon(getResources().getDrawable(R.drawable.dialog_tip))
                .isCancelableOnTouchOutside(false).withDuration(300).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.patient_dialog_back))
                .setCustomView(R.layout.dialog_patient, this).setButton1Click(new PatientDialogListener(this,dialogBuilder)).show();
        // A new footer is inflated on each opening and added before setAdapter; ListView then
        // wraps the adapter so the footer becomes the last row.
        footerView = getLayoutInflater().inflate(R.layout.appointment_footbar, null);
        ListView listView = (ListView) dialogBuilder.findViewById(R.id.list_persons);
        listView.addFooterView(footerView);
        LinearLayout addLayout = (LinearLayout) footerView.findViewById(R.id.ll_addpeople);
        adapter = new AppointmentAdapter(this, adapterData);
        listView.setAdapter(adapter);
        // Sizing runs after the adapter is set because setListViewHeight measures rows from the
        // list's own adapter.
        setListViewHeight(listView);
        // Both listeners receive the dialog builder together with the activity.
        listView.setOnItemClickListener(new PatientItemClickListener(this,dialogBuilder));
        addLayout.setOnClickListener(new AddPatientClickListener(this,dialogBuilder));
    }

    /**
     * 按屏幕高度动态计算listview高度
     * @param listView 列表控件
     */
    public void setListViewHeight(ListView listView) {
        // count is one row per full 300 pixels of screen height plus one, e.g. a 1920 pixel screen
        // gives 1920 / 300 + 1 = 7. When the list has fewer rows than that, the height is left as
        // the layout set it.
        int count = getResources().getDisplayMetrics().heightPixels / 300 + 1;
        // With a footer added this is the wrapping adapter, so its count includes the footer row.
        ListAdapter adapter = listView.getAdapter();
        if (adapter.getCount() < count)
            return;
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Only the first count rows are summed, plus count - 1 dividers, so longer lists scroll
        // within that height.
        params.height = totalHeight + listView.getDividerHeight() * (count - 1);
        listView.setLayoutParams(params);
    }

    /**
     * 错误提示弹窗
     */
    public void showErrorDialog(String msg) {
        // Closes on an outside touch, unlike the selection dialogs; its single button is handled
        // by ErrorTipListener.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.error_dialog_untran);
        dialogBuilder.withTitle(getString(R.string.tip_error_title))
             .withTitleColor(getResources().getColor(R.color.custom_dialog_228)).withMessage(msg)
             .withMessageColor(getResources().getColor(R.color.custom_dialog_228))
             .isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.back_appointment_confirm))
                .setButton1Click(new ErrorTipListener(this,dialogBuilder)).show();
    }

    /**
     * 确认弹窗
     */
    public void showConfirmDialog() {
        // Asks for final confirmation with confirm and cancel buttons; its custom layout is the
        // same one the verification screen uses and holds four summary fields.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_untran);
        dialogBuilder.withTitle(getString(R.string.info_confirm)).withTitleColor(getResources().getColor(R.color.custom_dialog_228))
                .withMessage((CharSequence) null).withMessageColor(getResources().getColor(R.color.custom_dialog_228)).withIcon(getResources().getDrawable(R.drawable.dialog_tip))
                .isCancelableOnTouchOutside(false).withDuration(300).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.confirm_btn))
                .withButton2Text(getString(R.string.cancel_confirm_btn))
                .setCustomView(R.layout.dialog_verify_confirm,this)
                .setButton1Click(new ConfirmDialogListener(this,dialogBuilder))
                .setButton2Click(new ConfirmCancelListener(this,dialogBuilder)).show();
        // The custom view exists only after the dialog is built and shown, so its fields are
        // looked up and filled afterwards. The doctor line uses doctorInfo as passed in, without
        // the hint used on the main screen.
        TextView hospitalView = (TextView) dialogBuilder.findViewById(R.id.tv_appointment_hospital);
        TextView departmentView = (TextView) dialogBuilder.findViewById(R.id.tv_appointment_department);
        TextView doctorView = (TextView) dialogBuilder.findViewById(R.id.tv_appointment_doctor);
        TextView dateView = (TextView) dialogBuilder.findViewById(R.id.tv_appointment_date);
        hospitalView.setText(hospitalName);
        departmentView.setText(departmentName);
        doctorView.setText(doctorInfo);
        dateView.setText(dateParts[1] + "月" + dateParts[2] + "日" + "  " + visitTypeText);
    }

    /**
     * 提示弹窗
     */
    public void showTipDialog(String msg) {
        // Same look and outside-touch closing as showErrorDialog, but the button goes to
        // TipConfirmListener.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.error_dialog_untran);
        dialogBuilder.withTitle(getString(R.string.tip_error_title))
                .withTitleColor(getResources().getColor(R.color.custom_dialog_228)).withMessage(msg)
                .withMessageColor(getResources().getColor(R.color.custom_dialog_228))
                .isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.back_appointment_confirm))
                .setButton1Click(new TipConfirmListener(this,dialogBuilder)).show();
    }

    public void backtopre(View v) {
        onBackPressed();
    }

    /**
     * 就诊类型选择
     * @param v v
     */
    public void dialogShowchoosetype(View v) {
        // The visit type dialog has only a second button, handled by TypeDialogListener, and
        // cannot be closed by an outside touch.
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_untran);
        dialogBuilder.withTitle(getString(R.string.title_appointment_edit)).withTitleColor(getResources().getColor(R.color.custom_dialog_228))
                .withMessage((CharSequence) null).withMessageColor(getResources().getColor(R.color.custom_dialog_228)).withIcon(getResources().getDrawable(R.drawable.dialog_tip))
                .isCancelableOnTouchOutside(false).withDuration(300).withEffect(DialogEffect.Flipv).withButton2Text(getString(R.string.confirm_person_ok))
                .setCustomView(R.layout.dialog_visit_type, v.getContext()).setButton2Click(new TypeDialogListener(this,dialogBuilder)).show();
        // The option views are stored in fields and replaced each time this dialog opens; the
        // first-visit and revisit listeners receive the activity and the builder.
        firstVisitLayout = (LinearLayout) dialogBuilder.findViewById(R.id.ll_first_visit);
        revisitLayout = (LinearLayout) dialogBuilder.findViewById(R.id.ll_revisit);
        firstVisitText = (TextView) dialogBuilder.findViewById(R.id.tv_first_visit);
        revisitText = (TextView) dialogBuilder.findViewById(R.id.tv_revisit);
        firstVisitIcon = (ImageView) dialogBuilder.findViewById(R.id.iv_first_visit);
        revisitIcon = (ImageView) dialogBuilder.findViewById(R.id.iv_revisit);

        firstVisitLayout.setOnClickListener(new FirstVisitClickListener(this,dialogBuilder));
        revisitLayout.setOnClickListener(new RevisitClickListener(this,dialogBuilder));
    }
    /**
     * 获取startActivityForResult()传回来的值
     * @param requestCode 编号
     * @param resultCode 返回值
     * @param data 内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with result code 2 is handled: the returned value extra replaces the
        // patient name. Other codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case 2:
                        nameView.setText(data.getStringExtra("value"));
                        break;
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Three clickable areas are handled: the patient row, the type row and the submit button;
        // other ids do nothing.
        switch (v.getId()) {
            case R.id.ll_appointment_patient:
                showPatientDialog();
                break;
            case R.id.ll_appointment_type:
                dialogShowchoosetype(v);
                break;
            case R.id.btn_appointment_submit:
                // 验证就诊人和就诊类型，都完整则提交，否则提示
                String name = nameView.getText().toString();
                // Patient fields are read from the text views at submit time, so the request
                // carries whatever those views show now.
                String visitType = initialVisitView.getText().toString();
                // Exact text 初诊 maps to 00; any other text, including an empty field, maps to 01.
                if ("初诊".equals(visitType)) {
                    initialOrVisit = "00";
                }
                else {
                    initialOrVisit = "01";
                }
                // Both the patient name and the visit type text must be non-empty; otherwise an
                // error dialog is shown and nothing is sent.
                if (!"".equals(name) && !"".equals(visitType)) {
                    // The body is built by hand with single-quoted values; backslashes, quotes and
                    // line breaks in values are escaped, and null fields come out as the text "null". It
                    // ends with a trailing comma before "}".
                    requestBuilder = new StringBuilder();
                    requestBuilder.append("{");
                    requestBuilder.append("doctorId:'").append(quoteValue(doctorId)).append("',");
                    requestBuilder.append("appointmentTime:'").append(quoteValue(date)).append("',");
                    requestBuilder.append("treatmentTime:'").append(quoteValue(sessionCode)).append("',");
                    requestBuilder.append("appointPrice:'").append(quoteValue(price)).append("',");
                    requestBuilder.append("deptId:'").append(quoteValue(departmentId)).append("',");
                    // The card number, item id, name, ID number, gender, appointing person id and
                    // phone all come from the views on screen rather than from fields.
                    requestBuilder.append("treatmentcardNo:'").append(quoteValue(medicalCardView.getText().toString())).append("',");
                    requestBuilder.append("appointItemId:'").append(quoteValue(itemView.getText().toString())).append("',");
                    requestBuilder.append("shpName:'").append(quoteValue(nameView.getText().toString())).append("',");
                    requestBuilder.append("identityNumber:'").append(quoteValue(identityNumberView.getText().toString())).append("',");
                    requestBuilder.append("gender:'").append(quoteValue(genderView.getText().toString())).append("',");
                    requestBuilder.append("clinicGroupCode:'").append(quoteValue(clinicGroupCode)).append("',");
                    // treatmentAddress is always the fixed value 1, and appointDoctorId further
                    // down is always empty.
                    requestBuilder.append("treatmentAddress:'").append("1").append("',");
                    requestBuilder.append("RBASId:'").append(quoteValue(rbasId)).append("',");
                    requestBuilder.append("appointPersonId:'").append(quoteValue(appointPersonView.getText().toString())).append("',");
                    requestBuilder.append("geregisterPersonId:'").append(quoteValue(AppState.currentUser.getId())).append("',");
                    requestBuilder.append("hospitalId:'").append(quoteValue(hospitalId)).append("',");
                    requestBuilder.append("recieveMessagePhone:'").append(quoteValue(phoneView.getText().toString())).append("',");
                    requestBuilder.append("deptName:'").append(quoteValue(departmentName)).append("',");
                    requestBuilder.append("doctorName:'").append(quoteValue(doctorInfo)).append("',");
                    // With userType at 00 the current user's level is sent; any other userType
                    // sends the literal 00.
                    if ("00".equals(userType)) {
                        requestBuilder.append("userType:'").append(quoteValue(AppState.currentUser.getUserLevel())).append("',");
                    }
                    else {
                        requestBuilder.append("userType:'").append("00',");
                    }
                    // initialOrVisit is added without quoteValue because it only holds 00 or 01.
                    requestBuilder.append("initialorvisit:'").append(initialOrVisit).append("',");
                    requestBuilder.append("appointDoctorId:'").append("").append("',");
                    requestBuilder.append("}");
                    // The finished string is the task's only argument.
                    new SubmitAppointmentTask(this).execute(requestBuilder.toString());
                }
                else {
                    showErrorDialog(getString(R.string.appoint_person_blank));
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_appointmentinfo);
        initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported under this screen's name, pairing with the calls in
        // onResume.
        MobclickAgent.onPageEnd("Appointment_appointmentinfo_activity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Appointment_appointmentinfo_activity");
        MobclickAgent.onResume(this);
        // fetchInfo runs after the analytics calls, on the first display and on every return to
        // this screen.
        fetchInfo();
    }
}
