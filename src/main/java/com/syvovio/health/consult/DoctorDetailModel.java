/*
 * Sends the doctor-related requests for consultations: a doctor's profile, a page of patient
 * comments on that doctor, the comment on one consultation record, and publishing a score and
 * comment for a record. Each method first lets PatchProxy take the call. It then returns false
 * without sending if isRequestPending reports its own request type. Otherwise it registers that
 * type with addRequest and hands the parameters to an HttpClientWrapper on the inherited
 * httpListener. Each method checks only its own type, so different requests can go out together
 * while a pending one is not sent again.
 */
package com.syvovio.health.consult;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DoctorDetailModel extends BaseModel {
    /**
     * When PatchProxy.isSupport accepts a call, accessDispatch's value is returned in place of the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every execute call made by this model.
     */
    private Context context;

    public DoctorDetailModel(Context context) {
        this.context = context;
    }

    /**
     * Returns false without sending when isRequestPending reports this type. Otherwise the type is
     * registered and true means the request was started.
     */
    public boolean getDoctorDetail(int doctorId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(doctorId)}, this, changeQuickRedirect, false, 1034, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(doctorId)}, this, changeQuickRedirect, false, 1034, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_DOCTOR_DETAIL)) {
            return false;
        } else {
            addRequest(RequestType.GET_DOCTOR_DETAIL);
            HttpClientWrapper clientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("doctorId", doctorId);
            clientWrapper.execute(this.context, "https://download.health-app.example/app-service/rest/user/doctor/get_doctor_info", params, RequestType.GET_DOCTOR_DETAIL);
            return true;
        }
    }

    /**
     * page and size go to the server unchanged as "page" and "size"; while a comments request is
     * pending this returns false and sends nothing.
     */
    public boolean getPatientComments(int doctorId, int page, int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(doctorId), new Integer(page), new Integer(size)}, this, changeQuickRedirect, false, 1035, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(doctorId), new Integer(page), new Integer(size)}, this, changeQuickRedirect, false, 1035, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_DOCTOR_COMMENTS_FROM_PATIENT)) {
            return false;
        } else {
            addRequest(RequestType.GET_DOCTOR_COMMENTS_FROM_PATIENT);
            HttpClientWrapper clientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("doctorId", doctorId);
            params.put("page", page);
            params.put("size", size);
            clientWrapper.execute(this.context, "https://download.health-app.example/app-service/rest/user/comment/get_doctor_comment_list", params, RequestType.GET_DOCTOR_COMMENTS_FROM_PATIENT);
            return true;
        }
    }

    /**
     * Fetches the comment attached to one consultation record, keyed by recordId rather than by a
     * doctor id.
     */
    public boolean getPatientComment(int recordId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 1036, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(recordId)}, this, changeQuickRedirect, false, 1036, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_CUSTOMER_COMMENT)) {
            return false;
        } else {
            addRequest(RequestType.GET_CUSTOMER_COMMENT);
            HttpClientWrapper clientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("recordId", recordId);
            clientWrapper.execute(this.context, "https://download.health-app.example/app-service/rest/user/comment/get_consult_comment", params, RequestType.GET_CUSTOMER_COMMENT);
            return true;
        }
    }

    /**
     * The rating is sent under the key "score" and the text under "content"; a pending publish
     * makes this return false with nothing sent.
     */
    public boolean publishPatientComment(int recordId, int rating, String comment) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recordId), new Integer(rating), comment}, this, changeQuickRedirect, false, 1037, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(recordId), new Integer(rating), comment}, this, changeQuickRedirect, false, 1037, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.SET_CUSTOMER_COMMENT)) {
            return false;
        } else {
            addRequest(RequestType.SET_CUSTOMER_COMMENT);
            HttpClientWrapper clientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("recordId", recordId);
            params.put("score", rating);
            params.put("content", comment);
            clientWrapper.execute(this.context, "https://download.health-app.example/app-service/rest/user/comment/publish_consult_comment", params, RequestType.SET_CUSTOMER_COMMENT);
            // true only means the request was started; the wrapper was built with httpListener,
            // and any response reaches that listener rather than this return value.
            return true;
        }
    }
}
