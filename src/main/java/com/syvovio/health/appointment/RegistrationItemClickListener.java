/*
 * Opens RegistrationDetailActivity for a tapped row. The row's RegistrationItemData goes into the
 * intent under "ItemDate", the key the detail screen reads back.
 */
package com.syvovio.health.appointment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.RegistrationItemData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预约详情
 */
public final class RegistrationItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final RegistrationFragment fragment;

    RegistrationItemClickListener(RegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        RegistrationItemData data;
        if (PatchProxy.isSupport(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 425, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 425,
                    new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if ((data = (RegistrationItemData) adapterView.getAdapter().getItem(position)) != null) {
            Intent intent = new Intent(this.fragment.getActivity(), RegistrationDetailActivity.class);
            // The detail screen reads this back with getSerializableExtra and casts it to
            // RegistrationItemData.
            intent.putExtra("ItemDate", data);
            RegistrationFragment registrationFragment = this.fragment;
            // No result is requested, because the detail screen only displays the item.
            registrationFragment.startActivity(intent);
        }
    }
}
