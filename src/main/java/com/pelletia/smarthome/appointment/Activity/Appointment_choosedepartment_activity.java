/*
 * Two-pane department picker built on support fragments, with the hospital name from the "crazyit"
 * preferences as its title. As a DepartmentSelectListener, it swaps in a fresh content fragment
 * for whichever department group is selected. As a LoadingHelper, it can swap the content layout
 * for an empty-state text view. initViews must run before any selection arrives, because it sets
 * the fragment manager.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Fragment.Appointment_choosedepartment_ContentFragment;
import com.pelletia.smarthome.appointment.Fragment.DepartmentSelectListener;
import com.pelletia.smarthome.appointment.Fragment.LoadingHelper;
import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public class Appointment_choosedepartment_activity extends FragmentActivity implements DepartmentSelectListener,LoadingHelper{

	
	/**
	 * Public and static, so other classes can name the same preferences file.
	 */
	public static String prefsName = "crazyit";
	
	FragmentManager fragmentManager;
	
	LinearLayout contentLayout;
	
	FragmentTransaction transaction;

	Appointment_choosedepartment_ContentFragment contentFragment;
	
	TextView emptyView;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appointment_choosedepartment_activity);
                
        initViews();

    }
    
 
    @SuppressWarnings("deprecation")
	private void initViews() {
    	
    	// A selection callback that arrived before this assignment would hit a null manager.
    	fragmentManager = getSupportFragmentManager();
    	
    	SharedPreferences preferences=getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
    	String titlename=preferences.getString("hospitalname", "");
		TextView titleView = (TextView) findViewById(R.id.title_textview);
    	titleView.setText(titlename);
    	
    	
    	contentLayout = (LinearLayout) findViewById(R.id.layout_content);
    	emptyView = (TextView) findViewById(R.id.empty_tv);
	}


	@Override
	public void showEmpty() {
		// GONE rather than INVISIBLE, so the content takes no space and the empty text fills the
		// screen.
		contentLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		
	}
    
	   @Override
	   protected void onPause() {
	            super.onPause();
	            MobclickAgent.onPause(this);
	   }
	   @Override
	   protected void onResume() {
	            super.onResume();
	            MobclickAgent.onResume(this);
	   }
	@Override
	public void onDepartmentSelected(int selectIndex, Map<String,
			ArrayList<DeptBo>> deptListMap, ArrayList<String> deptNameList,
			long id) {
		// A new transaction is needed for each selection, because a committed transaction cannot
		// be reused.
		transaction = fragmentManager.beginTransaction();
	    // The group is looked up by name: with deptNameList ["A","B","C"] and selectIndex 2, this
	    // passes deptListMap.get("C"). A name with no map entry passes null, and an index out of
	    // range throws.
	    contentFragment = Appointment_choosedepartment_ContentFragment.newInstance(deptListMap.get(deptNameList.get(selectIndex)),id);	
	    // replace removes whatever fragment is in the container first, so only the latest
	    // selection is shown.
	    transaction.replace(R.id.layout_deptname_content, contentFragment);
	    // Unlike commit, this does not throw if the activity has already saved its state, at the
	    // cost of the change being lost on restore.
	    transaction.commitAllowingStateLoss();
		
	}
	
	    public void backtopre(View view){
	    	onBackPressed();
	   }


}
