/*
 * Lists the current user's appointment slips and reloads them each time the screen resumes with a
 * network connection. initViews only finds views, attaches SlipListScrollListener and shows the
 * network tip when offline, so the first load comes from onResume, which runs after onCreate.
 * Tapping the tip rechecks the network and, if it is available, hides the tip and loads. Loading
 * goes through LoadSlipListTask with AppState.currentUser's id. The dialogs hand their buttons to
 * listener classes, passing the row view or the appointment id where a listener needs it.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

@SuppressLint("UseSparseArrays")
public class Appointment_Managementslip_Activity extends BaseActivity implements
		OnClickListener, OnItemClickListener
{

	private TextView titleView;

	ListView listView;
	TextView emptyView;
	List appointments;
	SoapSerializationEnvelope soapEnvelope;
	String statusText, selectedText;
	SlipAdapter slipAdapter;
	LayoutInflater inflater;
	/**
	 * Initialised with the field rather than in initViews, so it exists before any view is set up.
	 */
	List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	boolean loading = false;
	int pageIndex = 0;
	int pageCount = 0;
	int scrollPosition = 0;
	Dialog dialog;
	private final String tag = "Appointment_Managementslip_Activity";
	private LinearLayout networkTipLayout;

	// 初始化控件
	private void initViews()
	{
		// Created here, before onResume first runs, so the clear there always finds a list.
		appointments = new ArrayList();
		inflater = LayoutInflater.from(this);
		titleView = (TextView) findViewById(R.id.view_title);
		titleView.setText(getResources().getString(R.string.appointment_slip));
		listView = (ListView) findViewById(R.id.appointment_list);
		listView.setOnScrollListener(new SlipListScrollListener(this));
		emptyView = (TextView) findViewById(R.id.view_empty);

		networkTipLayout = (LinearLayout) findViewById(R.id.network_tip_layout);
		networkTipLayout.setOnClickListener(this);

		// networkTipLayout is private and only onClick sets it to GONE, so once shown here it
		// stays visible until a tap finds the network available.
		if (!NetworkUtil.isNetworkAvailable(Appointment_Managementslip_Activity.this))
		{
			networkTipLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 加载预约数据
	 */
	private void loadSlips()
	{
		// 调用异步任务类
		new LoadSlipListTask(Appointment_Managementslip_Activity.this).execute(AppState.currentUser
				.getId());
	}

	// Toast
	@SuppressLint("ShowToast")
	final void showToast(String message)
	{
		Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Unlike the other dialogs, this one tints the divider, uses textBlue3 throughout and can be
	 * closed by an outside touch.
	 */
	public void showErrorDialog(String message)
	{

		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_tran);
		customDialog.withTitle(getString(R.string.failed))
				.withTitleColor(getResources().getColor(R.color.textBlue3))
				.withDividerColor(getResources().getColor(R.color.textBlue3))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue3))

				.isCancelableOnTouchOutside(true).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.ok))
				.setButton1Click(new ShowSlipErrorOkListener(this, customDialog))
				.show();
	}

	/**************** 取消预约确认提示 ************************************************/
	public void showCancelConfirm(String message, String id, View view)
	{
		// Button 1, labelled with R.string.cancel, goes to SlipConfirmOkListener with the row
		// view. Button 2, labelled confirm, goes to SlipConfirmCancelListener with the appointment
		// id.
		final NiftyDialogBuilder customDialog = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		customDialog.withTitle(getString(R.string.is_cancel2))
				.withTitleColor(getResources().getColor(R.color.textBlue1))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.textBlue1))
				.withIcon(getResources().getDrawable(R.drawable.dialog))
				.isCancelableOnTouchOutside(false).withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.cancel))
				.withButton2Text(getString(R.string.confirm))
				.setButton1Click(new SlipConfirmOkListener(this, customDialog, view))
				.setButton2Click(new SlipConfirmCancelListener(this, customDialog, id))
				.show();
	}

	public void backtopre(View view)
	{
		onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.network_tip_layout:

			// An offline tap does nothing and leaves the tip visible. Only with a network does it
			// hide the tip and reload.
			if (NetworkUtil.isNetworkAvailable(Appointment_Managementslip_Activity.this))
			{
				networkTipLayout.setVisibility(View.GONE);
				loadSlips();
			}

		}
	}

	@Override
	protected void
			onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointment_slip);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
	}

	/********************** umeng统计代码 start ********************************/

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("Appointment_Managementslip_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("Appointment_Managementslip_Activity");
		MobclickAgent.onResume(this);

		// appointments is emptied right before each reload. When offline, neither the list nor the
		// shown rows are touched.
		if (NetworkUtil.isNetworkAvailable(Appointment_Managementslip_Activity.this))
		{
			appointments.clear();
			loadSlips();
		}
	}

	/********************** umeng统计代码 end ********************************/
}
