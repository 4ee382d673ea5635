/*
 * Supplies the cells of the album picker grid, each an image, a toggle and a choose button,
 * inflated once and reused through a view holder. getView marks a cell selected when the caller's
 * selectedItems list contains its item, and it loads the picture through a per-adapter BitmapCache
 * whose ImageLoadCallback checks the view tag. It also gives the toggle a click listener that
 * forwards the tap to the registered ItemClickListener. setData swaps the item list and redraws.
 */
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

public final class ImageGridAdapter extends BaseAdapter {
	public static ChangeQuickRedirect changeQuickRedirect;
	BitmapCache bitmapCache;
	BitmapCache.BitmapLoadCallback bitmapLoadCallback;
	private Context context;
	private DisplayMetrics displayMetrics;
	private List<ImageItem> items;
	final String logTag;
	private ItemClickListener onItemClickListener;
	/**
	 * The caller's list is kept by reference, so additions and removals made elsewhere show up the
	 * next time a cell is bound.
	 */
	private ArrayList<ImageItem> selectedItems;

	public ImageGridAdapter(Context context,
			List<ImageItem> items,
			ArrayList<ImageItem> selectedItems) {
		this.logTag = getClass().getSimpleName();
		this.bitmapLoadCallback = new ImageLoadCallback(this);
		this.context = context;
		this.bitmapCache = new BitmapCache();
		this.items = items;
		this.selectedItems = selectedItems;
		// The cast below requires the context to be an Activity; any other Context throws
		// ClassCastException.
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
		return this.items.size();
	}

	public final Object getItem(int position) {
		if (PatchProxy.isSupport(new Object[] { Integer.valueOf(position) },
				this, changeQuickRedirect, false, 2575, new Class[] { Integer.TYPE },
				Object.class))
			return PatchProxy.accessDispatch(
					new Object[] { Integer.valueOf(position) }, this,
					changeQuickRedirect, false, 2575, new Class[] { Integer.TYPE },
					Object.class);
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		// Every position reports id 0, so ids cannot tell cells apart.
		return 0L;
	}

	public final void setData(List<ImageItem> items) {
		if (PatchProxy.isSupport(new Object[] { items }, this,
				changeQuickRedirect, false, 2576, new Class[] { List.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { items }, this,
					changeQuickRedirect, false, 2576, new Class[] { List.class },
					Void.TYPE);
		} else {
			this.items = items;
			// Notifying makes the grid call getView again against the new list.
			notifyDataSetChanged();
		}
	}

	public final View getView(int position, View view,
			ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[] { Integer.valueOf(position),
				view, parent }, this, changeQuickRedirect, false, 2577,
				new Class[] { Integer.TYPE, View.class, ViewGroup.class },
				View.class))
			return (View) PatchProxy.accessDispatch(new Object[] {
					Integer.valueOf(position), view, parent },
					this, changeQuickRedirect, false, 2577, new Class[] {
							Integer.TYPE, View.class, ViewGroup.class },
					View.class);
		ImageViewHolder holder;
		// Only a new cell is inflated and has its children looked up; a recycled cell reuses the
		// holder stored in its tag.
		if (view == null) {
			holder = new ImageViewHolder();
			view = LayoutInflater.from(this.context).inflate(
					R.layout.plugin_camera_select_imageview, parent,
					false);
			holder.imageView = ((ImageView) view
					.findViewById(R.id.image_view));
			holder.toggleButton = ((ToggleButton) view
					.findViewById(R.id.toggle_button));
			holder.chooseButton = ((Button) view
					.findViewById(R.id.choosedbt));
			view.setTag(holder);
		} else {
			holder = (ImageViewHolder) view.getTag();
		}

		// The placeholder stays when items is null or position is past its end, and it is also
		// used for any item whose d contains camera_default; in both cases the no-pictures
		// drawable is shown.
		String path = "camera_default";
		if ((this.items != null) && (this.items.size() > position))
			path = this.items.get(position).d;
		if (path.contains("camera_default")) {
			holder.imageView
					.setImageResource(R.drawable.plugin_camera_no_pictures);
		} else {
			ImageItem item = this.items.get(position);
			// ImageLoadCallback sets a bitmap only when its first extra argument equals this tag,
			// so a load that finishes after the view was rebound to another item is dropped.
			holder.imageView.setTag(item.d);
			this.bitmapCache.displayBmp(holder.imageView,
					item.c, item.d,
					this.bitmapLoadCallback);
		}
		// Position is stored in the tags on every bind because recycled views move between
		// positions; the click listener reads it back from the toggle.
		holder.toggleButton.setTag(Integer
				.valueOf(position));
		holder.chooseButton.setTag(Integer
				.valueOf(position));
		holder.toggleButton
				.setOnClickListener(new CheckButtonClickListener(
						holder.chooseButton));
		// Checked state is set in both branches because a recycled toggle carries the last cell's
		// state; contains relies on ImageItem's equality.
		if (this.selectedItems.contains(this.items.get(position))) {
			holder.toggleButton.setChecked(true);
			holder.chooseButton.setVisibility(View.VISIBLE);
			holder.chooseButton
					.setBackgroundResource(R.drawable.img_selected);
		} else {
			holder.toggleButton.setChecked(false);
			holder.chooseButton
					.setBackgroundResource(R.drawable.img_not_selected);
		}

		return view;
	}

	public final int dipToPx(int dp) {
		// Rounds half up for non-negative input: 10 dp at density 2.0 gives 20.5, which is cast to
		// 20; 3 dp at density 1.5 gives 5.0, so 5.
		return (int) (0.5F + dp * this.displayMetrics.density);
	}

	public final void setOnItemClickListener(
			ItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	private final class ImageViewHolder {
		public Button chooseButton;
		public ImageView imageView;
		public ToggleButton toggleButton;

		private ImageViewHolder() {
		}
	}

	/**
	 * The arguments are the toggle, the cell position, the toggle's checked state after the tap
	 * and the cell's choose button.
	 */
	public static abstract interface ItemClickListener {
		public abstract void onItemClick(ToggleButton toggleButton, int i,
				boolean b, Button chooseButton);
	}

	private final class CheckButtonClickListener implements
			View.OnClickListener {
		public static ChangeQuickRedirect changeQuickRedirect;
		Button button;

		public CheckButtonClickListener(Button button) {
			this.button = button;
		}

		public final void onClick(View view) {
			if (PatchProxy.isSupport(new Object[] { view }, this,
					changeQuickRedirect, false, 2573, new Class[] { View.class },
					Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] { view }, this,
						changeQuickRedirect, false, 2573, new Class[] { View.class },
						Void.TYPE);
			} else if (view instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) view;
				int i = ((Integer) toggleButton.getTag()).intValue();
				// Taps are dropped when no item list or listener exists, or when the tagged
				// position is no longer inside the list, for example after setData shrank it.
				if ((ImageGridAdapter.this.items != null)
						&& (ImageGridAdapter.this.onItemClickListener != null)
						&& (i < ImageGridAdapter.this.items.size()))
					ImageGridAdapter.this.onItemClickListener.onItemClick(
							toggleButton, i, toggleButton.isChecked(),
							this.button);
			}
		}
	}
}
