/*
 * Shows the user's medication for today as one list: doses already taken, then doses still due,
 * each block headed by a text row and padded with a tip row when it is empty. On creation it asks
 * the model for today's taken records and, once that succeeds in onSuccess, chains a second
 * request for today's plans, so the two responses always arrive in that order. Both handlers
 * rebuild shared lists and the existMedicationPlan flag, which refreshListAdapter reads to choose
 * between the list and an empty tip. A local broadcast, results from the plan and reminder
 * screens, and pull-down refresh all restart the same two-step load.
 */
package com.syvovio.health.medication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MedicationOfTodayFragement extends MedicationListFragement implements
		MedicationRecyclerAdapter.ItemClickListener, MedicationRecyclerAdapter.RefreshListener {
	/**
	 * When PatchProxy.isSupport reports a replacement registered through this field for a method's
	 * id, each method below forwards its arguments with accessDispatch and returns that result,
	 * skipping its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Both request codes are final ints set from constants, so onActivityResult can use them as
	 * case labels.
	 */
	private final int requestCodeMyPlan = 1000;
	private final int requestCodeMedicineReminder = 1001;

	/**
	 * Rows for doses still due today; rebuilt by the GET_MEDICATION_TODAY_EAT_LIST response and
	 * appended after the taken rows only when refreshListAdapter gets true.
	 */
	private List<MedicationRecord> todayNeedEatList;
	/**
	 * Rows for doses already taken today; rebuilt by the GET_MEDICATION_TODAY_EATEN_LIST response.
	 * Its first entry is always the usedTodayRecord header once that response has been handled.
	 */
	List<MedicationRecord> toadyEatenList;

	private LinearLayout bottomLayout;
   /**
    * The four placeholder rows are created lazily by their getters and the same instances are
    * reused on every rebuild of the lists.
    */
   private MedicationRecord remindTodayRecord;//今日提醒说明
   private MedicationRecord noUseTodayRecord;//今日无用药记录
   private MedicationRecord usedTodayRecord;//今日已用药
   private MedicationRecord noUsedTodayRecord;//今日未用药
	
	/**
	 * The receiver is registered in onCreate and unregistered in onDestroy, so it lives for the
	 * whole fragment.
	 */
	private LocalBroadcastManager localBroadcastManager;

	/**
	 * Set by the taken-list response and only ever turned on, never off, by the due-list response.
	 * Together with an empty taken list, it decides whether the empty tip is shown.
	 */
	private boolean existMedicationPlan = false;

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3104, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3104, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3105, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3105, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		
		super.onCreate(savedInstanceState);
		
		todayNeedEatList = new ArrayList<MedicationRecord>();
		toadyEatenList = new ArrayList<MedicationRecord>();
		
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
	    IntentFilter intentFilter = new IntentFilter("action.today.medication.record.data.change");
	    localBroadcastManager.registerReceiver(dataChangeReceiver, intentFilter);
	    
	    // Pull-down refresh is turned off; onRefresh(true) is still called directly by the
	    // broadcast receiver and by onActivityResult.
	    setEnableDownRefresh(false);
		showLoadingDialog();

		// Starts the two-step load; the loading dialog shown above is dismissed only when the
		// second response arrives or a request fails.
		loadTodayEatenList();
	}
	
	@Override
	public void setEnableDownRefresh(boolean isEnableDownRefresh) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isEnableDownRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3106, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isEnableDownRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3106, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		
		super.setEnableDownRefresh(isEnableDownRefresh);
	}
	
	/**
	 * Requests today's taken records for the cached user. A null user or an id of zero or less
	 * opens login instead of sending anything.
	 */
	void loadTodayEatenList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3107, new Class[0], Void.TYPE);
			return;
		}
		
		User curUser = Cache.getInstance().getUser();
		if(null != curUser && curUser.getId() > 0){
	    	model.getMedicationToadyEatenList(RequestType.GET_MEDICATION_TODAY_EATEN_LIST, curUser.getId());
	    } else {
	    	openLoginActivity(true);
	    }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 3108, new Class[]{MenuItem.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 3108, new Class[]{MenuItem.class}, boolean.class);
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Second step of the load, called from onSuccess only after the taken list has been rebuilt.
	 * It uses the same user check and the login fallback.
	 */
	private void getMedicationToadyEatList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3109, new Class[0], Void.TYPE);
			return;
		}
		
		User curUser = Cache.getInstance().getUser();
		if(null != curUser && curUser.getId() > 0){
	    	model.getMedicationToadyEatList(RequestType.GET_MEDICATION_TODAY_EAT_LIST, curUser.getId());
	    } else {
	    	openLoginActivity(true);
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3110, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3110, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		}
		
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);
		
		// The bottom bar holds the self-management link. It starts hidden, and showEmptyTip shows
		// it only when the list is visible.
		bottomLayout = (LinearLayout) rootView.findViewById(R.id.container_bottom);
		addBottomView(bottomLayout);
		bottomLayout.setVisibility(View.GONE);
		
		//空提示内容添加
		ViewGroup emptyLayout = getmEmptyContainerTip();
		
		// If a replacement is registered for id 3112, building the empty-tip content is handed to
		// it, and only the first list refresh runs here.
		if (PatchProxy.isSupport(new Object[]{emptyLayout}, this, changeQuickRedirect, false, 3112, new Class[]{ViewGroup.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{emptyLayout}, this, changeQuickRedirect, false, 3112, new Class[]{ViewGroup.class}, void.class);
			refreshListAdapter(false);
			return rootView;
		}
		
        // Paddings are converted from 10 and 20 dp to pixels for the current screen density.
        int padding = CommonUtils.dip2px(getContext(), 10);
        int horizontalPadding = CommonUtils.dip2px(getContext(), 20);

        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView mConsummateButton = new TextView(getContext());
        mConsummateButton.setPadding(horizontalPadding, padding, horizontalPadding, padding);
        mConsummateButton.setGravity(Gravity.CENTER);
        mConsummateButton.setLayoutParams(buttonParam);
        mConsummateButton.setText(getResourceString(R.string.str_medication_plan_consummate));
        mConsummateButton.setTextColor(getResources().getColor(R.color.text_color_white));
        mConsummateButton.setBackgroundResource(R.drawable.blue_button_selector);
        mConsummateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_fifteen));
        mConsummateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openMyModicationPlanActivity();
            }
        });
        // The blue button and the grey hint below it go inside the empty-tip container, so they
        // appear only while showEmptyTip(true) is in effect.
        emptyLayout.addView(mConsummateButton);

		LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView mEmptyButton = new TextView(getContext());
        mEmptyButton.setPadding(padding, padding, padding, padding);
        mEmptyButton.setGravity(Gravity.CENTER);
        mEmptyButton.setLayoutParams(tipParam);
        mEmptyButton.setText(getResourceString(R.string.str_medication_plan_consummate_tip));
        mEmptyButton.setTextColor(getResources().getColor(R.color.text_color_grey));
        mEmptyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_thirteen));
        emptyLayout.addView(mEmptyButton);

        // First paint uses false, so only the taken list, empty at this point, is set, and with no
        // plan known yet the empty tip is shown.
        refreshListAdapter(false);
        
        return rootView;
	}

	/**
	 * Appends a vertical block to rootLayout: a 5-pixel grey divider, then a full-width blue text
	 * that opens the medication plan screen.
	 */
	public void addBottomView(LinearLayout rootLayout) {
		if (PatchProxy.isSupport(new Object[]{rootLayout}, this, changeQuickRedirect, false, 3111, new Class[]{LinearLayout.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{rootLayout}, this, changeQuickRedirect, false, 3111, new Class[]{LinearLayout.class}, void.class);
			return;
		}
		
        int padding = CommonUtils.dip2px(getContext(), 10);

        LinearLayout.LayoutParams tipParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout rootButtomLayout = new LinearLayout(getContext());
        rootButtomLayout.setLayoutParams(tipParam);
        rootButtomLayout.setOrientation(LinearLayout.VERTICAL);
        
        View topLine = new View(getContext());
		// The height 5 is passed to LayoutParams as raw pixels, not dp.
		topLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
		topLine.setBackgroundColor(getResources().getColor(R.color.color_light_grey));
		rootButtomLayout.addView(topLine);
		
        TextView mNextButton = new TextView(getContext());
        mNextButton.setPadding(padding, padding, padding, padding);
        mNextButton.setGravity(Gravity.CENTER);
        mNextButton.setLayoutParams(tipParam);
        mNextButton.setText(getResourceString(R.string.str_medication_management_self));
        mNextButton.setTextColor(getResources().getColor(R.color.text_color_blue));
        mNextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_sixteen));
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	openMyModicationPlanActivity();
            }
        });
        rootButtomLayout.addView(mNextButton);
		
		rootLayout.addView(rootButtomLayout);
	}

	/**
	 * Opens the plan screen for a result under requestCodeMyPlan, so a RESULT_OK return reloads
	 * today's lists. Without login, openLoginActivity(false) is used instead.
	 */
	private void openMyModicationPlanActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3114, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3114, new Class[0], Void.TYPE);
			return;
		}
		
		if (isUserLogin()) {
			Intent i = new Intent(getContext(), MyMedicationPlanActivity.class);
			startActivityForResult(i, requestCodeMyPlan);
		} else {
			openLoginActivity(false);
		}
	}
	
	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3113, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3113, new Class[0], Void.TYPE);
			return;
		}
		
		super.onDestroy();
		
		// Pairs with the registration in onCreate; the receiver holds a reference to this fragment
		// through its lists.
		localBroadcastManager.unregisterReceiver(dataChangeReceiver);
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3115, new Class[]{int.class, int.class, Intent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 3115, new Class[]{int.class, int.class, Intent.class}, void.class);
			return;
		}
		
		super.onActivityResult(requestCode, resultCode, data);

		// A RESULT_OK from either the plan screen or the reminder screen reloads both lists. Any
		// other result code, or an unknown request code, changes nothing.
		switch (requestCode) {
		case requestCodeMyPlan:
			if(resultCode == android.app.Activity.RESULT_OK){
				onRefresh(true);
			}
			break;
		case requestCodeMedicineReminder:
			if(resultCode == android.app.Activity.RESULT_OK){
				onRefresh(true);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onAttach(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3116, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3116, new Class[]{Context.class}, void.class);
			return;
		}
		
		super.onAttach(context);
		
		// Builds the four placeholder rows up front. If a string could not be read yet, the
		// getters fill it in on a later call, when the message is still "".
		getNoUsedTodayRecord();
		getUsedTodayRecord();
		getNoUseTodayRecord();
		getRemindTodayRecord();
		
		// Listeners set here are cleared in onDetach, so the adapter does not call back into a
		// detached fragment.
		setItemClickListener(this);
		setUpDownRefreshListener(this);
	}

	@Override
	public void onDetach() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3117, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3117, new Class[0], void.class);
			return;
		}
		
		super.onDetach();
		setItemClickListener(null);
		setUpDownRefreshListener(null);
	}

	// 打开用药提醒界面
	@Override
	public void onClick(View view, int position, MedicationRecord medicationRecord) {
		if (PatchProxy.isSupport(new Object[]{view, Integer.valueOf(position), medicationRecord}, this, changeQuickRedirect, false, 3118, new Class[]{View.class, int.class, MedicationRecord.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{view, Integer.valueOf(position), medicationRecord}, this, changeQuickRedirect, false, 3118, new Class[]{View.class, int.class, MedicationRecord.class}, void.class);
			return;
		}
		
		new StringBuilder("MedicationOfTodayFragement item click position=").append(position);
		
		// The tapped record goes under "drag_extra" and the title's string resource id, an int
		// rather than text, goes under "title_extra". The result comes back under
		// requestCodeMedicineReminder.
		Intent intent = new Intent(getActivity(),MedicineReminderActivity.class);
		intent.putExtra("drag_extra",medicationRecord);
		intent.putExtra("title_extra", R.string.str_medication_remind_today);
		startActivityForResult(intent,requestCodeMedicineReminder);
		
	}

	@Override
	public void onRefresh(boolean isPullDownRefresh) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isPullDownRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3119, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isPullDownRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3119, new Class[]{boolean.class}, void.class);
			return;
		}
		
		// Only true reloads; false is ignored, since load-more paging is not used for today's
		// list.
		if(isPullDownRefresh){
			loadTodayEatenList();
		}
	}

	@Override
	public void refreshListAdapter(boolean isDataChange) {
		if (PatchProxy.isSupport(new Object[]{new Byte(isDataChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3120, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isDataChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3120, new Class[]{boolean.class}, void.class);
			return;
		}
		
		super.refreshListAdapter(isDataChange);
		
		new StringBuilder("MedicationOfTodayFragement refreshListAdapter mExistMedicationPlan=").append(existMedicationPlan).append(" datachange=").append(isDataChange);
		new StringBuilder("MedicationOfTodayFragement mToadyEatenMedication=").append(toadyEatenList).append(" mTodayNeedEatMedication=").append(todayNeedEatList);
		
		// Once the taken response has been handled, the taken list holds at least two rows: the
		// header plus records or the no-used tip. So this branch is reached only before that
		// response arrives or when the list was never filled.
		if (!existMedicationPlan
				&& toadyEatenList.size()==0) {
			showEmptyTip(true);
		} else {
			showEmptyTip(false);
			
			if (isDataChange) {
				setAdapterData(toadyEatenList);
				addAdapterData(todayNeedEatList);
			} else {
				setAdapterData(toadyEatenList);
			}
		}
	}

	@Override
	public void showEmptyTip(boolean isShow){
		if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3121, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3121, new Class[]{boolean.class}, void.class);
			return;
		}
		
		super.showEmptyTip(isShow);
		
		// bottomLayout is null until onCreateView runs, so calls made before the view exists only
		// update the parent.
		if(bottomLayout != null){
			// The bottom bar is the inverse of the empty tip: hidden when the tip shows, visible
			// when the list shows.
			if (isShow) {
				bottomLayout.setVisibility(View.GONE);
			} else {
				bottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	// 获取string资源
	private String getResourceString(int resourceId) {
		if (PatchProxy.isSupport(new Object[]{resourceId}, this, changeQuickRedirect, false, 3122, new Class[]{int.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{resourceId}, this, changeQuickRedirect, false, 3122, new Class[]{int.class}, String.class);
		}
		
		new StringBuilder("getResourceStr resId:").append(resourceId).append(" isAdded=").append(isAdded());
		
		// Returns "" when the fragment is not added, because getString would throw without a host.
		// The placeholder getters treat "" as not yet loaded and retry.
		return isAdded() ? getString(resourceId) : "";
	}
	
	 /**
	  * Reloads today's lists when another screen announces a change and the deleted time matches
	  * today's taken records.
	  */
	 BroadcastReceiver dataChangeReceiver = new BroadcastReceiver() {
        // Separate redirect field for the receiver's own onReceive, checked with id 3101.
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
        	if (PatchProxy.isSupport(new Object[]{context, intent}, this,  changeQuickRedirect, false, 3101, new Class[]{Context.class, Intent.class}, void.class)) {
        		PatchProxy.accessDispatch(new Object[]{context, intent}, this,  changeQuickRedirect, false, 3101, new Class[]{Context.class, Intent.class}, void.class);
	    		return;
    		}
            String action = intent.getAction();
            
            if (action.equals("action.today.medication.record.data.change")) {
            	String deleteEatTimeTip = intent.getStringExtra("extra_delete_time");
            	
            	new StringBuilder("MedicationOfTodayFragement deleteTime=").append(deleteEatTimeTip);
            	
            	// Needs a non-empty "extra_delete_time" and at least one taken row; otherwise the
            	// broadcast is ignored.
            	if(deleteEatTimeTip != null
                		&& !"".equals(deleteEatTimeTip)
                		&& toadyEatenList != null && toadyEatenList.size() > 0){
            		
            		// only the first record with a drug time is compared
            		for(MedicationRecord record : toadyEatenList){
            			if(record.getDrugTime()>0){
            				// The record's drug time in milliseconds is formatted with
            				// DateTimeUtils.msecToDate and compared as a string. Only an exact
            				// text match triggers the reload.
            				if(deleteEatTimeTip.equals(DateTimeUtils.msecToDate(record.getDrugTime()))){
                				onRefresh(true);//刷新今日用药
            				}
                			// The break sits outside the equality test, so the loop stops at the
                			// first record with a positive drug time, whether or not it matched.
                			break;
                		}
            		}
                }
            }
        }
    };
    
    /**
     * 获取今日提醒文案
     * @return
     */
    private MedicationRecord getRemindTodayRecord(){
		if (PatchProxy.isSupport(new Object[]{}, this,  changeQuickRedirect, false, 3123, new Class[]{}, MedicationRecord.class)) {
    		return (MedicationRecord) PatchProxy.accessDispatch(new Object[]{}, this,  changeQuickRedirect, false, 3123, new Class[]{}, MedicationRecord.class);
		}
		
    	// The header row is created once, as TYPE_TEXT. If its message was "" because the fragment
    	// was not added, it is re-read on each later call until a real string is set.
    	if(remindTodayRecord == null){
    		remindTodayRecord = new MedicationRecord();
			remindTodayRecord.setType(MedicationRecord.MedicationListStatus.TYPE_TEXT);
    		remindTodayRecord.setMessageTip(getResourceString(R.string.str_medication_use_today_remaind));
    	} else {
			if("".equals(remindTodayRecord.getMessageTip())){
				remindTodayRecord.setMessageTip(getResourceString(R.string.str_medication_use_today_remaind));
			}
		}
    	return remindTodayRecord;
    }
    
    /**
     * 获取今日无用药计划文案
     * @return
     */
    private MedicationRecord getNoUseTodayRecord(){
    	if (PatchProxy.isSupport(new Object[]{}, this,  changeQuickRedirect, false, 3124, new Class[]{}, MedicationRecord.class)) {
    		return (MedicationRecord) PatchProxy.accessDispatch(new Object[]{}, this,  changeQuickRedirect, false, 3124, new Class[]{}, MedicationRecord.class);
    	}
    	
    	// Tip row, as TYPE_TIP, shown in the due block when the plans response has no entries. Its
    	// message is retried the same way as the other placeholders.
    	if(noUseTodayRecord == null){
    		noUseTodayRecord = new MedicationRecord();
    		noUseTodayRecord.setType(MedicationRecord.MedicationListStatus.TYPE_TIP);
    		noUseTodayRecord.setMessageTip(getResourceString(R.string.str_medication_no_use_today));
		} else {
			if("".equals(noUseTodayRecord.getMessageTip())){
				noUseTodayRecord.setMessageTip(getResourceString(R.string.str_medication_no_use_today));
			}
		}
    	return noUseTodayRecord;
    }
    
    /**
     * 获取已用药列表文案
     * @return
     */
    private MedicationRecord getUsedTodayRecord(){
    	if (PatchProxy.isSupport(new Object[]{}, this,  changeQuickRedirect, false, 3125, new Class[]{}, MedicationRecord.class)) {
    		return (MedicationRecord) PatchProxy.accessDispatch(new Object[]{}, this,  changeQuickRedirect, false, 3125, new Class[]{}, MedicationRecord.class);
    	}
    	
    	// TYPE_TEXT header that always starts the taken block, with the same "" retry rule.
    	if(usedTodayRecord == null){
    		usedTodayRecord = new MedicationRecord();
			usedTodayRecord.setType(MedicationRecord.MedicationListStatus.TYPE_TEXT);
			usedTodayRecord.setMessageTip(getResourceString(R.string.str_medication_used_today));
    	} else {
			if("".equals(usedTodayRecord.getMessageTip())){
				usedTodayRecord.setMessageTip(getResourceString(R.string.str_medication_used_today));
			}
		}
    	return usedTodayRecord;
    }

    /**
     * 获取未用药列表文案
     * @return
     */
    private MedicationRecord getNoUsedTodayRecord(){
    	if (PatchProxy.isSupport(new Object[]{}, this,  changeQuickRedirect, false, 3126, new Class[]{}, MedicationRecord.class)) {
    		return (MedicationRecord) PatchProxy.accessDispatch(new Object[]{}, this,  changeQuickRedirect, false, 3126, new Class[]{}, MedicationRecord.class);
    	}
    	
    	// TYPE_TIP row added to the taken block when the records response has no entries, with the
    	// same "" retry rule.
    	if(noUsedTodayRecord == null){
    		noUsedTodayRecord = new MedicationRecord();
    		noUsedTodayRecord.setType(MedicationRecord.MedicationListStatus.TYPE_TIP);
    		noUsedTodayRecord.setMessageTip(getResourceString(R.string.str_medication_no_used_today));
		} else {
			if("".equals(noUsedTodayRecord.getMessageTip())){
				noUsedTodayRecord.setMessageTip(getResourceString(R.string.str_medication_no_used_today));
			}
		}
		return noUsedTodayRecord;
    }
    
    @Override
	public void onSuccess(RequestType requestType, int statusCode, String responseBody, HttpClientWrapper httpClientWrapper) {
    	if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseBody, httpClientWrapper}, this,  changeQuickRedirect, false, 3127, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
    		PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseBody, httpClientWrapper}, this,  changeQuickRedirect, false, 3127, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
    		return;
    	}
    	
		super.onSuccess(requestType, statusCode, responseBody, httpClientWrapper);

		// The finished request is removed from the model before the status check, so both success
		// and error paths release it.
		model.removeRequest(requestType);
		
		if (isRequestSuccess(statusCode, responseBody)) {
			
			switch (requestType) {
				case GET_MEDICATION_TODAY_EATEN_LIST:{
					boolean haveEaten = false;
					// Rebuilt from scratch on each response, so a reload never duplicates rows.
					// Example: three records give [header, r1, r2, r3], and none give [header,
					// no-used tip].
					toadyEatenList.clear();
					toadyEatenList.add(getUsedTodayRecord());
					
					JSONObject obj = JSONObject.parseObject(responseBody);
					
					// "data" is itself read as a string and parsed again, so the response nests
					// its payload as JSON text.
					JSONObject dataObj = JSONObject.parseObject(obj.getString("data"));
						
					// fastjson's getIntValue gives 0 for a missing key, so the plan flag becomes
					// true only for an explicit 1.
					int isExist = dataObj.getIntValue("isExsitPlan");
					String medToadyEatenString = dataObj.getString("records");
					List<MedicationRecord> medToadyEatenList = JsonUtils.toList(
							medToadyEatenString, MedicationRecord.class);
					
					new StringBuilder("used list:").append(medToadyEatenList);
					
					if(medToadyEatenList != null && medToadyEatenList.size() > 0){
						for (MedicationRecord medicationRecord : medToadyEatenList) {
							// Server records are marked as content rows with use state 2, which
							// sets them apart from the due rows that get 1 below.
							medicationRecord.setType(MedicationRecord.MedicationListStatus.TYPE_CONTENT);
							medicationRecord.setMedicationUseState(2);
							haveEaten = true;
						}
						toadyEatenList.addAll(medToadyEatenList);
					} 
					
					if(!haveEaten){
						toadyEatenList.add(getNoUsedTodayRecord());
					}

					// Overwritten on every taken response, so a reload can clear a plan flag set
					// earlier.
					existMedicationPlan = isExist == 1;
					// 加载今日服药
					getMedicationToadyEatList();
				}
					
					break;
				case GET_MEDICATION_TODAY_EAT_LIST:{
					boolean haveNoUse = false;
					
					// Same rebuild as the taken list, headed by the remind row. An empty "plans"
					// array adds the no-use tip instead of entries.
					todayNeedEatList.clear();
					todayNeedEatList.add(getRemindTodayRecord());
					
					JSONObject obj = JSONObject.parseObject(responseBody);
					
					JSONObject dataObj = JSONObject.parseObject(obj.getString("data"));
					int isExist = dataObj.getIntValue("isExsitPlan");
					String medEatString = dataObj.getString("plans");
					List<MedicationRecord> medNeedEatList = JsonUtils.toList(
							medEatString, MedicationRecord.class);
					
					new StringBuilder("used list:").append(medNeedEatList);
					if(medNeedEatList != null && medNeedEatList.size() > 0){
						for (MedicationRecord medicationRecord : medNeedEatList) {
							medicationRecord.setType(MedicationRecord.MedicationListStatus.TYPE_CONTENT);
							medicationRecord.setMedicationUseState(1);
							haveNoUse = true;
						}
						todayNeedEatList.addAll(medNeedEatList);
					} 
							
					if(!haveNoUse){
						todayNeedEatList.add(getNoUseTodayRecord());
					}
					
					// The due response can only raise the flag. Example: taken says 0 and due says
					// 1 gives true; taken says 1 and due says 0 stays true.
					if(!existMedicationPlan && isExist == 1){
						existMedicationPlan = true;
					}
					
					// End of the two-step load: the dialog opened in onCreate closes, and the
					// adapter gets both blocks.
					dismissLoadingDialog();
					
					refreshListAdapter(true);
				}
					break;
				default:
					break;
			}
		} else {
			// A rejected status or body from either request closes the dialog, shows whatever
			// taken rows are already held without the due rows, and toasts the server's message.
			dismissLoadingDialog();
			refreshListAdapter(false);
			
			showToast(getRequestFailedMessage(responseBody));
		}
	}
    
    @Override
	public void onFailure(RequestType requestType, int statusCode,
			String responseBody, HttpClientWrapper httpClientWrapper,
			Throwable throwable) {
    	if (PatchProxy.isSupport(new Object[]{requestType, statusCode, responseBody, httpClientWrapper, throwable}, this,  changeQuickRedirect, false, 3128, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
    		PatchProxy.accessDispatch(new Object[]{requestType, statusCode, responseBody, httpClientWrapper, throwable}, this,  changeQuickRedirect, false, 3128, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
    		return;
    	}
    	
		super.onFailure(requestType, statusCode, responseBody, httpClientWrapper, throwable);
		// Transport failure on either step is handled the same way as a rejected response, but
		// with a generic error toast. If the first step fails, the second is never sent.
		dismissLoadingDialog();
		refreshListAdapter(false);
		
		model.removeRequest(requestType);
		showToast(R.string.request_error);
	}
	
}
