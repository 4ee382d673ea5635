/*
 * Shows one chosen doctor schedule slot and submits an appointment registration for a selected
 * patient, optionally backed by a patient card. onCreate reads the doctor and the schedule indexes
 * from the intent, and onResume fills in the doctor and slot details, asking for the default
 * patient while none is known. Network responses arrive in onSuccess and onFailure, and the
 * patient and card dialog reports back through onCardSelected. Both paths update the shared fields
 * currentPatient, patientId, currentCard, currentCardNum, cardId and cardType. The submit click
 * reads those fields to pick which register call to make.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.patient.Patient;
import com.syvovio.health.patient.PatientModel;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CircleImageView;
import com.syvovio.health.view.HealthAlertDialog;

import java.util.Map;

/**
 * 预约详情
 */
public class AppointmentDetailActivity extends BaseActivity implements View.OnClickListener, PatientCardSelectDialog.CardSelectListener {
    private TextView doctorNameView, doctorRankView, hospitalNameView, deptNameView,
            appointDateView, moneyView, patientNameView, cardNumberView;
    private CircleImageView doctorPortraitView;

    /**
     * 基本信息:
     * groupId ItemId deptId获取数据
     */
    private DeptDoctor doctor;
    /**
     * Each of these is -1 when the intent lacks its extra. groupId indexes
     * doctor.getDepartmentSchedule(), and itemId indexes that department's getRegisterSchedule().
     */
    private int groupId, itemId, deptId, hospitalId;

    /* model */
    private AppointmentDetailModel appointmentModel;
    private PatientModel patientModel;

    /**
     * 记录选择的体检卡信息
     */
    private String currentCardNum;
    private Patient.Card currentCard;
    private Patient currentPatient;
    /**
     * cardType holds codes taken from the patient's deal type or mapped from dialog choices, and
     * starts at -1. patientId at or below 0 makes onResume fetch the default patient. cardId is -1
     * whenever no positive card id is known.
     */
    private int cardType = -1, patientId = -1, cardId = -1;
    /**
     * Decides whether submit enforces the card checks and whether the card-list response picks a
     * card or shows the no-card label.
     */
    private boolean needCard;

    /**
     * Built on the first tap of the card tip and reused afterwards.
     */
    private HealthAlertDialog tipDialog;
    private EditText cardPasswordEdit;
    private View passwordContainer;
    private View passwordLine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        setTitle("预约信息");

        Intent intent = getIntent();
        if (intent != null) {
            doctor = (DeptDoctor) intent.getSerializableExtra("EXTRA_KEY_DOCTOR");
            groupId = intent.getIntExtra("EXTRA_KEY_GROUP_ID", -1);
            itemId = intent.getIntExtra("EXTRA_KEY_ITEM_ID", -1);
            deptId = intent.getIntExtra("EXTRA_KEY_DEPT_ID", -1);
            hospitalId = intent.getIntExtra("EXTRA_KEY_HOSPITAL_ID", -1);
            needCard = intent.getBooleanExtra("EXTRA_KEY_NEED_CARD", false);
        }
        // updateOtherData and submit index the schedule lists with these values, so a missing
        // extra ends the screen.
        if (doctor == null || groupId == -1 || itemId == -1 || deptId == -1) {
            finish();
        }

        // Views
        View btnRegister = findViewById(R.id.btn_submit_appointment);
        btnRegister.setOnClickListener(this);
        patientNameView = (TextView) findViewById(R.id.tv_patiant);
        cardNumberView = (TextView) findViewById(R.id.tv_card_number);
        cardPasswordEdit = (EditText) findViewById(R.id.tv_card_password);
        passwordContainer = findViewById(R.id.patient_password_container);
        passwordLine = findViewById(R.id.patient_password_line);
        findViewById(R.id.select_card_tip).setOnClickListener(this);

        patientNameView.setOnClickListener(this);
        cardNumberView.setOnClickListener(this);

        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name);
        doctorRankView = (TextView) findViewById(R.id.tv_doctor_rank);
        doctorPortraitView = (CircleImageView) findViewById(R.id.iv_doctor_portrait);
        hospitalNameView = (TextView) findViewById(R.id.tv_hospital_name);
        deptNameView = (TextView) findViewById(R.id.tv_dept_name);
        appointDateView = (TextView) findViewById(R.id.tv_appoint_date);
        moneyView = (TextView) findViewById(R.id.tv_money);

        // Data Models
        appointmentModel = new AppointmentDetailModel(this);
        // Both models report to this activity, so their responses reach onSuccess and onFailure
        // below.
        appointmentModel.setHttpListener(this);
        patientModel = new PatientModel(this);
        patientModel.setHttpListener(this);
    }

    /**
     * Shows or hides the password row together with its divider. A non-empty password is written
     * into the field and locked. An empty one clears the field and unlocks it so the user can type
     * one, which registerWithCard then reads.
     */
    private void updateCardPassword(boolean isNeedPassword, String password) {
        if (isNeedPassword) {
            passwordContainer.setVisibility(View.VISIBLE);
            passwordLine.setVisibility(View.VISIBLE);
        } else {
            passwordContainer.setVisibility(View.GONE);
            passwordLine.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(password)) {
            cardPasswordEdit.setText(password);
            cardPasswordEdit.setEnabled(false);
        } else {
            cardPasswordEdit.setEnabled(true);
            cardPasswordEdit.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Doctor and slot text is refreshed on every resume.
        updateOtherData();

        // 如果不知道就诊人，则默认选择就诊人
        if (patientId <= 0) {
            getDefaultPatient();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEvent(SystemEventType type) {
        super.onEvent(type);
        // A completed registration anywhere closes this screen.
        if (type == SystemEventType.REGISTER_SUCCESS) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_patiant:
                onPatientSelect();
                break;
            case R.id.tv_card_number:
                onPatientCardSelect();
                break;
            case R.id.btn_submit_appointment:
                // Registration needs a logged-in user; otherwise the login screen opens and
                // nothing is sent.
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true);
                    return;
                }
                // A patient object and a non-negative id are both required before any request is
                // built.
                if (currentPatient != null && patientId >= 0) {

                    // 检查是否有体检卡
                    if (needCard) {
                        if (this.currentPatient.getDealType() == 5
                                && (getString(R.string.str_no_patientcard_no_register).equals(currentCardNum) || TextUtils.isEmpty(currentCardNum))) {
                            showToast(R.string.str_no_patientcard_no_register_tip);
                            return;
                        } else if (this.currentPatient.getDealType() == 3
                                && (getString(R.string.str_add_patientcard).equals(currentCardNum) || TextUtils.isEmpty(currentCardNum))) {
                            showToast(R.string.str_patientcard_self_create_tip);
                            return;
                        } else if (this.currentPatient.getDealType() == 1 && TextUtils.isEmpty(currentCardNum)) {
                            showToast(R.string.str_patientcard_select_tip);
                            return;
                        }
                    }

                    DeptDoctor.DepartmentSchedule departmentSchedule = doctor.getDepartmentSchedule().get(groupId);
                    int userId = Cache.getInstance().getUser().getId();
                    DeptDoctor.Schedule schedule = departmentSchedule.getRegisterSchedule().get(itemId);
                    // Deal type 2 asks the server to create a card, sent as 1; every other deal
                    // type sends 0.
                    int isCreateCard = this.currentPatient.getDealType() == 2 ? 1 : 0;
                    new StringBuilder("HospitalId:").append(doctor.getHospitalId()).append(" mNeedPatientCard:")
                            .append(needCard).append(" mCardType:")
                            .append(this.cardType).append(" deptId:").append(deptId).append(" userId:")
                            .append(userId).append(" HisSystemId:").append(doctor.getHisSystemId()).append(" cardNum:")
                            .append(this.currentCardNum).append(" cardPwd:").append(this.currentCard != null ? currentCard.getCardPwd() : null)
                            .append(" mPatientId:").append(patientId).append(" mCardId:").append(cardId)
                            .append("\njson:").append(JsonUtils.toJson(schedule)).append(" isCreateCard:").append(isCreateCard);
                    // Without needCard, only cardType 4 with a chosen card goes through
                    // registerWithCard; the rest send cardId -1 with no number or password. With
                    // needCard, a chosen card uses registerWithCard, and cardType 2 sends cardId
                    // without a number. Otherwise the typed number is sent only when cardId is not
                    // positive, so cardId 12 sends null and cardId -1 sends currentCardNum.
                    boolean result;
                    if (!needCard) {
                        if (this.cardType == 4 && this.currentCard != null) {
                            result = registerWithCard(userId, schedule, isCreateCard);
                        } else {
                            result = this.appointmentModel.register(doctor.getHospitalId(), deptId, userId, doctor.getHisSystemId(),
                                    -1, JsonUtils.toJson(schedule), null, null, patientId, isCreateCard);
                        }
                    } else if (this.currentCard != null) {
                        result = registerWithCard(userId, schedule, isCreateCard);
                    } else if (cardType == 2) {
                        result = this.appointmentModel.register(doctor.getHospitalId(), deptId, userId, doctor.getHisSystemId(),
                                cardId, JsonUtils.toJson(schedule), null, null, patientId, isCreateCard);
                    } else {
                        result = this.appointmentModel.register(doctor.getHospitalId(), deptId, userId, doctor.getHisSystemId(),
                                cardId, JsonUtils.toJson(schedule), cardId > 0 ? null : currentCardNum, null, patientId, isCreateCard);
                    }
                    // The loading dialog appears only when the model reports the request as
                    // issued; the response handlers dismiss it.
                    if (result) {
                        showLoadingDialog();
                    }
                } else {
                    showToast("就诊人不能为空，请选择.");
                }
                return;
            case R.id.select_card_tip:
                if (this.tipDialog == null) {
                    this.tipDialog = new HealthAlertDialog.Builder(this)
                            .setTitle(R.string.warm_prompt).setMessage(R.string.str_select_card_tip).setCancelable(true).create();
                }
                this.tipDialog.show();
                return;
        }
    }

    /**
     * For a card that needs a password, the stored password wins and the edit field is the
     * fallback. If both are empty, a toast is shown and false is returned with no request sent. A
     * card without that need passes its stored password, which may be null. In both cases the card
     * number goes only with a non-positive cardId.
     */
    private boolean registerWithCard(int userId, DeptDoctor.Schedule schedule, int isCreateCard) {
        boolean result;
        if (this.currentCard.isNeedCardPwd()) {
            String cardPwd;
            cardPwd = currentCard.getCardPwd();
            if (TextUtils.isEmpty(cardPwd)) {
                cardPwd = cardPasswordEdit.getText().toString();
            }
            if (TextUtils.isEmpty(cardPwd)) {
                showToast(R.string.str_patientcard_password_wrong_tip);
                return false;
            }
            result = appointmentModel.register(doctor.getHospitalId(), deptId, userId, doctor.getHisSystemId(),
                    cardId, JsonUtils.toJson(schedule), cardId > 0 ? null : currentCardNum, cardPwd, patientId, isCreateCard);
        } else {
            result = appointmentModel.register(doctor.getHospitalId(), deptId, userId, doctor.getHisSystemId(),
                    cardId, JsonUtils.toJson(schedule), cardId > 0 ? null : currentCardNum, currentCard.getCardPwd(), patientId, isCreateCard);
        }
        return result;
    }

    /**
     * Sets the whole window's alpha; 1.0 is opaque and lower values make the window more
     * transparent.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    private void updateOtherData() {
        doctorNameView.setText(doctor.getName());
        doctorRankView.setText(doctor.getRank());
        hospitalNameView.setText(doctor.getHospital());
        String deptName = doctor.getDepartmentSchedule().get(groupId).getDeptName();
        deptNameView.setText(deptName);

        DeptDoctor.Schedule schedule = doctor.getDepartmentSchedule().get(groupId).getRegisterSchedule().get(itemId);

        // Only noon value "1" shows the morning label; any other value shows afternoon.
        String neoon = schedule.getNoon().equals("1") ? "上午" : "下午";

        String dayOfWeek = DateTimeUtils.getWeekOfDate(DateTimeUtils.strToDate(schedule.getStrDate()).getTime());
        // Builds the date line as the schedule date, then its weekday computed from that date,
        // then the half-day label.
        appointDateView.setText(schedule.getStrDate() + " " + dayOfWeek + " " + neoon);
        moneyView.setText(doctor.getDepartmentSchedule().get(groupId).getRegisterSchedule().get(itemId).getPrice() + "元");
        ImageLoaderUtils.displayImage(doctorPortraitView, doctor.getPortrait(), R.drawable.default_portrait);
    }

    private void getDefaultPatient() {
        new StringBuilder("getDefaultPatient userId:").append(Cache.getInstance().getUserId())
                .append(" hospitalId:").append(doctor.getHospitalId());
        // The default patient arrives in the GET_DEFAULT_PATIENT branch of onSuccess.
        if (patientModel.getDefaultPatient(Cache.getInstance().getUserId(), doctor.getHospitalId())) {
            showLoadingDialog();
        }
    }

    private void getDefaultCard() {
        // Needs both a positive patient id and a positive hospital id. Otherwise the card state is
        // cleared and the card text blanked instead of querying.
        if (patientId > 0 && doctor.getHospitalId() > 0) {
            new StringBuilder("getDefaultCard mPatientId:").append(patientId).append(" hospitalId:")
                    .append(doctor.getHospitalId());
            if (patientModel.getPatientCardList(patientId, doctor.getHospitalId())) {
                showLoadingDialog();
            }
        } else {
            currentCard = null;
            currentCardNum = "";
            cardId = -1;
            cardNumberView.setText(currentCardNum);
        }
    }

    /**
     * Fills the card fields from the default patient. currentPatient must already be set, because
     * the last step copies its deal type into cardType.
     */
    private void showPatientCard(Patient patient) {
        currentCard = null;
        if (needCard) {
            if (patient != null) {
                // An empty card number on the patient keeps whatever currentCardNum held before.
                if (!TextUtils.isEmpty(patient.getCardNum())) {
                    currentCardNum = patient.getCardNum();
                }
                if (!TextUtils.isEmpty(patient.getCardPwd())) {
                    // A stored password creates a bare Card holding only that password, so submit
                    // with needCard goes through registerWithCard.
                    currentCard = new Patient.Card();
                    currentCard.setCardPwd(patient.getCardPwd());
                    updateCardPassword(true, currentCard.getCardPwd());
                } else {
                    updateCardPassword(false, null);
                }
                cardId = patient.getCardId() > 0 ? patient.getCardId() : -1;
            } else {
                currentCardNum = "";
                cardId = -1;
                updateCardPassword(false, null);
            }
        } else {
            currentCardNum = getString(R.string.str_no_need_patientcard);
            cardId = -1;
            updateCardPassword(false, null);
        }
        cardNumberView.setText(currentCardNum);
        cardType = currentPatient.getDealType();
    }

    /**
     * Starts this screen; groupId and itemId are list indexes into the doctor's schedules, read
     * back in onCreate.
     */
    public static void openIt(Context context, DeptDoctor doctor, int groupId, int itemId,
                              int deptId, boolean needCard) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra("EXTRA_KEY_DOCTOR", doctor);
        intent.putExtra("EXTRA_KEY_GROUP_ID", groupId);
        intent.putExtra("EXTRA_KEY_ITEM_ID", itemId);
        intent.putExtra("EXTRA_KEY_DEPT_ID", deptId);
        intent.putExtra("EXTRA_KEY_DEPT_ID", deptId);
        intent.putExtra("EXTRA_KEY_NEED_CARD", needCard);
        context.startActivity(intent);
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String json, HttpClientWrapper httpClientWrapper) {
        super.onSuccess(requestType, statusCode, json, httpClientWrapper);
        // Every response closes the loading dialog. Each branch then calls removeRequest for its
        // type on the model that sent it.
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, json)) {
            switch (requestType) {
                case REGISTER:
                    appointmentModel.removeRequest(RequestType.REGISTER);
                    // The response's data object becomes the AppointmentRet handed to the success
                    // screen.
                    AppointmentRet ret = JsonUtils.parseDataObjectValue(json, AppointmentRet.class);
                    AppointmentSuccessActivity.openIt(AppointmentDetailActivity.this, ret);
                    break;
                case GET_DEFAULT_PATIENT:
                    patientModel.removeRequest(RequestType.GET_DEFAULT_PATIENT);
                    patientModel.parsePatient(json);
                    Patient patient = patientModel.getPatient();
                    // A patient with a non-positive id is still stored, so a toast shows and the
                    // next onResume asks again. A null patient resets the selection to none.
                    if (patient != null) {
                        currentPatient = patient;
                        patientId = patient.getId();
                        if (patientId > 0) {
                            patientNameView.setText(patient.getCardName());
                            showPatientCard(patient);
                        } else {
                            showToast(R.string.request_error);
                        }
                    } else {
                        patientId = -1;
                        currentPatient = null;
                    }
                    break;
                // Picks the card state from the patient's card list. With needCard, the first
                // listed card wins and sets cardType 1. With no cards, deal types 3, 2 and 5 each
                // set the matching cardType and a label, and any other type leaves an empty
                // number. A null patient falls back to type 1. Without needCard, the no-card label
                // and type 4 are used.
                case GET_PATIENT_CARD_LIST:
                    patientModel.removeRequest(RequestType.GET_PATIENT_CARD_LIST);
                    patientModel.parsePatient(json);
                    Patient mPatient = patientModel.getPatient();
                    currentCard = null;
                    cardId = -1;
                    boolean needPassword = false;
                    String password = null;
                    if (this.needCard) {
                        if (mPatient != null) {
                            if (mPatient.getCards() != null && mPatient.getCards().size() > 0) {
                                currentCard = mPatient.getCards().get(0);
                                currentCardNum = currentCard.getCardNum();
                                if (currentCard != null) {
                                    // A card id that is missing or not positive leaves cardId at
                                    // -1.
                                    if (currentCard.getId() != null) {
                                        cardId = currentCard.getId() > 0 ? currentCard.getId() : -1;
                                    }
                                    needPassword = currentCard.isNeedCardPwd();
                                    password = currentCard.getCardPwd();
                                }
                                cardType = 1;
                            } else if (mPatient.getDealType() == 3) {
                                cardType = 3;
                                currentCardNum = getString(R.string.str_add_patientcard);
                                updateCardPassword(false, null);
                            } else if (mPatient.getDealType() == 2) {
                                cardType = 2;
                                currentCardNum = getString(R.string.str_applay_patientcard);
                            } else if (mPatient.getDealType() == 5) {
                                cardType = 5;
                                currentCardNum = getString(R.string.str_no_patientcard_no_register);
                            } else {
                                currentCardNum = "";
                            }
                            // The patient's deal type is copied onto currentPatient because the
                            // submit checks read it from there. This branch assumes currentPatient
                            // is non-null.
                            currentPatient.setDealType(mPatient.getDealType());
                        } else {
                            cardType = 1;
                            currentPatient.setDealType(1);
                        }
                    } else {
                        currentCardNum = getString(R.string.str_no_need_patientcard);
                        currentPatient.setDealType(4);
                        cardType = 4;
                    }
                    // needPassword and password keep their false and null defaults unless a card
                    // was taken from the list.
                    updateCardPassword(needPassword, password);
                    cardNumberView.setText(currentCardNum);
                    break;
            }
        } else {
            // Of the failed responses, only a failed registration shows the server's message to
            // the user.
            switch (requestType) {
                case REGISTER:
                    appointmentModel.removeRequest(RequestType.REGISTER);
                    showToast(getRequestFailedMessage(json));
                    break;
                case GET_DEFAULT_PATIENT:
                    patientModel.removeRequest(RequestType.GET_DEFAULT_PATIENT);
                    break;
                case GET_PATIENT_CARD_LIST:
                    patientModel.removeRequest(RequestType.GET_PATIENT_CARD_LIST);
                    break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String message, HttpClientWrapper httpClientWrapper, Throwable error) {
        super.onFailure(requestType, statusCode, message, httpClientWrapper, error);
        dismissLoadingDialog();
        switch (requestType) {
            case REGISTER:
                appointmentModel.removeRequest(RequestType.REGISTER);
                // Status 0 is reported as a timeout and any other status as a request error.
                if (statusCode != 0) {
                    showToast(R.string.request_error);
                } else {
                    showToast(R.string.request_timeout);
                }
                break;
            case GET_DEFAULT_PATIENT:
                patientModel.removeRequest(RequestType.GET_DEFAULT_PATIENT);
                break;
            case GET_PATIENT_CARD_LIST:
                patientModel.removeRequest(RequestType.GET_PATIENT_CARD_LIST);
                break;
        }
    }

    private void onPatientSelect() {
        new StringBuilder("onPatientSelect mPatientId=").append(patientId).append(" hopitalId:")
                .append(doctor.getHospitalId()).append(" needCard:").append(doctor.isNeedPatientCard())
                .append(" mCurrentSelectCardNum:").append(currentCardNum);
        // The dialog's choice comes back through onCardSelected, where type 1 is treated as a
        // patient choice.
        PatientCardSelectDialog dialog = new PatientCardSelectDialog();
        dialog.initData(1, patientId, doctor.getHospitalId(),
                doctor.isNeedPatientCard());
        dialog.initSelectedData(patientId, currentCardNum);
        dialog.show(getFragmentManager(), "cardDialog");
    }

    private void onPatientCardSelect() {
        new StringBuilder("onPatientCardSelect mPatientId=").append(patientId).append(" hopitalId:")
                .append(doctor.getHospitalId()).append(" needCard:").append(doctor.isNeedPatientCard())
                .append(" mCurrentSelectCardNum:").append(currentCardNum).append("\nmCurrentSelectPatient:")
                .append(currentPatient);
        // Same dialog as patient selection, but opened with 3 and given the current patient so it
        // can list that patient's cards.
        PatientCardSelectDialog dialog = new PatientCardSelectDialog();
        dialog.initData(3, patientId, doctor.getHospitalId(),
                doctor.isNeedPatientCard());
        dialog.initSelectedData(patientId, currentCardNum);
        dialog.setmPatient(currentPatient);
        dialog.show(getFragmentManager(), "cardDialog");
    }

    /**
     * Types 3 and 7 carry a chosen card and are stored as cardType 1 and 4. Other non-patient
     * types carry only a tip text and are remapped to the submit codes: 5 becomes 2, 4 becomes 3,
     * 2 becomes 4, 6 becomes 5, and any other value is kept.
     */
    @Override
    public void onCardSelected(Map<String, String> data, Patient patient, Patient.Card card, int cardType) {

        if (data != null) {
            if (cardType == 1) {
                // 就诊人ID
                String userId = data.get("TAG_PATIENT_ID");
                if (!TextUtils.isEmpty(userId)) {
                    patientId = Integer.parseInt(userId);
                } else {
                    patientId = -1;
                }
                if (patientId > 0) {
                    patientNameView.setText(data.get("TAG_PATIENT_NAME"));
                } else {
                    showToast(R.string.request_error);
                }
                // currentPatient is set before getDefaultCard, whose response writes the deal type
                // back onto it.
                currentPatient = patient;
                getDefaultCard();
            } else if (cardType == 3 || cardType == 7) {
                String userId = data.get("TAG_PATIENT_ID");
                if (!TextUtils.isEmpty(userId)) {
                    // For card choices, the card id travels under the same TAG_PATIENT_ID key used
                    // for patients.
                    cardId = Integer.parseInt(userId);
                    cardId = cardId > 0 ? cardId : -1;
                } else {
                    cardId = -1;
                }
                // The card object's number is preferred, and TAG_PATIENT_CARD is the fallback.
                if (card != null) {
                    currentCardNum = card.getCardNum();
                } else {
                    currentCardNum = data.get("TAG_PATIENT_CARD");
                }
                cardNumberView.setText(currentCardNum);
                // 只在本地修改
                if (currentPatient != null && (patient != null)) {
                    currentPatient.setSupportSearchCard(patient.getSupportSearchCard());
                    currentPatient.setSupportBuildCard(patient.getSupportSearchCard());
                }
                currentCard = card;
                if (currentCard != null) {
                    // A stored password fills the password field and disables editing.
                    updateCardPassword(currentCard.isNeedCardPwd(), currentCard.getCardPwd());
                }
                if (cardType == 3) {
                    this.cardType = 1;
                } else if (cardType == 7) {
                    this.cardType = 4;
                }
            } else {
                if (cardType == 5) {
                    this.cardType = 2;
                } else if (cardType == 4) {
                    this.cardType = 3;
                } else if (cardType == 2) {
                    this.cardType = 4;
                } else if (cardType == 6) {
                    this.cardType = 5;
                } else {
                    this.cardType = cardType;
                }
                // The tip text replaces the card number, and the card, cardId and password row are
                // cleared so submit sends no card.
                currentCardNum = data.get("TAG_PATIENT_TIP");
                currentCard = null;
                cardId = -1;
                cardNumberView.setText(currentCardNum);
                updateCardPassword(false, null);
            }
            new StringBuilder("select mPatientId = ").append(patientId).append(" / mCurrentSelectCard = ").append(currentCard);
        }
    }
}
