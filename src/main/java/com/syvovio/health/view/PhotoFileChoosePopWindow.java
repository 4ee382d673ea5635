/*
 * A popup that lists image buckets as album groups, each shown with a thumbnail, a name and a
 * photo count. Tapping a row closes the popup and then passes that bucket to the listener, if one
 * is set. Tapping the layout's empty area also closes it. When there are more than four buckets,
 * the list is given a fixed height so it scrolls.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.healthsickhistory.util.ImageBucket;
import com.syvovio.health.util.CommonUtils;

import java.util.List;

/**
 * 相册分组选择弹出框
 */
public class PhotoFileChoosePopWindow extends PopupWindow implements AdapterView.OnItemClickListener{
	private Context mContext;
	private List<ImageBucket> contents;
	private ListView listView;
	private PhotoChooseAdapter adapter;
	private OnFileItemClickListener onFileItemClickListener;

	public PhotoFileChoosePopWindow(int width, int height,Context context,List<ImageBucket> contents){
		super(width, height);
		mContext = context;
		this.contents = contents;
		init();

	}

	private void init(){
		View view = LayoutInflater.from(mContext).inflate(R.layout.photo_file_choose_pop_layout,null);
		listView = (ListView) view.findViewById(R.id.list);
		listView.setOnItemClickListener(this);
		adapter = new PhotoChooseAdapter(mContext,contents);
		listView.setAdapter(adapter);
		view.findViewById(R.id.empty).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A background drawable is set below, together with focus, so the popup takes touches and
		// the back key.
		setContentView(view);
		setAnimationStyle(R.style.AnimTopMiddle);
		// A colour value of 0 gives a fully transparent background.
		setBackgroundDrawable(new ColorDrawable(0));
		setFocusable(true);
		setOutsideTouchable(false);
		// With more than four buckets the list is capped at 244dp; with four or fewer it keeps its
		// height from the layout.
		if(contents!=null && contents.size()>4){
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mContext,244f));
			listView.setLayoutParams(layoutParams);
			listView.requestLayout();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is dismissed before the listener runs, so the listener may open other windows
		// at once.
		dismiss();
		if(onFileItemClickListener!=null)
			onFileItemClickListener.onFileItemClick((ImageBucket) parent.getAdapter().getItem(position));
	}

	private class PhotoChooseAdapter extends BaseListAdapter<ImageBucket> {

		public PhotoChooseAdapter(Context context, List<ImageBucket> items) {
			super(context, items, R.layout.photo_file_pop_item);
		}

		@Override
		public void convert(ListViewHolder helper, ImageBucket item) {
			ImageView imgView = (ImageView) helper.getView(R.id.file_img);
			TextView nameView = (TextView) helper.getView(R.id.file_name);
			TextView countView = (TextView) helper.getView(R.id.file_count);
			// The default string marks a bucket with no images, which later selects the
			// placeholder drawable instead of a bitmap.
			String imgPath ="android_hybrid_camera_default";
			if(item.images!=null && item.images.size()>0){
				imgPath = item.images.get(0).getImagePath();
				// The name and count are set only for buckets that hold images.
				nameView.setText(item.name);
				countView.setText("("+item.count+")");
			}

			if(imgPath.contains("android_hybrid_camera_default")){
				imgView.setImageResource(R.drawable.plugin_camera_no_pictures);
			}else {
				// A bucket whose first image has no bitmap leaves the ImageView showing whatever
				// it held before.
				if (item.images != null && item.images.size() > 0 && item.images.get(0).getBitmap() != null)
					imgView.setImageBitmap(item.images.get(0).getBitmap());
			}
		}
	}



	public interface OnFileItemClickListener{
		public void onFileItemClick(ImageBucket item);

	}

	public void setOnFileItemClickListener(OnFileItemClickListener onFileItemClickListener) {
		this.onFileItemClickListener = onFileItemClickListener;
	}
}
