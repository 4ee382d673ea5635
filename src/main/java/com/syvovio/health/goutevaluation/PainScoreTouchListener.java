/*
 * Records a pain score picked on the scale seek bar: it creates the fragment's fourthStep on first
 * use, stores the score there, and updates the bar's state text and the numeric pain label.
 */
package com.syvovio.health.goutevaluation;

import com.syvovio.health.goutevaluation.db.GoutEvaStepFourEntity;
import com.syvovio.health.view.ScaleSeekBarView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PainScoreTouchListener implements ScaleSeekBarView.ResponseOnTouch {
    public static ChangeQuickRedirect changeQuickRedirect;
    final EvaMounthlyFragmentFour fragment;

    PainScoreTouchListener(EvaMounthlyFragmentFour fragment) {
      this.fragment = fragment;
    }

    public void onTouchResponse(int score) {
      if (!PatchProxy.isSupport(new Object[] { Integer.valueOf(score) }, this, changeQuickRedirect, false, 2278, new Class[] { Integer.TYPE }, Void.TYPE)) {
        // The entity is created here when it is missing, so a touch before any step data exists
        // still has a place to keep the score.
        if (this.fragment.fourthStep == null) {
          this.fragment.fourthStep = new GoutEvaStepFourEntity();
        }
        this.fragment.fourthStep.setPainScore(score);
        // The fragment's getStateStr turns the score into the bar's text, and the plain number
        // goes to painCountView.
        this.fragment.scaleSeekBar.setStateStr(this.fragment.getStateStr(score));
        this.fragment.painCountView.setText(String.valueOf(score));
        return;
      }
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(score) }, this, changeQuickRedirect, false, 2278, new Class[] { Integer.TYPE }, Void.TYPE);
    }
  }
