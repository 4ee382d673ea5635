/*
 * A screen for adding a new patient or editing an existing one, covering name, identity number,
 * mobile number and a list of hospital cards. onCreate fills the header fields and the card
 * adapter from the Patient passed in the launching intent, and onResume makes sure at least one
 * card row exists. A hospital chosen on another screen comes back through onActivityResult and is
 * written into the card whose index the adapter holds in curEditIndex. Saving checks every field,
 * copies the values into the Patient and sends them through PatientModel. onSuccess and onFailure
 * receive the replies because this activity registers itself as PatientModel's HTTP listener.
 */
package com.syvovio.health.patient;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.pelletia.smarthome.R;
import com.syvovio.health.appointment.Hospital;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditPatientActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Stays null when the screen was opened without a patient, which marks add mode; the save
     * handler creates a Patient on demand.
     */
    Patient patient;
    PatientModel patientModel;
    private EditText nameEdit;
    private EditText identityEdit;
    private EditText phoneEdit;
    private PatientCardAdapter cardAdapter;
    private ListView patientListView;


    /**
     * The Patient travels as a Serializable extra under the same key that onCreate reads back.
     */
    public static void openIt(Context context, Patient patient) {
        Intent intent = new Intent(context, EditPatientActivity.class);
        intent.putExtra("EXTRA_KEY_PATIENT", patient);
        context.startActivity(intent);
    }

    public static void openIt(Context context, Patient patient, List<Patient> patients) {
        Intent intent = new Intent(context, EditPatientActivity.class);
        intent.putExtra("EXTRA_KEY_PATIENT", patient);
        // The list is copied into an ArrayList so the extra is stored as a Serializable; a null
        // list stays null.
        intent.putExtra("EXTRA_KEY_PATIENT_LIST", patients == null ? null : new ArrayList<Patient>(patients));
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Result of the hospital picker. It updates the card at getCurEditIndex, so that
                // index must name a card in the adapter before the result arrives.
                case 1235:
                    Serializable serHospital = data.getSerializableExtra("EXTRA_KEY_HOSPITAL");
                    if (data != null && serHospital != null) {
                        Hospital hospital = (Hospital) serHospital;
                        Patient.Card card = cardAdapter.getItem(cardAdapter.getCurEditIndex());
                        card.setHospitalId(hospital.getId());
                        card.setHospitalName(hospital.getName());
                        // Rebinds the rows so the new hospital name shows in the edited card.
                        cardAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_card:
                showToast("添加就诊卡");
                addCard();
                break;
            case R.id.btn_save:
                // Moving focus to the name field and hiding the keyboard takes focus off any
                // card-number field before the values are read.
                nameEdit.requestFocus();
                hideSoftKeyboard();
                // Stays null when every check passes. Otherwise it holds the message of the first
                // failed check, in the order name, identity, phone, cards. For example, a 10-digit
                // phone such as "1380013800" fails the 11-character test and shows tip_phone_null.
                Integer hintId = null;
                if (TextUtils.isEmpty(nameEdit.getText())) {
                    hintId = R.string.tip_name_null;
                } else if (TextUtils.isEmpty(identityEdit.getText()) || identityEdit.getText()
                        .length() != 18) {
                    hintId = R.string.tip_id_null;
                } else if (TextUtils.isEmpty(phoneEdit.getText()) || phoneEdit.getText().length
                        () != 11) {
                    hintId = R.string.tip_phone_null;
                } else if (cardAdapter.getData() == null) {
                    hintId = R.string.tip_card_null;
                } else {
                    // Checks each card in list order and stops at the first one with no hospital
                    // name or no card number. A card missing both reports the hospital message,
                    // because that test runs first.
                    for (Patient.Card card : cardAdapter.getData()) {
                        if (TextUtils.isEmpty(card.getHospitalName())) {
                            hintId = R.string.tip_hospital_null;
                            break;
                        }
                        if (TextUtils.isEmpty(card.getCardNum())) {
                            hintId = R.string.tip_card_null;
                            break;
                        }
                    }
                }
                if (hintId != null) {
                    showToast(hintId.intValue());
                    return;
                }
                if (patient == null) {
                    patient = new Patient();
                }
                // Only the name is trimmed; identity and mobile are stored as typed, having
                // already passed the exact-length checks.
                patient.setCardName(nameEdit.getText().toString().trim());
                patient.setCardIdentity(identityEdit.getText().toString());
                patient.setCardMobile(phoneEdit.getText().toString());
                // The adapter's list is handed over as is, so it includes every row on screen,
                // blank ones added by addCard among them.
                patient.setCards(cardAdapter.getData());
                int userId = Cache.getInstance().getUserId();
                // The cards are sent as one JSON string. The loading dialog appears only when
                // savePatient returns true, and onSuccess or onFailure dismisses it.
                if (patientModel.savePatient(userId, patient.getId(), patient.getCardName(),
                        patient.getCardIdentity(), patient.getCardMobile(), JsonUtils.toJson
                                (patient.getCards()))) {
                    showLoadingDialog();
                }
                break;
            case R.id.titlebar_right_layout:
                // Confirming runs DeletePatientClickListener with this activity, and the
                // DELETE_PATIENT branch of onSuccess handles the reply.
                new HealthAlertDialog.Builder(this)
                        .setMessage(R.string.delete_patient)
                        .setNegativeButton(R.string.str_cancel, null)
                        .setPositiveButton(R.string.str_sure, new DeletePatientClickListener(this))
                        .create().show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        View header = LayoutInflater.from(this).inflate(R.layout.edit_patient_header, null);
        // The extra is read twice, once for the null check and once for the cast, so a missing
        // extra leaves patient null and the screen in add mode.
        if (getIntent() != null && getIntent().getSerializableExtra("EXTRA_KEY_PATIENT") != null) {
            patient = (Patient) getIntent().getSerializableExtra("EXTRA_KEY_PATIENT");
        }
        if (patient == null) {
            setTitle("添加常用就诊人");
        } else {
            setTitle("编辑常用就诊人");
        }
        patientListView = (ListView) findViewById(R.id.lv_cards);
        patientListView.addHeaderView(header);
        patientListView.setEmptyView(findViewById(R.id.empty_view));
        // The adapter starts with no list; setData below or addCard in onResume gives it one.
        cardAdapter = new PatientCardAdapter(this, null);
        patientListView.setAdapter(cardAdapter);
        header.findViewById(R.id.btn_add_card).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        nameEdit = (EditText) header.findViewById(R.id.et_patient_name);
        identityEdit = (EditText) header.findViewById(R.id.et_patient_identify);
        phoneEdit = (EditText) header.findViewById(R.id.et_patient_phone);
        if (patient != null) {
            nameEdit.setText(patient.getCardName());
            identityEdit.setText(patient.getCardIdentity());
            phoneEdit.setText(patient.getCardMobile());
            cardAdapter.setData(patient.getCards());
            // 含有系统创建的就诊卡时不显示删除按钮
            boolean showTitleRight = true;
            if (patient != null && patient.getCards() != null) {
                for (Patient.Card card : patient.getCards()) {
                    if (card.getSysCreate() == 1) {
                        showTitleRight = false;
                        break;
                    }
                }
            }
            // The delete action is added only for an existing patient, and only when none of its
            // cards was created by the system.
            if (showTitleRight) {
                View titleBarRightView = getLayoutInflater().inflate(R.layout
                        .white_circle_white_text_view, null);
                TextView titleText = (TextView) titleBarRightView.findViewById(R.id
                        .tv_white_circle_text);
                titleText.setText("删除");
                titleBarView.setRightView(titleBarRightView);
                titleBarView.setOnRightViewClickListener(this);
            }
        }

        // Created last, after the views are set up; every save or delete request goes through this
        // model, and its results come back to this activity.
        patientModel = new PatientModel(this);
        patientModel.setHttpListener(this);
    }

    /**
     * Appends a blank card. addData creates the list if it is still null, so this also works
     * before any data has been set.
     */
    private void addCard() {
        Patient.Card card = new Patient.Card();
        cardAdapter.addData(card);
    }

    // The user confirmed leaving the screen.
    void confirmExit() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(RequestType type, int i, String s, HttpClientWrapper response, Throwable
            throwable) {
        super.onFailure(type, i, s, response, throwable);
        dismissLoadingDialog();
        // The request is removed from the model on failure as well as on success.
        patientModel.removeRequest(type);
        showToast(R.string.request_error);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again on each return to the screen, so the list always shows at
        // least one editable card row.
        if (cardAdapter.getData() == null || cardAdapter.getCount() <= 0) {
            addCard();
        }
    }

    @Override
    public void onSuccess(RequestType type, int i, String s, HttpClientWrapper response) {
        super.onSuccess(type, i, s, response);
        dismissLoadingDialog();
        patientModel.removeRequest(type);
        // For any other reply, the server's message is pulled from the response body with
        // parseMessageValue and shown as a toast.
        if (isRequestSuccess(i, s)) {
            switch (type) {
                case SAVE_PATIENT:
                    showToast(R.string.save_success);
                    finish();
                    break;
                case DELETE_PATIENT:
                    showToast(R.string.delete_success);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            String message = JsonUtils.parseMessageValue(s);
            showToast(message);
        }
    }

    /**
     * Binds each Patient.Card to one row below the header view, holding the card list plus the row
     * indexes used for hospital editing and focus.
     */
    final class PatientCardAdapter extends BaseAdapter {

        private Context context;
        final EditPatientActivity activity = EditPatientActivity.this;
        private LayoutInflater inflater;
        /**
         * May be null until setData or addData runs; getCount reports 0 in that case.
         */
        List<Patient.Card> cards;
        /**
         * Index of the card whose hospital is being chosen; -1 until setCurEditIndex is called.
         */
        int curEditIndex = -1;
        //当前焦点的View的Index
        int focusIndex = -1;

        public PatientCardAdapter(Context context, List<Patient.Card> cards) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.cards = cards;
        }

        public final void addData(Patient.Card card) {
            if (cards == null) {
                cards = new ArrayList<Patient.Card>();
            }
            cards.add(card);
            notifyDataSetChanged();
        }

        public final void delete(int position) {
            if (cards != null && position > 0 && position < cards.size()) {
                cards.remove(position);
                notifyDataSetChanged();
            }
        }

        @Override
        public final int getCount() {
            // Counts only the cards; the ListView adds the header row separately.
            return cards == null ? 0 : cards.size();
        }

        public final int getCurEditIndex() {
            return curEditIndex;
        }

        public final List<Patient.Card> getData() {
            return cards;
        }

        @Override
        public final Patient.Card getItem(int i) {
            return cards.get(i);
        }

        @Override
        public final long getItemId(int i) {
            return i;
        }

        @Override
        public final View getView(int position, View view, ViewGroup viewGroup) {
            CardViewHolder cardViewHolder = null;
            // Views are reused: a fresh row is inflated and its holder stored as a tag, while a
            // recycled row brings back its holder through getTag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_add_patient_card, null);
                cardViewHolder = new CardViewHolder();
                cardViewHolder.hospitalNameView = (TextView) view.findViewById(R.id
                        .tv_hospital_name);
                cardViewHolder.deleteView = (TextView) view.findViewById(R.id.tv_delete_card);
                cardViewHolder.cardNumberEdit = (EditText) view.findViewById(R.id.et_card_number);
                view.setTag(cardViewHolder);
            } else {
                cardViewHolder = (CardViewHolder) view.getTag();
            }
            int imgRes;
            // A system-created card (sysCreate == 1) disables its hospital name, number and delete
            // controls and uses the disabled delete icon. Every other card re-enables them,
            // because a recycled row may still hold a disabled state from an earlier card.
            if (cards.get(position).getSysCreate() == 1) {
                cardViewHolder.hospitalNameView.setEnabled(false);
                cardViewHolder.cardNumberEdit.setEnabled(false);
                cardViewHolder.deleteView.setEnabled(false);
                imgRes = R.drawable.icon_delete_card_disable;
            } else {
                cardViewHolder.hospitalNameView.setEnabled(true);
                cardViewHolder.cardNumberEdit.setEnabled(true);
                cardViewHolder.deleteView.setEnabled(true);
                imgRes = R.drawable.icon_delete_card;
            }
            Drawable drawable = getResources().getDrawable(imgRes);
            // setCompoundDrawables draws with the bounds the drawable already has, so the bounds
            // are set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            cardViewHolder.deleteView.setCompoundDrawables(null, null, drawable, null);
            cardViewHolder.hospitalNameView.setText(cards.get(position).getHospitalName());
            cardViewHolder.cardNumberEdit.setText(cards.get(position).getCardNum());
            // New listeners are attached on every bind, so each one holds the position of the card
            // this row now shows, not the card the recycled row showed before.
            cardViewHolder.cardNumberEdit.setOnFocusChangeListener(new CardNumberFocusChangeListener(this, position));
            cardViewHolder.cardNumberEdit.setOnTouchListener(new CardNumberTouchListener(this, position));
            // Rebinding the list rebuilds the rows, so focus is requested again on the card-number
            // field at focusIndex; -1 means no row asks for focus.
            if (focusIndex != -1) {
                if (focusIndex == position) {
                    cardViewHolder.cardNumberEdit.requestFocus();
                }
            }
            cardViewHolder.deleteView.setOnClickListener(new CardDeleteListener(this, position));
            cardViewHolder.hospitalNameView.setOnClickListener(new HospitalSelectListener(this, position));
            return view;
        }

        public final void setCurEditIndex(int i) {
            this.curEditIndex = i;
        }

        /**
         * Replaces the list reference outright, with no copy, and redraws; a null list shows no
         * rows.
         */
        public final void setData(List<Patient.Card> cards) {
            this.cards = cards;
            notifyDataSetChanged();
        }

        final class CardViewHolder {
            TextView hospitalNameView;
            EditText cardNumberEdit;
            TextView deleteView;
        }

    }
}
