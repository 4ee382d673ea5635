/*
 * Handles a tap on an album grid cell's toggle, called through ImageGridAdapter's
 * ItemClickListener with the cell's position, the toggle's checked state after the tap and the
 * cell's choose button. Each click recomputes the album activity's selection cap. At the cap it
 * refuses a new pick. Otherwise it adds or removes the image in the static
 * ImageDraftCache.selectedImages list, which other screens share, and refreshes the activity's
 * finish and OK buttons.
 */
package com.syvovio.health.healthsickhistory;

import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ImageItem;
import com.syvovio.health.healthsickhistory.util.ActivityStack;
import com.syvovio.health.healthsickhistory.util.ImageDraftCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlbumItemSelectListener implements
		ImageGridAdapter.ItemClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	final AlbumActivity albumActivity;

	AlbumItemSelectListener(AlbumActivity albumActivity) {
		this.albumActivity = albumActivity;
	}

	@Override
	public final void onItemClick(ToggleButton toggleButton,
			int position, boolean checked, Button chooseButton) {
		// When PatchProxy finds a patch for this method, the whole body is replaced by it; the
		// boolean travels in the argument array boxed as a byte.
		if (PatchProxy.isSupport(new Object[] { toggleButton,
				Integer.valueOf(position), Byte.valueOf(checked ? (byte) 1 : (byte) 0),
				chooseButton }, this, changeQuickRedirect, false, 2553, new Class[] {
				ToggleButton.class, Integer.TYPE, Boolean.TYPE, Button.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { toggleButton,
					Integer.valueOf(position), Byte.valueOf(checked ? (byte) 1 : (byte) 0),
					chooseButton }, this, changeQuickRedirect, false, 2553,
					new Class[] { ToggleButton.class, Integer.TYPE,
							Boolean.TYPE, Button.class }, Void.TYPE);
		} else {
			// The cap is recomputed on every click, so changes to ActivityStack.limit or
			// extraCount take effect at once; for example a limit of 9 with 3 extra images gives
			// maxCount 6.
			this.albumActivity.maxCount = (ActivityStack.limit - this.albumActivity.extraCount);
			// At or above the cap the toggle is forced off even when this tap just ticked it, so
			// no image can be added until one is removed.
			if (ImageDraftCache.selectedImages.size() >= this.albumActivity.maxCount) {
				toggleButton.setChecked(false);
				chooseButton.setBackgroundResource(R.drawable.vote_submit_normal);
				// A selected item is deselected; the warning dialog appears only when the clicked
				// item was not selected.
				if (!this.albumActivity
						.removeSelectedImage(this.albumActivity.images
								.get(position)))
					this.albumActivity.showOneButtonMessageDialog("您最多只能选择"
							+ this.albumActivity.maxCount + "张图片",
							new LoadingDismissListener(this));
			} else {
				// checked is the toggle's checked state after the click, so true means the
				// item was just selected.
				if (checked) {
					chooseButton.setVisibility(View.VISIBLE);
					chooseButton.setBackgroundResource(R.drawable.img_selected);
					ImageDraftCache.selectedImages
							.add(this.albumActivity.images
									.get(position));
					this.albumActivity.updateFinishButton();
				} else {
					chooseButton
							.setBackgroundResource(R.drawable.img_not_selected);
					ImageDraftCache.selectedImages
							.remove(this.albumActivity.images
									.get(position));
					this.albumActivity.updateFinishButton();
				}
				this.albumActivity.isShowOkBt();
			}
		}

	}

}
