/*
 * Drives device activation over HTTP. Each public method checks its input, stores the serial and
 * phone numbers in fields, and starts a background POST whose reply is mapped to an integer code
 * and posted to the listener on the main thread. The stored numbers persist between calls, so
 * verifyResultCode works only after verifySerialNum or fetchResultCode has set at least one of
 * them. A successful code check writes the serial number, phone number, activation time and
 * activation flag into HKConfig.
 */
package com.dalvotro.smartfetal.activation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dalvotro.smartfetal.net.HKHttpFileUpTool;
import com.dalvotro.smartfetal.utils.HKConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Device activation at the fetal cloud: serial number, then phone number and the code sent to it by SMS. Each
 * request returns 0 when sent (-1 when its input is missing); the result comes to the listener on the main thread.
 */
public class HKActivateAPI {
	private static final String TAG = "HKActivateAPI";
	private static final String URL = "http://www.fetal-cloud.example/activation/";

	/**
	 * Delivers results on the main looper, whichever thread started the request.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Read when the result is delivered, so a listener set after a request starts still receives
	 * it; with none set, the result is dropped.
	 */
	private HKActivateListener listener;
	private String serialNum = "";
	private String phoneNum = "";

	public void setHKActivateListener(HKActivateListener listener) {
		this.listener = listener;
	}

	public int verifySerialNum(String serial) {
		if (TextUtils.isEmpty(serial)) {
			return -1;
		}
		serialNum = serial;
		request("verifySerialNum.php", params(), 1);
		return 0;
	}

	/**
	 * The listener gets 2 on success, because this only asks for a code to be sent.
	 */
	public int verifyPhoneNum(String phone, String serial) {
		if (TextUtils.isEmpty(phone)) {
			return -1;
		}
		return fetchResultCode(phone, serial);
	}

	/** Asks for a (new) code by SMS; an empty phone number sends it to the phone given with the serial number before. */
	public int fetchResultCode(String phone, String serial) {
		if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(serial)) {
			return -1;
		}
		// Nulls become empty strings so the form fields never carry null.
		phoneNum = phone == null ? "" : phone;
		serialNum = serial == null ? "" : serial;
		request("fetchResultCode.php", params(), 2);
		return 0;
	}

	public int verifyResultCode(String code) {
		if (TextUtils.isEmpty(code) || (TextUtils.isEmpty(phoneNum) && TextUtils.isEmpty(serialNum))) {
			return -1;
		}
		Map<String, String> params = params();
		params.put("result_code", code);
		request("verifyResultCode.php", params, 4);
		return 0;
	}

	/**
	 * Builds a fresh map per request, so later changes to the fields don't alter a request already
	 * running. A null product id or secret becomes the text "null" through string concatenation.
	 */
	private Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", HKConfig.getProductId() + "");
		params.put("product_secret", HKConfig.getProductSecret() + "");
		params.put("serial_num", serialNum);
		params.put("phone_num", phoneNum);
		return params;
	}

	/* error_code 0 gives success, 1 on the code check a wrong code (3), anything else a failure (0) */
	private void request(final String path, final Map<String, String> params, final int success) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result;
				try {
					JSONObject reply = new JSONObject(HKHttpFileUpTool.post(URL + path, params, null));
					int errorCode = reply.getInt("error_code");
					if (errorCode == 0) {
						result = success;
						// Only the code check stores activation; a reply without serial_num or
						// phone_num falls back to the numbers that were sent.
						if (success == 4) {
							HKConfig.setSerialNum(reply.optString("serial_num", serialNum));
							HKConfig.setPhoneNum(reply.optString("phone_num", phoneNum));
							HKConfig.setActivationTime(reply.optString("activation_time"));
							HKConfig.setActivation(true);
						}
					} else {
						result = (success == 4 && errorCode == 1) ? 3 : 0;
					}
				} catch (IOException e) {
					Log.e(TAG, Log.getStackTraceString(e));
					result = -1;
				} catch (Exception e) {
					Log.e(TAG, Log.getStackTraceString(e));
					result = 0;
				}
				final int code = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onHKActivateResponse(code);
						}
					}
				});
			}
		}).start();
	}
}
