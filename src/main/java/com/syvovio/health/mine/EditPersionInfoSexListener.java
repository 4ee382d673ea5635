/*
 * Takes the value chosen in a SexChoiceView and stores it in the gender field of the
 * EditPersionInfoActivity passed at construction; nothing is sent or saved here, so the activity
 * must read gender later to use it.
 */
package com.syvovio.health.mine;

import com.syvovio.health.view.SexChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EditPersionInfoSexListener implements SexChoiceView.SexChoiceCallBack {

    // PatchRedirect 对开发者透明，请不要修改。
    public static ChangeQuickRedirect changeQuickRedirect;

    final EditPersionInfoActivity editPersionInfoActivity;

    EditPersionInfoSexListener(EditPersionInfoActivity activity) {
        editPersionInfoActivity = activity;
    }

    @Override
    public final void sex(int sex) {
        if (PatchProxy.isSupport(new Object[] { new Integer(sex) }, this, changeQuickRedirect, false,
                3292, new Class[] { int.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(sex) }, this, changeQuickRedirect,
                    false, 3292, new Class[] { int.class }, Void.TYPE);
            return;
        }
        // The value is copied as given, with no range check.
        editPersionInfoActivity.gender = sex;
    }
}
