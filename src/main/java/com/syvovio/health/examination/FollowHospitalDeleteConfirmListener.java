/*
 * Dialog button listener created by FollowDeleteClickListener, reaching the activity through it.
 * It restyles the title bar's right-hand text view as the edit button, then applies
 * hospitalFragment's deletion. The which argument is ignored, so every button this listener is set
 * on acts as confirm.
 */
package com.syvovio.health.examination;

import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runs when the non-zero-tab delete dialog is confirmed: the title button goes back to "edit" and
 * hospitalFragment leaves delete mode.
 */
public final class FollowHospitalDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    /**
     * Gives access to the activity, its title bar and hospitalFragment; set once in the
     * constructor.
     */
    final FollowDeleteClickListener parent;

    FollowHospitalDeleteConfirmListener(FollowDeleteClickListener parent)
    {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // A Robust replacement, when present, runs instead of the else branch with the same dialog
        // and boxed button index.
        if (PatchProxy.isSupport(new Object[] {
                dialog, Integer.valueOf(which)
        }, this, changeQuickRedirect, false, 1825, new Class[] {
            android.content.DialogInterface.class, Integer.TYPE
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                dialog, Integer.valueOf(which)
            }, this, changeQuickRedirect, false, 1825, new Class[] {
                android.content.DialogInterface.class, Integer.TYPE
            }, Void.TYPE);
        } else
        {
            // titleBarView must contain a TextView with id tv_consult_right; if none is found,
            // setText below throws.
            TextView textview = (TextView)parent.activity.titleBarView.findViewById(R.id.tv_consult_right);
            textview.setText(parent.activity.getResources().getString(R.string.str_edit));
            textview.setTextColor(ContextCompat.getColor(parent.activity, R.color.text_color_white));
            textview.setBackground(parent.activity.getResources().getDrawable(R.drawable.white_circle_bg_shape));
            // The flag is cleared before acceptDelete, so the fragment is already out of delete
            // mode when it applies the deletion.
            parent.activity.hospitalFragment.isDeleteMode = false;
            parent.activity.hospitalFragment.acceptDelete();
        }
    }

    /**
     * Set by Robust; declared last, but static fields are ready before onClick can run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
