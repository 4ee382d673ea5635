/*
 * Opens HealthTestDetailActivity for a tapped history row. It passes the record as
 * EXTRA_TEST_RESULT_ITEM and the record's getId value as EXTRA_TEST_RESULT_TOPIC_ID. It also
 * stores the record in the fragment's currentItem, so the fragment holds the last record it
 * opened.
 */
package com.syvovio.health.healthtest;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HistoryTestFragment fragment;

    HistoryItemClickListener(HistoryTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2797, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2797, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Subtracts one because the list has one header row; a tap on the header gives position 0
        // and is ignored.
        if (position < 1) {
            return;
        }
        // Example: tapping position 3 opens the record at adapter index 2.
        int topicId = fragment.historyAdapter.getItem(position - 1).getId();
        fragment.currentItem = fragment.historyAdapter.getItem(position - 1);
        Intent intent = new Intent(fragment.getActivity(), HealthTestDetailActivity.class);
        // putExtra accepts an object only as Serializable or Parcelable, so HealthHistoryList must
        // be one of the two.
        intent.putExtra("EXTRA_TEST_RESULT_ITEM", fragment.currentItem);
        intent.putExtra("EXTRA_TEST_RESULT_TOPIC_ID", topicId);
        fragment.startActivity(intent);
    }
}
