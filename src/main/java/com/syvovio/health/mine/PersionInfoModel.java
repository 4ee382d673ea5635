/*
 * Sends the profile update for PersionInfoActivity: the cached user id with name, gender, ID
 * number and mobile number as a SAVE_INFO request. A new request is sent only when no SAVE_INFO
 * request is pending, and the listener must call removeRequest when the response arrives.
 */
package com.syvovio.health.mine;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

/**
 * 用户个人信息模块
 * 
 */
public class PersionInfoModel extends BaseModel {
    private Context context;

    /**
     * 构造函数
     */
    public PersionInfoModel(Context context) {
        this.context = context;
    }

    /**
     * 个人信息更新
     * 
     * @param name
     *            姓名
     * @param gender
     *            性别
     * @param idNum
     *            身份证号
     * @param phoneNum
     *            电话号码
     */
    public boolean updatePersionInfo(String name, int gender, String idNum, String phoneNum) {
        // Returns true when a request was sent and false when one is still pending.
        if (!isRequestPending(RequestType.SAVE_INFO)) {
            addRequest(RequestType.SAVE_INFO);

            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(httpListener);
            // 发送请求参数
            RequestParams params = new RequestParams();
            // The user id comes from the cached user, so a user must be cached before calling.
            params.put("userId", Cache.getInstance().getUser().getId());
            params.put("name", name);
            params.put("gender", gender);
            params.put("identity", idNum);
            params.put("mobile", phoneNum);
            // 发送请求
            httpClientWrapper.execute(context, "https://api.health.example/app-service/rest/user/user/update_person_info", params,
                    RequestType.SAVE_INFO);
            return true;
        }

        return false;
    }
}
