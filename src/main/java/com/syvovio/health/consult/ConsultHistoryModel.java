/*
 * Fetches one page of the current user's consultation list. getConsultHistory registers
 * GET_CONSULT_HISTORY through the inherited addRequest. It builds userId (read from the Cache
 * singleton), page and size parameters and hands them to an HttpClientWrapper built on the
 * inherited httpListener, passing that same request type to execute.
 */
package com.syvovio.health.consult;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConsultHistoryModel extends BaseModel {
    /**
     * Read by PatchProxy at the top of the method; when isSupport returns true, accessDispatch
     * supplies the result and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    public ConsultHistoryModel(Context context) {
        this.context = context;
    }

    public boolean getConsultHistory(int page, int consultPageSize) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(consultPageSize)}, this, changeQuickRedirect, false, 994, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(consultPageSize)}, this, changeQuickRedirect, false, 994, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // This model registers the request type before sending, but unlike the doctor models it
        // never checks isRequestPending, so repeated calls always send another request.
        addRequest(RequestType.GET_CONSULT_HISTORY);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(this.httpListener);
        RequestParams params = new RequestParams();
        params.put("userId", Cache.getInstance().getUserId());
        params.put("page", page);
        params.put("size", consultPageSize);
        clientWrapper.execute(this.context, "https://download.health-app.example/app-service/rest/user/consult/get_consult_list", params, RequestType.GET_CONSULT_HISTORY);
        // Once past the patch check the result is always true; it only says the request was handed
        // to the wrapper, not that it succeeded.
        return true;
    }
}
