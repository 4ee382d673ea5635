/*
 * Maps numeric call-failure codes to string resource ids for display. A static block fills a
 * SparseIntArray once when the class loads. getCallFailReason looks a code up in it and falls back
 * to one generic failure message for any code not listed.
 */
package com.syvovio.health.video;

import android.util.SparseIntArray;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 视频呼叫错误码
 *
 */
public final class VideoCallErrors {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled only by the static block below; keys are failure codes and values are R.string ids.
     */
    private static final SparseIntArray callFailCodes;

    public static int getCallFailReason(int code) {
        // When PatchProxy reports a replacement registered through changeQuickRedirect, the lookup
        // is handed to it and the table is not consulted.
        if (PatchProxy.isSupport(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 4886, new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 4886, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        } else if (callFailCodes == null || callFailCodes.indexOfKey(code) < 0) {
            return R.string.ec_voip_call_fail;
        } else {
            return callFailCodes.get(code);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        callFailCodes = sparseIntArray;
        sparseIntArray.put(175603, R.string.ec_voip_calling_refuse);
        callFailCodes.put(175404, R.string.ec_voip_calling_notfound);
        callFailCodes.put(175408, R.string.ec_voip_calling_timeout);
        callFailCodes.put(175409, R.string.ec_voip_calling_no_answer);
        callFailCodes.put(175486, R.string.ec_voip_calling_busy);
        callFailCodes.put(175488, R.string.ec_voip_call_error);
        callFailCodes.put(175700, R.string.ec_voip_call_fail_connection_failed_auth);
        callFailCodes.put(175702, R.string.ec_voip_call_fail_not_find_appid);
        callFailCodes.put(175704, R.string.ec_voip_call_fail_not_online_only_call);
        callFailCodes.put(175705, R.string.ec_voip_call_auth_failed);
        callFailCodes.put(175707, R.string.ec_meeting_not_exist);
        callFailCodes.put(175708, R.string.ec_meeting_pass_error);
        callFailCodes.put(175710, R.string.ec_voip_call_fail_no_pay_account);
    }
}
