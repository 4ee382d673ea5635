/*
 * Form for adding an address or editing an existing one. Its region, name, phone and detail rows
 * and its save button share one click listener, and the three text inputs share one focus
 * listener. onCreate fills addressModel, the object that gathers the form's values, from the
 * intent. A string extra "address" sets the region, and a bundle under "address_id" holding an
 * Address under "address" switches the form to edit mode. The listener classes receive this
 * activity and reach its package-visible fields.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.model.Address;
import com.pelletia.smarthome.util.BaseActivity;

/**
 * 新增、编辑地址
 */
public class BuyAddress extends BaseActivity {

	private LinearLayout regionRow;
	LinearLayout nameRow;
	LinearLayout phoneRow;
	LinearLayout detailRow;
	EditText nameEdit;
	EditText phoneEdit;
	EditText detailEdit;
	TextView nameText;
	TextView phoneText;
	TextView detailText;
	CheckBox defaultCheckBox;
	Button saveButton;
	private TextView regionText;
	private String addressText;
	Address addressModel;
	Address editingAddress;

	View.OnFocusChangeListener focusListener = new AddressFocusListener(this);// 完成编辑后焦点消失事件监听
	View.OnClickListener clickListener = new AddressClickListener(this);

	/**
	 * 返回上一页
	 */
	public void backtopre(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_add);

		// A fresh model is made on every create, so in add mode at most the region is set on it
		// here.
		addressModel = new Address();

		Intent intent = getIntent();
		// This is null when the caller passes no region, and then both the region text and the
		// model's region stay unset.
		addressText = intent.getStringExtra("address");

		Bundle bundle = intent.getBundleExtra("address_id");

		// 页面title
		String title = getResources().getString(R.string.address_add_title);
		((TextView) findViewById(R.id.title)).setText(title);

		regionText = (TextView) findViewById(R.id.text_region);
		nameEdit = (EditText) findViewById(R.id.edit_name);
		phoneEdit = (EditText) findViewById(R.id.edit_phone);
		detailEdit = (EditText) findViewById(R.id.edit_detail);

		regionRow = (LinearLayout) findViewById(R.id.row_region);
		nameRow = (LinearLayout) findViewById(R.id.row_name);
		phoneRow = (LinearLayout) findViewById(R.id.row_phone);
		detailRow = (LinearLayout) findViewById(R.id.row_detail);
		nameText = (TextView) findViewById(R.id.text_name);
		phoneText = (TextView) findViewById(R.id.text_phone);
		detailText = (TextView) findViewById(R.id.text_detail);
		defaultCheckBox = (CheckBox) findViewById(R.id.checkbox_default);
		saveButton = (Button) findViewById(R.id.save_btn);

		if (addressText != null) {
			addressModel.setRegion(addressText);
			regionText.setText(addressText);
		}

		// 新增地址点击监听
		regionRow.setOnClickListener(clickListener);
		nameRow.setOnClickListener(clickListener);
		phoneRow.setOnClickListener(clickListener);
		detailRow.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);

		nameEdit.setOnFocusChangeListener(focusListener);
		phoneEdit.setOnFocusChangeListener(focusListener);
		detailEdit.setOnFocusChangeListener(focusListener);

		// 编辑地址时重写设置页面值
		if (bundle != null) {
			// In edit mode each text input is filled but hidden, and its read-only row is shown
			// instead, so the stored values appear as plain text. The region from the edited
			// address overrides any region passed in the "address" extra: an extra of "A" with a
			// stored region of "B" shows and keeps "B".
			editingAddress = (Address) bundle.get("address");
			detailEdit.setVisibility(View.GONE);
			detailEdit.setText(editingAddress.getDetail());
			detailRow.setVisibility(View.VISIBLE);
			detailText.setText(editingAddress.getDetail());
			regionText.setText(editingAddress.getRegion());
			nameEdit.setText(editingAddress.getName());
			phoneEdit.setText(editingAddress.getPhone());
			detailEdit.setText(editingAddress.getDetail());
			nameEdit.setVisibility(View.GONE);
			nameRow.setVisibility(View.VISIBLE);
			nameText.setText(editingAddress.getName());
			phoneEdit.setVisibility(View.GONE);
			phoneRow.setVisibility(View.VISIBLE);
			phoneText.setText(editingAddress.getPhone());
			if (editingAddress.isDefault()) {
				// 地址为默认地址
				defaultCheckBox.setChecked(true);
			} else {
				// 地址非默认地址
				defaultCheckBox.setChecked(false);
			}
			// addressModel中添加当前实体属性
			addressModel.setId(editingAddress.getId());
			// With the id copied above and every other field copied here, the model starts equal
			// to the edited address rather than blank.
			addressModel.setRegion(editingAddress.getRegion());
			addressModel.setName(editingAddress.getName());
			addressModel.setPhone(editingAddress.getPhone());
			addressModel.setDetail(editingAddress.getDetail());
			addressModel.setDefault(editingAddress.isDefault());
		}
	}
}
