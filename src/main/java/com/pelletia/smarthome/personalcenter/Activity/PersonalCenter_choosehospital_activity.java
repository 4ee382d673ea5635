/*
 * Lets the user pick a hospital from a list loaded in the background. initViews sets the title,
 * finds the list view, creates an empty map list and starts LoadHospitalsTask with this activity
 * and no arguments. showConfirmDialog shows a one-button notice whose button is handled by
 * HospitalDialogListener. Analytics page timing starts in onResume and ends in onPause under the
 * same page name.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.PO.HospitalBo;
import com.pelletia.smarthome.appointment.adapter.HospitalAdapter;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalCenter_choosehospital_activity extends BaseActivity
		implements OnItemClickListener {
	private static String key = "YOUR_KEY_HERE";

	private final String tag = "PersonalCenter_choosehospital_activity";

	private TextView titleView;

	ListView hospitalListView;

	/**
	 * Starts null; this field and those below are package-private, so helper classes given this
	 * activity can read and set them.
	 */
	List<HospitalBo> hospitals = null;

	List<Map<String, Object>> hospitalMaps;

	/**
	 * Begins as an empty HospitalBo, not null.
	 */
	HospitalBo selectedHospital = new HospitalBo();

	String selectedHospitalName;

	HospitalAdapter hospitalAdapter;

	Dialog progressDialog;

	Gson gson;

	/**
	 * Five entries, all the same drawable.
	 */
	int[] icons = new int[] {
			R.drawable.ic_guahao,
			R.drawable.ic_guahao, R.drawable.ic_guahao, R.drawable.ic_guahao,
			R.drawable.ic_guahao };

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.headText);
		titleView.setText(R.string.personalcenter_choose_hospital);
		hospitalListView = (ListView) this.findViewById(R.id.hosipital_list);

		// An empty list exists before the task starts.
		hospitalMaps = new ArrayList<Map<String, Object>>();

		// The load starts only here, once per onCreate, and is not repeated on resume.
		new LoadHospitalsTask(this).execute(new String[0]);
	}

	/**
	 * The orange colours and the 200 value are passed as given, with Flipv as the effect.
	 */
	public void showConfirmDialog(String msg) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				2131361801);
		dialogBuilder
				.withTitle(getString(R.string.notice))
				.withTitleColor(getResources().getColor(R.color.text_color_orange))
				.withDividerColor(getResources().getColor(R.color.text_color_orange))
				.withMessage(msg)
				.withMessageColor(getResources().getColor(R.color.text_color_orange))
				.isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.ok))
				.setButton1Click(new HospitalDialogListener(this, dialogBuilder)).show();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appoint_choosehospital_activity);
		initViews();
	}

		public void backtopre(View view) {
			onBackPressed();
		}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onPageStart and onPageEnd must use the same page name for the time on this page to be
		// paired up.
		MobclickAgent.onPageStart("PersonalCenter_choosehospital_activity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page started in onResume; each pause closes that timing span.
		MobclickAgent.onPageEnd("PersonalCenter_choosehospital_activity");
		MobclickAgent.onPause(this);
	}
}
