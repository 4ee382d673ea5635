/*
 * Video-consult variant: overrides the consult type, the package item name to match, both
 * shortfall toasts, and passes a newly created consult record to VideoActivity.videoCall.
 */
package com.syvovio.health.consult;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.video.VideoActivity;

/**
 * 私人医生-视频咨询
 */
public class PrivateVideoConsultActivity extends PrivatePhoneConsultActivity {


    @Override
    public int getConsultType() {
        return 13;
    }

    @Override
    public String getConsultName() {
        return getString(R.string.packet_video_consult);
    }

    @Override
    public void onConsultRecordCreated(ConsultItem consult) {
        VideoActivity.videoCall(PrivateVideoConsultActivity.this, consult);
    }

    /**
     * 套餐没有视频咨询
     */
    @Override
    public void onConsultServiceNotFound() {
        showToast(R.string.spzx_not_exist);
    }

    /**
     * 套餐没有余额
     */
    @Override
    public void onConsultServiceUseUp() {
        showToast(R.string.spzx_use_up);
    }
}
