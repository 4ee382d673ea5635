/*
 * Receives the sex picked in a SexChoiceView and writes the given type code unchanged into
 * AskOnlineActivity's sex field, which is the only state it touches.
 */
package com.syvovio.health.consult;

import com.syvovio.health.view.SexChoiceView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Stores the chosen sex in {@link AskOnlineActivity}.
 */
public final class AskOnlineSexListener implements SexChoiceView.SexChoiceCallBack {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AskOnlineActivity activity;

    AskOnlineSexListener(AskOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void sex(int type) {
        // A patch installed through PatchProxy replaces the assignment below.
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 927, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 927, new Class[]{int.class}, Void.TYPE);
            return;
        }
        activity.sex = type;
    }

}
