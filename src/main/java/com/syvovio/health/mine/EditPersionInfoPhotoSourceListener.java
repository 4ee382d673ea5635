/*
 * Routes a tap in the photo-source list of EditPersionInfoActivity back to that activity: position
 * 0 calls its camera() method, position 1 its gallery(), and any other position does nothing. The
 * listener keeps only the activity reference passed to its constructor and shares no other state.
 */
package com.syvovio.health.mine;

import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EditPersionInfoPhotoSourceListener implements AdapterView.OnItemClickListener {

    // PatchRedirect 对开发者透明，请不要修改。
    public static ChangeQuickRedirect changeQuickRedirect;

    final EditPersionInfoActivity editPersionInfoActivity;

    EditPersionInfoPhotoSourceListener(EditPersionInfoActivity activity) {
        editPersionInfoActivity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When a Robust patch is registered for this method, the patched code runs instead and the
        // original body below is skipped by the early return.
        if (PatchProxy.isSupport(new Object[] { parent, view, new Integer(position),
                new Long(id) }, this, changeQuickRedirect, false, 3291, new Class[] {
                AdapterView.class, View.class, int.class, long.class }, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { parent, view, new Integer(position),
                    new Long(id) }, this, changeQuickRedirect, false, 3291, new Class[] {
                    AdapterView.class, View.class, int.class, long.class }, Void.TYPE);
            return;
        }
        switch(position) {
            case 0:
                editPersionInfoActivity.camera();
                break;
            case 1:
                editPersionInfoActivity.gallery();
                break;
        }
    }
}
