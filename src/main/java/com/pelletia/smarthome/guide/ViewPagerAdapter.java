/*
 * Pager adapter that serves a fixed list of views inflated in advance, using each view as its own
 * page key. When the last page is created, it wires that page's start button to a
 * StartClickListener built with this adapter. finishGuide either opens MainActivity or, when flag
 * is set, only closes the activity. markFirstRunDone writes isFirstIn=false to the first_pref
 * preferences, the same key SplashActivity reads.
 */
package com.pelletia.smarthome.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;

import java.util.List;

/**
 * 实现View的适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;
	/**
	 * When true, finishGuide closes the guide without starting MainActivity.
	 */
	private boolean flag = false;

	
	public ViewPagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	final void finishGuide() {
		if (!flag) {
			Intent mainIntent = new Intent(activity, MainActivity.class);
			mainIntent.putExtra("type", "0");
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(mainIntent);
			
		}
		activity.finish();
	}
	final void markFirstRunDone() {
		SharedPreferences firstIn = activity.getSharedPreferences(
				"first_pref", Activity.MODE_PRIVATE);
		// 获取编辑器
		SharedPreferences.Editor editor = firstIn.edit();
		editor.putBoolean("isFirstIn", false);// 修改键为isFirstIn的值
		editor.commit();// 提交所做的编辑
	}

	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public int getCount() {
		// A null list is treated as zero pages.
		if (views != null) {
			return views.size();
		} else {
			return 0;
		}

	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		if (position == views.size() - 1) {
			// Looks up the button in the whole container, which finds it in the last page's layout
			// because that view was just added.
			ImageView startButton = (ImageView) container
					.findViewById(R.id.iv_start_weibo);
			startButton.setOnClickListener(new StartClickListener(this));
		}
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity is correct because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		// Returning null means the adapter keeps no state across configuration changes.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
