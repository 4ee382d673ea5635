/*
 * A vertical block that shows an item name above a list of check results. Each row shows a
 * result's name, standard and value, and the value is drawn in red when the result is over the
 * limit. The one- and two-argument constructors inflate the layout and attach an adapter with no
 * data; setData then supplies the rows.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.db.ExCheckResult;
import com.syvovio.health.view.ExtendListView;

import java.util.List;

public class HealthReportView extends LinearLayout {
	private ExtendListView listView;
	private TextView itemNameView;
	private ReportItemAdapter adapter;
	private Context context;

	public HealthReportView(Context context) {
		this(context, null);
	}

	public HealthReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing true attaches the inflated layout directly to this view.
		View layout = LayoutInflater.from(context).inflate(R.layout.health_report_view_layout, this, true);
		this.context = context;
		itemNameView = (TextView) layout.findViewById(R.id.item_name);
		listView = (ExtendListView) layout.findViewById(R.id.list);
		adapter = new ReportItemAdapter(this.context);
		listView.setAdapter(adapter);
	}

	public HealthReportView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setItemName(String name) {
		itemNameView.setText(name);
	}

	public void setData(List<ExCheckResult> data) {
		adapter.setData(data);
	}

	final class ReportItemAdapter extends BaseListAdapter<ExCheckResult> {

		public ReportItemAdapter(Context context) {
			super(context, null, R.layout.inner_report_item);
		}

		@Override
		public final void convert(ListViewHolder helper, ExCheckResult item) {
			((TextView) helper.getView(R.id.name)).setText(item.getName());
			((TextView) helper.getView(R.id.standard)).setText(item.getStandard());
			TextView textView = (TextView) helper.getView(R.id.value);
			textView.setText(item.getValue());
			// Rows are reused, so the default color is reset on every bind; otherwise a red value
			// would carry over to a normal row.
			textView.setTextColor(mContext.getResources().getColor(R.color.textColor));
			if (item.isOver()) {
				textView.setTextColor(mContext.getResources().getColor(R.color.red));
			}
		}
	}
}
