package com.syvovio.health.consult;

import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ConsultTypeDialogListener implements DialogInterface.OnClickListener {

    final PriviteDoctorDetailActivity activity;
    final PriviteDoctorDetailActivity.Function function;

    ConsultTypeDialogListener(PriviteDoctorDetailActivity activity, PriviteDoctorDetailActivity.Function function) {
        this.activity = activity;
        this.function = function;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When a redirect is registered under method id 1204, PatchProxy.accessDispatch handles
        // the call instead of the body below.
        if (  PatchProxy.isSupport(new Object[]{ dialog, which }, this, changeQuickRedirect, false,
                1204, new Class[]{DialogInterface.class, int.class},void.class) )
            PatchProxy.accessDispatch(new Object[]{ dialog, which },this,
                    changeQuickRedirect,false,1204,new Class[]{DialogInterface.class, int.class},
                    void.class);
        else {
            // Only PHONE_CONSULT selects PrivatePhoneConsultActivity; every other Function value,
            // not just VIDEO_CONSULT, leads to PrivateVideoConsultActivity.
            Intent intent = new Intent(activity,
                    function == PriviteDoctorDetailActivity.Function.PHONE_CONSULT
                            ? PrivatePhoneConsultActivity.class
                            : PrivateVideoConsultActivity.class);
            // The summary is read from the activity at click time, not at construction, so it
            // carries whatever packetSummary holds when the button is pressed.
            intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", activity.packetSummary);
            activity.startActivity(intent);
        }
    }

}
