/*
 * Turns a tap on one of the doctor detail screen's consult rows into the matching intro screen.
 * The view id picks the target activity, a Function and a ware-name string. usageByWareNameOf then
 * looks up the package usage for that name. Only when both a Function and a usage are found is the
 * intro screen started; otherwise a toast is shown.
 */
package com.syvovio.health.consult;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.MyPacketDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DoctorDetailClickListener implements View.OnClickListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  final DoctorDetailActivity activity;

  DoctorDetailClickListener(DoctorDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1002, new Class[]{View.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1002, new Class[]{View.class}, Void.TYPE);
      return;
    }
    // All three keep these defaults for registration_layout and any unlisted id, which leaves
    // selectedFunction null and so always ends in the toast branch.
    DoctorDetailActivity.Function selectedFunction = null;
    Class<?> cls = null;
    String wareName = "";

    switch (v.getId()) {
      case R.id.registration_layout:
        break;
      case R.id.consult_word_layout: // 文字咨询
        cls = TextConsultIntroActivity.class;
        selectedFunction = DoctorDetailActivity.Function.TEXT_CONSULT;
        wareName = activity.getString(R.string.expert_text_consult);
        break;
      case R.id.consult_phone_layout: // 电话咨询
        cls = PhoneConsultIntroActivity.class;
        selectedFunction = DoctorDetailActivity.Function.PHONE_CONSULT;
        wareName = activity.getString(R.string.expert_phone_consult);
        break;
      case R.id.consult_video_layout: // 视频问诊
        cls = VideoConsultIntroActivity.class;
        selectedFunction = DoctorDetailActivity.Function.VIDEO_CONSULT;
        wareName = activity.getString(R.string.expert_video_consult);
        break;
    }

    // The lookup runs on every click, including clicks that matched no consult row.
    MyPacketDetail.Usage matchedUsage = DoctorDetailActivity.usageByWareNameOf(activity, wareName);

    if (selectedFunction != null && matchedUsage != null) {
      Intent toDetail = new Intent(activity, cls);
      // Doctor and entry type are read from the activity at click time, and the consult code comes
      // from consultTypeCodeOf for the chosen Function.
      toDetail.putExtra("EXTRA_DOCTOR", activity.doctor);
      toDetail.putExtra("EXTRA_CONSULT_ACTIVITY_ID", DoctorDetailActivity.consultTypeCodeOf(activity, selectedFunction));
      toDetail.putExtra("FROM_PACKAGE_TO_BUT_ONCE", matchedUsage);
      toDetail.putExtra("EXTRA_ENTRY", activity.entryType);

      activity.startActivity(toDetail);
    } else {
      activity.showToast(activity.getString(R.string.packet_item_info_erro));
    }
  }
}
