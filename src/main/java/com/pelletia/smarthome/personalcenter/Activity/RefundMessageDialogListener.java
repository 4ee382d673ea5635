/*
 * Close handler for the refund application result dialog: dismisses it and, when RefundSubmitTask
 * set tempValue to "1", returns RESULT_OK and finishes.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Activity;
import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 退款申请提示框：关闭；提交成功后回到订单列表（详情页收到 RESULT_OK 后也关闭）
 */
class RefundMessageDialogListener implements View.OnClickListener {

	private final PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	RefundMessageDialogListener(PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// Any other value, including "0" after a failed submit, keeps the form open for another
		// try.
		if ("1".equals(activity.tempValue)) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
