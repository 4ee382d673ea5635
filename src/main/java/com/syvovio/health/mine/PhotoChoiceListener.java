/*
 * Same routing as the edit-profile photo listener but for MineActivity: list position 0 calls
 * camera(), position 1 calls gallery(), and other positions are ignored, so the order of the shown
 * list items must match these indexes.
 */
package com.syvovio.health.mine;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PhotoChoiceListener implements AdapterView.OnItemClickListener {

    // PatchRedirect 对开发者透明，请不要修改。
    public static ChangeQuickRedirect changeQuickRedirect;

    final MineActivity mineActivity;

    PhotoChoiceListener(MineActivity activity) {
        mineActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A registered Robust patch takes over the whole method; returning right after dispatch
        // keeps the original switch from also running.
        if (PatchProxy.isSupport(new Object[] { parent, view, new Integer(position),
                new Long(id) }, this, changeQuickRedirect, false, 3306, new Class[] {
                AdapterView.class, View.class, int.class, long.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { parent, view, new Integer(position),
                    new Long(id) }, this, changeQuickRedirect, false, 3306, new Class[] {
                    AdapterView.class, View.class, int.class, long.class }, Void.TYPE);
            return;
        }
        switch(position) {
            case 0:
                mineActivity.camera();
                break;
            case 1:
                mineActivity.gallery();
                break;
        }
    }
}
