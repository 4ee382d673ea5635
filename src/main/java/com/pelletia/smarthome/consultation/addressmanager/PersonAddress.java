/*
 * Lists the saved addresses and returns the one the user picks to the calling screen. The list is
 * reloaded from AddressDB in onResume, so it is refreshed each time the screen comes back to the
 * front, including after returning from the region picker opened by the "新增地址" text. Item click
 * listeners receive this activity and can set selectedIndex, and the confirm button then sends
 * back the address at that index as the result.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.db.AddressDB;
import com.pelletia.smarthome.consultation.addressmanager.model.Address;
import com.pelletia.smarthome.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址管理
 */
public class PersonAddress extends BaseActivity implements View.OnClickListener {

	private ListView addressList;

	AddressListAdapter addressAdapter;
	List<Address> addresses = new ArrayList<Address>();
	AddressDB addressDb;
	private LinearLayout confirmLayout;
	private TextView addAddressText;
	RelativeLayout emptyView;
	/**
	 * A value of -1 means nothing is chosen yet; any other value indexes addresses.
	 */
	int selectedIndex = -1;

	/**
	 * 初始化页面元素
	 */
	private void initViews() {
		String title = getResources().getString(R.string.person_address_title);
		((TextView) findViewById(R.id.title)).setText(title);
		addAddressText = (TextView) findViewById(R.id.text_right);
		confirmLayout = (LinearLayout) findViewById(R.id.confirm);
		addAddressText.setVisibility(View.VISIBLE);
		addAddressText.setText("新增地址");
		addAddressText.setOnClickListener(this);
		confirmLayout.setOnClickListener(this);
		addressList = (ListView) findViewById(R.id.address_list);
		emptyView = (RelativeLayout) findViewById(R.id.emptyView);
	}

	/**
	 * 返回上一页
	 */
	public void backtopre(View v) {
		this.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent resultIntent = new Intent();
		switch (v.getId()) {
		case R.id.text_right:
			Intent intent = new Intent(this, AddressChoose.class);
			this.startActivity(intent);
			break;
		case R.id.confirm:
			// With no selection, only a toast is shown and the screen stays open.
			if (selectedIndex == -1) {
				Toast.makeText(this, "请选择地址", Toast.LENGTH_LONG).show();
			} else {
				Bundle bundle = new Bundle();
				// The chosen Address goes back serialized under "Address" inside a bundle stored
				// as the "address_bundle" extra, together with RESULT_OK.
				bundle.putSerializable("Address", addresses.get(selectedIndex));
				resultIntent.putExtra("address_bundle", bundle);
				this.setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		initViews();
	}

	@Override
	protected void onResume() {
		addressDb = AddressDB.getInstance(getBaseContext());
		addresses = addressDb.queryAll();

		// Only a null result shows the empty view; an empty but non-null list hides it.
		if (addresses == null) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// A new adapter and new listeners are attached on every resume, after the reload, so they
		// are built from the freshly loaded state.
		addressAdapter = new AddressListAdapter(this, getBaseContext());
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemLongClickListener(new AddressLongClickListener(this));
		addressList.setOnItemClickListener(new AddressItemClickListener(this));

		super.onResume();
	}
}
