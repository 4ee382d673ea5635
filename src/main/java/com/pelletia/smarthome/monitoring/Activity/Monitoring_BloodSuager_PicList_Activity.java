/*
 * Shows three chart views in separate frames and a clickable list of records, and starts
 * background loads when the screen opens. initView creates the three XYData lists, clears
 * AppState.chartData and starts GlucoseRecordLoader with the user id, but only when that id is
 * non-null and non-empty. It starts GlucoseTrendLoader with "00" in every case. initChart rebuilds
 * all three charts, titles each through its R.id.monitor_BaseChar text view, and points the shared
 * AppState.chartData at xydata_be before the second chart and at xydata_af before the third.
 * initList binds the record list, and onItemClick opens a detail screen for the tapped record.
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
import com.pelletia.smarthome.monitoring.View.AChartView_BS;
import com.pelletia.smarthome.monitoring.adapter.InfoAdapter;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.ListViewUtils;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 血糖监测曲线
 *
 */
public class Monitoring_BloodSuager_PicList_Activity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String PAGE_NAME="Monitoring_BloodSuager_PicList_Activity";
	// xml中的父布局
	private FrameLayout container_curve_br;
	private FrameLayout container_curve_be;
	private FrameLayout container_curve_af;
	private TextView tv_title;
	
	// 曲线页面是否是在上传数据后显示的标志
	private boolean showFlag = false;
	//曲线图
	private AChartView_BS mChartView_br;
	private AChartView_BS mChartView_be;
	private AChartView_BS mChartView_af;
	// 记录列表
	ListView records;
	// 记录信息列表
	List<QueryMessageInfoListBO> list;
	Dialog progressDialog;
	// 存放xy数据的列表
	List<XYData> xydata_br;
	List<XYData> xydata_be;
	List<XYData> xydata_af;
	
	TextView message;
	SoapSerializationEnvelope envelop;
	String response;
	
	final void showMessage(String content) {
		Toast.makeText(this, content, Toast.LENGTH_LONG).show();
	}
	
	final void initChart() {
		// Each frame is emptied before its chart is added, so a repeated initChart replaces all
		// three charts instead of adding more.
		container_curve_br.removeAllViews();
		mChartView_br = new AChartView_BS(getApplicationContext());
		// The title text view is looked up inside the newly created chart view, so
		// R.id.monitor_BaseChar must exist in that chart's own layout.
		TextView fastingTitle = (TextView)mChartView_br.findViewById(R.id.monitor_BaseChar);
		fastingTitle.setText("\u7a7a\u8179\u8840\u7cd6\u8bb0\u5f55(\u5355\u4f4d:mmol/L)"); 
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		container_curve_br.addView(mChartView_br, ll);
		
		// clear() empties whichever list chartData refers to at this moment, not a copy of it.
		AppState.chartData.clear();
		// From here chartData is the same list object as xydata_be, not a copy, until it is
		// pointed at xydata_af below.
		AppState.chartData = xydata_be;
		container_curve_be.removeAllViews();
		mChartView_be = new AChartView_BS(getApplicationContext());
		TextView mealBeforeTitle = (TextView)mChartView_be.findViewById(R.id.monitor_BaseChar);
		mealBeforeTitle.setText("\u9910\u524d\u8840\u7cd6\u8bb0\u5f55(\u5355\u4f4d:mmol/L)"); 
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		container_curve_be.addView(mChartView_be, ll1);
		
		AppState.chartData.clear();
		// chartData still refers to xydata_af when initChart returns.
		AppState.chartData = xydata_af;
		container_curve_af.removeAllViews();
		mChartView_af = new AChartView_BS(getApplicationContext());
		TextView mealAfterTitle =(TextView)mChartView_af.findViewById(R.id.monitor_BaseChar);
		mealAfterTitle.setText("\u9910\u540e\u8840\u7cd6\u8bb0\u5f55(\u5355\u4f4d:mmol/L)");  
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		container_curve_af.addView(mChartView_af, ll2);
	}

	final void initList() {
		InfoAdapter adapter = new InfoAdapter(
				list, getApplicationContext());
		records.setAdapter(adapter);
		ListViewUtils.setListViewHeightBasedOnChildren(records);
	}
	
	private void initView() {
		// Creates all three lists first, so they are non-null whenever initChart later points
		// AppState.chartData at them.
		xydata_br = new ArrayList<XYData>();
		xydata_be = new ArrayList<XYData>();
		xydata_af = new ArrayList<XYData>();
		tv_title= (TextView) findViewById(R.id.tv_dialog_title);
		tv_title.setText(getString(R.string.monitoring_curve));
		container_curve_br = (FrameLayout) findViewById(R.id.frame_curve);
		container_curve_be = (FrameLayout) findViewById(R.id.frame_curve_be);
		container_curve_af = (FrameLayout) findViewById(R.id.frame_curve_af);
		
		// Empties the shared chart data before either loader starts.
		AppState.chartData.clear();
		progressDialog = new Myprogress(this).createProgressDialog(
				getString(R.string.loading));
		message = (TextView) findViewById(R.id.message_empty);
		records = (ListView) findViewById(R.id.list_records);
		records.setOnItemClickListener(this);
		// 判断是否从记录页面传递过来的intent
		Intent intent = getIntent();
		// Defaults to false when the starting intent has no "flag" extra.
		showFlag = intent.getBooleanExtra("flag", false);
		// 检测用户id是否存在
		if(AppState.currentUser.getId() != null && !"".equals(AppState.currentUser.getId())){
			progressDialog.show();
			// The record load needs a user id, while the trend load below runs regardless.
			new GlucoseRecordLoader(this).execute(AppState.currentUser.getId());
		}
		new GlucoseTrendLoader(this).execute("00");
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
		// position indexes list directly, which holds only while list is the list the current
		// adapter was built from.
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
