/*
 * Ends the classic share panel's slide-out: once the exit animation finishes, it hides the
 * dialog's root layout and calls finish() on the dialog that started it.
 */
package com.syvovio.health.share.theme.classic;

import android.view.View;
import android.view.animation.Animation;

/** 主要面板的关闭动画监听 */
public final class ClassicDismissListener implements Animation.AnimationListener {
	final ClassicShareDialog owner;

	ClassicDismissListener(ClassicShareDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.rootLayout.setVisibility(View.GONE);
		owner.finish();
	}
}
