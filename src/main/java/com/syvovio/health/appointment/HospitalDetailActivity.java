/*
 * Shows one hospital's details, identified by the EXTRA_HOSPITAL_ID int extra. onCreate sends a
 * single HospitalModel detail request behind a loading dialog. onSuccess parses the reply's data
 * object into a Hospital and fills the views. Every error path, including a reply that parses to
 * null, goes through onFailure, which shows a toast and closes the screen. Each method starts with
 * a PatchProxy guard that can redirect the call.
 */
package com.syvovio.health.appointment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HospitalDetailActivity extends BaseActivity {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	private HospitalModel hospitalModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 363, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 363, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_detail);
		// -1 is the default when the extra is absent, and such a launch closes at once without
		// sending a request.
		int hospitalId=getIntent().getIntExtra("EXTRA_HOSPITAL_ID", -1);
		if(hospitalId == -1){
			finish();
		}else {
			hospitalModel=new HospitalModel(this);
			hospitalModel.setHttpListener(this);
			showLoadingDialog();
			hospitalModel.getHospitalDetail(hospitalId);
		}
	}
	
	@Override
	public void onSuccess(RequestType requestType, int httpCode, String response, HttpClientWrapper req){
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(httpCode), response, req}, this, changeQuickRedirect, false, 364, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(httpCode), response, req}, this, changeQuickRedirect, false, 364, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		super.onSuccess(requestType, httpCode, response, req);
		// The request is removed before the check, and onFailure removes it again when reached
		// from here.
		hospitalModel.removeRequest(requestType);
		// A reply that fails this check is handled as a failure.
		if (isRequestSuccess(httpCode,response)){
			// The dialog closes before parsing; if the parse yields no Hospital, onFailure shows
			// the failure toast and finishes.
			dismissLoadingDialog();
			Hospital hospital=JsonUtils.parseDataObjectValue(response, Hospital.class);
			if (hospital==null) {
				onFailure(requestType, httpCode, response, req,null);
			}else {
				// Guard id 366 can take over filling the views with the parsed hospital.
				if (PatchProxy.isSupport(new Object[]{hospital}, this, changeQuickRedirect, false, 366, new Class[]{Hospital.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{hospital}, this, changeQuickRedirect, false, 366, new Class[]{Hospital.class}, Void.TYPE);
					return;
				}
				setTitle(hospital.getName());
				// The content stays hidden until a hospital has been parsed.
				findViewById(R.id.content_view).setVisibility(View.VISIBLE);
				ImageView icon=(ImageView) findViewById(R.id.icon);
				// advert_img_default is shown for the logo as the fallback image.
				ImageLoaderUtils.displayImage(icon, hospital.getLogo(), R.drawable.advert_img_default);
				((TextView) findViewById(R.id.name)).setText(hospital.getName());
				((TextView) findViewById(R.id.appoint_count)).setText(getString(R.string.appoint_count,hospital.getReserNum()));
				((TextView) findViewById(R.id.level)).setText(hospital.getLevel());
				((TextView) findViewById(R.id.address)).setText(hospital.getAddress());
				((TextView) findViewById(R.id.intro)).setText(Html.fromHtml(hospital.getIntro()));
			}
		} else {
			onFailure(requestType, httpCode, response, req, null);
		}
	}
	
	@Override
	public void onFailure(RequestType requestType, int httpCode, String response, HttpClientWrapper req, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(httpCode), response, req, e}, this, changeQuickRedirect, false, 365, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(httpCode), response, req, e}, this, changeQuickRedirect, false, 365, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, httpCode, response, req, e);
		hospitalModel.removeRequest(requestType);
		dismissLoadingDialog();
		showToast(R.string.get_hospital_detail_fail);
		// No retry is offered, so every failure closes the screen.
		finish();
	}
}
