package com.syvovio.health.consult;

import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 跳转志愿接诊页面的对话框按钮监听
 */
public final class VolunteerDiagnoseDialogListener implements DialogInterface.OnClickListener {
    final TextConsultIntroActivity activity;
    VolunteerDiagnoseDialogListener(TextConsultIntroActivity activity){
        this.activity=activity;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onClick(DialogInterface dialog, int which){
        if (  PatchProxy.isSupport(new Object[]{ dialog, which }, this, changeQuickRedirect, false,
                1241, new Class[]{DialogInterface.class, int.class},void.class) )
            PatchProxy.accessDispatch(new Object[]{ dialog, which },this,
                    changeQuickRedirect,false,1241, new Class[]{DialogInterface.class, int.class},
                    void.class);
        else {
            // 跳转至志愿接诊页面
            Intent intent = new Intent(activity, VolunteerDiagnoseActivity.class);
            activity.startActivity(intent);
            // Runs after startActivity, so the new screen has already been requested; finishing
            // the intro screen removes it from the back stack, so pressing back from the volunteer
            // page does not return to it.
            activity.finish();
        }
    }
}
