/*
 * Hosts the medication screen as a FragmentTabHost with two tabs, which show
 * MedicationOfTodayFragement and MedicationRecordFragement. onCreate sets the layout, then initTab
 * sets up the title bar and adds one tab per entry of fragmentClasses, each with an indicator from
 * getTabItemView. getTabItemView keeps each tab's icon in tabIcons, and setTabSelected later uses
 * those icons to mark the current tab. The title bar's right button opens
 * AddMedicationRecordActivity, going through the login flow when no user is cached.
 */
package com.syvovio.health.medication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MedicationTab extends BaseActivity implements View.OnClickListener, MedicationListFragement.OnListFragmentInteractionListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	private FragmentTabHost tabHost;
	private LayoutInflater inflater;
	/**
	 * fragmentClasses and tabTitles are read with the same index, so they must keep the same
	 * length and order.
	 */
	private Class [] fragmentClasses = {MedicationOfTodayFragement.class, MedicationRecordFragement.class};
	int [] tabTitles = {R.string.str_medication_use_today, R.string.str_medication_use_record};
	View[] tabIcons;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3174, new Class[] {Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3174, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_medication_tab);
			
			initTab();
		}
	}
	
	private void initTab() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3176, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3176, new Class[0], Void.TYPE);
		} else {
			initTitle();
			
			inflater = LayoutInflater.from(this);
			
			tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
			// setup must run before any addTab call; the tab fragments are placed in the
			// realtabcontent container.
			tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
			
			tabHost.setOnTabChangedListener(new TabChangeListener(this));
			
			final int num = fragmentClasses.length;
			for (int i=0;i<num;i++) {
				// The title text itself serves as each tab's tag.
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(getString(tabTitles[i]));
				
				tabHost.addTab(tabSpec.setIndicator(getTabItemView(i)), fragmentClasses[i], null);
			}
		}
	}
	
	private View getTabItemView(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 3178, new Class[] {int.class}, View.class)) {
			return (View)PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 3178, new Class[]{int.class}, View.class);
		} else {
			View view = null;
			
			// Allocated on the first call with one slot per title, then filled one slot at a time
			// as indicators are built.
			if (tabIcons == null) {
				tabIcons = new View[tabTitles.length];
			}
			
			view = inflater.inflate(R.layout.medication_tab_item_view, null);
			
			ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
			
			// Only the image is kept, because setTabSelected toggles its selected state.
			tabIcons[index] = imageView;
			
			TextView textView = (TextView) view.findViewById(R.id.textview);
			textView.setText(getString(tabTitles[index]));
			
			return view;
		}
	}
	
	// marks the icon of the given tab as selected and clears the others
	void setTabSelected(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 3177, new Class[] {int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 3177, new Class[]{int.class}, Void.TYPE);
		} else if (tabIcons != null && tabIcons.length > 0) {
			// Null slots are skipped, and an index outside the array leaves every icon unselected.
			// With two tabs, setTabSelected(1) selects icon 1 and clears icon 0.
			for (int i = 0; i < tabIcons.length; i++) {
				if (index == i) {
					if (tabIcons[i] != null) {
						tabIcons[i].setSelected(true);
					}
				} else if (tabIcons[i] != null) {
					tabIcons[i].setSelected(false);
				}
			}
		}
	}
	
	private void initTitle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3175, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3175, new Class[0], Void.TYPE);
		} else {
			setTitle(R.string.str_medication_use);
			titleBarView.setRightViewIcon(R.drawable.medication_record);
			titleBarView.setOnRightViewClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3179, new Class[] {View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3179, new Class[]{View.class}, Void.TYPE);
		} else {
			switch (v.getId()) {
			case R.id.titlebar_right_layout:
				// Without a cached user, AddMedicationRecordActivity is handed to
				// openLoginActivity as its target; otherwise it is started directly.
				if (Cache.getInstance().getUser() == null) {
					openLoginActivity(true, AddMedicationRecordActivity.class, null);
				} else {
					Intent intent = new Intent(this, AddMedicationRecordActivity.class);
					startActivity(intent);
				}
				break;

			default:
				break;
			}
		}
	}
	
	@Override
	public void onListFragmentInteraction(
			com.syvovio.health.medication.MedicationRecord item) {
		
	}
}
