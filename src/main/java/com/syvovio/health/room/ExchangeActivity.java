/*
 * Shows the exchange detail for one room passed in the "room_detail" extra. initLayout fills the
 * views from that Room. onResume asks HealthRoomModel for the room's service detail once the user
 * is logged in, and onSuccess redraws the name, service items and collect label from the returned
 * Exchange. buy_now sends an exchange request, and the reservation id in its reply is forwarded to
 * ExchangeSuccessActivity; collect_house sends a save request. This activity is the model's HTTP
 * listener, and both callbacks call removeRequest for the finished type, pairing with the
 * addRequest the model made when sending.
 */
package com.syvovio.health.room;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.ServiceItemAdapter;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 兑换详情界面
 * 
 */
public class ExchangeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shared by every PatchProxy check in this class; it decides whether a method runs its own
	 * body or hands its arguments to accessDispatch.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	// 服务次数
	private TextView servicesTimeView;
	// 可兑换积分
	private TextView nowScoreView;
	// 收藏健康屋按钮
	private TextView collectHouseButton;
	// 传入的健康屋信息
	private Room room;
	// 健康屋的名称
	private TextView roomNameView;
	// 服务内容
	private TextView roomSummaryView;
	// 健康屋提供的服务
	private ExtendListView servicesListView;
	// 健康屋服务列表的适配器
	private ServiceItemAdapter servicesAdapter;
	// 已服务次数的格式
	private String alreadyServicesTimesFormat;
	// xxx积分兑换服务
	private String scoreFormat;
	// 服务介绍
	private TextView serviceMoreDetailView;
	// 数据请求的提供者
	private HealthRoomModel healthRoomModel;
	// 是否已经打开过登录界面
	private boolean loginPromptShown;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When PatchProxy.isSupport reports a redirect, the same arguments go to accessDispatch
		// and none of the set-up below runs; every method in this class follows this pattern.
		if (PatchProxy.isSupport(new Object[] { savedInstanceState },
				ExchangeActivity.this, changeQuickRedirect, false, 4024,
				new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState },
					ExchangeActivity.this, changeQuickRedirect, false, 4024,
					new Class[] { Bundle.class }, void.class);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.exchange_activity);
			// initLayout runs before healthRoomModel exists, so it must not touch the model; a
			// finish() called during onCreate keeps onResume from ever running, so the null room
			// it guards against never reaches room.getId().
			initLayout();
			healthRoomModel = new HealthRoomModel(this);
			// From here on every request result comes back into onSuccess or onFailure of this
			// activity.
			healthRoomModel.setHttpListener(this);
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 4025, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 4025, new Class[0], void.class);
		} else {
			super.onResume();
			// The detail is requested on every resume, so returning from the login screen or a
			// later screen reloads the service count and collect state.
			if (Cache.getInstance().isUserLogin()) {
				healthRoomModel.getRoomServiceDetail(Cache.getInstance()
						.getUserId(), room.getId());
			} else {
				// The second resume without a login (the user left the login screen without
				// signing in) closes this screen instead of opening login again.
				if (loginPromptShown) {
					finish();
				} else {
					openLoginActivity(true);
					loginPromptShown = true;
				}
			}
		}
	}

	private void initLayout() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 4026, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 4026, new Class[0], void.class);
		} else {
			// 设置标题
			setTitle(R.string.service_details);
			// Both format strings are kept as fields because onSuccess reuses
			// alreadyServicesTimesFormat when the server sends a fresh count.
			alreadyServicesTimesFormat = getString(R.string.already_services_times);
			scoreFormat = getString(R.string.how_many_score_in_detail);
			room = (Room) getIntent().getSerializableExtra("room_detail");
			// 获取服务次数的view
			servicesTimeView = (TextView) findViewById(R.id.services_time);
			// 获取能兑换的积分
			nowScoreView = (TextView) findViewById(R.id.now_score);
			// 健康屋名称的TextView
			roomNameView = (TextView) findViewById(R.id.health_room_name);
			// 获取兑换服务的TextView
			roomSummaryView = (TextView) findViewById(R.id.health_room_summary);
			// 获取服务项目的ListView
			servicesListView = (ExtendListView) findViewById(R.id.room_services_items);
			servicesListView.setFocusable(false);
			// 设置服务项目的adapter
			servicesAdapter = new ServiceItemAdapter(this, null,
					R.layout.service_item);
			servicesListView.setAdapter(servicesAdapter);
			// 获取服务介绍的TextView
			serviceMoreDetailView = (TextView) findViewById(R.id.service_more_detail);
			// 设置收藏健康屋按钮的监听
			collectHouseButton = (TextView) findViewById(R.id.collect_house);
			collectHouseButton.setOnClickListener(this);
			// INVISIBLE keeps the button's layout space while it is hidden.
			collectHouseButton.setVisibility(View.INVISIBLE);
			// 设置立刻购买的监听
			findViewById(R.id.buy_now).setOnClickListener(this);

			// These Room values are shown until the detail reply arrives; onSuccess then
			// overwrites the service count.
			if (room != null) {
				servicesTimeView.setText(String.format(
						alreadyServicesTimesFormat, room.getTotalTimes()));
				nowScoreView.setText(String.format(scoreFormat,
						room.getExchangeScore()));
			} else {
				// 退出本界面
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
	if (PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 4027,
	        new Class[] { View.class }, void.class)) {
		PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 4027,
		        new Class[] { View.class }, void.class);
	} else {
		// Both actions check the login first; without one the login screen opens, and the resume
		// after it requests the detail again.
		switch (view.getId()) {
		// 立刻兑换的监听
		case R.id.buy_now:
			if (Cache.getInstance().isUserLogin()) {
				// 提示正在兑换免费体检
				showLoadingDialog(R.string.exchanging_free_examination);
				healthRoomModel.exchangeExamination(Cache.getInstance()
						.getUserId(), room.getId());
			} else {
				openLoginActivity(true);
			}
			break;
		// 收藏健康屋的监听
		case R.id.collect_house:
			if (Cache.getInstance().isUserLogin()) {
				// 提示正在保存健康屋
				showLoadingDialog(R.string.saving_health_room);
				healthRoomModel.saveHealthRoom(Cache.getInstance().getUserId(),
						room.getId());
			} else {
				openLoginActivity(true);
			}
			break;
		}
	}
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper clientWapper) {
		if (PatchProxy.isSupport(new Object[] { requestType, new Integer(statusCode) , responseString, clientWapper }, this, changeQuickRedirect, false, 4029,
				new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { requestType, new Integer(statusCode) , responseString, clientWapper }, this, changeQuickRedirect, false, 4029,
					new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class);
		} else {
			super.onSuccess(requestType, statusCode, responseString, clientWapper);
			// 移除掉已在的请求
			healthRoomModel.removeRequest(requestType);
			dismissLoadingDialog();
			// When this returns false, the message taken from the response body is shown instead
			// of running any of the cases.
			if (isRequestSuccess(statusCode, responseString)) {
				switch (requestType) {
				case SAVE_HEALTH_ROOM:
					showOneButtonMessageDialog(getString(R.string.save_health_room_success));
					break;
				case EXCHANGE_EXAMINATION:
					// 兑换成功后,提取人的预约id
					int id = JsonUtils.parseIntValue(responseString, "data");
					// 启动兑换成功的界面
					Intent intent = new Intent(ExchangeActivity.this,
							ExchangeSuccessActivity.class);
					intent.putExtra("reservation_id", id);
					startActivity(intent);
					break;
				case HEALTH_ROOM_SERVICE:
					// 解析后台返回的数据
					Exchange exchange = JsonUtils.fromJson(responseString,
							"data", Exchange.class);
					// A second PatchProxy check guards only the rendering of the parsed Exchange,
					// so that step can be redirected apart from the rest of onSuccess.
					if (PatchProxy.isSupport(new Object[] { exchange }, this, changeQuickRedirect, false, 4028,
							new Class[] {Exchange.class}, void.class)) {
						PatchProxy.accessDispatch(new Object[] { exchange }, this, changeQuickRedirect, false, 4028,
								new Class[] {Exchange.class}, void.class);
					} else {
						// A null Exchange (no usable "data" object) shows a one-button dialog
						// whose ExchangeDialogListener is given this activity.
						if (exchange != null) {
							roomNameView.setText(exchange.getName());
							servicesTimeView.setText(String.format(
									alreadyServicesTimesFormat,
									exchange.getTotalTimes()));// 服务次数
							// 服务项目不为空
							if (exchange.getService() != null) {
								roomSummaryView.setText(exchange.getService()
										.getName());
								// 设置服务项目
								servicesAdapter.setData(exchange.getService()
										.getItems());
								// 设置服务详情
								serviceMoreDetailView.setText(exchange
										.getService().getSummary());
							}
							// 设置是否收藏了健康屋按钮的文字
							if (exchange.isCollected()) {
								collectHouseButton
										.setText(R.string.already_collected);
							} else {
								collectHouseButton.setText(R.string.store_up);
							}
			
						} else {
							// 提示没有获取到健康屋的服务
							ExchangeDialogListener exchangeListener = new ExchangeDialogListener(
									this);
							showOneButtonMessageDialog(
									getString(R.string.no_health_service_get),
									exchangeListener);
						}
					}
					break;
				}
			} else {
				showOneButtonMessageDialog(getRequestFailedMessage(responseString));
			}
		}
	}

	@Override
	public void onEvent(SystemEventType systemEvent) {
		if (PatchProxy.isSupport(new Object[] { systemEvent }, this, changeQuickRedirect, false, 4030,
				new Class[] { SystemEventType.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { systemEvent }, this, changeQuickRedirect, false, 4030,
					new Class[] { SystemEventType.class }, void.class);
		} else if (systemEvent == SystemEventType.HEALTH_ROOM_DONE) {
			finish();
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper clientWapper,
			Throwable error) {
		if (PatchProxy.isSupport(new Object[] { requestType, new Integer(statusCode) , responseString, clientWapper, error }, this, changeQuickRedirect, false, 4031,
				new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { requestType, new Integer(statusCode) , responseString, clientWapper, error }, this, changeQuickRedirect, false, 4031,
					new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class);
		} else {
			super.onFailure(requestType, statusCode, responseString,
					clientWapper, error);
			// 移除掉已在的请求
			healthRoomModel.removeRequest(requestType);
			dismissLoadingDialog();
			// 提示请求失败
			showToast(R.string.request_error);
			// Any exception while building or showing the failure dialog is only printed, which
			// leaves the toast as the only feedback.
			try {
				showOneButtonMessageDialog(getRequestFailedMessage(responseString));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
