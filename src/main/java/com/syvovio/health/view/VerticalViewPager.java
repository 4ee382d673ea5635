/*
 * Reuses ViewPager's horizontal paging for vertical paging by transforming both geometry and
 * input. The constructor installs this class as page transformer, which cancels each page's
 * horizontal offset and applies the same fraction vertically. Touch events are rescaled with x and
 * y swapped before ViewPager sees them, and swapped back when children need them. Interception
 * adds its own test for vertical drags, measured from the down point in downX and downY and
 * checked against a recursive hit test of the views under the finger.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * ViewPager whose pages are stacked top to bottom and turned by vertical drags: each page is moved
 * from its horizontal slot to the vertical one, and touch coordinates are swapped. A drag goes to
 * a page's own content (a WebView, a list) while that content can still scroll that way.
 */
public class VerticalViewPager extends ViewPager implements ViewPager.PageTransformer {

	/**
	 * Density-scaled distance in pixels a finger must move before a drag counts; compared with the
	 * vertical drag distance during interception.
	 */
	private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

	/**
	 * X of the last ACTION_DOWN in this view's own, unswapped coordinates; the base for the
	 * sideways distance measured during interception.
	 */
	private float downX;

	/**
	 * Y of the last ACTION_DOWN, unswapped; the base for the vertical drag distance dy.
	 */
	private float downY;

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// All vertical placement comes from transformPage, so the transformer is set here in the
		// constructor; true reverses the drawing order.
		setPageTransformer(true, this);
		// Turns off ViewPager's edge effect, which is drawn for its horizontal paging direction.
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	public void transformPage(View page, float position) {
		// position is the page's offset from the current page in page widths; translating by
		// -position widths puts every page back at x 0, and position heights moves it down or up.
		// Example: position 1 on a 1080x1920 pager gives translationX -1080 and translationY 1920,
		// so the next page sits just below.
		page.setTranslationX(page.getWidth() * -position);
		page.setTranslationY(position * page.getHeight());
	}

	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		// Maps each axis proportionally onto the other, changing the event in place. Example: in a
		// 1000x2000 view, touch (500, 1500) becomes (750, 1000); applying it again gives (500,
		// 1500), so a second call restores the point.
		ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swaps back, because the same MotionEvent object is read below in view coordinates and is
		// then dispatched to the children.
		swapXY(ev);
		// A page's ScrollView takes a drag at the touch slop, before the paging slop, and keeps the pager
		// out: a mostly vertical drag that far, which the page under the finger can't follow, is the pager's.
		float dy = ev.getY() - downY;
		// Example with touchSlop 24: a move 40 down and 10 across passes, since 40 > 24 and 40 *
		// 0.5 = 20 > 10; it is then taken only if no view under the finger can scroll that way.
		return intercepted || ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(dy) > touchSlop
				&& Math.abs(dy) * 0.5f > Math.abs(ev.getX() - downX)
				&& !canScrollVertically(this, false, (int) dy, (int) ev.getX(), (int) ev.getY());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every touch is swapped, so ViewPager's horizontal drag tracking follows the finger's
		// vertical movement.
		return super.onTouchEvent(swapXY(ev));
	}

	/**
	 * ViewPager asks this before starting a drag so child content can keep it; the conversion is
	 * the same proportional mapping as swapXY, and the delta is then treated as vertical.
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dy, int x, int y) {
		// x and y arrive swapped; the pages' content is tested in its own (vertical) direction.
		return canScrollVertically(v, checkV, dy, (int) (y / (float) getHeight() * getWidth()),
				(int) (x / (float) getWidth() * getHeight()));
	}

	/**
	 * Walks the children from the topmost (last drawn) down, moving the point into each child's
	 * coordinates with this group's scroll offset added; the first child under the point that can
	 * scroll wins. checkV false skips v itself, so the pager never counts its own scrolling.
	 * canScrollVertically(-dy) asks whether content can move against the finger: a finger moving
	 * down (dy > 0) needs content that can still scroll up.
	 */
	private boolean canScrollVertically(View v, boolean checkV, int dy, int x, int y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			int cx = x + v.getScrollX();
			int cy = y + v.getScrollY();
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				if (cx >= child.getLeft() && cx < child.getRight() && cy >= child.getTop() && cy < child.getBottom()
						&& canScrollVertically(child, true, dy, cx - child.getLeft(), cy - child.getTop())) {
					return true;
				}
			}
		}
		return checkV && v.canScrollVertically(-dy);
	}
}
