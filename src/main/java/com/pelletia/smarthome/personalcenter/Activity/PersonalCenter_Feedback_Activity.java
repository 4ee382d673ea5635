/*
 * Feedback form. The text is limited to 200 characters and must not be blank. A private AsyncTask
 * sends the user id and the text through the "feedback" SOAP call. The reply message always
 * appears as a toast, and the page closes only when the server returns code 0.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 意见反馈（已登录用户）：不超过 200 字，提交后回到设置页
 */
public class PersonalCenter_Feedback_Activity extends BaseActivity implements View.OnClickListener {

	EditText contentEdit;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppersonal_feedback);
		((TextView) findViewById(R.id.header_title_tex)).setText(R.string.ppersonal_feedback_title);
		contentEdit = (EditText) findViewById(R.id.reason_edit_id);
		// The length filter stops typing past 200 characters, so no length check is needed on
		// submit.
		contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
		findViewById(R.id.submit_button_id).setOnClickListener(this);
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.string_progress_submit));
	}

	public void backtopre(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// Trimming means a message of only spaces counts as empty and is never sent.
		String content = contentEdit.getText().toString().trim();
		if (content.length() == 0) {
			Toast.makeText(this, R.string.ppersonal_feedback_empty, Toast.LENGTH_LONG).show();
			return;
		}
		progressDialog.show();
		// The inner task uses this activity's progressDialog, so the dialog is shown here before
		// execute.
		new FeedbackTask().execute(AppState.currentUser.getId(), content);
	}

	/** 提交意见：用户 id、内容 */
	private class FeedbackTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			try {
				return SoapClient.call("feedback", params);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			JSONObject reply = result == null ? null : JSON.parseObject(result);
			Toast.makeText(PersonalCenter_Feedback_Activity.this,
					reply == null ? getString(R.string.network_unavailable) : reply.getString("message"), Toast.LENGTH_LONG).show();
			// After a failure the page stays open with the text kept, so the user can try again.
			if (reply != null && reply.getIntValue("code") == 0) {
				finish();
			}
		}
	}
}
