/*
 * Shows the user's appointments on two tabs, each backed by its own fragment in one shared
 * container. onCreate looks up both fragments by tag so that any restored by the FragmentManager
 * are reused. It adds the registration fragment only when none exists, and creates the examination
 * fragment without adding it. onClick switches tabs by hiding one fragment and showing the other,
 * adds the examination fragment the first time its tab is chosen, and keeps the tabs' selected
 * state in step.
 */
package com.syvovio.health.appointment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 我的预约页面。
 */
public class MyAppointmentActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * When a patch object is set here, PatchProxy can route onCreate and onClick to it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private TextView registrationTab;
	private TextView examinateTab;
	private RegistrationFragment registrationFragment;
	private ExaminateFragment examinateFragment;
	/**
	 * The tags let findFragmentByTag find fragments restored after the activity is recreated, so
	 * none is added a second time.
	 */
	private static final String TAG_REGISTRATION = "registration";
	private static final String TAG_EXAMINATE = "examinate";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 386, new Class[]{Bundle.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 386, new Class[]{Bundle.class}, Void.TYPE);
		}else{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_appointment);
		
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		registrationTab = (TextView)findViewById(R.id.tv_left);
		examinateTab = (TextView)findViewById(R.id.tv_right);
		registrationTab.setOnClickListener(this);
		examinateTab.setOnClickListener(this);
		// The left tab starts selected, and the block below switches this if a restored
		// examination fragment is visible.
		registrationTab.setSelected(true);
		
		registrationFragment = (RegistrationFragment)getSupportFragmentManager().findFragmentByTag(TAG_REGISTRATION);
		examinateFragment = (ExaminateFragment)getSupportFragmentManager().findFragmentByTag(TAG_EXAMINATE);
		// The fragment is added and shown in one transaction only when none was restored. A
		// restored fragment is already held by the FragmentManager and needs no new transaction.
		if(registrationFragment == null){
		registrationFragment = new RegistrationFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container_my_appointment, registrationFragment, TAG_REGISTRATION);
		transaction.show(registrationFragment).commit();
		}
		if(examinateFragment == null){
			// Created here but added only on the first click of the right tab.
			examinateFragment = new ExaminateFragment();
		}else if(!examinateFragment.isHidden()){
			examinateTab.setSelected(true);
			registrationTab.setSelected(false);
		}
		}
	}

	@Override
	public void onClick(View v) {
		if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 387, new Class[]{View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 387, new Class[]{View.class}, Void.TYPE);
		}else{
			switch (v.getId()) {
			case R.id.titlebar_left_view:
				finish();
				break;
			case R.id.tv_left:
				registrationTab.setSelected(true);
				examinateTab.setSelected(false);
				// The selection state changes before the transaction, so the tab highlight and the
				// visible fragment switch in the same click.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.hide(examinateFragment);
				transaction.show(registrationFragment).commit();
				break;
			case R.id.tv_right:
				examinateTab.setSelected(true);
				registrationTab.setSelected(false);
				FragmentTransaction transaction2 = getSupportFragmentManager().beginTransaction();
				transaction2.hide(registrationFragment);
				// isAdded prevents a double add: the first right-tab click adds the fragment to
				// the container, and later clicks only show it.
				if(!examinateFragment.isAdded()){
					transaction2.add(R.id.fragment_container_my_appointment, examinateFragment, TAG_EXAMINATE);
				}
				transaction2.show(examinateFragment).commit();
				break;
			default:
				break;
			}	
		}
	}

}
