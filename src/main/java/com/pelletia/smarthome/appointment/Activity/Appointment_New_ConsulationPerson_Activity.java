/*
 * Collects a new frequent patient's name, ID card number, phone and medical card number, checks
 * them in a fixed order and submits them as JSON. initViews must run first (onCreate does it)
 * because it creates the validator, the progress dialog and the AddConPersonBo that
 * validateAndSubmit fills. genderCode is set only from the ID card number, both when the ID field
 * loses focus and again on submit. The request goes to SubmitPersonTask only when all four checks
 * pass.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.AddConPersonBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 添加常用就诊人界面
 */
public class Appointment_New_ConsulationPerson_Activity extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener {

    /**
     * 代就诊人姓名编辑框
     */
    EditText nameEdit;

    /**
     * 代就诊人身份证号编辑框
     */
    EditText idCardEdit;

    /**
     * 性别
     */
    private EditText genderEdit;

    /**
     * 代就诊人联系方式编辑框
     */
    EditText phoneEdit;

    /**
     * 代就诊人就诊卡号编辑框
     */
    EditText medicalCardEdit;

    /**
     * 提交按钮
     */
    Button submitButton;

    // 性别代码(00:女,01:男)
    private String genderCode = "01";

    private InputValidator validator;
    /**
     * Each flag is 1 after its field last passed a check and 0 after it failed; submission
     * requires all four to be 1.
     */
    private int nameValid;
    private int idCardValid;
    private int phoneValid;
    private int medicalCardValid;

    private TextView titleView;
    String name;
    private String idCardNumber;
    private String phone;
    private String medicalCardNo;
    private final String tag = Appointment_New_ConsulationPerson_Activity.class.getSimpleName();

    /**
     * Binds the form views, caps name input at 10 characters and medical card input at 20, and
     * gives each hint a 15 dip text size; it also creates the objects that validateAndSubmit
     * depends on.
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_new_maketitle);
        titleView.setText("添加常用就诊人");
        nameEdit = (EditText) findViewById(R.id.et_consulationperson_name);
        nameEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(10)
        });
        SpannableString s = new SpannableString("请输入真实姓名");
        // The true flag makes 15 a dip size rather than pixels, so the hint keeps the same
        // physical size across screen densities; a new span is built for each field.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameEdit.setHint(new SpannedString(s));

        idCardEdit = (EditText) findViewById(R.id.et_consulationidCard);
        s = new SpannableString("请输入真实身份证号");
        ass = new AbsoluteSizeSpan(15, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        idCardEdit.setHint(new SpannedString(s));
        // Only the ID field has a focus listener: leaving it runs onFocusChange, which checks the
        // number and fills the gender field early.
        idCardEdit.setOnFocusChangeListener(this);

        genderEdit = (EditText) findViewById(R.id.et_consulationgender);
        s = new SpannableString("男");
        ass = new AbsoluteSizeSpan(15, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The hint shows male, matching the default genderCode of 01 used until an ID number is
        // checked.
        genderEdit.setHint(new SpannedString(s));

        phoneEdit = (EditText) findViewById(R.id.et_consulationphone);
        s = new SpannableString("请输入您的有效手机号");
        ass = new AbsoluteSizeSpan(15, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneEdit.setHint(new SpannedString(s));

        // 就诊卡号
        medicalCardEdit = (EditText) findViewById(R.id.et_consulationmedicalCard);
        medicalCardEdit.setFilters(new InputFilter[] {
            new InputFilter.LengthFilter(20)
        });
        s = new SpannableString("请输入有效就诊卡号");
        ass = new AbsoluteSizeSpan(15, true);
        s.setSpan(ass, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        medicalCardEdit.setHint(new SpannedString(s));
        submitButton = (Button) findViewById(R.id.btn_con_person_submit);
        submitButton.setOnClickListener(this);

        // Shown just before the submit task starts.
        this.progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progress_submit)); // 初始化进度条
        validator = new InputValidator();
        person = new AddConPersonBo();
    }

    /**
     * 校验输入合法性
     */
    private void validateAndSubmit() {
        // Trimmed copies of all four fields are stored each time, so leading or trailing spaces
        // never reach the validator or the request.
        name = nameEdit.getText().toString().trim();
        idCardNumber = idCardEdit.getText().toString().trim();
        phone = phoneEdit.getText().toString().trim();
        medicalCardNo = medicalCardEdit.getText().toString().trim();
        // Each later check is reached only when the earlier ones pass, so the user sees at most
        // one toast per tap, for the first failing field.
        if (!InputValidator.isValidName(name) && name != null) {
            showToast(getString(R.string.error_person_name));
            nameValid = 0;
        }
        else {
            nameValid = 1;
            if (!validator.isValidIdentityNumber(idCardNumber) && idCardNumber != null) {
                showToast(getString(R.string.error_person_idcard));
                idCardValid = 0;
            }
            else {
                // A gender result of 0 from the ID number selects female (code 00); any other
                // result selects male (code 01), and the gender field text is updated to match.
                idCardValid = 1;
                // 根据身份证号提取性别
                if (InputValidator.getGenderFromIdentityNumber(idCardNumber) == 0) {
                    genderCode = "00";
                    genderEdit.setText(getString(R.string.gender_female));
                }
                else {
                    genderCode = "01";
                    genderEdit.setText(getString(R.string.gender_male));
                }
                if (!InputValidator.isValidPhoneNumber(phone) && phone != null) {
                    showToast(getString(R.string.error_person_phone));
                    phoneValid = 0;
                }
                else {
                    phoneValid = 1;
                    // An empty card number gets its own message before the format check runs.
                    if (TextUtils.isEmpty(medicalCardNo)) {
                        showToast("就诊卡号不得为空");
                        medicalCardValid = 0;
                    }
                    else {
                        if (!InputValidator.isValidMedicalCard(medicalCardNo)) {
                            showToast(getString(R.string.error_person_treatment));
                            medicalCardValid = 0;
                        }
                        else if (medicalCardNo.substring(0, 1).equals("3")) {
                            showToast(getString(R.string.error_person_treatment_first_num));
                            medicalCardValid = 0;
                        }
                        else {
                            medicalCardValid = 1;
                        }
                        // This check is reached for every non-empty card number, but after a
                        // failed card check medicalCardValid is 0, so nothing is sent.
                        if (nameValid == 1 && idCardValid == 1
                                && phoneValid == 1 && medicalCardValid == 1) {
                            Gson gson = new Gson();
                            person.setGender(genderCode);
                            person.setIdentityNumber(idCardNumber);
                            person.setMobilePhone(phone);
                            // Operator and hospital id are sent as empty strings; the owner id
                            // comes from the logged-in user in AppState.
                            person.setOperator("");
                            person.setShpName(name);
                            person.setShpUserId(AppState.currentUser.getId());
                            person.setMedicalCardNo(medicalCardNo);
                            person.setHospitalId("");
                            // Gson serialises the filled AddConPersonBo, and that JSON string is
                            // the single argument handed to the task.
                            String jsonPerson = gson.toJson(person);
                            // The progress dialog is shown before the task starts so it covers the
                            // whole request.
                            progressDialog.show();
                            new SubmitPersonTask(this).execute(jsonPerson);
                        }
                    }
                }
            }
        }

    }

    /**
     * 显示提示信息
     * @param msg
     */
    final void showToast(String msg) {
        // Uses the long duration so validation messages stay readable.
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private AddConPersonBo person;
    Dialog progressDialog;
    SoapSerializationEnvelope soapEnvelope;
    String resultText;

    /**
     * Shows a modal tip with the given message; it cannot be dismissed by touching outside, so the
     * user must press its single button, which is handled by TipDialogListener.
     */
    public void showTipDialog(String msg) {
        final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
                R.style.dialog_untran);
        dialogBuilder.withTitle(getResources().getString(R.string.title_dialog))
                .withTitleColor(getResources().getColor(R.color.custom_dialog_228)).withMessage(msg)
                .withMessageColor(getResources().getColor(R.color.custom_dialog_228)).withIcon(getResources().getDrawable(R.drawable.dialog_tip))
                .isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv)
                .withButton1Text(getString(R.string.confrim_person_ok))
                .setButton1Click(new TipDialogListener(this));
        dialogBuilder.show();
    }

    public void backtopre(View v) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_con_person_submit:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_newconsulationperson);
        initViews();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the loss of focus triggers the check, so the ID number is judged once the user
        // moves to another field.
        if (hasFocus == false) {
            idCardNumber = idCardEdit.getText().toString().trim();
            // A valid number sets idCardValid and fills gender: a result of 1 gives male (01), any
            // other result female (00). An invalid number clears the flag and shows the ID error
            // toast, leaving the gender as it was.
            if (validator.isValidIdentityNumber(idCardNumber)) {  //合法
                idCardValid = 1;
                // 根据身份证号提取性别
                if (InputValidator.getGenderFromIdentityNumber(idCardEdit.getText().toString().trim()) == 1) {
                    genderEdit.setText(getString(R.string.gender_male));
                    genderCode = "01";
                }
                else {
                    genderEdit.setText(getString(R.string.gender_female));
                    genderCode = "00";
                }
            }
            else {
                idCardValid = 0;
                showToast(getString(R.string.error_person_idcard));
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and pause are reported with the same page name used in onResume, so each
        // visible period is recorded as one analytics page view.
        MobclickAgent.onPageEnd("Appointment_New_ConsulationPerson_Activity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Appointment_New_ConsulationPerson_Activity");
        MobclickAgent.onResume(this);
    }

}
