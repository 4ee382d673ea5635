/*
 * Footer view for a list that shows either a hint text or a progress bar depending on a state
 * code, and can collapse or expand its content area. initView inflates the footer layout and looks
 * up the content, progress and hint views that every other method uses. setState chooses what is
 * visible and then calls show or hide. setBottomMargin and getBottomMargin read and change the
 * content's bottom margin.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class XListViewFooter extends LinearLayout {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * State codes for setState; any other value falls into the NORMAL branch.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_NO_MORE = 3;

	private Context mContext;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5582, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5582, new Class[]{Context.class}, Void.TYPE);
			return;
		}
		mContext = context;
		// Inflated with a null parent, so the root's XML layout params are not applied; they are
		// replaced just below with match-parent width and wrap-content height.
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		// The methods below cast this view's params to LinearLayout.LayoutParams, so its parent in
		// the layout must be a LinearLayout.
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView)moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	

	
	public void setState(int state) {
		if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 5575, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 5575, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Both views are hidden first so each branch only turns on what it needs.
		mHintView.setVisibility(INVISIBLE);
		mProgressBar.setVisibility(INVISIBLE);
		if (state == STATE_READY) {
			mHintView.setVisibility(VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_ready);
			show();
		} else if (state == STATE_LOADING) {
			mProgressBar.setVisibility(VISIBLE);
			// LOADING is the only state that also sets the footer itself visible.
			this.setVisibility(VISIBLE);
			show();
		} else if (state == STATE_NO_MORE) {
			// NO_MORE and NORMAL set their hint text, then collapse the content area through hide.
			mContentView.setVisibility(View.VISIBLE);
			mHintView.setVisibility(VISIBLE);
			mHintView.setText(R.string.xlistview_header_hint_no_more_data);
			hide();
		} else {
			mHintView.setVisibility(VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_normal);
			hide();
		}
	}
	
	public void setBottomMargin(int height) {
		if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 5576, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 5576, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Negative heights are ignored, so this method never sets a margin below 0.
		if (height < 0) return ;
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Integer.TYPE)).intValue();
		}
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		// Returns the margin last applied, e.g. 40 after setBottomMargin(40), and still 40 after
		// setBottomMargin(-5).
		return lp.bottomMargin;
	}
	

	public void normal() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5578, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5578, new Class[0], Void.TYPE);
			return;
		}
		mHintView.setVisibility(View.VISIBLE);
		// GONE, unlike the INVISIBLE used by setState, also removes the progress bar from layout.
		mProgressBar.setVisibility(View.GONE);
	}


	public void loading() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5579, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5579, new Class[0], Void.TYPE);
			return;
		}
		mHintView.setVisibility(View.GONE);
		mProgressBar.setVisibility(View.VISIBLE);
	}


	public void hide() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE);
			return;
		}
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		// Height 0 collapses the content without changing its visibility; show restores
		// wrap-content.
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}
	

	public void show() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5581, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5581, new Class[0], Void.TYPE);
			return;
		}
		LayoutParams lp = (LayoutParams)mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}
	
}
