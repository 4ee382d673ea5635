/*
 * Shows one chart view and a clickable list of records on a single screen, and starts background
 * loads when it opens. onCreate inflates the layout and calls initView, which wires the views,
 * clears the shared AppState.chartData and starts two loaders. FetalRecordLoader starts with the
 * current user's id and "02" only when that id is non-null and non-empty, while FetalTypeLoader
 * starts with "02" in every case. initChart and initList rebuild the chart and the list from the
 * activity's fields, and onItemClick opens a detail screen for the tapped entry. Pause and resume
 * report page end and start to MobclickAgent under PAGE_NAME.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.Activity.Information_Detail_Message_Activity;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.AChartView_Fetal;
import com.pelletia.smarthome.monitoring.adapter.InfoAdapter;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.ListViewUtils;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 胎儿监测曲线
 *
 */
public class Monitoring_BloodFetal_PicList_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Key reported to MobclickAgent in both onPause and onResume, so the page end and page start
	 * calls pair on the same name.
	 */
	private static final String PAGE_NAME="Monitoring_BloodFetal_PicList_Activity";
	private FrameLayout container_curve;
	private TextView tv_title;
	// 曲线页面是否是在上传数据后显示的标志
	private boolean showFlag = false;
	// 曲线图
	private AChartView_Fetal mChartView;
	
	// 记录列表
	ListView records;
	// 记录信息列表
	List<QueryMessageInfoListBO> list;
	Dialog progressDialog;
	// 存放xy数据的列表
	List<XYData> xydata;
	
	TextView message;
	SoapSerializationEnvelope envelop;
	String response;
	
	final void showMessage(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}
	
	final void initChart() {
		// Removes any earlier chart before adding the new one, so calling initChart again replaces
		// the chart instead of stacking a second view in the frame.
		container_curve.removeAllViews();
		mChartView = new AChartView_Fetal(getApplicationContext());
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		container_curve.addView(mChartView, ll);
	}

	final void initList() {
		// Builds a fresh adapter from the current list field on each call, so list must already be
		// assigned. The height helper runs after setAdapter so that it works on the new adapter.
		InfoAdapter adapter = new InfoAdapter(
				list, getApplicationContext());
		records.setAdapter(adapter);
		ListViewUtils.setListViewHeightBasedOnChildren(records);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_dialog_title);
		tv_title.setText(getString(R.string.monitoring_curve));
		container_curve = (FrameLayout) findViewById(R.id.frame_curve);
		initChart();
		progressDialog = new Myprogress(this).createProgressDialog(
				getString(R.string.loading));
		message = (TextView) findViewById(R.id.message_empty);
		records = (ListView) findViewById(R.id.list_records);
		records.setOnItemClickListener(this);
		// 判断是否从记录页面传递过来的intent
		Intent intent = getIntent();
		// Defaults to false when the starting intent carries no "flag" extra.
		showFlag = intent.getBooleanExtra("flag", false);
		// Empties the shared chart data before any loader is started, so points left by another
		// screen are dropped first.
		AppState.chartData.clear();
		// 检测用户id是否存在
		if(AppState.currentUser.getId() != null && !"".equals(AppState.currentUser.getId())){
			progressDialog.show();
			new FetalRecordLoader(this).execute(AppState.currentUser.getId(),"02");
		}else{
			// With no user id, no record load starts and only the chart is rebuilt, while the type
			// load below still runs.
			initChart();
		}
		new FetalTypeLoader(this).execute("02");
	}
	
	public void backtopre(View V){    //返回上一个页面
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitoring_piclist_activity);
		initView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// 用户点击记录查看详情
		Intent toDetail = new Intent(getApplicationContext(),Information_Detail_Message_Activity.class);
		// position indexes list directly, which holds only while list is the same list the adapter
		// was built from in initList.
		toDetail.putExtra("QueryMessageInfoListBO", list.get(position));
		startActivity(toDetail);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);// 统计时长
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);// 统计时长
	}
}
