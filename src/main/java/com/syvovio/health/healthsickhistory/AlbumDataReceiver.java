/*
 * Refreshes the grid of AlbumActivity when a broadcast reaches this receiver. It reads the
 * activity's adapter at each delivery, so it acts on whichever adapter the activity holds at that
 * moment.
 */
package com.syvovio.health.healthsickhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Refreshes the owning album grid whenever the album data broadcast arrives.
 */
public class AlbumDataReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set at construction; onReceive reaches owner.adapter directly, so the adapter must exist
     * before any broadcast arrives.
     */
    final AlbumActivity owner;

    AlbumDataReceiver(AlbumActivity albumActivity) {
        super();
        this.owner = albumActivity;
    }

    /**
     * Ignores the action and extras of the intent; any delivery triggers the redraw.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2549, new Class[]{Context.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 2549, new Class[]{Context.class, Intent.class}, Void.TYPE);
            return;
        }
        // Only redraws the grid from the adapter's current lists; the image buckets are not
        // reloaded here.
        owner.adapter.notifyDataSetChanged();
    }
}
