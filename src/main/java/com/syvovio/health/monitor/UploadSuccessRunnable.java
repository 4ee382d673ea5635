/*
 * Shows the upload-success toast on the upload task's activity, with no check of the task's state.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.R;

/**
 * 上传成功时处理
 * 
 * 
 */
public final class UploadSuccessRunnable implements Runnable {

	final FHMonitorActivity.UploadTask owner;

	UploadSuccessRunnable(FHMonitorActivity.UploadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.showToast(R.string.upload_data_success);
	}
}
