/*
 * Acts only on the layout pass where the list's height goes from zero to positive, then scrolls
 * examination.scrollView to the top; later size changes keep the scroll position.
 */
package com.syvovio.health.examination;

import android.view.View;

/**
 * Keeps the examination home at its top when the recommended list, which sits inside the page's
 * ScrollView, is first filled: a list growing from no height would otherwise scroll the page down.
 */
public final class ListLayoutChangeListener implements View.OnLayoutChangeListener {

    final MainExamination examination;

    ListLayoutChangeListener(MainExamination examination) {
        this.examination = examination;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Heights 0 then 480 trigger the scroll; 480 then 600 do not. A null scrollView skips it.
        if (oldBottom - oldTop <= 0 && bottom - top > 0 && examination.scrollView != null) {
            examination.scrollView.scrollTo(0, 0);
        }
    }
}
