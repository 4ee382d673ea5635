/*
 * Walks the user through device activation in five states that share one input field, one set of
 * labels and three buttons. The Next button dispatches on state to the serial, phone or code
 * submitter. Each submitter checks a minimum length, asks HKActivateAPI to verify, and shows a
 * blocking progress dialog when the call returns 0. The outcome arrives later in
 * onHKActivateResponse, which always closes that dialog and then either alerts or moves the state
 * through setState, which relabels the screen. Entering state 3 starts a 60-second countdown on
 * the main-thread handler that keeps resend disabled, and resend repeats the fetch for whichever
 * state came before 3.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.dalvotro.smartfetal.HKAPIUtils;
import com.dalvotro.smartfetal.activation.HKActivateAPI;
import com.dalvotro.smartfetal.activation.HKActivateListener;
import com.umeng.analytics.MobclickAgent;

public class HKActivationActivity extends Activity implements
		HKActivateListener {
	/**
	 * Input shorter than these limits is rejected locally with an alert before any API call; a
	 * 14-character serial, for example, never reaches verifySerial.
	 */
	private final int minSerialLength = 15;
	
	private final int minPhoneLength = 11;
	private final int minCodeLength = 6;

	// 0: serial input, 1 and 2: phone input, 3: code countdown, 4: activated
	int state = 0;

	/**
	 * Holds the state left by the last setState call, so resendCode knows whether to send the
	 * phone, the serial or both.
	 */
	int previousState = 2;

	/**
	 * Kept across states so that returning to state 0 refills the field with the last accepted
	 * serial.
	 */
	String serialNumber = "";

	String phoneNumber = "";

	private Context context;
	private InputMethodManager inputMethodManager;
	// UI
	TextView titleView;
	EditText inputField;
	private TextView promptView, detailView;
	private Button nextButton;
	private Button cancelButton;
	private Button resendButton;
	private ProgressDialog progressDialog;
	private HKActivateAPI activateApi;

	/**
	 * Dereferences inputMethodManager, so onCreate must set it before initViews calls this.
	 */
	final void focusInput() {
		if (inputField != null) {
			inputField.requestFocus();
			inputMethodManager.showSoftInputFromInputMethod(
					inputField.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * A call with the current state does nothing, so a repeated response code neither relabels the
	 * screen nor restarts the countdown.
	 */
	private void setState(int state) {
		if (this.state != state) {
			previousState = this.state;
			this.state = state;
			if (this.state == 0) {
				this.promptView.setText(R.string.activation_fetch_number);
				this.detailView.setText(R.string.activation_fetch_serial_detail);
				this.nextButton.setText(R.string.activation_next);
				this.cancelButton.setText(R.string.activation_cancel);
				this.resendButton.setVisibility(View.GONE);
				// Populate the serial number automatically
				this.inputField.setText(this.serialNumber);
			} else if (this.state == 1) {
				this.promptView.setText(R.string.activation_fetch_code);
				this.detailView
						.setText(R.string.activation_fetch_code_detail_for_sms);
				this.nextButton
						.setText(R.string.activation_determine_activation);
				this.cancelButton.setText(R.string.activation_cancel);
				this.resendButton.setVisibility(View.GONE);
				this.inputField.setText(this.phoneNumber);
			} else if (this.state == 2) {
				this.promptView.setText(R.string.activation_fetch_code);
				this.detailView
						.setText(R.string.activation_fetch_code_detail_for_serial);
				this.nextButton
						.setText(R.string.activation_determine_activation);
				this.cancelButton.setText(R.string.activation_cancel);
				this.resendButton.setVisibility(View.GONE);
				this.inputField.setText(this.phoneNumber);
			} else if (this.state == 3) {
				this.promptView.setText(R.string.activation_code_countdown);
				this.detailView
						.setText(R.string.activation_code_countdown_detail);
				this.nextButton
						.setText(R.string.activation_determine_activation);
				this.cancelButton.setText(R.string.activation_cancel);
				this.resendButton.setVisibility(View.VISIBLE);
				// Resets the counter to 60 and posts the tick at once; the first tick runs on the
				// next looper pass and shows 59.
				this.countdown = this.countdownTotal;
				this.handler.post(this.countdownRunnable);
				this.resendButton.setText(R.string.activation_code_resend);
				// Clear the input text
				this.inputField.setText("");
			} else if (this.state == 4) {
				// Show success
				showActivationDialog();
			}
		}
	}

	private void addInputWatcher(final EditText field) {
		field.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Next is enabled only while the field is non-empty; the setText calls in setState
				// also fire this, so each state's prefilled value decides the button's initial
				// state.
				nextButton.setEnabled(field.getText().length() > 0);
			}
		});
	}

	private void initViews() {
		this.inputField = (EditText) this.findViewById(R.id.activation_edit);
		addInputWatcher(inputField);

		this.promptView = (TextView) this
				.findViewById(R.id.activation_prompt_textview);
		this.detailView = (TextView) this
				.findViewById(R.id.activation_detail_textview);

		this.nextButton = (Button) this
				.findViewById(R.id.activation_next_button);
		this.nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (state == 0) {
					submitSerial();
				} else if (state == 1 || state == 2) {
					submitPhone();
				} else if (state == 3) {
					submitResultCode();
				}
			}
		});

		this.cancelButton = (Button) this
				.findViewById(R.id.activation_cancel_button);
		this.cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		this.resendButton = (Button) this
				.findViewById(R.id.activation_countdown_button);
		this.resendButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				resendCode();
			}
		});

		// These initial labels mirror setState(0), which cannot be used here because state already
		// starts at 0 and setState ignores calls that do not change it.
		focusInput();
		// Initial state
		this.promptView.setText(R.string.activation_fetch_number);
		this.detailView.setText(R.string.activation_fetch_serial_detail);
		this.nextButton.setText(R.string.activation_next);
		this.cancelButton.setText(R.string.activation_cancel);
		this.resendButton.setVisibility(View.GONE);
		// Populate the serial number automatically
		this.inputField.setText(this.serialNumber);
	}

	private void showAlert(String content) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.activation_alert_dialog_title)
				.setMessage(content)
				.setPositiveButton(R.string.activation_alert_dialog_ok, null)
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				}).create();
		dialog.show();
	}

	final void submitSerial() {
		String serial = this.inputField.getText().toString();
		if (TextUtils.isEmpty(serial) || serial.length() < minSerialLength) {
			showAlert(this
					.getString(R.string.activation_invalid));
			return;
		}
		this.serialNumber = serial;
		verifySerial(serial);
	}

	private void verifySerial(String serial) {
		// A non-zero return means the API refused the serial locally; 0 only means the request was
		// made, and the real result arrives in onHKActivateResponse.
		int rt = activateApi.verifySerialNum(serial);
		if (rt == 0) {
			showProgress(this.getString(R.string.loadding_msg_validating_SF));
		} else {
			showAlert(this.getString(R.string.activation_invalid));
		}
	}

	private void showProgress(String msg) {
		this.progressDialog = new ProgressDialog(this.context);
		// Title and icon are cleared so that only the message shows, when one is given;
		// setCancelable(false) keeps the dialog up until dismissProgress runs.
		this.progressDialog.setTitle((String) null);
		this.progressDialog.setIcon((Drawable) null);
		if (!TextUtils.isEmpty(msg)) {
			this.progressDialog.setMessage(msg);
		}
		this.progressDialog.setCancelable(false);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.show();
	}

	private void dismissProgress() {
		if (this.progressDialog != null) {
			// The reference is nulled so that a second dismiss does nothing.
			this.progressDialog.cancel();
			this.progressDialog = null;
		}
	}

	final void resendCode() {
		// Removes any pending tick so that the old countdown stops before the new request.
		this.handler.removeCallbacks(countdownRunnable);
		this.countdown = this.countdownTotal;
		// State is assigned directly rather than through setState, so the screen keeps its state-3
		// labels. A later code-2 response then calls setState(3), which differs from the restored
		// state and so restarts the countdown.
		this.state = this.previousState;
		// A previous state of 2 sends only the phone, 1 sends the phone and the serial, and 0
		// sends only the serial.
		if (this.previousState == 2) {
			String phone = this.phoneNumber;
			activateApi.fetchResultCode(phone, "");
		} else if (this.previousState == 1) {
			String serial = this.serialNumber;
			String phone = this.phoneNumber;
			activateApi.fetchResultCode(phone, serial);
		} else if (this.previousState == 0) {
			String serial = this.serialNumber;
			activateApi.fetchResultCode("", serial);
		}
		showProgress(this.getString(R.string.loadding_msg_fernding_message));
	}

	final void submitPhone() {
		String phone = this.inputField.getText().toString();
		if (TextUtils.isEmpty(phone) || phone.length() < minPhoneLength) {
			showAlert(this.getString(R.string.activation_invalid));
			return;
		}
		this.phoneNumber = phone;
		// State 2 verifies by phone alone, so the stored serial is sent as empty; state 1 pairs
		// the phone with it.
		String serial = (this.state == 2) ? "" : this.serialNumber;
		int rt = activateApi.verifyPhoneNum(phone, serial);
		if (rt != 0) {
			showAlert(this.getString(R.string.activation_invalid));
		} else {
			showProgress(this.getString(R.string.loadding_msg_fernding_message));
		}
	}

	final void submitResultCode() {
		String code = this.inputField.getText().toString();
		if (TextUtils.isEmpty(code) || code.length() < minCodeLength) {
			showAlert(this.getString(R.string.activation_invalid));
			return;
		}
		int rt = activateApi.verifyResultCode(code);
		if (rt == 0) {
			// The empty message leaves the progress dialog without text while the code is checked.
			showProgress("");
		} else {
			showAlert(this.getString(R.string.activation_code_invalid));
		}
	}

	int countdown;

	Runnable countdownRunnable;

	private final int countdownTotal = 60;

	Handler handler;

	public HKActivationActivity() {
		// The no-argument Handler binds to the constructing thread's looper, which for an activity
		// is the main thread, so each tick runs where views can be updated.
		this.handler = new Handler();
		this.countdown = countdownTotal;
		this.countdownRunnable = new Runnable() {
			@Override
			public void run() {
				// Ticks stop as soon as the state leaves 3; otherwise the counter drops by one
				// each second from 60, and once it reaches 0 nothing more is posted.
				if (state == 3) {
					countdown--;
					updateCountdown();
					if (countdown > 0) {
						handler.postDelayed(this, 1000);
					}
				}
			}
		};
	}

	final void updateCountdown() {
		if (countdown == 0) {
			// At zero the resend button becomes usable again and shows its label instead of a
			// number.
			this.resendButton.setEnabled(true);
			this.resendButton.setText(R.string.activation_code_resend);
			this.handler.removeCallbacks(countdownRunnable);
		} else {
			this.resendButton.setEnabled(false);
			this.resendButton.setText(countdown + "");
		}
	}

	private void showActivationDialog() {
		// The dialog cannot be cancelled, so the only way out is OK, which returns RESULT_OK; the
		// Cancel button on the screen returns RESULT_CANCELED instead.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setMessage(R.string.activation_success_detail)
				.setCancelable(false)
				.setPositiveButton(R.string.activation_alert_dialog_ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								setResult(RESULT_OK);
								finish();
							}
						}).create();
		dialog.show();
	}

	/**
	 * Finishes without setting a result, so the caller receives the default RESULT_CANCELED.
	 */
	public void backtopre(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.monitoring_measuring_device_binding);
		this.context = this;
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("激活设备");
		// Registration with the SDK happens before HKActivateAPI is created.
		HKAPIUtils.registApp(this, "YOUR_HK_APP_KEY",
				"YOUR_HK_APP_SECRET");

		activateApi = new HKActivateAPI();
		// Responses to all three submitters arrive through this listener.
		activateApi.setHKActivateListener(this);

		this.inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews();
	}

	@Override
	public void onHKActivateResponse(int code) {
		// The dialog is dismissed first for every code, because each submitter shows one before
		// its response arrives.
		dismissProgress();
		// Code 1 opens phone-with-serial input, 2 means a code was sent and starts the countdown,
		// and 4 means success; -1, 0 and 3 only alert and leave the state unchanged.
		if (code == -1) { // 没网络
			showAlert(this.getString(R.string.activation_network_error));
		} else if (code == 1) {
			setState(1);
		} else if (code == 2) {
			showAlert(this.getString(R.string.activation_message_success));
			setState(3);
		} else if (code == 4) {
			setState(4);
		} else if (code == 0) { // 激活失败
			showAlert(this.getString(R.string.AlertMessage_Device_activation_failed));
		} else if (code == 3) {
			showAlert(this.getString(R.string.activation_verify_failed));
		}
	}

	@Override
	protected void onPause(){
		super.onPause();
		// Umeng session tracking, paired with the call in onResume.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
       
	}
	
}
