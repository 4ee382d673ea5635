/*
 * Edits an existing shipping address passed in the starting Intent. The region line starts from
 * the address's own text and codes, and a pick from AddressSelectDialog replaces it through
 * onAddressSelect. Confirm validates the fields with AddressModel.isValid, sends the update, and
 * the HTTP callbacks close the loading dialog and either finish on success or show the reply's
 * message.
 */
package com.syvovio.health.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Country;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener, AddressSelectDialog.AddressSelectListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Address address;
    private TextView addressView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    /**
     * Null until the picker is confirmed; while province or city is null, confirm falls back to
     * the codes stored on the original address.
     */
    private Province province;
    private City city;
    private Country country;
    private AddressModel addressModel;

    /**
     * The address travels as a Serializable extra under "edit_address", the key onCreate reads
     * back.
     */
    public static void openIt(Context context, Address address) {
        if (PatchProxy.isSupport(new Object[]{context, address}, null, changeQuickRedirect, true, 221, new Class[]{Context.class, Address.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, address}, null, changeQuickRedirect, true, 221, new Class[]{Context.class, Address.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, EditAddressActivity.class);
        intent.putExtra("edit_address", address);
        context.startActivity(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 222, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 222, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        setTitle("编辑收货地址");
        // Without an address there is nothing to edit, so the activity closes before any view is
        // wired.
        this.address = (Address) getIntent().getSerializableExtra("edit_address");
        if (this.address == null) {
            finish();
            return;
        }
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        this.addressView = (TextView) findViewById(R.id.tv_receiver_address);
        this.addressView.setOnClickListener(this);
        this.nameEdit = (EditText) findViewById(R.id.et_receiver_name);
        this.phoneEdit = (EditText) findViewById(R.id.et_receiver_phone);
        this.detailEdit = (EditText) findViewById(R.id.et_receiver_address_detail);
        this.addressModel = new AddressModel(this);
        this.addressModel.setHttpListener(this);
        this.nameEdit.setText(this.address.getName());
        this.phoneEdit.setText(this.address.getPhone());
        String detailAddress = this.address.getAddress();
        // The region text is the full address cut at the last occurrence of the detail. Example:
        // full "ProvinceCityStreet 5" with detail "Street 5" gives lastIndexOf 12 and region
        // "ProvinceCity".
        if (TextUtils.isEmpty(detailAddress)) {
            this.addressView.setText(this.address.getFullAddress());
        } else {
            this.addressView.setText(this.address.getFullAddress().substring(0, this.address.getFullAddress().lastIndexOf(detailAddress)));
        }
        this.detailEdit.setText(this.address.getAddress());
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 223, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 223, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 224, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 224, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 225, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 225, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, content, httpClient);
        dismissLoadingDialog();
        // The finished update request is dropped from the model in both callbacks before the
        // result is handled.
        this.addressModel.removeRequest(RequestType.ADDRESS_UPDATE);
        if (isRequestSuccess(statusCode, content)) {
            showToast("修改成功");
            finish();
            return;
        }
        // For a rejected update the message parsed from the reply is shown and the screen stays
        // open for correction.
        showToast(JsonUtils.parseMessageValue(content));
    }

    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 226, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 226, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClient, error);
        this.addressModel.removeRequest(RequestType.ADDRESS_UPDATE);
        dismissLoadingDialog();
        showToast("请求失败");
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 227, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 227, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                // A second patch check guards the confirm branch by itself, separate from the
                // check at the top of onClick.
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 228, new Class[0], Void.TYPE);
                    return;
                }
                String provinceCode;
                String cityCode;
                String countryCode;
                // The picker's codes are used only when both province and city are set; a null
                // district then becomes a null county code, which isValid judges.
                if (this.province == null || this.city == null) {
                    provinceCode = this.address.getProvinceCode();
                    cityCode = this.address.getCityCode();
                    countryCode = this.address.getCountyCode();
                } else {
                    provinceCode = this.province.getProvinceCode();
                    cityCode = this.city.getCityCode();
                    countryCode = this.country == null ? null : this.country.getCountyCode();
                }
                // isValid returns a message to show, or null when every field passes; only then is
                // the update sent.
                String checkView = this.addressModel.isValid(Cache.getInstance().getUserId(), this.nameEdit.getText().toString(), this.phoneEdit.getText().toString(), provinceCode, cityCode, countryCode, this.detailEdit.getText().toString());
                if (checkView != null) {
                    showToast(checkView);
                    return;
                } else if (this.addressModel.update(this.address.getId(), Cache.getInstance().getUserId(), this.nameEdit.getText().toString(), this.phoneEdit.getText().toString(), provinceCode, cityCode, countryCode, this.detailEdit.getText().toString())) {
                    showLoadingDialog();
                    return;
                } else {
                    return;
                }
            case R.id.tv_receiver_address:
                // The dialog reports back through onAddressSelect because this activity implements
                // AddressSelectListener.
                new AddressSelectDialog().show(getFragmentManager(), "AddressSelectDialog");
                return;
            default:
                return;
        }
    }

    public void onAddressSelect(Province province, City city, Country country) {
        if (PatchProxy.isSupport(new Object[]{province, city, country}, this, changeQuickRedirect, false, 229, new Class[]{Province.class, City.class, Country.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{province, city, country}, this, changeQuickRedirect, false, 229, new Class[]{Province.class, City.class, Country.class}, Void.TYPE);
            return;
        }
        this.province = province;
        this.city = city;
        this.country = country;
        // Null levels render as empty text, so a pick with no district shows only the province and
        // city names joined.
        this.addressView.setText(new StringBuilder().append(province == null ? "" : province.getProvinceName()).append(city == null ? "" : city.getCityName()).append(country == null ? "" : country.getCountyName()).toString());
    }
}
