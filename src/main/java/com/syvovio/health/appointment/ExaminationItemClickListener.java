/*
 * Opens the appointment detail screen when a row in the fragment's list is tapped. The tapped item
 * is read back from the list's adapter and cast to Examination. Its id goes to
 * AppointDetailActivity as the reservation_id extra, and the fragment starts that screen.
 */
package com.syvovio.health.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.Examination;
import com.syvovio.health.room.AppointDetailActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExaminationItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    final ExaminateFragment fragment;

    ExaminationItemClickListener(ExaminateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 323,
                new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 323,
                    new Class[]{AdapterView.class, View.class, int.class, long.class}, void.class);
            return;
        }

        // The item is taken from whatever adapter is attached to the list at tap time; its items
        // must be Examination, or the cast throws ClassCastException.
        Examination item = (Examination) (parent.getAdapter().getItem(position));
        // A null item starts nothing, so the tap is ignored.
        if (item != null) {
            Intent intent = new Intent(fragment.getActivity(), AppointDetailActivity.class);
            intent.putExtra("reservation_id", item.getId());
            fragment.startActivity(intent);
        }
    }

}
