/*
 * Builds a bottom sheet of share platforms over a translucent backdrop, slides it up when created,
 * and slides it down before closing. onCreate builds the views and animations, then gives the grid
 * the hidden platforms, the custom logos and the dialog itself, so icon taps come back through
 * onPlatformIconClick. A tap on the backdrop or the cancel button marks the dialog canceled and
 * calls finish(). onFinish starts the slide-out only once; ClassicDismissListener then hides the
 * root and calls finish() again.
 */
package com.syvovio.health.share.theme.classic;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvovio.health.R;
import com.syvovio.health.share.BaseShareDialog;
import com.syvovio.health.util.DisplayUtils;

import java.util.ArrayList;

/** 经典面板 */
public class ClassicShareDialog extends BaseShareDialog implements View.OnClickListener {
	private LinearLayout panel;
	private Button btnCancel;
	private Animation aniShow;
	private Animation aniDis;
	private PlatformGridView grid;
	/**
	 * False until the first onFinish; once it is set, later onFinish calls go straight to the base
	 * class, so the exit animation starts at most once per onCreate.
	 */
	private boolean dismissing;
	/**
	 * Package-visible so ClassicDismissListener can hide it when the exit slide ends.
	 */
	FrameLayout rootLayout;

	@Override
	public void onCreate() {
		super.onCreate();
		dismissing = false;
		// Must run before the grid and button calls below, because it creates grid, panel and
		// btnCancel.
		initRoot();
		initAnamitionSet();
		activity.setContentView(rootLayout);
		grid.setHiddenPlatforms(hiddenPlatforms);
		grid.setCustomerLogos(customerLogos);
		grid.setParent(this);
		btnCancel.setOnClickListener(this);
		// Drops any animation still attached to the panel so the entry slide starts cleanly from
		// below.
		panel.clearAnimation();
		panel.startAnimation(aniShow);
	}

	/** 初始化界面元素 */
	private void initRoot() {
		rootLayout = new FrameLayout(getContext());
		rootLayout.setOnClickListener(this);
		rootLayout.setBackgroundDrawable(new ColorDrawable(0x55000000));

		// 主要面板
		panel = new ClassicPanel(this, getContext());
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		FrameLayout.LayoutParams lpPanel = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Full width with wrapped height and bottom gravity pins the sheet to the bottom edge,
		// with the backdrop above it.
		lpPanel.gravity = Gravity.BOTTOM;
		panel.setLayoutParams(lpPanel);
		rootLayout.addView(panel);

		// 分享平台区域
		grid = new PlatformGridView(getContext());
		LinearLayout.LayoutParams lpGrid = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(lpGrid);
		panel.addView(grid);

		// 取消按钮
		btnCancel = new Button(getContext());
		btnCancel.setTextColor(0xffffffff);
		btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		btnCancel.setGravity(Gravity.CENTER);
		btnCancel.setText(R.string.str_cancel);
		btnCancel.setPadding(0, 0, 0, DisplayUtils.dip2px(5));
		btnCancel.setBackgroundResource(R.drawable.ssdk_oks_classic_platform_corners_bg);
		LinearLayout.LayoutParams lpBtn = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DisplayUtils.dip2px(45));
		int px10 = DisplayUtils.dip2px(10);
		lpBtn.setMargins(px10, px10, px10, px10);
		btnCancel.setLayoutParams(lpBtn);
		panel.addView(btnCancel);
	}

	/** 初始化动画 */
	private void initAnamitionSet() {
		// The Y values are fractions of the panel's own height: from 1 to 0, so a 300 px panel
		// starts 300 px lower and slides up into place.
		aniShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		aniShow.setDuration(300);

		// The mirror of aniShow: Y runs from 0 to 1, sliding the panel down by its full height.
		aniDis = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		aniDis.setDuration(300);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The grid exists only after onCreate, so a configuration change before that is ignored.
		if (grid != null) {
			grid.onConfigurationChanged();
		}
	}

	@Override
	public boolean onFinish() {
		if (dismissing) {
			return super.onFinish();
		}

		// No exit animation exists before onCreate has run, so the dialog is marked dismissing and
		// false is returned without animating.
		if (aniDis == null) {
			dismissing = true;
			return false;
		}

		dismissing = true;
		// The listener hides the root and calls finish() again once the 300 ms slide ends; by then
		// dismissing is set, so that call skips this branch.
		aniDis.setAnimationListener(new ClassicDismissListener(this));
		panel.clearAnimation();
		panel.startAnimation(aniDis);
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(rootLayout) || v.equals(btnCancel)) {
			setCanceled(true);
			finish();
		}
	}

	public void onPlatformIconClick(View iconContainer,
			ArrayList<Object> platform) {
		onShareButtonClick(iconContainer, platform);
	}
}
