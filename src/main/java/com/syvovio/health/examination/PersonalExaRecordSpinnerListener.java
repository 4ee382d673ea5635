/*
 * When an item is chosen in the package spinner, it looks up the WareOrderInfo at that position in
 * the spinner adapter's data. It copies that entry's id and ware id into reverPerson as record id
 * and ware id, so both fields always come from the same entry.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalExaRecordSpinnerListener implements SpinnerOnItemSelectListener {

    final AppointPersonalExaActivity activity;
    PersonalExaRecordSpinnerListener(AppointPersonalExaActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this,
                changeQuickRedirect, false, 1515,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                    changeQuickRedirect, false, 1515,
                    new Class[]{int.class}, void.class);
            return;
        }


        // The position must be a valid index into the adapter's data list, or this throws; the
        // cast expects WareOrderInfo items.
        WareOrderInfo info = (WareOrderInfo) activity.packageSpinner.getmAdapter().getSpinnerDatas().get(position);
        activity.reverPerson.setRecordId(info.getId());
        activity.reverPerson.setWareId(info.getWareId());
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
