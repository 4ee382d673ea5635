/*
 * Click listener for one question page of CurrentTestActivity: it checks that the question at its
 * position has an answer, then moves on to the next page.
 */
package com.syvovio.health.healthtest;

import android.view.View;

import com.syvovio.health.R;

public final class NextQuestionClickListener implements View.OnClickListener {
	final CurrentTestActivity activity;
	/**
	 * Fixed at creation, so each page needs its own listener; it indexes both contents and
	 * pageViews.
	 */
	final int position;

	NextQuestionClickListener(CurrentTestActivity activity, int i) {
		this.activity = activity;
		this.position = i;
	}

	@Override
	public final void onClick(View v) {
		// A null or empty choice list blocks moving on, so a question cannot be skipped
		// unanswered.
		if (activity.contents.get(position).getChoosedIds() == null || activity.contents.get(position).getChoosedIds().size() <= 0) {
			activity.showToast(activity.getString(R.string.health_test_choose_answer_first));
			return;//弹出选择答案的提示
		}

		// On the last page nothing happens here, which keeps the index below pageViews.size().
		if (position + 1 < activity.pageViews.size()) {//跳转至下一题

			activity.setCurrentView(position + 1);
		}
	}
}
