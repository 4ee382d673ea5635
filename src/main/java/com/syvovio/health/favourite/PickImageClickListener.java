/*
 * Click handler for CaptureActivity that opens the system picker for any image type and waits for
 * the chosen item. If a Robust patch is registered in changeQuickRedirect, the patch handles the
 * click instead.
 */
package com.syvovio.health.favourite;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PickImageClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final CaptureActivity activity;

    PickImageClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2197, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2197, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        // The chosen image comes back to CaptureActivity's onActivityResult with request code 2.
        activity.startActivityForResult(photoPickerIntent, 2);
    }

}
