/*
 * Opens EmergencyContactEditActivity for a tapped row in the contact list. The tapped contact and
 * the activity's whole contacts list are passed along as intent extras under the edit activity's
 * keys.
 */
package com.syvovio.health;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * emergency contact item click listener
 */
public final class EmergencyContactItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1421, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1421, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent(activity, EmergencyContactEditActivity.class);
            // The adapter must return ContanctPersonBean items; any other item type fails this
            // cast with ClassCastException.
            ContanctPersonBean personBean = (ContanctPersonBean) parent.getAdapter().getItem(position);
            intent.putExtra(EmergencyContactEditActivity.EXTRA_DATA_KEY, personBean);
            // The list is cast to Serializable, so its runtime type must implement Serializable or
            // the cast throws. The edit screen receives the full list along with the single
            // contact.
            intent.putExtra(EmergencyContactEditActivity.EXTRA_DATAS_KEY, (Serializable) activity.contacts);
            activity.startActivity(intent);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     *
     * @param listActivity emergency contact list activity
     */
    EmergencyContactItemClickListener(final EmergencyContactListActivity listActivity) {
        super();
        activity = listActivity;
    }

    /**
     * activity
     */
    final EmergencyContactListActivity activity;
}
