/*
 * Shows the detail of one purchased service order, identified by the intent's "pack_orderId", and
 * loads it with UsedDetailLoadTask. With no network the scroll content is hidden and the retry
 * layout shown, and the retry tap swaps them back and reloads. Taps on the pack and doctor layouts
 * read usedPackage, so they do nothing until that map has been filled. The pack tap opens the pack
 * detail screen without its buy button. The doctor tap opens the consultant screen in private
 * mode, with this order id and status "1".
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 已购服务详细页面
 */
public class Consultation_Vip_UsedDetail_Activity extends BaseActivity
		implements OnClickListener {

	/** 页面滚动控件 */
	private ScrollView contentScroll;

	/** 未连接时需要连接的布局 */
	private LinearLayout retryLayout;

	/** 服务名称文本 */
	TextView packageNameView;

	/** 服务包布局 */
	private LinearLayout packageLayout;

	/** 服务包名称文本 */
	TextView servicePackageView;

	/** 订单状态文本 */
	TextView statusView;

	/** 订单总价文本 */
	TextView priceView;

	/** 订单日期文本 */
	TextView dateView;

	/** 订单使用次数 */
	ListView detailList;

	/** 服务订单医生布局 */
	private LinearLayout doctorLayout;

	/** 服务订单医生姓名 */
	TextView doctorNameView;
	/**
	 * Not assigned or shown anywhere in this class.
	 */
	Dialog dialog;

	/** 填写的订单 */
	Map<String, Object> usedPackage;

	/** 固定标题显示内容 */
	String pageTitle;

	/** 关联的订单ID */
	private String orderId;

	/**
	 * 初始化界面
	 */
	private void initViews() {

		((TextView) findViewById(R.id.tv_title)).setText(getResources()
				.getString(R.string.title_consultation_used_details));
		detailList = (ListView) findViewById(R.id.consultation_usedservice_detail_listview);
		packageLayout = (LinearLayout) findViewById(R.id.consultation_usedservice_detail_servicenamelayout);
		packageNameView = (TextView) findViewById(R.id.consultation_usedservice_detail_servicename);
		servicePackageView = (TextView) findViewById(R.id.consultation_usedservice_detail_ordername);
		statusView = (TextView) findViewById(R.id.consultation_usedservice_status);
		priceView = (TextView) findViewById(R.id.consultation_usedservice_totalprice);
		dateView = (TextView) findViewById(R.id.consultation_usedservice_date);
		doctorLayout = (LinearLayout) findViewById(R.id.consultation_usedservice_detail_doctorlayout);
		doctorNameView = (TextView) findViewById(R.id.consultation_usedservice_detail_servicedoctorname);
		contentScroll = (ScrollView) findViewById(R.id.layout_content);
		orderId = getIntent().getStringExtra("pack_orderId");
		packageLayout.setOnClickListener(this);
		doctorLayout.setOnClickListener(this);
		retryLayout = (LinearLayout) findViewById(R.id.layout_retry);
		retryLayout.setOnClickListener(this);

		if (!NetworkUtil.isNetworkAvailable(Consultation_Vip_UsedDetail_Activity.this)) {
			contentScroll.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
		} else {
			loadUsedDetail();
		}
		// Disabling the list stops its rows from reacting to taps; it only displays usage.
		detailList.setEnabled(false);
	}

	/**
	 * 加载已购服务包信息
	 */
	private void loadUsedDetail() {
		// The second argument is passed as the fixed string "1".
		new UsedDetailLoadTask(this).execute(orderId, "1");
	}

	/**
	 * 显示封装好的 dialog 框 提示错误信息
	 * 
	 * @param messages
	 */
	public void showMessageDialog(String messages) {
		final NiftyDialogBuilder errorDialog = new NiftyDialogBuilder(
				Consultation_Vip_UsedDetail_Activity.this,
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
				.setButton1Click(new UsedDetailErrorDialogListener(this, errorDialog))
				.show();
	}

	/**
	 * 点击返回上一级
	 * 
	 * @param view
	 */
	public void backtopre(View view) {
		onBackPressed();
	}

	/**
	 * 处理点击事件 onclick
	 */
	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {

		case R.id.consultation_usedservice_detail_servicenamelayout:
			// 点击事件启动服务包详情
			if (usedPackage != null) {
				// Needs a non-empty "pack_used_servicePackageId". Calling toString means a missing
				// key fails before the empty check.
				if (!"".equals(usedPackage.get("pack_used_servicePackageId")
						.toString())
						&& (usedPackage.get("pack_used_servicePackageId")
								.toString() != null)) {
					intent = new Intent(
							Consultation_Vip_UsedDetail_Activity.this,
							Consultation_ServiceParkDetail_Activity.class);
					intent.putExtra("ServicePack_ID",
							usedPackage.get("pack_used_servicePackageId")
									.toString());
					intent.putExtra("ServicePack_NAME",
							usedPackage.get("pack_used_servicePackageName")
									.toString());
					// false hides the buy button, since this pack was already bought.
					intent.putExtra("isShowBuyNowButton", false);
					startActivity(intent);
				} else {
					Toast.makeText(Consultation_Vip_UsedDetail_Activity.this,
							"服务包无法查询", Toast.LENGTH_LONG).show();
				}
			}
			break;

		case R.id.consultation_usedservice_detail_doctorlayout:
			// 点击事件启动医生详情
			if (usedPackage != null) {
				// Gated on the same pack id as the pack branch; the doctor id is only read once
				// the intent is built.
				if (!"".equals(usedPackage.get("pack_used_servicePackageId")
						.toString())
						&& (usedPackage.get("pack_used_servicePackageId")
								.toString() != null)) {
					intent = new Intent(
							Consultation_Vip_UsedDetail_Activity.this,
							Consultation_Vip_Doctor_Activity.class);
					intent.putExtra("Doctor_Id",
							usedPackage.get("pack_used_doctorId").toString());
					intent.putExtra("doctor_packageId",
							usedPackage.get("pack_used_servicePackageId")
									.toString());
					intent.putExtra("order_id", orderId);
					intent.putExtra("staus", "1");
					// private true makes the consultant screen enable its order and chat layouts,
					// and the order id lets those actions refer to this order.
					intent.putExtra("private", true);
					startActivity(intent);
				} else {
					Toast.makeText(Consultation_Vip_UsedDetail_Activity.this,
							"医生详情无法查询", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.layout_retry:
			if (NetworkUtil
					.isNetworkAvailable(Consultation_Vip_UsedDetail_Activity.this)) {
				retryLayout.setVisibility(View.GONE);
				contentScroll.setVisibility(View.VISIBLE);
				loadUsedDetail();
			}
			break;

		default:
			break;
		}
	}

	/** 页面标题 */
	private final String pageName = "Consultation_Vip_UsedDetail_Activity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_vip_usedservice_detail);
		initViews();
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
