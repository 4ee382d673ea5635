/*
 * Builds fresh 500 ms translate animations that slide a view vertically by its own height,
 * measured relative to the view itself. moveToViewBottom and moveOutViewLocation both move from
 * the view's place down one full height, and moveToViewLocation runs the reverse, rising from one
 * height below back into place. Each call returns a new instance, so callers can change or start
 * one without affecting another.
 */
package com.syvovio.health.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewAnimations {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = ViewAnimations.class.getSimpleName();

	public static TranslateAnimation moveToViewBottom() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4684, new Class[0], TranslateAnimation.class)) {
			return (TranslateAnimation) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4684, new Class[0], TranslateAnimation.class);
		}
		// Arguments are fromX, toX, fromY, toY; Y going from 0.0 to 1.0 of the view's height moves
		// it down out of its own area.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	public static TranslateAnimation moveToViewLocation() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4685, new Class[0], TranslateAnimation.class)) {
			return (TranslateAnimation) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4685, new Class[0], TranslateAnimation.class);
		}
		// Y runs from 1.0 to 0.0, so the view starts one height lower and ends in its laid-out
		// place.
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

	public static TranslateAnimation moveOutViewLocation() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4686, new Class[0], TranslateAnimation.class)) {
			return (TranslateAnimation) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4686, new Class[0], TranslateAnimation.class);
		}
		TranslateAnimation mHiddenAction = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		mHiddenAction.setDuration(500);
		return mHiddenAction;
	}

}
