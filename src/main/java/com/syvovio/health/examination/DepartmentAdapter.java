/*
 * Binds one department of an examination report per list row: its name, a doctor line, an optional
 * summary, an optional photo link and a nested set of item name/value rows. The nested rows are
 * not a scrolling list: DepartmentItemAdapter only builds each row view, and convert adds those
 * views straight into a LinearLayout, so all items of a department are laid out inside its row.
 * Tapping the photo link runs a DepartmentPhotoClickListener built for that department.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.examination.ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment;
import com.syvovio.health.examination.ExaminationReportDetailEntity.ExaminationReportDetailEntityDepartment.ExaminationReportDetailEntityDepartmentItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 描述：体检报告详情
 */
public final class DepartmentAdapter extends BaseListAdapter<ExaminationReportDetailEntityDepartment> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Every department row uses this one layout, which supplies all the view ids that convert
	 * reads.
	 */
	public DepartmentAdapter(Context context, List<ExaminationReportDetailEntityDepartment> dataList) {
		super(context, dataList, R.layout.examination_report_detail_entity_department_item);
	}

	@Override
	public void convert(ListViewHolder helper, ExaminationReportDetailEntityDepartment item) {
		if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 1700, new Class[]{ListViewHolder.class, ExaminationReportDetailEntityDepartment.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 1700, new Class[]{ListViewHolder.class, ExaminationReportDetailEntityDepartment.class}, void.class);
			return;
		}
		helper.setText(R.id.department_name, item.getDepartmentName());
		// The doctor name is formatted into a string resource rather than set directly, so the
		// surrounding wording comes from resources.
		helper.setText(R.id.department_doctor, mContext.getString(R.string.str_examination_report_department_doctor, item.getDepartmentDoctor()));

		// An empty or null summary hides the view. The else branch sets it back to VISIBLE, so a
		// reused row that was hidden once shows the summary again.
		if (item.getDepartmentSummary() == null || item.getDepartmentSummary().length() == 0) {
			helper.getView(R.id.department_summary).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.department_summary).setVisibility(View.VISIBLE);
			helper.setText(R.id.department_summary, item.getDepartmentSummary());
		}

		// Same rule as the summary: no photo string hides the link; otherwise it is shown again
		// and gets a listener bound to this department, replacing any listener from an earlier
		// bind.
		if (item.getDepartmentCheckPhoto() == null || item.getDepartmentCheckPhoto().length() == 0) {
			helper.getView(R.id.department_check_photo).setVisibility(View.GONE);
		} else {
			TextView viewText =  (TextView)helper.getView(R.id.department_check_photo);
			viewText.setVisibility(View.VISIBLE);
			viewText.setOnClickListener(new DepartmentPhotoClickListener(this, item));
		}

		// Item rows are added to this layout after clearing it first. If the holder is reused,
		// rows from an earlier bind are removed.
		LinearLayout departmentItemLayout = (LinearLayout)helper.getView(R.id.department_item_layout);
		departmentItemLayout.removeAllViews();
		// A new item adapter wraps this department's item list on each bind; it is used only to
		// build views and is never attached to a list view.
		DepartmentItemAdapter departmentItemAdapter = new DepartmentItemAdapter(mContext, item.getExaminationReportDetailEntityDepartmentItemList());

		for(int i = 0; i < departmentItemAdapter.getCount() ; i++) {
			// A null convertView and parent mean no earlier view is offered for reuse, so each
			// item gets its own row view.
			View listItem = departmentItemAdapter.getView(i, null, null);
			departmentItemLayout.addView(listItem);
			// Only the last row gets equal padding on all four sides, taken from its top padding;
			// for example, a top of 8 px gives 8, 8, 8, 8, which makes its bottom match its top.
			if(i == (departmentItemAdapter.getCount() - 1)) {
				int paddingSize = listItem.getPaddingTop();
				listItem.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
			}
		}
	}

	/**
	 * Binds one name/value item of a department; its convert fills just two text views.
	 */
	private final static class DepartmentItemAdapter extends BaseListAdapter<ExaminationReportDetailEntityDepartmentItem> {
		public static ChangeQuickRedirect changeQuickRedirect;

		public DepartmentItemAdapter(Context context, List<ExaminationReportDetailEntityDepartmentItem> dataList) {
			super(context, dataList, R.layout.examination_report_detail_entity_department_item_data);
		}

		@Override
		public void convert(ListViewHolder helper, ExaminationReportDetailEntityDepartmentItem item) {
			if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 1699, new Class[]{ListViewHolder.class, ExaminationReportDetailEntityDepartmentItem.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 1699, new Class[]{ListViewHolder.class, ExaminationReportDetailEntityDepartmentItem.class}, void.class);
				return;
			}
			helper.setText(R.id.name, item.getItemName());
			helper.setText(R.id.value, item.getItemValue());
		}
	}
}
