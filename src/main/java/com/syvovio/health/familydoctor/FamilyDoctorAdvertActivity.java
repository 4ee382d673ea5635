/*
 * Shows the family-doctor advert screen, whose start-consult button leads to the nearby community
 * list. onCreate reads an optional NearbyCommunity from the launching intent, sets the layout and
 * title, then wires the button to an AdvertClickListener that is given this activity.
 * openCommunityList passes the stored community on under the same extra key when one is present.
 */
package com.syvovio.health.familydoctor;

import android.content.Intent;
import android.os.Bundle;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FamilyDoctorAdvertActivity extends BaseActivity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Null unless the launching intent carried EXTRA_COMMUNITU_DATA, in which case
	 * openCommunityList starts the list without the extra.
	 */
	NearbyCommunity community;

	// Opens the nearby community list, passing on the current community if there is one
	void openCommunityList() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2069, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2069, new Class[0], Void.TYPE);
			return;
		}
		Intent intent = new Intent(this, NearByCommunityListActivity.class);
		if (community != null) {
			// Same key that onCreate reads, so the list screen gets the community under the name
			// this screen accepts.
			intent.putExtra("EXTRA_COMMUNITU_DATA", community);
		}
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2066, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2066, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_doctor_advert);
		// The extra must hold a NearbyCommunity; any other Serializable under this key would make
		// the cast throw.
		if (getIntent() != null && getIntent().getSerializableExtra("EXTRA_COMMUNITU_DATA") != null) {
			community = (NearbyCommunity) getIntent().getSerializableExtra("EXTRA_COMMUNITU_DATA");
		}
		setActionBarTitle();
		// initView runs after setContentView because findViewById needs the inflated layout.
		initView();
	}
	
	private void setActionBarTitle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2067, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2067, new Class[0], Void.TYPE);
			return;
		}
		setTitle(R.string.family_doctor_ys);
	}
	

	public void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2068, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2068, new Class[0], Void.TYPE);
			return;
		}
		findViewById(R.id.start_consult).setOnClickListener(new AdvertClickListener(this));
	}
	
}
