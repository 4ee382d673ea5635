/*
 * Shows the basic part of a user's health record and opens an editor screen for each section of
 * it. Every time the screen resumes, base info is requested for the cached user id of a logged-in
 * user, while a logged-out user is sent to login instead. The response fills the gender and age
 * labels and is kept in baseInfo, which each section row reads when tapped; until it has loaded,
 * taps only show a failure toast. Age is first filled from the cached ID card number and later
 * replaced by the server's value.
 */
package com.syvovio.health.record;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.BaseInfo;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

/**
 * 健康档案基本信息
 */
public class HealthBasicInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created in onCreate, which runs before every onResume, so the request made in onResume
	 * always has it.
	 */
	private RecordModel recordRequest;
	private TextView genderView;
	private TextView ageView;
	/**
	 * Null until a successful response parses; it is replaced on each later success, even by null,
	 * and kept unchanged when a request fails.
	 */
	private BaseInfo baseInfo;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_baci_info);
		initView();
		recordRequest = new RecordModel(this, this);
	}
	
	/**
	 * 重新登录后，必须刷新数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (Cache.getInstance().isUserLogin()) {
			showLoadingDialog(R.string.loading_base_info);
			recordRequest.getBaseInfo(Cache.getInstance().getUserId());
		} else {
			openLoginActivity(true);
		}
	}
	
	private void initView() {
		setTitle(getString(R.string.basic_info));
		// Each section row reuses one item layout with a basic_info_desc label, so the label is
		// looked up inside that row; the marriage row gets no label text here.
		View basicInfo = findViewById(R.id.phsical_info);
		TextView desc = (TextView) basicInfo.findViewById(R.id.basic_info_desc);
		basicInfo.setOnClickListener(this);
		desc.setText(R.string.phsical_info);
		
		View sicknessHistory = findViewById(R.id.sickness_history);
		sicknessHistory.setOnClickListener(this);
		desc = (TextView) sicknessHistory.findViewById(R.id.basic_info_desc);
		desc.setText(R.string.sickness_his);
		
		View marriageAndIlness = findViewById(R.id.marriage_and_sickness);
		marriageAndIlness.setOnClickListener(this);
		
		View surgery = findViewById(R.id.surgery);
		surgery.setOnClickListener(this);
		desc = (TextView) surgery.findViewById(R.id.basic_info_desc);
		desc.setText(R.string.surgery);
		
		View familyIlness = findViewById(R.id.family_sickness);
		familyIlness.setOnClickListener(this);
		desc = (TextView) familyIlness.findViewById(R.id.basic_info_desc);
		desc.setText(R.string.family_ilness);
		
		View medicineAllery = findViewById(R.id.medcine_allery);
		medicineAllery.setOnClickListener(this);
		desc = (TextView) medicineAllery.findViewById(R.id.basic_info_desc);
		desc.setText(R.string.medicine_allery);
		
		View foodAllery = findViewById(R.id.food_allery);
		foodAllery.setOnClickListener(this);
		desc = (TextView) foodAllery.findViewById(R.id.basic_info_desc);
		desc.setText(R.string.food_allery);
		
		View personalHabbit = findViewById(R.id.personal_habbit);
		personalHabbit.setOnClickListener(this);
		desc = (TextView) personalHabbit.findViewById(R.id.basic_info_desc);
		desc.setText(R.string.peraonal_habbit);
		
		genderView = (TextView) findViewById(R.id.health_info_gender);
		ageView = (TextView) findViewById(R.id.health_info_age);
		String idCard = Cache.getInstance().getUser().getIdentity();
		// Provisional age derived from the cached ID card; onSuccess overwrites it with the age
		// the server returns.
		ageView.setText(CommonUtils.getAgeFromIdCard(idCard));
	}

	@Override
	public void onClick(View v) {
		// Most section rows open RecordBaseActivity with the section's text in record_info and
		// string resource ids in record_title and record_hint. The physical info row instead opens
		// PhysicalInfoActivity with the body info, and the marriage row passes no hint. Each case
		// checks baseInfo first because it stays null until the base info response has parsed.
		switch (v.getId()) {
			case R.id.medcine_allery:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getDrugAllergy());
					intent.putExtra("record_title", R.string.medicine_allery);
					intent.putExtra("record_hint", R.string.medicine_allergy_invest);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
			case R.id.food_allery:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getFoodAllergy());
					intent.putExtra("record_title", R.string.food_allery);
					intent.putExtra("record_hint", R.string.food_allergy_invest);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
			case R.id.family_sickness:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getFamilyDisease());
					// Titled with your_family_sick rather than the row's own family_ilness label.
					intent.putExtra("record_title", R.string.your_family_sick);
					intent.putExtra("record_hint", R.string.family_sick_invest);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				
				break;
			case R.id.phsical_info:
				if (baseInfo != null) {
					Intent intent = new Intent(this, PhysicalInfoActivity.class);
					intent.putExtra("physical_info", baseInfo.getBodyInfo());
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
			case R.id.sickness_history:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getPersonDisease());
					intent.putExtra("record_title", R.string.sickness_his);
					intent.putExtra("record_hint", R.string.sickness_his_hint);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
			case R.id.marriage_and_sickness:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getMarriageAndFertility());
					intent.putExtra("record_title", R.string.marriage_and_ilness);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
			case R.id.surgery:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getOperation());
					intent.putExtra("record_title", R.string.surgury_title);
					intent.putExtra("record_hint", R.string.surgury_invest);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
			case R.id.personal_habbit:
				if (baseInfo != null) {
					Intent intent = new Intent(this, RecordBaseActivity.class);
					intent.putExtra("record_info", baseInfo.getHabits());
					intent.putExtra("record_title", R.string.peraonal_habbit);
					intent.putExtra("record_hint", R.string.personal_habbit_invest);
					startActivity(intent);
				} else {
					showToast(R.string.loading_base_info_failed);
				}
				break;
		}
	}
	
	@Override
	public void onSuccess(RequestType type, int statusCode,
			String responseContent, HttpClientWrapper httpClientWrapper) {
		super.onSuccess(type, statusCode, responseContent, httpClientWrapper);
		recordRequest.removeRequest(type);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, responseContent)) {
			// Only one request type is sent here, so the response is parsed without checking type;
			// a data field that fails to parse leaves baseInfo null and the labels unchanged.
			baseInfo = JsonUtils.fromJson(responseContent, "data", BaseInfo.class);
			if (baseInfo != null) {
				genderView.setText(baseInfo.getUserGender());
				ageView.setText(baseInfo.getUserAge());
			}
		} else {
			// The screen stays open after a rejected request and keeps any baseInfo loaded on an
			// earlier resume.
			showToast(getRequestFailedMessage(responseContent));
		}
	}
	
	@Override
	public void onFailure(RequestType type, int statusCode,
			String responseContent, HttpClientWrapper httpClientWrapper,
			Throwable e) {
		super.onFailure(type, statusCode, responseContent, httpClientWrapper, e);
		recordRequest.removeRequest(type);
		dismissLoadingDialog();
		// As with a rejected response, only a toast is shown, and nothing retries until the next
		// resume.
		showToast(R.string.loading_base_info_failed);
	}

}
