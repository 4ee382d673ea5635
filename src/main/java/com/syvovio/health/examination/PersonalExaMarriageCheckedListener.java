/*
 * Copies the marriage radio choice into the activity's reverPerson: the married button stores 1
 * and the no_marrie button stores 0. Any other checked id, such as -1 when the group is cleared,
 * leaves the stored value unchanged.
 */
package com.syvovio.health.examination;

import android.widget.RadioGroup;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalExaMarriageCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final AppointPersonalExaActivity activity;
    PersonalExaMarriageCheckedListener(AppointPersonalExaActivity activity){
        super();
        this.activity = activity;
    }
    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Method id 1519 keys this handler for PatchProxy; checkedId is boxed for the argument
        // array.
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this,
                changeQuickRedirect, false, 1519,
                new Class[]{RadioGroup.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this,
                    changeQuickRedirect, false, 1519,
                    new Class[]{RadioGroup.class, int.class}, void.class);
            return;
        }

        // The match is on resource ids, so the layout's buttons must keep the ids married and
        // no_marrie for updates to happen.
        switch (checkedId) {
            case R.id.married:
                activity.reverPerson.setCheckMarriage(1);
                break;

            case R.id.no_marrie:
                activity.reverPerson.setCheckMarriage(0);
                break;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
