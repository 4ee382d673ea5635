/*
 * Backs a RecyclerView of medication records and draws each record by its type: as a tip line, as
 * a plain text line, or as a content row with an alarm icon, a time and a list of drug lines.
 * Callers change the shared records list through setData, addData, addDataAtLast,
 * addDataAtPosition and removeData, and each of these fires a RecyclerView notification so the
 * rows rebind. onBindViewHolder reads records by position, and getItemCount reports zero until a
 * list is set. Every adapter method except the constructor first asks PatchProxy whether
 * changeQuickRedirect handles its method id. If it does, the call is dispatched there and the
 * normal body is skipped.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MedicationRecyclerAdapter extends RecyclerView.Adapter<MedicationRecyclerAdapter.ViewHolder> {
	
	/**
	 * Static redirect consulted by each PatchProxy check in this class, with each check passing
	 * its own method id, such as 3150 for setData.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final ItemClickListener itemClickListener;
	
	/**
	 * Null until the first setData, or until an add method creates a list. It holds the caller's
	 * list object itself, so later add and remove calls change that same list.
	 */
	private List<MedicationRecord> records;
	
	final MedicationListFragement.OnListFragmentInteractionListener fragmentListener;
	
	/**
	 * Used to resolve colours, strings, drawables and dimensions, and to build the detail views in
	 * showDetails.
	 */
	private Context context;
	
	public MedicationRecyclerAdapter(MedicationListFragement.OnListFragmentInteractionListener listener, ItemClickListener clickListener, Context c) {
		fragmentListener = listener;
		itemClickListener = clickListener;
		this.context = c;
	}
	
	/**
	 * Replaces the whole list and redraws every row; passing null makes getItemCount return 0.
	 */
	public void setData(List<MedicationRecord> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3150, new Class[] {List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3150, new Class[]{List.class}, Void.TYPE);
		} else {
			records = list;
			notifyDataSetChanged();
		}
	}
	
	public void addData(List<MedicationRecord> list) {
		if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 3151, new Class[] {List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 3151, new Class[]{List.class}, Void.TYPE);
		} else {
			// With no list yet, the given list itself becomes the backing list through setData.
			if (records != null) {
				records.addAll(list);
			} else {
				setData(list);
			}
			notifyDataSetChanged();
		}
	}
	
	public void addDataAtLast(MedicationRecord item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3152, new Class[] {MedicationRecord.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3152, new Class[]{MedicationRecord.class}, Void.TYPE);
		} else {
			if (records != null) {
				records.add(item);
			} else {
				// The fresh list holds only the new item, so records.size() - 1 below evaluates to
				// 0 and the insert is reported at position 0.
				List<MedicationRecord> tempList = new ArrayList<MedicationRecord>();
				tempList.add(item);
				setData(tempList);
			}
			notifyItemInserted(records.size() - 1);
		}
	}
	
	public void addDataAtPosition(MedicationRecord item, int position) {
		if (PatchProxy.isSupport(new Object[]{item, position}, this, changeQuickRedirect, false, 3153, new Class[] {MedicationRecord.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{item, position}, this, changeQuickRedirect, false, 3153, new Class[]{MedicationRecord.class, int.class}, Void.TYPE);
		} else {
			// position must lie between 0 and the current size inclusive, or List.add(int, E)
			// throws IndexOutOfBoundsException; with 3 records, position 3 appends at the end.
			if (records != null) {
				records.add(position, item);
				notifyItemInserted(position);
			} else {
				// Without a list the requested position is not used: the item becomes the only
				// record, at index 0.
				List<MedicationRecord> tempList = new ArrayList<MedicationRecord>();
				tempList.add(item);
				setData(tempList);
				notifyItemInserted(0);
			}
		}
	}
	
	public void removeData(int position) {
		if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 3154, new Class[] {int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 3154, new Class[]{int.class}, Void.TYPE);
		} else {
			// Nothing happens while no list is set. Because position is an int, remove(int) drops
			// the element at that index, which must be below the size.
			if (records != null) {
				records.remove(position);
				notifyItemRemoved(position);
			}
		}
	}
	
	/**
	 * Callback for a tapped row, carrying the clicked view, its position and the bound record.
	 */
	public static interface ItemClickListener {
		void onClick(View v, int poistion, MedicationRecord record);
	}
	
	public static interface RefreshListener {
		void onRefresh(boolean isFirstTime);
	}
	
	/**
	 * Caches the child views of one fragment_medication_item row, so binding does not repeat
	 * findViewById lookups.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View itemView;
		public final ImageView alarmView;
		public final TextView timeView;
		public final TextView messageView, messageTipView;
		public final LinearLayout detailsContainer;
		/**
		 * Set on every onBindViewHolder call to the record now shown in this row.
		 */
		public MedicationRecord record;
		
		public ViewHolder(View view) {
			super(view);
			itemView = view;
			alarmView = (ImageView) view.findViewById(R.id.medication_alarm);
			timeView = (TextView) view.findViewById(R.id.medication_time);
			messageView = (TextView) view.findViewById(R.id.medication_message);
			messageTipView = (TextView) view.findViewById(R.id.medication_message_tip);
			detailsContainer = (LinearLayout) view.findViewById(R.id.medication_container);
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 3155, new Class[] {ViewGroup.class, int.class}, ViewHolder.class)) {
			return (ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 3155, new Class[]{ViewGroup.class, int.class}, ViewHolder.class);
		} else {
			// Inflating with attachToRoot false lets the RecyclerView add the row itself while the
			// row still gets the parent's layout params.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_medication_item, parent, false);
			return new ViewHolder(view);
		}

	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 3156, new Class[] {ViewHolder.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 3156, new Class[]{ViewHolder.class, int.class}, Void.TYPE);
		} else {
			// RecyclerView binds only positions below getItemCount, which is 0 while records is
			// null, so this read always has a list.
			holder.record = records.get(position);
			// A second redirect point, id 3157, covers only the display part; the click listener
			// below is attached in either case.
			if (PatchProxy.isSupport(new Object[]{holder}, this, changeQuickRedirect, false, 3157, new Class[] {ViewHolder.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{holder}, this, changeQuickRedirect, false, 3157, new Class[]{ViewHolder.class}, Void.TYPE);
			} else {
				final MedicationRecord record = holder.record;
				// Rows are recycled across record types, so each branch sets the visibility of the
				// child views itself rather than relying on what a previous bind left.
				switch (record.getType()) {
				// Tip rows show only messageTipView, on a white background.
				case TYPE_TIP:
					holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_white));
					holder.alarmView.setVisibility(View.GONE);
					holder.detailsContainer.setVisibility(View.GONE);
					holder.messageView.setVisibility(View.GONE);
					holder.timeView.setVisibility(View.GONE);
					holder.messageTipView.setVisibility(View.VISIBLE);
					holder.messageTipView.setText(record.getMessageTip());
					break;
					
				// Text and time rows share one look: only messageView, filled from getMessageTip,
				// on a grey background.
				case TYPE_TEXT:
				case TYPE_TIME:
					holder.alarmView.setVisibility(View.GONE);
					holder.detailsContainer.setVisibility(View.GONE);
					holder.timeView.setVisibility(View.GONE);
					holder.messageTipView.setVisibility(View.GONE);
					holder.messageView.setVisibility(View.VISIBLE);
					holder.messageView.setText(record.getMessageTip());
					holder.messageView.setBackgroundColor(context.getResources().getColor(R.color.text_color_grey));
					break;	
				
				case TYPE_CONTENT:
					// Content rows use a selector drawable as the row background in place of a
					// flat colour.
					holder.itemView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.white_transparent_selector));
					
					int alarmVisible = record.getIsReminder();
					setAlarmVisible(alarmVisible, holder.alarmView);
					
					holder.timeView.setVisibility(View.VISIBLE);
					// The hour and minute are passed as format arguments to the
					// str_medication_time_format string resource.
					holder.timeView.setText(context.getString(R.string.str_medication_time_format, record.getHour(),record.getMinute()));
					
					holder.messageView.setVisibility(View.GONE);
					holder.messageTipView.setVisibility(View.GONE);
					holder.detailsContainer.setVisibility(View.VISIBLE);
					showDetails(record.getDetails(), holder.detailsContainer);
					break;
				}
				
			}
				// A new listener built from this adapter and the holder is set on each bind.
				holder.itemView.setOnClickListener(new RecordClickListener(this, holder));
		}
	}
	
	@Override
	public int getItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3160, new Class[] {}, Integer.TYPE)) {
			return (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3160, new Class[0], Integer.TYPE);
		} else {
			// Stays zero while no list has been set, which keeps onBindViewHolder from reading a
			// null list.
			int size = 0;
			if (records != null) {
				size =records.size();
			}
			return size;
		}
	}
	
	/**
	 * Any value other than 1, 0 and -1 leaves the icon's visibility as it was.
	 */
	private void setAlarmVisible(int alarmVisible, View alarmView) {
		if (PatchProxy.isSupport(new Object[]{alarmVisible, alarmView}, this, changeQuickRedirect, false, 3158, new Class[] {int.class, View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{alarmVisible, alarmView}, this, changeQuickRedirect, false, 3158, new Class[]{int.class, View.class}, Void.TYPE);
		} else {
			// 1 shows the alarm icon, 0 keeps its space empty, -1 removes it
			switch (alarmVisible) {
			case 1:
				alarmView.setVisibility(View.VISIBLE);
				break;
					
			case 0:
				alarmView.setVisibility(View.INVISIBLE);
				break;
				
			case -1:
				alarmView.setVisibility(View.GONE);
				break;
			}
		}
	}
	
	/**
	 * Rebuilds one horizontal line per medication item: name on the left, dose and unit on the
	 * right. A null or empty list leaves the container empty.
	 */
	private void showDetails(List<MedicationItem> details, LinearLayout container) {
		if (PatchProxy.isSupport(new Object[]{details, container}, this, changeQuickRedirect, false, 3159, new Class[] {List.class, LinearLayout.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{details, container}, this, changeQuickRedirect, false, 3159, new Class[]{List.class, LinearLayout.class}, Void.TYPE);
		} else {
			// The container belongs to a recycled row, so it must be cleared first; otherwise
			// lines from the previous record would stay above the new ones.
			container.removeAllViews();
			if (details != null && details.size() > 0) {
				// One padding value, from CommonUtils.dip2px(context, 10), is used for the sides
				// of both texts in every line.
				int padding = CommonUtils.dip2px(context, 10);
				int index = 0;
				for (MedicationItem item : details) {
					index++;
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					LinearLayout line = new LinearLayout(context);
					line.setLayoutParams(lp);
					line.setOrientation(LinearLayout.HORIZONTAL);
					
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					
					TextView name = new TextView(context);
					if (index > 1 && details.size() > 1) {
						name.setPadding(padding, 0, padding, padding);
					}else {
						name.setPadding(padding, padding, padding, padding);
					}
					
					name.setGravity(Gravity.CENTER);
					name.setLayoutParams(lp1);
					name.setText(item.getDrugName());
					// getDimension returns pixels, so the size is set with COMPLEX_UNIT_PX to
					// avoid scaling it a second time.
					name.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_fourteen));
					line.addView(name);
					
					View line2 = new View(context);
					// This spacer is 1 pixel high with weight 1.0, so it takes all leftover width
					// and pushes the dose text to the right edge.
					line2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 1, 1.0f));
					line.addView(line2);
					
					TextView dose = new TextView(context);
					if (index > 1 && details.size() > 1) {
						dose.setPadding(padding, 0, padding, padding);
					}else {
						dose.setPadding(padding, padding, padding, padding);
					}
					
					dose.setGravity(Gravity.CENTER);
					dose.setLayoutParams(lp1);
					dose.setText(item.getDrugDose() + item.getUnit());
					dose.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.font_size_fourteen));
					line.addView(dose);
					
					container.addView(line);
				}
			}
		}
	}
}
