package com.syvovio.health.healthsickhistory;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.syvovio.health.R;
import com.syvovio.health.healthsickhistory.db.ImageItem;
import com.syvovio.health.healthsickhistory.util.BitmapCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for album images; a checked state is shown for items found in the list of selected
 * items.
 */
public final class ImageGridAdapter extends BaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	BitmapCache bitmapCache;
	BitmapCache.BitmapLoadCallback bitmapLoadCallback;
	private Context context;
	private DisplayMetrics displayMetrics;
	private List<ImageItem> items;
	final String logTag;
	private ItemClickListener onItemClickListener;
	private ArrayList<ImageItem> selectedItems;

	/**
	 * The context must be an Activity, because its window manager supplies the display metrics
	 * used by dipToPx.
	 */
	public ImageGridAdapter(Context paramContext,
			List<ImageItem> paramList,
			ArrayList<ImageItem> paramArrayList) {
		this.logTag = getClass().getSimpleName();
		this.bitmapLoadCallback = new ImageLoadCallback(this);
		this.context = paramContext;
		this.bitmapCache = new BitmapCache();
		this.items = paramList;
		// The selection list is held by reference, so changes made elsewhere show on the next
		// getView.
		this.selectedItems = paramArrayList;
		this.displayMetrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(this.displayMetrics);
	}

	public final int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
				2574, new Class[0], Integer.TYPE))
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this,
					changeQuickRedirect, false, 2574, new Class[0], Integer.TYPE))
					.intValue();
		// Throws NullPointerException if items is null, even though getView guards against null.
		return this.items.size();
	}

	public final Object getItem(int paramInt) {
		if (PatchProxy.isSupport(new Object[] { Integer.valueOf(paramInt) },
				this, changeQuickRedirect, false, 2575, new Class[] { Integer.TYPE },
				Object.class))
			return PatchProxy.accessDispatch(
					new Object[] { Integer.valueOf(paramInt) }, this,
					changeQuickRedirect, false, 2575, new Class[] { Integer.TYPE },
					Object.class);
		return this.items.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		// Every row reports id 0, so stable ids are not available from this adapter.
		return 0L;
	}

	public final void setData(List<ImageItem> paramList) {
		if (PatchProxy.isSupport(new Object[] { paramList }, this,
				changeQuickRedirect, false, 2576, new Class[] { List.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { paramList }, this,
					changeQuickRedirect, false, 2576, new Class[] { List.class },
					Void.TYPE);
		} else {
			// The list is replaced by reference, not copied.
			this.items = paramList;
			notifyDataSetChanged();
		}
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		if (PatchProxy.isSupport(new Object[] { Integer.valueOf(paramInt),
				paramView, paramViewGroup }, this, changeQuickRedirect, false, 2577,
				new Class[] { Integer.TYPE, View.class, ViewGroup.class },
				View.class))
			return (View) PatchProxy.accessDispatch(new Object[] {
					Integer.valueOf(paramInt), paramView, paramViewGroup },
					this, changeQuickRedirect, false, 2577, new Class[] {
							Integer.TYPE, View.class, ViewGroup.class },
					View.class);
		ImageViewHolder localImageViewHolder;
		// Row views are recycled: a fresh view and holder are inflated only when none is passed
		// in.
		if (paramView == null) {
			localImageViewHolder = new ImageViewHolder();
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.plugin_camera_select_imageview, paramViewGroup,
					false);
			localImageViewHolder.imageView = ((ImageView) paramView
					.findViewById(R.id.image_view));
			localImageViewHolder.toggleButton = ((ToggleButton) paramView
					.findViewById(R.id.toggle_button));
			localImageViewHolder.chooseButton = ((Button) paramView
					.findViewById(R.id.choosedbt));
			paramView.setTag(localImageViewHolder);
		} else {
			localImageViewHolder = (ImageViewHolder) paramView.getTag();
		}

		// Placeholder path used when the position is out of range; paths containing this marker
		// show the no-pictures icon instead of a bitmap.
		String str = "camera_default";
		if ((this.items != null) && (this.items.size() > paramInt))
			str = this.items.get(paramInt).d;
		if (str.contains("camera_default")) {
			localImageViewHolder.imageView
					.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageItem localImageItem = this.items.get(paramInt);
			// The path is tagged on the ImageView so the load callback can drop bitmaps that
			// arrive after the view has been recycled for another row.
			localImageViewHolder.imageView.setTag(localImageItem.d);
			this.bitmapCache.displayBmp(localImageViewHolder.imageView,
					localImageItem.c, localImageItem.d,
					this.bitmapLoadCallback);
		}
		// Tags carry the position so the click listener can find the item without a separate
		// lookup.
		localImageViewHolder.toggleButton.setTag(Integer
				.valueOf(paramInt));
		localImageViewHolder.chooseButton.setTag(Integer
				.valueOf(paramInt));
		// A new listener is attached on every bind, replacing the one from the view's previous
		// position.
		localImageViewHolder.toggleButton
				.setOnClickListener(new CheckButtonClickListener(
						localImageViewHolder.chooseButton));
		// Selection state is reset on every bind, because recycled views keep the previous row's
		// checked state.
		if (this.selectedItems.contains(this.items.get(paramInt))) {
			localImageViewHolder.toggleButton.setChecked(true);
			localImageViewHolder.chooseButton.setVisibility(View.VISIBLE);
			localImageViewHolder.chooseButton
					.setBackgroundResource(R.drawable.img_selected);
		} else {
			localImageViewHolder.toggleButton.setChecked(false);
			localImageViewHolder.chooseButton
					.setBackgroundResource(R.drawable.img_not_selected);
		}

		return paramView;
	}

	public final int dipToPx(int paramInt) {
		// Rounds to the nearest pixel; for example, 10dp at density 1.5 gives 15.5, which
		// truncates to 15.
		return (int) (0.5F + paramInt * this.displayMetrics.density);
	}

	public final void setOnItemClickListener(
			ItemClickListener paramItemClickListener) {
		this.onItemClickListener = paramItemClickListener;
	}

	/**
	 * Caches the child views of a row so findViewById runs only when the row is inflated.
	 */
	private final class ImageViewHolder {
		public Button chooseButton;
		public ImageView imageView;
		public ToggleButton toggleButton;

		private ImageViewHolder() {
		}
	}

	public static abstract interface ItemClickListener {
		public abstract void onItemClick(ToggleButton toggleButton, int i,
				boolean b, Button chooseButton);
	}

	/**
	 * Forwards toggle clicks to the item listener together with the row's choose button.
	 */
	private final class CheckButtonClickListener implements
			View.OnClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		Button button;

		public CheckButtonClickListener(Button paramButton) {
			this.button = paramButton;
		}

		public final void onClick(View paramView) {
			if (PatchProxy.isSupport(new Object[] { paramView }, this,
					changeQuickRedirect, false, 2573, new Class[] { View.class },
					Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { paramView }, this,
						changeQuickRedirect, false, 2573, new Class[] { View.class },
						Void.TYPE);
			} else if (paramView instanceof ToggleButton) {
				ToggleButton localToggleButton = (ToggleButton) paramView;
				// The tag was set in getView, so it holds the row position.
				int i = ((Integer) localToggleButton.getTag()).intValue();
				// The position is bounds-checked because the list can change between binding and
				// the click.
				if ((ImageGridAdapter.this.items != null)
						&& (ImageGridAdapter.this.onItemClickListener != null)
						&& (i < ImageGridAdapter.this.items.size()))
					ImageGridAdapter.this.onItemClickListener.onItemClick(
							localToggleButton, i, localToggleButton.isChecked(),
							this.button);
			}
		}
	}
}
