/*
 * Copies the sex radio choice into the activity's reverPerson: the man button stores 1 and the
 * woman button stores 0. Any other checked id, such as -1 after the group is cleared, leaves the
 * field as it was.
 */
package com.syvovio.health.examination;

import android.widget.RadioGroup;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalExaSexCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final AppointPersonalExaActivity activity;
    PersonalExaSexCheckedListener(AppointPersonalExaActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Method id 1518 keys this handler; a supported redirect skips the switch entirely.
        if (PatchProxy.isSupport(new Object[]{group, new Integer(checkedId)}, this,
                changeQuickRedirect, false, 1518,
                new Class[]{RadioGroup.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{group, new Integer(checkedId)}, this,
                    changeQuickRedirect, false, 1518,
                    new Class[]{RadioGroup.class, int.class}, void.class);
            return;
        }


        // The match is on resource ids, so renaming man or woman in the layout would stop these
        // updates without any error.
        switch (checkedId) {
            case R.id.man:
                activity.reverPerson.setCheckSex(1);
                break;

            case R.id.woman:
                activity.reverPerson.setCheckSex(0);
                break;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
