/*
 * Dialog click listener that keeps the patient activity it was built with but takes no action on
 * any button.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

/**
 * 就诊人入口页面，缺失就诊人信息对话框点击监听器
 *
 */
public final class EmptyDialogListener implements android.content.DialogInterface.OnClickListener {
    
    final PatientActivity activity;

    EmptyDialogListener(PatientActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        
    }
}
