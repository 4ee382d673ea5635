/*
 * Handles the title-bar delete button of FollowExaminationActivity as a two-step action for
 * whichever tab is showing: tab 0 works on setFragment, and every other currentTab value works on
 * hospitalFragment. When the fragment is not yet in delete mode and has items, a press restyles
 * the tv_consult_right view as a delete button and switches the fragment into delete mode. The
 * next press asks for confirmation, but only if at least one item is ticked. The confirm button is
 * wired to FollowSetDeleteConfirmListener or FollowHospitalDeleteConfirmListener, each built
 * around this listener so it can reach activity. An empty list, or a press with nothing ticked,
 * only shows a toast.
 */
package com.syvovio.health.examination;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FollowDeleteClickListener implements View.OnClickListener
{

    /**
     * The owning activity. Its currentTab, setFragment, hospitalFragment and titleBarView are read
     * on every click, so they must be in place before the button can be pressed.
     */
    final FollowExaminationActivity activity;

    FollowDeleteClickListener(FollowExaminationActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        // When PatchProxy reports that changeQuickRedirect handles method 1826, the click is
        // routed through accessDispatch and none of the local tab logic below runs.
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, false, 1826, new Class[] {
            android.view.View.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                view
            }, this, changeQuickRedirect, false, 1826, new Class[] {
                android.view.View.class
            }, Void.TYPE);
        } else
        if (activity.currentTab == 0)
        {
            // Already in delete mode, so this press is the delete request itself; it goes ahead
            // only when isDeleteChecked reports a ticked entry.
            if (activity.setFragment.deleteMode)
            {
                if (activity.setFragment.isDeleteChecked())
                {
                    // The negative button gets a null listener, so cancelling runs no deletion
                    // code from this class.
                    HealthAlertDialog.Builder builder1 = (new HealthAlertDialog.Builder(activity)).setMessage(R.string.que_del_question).setNegativeButton(R.string.str_cancel, null);
                    // Tab 0 confirms through FollowSetDeleteConfirmListener, whose handler acts on
                    // setFragment.
                    builder1.setPositiveButton(R.string.str_sure, new FollowSetDeleteConfirmListener(this)).create().show();
                } else
                {
                    // Delete mode stays on, so the user can tick entries and press again.
                    activity.showToast(R.string.no_choose_delete);
                }
            } else
            if (activity.setFragment.entities.size() > 0)
            {
                // First press with a non-empty list: the right-hand title view is relabelled and
                // restyled as a delete button, then deleteMode is set before setDeleteStatus is
                // called.
                TextView textview = (TextView)activity.titleBarView.findViewById(R.id.tv_consult_right);
                textview.setText(activity.getResources().getString(R.string.delete));
                textview.setTextColor(ContextCompat.getColor(activity, R.color.text_color_white));
                textview.setBackground(activity.getResources().getDrawable(R.drawable.white_circle_bg_shape));
                activity.setFragment.deleteMode = true;
                activity.setFragment.setDeleteStatus();
            } else
            {
                // With zero entities, delete mode is never entered and the title view keeps its
                // current look.
                activity.showToast(R.string.no_data);
            }
        } else
        if (activity.hospitalFragment.isDeleteMode)
        {
            // Any tab other than 0 (for example 1) lands here, and the same confirm-or-toast rule
            // is applied to hospitalFragment.
            if (activity.hospitalFragment.isDeleteChecked())
            {
                HealthAlertDialog.Builder builder = (new HealthAlertDialog.Builder(activity)).setMessage(R.string.que_del_question).setNegativeButton(R.string.str_cancel, null);
                // FollowHospitalDeleteConfirmListener acts on hospitalFragment, mirroring tab 0.
                builder.setPositiveButton(R.string.str_sure, new FollowHospitalDeleteConfirmListener(this)).create().show();
            } else
            {
                activity.showToast(R.string.no_choose_delete);
            }
        } else
        if (activity.hospitalFragment.hospitals.size() > 0)
        {
            TextView textview1 = (TextView)activity.titleBarView.findViewById(R.id.tv_consult_right);
            textview1.setText(activity.getResources().getString(R.string.delete));
            textview1.setTextColor(ContextCompat.getColor(activity, R.color.text_color_white));
            textview1.setBackground(activity.getResources().getDrawable(R.drawable.white_circle_bg_shape));
            // The flag is set before setDeleteStatus, matching the order used for tab 0.
            activity.hospitalFragment.isDeleteMode = true;
            activity.hospitalFragment.setDeleteStatus();
        } else
        {
            activity.showToast(R.string.no_data);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
