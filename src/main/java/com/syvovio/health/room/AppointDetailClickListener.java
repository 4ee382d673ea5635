/*
 * Reacts to a click in AppointDetailActivity by launching HealthRoomActivity with entry code 2 and
 * the activity's machine as extras, then finishing the detail screen. Each call first lets
 * PatchProxy take over through the shared changeQuickRedirect field.
 */
package com.syvovio.health.room;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppointDetailClickListener implements View.OnClickListener {
    /**
     * Static and public, so one value is shared by all instances; it is assigned only from outside
     * this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    final AppointDetailActivity activity;

    AppointDetailClickListener(AppointDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // When isSupport reports a redirect, accessDispatch runs it with the same arguments and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4016,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4016,
                    new Class[]{View.class}, void.class);
            return;
        }
        Intent intent = new Intent(this.activity, HealthRoomActivity.class);
        intent.putExtra("function_entry", 2);
        intent.putExtra("room_detail", this.activity.machine);
        this.activity.startActivity(intent);
        // Finishing after the start removes the detail screen, so Back from the new screen does
        // not return to it.
        this.activity.finish();
    }
}
