/*
 * Confirms a finished exchange. It reads the reservation id from the intent, opens
 * AppointDetailActivity with that id on check_appointment, and on return_to_main sends
 * HEALTH_ROOM_DONE, which the activities of this flow, including this one, answer by finishing.
 */
package com.syvovio.health.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 兑换服务成功
 * 
 * 
 */
public class ExchangeSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	// 返回首页按钮
	private Button returnToMainButton;
	// 查看预约按钮
	private Button checkAppointmentButton;
	// 预约id
	private int reservationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState },
				ExchangeSuccessActivity.this, changeQuickRedirect, false, 4032,
				new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState },
					ExchangeSuccessActivity.this, changeQuickRedirect, false, 4032,
					new Class[] { Bundle.class }, void.class);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.exchange_success_activity);
			initLayout();
		}
	}

	private void initLayout() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 4033, new Class[0],
				void.class)) {
			PatchProxy
					.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 4033,
							new Class[0], void.class);
		} else {
			// 设置标题
			setTitle(R.string.exchange_success_title);
			// 返回首页按钮
			returnToMainButton = (Button) findViewById(R.id.return_to_main);
			// 查看预约按钮
			checkAppointmentButton = (Button) findViewById(R.id.check_appointment);
			// Both buttons report to onClick, which chooses the action by view id.
			returnToMainButton.setOnClickListener(this);
			checkAppointmentButton.setOnClickListener(this);
			// 获取预约id的值
			reservationId = getIntent().getIntExtra("reservation_id", -1);
		}
	}

	@Override
	public void onEvent(SystemEventType systemEvent) {
		if (PatchProxy.isSupport(new Object[] { systemEvent }, this, changeQuickRedirect, false, 4034,
				new Class[] { SystemEventType.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { systemEvent }, this, changeQuickRedirect, false, 4034,
					new Class[] { SystemEventType.class }, void.class);
		} else if (systemEvent == SystemEventType.HEALTH_ROOM_DONE) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
	if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4035,
	        new Class[] { View.class }, void.class)) {
		PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4035,
		        new Class[] { View.class }, void.class);
	} else {
		switch (view.getId()) {
		// This branch does not call finish() itself; the screen closes when its own onEvent
		// receives the event.
		case R.id.return_to_main:
			// 发送健康屋流程结束的事件
			sendEvent(SystemEventType.HEALTH_ROOM_DONE);
			break;
		case R.id.check_appointment:
			// 显示该预约的详单内容
			Intent intent = new Intent(this, AppointDetailActivity.class);
			// The same "reservation_id" key is used here as the one this screen received it under.
			intent.putExtra("reservation_id", reservationId);
			startActivity(intent);
			// This screen stays open beneath the appointment detail.
			break;
		}
	}
	}
}
