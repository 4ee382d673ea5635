/*
 * Close handler for the refund-cancel message dialog: always dismisses it, and also finishes the
 * order detail activity when the activity's pendingText is "1".
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 取消退款提示框：关闭；已取消时回到订单列表
 */
class RefundDialogClickListener implements View.OnClickListener {

	private final PersonalCenter_OrderDetail_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	RefundDialogClickListener(PersonalCenter_OrderDetail_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// Constant-first equals keeps a null pendingText from throwing.
		if ("1".equals(activity.pendingText)) {
			activity.finish();
		}
	}
}
