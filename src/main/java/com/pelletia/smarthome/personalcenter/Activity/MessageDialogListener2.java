package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 退款申请提示框：关闭；提交成功后回到订单
 */
class MessageDialogListener2 implements View.OnClickListener {

	private final PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;

	MessageDialogListener2(PersonalCenter_ManageOrder_ApplyFor_Funed_Activity activity, NiftyDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		if ("1".equals(activity.tempValue)) {
			activity.finish();
		}
	}
}
