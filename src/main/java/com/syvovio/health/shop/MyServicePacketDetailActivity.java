/*
 * Shows one purchased service packet: onCreate takes the summary passed from the packet list and
 * asks ShopModel for that packet's detail, and onSuccess parses the reply into packetDetail before
 * bindSummary and bindUsages fill the views. The summary and the fetched detail are the shared
 * state, and packetDetail stays null until the request succeeds, so the handlers that open the
 * usage log and the doctor list rely on that fetch having finished. A failed, rejected or
 * unparsable reply shows a toast and closes the screen.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;

public class MyServicePacketDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private MyPacketSummay packetSummary;
	private MyPacketDetail packetDetail;
	private ShopModel shopModel;

	/** 无限次的标志位 */
	private final int unlimitedCount = 0xFFFF;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_packet_detail);
		packetSummary = (MyPacketSummay) getIntent().getSerializableExtra(
				"EXTRA_MY_PACKET_SUMMARY");
		// Without a summary there is no order or packet id to request, so the screen closes at
		// once.
		if (packetSummary == null) {
			finish();
			return;
		}

		setTitle(R.string.packet_detail);

		shopModel = new ShopModel(this);
		shopModel.setHttpListener(this);
		// The dialog is dismissed by whichever of onSuccess or onFailure ends this request.
		showLoadingDialog();
		shopModel.getMyServicePacketDetail(packetSummary.getOrderId(),
				packetSummary.getId());
	}

	/**
	 * Runs only after packetDetail is parsed; name, status and private doctor come from the
	 * summary passed in, while hospital, period and other doctors come from the fetched detail.
	 */
	private void bindSummary() {
		findViewById(R.id.content_view).setVisibility(View.VISIBLE);
		setText2(R.id.packet_name, packetSummary.getName());
		setText2(R.id.state, packetSummary.getCurrentStatusDesc());
		setText2(R.id.private_doctor, packetSummary.getDoctorName());
		setText2(R.id.hospital, packetDetail.getHospitalName());

		// Both times are millisecond values turned into dates and filled into the packet_period
		// format in start, expiry order.
		setText2(
				R.id.period,
				String.format(getString(R.string.packet_period),
						DateTimeUtils.msecToDate(packetDetail.getStartTime()),
						DateTimeUtils.msecToDate(packetDetail.getExpired())));

		// Names are joined by a comma and a space, e.g. doctors X and Y give "X, Y"; with a null
		// list the field keeps its layout text.
		if (packetDetail.getOtherDoctors() != null) {
			StringBuffer sb = new StringBuffer();
			for (Doctor doctor : packetDetail.getOtherDoctors()) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(doctor.getName());
			}
			setText2(R.id.other_doctor, sb.toString());
		}

		bindUsages();
	}

	/**
	 * Inflates one row per usage and puts it in the service list (ware flag 0) or the device list
	 * (any other flag); each list and its header only become visible once a row is added to them.
	 */
	private void bindUsages() {
		if (packetDetail.getFullDetails() == null) {
			return;
		}

		LinearLayout serviceList = (LinearLayout) findViewById(R.id.service_list);
		LinearLayout deviceList = (LinearLayout) findViewById(R.id.device_list);

		View serviceDetail = findViewById(R.id.service_detail);
		View deviceDetail = findViewById(R.id.device_detail);

		for (MyPacketDetail.Usage usage : packetDetail.getFullDetails()) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.packet_service_usage_item, null);
			setChildText(view, R.id.name, usage.getWareName());

			if (usage.getWareFlag() == 0) { // 服务
				serviceDetail.setVisibility(View.VISIBLE);
				serviceList.setVisibility(View.VISIBLE);
				serviceList.addView(view);

				setChildText(view, R.id.total, "(" + usage.getName() + ")");
				// The early-warning service is recognised by comparing its ware name with a string
				// resource, and its balance uses the early_warning_count format instead of a rest
				// count.
				if (getString(R.string.packet_early_warning).equals(
						usage.getWareName())) {
					setChildText(view, R.id.balance, getString(
							R.string.early_warning_count, usage.getBalance()));
				} else {
					// A total of 0 shows the usage name as the balance; otherwise the balance
					// fills rest_count, e.g. a balance of 3 gives that string with 3.
					setChildText(
							view,
							R.id.balance,
							usage.getTotal() == 0 ? usage.getName() : getString(
									R.string.rest_count, usage.getBalance()));

					// A zero-total usage that can still be purchased has both fields overwritten
					// with fixed total text and a rest count of 0.
					if (usage.getTotal() == 0 && usage.isPurchaseable()) {
						setChildText(view, R.id.total, "(\u51710\u6b21)");
						setChildText(view, R.id.balance,
								getString(R.string.rest_count, 0));
					}
				}

				// Checked after the branches above, so for an unlimited, non-purchasable usage it
				// replaces whatever total and balance they set.
				if (usage.getTotal() == unlimitedCount
						&& !usage.isPurchaseable()) {
					setChildText(view, R.id.total,
							"(" + getString(R.string.str_count_infinite) + ")");
					setChildText(view, R.id.balance,
							getString(R.string.str_count_infinite, 0));
				}

			} else {
				deviceDetail.setVisibility(View.VISIBLE);
				deviceList.setVisibility(View.VISIBLE);
				deviceList.addView(view);
				// Device rows show the usage name in the balance field and leave the total field
				// as inflated.
				setChildText(view, R.id.balance, usage.getName());
			}
		}
	}

	/**
	 * Both setters cast the found view to TextView, so the id must name a TextView inside the
	 * given parent or the activity layout.
	 */
	private void setChildText(final View parent, int id, String value) {
		((TextView) parent.findViewById(id)).setText(value);
	}

	private void setText2(int id, String value) {
		((TextView) findViewById(id)).setText(value);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.other_doctor_layout:
			showOtherDoctors();
			break;

		case R.id.consume_history_layout:
			showConsumeHistory();
			break;
		}
	}

	/**
	 * Passes only the detail id, so packetDetail must already be loaded.
	 */
	public void showConsumeHistory() {
		Intent intent = new Intent(this, MyServicePacketUsageLogActivity.class);
		intent.putExtra("EXTRA_MY_PACKET_DETAIL_ID",
				packetDetail.getId());
		startActivity(intent);
	}

	/**
	 * Passes the whole detail, which carries the summary attached in onSuccess so the doctor list
	 * can forward it.
	 */
	public void showOtherDoctors() {
		Intent intent = new Intent(this, MyServicePacketDoctorListActivity.class);
		intent.putExtra("EXTRA_MY_PACKET_DETAIL", packetDetail);
		startActivity(intent);
	}

	@Override
	public void onSuccess(RequestType type, int returnCode, String resp,
			HttpClientWrapper httpClient) {
		super.onSuccess(type, returnCode, resp, httpClient);
		// The finished request is removed from the model before the reply is inspected, on both
		// outcomes.
		shopModel.removeRequest(type);

		if (isRequestSuccess(returnCode, resp)) {
			dismissLoadingDialog();
			switch (type) {
			case GET_MY_SERVICE_PACKET:
				packetDetail = JsonUtils.parseDataObjectValue(resp,
						MyPacketDetail.class);
				if (packetDetail == null) {
					showToast(R.string.get_my_service_packet_failed);
					finish();
				} else {
					// Attaching the summary lets screens opened from here read it back through the
					// detail.
					packetDetail.setPacketSummay(packetSummary);
					bindSummary();
				}
				break;

			default:
				break;
			}
		} else {
			// A reply the base class rejects is handled as a failure with no throwable.
			onFailure(type, returnCode, resp, httpClient, null);
		}
	}

	/**
	 * Every failure of the detail request ends the screen, since nothing can be shown without
	 * packetDetail.
	 */
	@Override
	public void onFailure(RequestType type, int returnCode, String errResp,
			HttpClientWrapper httpClient, Throwable error) {
		super.onFailure(type, returnCode, errResp, httpClient, error);
		dismissLoadingDialog();
		shopModel.removeRequest(type);
		showToast(R.string.get_my_service_packet_failed);
		finish();
	}

}
