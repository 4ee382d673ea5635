/*
 * Requests the info tag list from the server through HttpClientWrapper with no parameters, and the
 * reply goes to the inherited httpListener. The caller chooses the RequestType, which is both the
 * key for the pending check and the type the reply carries.
 */
package com.syvovio.health;

import android.content.Context;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ConsultModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    
    public ConsultModel(Context context) {
    	this.context = context;
    }

    public boolean inforTags(RequestType requestType) {
      	if (PatchProxy.isSupport(new Object[]{ requestType}, this, changeQuickRedirect, false, 1288, new Class[]{ RequestType.class }, boolean.class)) {
      		return ((Boolean) PatchProxy.accessDispatch(new Object[]{ requestType}, this, changeQuickRedirect, false, 1288, new Class[]{ RequestType.class }, boolean.class)).booleanValue();
      	}
        // A true result from isRequestPending means nothing is sent, and false is returned.
        if (isRequestPending(requestType)) {
            return false;
          }
          // Recorded before sending; ConsultFragment removes it in onSuccess and onFailure, and
          // after that a new call can send again.
          addRequest(requestType);
          HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
          RequestParams params = new RequestParams();
          httpClient.execute(context, "https://download.service.example/tty-service/rest/user/medicinfo/tags", params, requestType);
          // true means only that the request was handed to execute.
          return true;
    }
}
