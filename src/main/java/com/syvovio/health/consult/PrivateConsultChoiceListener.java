/*
 * Dialog button handler that opens the private phone or video consult screen for the Function it
 * was created with. It passes the owning activity's package summary along to that screen.
 */
package com.syvovio.health.consult;

import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PrivateConsultChoiceListener implements DialogInterface.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final DoctorDetailActivity activity;
  final DoctorDetailActivity.Function function;

  PrivateConsultChoiceListener(DoctorDetailActivity activity, DoctorDetailActivity.Function function) {
    this.activity = activity;
    this.function = function;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1003, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 1003, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
      return;
    }
    // The pressed button (which) is ignored; PHONE_CONSULT opens the phone screen, and every other
    // value, including null, opens the video screen.
    Intent intent = new Intent(activity, function == DoctorDetailActivity.Function.PHONE_CONSULT ? PrivatePhoneConsultActivity.class : PrivateVideoConsultActivity.class);
    // myPacketSummary is read when the button is pressed, not when the listener is created.
    intent.putExtra("EXTRA_MY_PACKAGE_SUMMARY", activity.myPacketSummary);
    activity.startActivity(intent);
  }

}
