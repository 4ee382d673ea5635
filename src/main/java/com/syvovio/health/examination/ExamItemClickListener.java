/*
 * Handles a tap on an alarm list row in AlarmExaminFragment. While the adapter is in checked mode,
 * it flips that row's checked flag and redraws. Otherwise it opens AlarmDetailActivity, passing
 * the row's item as the serializable extra alarm_entity.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public final class ExamItemClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmExaminFragment fragment;

    ExamItemClickListener(AlarmExaminFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1449, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1449, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (fragment.adapter.isShowChecked()) {
            // The adapter is indexed at position - 1, so a tap at list position 3 toggles adapter
            // item 2. The flag is read and written on the same item, so a second tap restores it.
            // notifyDataSetChanged then redraws the row.
            fragment.adapter.getItem(position - 1).setIsChecked(!fragment.adapter.getItem(position - 1).getIsChecked());
            fragment.adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(fragment.getActivity(), AlarmDetailActivity.class);
            intent.putExtra("alarm_entity", (Serializable) fragment.adapter.getItem(position - 1));
            fragment.startActivity(intent);
        }

    }
}
