/*
 * Binds a list of serious disease records to RecyclerView rows, one per SeriousDiseaseEntity,
 * optionally limited to the first displayCount records. setSeriousDiseaseEntityList replaces the
 * list and refreshes. Each bind fills date, year, disease name, hospital and description, and
 * hides the divider on the list's last record. It also stretches the row container to the screen
 * width read in the constructor and tags it with its entity for
 * SignificantHistoryItemClickListener. OnItemClickListener is the callback the owner supplies with
 * the constructor.
 */
package com.syvovio.health.healthsickhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.RecyclerViewHolder;
import com.syvovio.health.healthsickhistory.db.SeriousDiseaseEntity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class SignificantMedicalHistoryAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * 屏幕宽度
	 */
	private int screenWidth;
	/**
	 * Held by reference as passed in; null means zero rows.
	 */
	private List<SeriousDiseaseEntity> seriousDiseaseEntities;
	/**
	 * Cap on rows; 0 or less, the default, means no cap.
	 */
	private int displayCount;
	OnItemClickListener listener;


	public SignificantMedicalHistoryAdapter(Context context, OnItemClickListener listener) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;
		// The screen width is read once here, so every row uses this value even if the screen
		// width changes later.
		screenWidth = DisplayUtils.getScreenWidth();
	}

	public void setSeriousDiseaseEntityList(List<SeriousDiseaseEntity> seriousDiseaseEntities) {
		if (PatchProxy.isSupport(new Object[]{seriousDiseaseEntities}, this, changeQuickRedirect, false, 2690, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{seriousDiseaseEntities}, this, changeQuickRedirect, false, 2690, new Class[]{List.class}, Void.TYPE);
		} else {
			// The list is kept as given rather than copied, so later changes to it show only after
			// another refresh.
			this.seriousDiseaseEntities = seriousDiseaseEntities;
			notifyDataSetChanged();
		}
	}

	@Override
	public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2691, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerViewHolder.class)) {
			return (RecyclerViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 2691, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerViewHolder.class);
		}
		View view = inflater.inflate(R.layout.significant_medical_history_item, parent, false);
		RecyclerViewHolder holder = new RecyclerViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2692, new Class[]{RecyclerViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 2692, new Class[]{RecyclerViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// A null entry is skipped, leaving the recycled row showing whatever it was last bound to.
		if (seriousDiseaseEntities != null && seriousDiseaseEntities.get(position) != null) {
			final SeriousDiseaseEntity seriousDiseaseEntity = seriousDiseaseEntities.get(position);
			setHolderView(holder, seriousDiseaseEntity, position);
		}
	}

	private void setHolderView(RecyclerViewHolder holder, SeriousDiseaseEntity seriousDiseaseEntity, int position) {

		if (PatchProxy.isSupport(new Object[]{holder, seriousDiseaseEntity, new Integer(position)}, this, changeQuickRedirect, false, 2694, new Class[]{RecyclerViewHolder.class, SeriousDiseaseEntity.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, seriousDiseaseEntity, new Integer(position)}, this, changeQuickRedirect, false, 2694, new Class[]{RecyclerViewHolder.class, SeriousDiseaseEntity.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		TextView dateTextView = holder.getView(R.id.significant_medical_history_date);
		// Both the date text and the year come from the same checkDate millisecond value through
		// DateTimeUtils.
		dateTextView.setText(DateTimeUtils.msec2DatePoint(seriousDiseaseEntity.getCheckDate()));

		TextView dateYearTextView = holder.getView(R.id.significant_medical_history_year);
		dateYearTextView.setText(DateTimeUtils.msec2Year(seriousDiseaseEntity.getCheckDate()));

		TextView diseaseNameTextView = holder.getView(R.id.significant_medical_history_disease_value);
		diseaseNameTextView.setText(seriousDiseaseEntity.getDiseaseName());

		TextView hospitalTexView = holder.getView(R.id.significant_medical_history_hospital_value);
		hospitalTexView.setText(seriousDiseaseEntity.getHospital());

		TextView descriptionTextView = holder.getView(R.id.significant_medical_history_description_value);
		descriptionTextView.setText(seriousDiseaseEntity.getDescription());
		// Name and hospital are kept to one line and the description to three, each cut with an
		// ellipsis at the end, so long text cannot stretch the row.
		hospitalTexView.setSingleLine(true);
		hospitalTexView.setEllipsize(TextUtils.TruncateAt.END);
		diseaseNameTextView.setSingleLine(true);
		diseaseNameTextView.setEllipsize(TextUtils.TruncateAt.END);
		//描述设置三行
		descriptionTextView.setMaxLines(3);
		descriptionTextView.setEllipsize(TextUtils.TruncateAt.END);

		//最后一条数据隐藏分割横线
		if (position == seriousDiseaseEntities.size() - 1) {
			// The check uses the full list size, not getItemCount: with 5 records and displayCount
			// 3, row 2 is the last one shown but keeps its divider because 2 is not 4. Both
			// branches set visibility because rows are recycled.
			holder.getView(R.id.significant_medical_history_line).setVisibility(View.GONE);
		} else {
			holder.getView(R.id.significant_medical_history_line).setVisibility(View.VISIBLE);
		}
		//设置宽度
		View containerView = getContainerViewByLayoutParam(holder);
		// The tag carries the entity to the click listener; a new listener is created on every
		// bind.
		containerView.setTag(seriousDiseaseEntity);
		containerView.setOnClickListener(new SignificantHistoryItemClickListener(this));
	}

	/**
	 * Gives the container a selector background, sets its width to the stored screen width and
	 * returns it. The cast assumes the container's layout params are RecyclerView.LayoutParams,
	 * which holds when it is the inflated row root.
	 */
	private View getContainerViewByLayoutParam(RecyclerViewHolder holder) {
		if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 2693, new Class[]{RecyclerViewHolder.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 2693, new Class[]{RecyclerViewHolder.class}, View.class);
		}
		View view = holder.getView(R.id.significant_medical_history_container);
		view.setBackgroundResource(R.drawable.grey_transparent_selector);
		RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
		//设置宽度
		params.width = this.screenWidth;
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Stores the cap without refreshing; it takes effect on the next refresh, such as
	 * setSeriousDiseaseEntityList.
	 */
	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2695, new Class[0], Integer.TYPE)).intValue();
		}
		int size = 0;
		if (seriousDiseaseEntities != null) {
			size = seriousDiseaseEntities.size();
		}
		//如果设置显示的数量
		if (displayCount > 0 && size >= displayCount) {
			// For example, 10 records with a cap of 3 give 3, 2 records with a cap of 3 give 2,
			// and a cap of 0 leaves 10.
			size = displayCount;
		}
		return size;
	}

	/**
	 * Callback the owner supplies for row taps, receiving the tapped record.
	 */
	public interface OnItemClickListener {
		void onSignificantMedicalHistoryItemClick(SeriousDiseaseEntity seriousDiseaseEntity);
	}
}
