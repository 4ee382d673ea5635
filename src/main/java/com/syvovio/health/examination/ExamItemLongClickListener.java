/*
 * Turns a long press on an alarm row into a call to the adapter's showLyaout(true), unless the
 * adapter already reports checked mode.
 */
package com.syvovio.health.examination;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExamItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmExaminFragment fragment;

    ExamItemLongClickListener(AlarmExaminFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean result;
        // Both local branches return false, so the long press is never reported as consumed to the
        // AdapterView. Only a patch for method 1450 can return another value.
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1450, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE)) {
            result = ((Boolean) PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1450, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (fragment.adapter.isShowChecked()) {
            result = false;
        } else {
            fragment.adapter.showLyaout(true);
            result = false;
        }

        return result;
    }
}
