package com.pelletia.smarthome.personalcenter.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Left side menu: its one child is a horizontal row of the menu and the content. The menu takes
 * the screen width less a margin and the content the full width; closed, the view is scrolled so
 * only the content shows. The overlay given by setFrameLayout shows while the menu is open.
 */
public class SlidingMenu extends HorizontalScrollView {

	private int menuWidth;
	private boolean sized;
	private boolean menuOpen;
	private View overlay;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!sized && getChildCount() > 0) {
			ViewGroup row = (ViewGroup) getChildAt(0);
			int screenWidth = getResources().getDisplayMetrics().widthPixels;
			menuWidth = screenWidth - (int) (80 * getResources().getDisplayMetrics().density);
			row.getChildAt(0).getLayoutParams().width = menuWidth;
			row.getChildAt(1).getLayoutParams().width = screenWidth;
			sized = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(menuOpen ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (getScrollX() < menuWidth / 2) {
				openMenu();
			} else {
				closeMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void setFrameLayout(View overlay) {
		this.overlay = overlay;
	}

	public boolean isMenuOpen() {
		return menuOpen;
	}

	public void openMenu() {
		menuOpen = true;
		smoothScrollTo(0, 0);
		if (overlay != null) {
			overlay.setVisibility(View.VISIBLE);
		}
	}

	public void closeMenu() {
		menuOpen = false;
		// Before its first measure (a tab chosen in onCreate) a scroll would aim at 0 and open the menu at the first frame.
		if (sized) {
			smoothScrollTo(menuWidth, 0);
		}
		if (overlay != null) {
			overlay.setVisibility(View.GONE);
		}
	}

	public void toggle() {
		if (menuOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
