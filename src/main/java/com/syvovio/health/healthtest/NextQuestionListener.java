package com.syvovio.health.healthtest;

import android.view.View;

public final class NextQuestionListener implements View.OnClickListener {
	final CurrentTestActivity activity;

	NextQuestionListener(CurrentTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Calls the no-argument setCurrentView, so the activity itself chooses which page comes
		// next.
		activity.setCurrentView();
	}
}
