/*
 * Handles taps in the team member list. Each item is read from the list's adapter as a Doctor. A
 * tap on the signed-in user's own entry shows a toast. A tap on any entry that is not marked as a
 * user opens that doctor's sign-up detail screen for the activity's team. A tap on an entry marked
 * as a user that is someone else does nothing.
 */
package com.syvovio.health.familydoctor;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Doctor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 团队成员列表item点击事件
 * 
 */
public final class GroupMembersItemClickListener implements
		AdapterView.OnItemClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final GroupMembersActivity activity;

	GroupMembersItemClickListener(GroupMembersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (PatchProxy
				.isSupport(
						new Object[] { parent, view, new Integer(position),
								new Long(id) }, this, changeQuickRedirect, false,
						2134, new Class[] { AdapterView.class, View.class,
								Integer.TYPE, Long.TYPE }, Void.TYPE)) {
			PatchProxy
					.accessDispatch(new Object[] { parent, view,
							new Integer(position), new Long(id) }, this,
							changeQuickRedirect, false, 2134, new Class[] {
									AdapterView.class, View.class, Integer.TYPE,
									Long.TYPE }, Void.TYPE);
		} else {
			// The row is looked up through the adapter by position rather than taken from the
			// clicked view, so the adapter must hold Doctor objects at every clickable position.
			Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
			if (doctor.isUser()) {
				// Only the current user, matched by id against the cached user id, gets the toast.
				// Other user entries fall through silently.
				if (doctor.getId() == Cache.getInstance().getUserId())
					activity.showToast(R.string.dear_this_is_your_self);
			} else {
				// teamId is read from the activity at click time, so it uses whatever team the
				// activity currently shows.
				SignDoctorDetailActivity.openIt(activity, activity.teamId,
						doctor.getId());
			}
		}
	}
}
