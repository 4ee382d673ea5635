/*
 * Shows one named living habit from the host LivingHabitActivity as a list, either read-only or as
 * editable forms. The habit name given to newInstance is kept in the fragment arguments;
 * getHabitType and isHasRecord look it up in the activity's habit list, and initData builds two
 * adapters from its detail list and puts the one matching the editing flag on the XListView.
 * setEditing flips that flag and reruns initData, and setEditResult copies the edit adapter's list
 * back onto the activity's matching habit. Most methods first ask PatchProxy whether a redirect is
 * registered for their id and, if so, return the dispatched result instead of running their own
 * body.
 */
package com.syvovio.health.record;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/***********************
 * 生活习惯界面Fragment
 ***********************
 */
public class LivingHabitFragment extends BaseFragment implements XListView.IXListViewListener {

	/**
	 * Static redirect read by each PatchProxy.isSupport call in the outer class; the two nested
	 * adapters each declare their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private XListView listView;
	private LinearLayout emptyView;
	private Button emptyButton;
	/**
	 * Selects which adapter initData installs: false puts the read-only adapter on the list, true
	 * the editable one.
	 */
	private boolean editing = false;
	/**
	 * Both adapters are replaced on every initData call that finds the habit, so an adapter
	 * obtained earlier is no longer the one on screen after a mode switch.
	 */
	private HabitShowAdapter showAdapter;
	private HabitEditAdapter editAdapter;
	
	public LivingHabitFragment() {
	}

	public boolean isEditing() {
		return editing;
	}

	public void setEditing(boolean editing) {
		// When PatchProxy reports a redirect for id 3891, the boolean travels boxed as a Byte of 1
		// or 0 and the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{new Byte(editing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3891, new Class[]{boolean.class}, Void.TYPE )) {
			PatchProxy.accessDispatch(new Object[]{new Byte(editing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3891, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		
		// Rerunning initData right after the flag changes swaps the list to the adapter for the
		// new mode; it does nothing if the fragment is detached or the habit is not found.
		this.editing = editing;
		initData();
	}

	/**
	 * Fragment初始化
	 * @param habit
	 * 				选择的习惯
	 * @return Fragment
	 */
	public static LivingHabitFragment newInstance(String habit) {
		LivingHabitFragment f = null;
		// The factory is static, so the target passed to PatchProxy is null.
		if (PatchProxy.isSupport(new Object[]{habit}, null, changeQuickRedirect, true, 3892, new Class[]{String.class}, LivingHabitFragment.class)) {
			f = (LivingHabitFragment)PatchProxy.accessDispatch(new Object[]{habit}, null, changeQuickRedirect, true,3892,new Class[] {String.class}, LivingHabitFragment.class);
		} else {
			f = new LivingHabitFragment();
			Bundle args = new Bundle();
			// The "habit" key is the only state the factory sets; getHabitType, isHasRecord and
			// setEditResult read it back through getArguments to find the habit by name.
			args.putString("habit", habit);
			f.setArguments(args);
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Here the check is inverted: super.onCreate runs only when no redirect exists, and the
		// redirect replaces it otherwise.
		if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3893, new Class[]{Bundle.class}, Void.TYPE )) {
			super.onCreate(savedInstanceState);
		} else {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3893, new Class[]{Bundle.class}, Void.TYPE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, 3894, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class )) {
			return (View)PatchProxy.accessDispatch(new Object[]{inflater,container,savedInstanceState}, this, changeQuickRedirect, false, 3894, new Class[]{LayoutInflater.class,ViewGroup.class,Bundle.class}, View.class);
		}

		View view = inflater.inflate(R.layout.fragment_living_habit, container, false);
		listView = (XListView) view.findViewById(R.id.fragment_main);
		emptyView = (LinearLayout) view.findViewById(R.id.empty_view);
		emptyButton = (Button) view.findViewById(R.id.empty_btn);
		emptyButton.setOnClickListener(new TitleBarClickListener(this));
		listView.setEmptyView(emptyView);
		// Pulling is disabled in both directions; the listener is still registered, and its
		// onRefresh and onLoadMore callbacks do nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		// initData must run after listView is assigned, because it installs an adapter only when
		// listView is non-null.
		initData();
		
		return view;
	}
	
	public void initData() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3895, new Class[]{}, Void.TYPE )) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3895, new Class[]{}, Void.TYPE);
			return;
		}
		
		ResHealthNormalHabit healthNormalHabit = getHabitType();
		// Stops when the fragment is not attached or no habit in the activity matches the argument
		// name, leaving the current adapter and list untouched.
		if (!isAdded() || null == healthNormalHabit){
			return;
		}
		// The edit adapter always receives the habit's full detail list so that every option can
		// be edited, even when no record exists yet.
		editAdapter = new HabitEditAdapter(getActivity(), healthNormalHabit.getDetailHabitList());
		// Without a saved record the read-only adapter is given null instead of the habit's
		// details.
		if (isHasRecord()) {
			showAdapter = new HabitShowAdapter(getActivity(), healthNormalHabit.getDetailHabitList());
		} else {
			showAdapter = new HabitShowAdapter(getActivity(), null);
		}
		// The null checks cover a call from setEditing before onCreateView has run; the adapters
		// are still built and kept for later.
		if (editing) {
			if (null != listView) {
				listView.setAdapter(editAdapter);
			}
		} else {
			if (null != listView) {
				listView.setAdapter(showAdapter);
			}
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String data, HttpClientWrapper httpClientWrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType,statusCode,data,httpClientWrapper}, this, changeQuickRedirect, false, 3896, new Class[]{RequestType.class,int.class,String.class,HttpClientWrapper.class}, Void.TYPE )) {
			PatchProxy.accessDispatch(new Object[]{requestType,statusCode,data,httpClientWrapper}, this, changeQuickRedirect, false, 3896, new Class[]{RequestType.class,int.class,String.class,HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		
		// The base handler runs first, then the loading dialog is dismissed whether or not
		// isRequestSuccess accepts the response.
		super.onSuccess(requestType, statusCode, data, httpClientWrapper);
		dismissLoadingDialog();
		if(isRequestSuccess(statusCode, data)){
			switch (requestType) {

				default:
					break;
			}
		} else {
			switch (requestType) {

				default:
					break;
			}
		}
		
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String data, HttpClientWrapper httpClientWrapper, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{requestType,statusCode,data,httpClientWrapper,throwable}, this, changeQuickRedirect, false, 3897, new Class[]{RequestType.class,int.class,String.class,HttpClientWrapper.class,Throwable.class}, Void.TYPE )) {
			PatchProxy.accessDispatch(new Object[]{requestType,statusCode,data,httpClientWrapper,throwable}, this, changeQuickRedirect, false, 3897, new Class[]{RequestType.class,int.class,String.class,HttpClientWrapper.class,Throwable.class}, Void.TYPE);
			return;
		}
		
		// As in onSuccess, the base handler runs before the loading dialog is dismissed.
		super.onFailure(requestType, statusCode, data, httpClientWrapper, throwable);
		dismissLoadingDialog();
		switch (requestType) {
		
		default:
			break;
		}
	}

	public List<ResHealthNormalHabit> getHabits() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3898, new Class[]{}, List.class )) {
			return (List<ResHealthNormalHabit>)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3898, new Class[]{}, List.class);
		}
		
		List<ResHealthNormalHabit> healthNormalHabitList = null;
		// The host must be a LivingHabitActivity, otherwise the cast throws ClassCastException;
		// when the fragment is detached getActivity returns null and the method returns null.
		LivingHabitActivity livingHabitActivity = (LivingHabitActivity) getActivity();
		if (null != livingHabitActivity) {
			healthNormalHabitList = livingHabitActivity.getHabits();
		}
		return healthNormalHabitList;
	}
	
	public void setEditResult() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3899, new Class[]{}, Void.TYPE )) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3899, new Class[]{}, Void.TYPE);
			return;
		}
		
		// Requires the arguments set by newInstance; with no arguments getArguments returns null
		// and this line throws NullPointerException.
		String habitName = getArguments().getString("habit");
        new StringBuilder("habitName:").append(habitName);
        // Nothing is written when initData has not yet built an edit adapter.
        if (null != getLivingHabitEditAdapter()) {
        	 List<ResHealthDetailHabit> datas = getLivingHabitEditAdapter().getDatas();
             List<ResHealthNormalHabit> list = ((LivingHabitActivity)getActivity()).getHabits();
             // The loop does not stop at the first hit, so every habit with this name receives the
             // same list, unlike getHabitType, which returns the first match.
             for (ResHealthNormalHabit normalHabit : list) {
				if (normalHabit.getNormalHabitName().equals(habitName)) {
					normalHabit.setDetailHabitList(datas);
				}
			}
        }
	}
	
	public ResHealthNormalHabit getHabitType() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3900, new Class[]{}, ResHealthNormalHabit.class )) {
			return (ResHealthNormalHabit)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3900, new Class[]{}, ResHealthNormalHabit.class);
		}
		
		String habitName = getArguments().getString("habit");
        new StringBuilder("habitName:").append(habitName);
        List<ResHealthNormalHabit> habits = getHabits();
        // A null or empty habit list, or no name match, yields null, which makes initData return
        // early without touching the list.
        if (null != habits && habits.size() > 0) {
        	for (ResHealthNormalHabit healthNormalHabit : habits) {
            	if (healthNormalHabit.getNormalHabitName().equals(habitName)) {
            		return healthNormalHabit;
            	}
            }
        }
        return null;
	}
	
	public boolean isHasRecord() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 3901, new Class[]{}, boolean.class )) {
			return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 3901, new Class[]{}, boolean.class);
		}
		
		String habitName = getArguments().getString("habit");
        new StringBuilder("habitName:").append(habitName);
        List<ResHealthNormalHabit> habits = getHabits();
        // Returns the record flag of the first habit whose name matches; with no list, an empty
        // list or no match it returns false, which makes initData give null to the read-only
        // adapter.
        if (null != habits && habits.size() > 0) {
        	for (ResHealthNormalHabit healthNormalHabit : habits) {
        		if (healthNormalHabit.getNormalHabitName().equals(habitName)) {
        			return healthNormalHabit.getHaveRecord();
        		}
        	}
        }
        return false;
	}
	
	public HabitEditAdapter getLivingHabitEditAdapter() {
		return editAdapter;
	}
	
	public void setLivingHabitEditAdapter(HabitEditAdapter adapter) {
		editAdapter = adapter;
	}
	
	/**
	 * Builds editable rows: each detail habit becomes a row titled with its habit name, whose
	 * habit_data container holds one FlowLayout per option group, with the editors chosen by the
	 * group's edit type.
	 */
	final class HabitEditAdapter extends BaseListAdapter<ResHealthDetailHabit> {
		
		public static ChangeQuickRedirect changeQuickRedirect;
		HashMap<Integer, Boolean> checkStates = new HashMap<Integer, Boolean>();

		public HabitEditAdapter(Context context,
				List<ResHealthDetailHabit> objects) {
			super(context, objects, R.layout.living_habit_layout_show);
		}

		@Override
		public final void convert(ListViewHolder holder, ResHealthDetailHabit object) {
			if (PatchProxy.isSupport(new Object[]{holder,object}, this, changeQuickRedirect, false, 3886, new Class[]{ListViewHolder.class,ResHealthDetailHabit.class}, Void.TYPE )) {
				PatchProxy.accessDispatch(new Object[]{holder,object}, this, changeQuickRedirect, false, 3886, new Class[]{ListViewHolder.class,ResHealthDetailHabit.class}, Void.TYPE);
				return;
			}
			
			View view = holder.getConvertView();
			LinearLayout habitLayout = (LinearLayout) view.findViewById(R.id.habit_data);
			// Row views are recycled, so the container is emptied before this item's groups are
			// added; without it, group views from an earlier item would remain in the row.
			habitLayout.removeAllViews();
			
			for (ResHealthHabitOptionGroup resHealthHabitOptionGroup : object.getGroupList()) {
				// Group views are built with the outer fragment's context.
				View halfNormalView = creatView(resHealthHabitOptionGroup, LivingHabitFragment.this.getContext());
				habitLayout.addView(halfNormalView);
			}
			holder.setText(R.id.habit_name, object.getHabitName());
								
		}
		
		public final View creatView(ResHealthHabitOptionGroup resHealthHabitOptionGroup, Context context) {
			if (PatchProxy.isSupport(new Object[]{resHealthHabitOptionGroup,context}, this, changeQuickRedirect, false, 3887, new Class[]{ResHealthHabitOptionGroup.class,Context.class}, View.class )) {
				return (View)PatchProxy.accessDispatch(new Object[]{resHealthHabitOptionGroup,context}, this, changeQuickRedirect, false, 3887, new Class[]{ResHealthHabitOptionGroup.class,Context.class}, View.class);
			}
						
			FlowLayout flowLayout = new FlowLayout(context);
			int fh_text = context.getResources().getColor(R.color.color_fh_text);
			int fontSize_15 = context.getResources().getDimensionPixelSize(R.dimen.font_size_fifteen);
			int dip15 = CommonUtils.dip2px(context, 15.0f);
			int dip5 = CommonUtils.dip2px(context, 5.0f);
			int dip10 = CommonUtils.dip2px(context, 10.0f);
			int dip60 = CommonUtils.dip2px(context, 60.0f);
			// Edit type 1 makes text fields, 2 a set of boxes wired together through
			// intRadioButtonChecked, 3 independent boxes each with its own listener; any other
			// value returns an empty FlowLayout.
			switch (resHealthHabitOptionGroup.getEditType()) {

				case 1:					
					// Each option adds four children in order: name label, EditText holding the
					// current value, unit label and a comma separator.
					for (ResHealtHabitOption healtHabitOption : resHealthHabitOptionGroup.getOptionList()) {
						
						TextView textView1 = new TextView(context);						
						textView1.setText(healtHabitOption.getOptionName());
						
						EditText editText = new EditText(context);
						editText.setText(healtHabitOption.getOptionValue());
						
						TextView textView2 = new TextView(context);
						textView2.setText(healtHabitOption.getOptionUnit());
						
						textView1.setTextColor(fh_text);
						textView2.setTextColor(fh_text);
						textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_15);
						textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_15);
						editText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.line_bg_test));
						// Each EditText gets its own watcher bound to this adapter and to its own
						// option object.
						HabitOptionTextWatcher textWatcher = new HabitOptionTextWatcher(this, healtHabitOption);
						editText.addTextChangedListener(textWatcher);
						

						flowLayout.setGravity(Gravity.CENTER_VERTICAL);
						flowLayout.addView(textView1);
						flowLayout.addView(editText);
						flowLayout.addView(textView2);
						
						TextView symtomSplitTextView2 = new TextView(context);
						symtomSplitTextView2.setText(",");
						flowLayout.addView(symtomSplitTextView2);
						
						textView1.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						textView2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						editText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
					}
					// Drops the comma after the last option, so for two options the eight children
					// become seven; the check skips removal when the group has no options.
					if (flowLayout.getChildCount() > 0) {
						flowLayout.removeViewAt(flowLayout.getChildCount() - 1);
					}
					//每栏末尾填充至一行
					LinearLayout viewLayout = new LinearLayout(context);
					// The spacer is full width and 15dp high, matching the 15dp bottom margins
					// that the boxes of types 2 and 3 receive.
					viewLayout.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, dip15));
					flowLayout.addView(viewLayout);
					
					break;
				case 2:
					// Boxes are collected in option order so that intRadioButtonChecked can match
					// each box to its option by position.
					List<CheckBox> checkBoxs = new ArrayList<CheckBox>(); 
					// index is 1-based once incremented, so it equals the option count only on the
					// last option.
					int index = 0;
					for (ResHealtHabitOption healtHabitOption : resHealthHabitOptionGroup.getOptionList()) {
						index++ ;
						CheckBox checkBox = new CheckBox(context);
						checkBox.setChecked(healtHabitOption.getIsSelected());
						checkBox.setText(healtHabitOption.getOptionName());
						checkBoxs.add(checkBox);
						flowLayout.addView(checkBox);
						//去掉原先复选框
						checkBox.setButtonDrawable(android.R.color.transparent);
						checkBox.setMinWidth(dip60);
						//现在复选框
						Drawable topDrawable = context.getResources().getDrawable(R.drawable.radio_button_selector);
						// setCompoundDrawables draws with the drawable's own bounds, so they are
						// set to its minimum size first; with empty bounds the drawable would not
						// show.
						topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
						checkBox.setCompoundDrawables(topDrawable, null, null, null);
						checkBox.setCompoundDrawablePadding(dip5);
						
						// The cast works only after addView, because adding the child is what
						// gives it default layout params from the FlowLayout.
						FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) checkBox.getLayoutParams();
						// The last box gets no right margin; with three options the first two get
						// 10dp on the right, and all three get 15dp at the bottom.
						if (index == resHealthHabitOptionGroup.getOptionList().size()) {
							layoutParams.setMargins(0, 0, 0, dip15);
						} else {
							layoutParams.setMargins(0, 0, dip10, dip15);
						}
						checkBox.setLayoutParams(layoutParams);
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_15);
						checkBox.setTextColor(fh_text);
					}
					// Listeners are attached only after every box is built and its initial state
					// set, so those setChecked calls fire no listener and each listener receives
					// the complete group.
					intRadioButtonChecked(checkBoxs, resHealthHabitOptionGroup.getOptionList());
					
					break;
				case 3:
					int onlyOneIndex = 0;
					for (ResHealtHabitOption healtHabitOption : resHealthHabitOptionGroup.getOptionList()) {
						onlyOneIndex ++ ;
						CheckBox checkBox = new CheckBox(context);
						checkBox.setChecked(healtHabitOption.getIsSelected());
						checkBox.setText(healtHabitOption.getOptionName());
						flowLayout.addView(checkBox);
						//去掉原复选图片
						checkBox.setButtonDrawable(android.R.color.transparent);
						checkBox.setMinWidth(dip60);
						//现复选图片
						Drawable drawable = context.getResources().getDrawable(R.drawable.check_button_selector);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						checkBox.setCompoundDrawables(drawable, null, null, null);
						checkBox.setCompoundDrawablePadding(dip5);
						
						// The params come from the FlowLayout once the box is added; every box in
						// this type ends with a 10dp right and a 15dp bottom margin, the last one
						// included.
						FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) checkBox.getLayoutParams();
						if (onlyOneIndex == resHealthHabitOptionGroup.getOptionList().size()) {
							layoutParams.setMargins(0, 0, 0, dip15);
						}
						layoutParams.setMargins(0, 0, dip10, dip15);
						checkBox.setLayoutParams(layoutParams);
						checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_15);
						checkBox.setTextColor(fh_text);
						checkBox.setOnCheckedChangeListener(null);
						// Each box gets a listener bound to its own option only, unlike type 2,
						// where each listener receives the whole box list.
						HabitOptionCheckListener definedCheckListener = new HabitOptionCheckListener(this, healtHabitOption);
						checkBox.setOnCheckedChangeListener(definedCheckListener);
					}
					break;
				default:
					break;
			}
			
			return flowLayout;
		}
		
		/**
		 * Attaches a HabitCheckboxListener to each box, passing the option list, the box's
		 * position and the whole box list; the position matches the option's index because boxes
		 * were added in option order, and a null or empty list attaches nothing.
		 */
		public final void intRadioButtonChecked(List<CheckBox> list, List<ResHealtHabitOption> alls) {
			if (PatchProxy.isSupport(new Object[]{list,alls}, this, changeQuickRedirect, false, 3888, new Class[]{List.class,List.class}, Void.TYPE )) {
				PatchProxy.accessDispatch(new Object[]{list,alls}, this, changeQuickRedirect, false, 3888, new Class[]{List.class,List.class}, Void.TYPE);
				return;
			}
			
			if (null ==  list || list.size() <= 0) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setOnCheckedChangeListener(new HabitCheckboxListener(this, alls, i, list));
			}		
		}
		
		/**
		 * Returns the adapter's backing list mData, which setEditResult stores on the activity's
		 * matching habit.
		 */
		public final List<ResHealthDetailHabit> getDatas() {
			return mData;
		}
		
	}
	
	/**
	 * Builds read-only rows with the same row and group structure as the edit adapter, but each
	 * group shows plain text sized by the font_size_fourteen dimension instead of input controls.
	 */
	final class HabitShowAdapter extends BaseListAdapter<ResHealthDetailHabit> {

		public static ChangeQuickRedirect changeQuickRedirect;

		public HabitShowAdapter(Context context,
				List<ResHealthDetailHabit> objects) {
			super(context, objects, R.layout.living_habit_layout_edit);
		}

		@Override
		public final void convert(ListViewHolder holder, ResHealthDetailHabit object) {
			if (PatchProxy.isSupport(new Object[]{holder,object}, this, changeQuickRedirect, false, 3889, new Class[]{ListViewHolder.class,ResHealthDetailHabit.class}, Void.TYPE )) {
				PatchProxy.accessDispatch(new Object[]{holder,object}, this, changeQuickRedirect, false, 3889, new Class[]{ListViewHolder.class,ResHealthDetailHabit.class}, Void.TYPE);
				return;
			}

			View view = holder.getConvertView();
			LinearLayout habitLayout = (LinearLayout) view.findViewById(R.id.habit_data);
			// Emptied for the same reason as in the edit adapter: row views are reused across
			// items.
			habitLayout.removeAllViews();
			
			for (ResHealthHabitOptionGroup resHealthHabitOptionGroup : object.getGroupList()) {
				View halfNormalView = creatView(resHealthHabitOptionGroup, LivingHabitFragment.this.getContext());
				habitLayout.addView(halfNormalView);
			}
			holder.setText(R.id.habit_name, object.getHabitName());
								
		}

		public final View creatView(ResHealthHabitOptionGroup resHealthHabitOptionGroup, Context context) {
			if (PatchProxy.isSupport(new Object[]{resHealthHabitOptionGroup,context}, this, changeQuickRedirect, false, 3890, new Class[]{ResHealthHabitOptionGroup.class,Context.class}, View.class )) {
				return (View)PatchProxy.accessDispatch(new Object[]{resHealthHabitOptionGroup,context}, this, changeQuickRedirect, false, 3890, new Class[]{ResHealthHabitOptionGroup.class,Context.class}, View.class);
			}
			
			FlowLayout flowLayout = new FlowLayout(context);
			int fontSize_14 = context.getResources().getDimensionPixelSize(R.dimen.font_size_fourteen);
			int dip5 = CommonUtils.dip2px(context, 5.0f);
			
			// Types 1 and 3 separate entries with commas and drop the trailing one; type 2 lists
			// selected names without commas; any other type gives an empty FlowLayout.
			switch (resHealthHabitOptionGroup.getEditType()) {
				case 1:
					for (ResHealtHabitOption healtHabitOption : resHealthHabitOptionGroup.getOptionList()) {
						
						LinearLayout fourItemLayout = new LinearLayout(context);
						
						// Only non-empty name, value and unit are added, so an option named "A"
						// with an empty value and unit "kg" yields two labels; an option with all
						// three empty still adds an empty layout and a comma.
						if (!TextUtils.isEmpty(healtHabitOption.getOptionName())) {
							TextView textView1 = new TextView(context);
							textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
							textView1.setText(healtHabitOption.getOptionName());
							fourItemLayout.addView(textView1);
						}
						
						if (!TextUtils.isEmpty(healtHabitOption.getOptionValue())) {
							TextView textView2 = new TextView(context);
							textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
							textView2.setText(healtHabitOption.getOptionValue());
							fourItemLayout.addView(textView2);
						}
						if (!TextUtils.isEmpty(healtHabitOption.getOptionUnit())) {
							TextView textView3 = new TextView(context);
							textView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
							textView3.setText(healtHabitOption.getOptionUnit());
							fourItemLayout.addView(textView3);
						}
						flowLayout.addView(fourItemLayout);
						// The 5dp left margin is applied after addView, once the FlowLayout has
						// supplied the child's params.
						FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) fourItemLayout.getLayoutParams();
						layoutParams.setMargins(dip5, 0, 0, 0);
						fourItemLayout.setLayoutParams(layoutParams);
						
						TextView symtomSplitTextView1 = new TextView(context);
						symtomSplitTextView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
						symtomSplitTextView1.setText(",");//浮动布局会自动换行
						flowLayout.addView(symtomSplitTextView1);
						
					}
					// Removes the comma after the last option; when the group has no options
					// nothing was added and nothing is removed.
					if (flowLayout.getChildCount() > 0) {
						flowLayout.removeViewAt(flowLayout.getChildCount() - 1);
					}
					break;
				case 2:
					for (ResHealtHabitOption healtHabitOption : resHealthHabitOptionGroup.getOptionList()) {
						LinearLayout oneItemLayout = new LinearLayout(context);
						// Only selected options that have a name are shown; for the others the new
						// LinearLayout is created but never added.
						if (healtHabitOption.getIsSelected() && healtHabitOption.getOptionName() != null) {
							TextView textView1 = new TextView(context);
							textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
							textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
							textView1.setText(healtHabitOption.getOptionName());
							oneItemLayout.addView(textView1);
							flowLayout.addView(oneItemLayout);
							FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) oneItemLayout.getLayoutParams();
							layoutParams.setMargins(dip5, 0, 0, 0);
							oneItemLayout.setLayoutParams(layoutParams);
						}
					}
					break;
				case 3:
					for (ResHealtHabitOption healtHabitOption : resHealthHabitOptionGroup.getOptionList()) {
						LinearLayout oneItemLayout = new LinearLayout(context);
						// Same filter as type 2, but each shown option is followed by a comma so
						// that names read as a list.
						if (healtHabitOption.getIsSelected() && healtHabitOption.getOptionName() != null) {
							if (healtHabitOption.getOptionName() != null) {
								TextView textView = new TextView(context);
								textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
								textView.setText(healtHabitOption.getOptionName());
								oneItemLayout.addView(textView);
								flowLayout.addView(oneItemLayout);
							}
							FlowLayout.LayoutParams layoutParams = (FlowLayout.LayoutParams) oneItemLayout.getLayoutParams();
							layoutParams.setMargins(dip5, 0, 0, 0);
							oneItemLayout.setLayoutParams(layoutParams);

							TextView symtomSplitTextView = new TextView(context);
							symtomSplitTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize_14);
							symtomSplitTextView.setText(",");
							flowLayout.addView(symtomSplitTextView);
						}
					}
					// Drops the trailing comma; when no option is selected the FlowLayout has no
					// children and nothing is removed.
					if (flowLayout.getChildCount() > 0) {
						flowLayout.removeViewAt(flowLayout.getChildCount() - 1);
					}
					break;
				
				default:
					break;
			}
			return flowLayout;
		}

	}
	
	
}
