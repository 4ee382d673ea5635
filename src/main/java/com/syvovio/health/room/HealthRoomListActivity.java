/*
 * Shows either the rooms or the hospitals carried by a RoomWrapper in the "health_list_data"
 * extra, all in one XListView. A change in the RadioGroup swaps the adapter and the item-click
 * handler together. Rooms are sorted with DistanceComparator each time they are shown. As
 * RoomSelectionCallback, goThere opens HealthRoomActivity at the given coordinates and closes this
 * list, while exchange opens ExchangeActivity for the chosen room. A missing wrapper or room list
 * closes the screen at start.
 */
package com.syvovio.health.room;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.HospitalAdapter;
import com.syvovio.health.adapter.RoomAdapter;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 健康屋列表
 * 
 */
public class HealthRoomListActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, RoomSelectionCallback {
	public static ChangeQuickRedirect changeQuickRedirect;
	// 健康屋或者体检医院的列表
	private XListView roomListView;
	// 健康屋列表的适配器
	private RoomAdapter roomAdapter;
	// 体检医院的适配器
	private HospitalAdapter hospitalAdapter;
	// 健康屋和体检医院包装类
	private RoomWrapper roomWrapper;
	// 选择医院还是健康屋的RadioGroup
	private RadioGroup groupRadio;
	// 健康屋的排列顺序
	private Comparator<Room> roomComparator = new DistanceComparator(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[] { savedInstanceState },
				HealthRoomListActivity.this, changeQuickRedirect, false, 4074,
				new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState },
					HealthRoomListActivity.this, changeQuickRedirect, false, 4074,
					new Class[] { Bundle.class }, void.class);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.health_room_list_activity);
			initLayout();
		}
	}

	private void initLayout() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 4075, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 4075, new Class[0], void.class);
		} else {
			// 设置标题
			setTitle(R.string.health_room_in_city);
			// 健康屋或体检医院的列表
			roomListView = (XListView) findViewById(R.id.health_room_list);
			groupRadio = (RadioGroup) findViewById(R.id.health_group);
			// Pull refresh and pull load are off because the list only shows data handed over in
			// the intent.
			roomListView.setPullRefreshEnable(false);
			roomListView.setPullLoadEnable(false);
			// 获取到健康屋或者体检医院的列表
			roomWrapper = (RoomWrapper) getIntent().getSerializableExtra(
					"health_list_data");
			// 排列健康屋的顺序
			List<Room> ls = roomWrapper ==null?null:roomWrapper.getRooms();
			if (ls != null) {
				// Collections.sort reorders the wrapper's own list in place, so the adapter holds
				// the already-sorted object.
				Collections.sort(ls, roomComparator);
				roomAdapter = new RoomAdapter(HealthRoomListActivity.this, ls,
						R.layout.health_room_item);
				roomListView.setAdapter(roomAdapter);
				// roomItemClickListener is a field initialized when the activity is constructed,
				// so it exists here even though it is declared at the end of the class.
				roomListView.setOnItemClickListener(roomItemClickListener);
				// 给RadioGroup设置点击的监听
				groupRadio.setOnCheckedChangeListener(this);
			} else {
				// 关闭本页面
				finish();
			}
		}
	}

	@Override
	public void onEvent(SystemEventType systemEvent) {
		if (PatchProxy.isSupport(new Object[] { systemEvent }, this,
				changeQuickRedirect, false, 4076,
				new Class[] { SystemEventType.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { systemEvent }, this,
					changeQuickRedirect, false, 4076,
					new Class[] { SystemEventType.class }, void.class);
		} else if (systemEvent == SystemEventType.HEALTH_ROOM_DONE) {
			finish();
		}
	}

	// 直接导航
	@Override
	public void goThere(String longitude, String latitude) {
		if (PatchProxy.isSupport(new Object[] { longitude, latitude }, this,
				changeQuickRedirect, false, 4077, new Class[] {String.class, String.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { longitude, latitude }, this,
					changeQuickRedirect, false, 4077, new Class[] {String.class, String.class},
					void.class);
		} else {
			Intent downRoomDetailIntent = new Intent(this,
					HealthRoomActivity.class);
			downRoomDetailIntent.putExtra("function_entry", 1);
			downRoomDetailIntent.putExtra("longitude", longitude);
			downRoomDetailIntent.putExtra("latitude", latitude);
			startActivity(downRoomDetailIntent);
			// Closing the list means that going back from HealthRoomActivity does not return here.
			finish();
		}
	}

	// 兑换
	@Override
	public void exchange(Room room) {
		if (PatchProxy.isSupport(new Object[] { room }, this,
				changeQuickRedirect, false, 4078, new Class[] {Room.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { room }, this,
					changeQuickRedirect, false, 4078, new Class[] {Room.class},
					void.class);
		} else {
			Intent downRoomDetailIntent = new Intent(this,
					ExchangeActivity.class);
			downRoomDetailIntent.putExtra("room_detail", room);
			// The list stays open underneath and closes only on HEALTH_ROOM_DONE.
			startActivity(downRoomDetailIntent);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (PatchProxy.isSupport(new Object[] { group, new Integer(checkedId) }, this,
				changeQuickRedirect, false, 4079, new Class[] { RadioGroup.class, int.class},
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { group, new Integer(checkedId) }, this,
					changeQuickRedirect, false, 4079, new Class[] { RadioGroup.class, int.class},
					void.class);
		} else {
			switch (checkedId) {
			// 选中的是健康屋
			case R.id.health_room_rb:
				List<Room> rooms = roomWrapper ==null?null:roomWrapper.getRooms();
				// 排列健康屋的顺序
				if (rooms != null) {
					// The list is sorted again in place each time the room tab is selected.
					Collections.sort(rooms, roomComparator);
				}
				//将健康屋设置给adapter
				roomAdapter.setData(rooms);
				// The adapter and listener are set again together, because the hospital tab may
				// have replaced both and clicks must match the shown item type.
				roomListView.setAdapter(roomAdapter);
				roomListView.setOnItemClickListener(roomItemClickListener);
				break;
			// 选中的是体检医院
			case R.id.health_hospital_rb:
				List<Hospital> ls = roomWrapper == null ? null :roomWrapper.getHospitals();
				// 如果为空的话，则新建一个adapter
				if (hospitalAdapter == null) {
					hospitalAdapter = new HospitalAdapter(
							HealthRoomListActivity.this, ls,
							R.layout.hospital_item);
				}
				// 给adapter重新设置值
				hospitalAdapter.setData(ls);
				roomListView.setAdapter(hospitalAdapter);
				roomListView.setOnItemClickListener(hospitalItemClickListener);
				break;
			}
		}
	}

	// 健康屋的item点击事件的处理
	private AdapterView.OnItemClickListener roomItemClickListener = new RoomItemClickListener(
			this);

	// 体检医院item点击事件的处理
	private AdapterView.OnItemClickListener hospitalItemClickListener = new HospitalItemClickListener(
			this);

}
