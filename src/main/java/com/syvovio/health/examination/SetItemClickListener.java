/*
 * Opens the personal package-detail screen when a row in the followed-set list is tapped. The
 * FollowExamSet at the tapped position is fetched from the adapter, and its wareId is passed as
 * EXTRA_WAREID from the FollowExaminationSet fragment.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SetItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final FollowExaminationSet set;

    SetItemClickListener(FollowExaminationSet set)
    {
        this.set = set;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (PatchProxy.isSupport(new Object[] {
                parent, view, Integer.valueOf(position), Long.valueOf(id)
            }, this, changeQuickRedirect, false, 1851, new Class[] {
                android.widget.AdapterView.class, android.view.View.class, Integer.TYPE, Long.TYPE
            }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                parent, view, Integer.valueOf(position), Long.valueOf(id)
            }, this, changeQuickRedirect, false, 1851, new Class[] {
                android.widget.AdapterView.class, android.view.View.class, Integer.TYPE, Long.TYPE
            }, Void.TYPE);
        } else
        {
            // The adapter's item must be a FollowExamSet, otherwise the cast fails.
            FollowExamSet followexamset = (FollowExamSet)parent.getAdapter().getItem(position);
            // A null item starts nothing, so a tap on an empty row has no effect.
            if (followexamset != null)
            {
                Intent intent = new Intent(set.getContext(), ExamPkgDetailPersonalActivity.class);
                // The ware id, not the row's own id, identifies the package for the detail screen.
                intent.putExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, followexamset.getWareId());
                set.startActivity(intent);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
