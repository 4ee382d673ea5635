/*
 * When a date is picked in the spinner, it reads the DateOption at that position from
 * personSpinner's adapter data and stores its date as reverPerson's reservation date.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerOnItemSelectListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalExaReserDateSpinnerListener implements SpinnerOnItemSelectListener {

    final AppointPersonalExaActivity activity;
    PersonalExaReserDateSpinnerListener(AppointPersonalExaActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this,
                changeQuickRedirect, false, 1516,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,
                    changeQuickRedirect, false, 1516,
                    new Class[]{int.class}, void.class);
            return;
        }

        // This reads personSpinner, so that spinner's data must hold DateOption items and the
        // position must lie within its list.
        DateOption info = (DateOption) activity.personSpinner.getmAdapter().getSpinnerDatas().get(position);
        activity.reverPerson.setReserDate(info.getDate());
    }

    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
