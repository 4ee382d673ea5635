/*
 * Item-click handler for the appointment list that opens a detail screen for the tapped
 * reservation. The fragment's appoint_type argument chooses the screen: 1 opens the personal
 * detail activity and 2 opens the company one, and each receives the reservation under the extra
 * key detail. Any other value does nothing.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppointExaItemClickListener implements
        AdapterView.OnItemClickListener {

    final AppointExaFragment fragment;
    public static ChangeQuickRedirect changeQuickRedirect;

    AppointExaItemClickListener(AppointExaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent,
                view, new Integer(position),
                new Long(id)}, this, changeQuickRedirect, false,
                1500, new Class[]{AdapterView.class,
                View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent,
                    view, new Integer(position),
                    new Long(id)}, this, changeQuickRedirect, false, 1500, new Class[]{
                    AdapterView.class, View.class,
                    Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Reads the fragment arguments on every click, so the fragment must have been given
        // arguments before the list is tapped.
        if (fragment.getArguments().getInt("appoint_type") == 1) {
            Intent intent = new Intent(fragment.getActivity(), AppointPersonalExaDetailActivity.class);
            // The adapter index is position minus one, so tapping list position 3 opens item 2,
            // and position 0 would ask for index -1.
            TtyBodyCheckReverPerson ttyBodyCheckReverPerson = this.fragment.adapter.getItem(position - 1);
            intent.putExtra("detail", ttyBodyCheckReverPerson);
            fragment.getActivity().startActivity(intent);
        } else if (fragment.getArguments().getInt("appoint_type") == 2) {
            Intent intent2 = new Intent(fragment.getActivity(), AppointCompanyExaDetailActivity.class);
            TtyBodyCheckReverPerson ttyBodyCheckReverPerson = this.fragment.adapter.getItem(position - 1);
            intent2.putExtra("detail", ttyBodyCheckReverPerson);
            fragment.getActivity().startActivity(intent2);
        }
    }

}
