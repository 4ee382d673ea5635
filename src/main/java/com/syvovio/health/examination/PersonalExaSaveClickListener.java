/*
 * Saves the personal examination form when the save button is tapped. Both paths call
 * activity.saveData, which yields null or empty when the data passes and a message otherwise; a
 * message is only shown as a toast. With entryPort 1001, a passing reverPerson goes back to the
 * caller as RESULT_OK and the activity finishes. For any other entry port it shows a loading
 * dialog and sends reverPerson as JSON through the presenter.
 */
package com.syvovio.health.examination;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalExaSaveClickListener implements View.OnClickListener {

    final AppointPersonalExaActivity activity;
    PersonalExaSaveClickListener(AppointPersonalExaActivity activity){
        super();
        this.activity = activity;
    }

    /**
     * Its place before onClick has no effect on how PatchProxy reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 1517,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 1517,
                    new Class[]{View.class}, void.class);
            return;
        }

        // On the 1001 path the data returns to ExConfirmOrderActivity under its extra key and
        // never goes through the presenter.
        if(activity.entryPort == 1001){
            String validateInfo = activity.saveData();
            if(TextUtils.isEmpty(validateInfo)){
                //效验通过，返回数据至"确认预约"界面
                Intent intent = new Intent();
                // reverPerson travels as an intent extra, so it must be Serializable or
                // Parcelable.
                intent.putExtra(ExConfirmOrderActivity.extraReservPersonDataKey, activity.reverPerson);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }else{
                //效验没有通过
                activity.showToast(validateInfo);
            }
        }else{
            String validateInfo = activity.saveData();
            if(TextUtils.isEmpty(validateInfo)){
                // The loading dialog is shown before the request is sent; the second argument, 1,
                // is passed unchanged to setExaminationReverpserson.
                activity.showLoadingDialog(R.string.save_examination_personal);
                activity.presenter.setExaminationReverpserson(JsonUtils.toJson(activity.reverPerson), 1);
            }else{
                activity.showToast(validateInfo);
            }
        }

    }
}
