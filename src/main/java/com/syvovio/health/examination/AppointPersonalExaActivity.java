/*
 * Collects the details for a personal examination booking into one TtyBodyCheckReverPerson and
 * handles the responses to two requests. onCreate builds the presenter before the views. initView
 * then wires the two drop-downs, the form fields and the listeners; when the screen is opened with
 * entry port 1001 and a package, it locks the booking to that package. The package drop-down is
 * filled lazily: its first click asks the presenter for the list, and onSuccess fills and opens
 * it. saveData validates the form in order and copies each field into reverPerson. A successful
 * save shows a toast and closes the screen.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.SpinnerPoupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AppointPersonalExaActivity extends BaseActivity implements View.OnClickListener, HttpResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in initModel with this activity as both arguments and again as its HTTP listener, so
     * package-list and save responses come back through onSuccess and onFailure below.
     */
    ExaminationModel presenter;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idCardEdit;
    private RadioGroup sexGroup;
    private RadioGroup marriageGroup;
    private EditText ageEdit;
    private EditText reserNameEdit;
    private EditText reserPhoneEdit;

    /**
     * Built once in initView and filled in place. initView may set the ware id, and saveData
     * writes the form fields into it.
     */
    TtyBodyCheckReverPerson reverPerson;
    /**
     * Holds WareOrderInfo items from the server. While it is empty, each click on packageTextView
     * fetches the list again.
     */
    SpinnerPoupWindow<WareOrderInfo> packageSpinner;
    private TextView packageTextView;

    /**
     * Holds DateOption items built locally by DateOption.createDateList and shows the chosen item
     * in personTextView.
     */
    SpinnerPoupWindow<DateOption> personSpinner;
    private TextView personTextView;
    private Button saveButton;

    private TextView choosePkgTextView;

    /**
     * Set only on the 1001 path in initView; null otherwise.
     */
    private ExPkgEntity pkgEntity;

    PopupWindow popupWindow;
    // 1001: opened with an already chosen package, 1002: opened to make a new appointment
    int entryPort = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1520, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1520, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_personal_exa);
        setTitle(R.string.examination_personal);
        initModel();
        initView();
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1521, new Class[0], Void.TYPE);
            return;
        }
        titleBarView.setRightViewIcon(R.drawable.consult_service_icon);
        titleBarView.setOnRightViewClickListener(new PersonalExaConsultPopupClickListener(this));
        // Defaults to -1 when the extra is missing, which matches neither 1001 nor 1002. It is
        // read before the check below and again in onSuccess.
        entryPort = getIntent().getIntExtra("EXTRA_ENTRY_PORT", -1);
        choosePkgTextView = (TextView) findViewById(R.id.chose_pkg_tv);
        reverPerson = new TtyBodyCheckReverPerson();

        packageTextView = (TextView) findViewById(R.id.vali_spinner1);
        packageTextView.setOnClickListener(this);
        packageSpinner = new SpinnerPoupWindow<WareOrderInfo>(this);
        packageSpinner.setHeight(350);
        packageSpinner.setShowTextView(packageTextView);
        packageSpinner.setItemListener(new PersonalExaRecordSpinnerListener(this));

        personTextView = (TextView) findViewById(R.id.examin_person_tv);
        personTextView.setOnClickListener(this);
        personSpinner = new SpinnerPoupWindow<DateOption>(this);
        personSpinner.setShowTextView(personTextView);
        personSpinner.setItemListener(new PersonalExaReserDateSpinnerListener(this));

        nameEdit = (EditText) findViewById(R.id.name_edit);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        idCardEdit = (EditText) findViewById(R.id.indentify_edit);
        sexGroup = (RadioGroup) findViewById(R.id.sexgroup);
        marriageGroup = (RadioGroup) findViewById(R.id.marreidgroup);
        saveButton = (Button) findViewById(R.id.saveBtn);
        ageEdit = (EditText) findViewById(R.id.edit_age);
        reserNameEdit = (EditText) findViewById(R.id.oname_edit);
        reserPhoneEdit = (EditText) findViewById(R.id.ophone_edit);

        saveButton.setOnClickListener(new PersonalExaSaveClickListener(this));
        sexGroup.setOnCheckedChangeListener(new PersonalExaSexCheckedListener(this));
        marriageGroup.setOnCheckedChangeListener(new PersonalExaMarriageCheckedListener(this));

        // A package passed in with entry port 1001 fixes the booking to it. The spinner arrow is
        // removed and the text view is disabled, so clicks never reach onClick and the package
        // list is never requested. The package's id is stored as the ware id right away.
        if (entryPort == 1001 &&
                getIntent() != null && ((ExPkgEntity) getIntent().getSerializableExtra("EXTRA_ENTRY")) != null) {
            setTitle(R.string.exam_add_person_info);
            pkgEntity = (ExPkgEntity) getIntent().getSerializableExtra("EXTRA_ENTRY");

            choosePkgTextView.setText(R.string.product_details_info);
            packageTextView.setText(pkgEntity.getWareName());
            packageTextView.setCompoundDrawables(null, null, null, null);
            packageTextView.setEnabled(false);
            reverPerson.setWareId(pkgEntity.getId());
        }
    }

    public void initModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1522, new Class[0], Void.TYPE);
            return;
        }
        presenter = new ExaminationModel(this, this);
        presenter.setHttpListener(this);
    }

    /**
     * Returns the message of the first check that fails, walking the fields in form order: name,
     * checked phone, ID card (empty, then CommonUtils.idCardCheck), sex, marriage, age, reserving
     * name, reserving phone, then the package. Each field is copied into reverPerson as soon as it
     * passes, so a failed attempt leaves the earlier fields set, and the next call overwrites
     * them. When every check passes, the string created at the start is returned unchanged.
     * Example: a filled name with an empty phone gives save_checkphone_error, with checkName
     * already stored.
     */
    public String saveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1523, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1523, new Class[0], String.class);
        }
        String valiString = new String();
        // Stored before any check, so the user id is set even when validation fails.
        reverPerson.setUserId(Cache.getInstance().getUserId());
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            valiString = getResources().getString(R.string.save_name_error);
        } else {
            reverPerson.setCheckName(nameEdit.getText().toString());
            if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                valiString = getResources().getString(R.string.save_checkphone_error);
            } else {
                reverPerson.setCheckMobile(phoneEdit.getText().toString());
                if (TextUtils.isEmpty(idCardEdit.getText().toString())) {
                    valiString = getResources().getString(R.string.save_checkidcard_empty);
                } else if (!CommonUtils.idCardCheck(idCardEdit.getText().toString())) {
                    valiString = getResources().getString(R.string.save_checkidcard_error);
                } else {
                    reverPerson.setCheckIdcard(idCardEdit.getText().toString());
                    // Only the sex and marriage values already on reverPerson are checked; nothing
                    // in this method reads sexGroup or marriageGroup.
                    if (reverPerson.getCheckSex() == null) {
                        valiString = getResources().getString(R.string.save_checksex_error);
                    } else if (reverPerson.getCheckMarriage() == null) {
                        valiString = getResources().getString(R.string.save_checkmarreid_error);
                    } else if (TextUtils.isEmpty(ageEdit.getText().toString())) {
                        valiString = getResources().getString(R.string.save_checkage_empty);
                    } else {
                        // Text such as "abc", or a number beyond the int range such as
                        // "3000000000", makes parseInt throw. The method then returns
                        // save_checkage_error at once and skips the later checks.
                        try {
                            reverPerson.setCheckAge(Integer.parseInt(ageEdit.getText().toString()));
                        } catch (Exception e) {
                            return getResources().getString(R.string.save_checkage_error);
                        }
                        if (TextUtils.isEmpty(reserNameEdit.getText().toString())) {
                            valiString = getResources().getString(R.string.save_resersename_error);
                        } else {
                            reverPerson.setReserName(reserNameEdit.getText().toString());
                            if (TextUtils.isEmpty(reserPhoneEdit.getText().toString())) {
                                valiString = getResources().getString(R.string.save_resersemobile_error);
                            } else {
                                reverPerson.setReserMobile(reserPhoneEdit.getText().toString());
                                if (entryPort != 1001 && reverPerson.getRecordId() == null || reverPerson.getWareId() == null) {
                                    valiString = getResources().getString(R.string.save_checkvali_error);
                                }
                            }
                        }
                    }
                }
            }
        }
        return valiString;
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper}, this, changeQuickRedirect, false, 1524, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper}, this, changeQuickRedirect, false, 1524, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, responseString, httpClientWapper);
        dismissLoadingDialog();
        // Runs for every response type and before the status check, so the dialog is closed and
        // the request released even when the server reports failure.
        presenter.removeRequest(requestType);
        if (isRequestSuccess(statusCode, responseString)) {
            switch (requestType) {
                case GET_EXAMINATION_VALI_PERSONLIST:
                    List<WareOrderInfo> waresBody = JsonUtils.parseDataArrayValue(responseString, WareOrderInfo.class);
                    // A null or empty list shows a toast and leaves the spinner empty, so the next
                    // click on packageTextView requests the list again instead of opening an empty
                    // drop-down.
                    if (waresBody != null && waresBody.size() > 0) {
                        packageSpinner.setListAdapterDatas(waresBody);
                        // The drop-down is sized to the text view's current width each time it
                        // opens, as in onClick.
                        packageSpinner.setWidth(packageTextView.getWidth());
                        packageSpinner.showAsDropDown(packageTextView);
                    } else {
                        showToast(getResources().getString(R.string.nobugexamin_package_error));
                    }
                    break;
                case SET_EXAMINATION_REVER_PERSON:
                    showToast(getResources().getString(R.string.save_examin_success));
                    // Only the 1002 entry opens the appointment list. From 1001 or an unknown
                    // entry (-1), the screen just closes.
                    if (entryPort == 1002) {
                        startActivity(new Intent(this, AppointExaminationActivity.class));
                    }
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            // When the status check fails, the server's message is shown and the screen stays open
            // with the form as entered.
            String message = JsonUtils.parseMessageValue(responseString);
            showToast(message);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseString, HttpClientWrapper httpClientWapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper, error}, this, changeQuickRedirect, false, 1525, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWapper, error}, this, changeQuickRedirect, false, 1525, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, responseString, httpClientWapper, error);
        dismissLoadingDialog();
        presenter.removeRequest(requestType);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1526, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1526, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.vali_spinner1:
                // The package list is requested only when the spinner has no adapter or no items.
                // Once loaded, it is reopened locally without another request.
                if (packageSpinner.getmAdapter() == null || packageSpinner.getmAdapter().getSpinnerDatas() == null || packageSpinner.getmAdapter().getSpinnerDatas().size() <= 0) {
                    presenter.getValiPersonList(Cache.getInstance().getUserId());
                } else {
                    packageSpinner.setWidth(packageTextView.getWidth());
                    packageSpinner.showAsDropDown(packageTextView);
                }
                break;
            case R.id.examin_person_tv:
                // The date list is built on the first click and reused afterwards. It needs no
                // request, so the drop-down opens right here every time.
                if (personSpinner.getmAdapter() == null || personSpinner.getmAdapter().getSpinnerDatas() == null || personSpinner.getmAdapter().getSpinnerDatas().size() <= 0) {
                    personSpinner.setListAdapterDatas(DateOption.createDateList(this));
                }
                personSpinner.setWidth(personTextView.getWidth());
                personSpinner.showAsDropDown(personTextView);
                break;
        }

    }
}
