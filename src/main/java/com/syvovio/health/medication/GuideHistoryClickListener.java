/*
 * Opens the MedicationGuideHistory screen from MedicationGuide when the history view is tapped,
 * handing over the guide's packetSummary as an intent extra.
 */
package com.syvovio.health.medication;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GuideHistoryClickListener implements View.OnClickListener {

    final MedicationGuide guide;
    
    GuideHistoryClickListener(MedicationGuide guide) {
        this.guide = guide;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3048, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3048, new Class[]{View.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(guide, MedicationGuideHistory.class);
            // The key EXTRA_MY_PACKAGE_SUMMARY must match the one the history screen reads, and
            // packetSummary must be of a type Intent.putExtra accepts, such as Serializable or
            // Parcelable.
            intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", guide.packetSummary);
            guide.startActivity(intent);
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
