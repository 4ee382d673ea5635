/*
 * Stores the value chosen in a SexChoiceView directly into the sex field of the
 * PersionInfoActivity supplied at construction, without validation or any further call.
 */
package com.syvovio.health.mine;

import com.syvovio.health.view.SexChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SexChoiceListener implements SexChoiceView.SexChoiceCallBack {

    // PatchRedirect 对开发者透明，请不要修改。
    public static ChangeQuickRedirect changeQuickRedirect;

    final PersionInfoActivity persionInfoActivity;

    SexChoiceListener(PersionInfoActivity activity) {
        persionInfoActivity = activity;
    }

    @Override
    public final void sex(int sex) {
        // If a patch is active, its dispatch replaces the assignment, and the field stays
        // untouched unless the patch sets it.
        if (PatchProxy.isSupport(new Object[] { new Integer(sex) }, this, changeQuickRedirect, false,
                3320, new Class[] { int.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(sex) }, this, changeQuickRedirect,
                    false, 3320, new Class[] { int.class }, Void.TYPE);
            return;
        }
        persionInfoActivity.sex = sex;
    }
}
