/*
 * Sends the video-consultation requests to the server and reports the results through the listener
 * inherited from BaseModel. Each public method follows the same steps. It returns false if a
 * request of its RequestType is already pending, and otherwise marks that type pending, fills
 * RequestParams, executes through a new HttpClientWrapper tagged with the type, and returns true.
 * VideoDetailActivity releases the type again in onSuccess and onFailure.
 */
package com.syvovio.health.video;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 视频咨询Model
 *
 */
public class VideoModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every HttpClientWrapper.execute call; VideoDetailActivity passes in itself.
     */
    private Context context;

    public VideoModel(Context context) {
        this.context = context;
    }
    /**
     * 视频通话状态改变
     */
    public boolean updateVideoCallState(int recordId, String callSid, Integer direction) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recordId), callSid, direction}, this, changeQuickRedirect, false, 4983, new Class[]{Integer.TYPE, String.class, Integer.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(recordId), callSid, direction}, this, changeQuickRedirect, false, 4983, new Class[]{Integer.TYPE, String.class, Integer.class}, Boolean.TYPE)).booleanValue();
        }
        // A second status update while one is in flight is dropped, not queued; the false return
        // is the only signal.
        if (isRequestPending(RequestType.UPDATE_VIDEO_CALL_STATE)){
            return false;
        }
        addRequest(RequestType.UPDATE_VIDEO_CALL_STATE);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("recordId", recordId);
        requestParams.put("callSid", callSid);
        requestParams.put("direction", direction);
        // The RequestType tag lets the listener's onSuccess tell this response apart from the
        // record-details response.
        httpClientWrapper.execute(context, "https://download.health.example/app-service/rest/user/call/update_videocall_state", requestParams, RequestType.UPDATE_VIDEO_CALL_STATE);
        return true;
    }

    /**
     * 查询视频咨询
     */
    public boolean getVideoDetail(int recordId){
        if (PatchProxy.isSupport(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 4984, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 4984, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (isRequestPending(RequestType.VIDEO_CONSULT_RECORD_INFO)) {
            return false;
        }
        addRequest(RequestType.VIDEO_CONSULT_RECORD_INFO);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
        RequestParams requestParams = new RequestParams();
        // The recordId the activity took from its intent, -1 included, is sent without checks.
        requestParams.put("recordId",recordId);
        httpClientWrapper.execute(context,"https://download.health.example/app-service/rest/user/consult/get_video_consult_record_info",requestParams,RequestType.VIDEO_CONSULT_RECORD_INFO);
        return true;
    }

    /**
     * 检查视频咨询权限
     */
    public boolean checkVideocallAccess(String phone) {
        if (PatchProxy.isSupport(new Object[]{phone}, this, changeQuickRedirect, false, 4985, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{phone}, this, changeQuickRedirect, false, 4985, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.CHECK_VIDEOCALL_ACCESS)) {
            return false;
        } else {
            addRequest(RequestType.CHECK_VIDEOCALL_ACCESS);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
            RequestParams requestParams = new RequestParams();
            // The phone argument is sent under the key ytxAccount, the same field name the record
            // details return for a doctor.
            requestParams.put("ytxAccount", phone);
            httpClientWrapper.execute(context, "https://download.health.example/app-service/rest/user/call/check_videocall_access", requestParams, RequestType.CHECK_VIDEOCALL_ACCESS);
            return true;
        }
    }

}
