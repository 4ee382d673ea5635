/*
 * Lists the consultants in one service pack and opens a consultant's detail screen when a row is
 * tapped. initViews reads the pack and order ids from the intent and then either loads the list
 * or, with no network, shows the retry layout, which reloads once the network is back. onItemClick
 * reads doctorList by row position, so that list must hold one map per row in display order. The
 * detail screen opens in non-private mode with status "1", so its order and chat actions stay
 * disabled.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

/**
 * 多名顾问列表界面
 */
public class Consultation_Vip_MoreDoctor_Activity extends BaseActivity implements
		OnClickListener, OnItemClickListener {

	/** 顾问信息列表 */
	ArrayList<Map<String, Object>> doctorList;

	/** 更多顾问列表 */
	ListView doctorListView;

	/** 服务包ID */
	private String servicePackId;

	/** 请求数字 */
	String orderStatus;

	/** 重新连接布局 */
	private LinearLayout retryLayout;

	/** 对话框显示 */
	Dialog dialog;

	/** 数据带入组件 */
	private String orderId;

	/**
	 * * 初始化
	 */
	private void initViews() {

		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.title_consultation_switch));
		doctorListView = (ListView) findViewById(R.id.consultation_more_doctor_list);
		servicePackId = getIntent().getStringExtra("ServicePack_ID");
		orderId = getIntent().getStringExtra("order_id");
		doctorListView.setOnItemClickListener(this);
		retryLayout = (LinearLayout) findViewById(R.id.layout_retry);
		retryLayout.setOnClickListener(this);

		// With no network, nothing is requested until the user taps the retry layout.
		if (!NetworkUtil.isNetworkAvailable(Consultation_Vip_MoreDoctor_Activity.this)) {
			retryLayout.setVisibility(View.VISIBLE);
		} else {
			loadDoctors();
		}

	}

	/**
	 * 从服务包中查询出服务
	 */
	private void loadDoctors() {
		// Both ids can be null if the caller left out the extras.
		new DoctorListTask(this).execute(servicePackId, orderId);
	}

	/**
	 * 
	 * 提示错误信息
	 * 
	 * @param messages
	 */
	public void showMessageDialog(String messages) {
		final NiftyDialogBuilder errorDialog = new NiftyDialogBuilder(
				Consultation_Vip_MoreDoctor_Activity.this,
				R.style.profile_pic_dialog);
		errorDialog
				.withTitle(getString(R.string.mess_dialog_promt_title))
				.withTitleColor(getResources().getColor(R.color.black))
				.withDividerColor(getResources().getColor(R.color.black))
				.withMessage(messages)
				.withMessageColor(getResources().getColor(R.color.black))
				.isCancelableOnTouchOutside(true).withDuration(200);
		errorDialog
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources().getString(
						R.string.dialog_positive_button))
				.setButton1Click(new MoreDoctorErrorListener(this, errorDialog)).show();
	}

	/**
	 * 点击返回上一级
	 * 
	 * @param v
	 */
	public void backtopre(View v) {
		onBackPressed();
	}

	/** 页面标题 */
	private final String pageName = "Consultation_Vip_MoreDoctor_Activity";

	/**
	 * 处理点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_retry:
			// A tap without network does nothing, and the retry layout stays visible.
			if (NetworkUtil.isNetworkAvailable(Consultation_Vip_MoreDoctor_Activity.this)) {
				retryLayout.setVisibility(View.GONE);
				loadDoctors();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_vip_moredoctor);
		// 初始化控件
		initViews();
	}

	/**
	 * 切换到专业顾问界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,
				Consultation_Vip_Doctor_Activity.class);
		// Each row map must hold a non-null "doctor_id"; the position indexes doctorList directly.
		intent.putExtra("Doctor_Id", doctorList.get(position).get("doctor_id")
				.toString());
		intent.putExtra("doctor_packageId", servicePackId);
		intent.putExtra("order_id", orderId);
		// "staus" "1" and "private" false tell the detail screen this is a switch from the list,
		// so it greys out order and chat.
		intent.putExtra("staus", "1");
		intent.putExtra("private", false);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
