/*
 * Presents a three-page swipeable introduction built from inflated layouts and handed to
 * ViewPagerAdapter, which also receives the boolean "flag" extra read from the launching intent.
 * That flag must be read in onCreate before initViews, because initViews copies it into the
 * adapter once and later changes are not passed on. The activity listens to page changes only to
 * keep currentPosition within range, and reports page start and end to the analytics SDK on resume
 * and pause.
 */
package com.pelletia.smarthome.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 初次启动界面
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	private final String TAG = GuideActivity.class.getSimpleName();
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private List<View> pageViews;
	private int currentPosition;
	/**
	 * Holds the launching intent's "flag" extra; the adapter uses it to decide what finishing the
	 * guide does.
	 */
	private boolean flag = false;
	
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		pageViews = new ArrayList<View>();

		pageViews.add(inflater.inflate(R.layout.view_guide1, null));
		pageViews.add(inflater.inflate(R.layout.view_guide2, null));
		pageViews.add(inflater.inflate(R.layout.view_guide3, null));

		adapter = new ViewPagerAdapter(pageViews, this);
		// The adapter keeps its own copy, so this only reflects flag's value at this moment.
		adapter.setFlag(flag);
		
		viewPager = (ViewPager) findViewById(R.id.guide_vp);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(this);
	}

	
	private void updateCurrentPosition(int position) {
		// Out-of-range indexes are ignored, so with three pages only 0, 1 or 2 are ever stored.
		if (position >= 0 && position <= pageViews.size() - 1
				&& currentPosition != position) {
			currentPosition = position;
		}

	}

	
	private void resetPosition() {
		currentPosition = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		Intent intent = getIntent();
		// Read before initViews so the adapter receives the real value rather than the field's
		// default false.
		flag = intent.getBooleanExtra("flag", false);
		initViews();
		resetPosition();
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		updateCurrentPosition(position);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

}
