/*
 * Sends the emergency-contact web requests: fetch the list, save (add or edit) a contact, and
 * delete one. Each method refuses to start while a request of its own RequestType is pending and
 * returns false in that case. Otherwise it marks the type pending, posts through a new
 * HttpClientWrapper built on the shared httpListener, and returns true. Results arrive
 * asynchronously on that listener, tagged with the RequestType.
 */
package com.syvovio.health;

import android.content.Context;

import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * emergency contact request related processor.
 */
public final class EmergencyContactRequester extends BaseModel {
    public static String[] getRelationStrs() {
        return relationStrs;
    }

    /**
     * The given array replaces the shared static one for every user of the class; it is stored by
     * reference.
     */
    public static void setRelationStrs(String[] relationstrs) {
        relationStrs = relationstrs;
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * emergency contact relationship strings
     */
    public static String[] relationStrs = new String[]{"子女", "夫妻", "亲戚", "朋友", "同事"};

    /**
     * get contacts list.
     */
    public final boolean getEmergencyContanctList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1289, new Class[0], Boolean.TYPE);
        } else if (!isRequestPending(RequestType.GET_EMERGENCY_CONTANCT_LIST)) {
            // Marking the type pending before sending means a second call made while this one is
            // outstanding returns false instead of sending a duplicate.
            addRequest(RequestType.GET_EMERGENCY_CONTANCT_LIST);
            final HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
            final RequestParams requestParams = new RequestParams();
            clientWrapper.execute(context, "https://download.health.example/tty-service/rest/user/user/get_emergency_contacts", requestParams, RequestType.GET_EMERGENCY_CONTANCT_LIST);
            return true;
        }

        return false;
    }

    /**
     * add or edit a contact person.
     * @param personBean person info bean
     */
    public final boolean saveEmergencyContanct(final ContanctPersonBean personBean) {
        if (PatchProxy.isSupport(new Object[]{personBean}, this, changeQuickRedirect, false, 1290, new Class[]{ContanctPersonBean.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{personBean}, this, changeQuickRedirect, false, 1290, new Class[]{ContanctPersonBean.class}, Boolean.TYPE);
        } else if (!isRequestPending(RequestType.SAVE_EMERGENCY_CONTANCT)) {
            addRequest(RequestType.SAVE_EMERGENCY_CONTANCT);
            final HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
            final RequestParams requestParams = new RequestParams();
            // A positive id means an existing contact and is sent so it gets updated. An id of
            // zero or less is left out, which is the add case.
            if (personBean.getId() > 0) {
                requestParams.put("id", personBean.getId());
            }
            requestParams.put("name", personBean.getName());
            requestParams.put("relationship", personBean.getRelationship());
            requestParams.put("mobile", personBean.getMobile());
            // The boolean flag is sent as 1 or 0.
            if (personBean.isDefault()) {
                requestParams.put("isDefault", 1);
            } else {
                requestParams.put("isDefault", 0);
            }
            clientWrapper.execute(context, "https://download.health.example/tty-service/rest/user/user/save_emergency_contact", requestParams, RequestType.SAVE_EMERGENCY_CONTANCT);
            return true;
        }

        return false;
    }

    /**
     * delete a contact person.
     */
    public final boolean delEmergencyContanct(final int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1291, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1291, new Class[]{Integer.TYPE}, Boolean.TYPE);
        } else if (!isRequestPending(RequestType.DEL_EMERGENCY_CONTANCT)) {
            addRequest(RequestType.DEL_EMERGENCY_CONTANCT);
            final HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
            final RequestParams requestParams = new RequestParams();
            // An id of zero or below sends the delete request without any id parameter.
            if (id > 0) {
                requestParams.put("id", id);
            }
            clientWrapper.execute(context, "https://download.health.example/tty-service/rest/user/user/delete_emergency_contact", requestParams, RequestType.DEL_EMERGENCY_CONTANCT);
            return true;
        }

        return false;
    }

    /**
     * Constructor.
     *
     * @param ctx              application context
     * @param requestListener  request listener
     */
    public EmergencyContactRequester(final Context ctx, final HttpResultListener requestListener) {
        super();
        context = ctx;
        // The listener must be set here, before any request method runs, because each request
        // hands httpListener to its HttpClientWrapper. The context is passed to every execute
        // call.
        this.setHttpListener(requestListener);
    }

    /**
     * context
     */
    private Context context;
}
