/*
 * Opens the personal package-detail screen when a package entry in a HospitalPackageAdapter view
 * is clicked. The clicked view's tag supplies the package, and its id is passed as EXTRA_WAREID
 * using the adapter's context.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.examination.db.ExOrganazationData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PkgDetailClickListener implements View.OnClickListener  {
  
    final HospitalPackageAdapter adapter;

    PkgDetailClickListener(HospitalPackageAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v)
    {
        // If PatchProxy handles method 1759, the method returns right after dispatch and the
        // detail screen is not opened here.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1759, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1759, new Class[]{View.class}, Void.TYPE);
            return;
        }
         // The adapter must have set an ExPkgData as the view's tag; its getId becomes the ware id
         // sent to the detail screen.
         ExOrganazationData.ExPkgData tag = (ExOrganazationData.ExPkgData)v.getTag();
         new StringBuilder().append("Click pkg detail Data = ").append(tag).toString();
        Intent intent = new Intent(adapter.context, ExamPkgDetailPersonalActivity.class);
        intent.putExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, tag.getId());
        adapter.context.startActivity(intent);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
