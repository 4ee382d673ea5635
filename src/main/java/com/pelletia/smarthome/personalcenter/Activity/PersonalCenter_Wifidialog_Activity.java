/*
 * Password dialog for the chosen network. initViews reads SSID, mAuthMode and Target from the
 * starting intent and wires up the buttons. Connect initialises the native smart connection and
 * starts it with the typed password. It then opens the progress screen with the SSID, mode and
 * target, and closes itself. The password goes only to StartSmartConnection and is never put in
 * the forwarded intent.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

import mediatek.android.IoTManager.IoTManagerNative;

public class PersonalCenter_Wifidialog_Activity extends BaseActivity implements
		OnClickListener {
	private TextView ssidView;

	EditText passwordInput;

	ImageButton showPasswordButton;

	private Button cancelButton;
	private Button connectButton;

	private String ssid;
	private byte mAuthMode;

	private String target;

	private IoTManagerNative mIoTM;

	private void initViews() {
		// One instance per dialog; onClick uses this same object for both the init call and the
		// start call.
		mIoTM = new IoTManagerNative();
		ssidView = (TextView) this.findViewById(R.id.personal_wifi_dialog_ssid);
		passwordInput = (EditText) this.findViewById(R.id.wifi_password);
		showPasswordButton = (ImageButton) this
				.findViewById(R.id.show_password);
		cancelButton = (Button) this.findViewById(R.id.dialog_cancle);
		cancelButton.setOnClickListener(this);

		connectButton = (Button) this.findViewById(R.id.btn_connect_wifi);
		connectButton.setOnClickListener(this);

		Intent intent = getIntent();
		Bundle ssidbundle = intent.getExtras();
		ssid = ssidbundle.getString("SSID");
		ssidView.setText(ssid);

		Bundle modebundle = intent.getExtras();
		// All three getExtras calls read the same extras set; getByte returns 0 when mAuthMode is
		// absent.
		mAuthMode = modebundle.getByte("mAuthMode");

		Bundle macbundle = intent.getExtras();
		target = macbundle.getString("Target");

		// Both listeners receive this activity; the show-password button gets no click listener
		// here.
		showPasswordButton
				.setOnLongClickListener(new PasswordLongClickListener(this));
		showPasswordButton
				.setOnTouchListener(new PasswordTouchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancle:
			finish();
			break;
		case R.id.btn_connect_wifi:
			// Init runs before Start on every tap; the password is sent exactly as typed, so an
			// empty field sends an empty string.
			mIoTM.InitSmartConnection();
			String pwd = passwordInput.getText().toString();
			mIoTM.StartSmartConnection(ssid, pwd, target,
					mAuthMode); // start smartlink

			Intent intent = new Intent();
			Bundle ssidBundle = new Bundle();
			Bundle modeBundle = new Bundle();
			Bundle targetBundle = new Bundle();

			ssidBundle.putString("SSID", ssid);
			modeBundle.putByte("mAuthMode", mAuthMode);
			targetBundle.putString("Target", target);

			intent.putExtras(ssidBundle);
			intent.putExtras(modeBundle);
			intent.putExtras(targetBundle);
			intent.setClass(PersonalCenter_Wifidialog_Activity.this,
					PersonalCenter_WifiDialogContent.class);
			startActivity(intent);

			// Finishing here means Back from the progress screen skips this dialog and returns to
			// the screen below it.
			finish();

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.personalcenter_wifidialog_for_connect);
		Display d = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();

		p.width = (int) (d.getWidth() * 0.9);

		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		// Outside touches do not close the dialog; only Cancel, Back or Connect leave it.
		this.setFinishOnTouchOutside(false);

		initViews();
	}
}
