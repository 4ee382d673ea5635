/*
 * Shows the user's purchased service packets in a list with pull refresh and load-more turned off:
 * initUI sets an empty adapter and requests the list through ShopModel, onSuccess sorts the parsed
 * packets in their natural order and hands them to the adapter, and tapping a row opens the detail
 * screen with that packet's summary. A failed or rejected request shows a toast but keeps the
 * screen open, and onClick on the empty view repeats the request.
 */
package com.syvovio.health.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.Collections;
import java.util.List;

public class MyServicePacketListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private XListView listView;
	private ShopModel shopModel;
	private PacketListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_packet_list);
		setTitle(R.string.mine_service_packet);

		shopModel = new ShopModel(this);
		shopModel.setHttpListener(this);

		initUI();
	}

	private void initUI() {
		listView = (XListView) findViewById(R.id.packet_list);
		listView.setEmptyView(findViewById(android.R.id.empty));
		// Starts with no data; the empty view shows until onSuccess supplies the list.
		adapter = new PacketListAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);

		// The dialog is dismissed by whichever of onSuccess or onFailure ends this request.
		showLoadingDialog();
		shopModel.getMyServicePacketList();
	}

	@Override
	public void onSuccess(RequestType type, int returnCode, String resp,
			HttpClientWrapper httpClient) {
		super.onSuccess(type, returnCode, resp, httpClient);
		shopModel.removeRequest(type);
		
		if(isRequestSuccess(returnCode, resp)){
			dismissLoadingDialog();
			listView.stopRefresh();

			List<MyPacketSummay> packetList = JsonUtils.parseDataArrayValue(resp,
					MyPacketSummay.class);
			// A null parse result goes to the adapter unsorted, since Collections.sort cannot take
			// null; otherwise the order comes from the summary's compareTo.
			if (packetList != null) {
				Collections.sort(packetList);
			}
			adapter.setData(packetList);
		}else{
			// A reply the base class rejects is handled as a failure with no throwable, which
			// keeps the screen open with a toast.
			onFailure(type, returnCode, resp, httpClient, null);
		}
	}

	@Override
	public void onFailure(RequestType type, int returnCode, String errResp,
			HttpClientWrapper httpClient, Throwable error) {
		super.onFailure(type, returnCode, errResp, httpClient, error);
		dismissLoadingDialog();
		shopModel.removeRequest(type);
		showToast(R.string.get_my_service_packet_failed);
		listView.stopRefresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retrying from the empty view shows the loading dialog again, so the same success or
		// failure path dismisses it.
		case android.R.id.empty:
			showLoadingDialog();
			shopModel.getMyServicePacketList();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The summary is the only extra the detail screen needs, and it closes itself if that
		// extra is missing.
		MyPacketSummay packet = (MyPacketSummay) parent.getAdapter().getItem(position);
		if(packet != null){
			Intent intent = new Intent(this, MyServicePacketDetailActivity.class);
			intent.putExtra("EXTRA_MY_PACKET_SUMMARY", packet);
			startActivity(intent);
		}
	}

	/**
	 * Static, so it reaches resources through the adapter's mContext rather than the activity.
	 */
	private static final class PacketListAdapter extends
			BaseListAdapter<MyPacketSummay> {
		public PacketListAdapter(Context context, List<MyPacketSummay> dataList) {
			super(context, dataList, R.layout.my_packet_list_item);
		}

		@Override
		public final void convert(ListViewHolder viewHolder,
				MyPacketSummay item) {
			viewHolder.setText(R.id.packet_name, item.getName());
			viewHolder.setText(R.id.category_name, item.getCategoryName());
			ImageView imageView = (ImageView) viewHolder
					.getView(R.id.packet_icon);
			ImageLoaderUtils.displayRounedImageView(imageView,
					item.getImageDefault(), R.drawable.default_packet_icon);
			
			// Status 0 is coloured grey and any other status blue.
			viewHolder.setText(R.id.doctor_name, item.getDoctorName());
			viewHolder.setText(R.id.state, item.getCurrentStatusDesc());
			((TextView)viewHolder.getView(R.id.state)).setTextColor(mContext.getResources().getColor(
									item.getCurrentStatus() == 0 ? R.color.text_color_grey
											: R.color.text_color_blue));
		}
	}

}
