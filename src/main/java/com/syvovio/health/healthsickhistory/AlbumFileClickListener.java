/*
 * Reacts to a folder being picked in the photo chooser popup. The chosen bucket's image list
 * replaces the activity's images field and is pushed into the activity's adapter, and the bucket
 * name becomes the title. It writes straight into AlbumActivity's images and adapter fields, so
 * the adapter must already be set up before a click arrives.
 */
package com.syvovio.health.healthsickhistory;

import com.syvovio.health.healthsickhistory.util.ImageBucket;
import com.syvovio.health.view.PhotoFileChoosePopWindow;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 点击文件夹后显示该文件夹下的图片
 */
public final class AlbumFileClickListener implements PhotoFileChoosePopWindow.OnFileItemClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final AlbumActivity activity;

    AlbumFileClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFileItemClick(ImageBucket clickBucket) {
        if (PatchProxy.isSupport(new Object[]{clickBucket}, this, changeQuickRedirect, false,
                2550, new Class[]{ImageBucket.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{clickBucket}, this, changeQuickRedirect, false, 2550,
                    new Class[]{ImageBucket.class}, Void.TYPE);
            return;
        }
        this.activity.images = clickBucket.images;
        this.activity.adapter.setData(this.activity.images);
        this.activity.setTitle(clickBucket.name);
    }
}
