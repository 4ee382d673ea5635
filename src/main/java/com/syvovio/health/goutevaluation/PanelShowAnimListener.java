/*
 * Animator listener that makes notifyView visible when its animation starts. When the animation
 * ends, it hides tipView and modifyView and calls owner.playAlertAnimation(false). Its start and
 * end steps are the reverse of those in PanelHideAnimListener.
 */
package com.syvovio.health.goutevaluation;

import android.animation.Animator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PanelShowAnimListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainGoutEvaluate owner;

    PanelShowAnimListener(MainGoutEvaluate owner) {
      this.owner = owner;
    }

    public void onAnimationCancel(Animator animator) {
    }

    /**
     * Because a cancelled Android animation still ends through onAnimationEnd, this cleanup also
     * runs after a cancel.
     */
    public void onAnimationEnd(Animator animator) {
      if (!PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 2485, new Class[]{Animator.class}, Void.TYPE)) {
        String str = this.owner.TAG;
        this.owner.tipView.setVisibility(View.GONE);
        this.owner.modifyView.setVisibility(View.GONE);
        // playAlertAnimation is called only after both views are gone, with false as its argument.
        this.owner.playAlertAnimation(false);
        return;
      }
      PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 2485, new Class[]{Animator.class}, Void.TYPE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    public void onAnimationStart(Animator animator) {
      // notifyView is shown at the start, so it is visible while the animation runs.
      if (!PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 2484, new Class[]{Animator.class}, Void.TYPE)) {
        String str = this.owner.TAG;
        this.owner.notifyView.setVisibility(View.VISIBLE);
        return;
      }
      PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 2484, new Class[]{Animator.class}, Void.TYPE);
    }
  }
