/*
 * Shows the upload-failed toast for an upload task.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.R;

/**
 * 上传失败时处理
 * 
 * 
 */
public final class UploadFailedRunnable implements Runnable {

	final FHMonitorActivity.UploadTask owner;

	UploadFailedRunnable(FHMonitorActivity.UploadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// The toast appears only if the task has recorded a failure.
		if (owner.hasFailed) {
			owner.activity.showToast(R.string.upload_data_failed);
		}
	}
}
