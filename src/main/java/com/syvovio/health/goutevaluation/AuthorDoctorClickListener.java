/*
 * Click listener tied to one list row that passes each click on to the adapter's clickListener,
 * along with the adapter and the row's position.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.syvovio.health.adapter.ListViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AuthorDoctorClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AutherDoctorListActivity.DoctorAuthAdapter adapter;
    final ListViewHolder viewHolder;

    AuthorDoctorClickListener(AutherDoctorListActivity.DoctorAuthAdapter adapter, ListViewHolder viewHolder) {
      this.adapter = adapter;
      this.viewHolder = viewHolder;
    }

    public void onClick(View view) {
      // The body runs unless PatchProxy.isSupport reports a redirect through changeQuickRedirect;
      // in that case accessDispatch takes the call with the same arguments.
      if (!PatchProxy.isSupport(new Object[] { view }, this, changeQuickRedirect, false, 2250, new Class[] { View.class }, Void.TYPE)) {
        // The position is read from the holder when the click happens and is not stored at
        // construction.
        this.adapter.clickListener.onAuthorClick(this.adapter, this.viewHolder.getPosition());
        return;
      }
      PatchProxy.accessDispatch(new Object[] { view }, this, changeQuickRedirect, false, 2250, new Class[] { View.class }, Void.TYPE);
    }
  }
