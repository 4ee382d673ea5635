/*
 * Opens ExaminationWebActivity when the report view in HosExamReportFragment is clicked. The
 * Intent carries no extras, so the web screen works without any data from the fragment.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReportClickListener
    implements android.view.View.OnClickListener
{

    final HosExamReportFragment fragment;

    ReportClickListener(HosExamReportFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(View view)
    {
        if (PatchProxy.isSupport(new Object[] {
                view
        }, this, changeQuickRedirect, false, 1876, new Class[] {
            android.view.View.class
        }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                view
            }, this, changeQuickRedirect, false, 1876, new Class[] {
                android.view.View.class
            }, Void.TYPE);
        } else
        {
            // getActivity supplies the context, so the fragment must be attached when the click
            // arrives.
            Intent intent = new Intent(fragment.getActivity(), ExaminationWebActivity.class);
            fragment.startActivity(intent);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
