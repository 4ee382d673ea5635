/*
 * Edits one emergency contact or creates a new one, then sends it through
 * EmergencyContactRequester and closes once the server accepts it. onCreate fills the form from
 * the passed contact, builds the relationship choices from the requester's strings and sets the
 * default checkbox. The title bar's right button asks for confirmation, and validateInput checks
 * the form before the save request is sent. Server replies come back through onSuccess and
 * onFailure, which always clear the pending request and the loading dialog before anything else.
 */
package com.syvovio.health;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.SpinnerPoupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds an emergency contact, or edits or deletes the one passed in: name, relationship (from a popup), mobile and
 * whether it is the default contact.
 */
public class EmergencyContactEditActivity extends BaseActivity implements View.OnClickListener {

    /** The contact edited (a ContanctPersonBean); absent when adding one. */
    public static final String EXTRA_DATA_KEY = "emergency_contact";
    /** All the user's contacts (a List of ContanctPersonBean). */
    public static final String EXTRA_DATAS_KEY = "emergency_contacts";

    SpinnerPoupWindow<NamedSpinnerEntry> relationPopup;
    TextView relationText;
    /** 1 to 5, as in {@link EmergencyContactRequester#relationStrs}; 0 while none is chosen. */
    int relationship;
    private EditText nameEdit;
    private EditText mobileEdit;
    private CheckBox defaultCheck;
    /**
     * Null in add mode; when editing, its id is copied into the saved bean, and 0 is sent for a
     * new contact.
     */
    private ContanctPersonBean contact;
    private EmergencyContactRequester requester;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact_edit);
        contact = (ContanctPersonBean) getIntent().getSerializableExtra(EXTRA_DATA_KEY);
        List<ContanctPersonBean> contacts = (List<ContanctPersonBean>) getIntent().getSerializableExtra(EXTRA_DATAS_KEY);
        setTitle(contact == null ? R.string.emergency_contact_add : R.string.emergency_contact_edit);
        requester = new EmergencyContactRequester(this, this);
        nameEdit = (EditText) findViewById(R.id.contact_name_edit);
        mobileEdit = (EditText) findViewById(R.id.contact_mobile_edit);
        relationText = (TextView) findViewById(R.id.contact_relation_text);
        defaultCheck = (CheckBox) findViewById(R.id.contact_default_check);
        View deleteView = findViewById(R.id.contact_delete);

        List<NamedSpinnerEntry> relations = new ArrayList<NamedSpinnerEntry>();
        // Entry ids start at 1, so relationStrs[0] gets id 1, and a stored relationship r maps
        // back to relations.get(r - 1).
        for (int i = 0; i < EmergencyContactRequester.relationStrs.length; i++) {
            NamedSpinnerEntry entry = new NamedSpinnerEntry();
            entry.setId(i + 1);
            entry.setName(EmergencyContactRequester.relationStrs[i]);
            relations.add(entry);
        }
        relationPopup = new SpinnerPoupWindow<NamedSpinnerEntry>(this);
        relationPopup.setListAdapterDatas(relations);
        relationPopup.setItemListener(new EmergencyContactRelationSelectListener(this));
        relationText.setOnClickListener(this);

        if (contact != null) {
            nameEdit.setText(contact.getName());
            mobileEdit.setText(contact.getMobile());
            relationship = contact.getRelationship();
            // An out-of-range value such as 0 leaves the relation text as laid out while the field
            // keeps the value, so validateInput rejects it until a new choice is made.
            if (relationship >= 1 && relationship <= relations.size()) {
                relationText.setText(relations.get(relationship - 1).getName());
            }
            defaultCheck.setChecked(contact.isDefault());
            // Delete is wired only in edit mode, which is why onClick can use contact there
            // without a null check.
            deleteView.setOnClickListener(this);
        } else {
            // The first contact is the default one.
            defaultCheck.setChecked(contacts == null || contacts.isEmpty());
            deleteView.setVisibility(View.GONE);
        }
        // The right title-bar view matches neither id in onClick, so a tap on it falls into the
        // confirmation branch.
        titleBarView.setRightViewText(R.string.save_info);
        titleBarView.setOnRightViewClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.contact_relation_text) {
            relationPopup.showAsDropDown(relationText);
        } else if (v.getId() == R.id.contact_delete) {
            // The loading dialog is dismissed again in onSuccess or onFailure.
            showLoadingDialog();
            requester.delEmergencyContanct(contact.getId());
        } else {
            new HealthAlertDialog.Builder(this).setMessage(R.string.emergency_contact_save_tip)
                    .setPositiveButton(R.string.str_sure, new EmergencyContactConfirmListener(this))
                    .setNegativeButton(R.string.str_cancel, new EmergencyContactCancelListener(this)).create().show();
        }
    }

    /** Saves the contact when its name, 11-digit mobile and relationship are given; else says what is missing. */
    void validateInput() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.emergency_contact_name_empty);
        } else if (!mobile.matches("\\d{11}")) {
            showToast(R.string.phone_number_not);
        } else if (relationship < 1 || relationship > EmergencyContactRequester.relationStrs.length) {
            showToast(R.string.emergency_contact_relation_empty);
        } else {
            ContanctPersonBean bean = new ContanctPersonBean();
            bean.setId(contact == null ? 0 : contact.getId());
            bean.setName(name);
            bean.setMobile(mobile);
            bean.setRelationship(relationship);
            bean.setIsDefault(defaultCheck.isChecked());
            showLoadingDialog();
            requester.saveEmergencyContanct(bean);
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest) {
        super.onSuccess(type, statusCode, content, httpRequest);
        requester.removeRequest(type);
        dismissLoadingDialog();
        // A reply that arrives but reports failure shows the server's message and keeps the form
        // open for another try.
        if (!isRequestSuccess(statusCode, content)) {
            showToast(getRequestFailedMessage(content));
        } else if (type == RequestType.SAVE_EMERGENCY_CONTANCT) {
            showToast(R.string.save_success);
            finish();
        } else if (type == RequestType.DEL_EMERGENCY_CONTANCT) {
            showToast(R.string.delete_success);
            finish();
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest,
                          Throwable error) {
        super.onFailure(type, statusCode, content, httpRequest, error);
        // Network or HTTP failures show only a generic error and leave the form as it was.
        requester.removeRequest(type);
        dismissLoadingDialog();
        showToast(R.string.request_error);
    }
}
