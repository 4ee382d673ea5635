/*
 * Sends the portrait requests for MineActivity: a multipart upload of the compressed image file
 * and an update of the user record with the stored path. Each request type is sent only while it
 * is not pending in BaseModel, and results go to the listener set with setHttpListener, which must
 * clear the pending flag for the next send to be allowed.
 */
package com.syvovio.health.mine;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 
 * 用户个人信息模块
 * 
 */
public class MineModel extends BaseModel {
    private Context context;

    /**
     * The context is passed to every HttpClientWrapper.execute call.
     */
    public MineModel(Context context) {
        this.context = context;
    }

    /**
     * 上传图片
     */
    public boolean upload(File file) {
        // A null file is reported through onFailure with code 400 and a null client, so the
        // listener runs its usual failure cleanup.
        if(file == null){
        	if(httpListener != null){
                httpListener.onFailure(RequestType.UPLOAD, 400, "upload file is null", null, null);
        	}
            return false;
        }
        // Sent only when isRequestPending is false for this type; addRequest then marks it pending
        // until the listener calls removeRequest.
        if (!isRequestPending(RequestType.UPLOAD)) {
            try {
                addRequest(RequestType.UPLOAD);
                HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
                RequestParams params = new RequestParams();
                // RequestParams.put with a File can throw FileNotFoundException when the file is
                // missing.
                params.put("file", file);
                httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/upload/user/portrait", params, RequestType.UPLOAD);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The pending flag is cleared here because no response will arrive to clear it.
                removeRequest(RequestType.UPLOAD);
                if(httpListener != null){
                    httpListener.onFailure(RequestType.UPLOAD, 400, "upload file FileNotFoundException", null, null);
                }
            }
            // True also when the FileNotFoundException path ran; false means an upload was already
            // pending.
            return true;
        }
        return false;
    }

    /**
     * 上传头像路径
     */
    public boolean updateHeadPicUrl(String headPicUrl) {

        if (!isRequestPending(RequestType.UPLOAD_HEAD_PIC_URLUPLOAD)) {
            addRequest(RequestType.UPLOAD_HEAD_PIC_URLUPLOAD);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // The user id comes from the cached user, so a user must be cached before calling.
            params.put("userId", Cache.getInstance().getUser().getId());
            params.put("portrait", headPicUrl);
            httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/update_user_info", params,
                    RequestType.UPLOAD_HEAD_PIC_URLUPLOAD);
            return true;
        }
        return false;

    }
}
