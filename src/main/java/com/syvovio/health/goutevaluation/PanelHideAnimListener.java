/*
 * Animator listener that makes tipView and modifyView visible when its animation starts and hides
 * notifyView when it ends, switching which of the owner's views are shown. Cancel and repeat have
 * empty bodies; Android's animators still call onAnimationEnd after a cancel, so notifyView is
 * hidden either way.
 */
package com.syvovio.health.goutevaluation;

import android.animation.Animator;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PanelHideAnimListener implements Animator.AnimatorListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MainGoutEvaluate owner;

    PanelHideAnimListener(MainGoutEvaluate owner) {
      this.owner = owner;
    }

    public void onAnimationCancel(Animator animator) {
    }

    /**
     * This runs only once the animation finishes, so notifyView stays on screen throughout the
     * animation.
     */
    public void onAnimationEnd(Animator animator) {
      if (!PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 2487, new Class[]{Animator.class}, Void.TYPE)) {
        String str = this.owner.TAG;
        this.owner.notifyView.setVisibility(View.GONE);
        return;
      }
      PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 2487, new Class[]{Animator.class}, Void.TYPE);
    }

    public void onAnimationRepeat(Animator animator) {
    }

    /**
     * The two views are made visible before the first frame, so they are present for the whole
     * animation.
     */
    public void onAnimationStart(Animator animator) {
      if (!PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 2486, new Class[]{Animator.class}, Void.TYPE)) {
        String str = this.owner.TAG;
        this.owner.tipView.setVisibility(View.VISIBLE);
        this.owner.modifyView.setVisibility(View.VISIBLE);
        return;
      }
      PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 2486, new Class[]{Animator.class}, Void.TYPE);
    }
  }
