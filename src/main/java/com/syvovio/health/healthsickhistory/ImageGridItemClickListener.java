/*
 * Starts GalleryActivity for a result with the tapped index, the display and old image lists and
 * the editing mode, so the gallery works on the same images. The cell past the last image shows
 * selectDialog instead.
 */
package com.syvovio.health.healthsickhistory;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Handles taps on the image grid: the cell at index displayImages.size(), one past the last image,
 * opens selectDialog; any other cell opens the gallery.
 */
public final class ImageGridItemClickListener implements AdapterView.OnItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final SeriousMedicalHistoryActivity activity;

    ImageGridItemClickListener(SeriousMedicalHistoryActivity seriousMedicalHistoryActivity) {
        this.activity = seriousMedicalHistoryActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (PatchProxy.isSupport(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 2636, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapterView, view, new Integer(i), new Long(j)}, this, changeQuickRedirect, false, 2636, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else if (i == this.activity.displayImages.size()) {
            // The grid shows one more cell than there are images; with 3 images, positions 0 to 2
            // open the gallery and position 3 opens the dialog.
            this.activity.selectDialog.show();
        } else {
            Intent intent = new Intent(this.activity, GalleryActivity.class);
            intent.putExtra("position", "1");
            // ID carries the tapped grid index as an int, which equals the index in displayImages
            // because the extra cell comes last.
            intent.putExtra("ID", i);
            // Both lists travel as Serializable extras; the casts throw ClassCastException if a
            // list type is not Serializable.
            intent.putExtra(GalleryActivity.displayImageListExtra, (Serializable) this.activity.displayImages);
            intent.putExtra(GalleryActivity.backImageListExtra, (Serializable) this.activity.oldImages);
            // editing travels under modeExtra, and the result arrives in the activity's
            // onActivityResult.
            intent.putExtra(GalleryActivity.modeExtra, this.activity.editing);
            // Request code 3 marks the gallery result; PhotoChoiceListener uses 2 for the album.
            this.activity.startActivityForResult(intent, 3);
        }
    }
}
