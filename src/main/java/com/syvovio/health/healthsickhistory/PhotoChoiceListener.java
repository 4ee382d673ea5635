/*
 * Handles a tap in the photo-source list. Position 0 hands off to the activity's photo method.
 * Position 1 opens AlbumActivity for a result. Any other position does nothing.
 */
package com.syvovio.health.healthsickhistory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PhotoChoiceListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;

    PhotoChoiceListener(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity) {
        this.activity = seriousMedicalHistoryActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // A matching patch redirect takes over the click, and the default switch is skipped.
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 2639, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 2639, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        switch (i) {
            case 0:
                this.activity.photo();
                return;
            case 1:
                Intent intent = new Intent(this.activity, AlbumActivity.class);
                // Sends the current size of the activity's oldImages under
                // AlbumActivity.extraImageCount, so oldImages must be non-null here.
                intent.putExtra(AlbumActivity.extraImageCount, this.activity.oldImages.size());
                // Request code 2 comes back with the album result to the activity's
                // onActivityResult, where it tells this result apart from others.
                this.activity.startActivityForResult(intent, 2);
                // Replaces the default transition with custom slide animations. Android applies
                // this only when it is called straight after starting the activity.
                this.activity.overridePendingTransition(R.animator.activity_translate_in, R.animator.activity_translate_out);
                return;
            default:
                return;
        }
    }
}
