/*
 * Shows a chosen service pack's name and price above a list of doctors, lets the user pick one,
 * and passes the pack, doctor and device details on to
 * Consultation_ServicePack_BuyNow_Agreement_Activity. onCreate calls initViews, which reads the
 * pack fields from intent extras, parses the device JSON into selectedDevices and starts
 * LoadDoctorsTask with the pack id. Tapping a row enables the buy button, records selectedPosition
 * and sets canBook from that doctor's remaining times. onClick then either opens the agreement
 * screen or shows a toast. Because the button stays disabled until a row is tapped,
 * selectedPosition is set before onClick reads it.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择医生页面
 */
public class Consultation_ServicePack_BuyNow_SelectDoctor_Activity extends
		BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Copied from intent extras in initViews and passed on unchanged to the next screen.
	 */
	private String servicePackName, servicePackPrice, servicePackUnit,
			servicePackId;
	private TextView packageNameView, priceView;
	private Button buyButton;// 购买按钮
	ListView doctorListView;
	/**
	 * Stays -1 until the first row tap; the buy button is disabled until then.
	 */
	int selectedPosition = -1;
	DoctorListAdapter doctorAdapter;
	/**
	 * Not assigned in this class; onItemClick and onClick read it by the tapped row position,
	 * using the keys doctor_id, doctor_Name and doctor_remaintimes.
	 */
	ArrayList<Map<String, Object>> doctorList;
	Gson gson;
	Dialog dialog;
	String dialogMessage;
	private String deviceJson;
	/**
	 * One map per device with the keys device_info, device_id, device_name and device_sellprice;
	 * empty when the device JSON cannot be parsed.
	 */
	private ArrayList<Map<String, Object>> selectedDevices;
	private String packageType;
	/**
	 * Starts true and is recomputed on every row tap; false means the tapped doctor has no
	 * remaining times.
	 */
	private boolean canBook = true;
	private final String pageName = "Consultation_ServicePack_BuyNow_SelectDoctor_Activity";

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(getResources().getString(R.string.choose_doctor));
		doctorListView = (ListView) findViewById(R.id.consultation_servicepack_selectdoctor_listView);
		buyButton = (Button) findViewById(R.id.consultation_servicepack_selectdoctor_buyButton);
		packageNameView = (TextView) findViewById(R.id.consultation_servicepack_selectdoctor_title);
		priceView = (TextView) findViewById(R.id.consultation_servicepack_selectdoctor_price);
		// Enabled only in onItemClick, so a doctor must be picked before buying.
		buyButton.setEnabled(false);
		servicePackName = getIntent().getStringExtra("ServicePack_Name");
		servicePackPrice = getIntent().getStringExtra("ServicePack_Price");
		servicePackUnit = getIntent().getStringExtra("ServicePack_Unit");
		servicePackId = getIntent().getStringExtra("ServicePack_Id");
		packageType = getIntent().getStringExtra("servicepack_Packagetype");
		deviceJson = getIntent().getStringExtra("servicepack_DeviceJson");
		// Set before parsing so the list is non-null and empty if parseDevices fails before
		// assigning its own list.
		selectedDevices = new ArrayList<Map<String, Object>>();
		parseDevices(deviceJson);
		packageNameView.setText(servicePackName);
		// For example, price "99" and unit "month" show as "99/month".
		priceView.setText(servicePackPrice + "/" + servicePackUnit);
		loadDoctors();
		doctorListView.setOnItemClickListener(this);
		buyButton.setOnClickListener(this);
	}

	/**
	 * 加载医生列表
	 */
	private void loadDoctors() {
		new LoadDoctorsTask(this).execute(servicePackId);
	}

	private void parseDevices(String json) {
		try {
			JSONArray jsonArray = new JSONArray(json);
			selectedDevices = new ArrayList<Map<String, Object>>();

			for (int i = 0; i < jsonArray.length(); i++) {
				// Each element is turned back into a string and reparsed as an object; getString
				// below throws JSONException if a key is missing, which ends the loop with the
				// devices read so far kept.
				JSONObject object = new JSONObject(jsonArray.get(i).toString());
				String deviceinfo = object.getString("deviceinfo");
				String id = object.getString("id");
				String name = object.getString("name");
				String sellprice = object.getString("sellprice");
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("device_info", deviceinfo);
				map.put("device_id", id);
				map.put("device_name", name);
				map.put("device_sellprice", sellprice);
				selectedDevices.add(map);
			}
		} catch (JSONException e) {
			// The error is only printed; selectedDevices keeps whatever was added before the
			// failure.
			e.printStackTrace();
		}

	}

	public void showDialog(String message) {
		// One-button hint dialog; the button's listener is handed the builder so it can close this
		// same dialog.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				2131361802);
		dialogBuilder
				.withTitle(this.getString(R.string.hint))
				.withTitleColor(this.getResources().getColor(
						R.color.nifty_dialog_title_color))
				.withDialogColor(this.getResources().getColor(
						R.color.nifty_dialog_title_color))
				.withMessage(message)
				.withMessageColor(this.getResources()
						.getColor(R.color.nifty_dialog_title_color))
				.withCancelable(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(this.getString(R.string.ok))
				.setButton1Click(new DismissDialogListener(
						Consultation_ServicePack_BuyNow_SelectDoctor_Activity.this,
						dialogBuilder)).show();
	}

	public void backtopre(View v) {
		this.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		String doctor_Id, doctor_Name;
		StringBuilder deviceNames;
		switch (v.getId()) {
		case R.id.consultation_servicepack_selectdoctor_buyButton:
			// 购买(跳转另一个页面)

			if (selectedDevices.size() > 0) {
				if (canBook) {
					intent = new Intent(
							Consultation_ServicePack_BuyNow_SelectDoctor_Activity.this,
							Consultation_ServicePack_BuyNow_Agreement_Activity.class);

					doctor_Id = doctorList.get(selectedPosition).get(
							"doctor_id").toString();
					doctor_Name = doctorList.get(selectedPosition).get(
							"doctor_Name").toString();
					intent.putExtra("selected_doctor_Id", doctor_Id);
					intent.putExtra("selected_doctor_Name", doctor_Name);
					intent.putExtra("ServicePack_Id", servicePackId);
					intent.putExtra("ServicePack_Price", servicePackPrice);
					intent.putExtra("ServicePack_Name", servicePackName);
					intent.putExtra("ServicePack_Unit", servicePackUnit);
					intent.putExtra("servicepack_Packagetype", packageType);
					// Only the first device's id is sent, while the names of all devices are
					// joined below.
					intent.putExtra("Device_Id", selectedDevices.get(0)
							.get("device_id").toString());
					deviceNames = new StringBuilder();
					// Joins device names with "+", e.g. names A, B and C become "A+B+C"; a single
					// device gives just its name.
					for (int i = 0; i < selectedDevices.size(); i++) {
						if (i < selectedDevices.size() - 1) {
							deviceNames.append(selectedDevices.get(i)
									.get("device_name").toString() + "+");
						} else {
							deviceNames.append(selectedDevices.get(i)
									.get("device_name").toString());
						}
					}

					intent.putExtra("Device_Name", deviceNames.toString());
					startActivity(intent);
				} else {
					Toast.makeText(
							Consultation_ServicePack_BuyNow_SelectDoctor_Activity.this,
							getResources().getString(R.string.no_reservation),
							Toast.LENGTH_SHORT).show();
				}

			} else {
				if (canBook) {
					intent = new Intent(
							Consultation_ServicePack_BuyNow_SelectDoctor_Activity.this,
							Consultation_ServicePack_BuyNow_Agreement_Activity.class);

					doctor_Id = doctorList.get(selectedPosition).get(
							"doctor_id").toString();
					doctor_Name = doctorList.get(selectedPosition).get(
							"doctor_Name").toString();
					intent.putExtra("selected_doctor_Id", doctor_Id);
					intent.putExtra("selected_doctor_Name", doctor_Name);
					intent.putExtra("ServicePack_Id", servicePackId);
					intent.putExtra("ServicePack_Price", servicePackPrice);
					intent.putExtra("ServicePack_Name", servicePackName);
					intent.putExtra("ServicePack_Unit", servicePackUnit);
					intent.putExtra("servicepack_Packagetype", packageType);
					// Empty strings rather than missing extras, so the next screen receives a
					// value for both keys.
					intent.putExtra("Device_Id", "");
					intent.putExtra("Device_Name", "");
					startActivity(intent);
				} else {
					Toast.makeText(
							Consultation_ServicePack_BuyNow_SelectDoctor_Activity.this,
							getResources().getString(R.string.no_reservation),
							Toast.LENGTH_SHORT).show();
				}

			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_servicepack_selectdoctor_activity);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		buyButton.setEnabled(true);
		selectedPosition = position;

		// Remaining times is parsed from its string form; for example "0" or "-1" sets canBook
		// false and "3" sets it true. A value that is not an integer throws NumberFormatException.
		if (Integer.valueOf(doctorList.get(position).get("doctor_remaintimes")
				.toString()) <= 0) {
			canBook = false;
		} else {
			canBook = true;
		}
		// Asks the adapter to redraw its rows after the selection changes.
		doctorAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Ends the analytics page under pageName; onResume starts it again, so the two calls stay
		// paired.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

}
