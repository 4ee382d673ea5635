/*
 * Submits the current test when clicked by showing an uploading dialog, then asking the fragment's
 * model to commit results for its userTestTopicId.
 */
package com.syvovio.health.healthtest;

import android.view.View;

import com.syvovio.health.R;

public final class SubmitClickListener implements View.OnClickListener {
	final CurrentTestFragment fragment;

	SubmitClickListener(CurrentTestFragment fragment) {
		this.fragment = fragment;
	}

	// 提交答案
	@Override
	public final void onClick(View v) {
		fragment.showLoadingDialog(R.string.str_uploding_data);
		fragment.model.testResultCommit(fragment.userTestTopicId);
	}
}
