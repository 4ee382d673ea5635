/*
 * Runs the group health-check booking form. The form collects the company name, head counts, age
 * bands, contact details, an optional note and the chosen packages. Budget and company-type
 * choices come from fixed lists built in initData. The date list is built on the first tap, and
 * the hospital list is fetched from the server the first time that field is tapped. Packages are
 * added through the result of ExamPkgDetailCompanyActivity, which needs a hospital id on the
 * booking. On save, getSaveData checks each field and fills reverEntity, which is then sent as
 * JSON. onSuccess either opens the hospital popup or, after a successful save, shows a toast and
 * closes the screen.
 */
package com.syvovio.health.examination;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.examination.db.ExPkgEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.SpinnerPoupWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 团体体检预约
 */
public class AppointCompanyExaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read by every PatchProxy.isSupport call in this class: when it reports a redirect for a
     * method's id, the work goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ExaminationModel model;
    private Button saveButton;
    private EditText companyNameEdit;
    private EditText reserverNameEdit;
    private EditText reserverPhoneEdit;
    private EditText requireEdit;
    private Button addButton;
    // 预算选择
    TextView budgetView;
    // 分类选择
    TextView companyClassView;
    TextView hospitalView;
    EditText manNumEdit;
    EditText womanNumEdit;
    TextView dateView;
    //    预算选择
    SpinnerPoupWindow budgetSpinner;
    //    企业类型
    SpinnerPoupWindow companyTypeSpinner;
    //    预约日期选择
    SpinnerPoupWindow<DateOption> dateSpinner;
    //    预约医院选择
    SpinnerPoupWindow hospitalSpinner;
    //    套餐
    private List<ComPackage> packages;
    private ListView packageListView;
    /**
     * Holds the chosen packages shown in packageListView; getSaveData reads its data for both the
     * count check and the ware list sent to the server.
     */
    PackageAdapter packageAdapter;
    private int maxCount = 6;
    static final int MAX_COUNT = 1000;
    private FlowLayout ageLayout;
    /**
     * The booking sent on save: created empty in initData, filled field by field in getSaveData,
     * then serialized with JsonUtils.toJson; the add-package branch of onClick also reads its
     * hospital id.
     */
    TtyComCheckReverEntity reverEntity;
    private final int baseValue = 1;
    PopupWindow popupWindow;

    /**
     * Builds the request model with this activity passed for both constructor arguments and
     * registers it as the HTTP listener, so replies arrive in onSuccess and onFailure below; it
     * must run before any tap reaches a model call.
     */
    public void initModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1481, new Class[0], Void.TYPE);
            return;
        }
        model = new ExaminationModel(this, this);
        model.setHttpListener(this);
    }

    @Override
    public void onSuccess(RequestType type, int httpStatus, String rawData, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(httpStatus), rawData, client}, this, changeQuickRedirect, false, 1484, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(httpStatus), rawData, client}, this, changeQuickRedirect, false, 1484, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Every reply, whatever its status, closes the loading dialog and removes the request of
        // this type from the model before the body is looked at.
        super.onSuccess(type, httpStatus, rawData, client);
        dismissLoadingDialog();
        model.removeRequest(type);
        // When isRequestSuccess rejects the status or body, the server's message, parsed from
        // rawData, is shown instead of acting on the reply.
        if (isRequestSuccess(httpStatus, rawData)) {
            switch (type) {
                case GET_VALI_COMPANY_LIST:
                    // This reply only follows a hospital tap made while the popup had no data, so
                    // a non-empty list fills the popup and opens it right away under the field at
                    // the field's width; a null or empty list leaves it closed, and the next tap
                    // requests again.
                    List<ExaminationSpinnerEntity> spinnerEntities = JsonUtils.parseDataArrayValue(rawData, ExaminationSpinnerEntity.class);
                    if (spinnerEntities != null && spinnerEntities.size() > 0) {
                        hospitalSpinner.setListAdapterDatas(spinnerEntities);
                        hospitalSpinner.setWidth(hospitalView.getWidth());
                        hospitalSpinner.showAsDropDown(hospitalView);
                    }
                    break;
                case SET_EXAMINATION_REVER_COMPANY:
                    // The booking was stored, so a toast confirms it and finish closes the form.
                    showToast(getResources().getString(R.string.save_examin_success));
                    finish();
                    break;
            }
        } else {
            showToast(JsonUtils.parseMessageValue(rawData));
        }
    }

    @Override
    public void onFailure(RequestType type, int httpStatus, String rawData, HttpClientWrapper client, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(httpStatus), rawData, client, error}, this, changeQuickRedirect, false, 1485, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(httpStatus), rawData, client, error}, this, changeQuickRedirect, false, 1485, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // Unlike onSuccess, nothing here shows a message of its own; only the dialog and the
        // pending request are cleared.
        super.onFailure(type, httpStatus, rawData, client, error);
        dismissLoadingDialog();
        model.removeRequest(type);
    }

    /**
     * Request code for the package picker; onActivityResult matches on the literal 1000, so the
     * two must stay equal.
     */
    static int requestCodeSelectPackage = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1486, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1486, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint_company_exa);
        setTitle(R.string.exam_group_appoint);
        // Method id 1482 guards the view setup: when redirected, none of the fields below are
        // looked up or given listeners here, and only initModel and initData run afterwards.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1482, new Class[0], Void.TYPE);
        } else {
            // The right icon of the title bar opens the consult popup through
            // ConsultPopupShowListener.
            titleBarView.setRightViewIcon(R.drawable.consult_service_icon);
            titleBarView.setOnRightViewClickListener(new ConsultPopupShowListener(this));
            ageLayout = (FlowLayout) findViewById(R.id.checkGroup);
            companyNameEdit = (EditText) findViewById(R.id.cname_edit);
            budgetView = (TextView) findViewById(R.id.pbudegte);
            companyClassView = (TextView) findViewById(R.id.pccompay_class);
            manNumEdit = (EditText) findViewById(R.id.man_num);
            // Each head-count field gets its own watcher, built with this activity.
            manNumEdit.addTextChangedListener(new ManCountLimitWatcher(this));
            womanNumEdit = (EditText) findViewById(R.id.woman_num);
            womanNumEdit.addTextChangedListener(new WomanCountLimitWatcher(this));
            hospitalView = (TextView) findViewById(R.id.hospital);
            dateView = (TextView) findViewById(R.id.pcdate);
            reserverNameEdit = (EditText) findViewById(R.id.pordername);
            reserverPhoneEdit = (EditText) findViewById(R.id.porderphone);
            requireEdit = (EditText) findViewById(R.id.require);
            packageListView = (ListView) findViewById(R.id.packagelist);
            // The package list starts empty; rows are added only through addCompackage after a
            // package is picked.
            packages = new ArrayList<>();
            packageAdapter = new PackageAdapter(this, packages);
            packageListView.setAdapter(packageAdapter);
            addButton = (Button) findViewById(R.id.addBtn);
            addButton.setOnClickListener(this);
            saveButton = (Button) findViewById(R.id.save);
            saveButton.setOnClickListener(this);
            budgetView.setOnClickListener(this);
            companyClassView.setOnClickListener(this);
            dateView.setOnClickListener(this);
            hospitalView.setOnClickListener(this);
        }
        // The model and the spinners must exist before any onClick branch uses them, and both are
        // created here, right after the layout is set.
        initModel();
        initData();
    }

    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1487, new Class[0], Void.TYPE);
            return;
        }
        // Starts a fresh booking and builds the four dropdowns: budget and company type get fixed
        // data here, dates are filled on the first tap and hospitals come from the server.
        reverEntity = new TtyComCheckReverEntity();
        // 预算选择
        List<PriceRange> priceRangeList = new ArrayList<>();
        // Six budget bands, each upper bound equal to the next band's lower bound: 100-300,
        // 300-500, 500-800, 800-1500, 1500-3000, and a last band from 3000 with no max set.
        PriceRange range1 = new PriceRange();
        range1.setMin(100);
        range1.setMax(300);
        priceRangeList.add(range1);
        PriceRange range2 = new PriceRange();
        range2.setMin(300);
        range2.setMax(500);
        priceRangeList.add(range2);
        PriceRange range3 = new PriceRange();
        range3.setMin(500);
        range3.setMax(800);
        priceRangeList.add(range3);
        PriceRange range4 = new PriceRange();
        range4.setMin(800);
        range4.setMax(1500);
        priceRangeList.add(range4);
        PriceRange range5 = new PriceRange();
        range5.setMin(1500);
        range5.setMax(3000);
        priceRangeList.add(range5);
        PriceRange range6 = new PriceRange();
        range6.setMin(3000);
        priceRangeList.add(range6);
        budgetSpinner = new SpinnerPoupWindow(this);
        budgetSpinner.setListAdapterDatas(priceRangeList);
        budgetSpinner.setItemListener(new BudgetSpinnerListener(this));
        budgetView = (TextView) findViewById(R.id.pbudegte);
        budgetView.setOnClickListener(this);

        // Five fixed company-type choices (enterprise, factory, school, hospital, community); only
        // the name is set on each item.
        List<ExaminationSpinnerItem> companyTypes = new ArrayList<>();
        ExaminationSpinnerItem type = new ExaminationSpinnerItem();
        type.setName("企业");
        companyTypes.add(type);
        ExaminationSpinnerItem type2 = new ExaminationSpinnerItem();
        type2.setName("工厂");
        companyTypes.add(type2);
        ExaminationSpinnerItem type3 = new ExaminationSpinnerItem();
        type3.setName("学校");
        companyTypes.add(type3);
        ExaminationSpinnerItem type4 = new ExaminationSpinnerItem();
        type4.setName("医院");
        companyTypes.add(type4);
        ExaminationSpinnerItem type5 = new ExaminationSpinnerItem();
        type5.setName("社区");
        companyTypes.add(type5);

        companyTypeSpinner = new SpinnerPoupWindow(this);
        companyTypeSpinner.setListAdapterDatas(companyTypes);
        companyTypeSpinner.setItemListener(new CompanyTypeSpinnerListener(this));
        // The date and hospital popups are created without data; onClick fills them on demand.
        dateSpinner = new SpinnerPoupWindow(this);
        dateSpinner.setItemListener(new ReserveDateSpinnerListener(this));
        hospitalSpinner = new SpinnerPoupWindow(this);
        hospitalSpinner.setItemListener(new HospitalSpinnerListener(this));
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1488, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1488, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.addBtn:
                // A package can only be picked once a hospital id is on the booking, because the
                // picker is opened for that hospital through EXTRA_HOSPITAL_ID; otherwise a toast
                // asks for a hospital first.
                if (reverEntity.getHospitalId() != null) {
                    Intent detailIntent = new Intent(this, ExamPkgDetailCompanyActivity.class);
                    detailIntent.putExtra(ExamPkgDetailCompanyActivity.EXTRA_HOSPITAL_ID, reverEntity.getHospitalId());
                    this.startActivityForResult(detailIntent, requestCodeSelectPackage);
                } else {
                    showToast(R.string.first_choose_hospotal);
                }

                break;
            case R.id.pbudegte:
                // Each dropdown is sized to the width of the field it drops from, so the popup
                // lines up with it.
                budgetSpinner.setWidth(budgetView.getWidth());
                budgetSpinner.showAsDropDown(budgetView);
                break;
            case R.id.pccompay_class:
                companyTypeSpinner.setWidth(companyClassView.getWidth());
                companyTypeSpinner.showAsDropDown(companyClassView);
                break;
            case R.id.pcdate:
                // The date list is built only when the popup's adapter or data is missing or
                // empty, so the first tap creates it and later taps reuse it.
                if (dateSpinner.getmAdapter() == null || dateSpinner.getmAdapter().getSpinnerDatas() == null ||
                        dateSpinner.getmAdapter().getSpinnerDatas().size() <= 0) {
                    dateSpinner.setListAdapterDatas(DateOption.createDateList(this));
                }
                dateSpinner.setWidth(dateView.getWidth());
                dateSpinner.showAsDropDown(dateView);
                break;
            case R.id.hospital:
                if (hospitalSpinner.getmAdapter() == null || hospitalSpinner.getmAdapter().getSpinnerDatas() == null ||
                        hospitalSpinner.getmAdapter().getSpinnerDatas().size() <= 0) {
                    // With no hospitals loaded yet, this tap only starts the request; onSuccess
                    // opens the popup when the list arrives, so no second tap is needed.
                    model.getValiCompanyList();
                } else {
                    hospitalSpinner.setWidth(hospitalView.getWidth());
                    hospitalSpinner.showAsDropDown(hospitalView);
                }
                break;
            case R.id.save:
                // getSaveData both checks and fills reverEntity; an empty return means every
                // required field passed, and only then is the booking sent, with the loading
                // dialog shown until onSuccess or onFailure closes it.
                String errormessage = this.getSaveData();
                if (TextUtils.isEmpty(errormessage)) {
                    showLoadingDialog(R.string.save_examination_personal);
                    model.setExaminationReverpCompany(JsonUtils.toJson(reverEntity), 1);
                } else {
                    showToast(errormessage);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1489, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1489, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so closing the picker without a choice leaves the package
        // list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    boolean contained = false;
                    // The picker returns the chosen package as a serializable ExPkgEntity; only
                    // its id and ware name are copied into the new row, so its count stays null
                    // until the user types one.
                    ExPkgEntity entity = (ExPkgEntity) data.getSerializableExtra("EXTRA_PKG_SELECTED");
                    ComPackage pkg = new ComPackage();
                    pkg.setWareId(entity.getId());
                    pkg.setWareName(entity.getWareName());
                    JsonUtils.toJson(pkg);
                    // Duplicates are found by ware id: with rows for ids 12 and 15, picking 15
                    // again sets contained, so a toast names the package and no row is added.
                    if (packageAdapter.getData() != null && packageAdapter.getData().size() > 0) {
                        JsonUtils.toJson(packageAdapter.getData());
                        for (ComPackage datapkg : packageAdapter.getData()) {
                            if (datapkg.getWareId().equals(pkg.getWareId())) {
                                contained = true;
                                break;
                            }
                        }
                    }
                    if (!contained) {
                        packageAdapter.addCompackage(pkg);
                    } else {
                        showToast("不能重复选择" + pkg.getWareName());
                    }
                    break;
            }
        }
    }

    /**
     * Binds the chosen packages to rows with a name, a delete icon and a head-count field, and
     * keeps one TextWatcher per EditText so reused row views keep a single watcher each.
     */
    public final class PackageAdapter extends BaseListAdapter<ComPackage> {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Keyed by the EditText instance: a reused row view brings back the same EditText, finds
         * its watcher here and does not get a second one.
         */
        private final HashMap<EditText, TextWatcher> watcherMap = new HashMap<>();
        private int limit = 1000;
        private Integer hospitalId;

        public PackageAdapter(Context context, List<ComPackage> comPackages) {
            super(context, comPackages, R.layout.examin_package_item_layout);
        }

        /*
         * 把 item 中的控件添加值
         */
        @Override
        public final void convert(ListViewHolder holder, ComPackage entity) {
            if (PatchProxy.isSupport(new Object[]{holder, entity}, this, changeQuickRedirect, false, 1478, new Class[]{ListViewHolder.class, ComPackage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, entity}, this, changeQuickRedirect, false, 1478, new Class[]{ListViewHolder.class, ComPackage.class}, Void.TYPE);
                return;
            }
            ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.delete);
            TextView packageView = (TextView) holder.getConvertView().findViewById(R.id.pfistpackage);
            packageView.setText(entity.getWareName());
            // A new remove listener is set on each bind with the row's current entity, replacing
            // the one from the row's last use.
            imageView.setOnClickListener(new ComPackageRemoveListener(this, entity));
            EditText editText = (EditText) holder.getView(R.id.packagenum);
            // The watcher is created with the holder only the first time this EditText is seen and
            // is then reused for whatever row the view shows.
            TextWatcher watcher = watcherMap.get(editText);
            if (watcher == null) {
                watcher = new ComPackageCountWatcher(this, editText, holder);
                watcherMap.put(editText, watcher);
            }
            // The watcher is removed before setText and added again after, so filling the field
            // from the data is not taken as user input for this row.
            editText.removeTextChangedListener(watcher);
            // The count is read from mData at the holder's position; a null count shows an empty
            // field, and a count of 20 shows as "20".
            if (mData.get(holder.getPosition()).getCount() != null) {
                editText.setText(mData.get(holder.getPosition()).getCount() + "");
            } else {
                editText.setText("");
            }
            editText.addTextChangedListener(watcher);
        }

        public final void addCompackage(ComPackage comPackage) {
            if (PatchProxy.isSupport(new Object[]{comPackage}, this, changeQuickRedirect, false, 1479, new Class[]{ComPackage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{comPackage}, this, changeQuickRedirect, false, 1479, new Class[]{ComPackage.class}, Void.TYPE);
                return;
            }
            // Appends the row and refreshes the list, so convert binds the new entry.
            mData.add(comPackage);
            notifyDataSetChanged();
        }

        public final String isCountEmpty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1480, new Class[0], String.class);
            }
            // Returns an empty string when the list is empty or every package has a count.
            // Otherwise the loop does not stop at the first match, so the message names the last
            // package in list order with a null count: with A and C empty among A, B, C, it names
            // C.
            String packageNam = "";
            if (mData != null && mData.size() > 0) {
                for (ComPackage pkg : mData) {
                    if (pkg.getCount() == null) {
                        packageNam = pkg.getWareName() + "人数不能为空";
                    }
                }
            }
            return packageNam;
        }

        public final Integer getHospitalId() {
            return hospitalId;
        }

        public final void setHospitalId(Integer hospitalId) {
            this.hospitalId = hospitalId;
        }
    }

    // 依次校验表单并填充预约信息，返回第一个错误提示，全部通过时返回空串
    private String getSaveData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1483, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1483, new Class[0], String.class);
        }
        // Checks run in form order and are nested, so only the first missing field is reported and
        // the fields after it are not set on reverEntity; the user id from Cache is set before any
        // check.
        String message = new String();
        reverEntity.setUserId(Cache.getInstance().getUserId());
//        企业名称
        if (TextUtils.isEmpty(companyNameEdit.getText().toString())) {
            message = getResources().getString(R.string.save_cname_error);
        } else {
            reverEntity.setCompanyName(companyNameEdit.getText().toString());
            //        男性人数
            if (TextUtils.isEmpty(manNumEdit.getText().toString())) {
                message = getResources().getString(R.string.save_mannum_error);
            } else {
                // A head count is parsed to an int and stored only after its field is found to be
                // non-empty.
                reverEntity.setMaleCount(Integer.parseInt(manNumEdit.getText().toString()));
                if (TextUtils.isEmpty(womanNumEdit.getText().toString())) {
                    message = getResources().getString(R.string.save_mannum_error);
                } else {
                    reverEntity.setFemaleCount(Integer.parseInt(womanNumEdit.getText().toString()));
                    // The ages come from the ticked boxes in ageLayout; with none ticked the
                    // string is empty and the age error is returned.
                    if (TextUtils.isEmpty(getAgeStr(ageLayout))) {
                        message = getResources().getString(R.string.save_age_error);
                    } else {
                        reverEntity.setAges(getAgeStr(ageLayout));
                        //            预约人姓名
                        if (TextUtils.isEmpty(reserverNameEdit.getText().toString())) {
                            message = getResources().getString(R.string.save_resersename_error);
                        } else {
                            reverEntity.setReserName(reserverNameEdit.getText().toString());
                            //        联系电话
                            if (TextUtils.isEmpty(reserverPhoneEdit.getText().toString())) {
                                message = getResources().getString(R.string.save_resersemobile_error);
                            } else {
                                reverEntity.setReserMobile(reserverPhoneEdit.getText().toString());
                                // The requirements note is optional and is copied only when it has
                                // text.
                                if (!TextUtils.isEmpty(requireEdit.getText().toString())) {
                                    reverEntity.setRequires(requireEdit.getText().toString());
                                }
                                // Package counts are checked last. An empty package list passes
                                // this check and sets an empty ware list on the booking.
                                String countMessage = packageAdapter.isCountEmpty();
                                if (!TextUtils.isEmpty(countMessage)) {
                                    message = countMessage;
                                } else {
                                    List<ComPackage> comPackages = packageAdapter.getData();
                                    reverEntity.setWareList(comPackages);
                                }
                            }
                        }
                    }
                }
            }
        }
        return message;
    }

    public String getAgeStr(FlowLayout layout) {
        if (PatchProxy.isSupport(new Object[]{layout}, this, changeQuickRedirect, false, 1490, new Class[]{FlowLayout.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{layout}, this, changeQuickRedirect, false, 1490, new Class[]{FlowLayout.class}, String.class);
        }
        // Joins, in child order and with commas, the text of every checked CheckBox in the layout,
        // and skips any other kind of child view. With boxes labelled 20-30 and 40-50 ticked, the
        // loop builds "20-30,40-50," and the last comma is then cut, giving "20-30,40-50".
        int childrenCount = layout.getChildCount();
        String ageStr = new String();
        for (int i = 0; i < childrenCount; i++) {
            View checkBoView = layout.getChildAt(i);
            if ((checkBoView instanceof CheckBox) && ((CheckBox) checkBoView).isChecked()) {
                ageStr += ((CheckBox) checkBoView).getText().toString() + ",";
            }
        }
        // The empty check guards the substring: with nothing ticked, the empty string is returned
        // as it is.
        if (!TextUtils.isEmpty(ageStr)) {
            ageStr = ageStr.substring(0, ageStr.length() - 1);
        }
        return ageStr;
    }
}
