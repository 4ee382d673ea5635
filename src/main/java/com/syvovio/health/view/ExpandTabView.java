/*
 * A horizontal tab bar of ToggleButtons, each of which opens one shared PopupWindow below the bar
 * showing the view supplied for that tab. setValue builds the tabs and wraps each caller view in a
 * RelativeLayout whose own clicks close the popup. A tab click records the button and its index,
 * then startAnimation creates the popup on first use and opens or closes it from the button's
 * checked state. showPopup and hideView call show() and hide() on content that implements
 * VisibilityToggle, while onDismiss and onPressBack uncheck the button when the popup closes.
 * Methods with a PatchProxy.isSupport check run a replacement registered through
 * changeQuickRedirect when one exists.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvovio.health.R;
import com.syvovio.health.consult.VisibilityToggle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class ExpandTabView extends LinearLayout implements View.OnClickListener, PopupWindow.OnDismissListener{
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private PopupWindow mPopupWindow;
	
	/**
	 * One button per tab, in the order setValue added them; each button's tag is its index in this
	 * list.
	 */
	private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
	
	/**
	 * The tab clicked last; it is set before the popup is first created, so the popup callbacks
	 * can rely on it.
	 */
	private ToggleButton mSelectedButton;
	
	/**
	 * Index of mSelectedButton, used to pick the wrapper whose content is shown or hidden.
	 */
	private int mSelectPosition;
	
	private ArrayList<String> mTextArray = new ArrayList<String>();
	
	/**
	 * Wrappers around the caller's content views, index-aligned with mToggleButtons.
	 */
	private ArrayList<RelativeLayout> mViewArray = new ArrayList<RelativeLayout>();
	
	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5111, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5111, new Class[]{Context.class}, Void.TYPE);
		} else {
			mContext = context;
			setOrientation(LinearLayout.HORIZONTAL);
		}
	}
	
	public void setTitle(int section, String title) {
		if (PatchProxy.isSupport(new Object[]{new Integer(section), title}, this, changeQuickRedirect, false, 5112, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(section), title}, this, changeQuickRedirect, false, 5112, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
		} else {
			// Out-of-range sections are ignored instead of throwing.
			if (section >= 0 && section < mToggleButtons.size()) {
				mToggleButtons.get(section).setText(title);
			}
		}
	}
	
	public void setTitle(int section, int titleResid) {
		if (PatchProxy.isSupport(new Object[]{new Integer(section), new Integer(titleResid)}, this, changeQuickRedirect, false, 5113, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(section), new Integer(titleResid)}, this, changeQuickRedirect, false, 5113, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			if (section >= 0 && section < mToggleButtons.size()) {
				mToggleButtons.get(section).setText(titleResid);
			}
		}
	}
	
	/**
	 * Finds the tab whose content view, the wrapper's first child, is this exact object; throws
	 * IllegalArgumentException when none matches.
	 */
	public int getPosition(View view){
		if (!PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5114, new Class[]{View.class}, Integer.TYPE)) {
			for (int i = 0; i < mViewArray.size(); i++) {
				if (view == mViewArray.get(i).getChildAt(0)) {
					return i;
				}
			}
			throw new IllegalArgumentException();
		}
		return ((Integer)PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5114, new Class[]{View.class}, Integer.TYPE)).intValue();
	}
	
	/**
	 * viewArray must hold at least as many views as textArray has texts, or get(i) throws; a null
	 * textArray adds nothing. Calling it again appends further tabs after those already present,
	 * while mTextArray is replaced.
	 */
	public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray){
		if (PatchProxy.isSupport(new Object[]{textArray, viewArray}, this, changeQuickRedirect, false, 5115, new Class[]{ArrayList.class, ArrayList.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{textArray, viewArray}, this, changeQuickRedirect, false, 5115, new Class[]{ArrayList.class, ArrayList.class}, Void.TYPE);
		} else {
			if (mContext == null) {
				return;
			}
			LayoutInflater inflater = LayoutInflater.from(mContext);
			mTextArray = textArray;
			int count = null == textArray ? 0 : textArray.size();
			for (int i = 0; i < count; i++) {
				RelativeLayout r = new RelativeLayout(mContext);
				RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				// 10-px side margins leave a strip of the wrapper's background visible beside the
				// content.
				rl.leftMargin = 10;
				rl.rightMargin = 10;
				r.addView(viewArray.get(i), rl);
				// Clicks on the wrapper itself, outside the content view, close the popup through
				// the same path as the back key.
				r.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5110, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5110, new Class[]{View.class}, Void.TYPE);
						} else {
							onPressBack();
						}
					}
				});
				r.setBackgroundColor(mContext.getResources().getColor(R.color.popup_main_background));
				
				mViewArray.add(r);
				
				// Inflated without attaching, so addView can place it after any earlier separator.
				ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
				addView(tButton);
				
				TextView line = new TextView(mContext);
				line.setBackgroundColor(getResources().getColor(R.color.color_askonline_hint));
				// Separators go only between tabs: with 3 tabs, a 2-px line follows tabs 0 and 1
				// but not tab 2.
				if (i < count - 1) {
					addView(line, new LayoutParams(2, LayoutParams.MATCH_PARENT));
				}
				mToggleButtons.add(tButton);
				// onClick reads this index tag back to set mSelectPosition.
				tButton.setTag(i);
				tButton.setText(mTextArray.get(i));
				tButton.setOnClickListener(this);
			}
		}
	}
	
	/**
	 * Returns true when it closed an open popup, so a caller's back handling can stop there;
	 * otherwise it returns false and changes nothing.
	 */
	public boolean onPressBack(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5116, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5116, new Class[0], Boolean.TYPE)).booleanValue();
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			hideView();
			if (mSelectedButton != null) {
				mSelectedButton.setChecked(false);
			}
			return true;
		} else {
			return false;
		}
	}
	private void showPopup(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5117, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5117, new Class[]{Integer.TYPE}, Void.TYPE);
		} else {
			// Reads mSelectPosition rather than position; the only caller passes that same value.
			View contentView = mViewArray.get(mSelectPosition).getChildAt(0);
			if (contentView instanceof VisibilityToggle) {
				VisibilityToggle visibilityToggle = (VisibilityToggle) contentView;
				visibilityToggle.show();
			}
			// One popup instance is reused for all tabs, so its content is swapped to the chosen
			// wrapper before showing.
			if (mPopupWindow.getContentView() != mViewArray.get(position)) {
				mPopupWindow.setContentView(mViewArray.get(position));
			}
			// Anchored to the whole bar, so the popup opens directly below it.
			mPopupWindow.showAsDropDown(this, 0, 0);
		}
	}
	private void hideView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5118, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5118, new Class[0], Void.TYPE);
		} else {
			View contentView = mViewArray.get(mSelectPosition).getChildAt(0);
			if (contentView instanceof VisibilityToggle) {
				VisibilityToggle visibilityToggle = (VisibilityToggle) contentView;
				visibilityToggle.hide();
			}
		}
	}
	private void startAnimation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5119, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5119, new Class[0], Void.TYPE);
		} else {
			// Created on the first tab click with that tab's wrapper, filling the parent; a
			// focusable, outside-touchable popup with a transparent background can be closed by
			// touches outside it, which then reach onDismiss.
			if (mPopupWindow == null) {
				mPopupWindow = new PopupWindow(mViewArray.get(mSelectPosition), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				ColorDrawable colorDrawable = new ColorDrawable(0);
				mPopupWindow.setBackgroundDrawable(colorDrawable);
				mPopupWindow.setOnDismissListener(this);
			}
			new StringBuilder("mSelectedButton CheckStatus:").append(mSelectedButton.isChecked());
			// A ToggleButton has already flipped its checked state by the time onClick runs.
			// Checked and closed opens the popup. Checked and already open, as when a second tab
			// is clicked while another is showing, closes it. Unchecked closes it if it is open.
			if (mSelectedButton.isChecked()) {
				if (!mPopupWindow.isShowing()) {
					showPopup(mSelectPosition);
				} else {
					mPopupWindow.dismiss();
					hideView();
				}
			} else {
				if (mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
					hideView();
				}
			}
		}
	}
	@Override
	public void onDismiss() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5120, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5120, new Class[0], Void.TYPE);
		} else {
			mSelectedButton.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5121, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5121, new Class[]{View.class}, Void.TYPE);
		} else {
			ToggleButton tButton = (ToggleButton) v;
			
			// Unchecks the previously selected tab when a different one is clicked, so the old tab
			// no longer looks selected.
			if (mSelectedButton != null && mSelectedButton != tButton) {
				mSelectedButton.setChecked(false);
			}
			mSelectedButton = tButton;
			// The tag set in setValue gives the tab's index.
			mSelectPosition = (Integer) mSelectedButton.getTag();
			startAnimation();
		}
	}
}
