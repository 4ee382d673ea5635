/*
 * Collects the buyer's contact phone for a service-pack order and submits the order. initViews
 * binds the views, and loadIntentData fills the fields from the launching intent's extras and the
 * phone from AppState.currentUser, showing the formatted number in a disabled field. Tapping the
 * phone row opens Consultation_Modify_Phone for a result, and onActivityResult replaces the stored
 * phone with the returned "modify_phone" extra. Submitting checks the raw phone, builds a
 * single-quoted, JSON-like string from the user id, pack, doctor, device, phone, price and package
 * type, and then starts SaveOrderTask followed by OrderStatusTask.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.db.LandDivideDB;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

/*
 *服务包购买页面 -- 用户信息填写
 */
public class Consultation_ServicePack_BuyNow_Order_Edit_Activity extends BaseActivity implements OnClickListener {
	
	private final String tag = "Consultation_ServicePack_BuyNow_Order_Edit_Activity" ; 
	Dialog dialog;
	private LandDivideDB landDivideDb;
	private RelativeLayout phoneLayout,extraLayout;
	private Button submitButton;
	String  doctorId, servicePackId, deviceId, deviceName, price, servicePackName, doctorName, unit;
	/**
	 * Taken from the "servicepack_Packagetype" extra and sent unchanged as servicePackage.
	 */
	private String packageType;
	private TextView nameText, doctorText, priceText, unitText;
	private EditText phoneEdit;
	/**
	 * Holds the raw number as stored or returned, not the formatted text in phoneEdit; this is the
	 * value that is validated and submitted.
	 */
	private String phone = "";
	Gson gson;
	private TextView labelText1, labelText2, labelText3, labelText4;
	/**
	 * Rebuilt from scratch on every submit, so text from an earlier attempt is never reused.
	 */
	private StringBuilder jsonBuilder;
	String deviceType;
	
	
	private void initViews() {
		String titleText = getResources().getString(2131296561);
		
		((TextView) findViewById(R.id.titletext)).setText(titleText);
		
		this.nameText = (TextView) findViewById(R.id.servicepackname);
		this.doctorText = (TextView) findViewById(R.id.doctorname);
		this.priceText = (TextView) findViewById(R.id.price);
		this.unitText = (TextView) findViewById(R.id.unit);
		this.phoneEdit = (EditText) findViewById(R.id.phone);
		this.phoneLayout = (RelativeLayout) findViewById(R.id.phonelayout);
		this.extraLayout = (RelativeLayout) findViewById(R.id.extralayout);
		this.submitButton = (Button) findViewById(R.id.submit);
		
		labelText1 = (TextView) findViewById(R.id.label1);
		labelText2 = (TextView) findViewById(R.id.label2);
		labelText3 = (TextView) findViewById(R.id.label3);
		labelText4 = (TextView) findViewById(R.id.label4);
		
		// The field only displays the number; the phone can change only through the phone row's
		// activity.
		this.phoneEdit.setEnabled(false);
		this.submitButton.setOnClickListener(this);
		this.phoneLayout.setOnClickListener(this);
		this.extraLayout.setOnClickListener(this);
		
		// 获取服务包名称和医生名称
		this.loadIntentData();
		this.landDivideDb = LandDivideDB.getInstance(getBaseContext());
	}
	
	private void loadIntentData() {
		// 获取服务包名称和医生名称
		this.doctorId = this.getIntent().getStringExtra("selected_doctor_Id");
		this.servicePackId = this.getIntent().getStringExtra("ServicePack_Id");
		this.deviceId = this.getIntent().getStringExtra("Device_Id");
		this.deviceName = this.getIntent().getStringExtra("Device_Name");
		this.price = this.getIntent().getStringExtra("ServicePack_Price");
		this.servicePackName = this.getIntent().getStringExtra("ServicePack_Name");
		this.doctorName = this.getIntent().getStringExtra("selected_doctor_Name");
		this.unit = this.getIntent().getStringExtra("ServicePack_Unit");
		this.packageType = this.getIntent().getStringExtra("servicepack_Packagetype");
		// AppState.currentUser must be set before this screen opens; it is read here and again on
		// submit.
		phone = AppState.currentUser.getMobilePhone();
		
		// A null Device_Name takes the else branch, the same as any non-empty name.
		if ("".equals(deviceName)) {
			this.nameText.setText(servicePackName);
		} else {
			this.nameText.setText(servicePackName + " + " + deviceName);
		}
		
		this.doctorText.setText(doctorName);
		this.priceText.setText(price);
		this.unitText.setText(unit);
		this.phoneEdit.setText(InputValidator.formatPhoneNumber(phone));
		
	}
	
	public void showMessageDialog(String message) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.app_name))
				.withTitleColor(getResources().getColor(R.color.app_color))
				.withDividerColor(getResources().getColor(R.color.app_color))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.app_color))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.positive))
				.setButton1Click(new EditDialogListener(this, dialogBuilder, message));
		
		dialogBuilder.show();
	}
	

	/**
	 * 返回上一页.
	 * 
	 * @param view
	 *            视图
	 */
	public void backtopre(View view) {
		onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode only. The phone row is the only place here that starts an
		// activity for a result (request code 0), so any RESULT_OK is treated as a phone change,
		// and data must carry "modify_phone".
		switch (resultCode) {

		
		case Activity.RESULT_OK:
			phone = data.getStringExtra("modify_phone");
			this.phoneEdit.setText(InputValidator.formatPhoneNumber(phone));
			
			break;
		
		default:
			break;
		}
	}

	@Override
    public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.phonelayout:
			intent.setClass(this,Consultation_Modify_Phone.class);
			startActivityForResult(intent, 0);
			break;
		
		case R.id.submit:
			
			String acceptPhone = this.phone;
			// Validates the stored raw number; on null or invalid input a toast appears and
			// neither task starts.
			if (acceptPhone == null || !InputValidator.isValidPhoneNumber(acceptPhone)) {
				Toast.makeText(this, getResources().getString(2131296584), Toast.LENGTH_SHORT).show();
				return;
			}
			
			jsonBuilder = new StringBuilder();
			// Keys are unquoted and values are single-quoted, as in
			// {shpuserId:'7',servicePackageId:'3',...}; values are appended without escaping.
			jsonBuilder.append("{");
			jsonBuilder.append("shpuserId:'").append(AppState.currentUser.getId()).append("',");
			jsonBuilder.append("servicePackageId:'").append(this.servicePackId).append("',");
			jsonBuilder.append("doctorId:'").append(this.doctorId).append("',");
			jsonBuilder.append("deviceId:'").append(this.deviceId).append("',");
			jsonBuilder.append("recieverPhone:'").append(acceptPhone).append("',");
			// A price of "199元" is sent as '199'; a missing ServicePack_Price extra makes this
			// replace throw.
			jsonBuilder.append("orderTotalPrice:'").append(this.price.replace("元", "")).append("',");
			jsonBuilder.append("servicePackage:'").append(packageType).append("',");
			jsonBuilder.append("}");
			
			// Both tasks start back to back on the UI thread, and this code does not wait for the
			// save to finish before the status query starts.
			SaveOrderTask saveOrderTask = new SaveOrderTask(this);
			saveOrderTask.execute(jsonBuilder.toString());
			
			OrderStatusTask orderStatusTask = new OrderStatusTask(this);
			// Passes the pack id, the literal "01" and the current user's id.
			orderStatusTask.execute(servicePackId,"01",AppState.currentUser.getId());
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.consultation_servicepack_buynow_orderedit);

		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}

}
