/*
 * Adapts the text consult intro screen for video consults. initView swaps in the video title,
 * picture and intro text, shows a schedule link, and asks VideoModel whether the doctor's ytx
 * account accepts video calls. The answer comes back through onSuccess or onFailure, and both end
 * in showScheduleNotice. A success uses the response code, while a failure falls back to
 * getPacketPrice, which checks the current time against today's entries in the doctor's video
 * consult period map. showSchedule opens that same map in a DoctorScheduleDialog.
 */
package com.syvovio.health.consult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.VideoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 视频咨询页面
 */
public class VideoConsultIntroActivity extends TextConsultIntroActivity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built on the first showSchedule call and reused afterwards.
     */
    private DoctorScheduleDialog scheduleDialog;
    private VideoModel videoModel;

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1268, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1268, new Class[]{}, Void.TYPE);
            return;
        }
        // The parent's initView runs first, and doctor is read below, so doctor must be set by the
        // time it returns.
        super.initView();
        setTitle(R.string.expert_video_consult);
        videoModel = new VideoModel(this);
        // Registering this activity as the listener routes the reply to the access check to
        // onSuccess or onFailure below.
        videoModel.setHttpListener(this);
        videoModel.checkVideocallAccess(doctor.getYtxAccount());
        ((ImageView) findViewById(R.id.intro_pic)).setImageResource(R.drawable.consult_intro_video);
        ((TextView) findViewById(R.id.intro_info)).setText(R.string.video_consult_intro);

        findViewById(R.id.schedule_divider).setVisibility(View.VISIBLE);
        TextView tv = (TextView) findViewById(R.id.schedule);
        tv.setVisibility(View.VISIBLE);
        tv.setText(getString(R.string.show_doctor_schedule, getString(R.string.packet_video_consult)));
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String message, HttpClientWrapper httpWrapper) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), message, httpWrapper}, this, changeQuickRedirect, false, 1269, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), message, httpWrapper}, this, changeQuickRedirect, false, 1269, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // The parent handles its own request types first; this class only reacts to
        // CHECK_VIDEOCALL_ACCESS.
        super.onSuccess(type, statusCode, message, httpWrapper);
        if (isRequestSuccess(statusCode, message)) {
            switch (type) {
                case CHECK_VIDEOCALL_ACCESS:
                    // A nonzero code in the reply shows the schedule notice, and zero hides it.
                    showScheduleNotice(JsonUtils.parseCodeValue(message) != 0);
                    break;
                default:
                    break;
            }
        } else {
            // A reply that arrives but fails isRequestSuccess is treated as a failure, with no
            // Throwable.
            onFailure(type, statusCode, message, httpWrapper, null);
        }
    }

    @Override
    public void onFailure(RequestType type, int errorNo, String errorMessage, HttpClientWrapper httpWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(errorNo), errorMessage, httpWrapper, error}, this, changeQuickRedirect, false, 1270, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(errorNo), errorMessage, httpWrapper, error}, this, changeQuickRedirect, false, 1270, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(type, errorNo, errorMessage, httpWrapper, error);
        switch (type) {
            case CHECK_VIDEOCALL_ACCESS:
                // Without a usable reply, the notice is decided locally from today's period
                // entries.
                showScheduleNotice(getPacketPrice());
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the current time lies between entries of today's video consult period, true otherwise.
     */
    private boolean getPacketPrice() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1271, new Class[]{}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1271, new Class[]{}, Boolean.TYPE)).booleanValue();
        }
        String[] dayName = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting 2 gives Monday 0 through
        // Saturday 5 and Sunday -1, which is moved to 6 to match dayName.
        int day = cal.get(Calendar.DAY_OF_WEEK) - 2;
        if (day < 0) {
            day = 6;
        }
        Map<String, List<String>> map = doctor.getSpzxPeriod();
        // If there is no map, or no entries for today, the notice is shown.
        if (map == null) return true;
        List<String> list = map.get(dayName[day]);
        if (list == null || list.size() <= 0) return true;
        try {
            // Formatting and reparsing the current time with HH:mm drops the date, so it is
            // compared with the parsed entries by time of day only.
            Date dateCur = fmt.parse(fmt.format(new Date()));
            boolean allBeforeNow = false;
            boolean allAfterNow = false;
            // The result is false once some entry is at or before now and some entry is at or
            // after now. For entries 09:00 and 17:00 at 10:30, the first sets allBeforeNow and the
            // second sets allAfterNow, so the result is false. At 18:00 no entry is at or after
            // now, so the result is true. An entry equal to now sets both flags at once.
            for (String d : list) {
                Date date = fmt.parse(d);
                if (!allBeforeNow) {
                    allBeforeNow = date.compareTo(dateCur) <= 0;
                }
                if (!allAfterNow) {
                    allAfterNow = date.compareTo(dateCur) >= 0;
                }
                if (allBeforeNow && allAfterNow) {
                    return false;
                }
            }
            if (allBeforeNow && allAfterNow) return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    private void showScheduleNotice(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1272, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1272, new Class[]{boolean.class}, Void.TYPE);
        } else {
            findViewById(R.id.schedule_notice).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showSchedule() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1273, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1273, new Class[]{}, Void.TYPE);
        } else {
            Map<String, List<String>> map = doctor.getSpzxPeriod();
            if (map != null) {
                if (scheduleDialog == null) {
                    scheduleDialog = new DoctorScheduleDialog(this, map);
                }
                scheduleDialog.show();
            } else {
                // A doctor without a period map gets a toast instead of a dialog.
                showToast(R.string.no_schedule);
            }
        }
    }
}
