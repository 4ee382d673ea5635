/*
 * Sends the advert fetch request for one scene through HttpClientWrapper, and the reply goes to
 * the httpListener inherited from BaseModel. Before sending, isRequestPending is checked and the
 * request type is recorded with addRequest.
 */
package com.syvovio.health;

import android.content.Context;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context handed to each execute call; the model holds it for its whole lifetime.
     */
    private Context context;
    
    public CheckModel(Context context) {
    	this.context = context;
    }

    public boolean fetchAdvertList(String sceneId) {
      	if (PatchProxy.isSupport(new Object[] { sceneId }, this,
      			changeQuickRedirect, false, 925, new Class[] { String.class },
      			Boolean.TYPE)) {
      		return ((Boolean) PatchProxy.accessDispatch(
      				new Object[] { sceneId }, this, changeQuickRedirect, false,
      				925, new Class[] { String.class }, Boolean.TYPE))
      				.booleanValue();
      	}
        // A true result from isRequestPending means the request is not sent, and false is returned
        // to the caller.
        if (isRequestPending(RequestType.FETCH_ADVERT_CHECK)) {
            return false;
          }
          // Recorded before execute, so a second call made before the reply finds it pending;
          // ConsultFragment shows the clearing side, calling removeRequest in both of its
          // callbacks.
          addRequest(RequestType.FETCH_ADVERT_CHECK);
          HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
          RequestParams params = new RequestParams();
          params.add("sceneId", sceneId);
          httpClient.execute(context, "https://download.service.example/tty-service/rest/user/advertise/fetch", params, RequestType.FETCH_ADVERT_CHECK);
          // true means only that the request was handed to execute, not that it succeeded.
          return true;
    }
}
