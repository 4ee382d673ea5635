/*
 * When the user agrees that another doctor may take the consultation, closes the notice, shows the
 * activity's progress dialog and starts a ConsultOrderTask. The task gets status "2" in place of
 * the activity's own callStatus.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 私人医生不在线提示的“同意”：关闭对话框，由其他医生受理咨询（status "2"）
 */
class OfflineDoctorConfirmListener implements View.OnClickListener {

	private final Consultation_Vip_Doctor_Activity activity;
	private final NiftyDialogBuilder dialog;

	OfflineDoctorConfirmListener(Consultation_Vip_Doctor_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		// The progress dialog stays up while the order task runs.
		activity.progressDialog.show();
		new ConsultOrderTask(activity).execute(AppState.currentUser.getId(), activity.doctorId, activity.packageId, "2",
				activity.orderId);
	}
}
