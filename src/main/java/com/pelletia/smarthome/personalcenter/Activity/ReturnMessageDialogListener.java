/*
 * Closes the return-device result dialog. When ReturnSubmitTask has set the detail activity's
 * tempValue to "1" after a successful submit, it also finishes that activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 退回设备提示框：关闭；提交成功后回到订单列表
 */
class ReturnMessageDialogListener implements View.OnClickListener {

	private final PersonalCenter_ManageOrder_OrderDetail_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	ReturnMessageDialogListener(PersonalCenter_ManageOrder_OrderDetail_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// Any other value, including "0" or null, leaves the detail screen open so the user can
		// try again.
		if ("1".equals(activity.tempValue)) {
			activity.finish();
		}
	}
}
