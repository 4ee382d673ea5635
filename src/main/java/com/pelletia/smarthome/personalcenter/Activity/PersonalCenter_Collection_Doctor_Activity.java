/*
 * Lists doctors the current user has collected and keeps the list in step with removals made
 * elsewhere. initViews starts LoadDoctorsTask when the network is available and otherwise shows
 * the refresh layout. A tap on that layout retries once the network is back. showRemoveDialog
 * builds a one-button dialog whose listener gets this activity and the builder. onResume checks
 * AppState.doctorRemoved and drops the removed entry from doctorMaps before refreshing
 * doctorAdapter.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.DoctorInfoVo;
import com.pelletia.smarthome.personalcenter.adapter.FavoriteDoctorAdapter;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalCenter_Collection_Doctor_Activity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * The page name
	 */
	private final String pageName = "PersonalCenter_Collection_Doctor_Activity";
	
	private TextView titleView;
	TextView emptyText;
	ListView doctorListView;//医生列表
	
	/**
	 * onResume removes entries from this list, so doctorAdapter is expected to be built over it.
	 */
	List<Map<String,Object> > doctorMaps;
	FavoriteDoctorAdapter doctorAdapter;
	
	Gson gson;
	List<DoctorInfoVo> doctors;
	
	String lastQuery;
	Dialog loadingDialog;
	
	private LinearLayout refreshLayout;

	private void initViews() {
		titleView = (TextView) findViewById(R.id.header_title_tex);
		titleView.setText(getString(R.string.mynews_collection_physical));//标题

		emptyText = (TextView) findViewById(R.id.empty_text);//无收藏医生
		
		doctorMaps = new ArrayList<Map<String,Object>>();
		doctorListView = (ListView) findViewById(R.id.favorite_doctor_list);//列表
		doctorMaps = new ArrayList<Map<String,Object>>();
		
		// Shown only when the first load could not start for lack of network, and also acts as the
		// retry button.
		refreshLayout=(LinearLayout)findViewById(R.id.common_list_empty);//刷新
		refreshLayout.setOnClickListener(this);

		if(NetworkUtil.isNetworkAvailable(this)){
			new LoadDoctorsTask(this).execute(AppState.currentUser.getId());//加载医生
		}else{
			refreshLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The id passed in is shown as the dialog's message. The dialog can be cancelled by tapping
	 * outside it, and the button's listener receives the builder so it can act on the dialog.
	 */
	public void showRemoveDialog(String id){
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, 2131361801);
		dialogBuilder.withTitle(getString(R.string.personalcenter_collection_sure))
				.withTitleColor(getResources().getColor(R.color.orange))
				.withMessage(id)
				.withMessageColor(getResources().getColor(R.color.orange))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(2131296694))
				.setButton1Click(new RemoveDoctorDialogListener(this,dialogBuilder)).show();
	}
	
	/** Back to pre view */
	public void backtopre(View v) {
		onBackPressed();
	}
	
	/**
	 * Retries only while the network is available; if it is still down, the tap does nothing and
	 * the refresh layout stays visible.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.common_list_empty:
			if(NetworkUtil.isNetworkAvailable(this)){
				refreshLayout.setVisibility(View.GONE);
				new LoadDoctorsTask(this).execute(AppState.currentUser.getId());//加载医生
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_list_layout);
		initViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.pageName);
		MobclickAgent.onResume(this);
		// The flag is cleared before the index is checked, so each flag triggers at most one
		// removal. An index of -1 means the flag was set but no row is dropped.
		if (AppState.doctorRemoved) {
			AppState.doctorRemoved = false;
			if (AppState.removedDoctorIndex != -1) {
				doctorMaps.remove(AppState.removedDoctorIndex);
				doctorAdapter.notifyDataSetChanged();
			}
		}
	}
}
