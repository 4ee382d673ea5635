/*
 * Click listener that takes the tag adapter's temporary label selection from the activity and
 * stores it on one family member. It then renders that selection as text into the given TextView.
 * The activity, member and target view are bound once at construction, so each listener instance
 * serves exactly one member row.
 */
package com.syvovio.health.familydoctor;

import android.view.View;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class LabelSelectListener implements View.OnClickListener {
    public  static ChangeQuickRedirect changeQuickRedirect;
    final SignDoctorActivity activity;
    final SignMmber member;
    final TextView labelView;

    LabelSelectListener(SignDoctorActivity activity, SignMmber member, TextView labelView) {
        this.activity = activity;
        this.member = member;
        this.labelView = labelView;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2162, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2162, new Class[]{View.class}, Void.TYPE);
        } else {
            // The selection is read from the activity's adapter at click time, not at
            // construction, so it reflects whatever the user last toggled.
            List<Tag> tempSelectList = this.activity.tagAdapter.getTempSelectList();
            // The labels are stored on the member before the text is built, so the member holds
            // the same list the view shows.
            this.member.setLabels(tempSelectList);
            // FamilyDoctorModel.getLebalStr turns the list into display text; its formatting is
            // defined there.
            this.labelView.setText(FamilyDoctorModel.getLebalStr(tempSelectList));
        }
    }
}
