/*
 * Handles a tap in the office list dialog of AskOnlineActivity. It reads the tapped
 * AskOnlineOfficesData from the activity's officeAdapter, stores its name as the activity's
 * department, shows that name in officeView and dismisses officeDialog. All the state it writes
 * lives on the activity.
 */
package com.syvovio.health.consult;

import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.db.domain.AskOnlineOfficesData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Applies the selected office to {@link AskOnlineActivity} and closes the office dialog.
 */
public final class AskOnlineOfficeClickListener implements AdapterView.OnItemClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AskOnlineActivity activity;

    AskOnlineOfficeClickListener(AskOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a patch is installed for this method, PatchProxy runs it and the return skips the
        // default body.
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 928, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 928, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
            return;
        }
        AskOnlineOfficesData data = activity.officeAdapter.getItem(position);
        // department is set before officeView so that the label shows exactly the stored value.
        activity.department = data.getName();
        activity.officeView.setText(activity.department);
        activity.officeDialog.dismiss();
    }
}
