/*
 * Shows a uric-acid chart above a list of related messages. initViews places an empty chart and
 * empties the shared AppState.buaChartList. If the current user has an id, it shows the progress
 * dialog and starts UricAcidChartTask with that id and "04". UricAcidMessageTask with "04" starts
 * regardless of login. Both tasks receive this activity; its package-visible fields and final
 * helpers are there for them, and tapping a row opens that message in the detail screen.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.information.Activity.Information_Detail_Message_Activity;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.monitoring.View.AChartView_BUA;
import com.pelletia.smarthome.monitoring.adapter.MessageListAdapter;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.ListViewUtils;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class Monitoring_BUA_PicList_Activity extends BaseActivity implements
		OnItemClickListener {
	private TextView title;
	private FrameLayout chartContainer;
	private AChartView_BUA chartView;
	Dialog progressDialog;
	TextView emptyHint;
	List<XYData> chartData;
	ListView listView;
	List<QueryMessageInfoListBO> messageList;

	private boolean fromNotification = false;

	/**
	 * Page name reported to Umeng page tracking; the start in onResume and the end in onPause must
	 * stay paired on it.
	 */
	private final String pageName = "Monitoring_BUA_PicList_Activity";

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

	SoapSerializationEnvelope envelope;
	String queryType;

	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText(getString(R.string.piclist_title));

		chartContainer = (FrameLayout) findViewById(R.id.bloodSugarPic_addPic);
		// Gives the container a chart before any task has run.
		setupChart();

		progressDialog = new Myprogress(this)
				.createProgressDialog(getString(R.string.loadding_msg_query_information));

		emptyHint = (TextView) findViewById(R.id.bloodSugarPic_listhint);
		listView = (ListView) findViewById(R.id.bloodSugarPic_messageList);
		listView.setOnItemClickListener(this);
		// True only when the activity was started with the "flag" extra set; defaults to false.
		fromNotification = getIntent().getBooleanExtra("flag", false);
		// The shared chart list is emptied on every open, so entries from an earlier visit are not
		// carried into this chart.
		AppState.buaChartList.clear();
		// Without a user id no chart query is made and a fresh empty chart is put in place; the
		// progress dialog is then never shown.
		if (AppState.currentUser.getId() == null
				|| "".equals(AppState.currentUser.getId())) {
			setupChart();
		} else {
			progressDialog.show();
			new UricAcidChartTask(this).execute(AppState.currentUser.getId(), "04");
		}
		// Message loading does not depend on the user id.
		new UricAcidMessageTask(this).execute("04");
	}

	public void backtopre(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitoring_bloodsugar_piclist);
		initViews();
	}

	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	final void setupChart() {
		// Clearing first means repeated calls replace the chart rather than stacking views.
		chartContainer.removeAllViews();
		chartView = new AChartView_BUA(getApplicationContext());
		chartContainer.addView(chartView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * messageList must be assigned before this runs; ListViewUtils then sizes the list to fit its
	 * rows.
	 */
	final void populateList() {
		MessageListAdapter adapter = new MessageListAdapter(messageList,
				this.getApplicationContext());
		listView.setAdapter(adapter);
		ListViewUtils.setListViewHeightBasedOnChildren(listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getApplicationContext(),
				Information_Detail_Message_Activity.class);
		// The row position indexes messageList directly, which matches the order because
		// populateList builds the adapter from that same list.
		intent.putExtra("QueryMessageInfoListBO", messageList.get(position));
		startActivity(intent);
	}

}
