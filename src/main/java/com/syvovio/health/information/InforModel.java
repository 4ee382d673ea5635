/*
 * Sends the two list requests used by InforFragment: the recommended items for the banner and one
 * page of a tab's items. Each method skips the call and returns false while a request of the same
 * type is pending. Otherwise it marks the type pending, sends through HttpClientWrapper to the
 * model's listener and returns true; the listener must remove the type when the answer arrives.
 */
package com.syvovio.health.information;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class InforModel extends BaseModel {
    private Context context;

    public InforModel(Context context) {
        this.context = context;
    }

    public boolean getRecommendList(RequestType requestType){
        boolean isSuccess = false;
        // Here, true from isRequestPending means a request of this type is already pending, which
        // is why the test is negated.
        if (!isRequestPending(requestType)) {
            addRequest(requestType);
            HttpClientWrapper httpTask = new HttpClientWrapper(httpListener);
            // No parameters are sent for the recommend list.
            RequestParams params = new RequestParams();
            String url = "https://download.health.example/health-service/rest/user/medicinfo/recommend";
            httpTask.execute(context,url,params,requestType);
            isSuccess = true;
        }
        return isSuccess;
    }
    /**
     * 获取资讯列表
     */
    public boolean getInforList(RequestType requestType,int tagId, int offset) {
        boolean isSuccess = false;
        if (!isRequestPending(requestType)) {
            addRequest(requestType);
            HttpClientWrapper httpTask = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // InforFragment passes its tabId as tagId.
            params.put("tagId",tagId);
            params.put("offset", offset);
            // Asks for 20 items starting at offset, so offset 40 asks for items 40 to 59.
            params.put("size", 20);
            String url = "https://download.health.example/health-service/rest/user/medicinfo/list";
            httpTask.execute(context,url,params,requestType);
            isSuccess = true;
        }
        return isSuccess;
    }

}
