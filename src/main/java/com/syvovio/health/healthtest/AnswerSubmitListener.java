/*
 * Click listener that passes the tap to CurrentTestActivity.submitAnswers on the activity it was
 * created with.
 */
package com.syvovio.health.healthtest;

import android.view.View;

public final class AnswerSubmitListener implements View.OnClickListener {
	final CurrentTestActivity activity;

	AnswerSubmitListener(CurrentTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The submit text of the last page sends the chosen answers.
		activity.submitAnswers();
	}
}
