/*
 * Builds and sends the gout-assessment, revisit-reminder and doctor-authorisation HTTP requests,
 * with one public method per RequestType. Each method first lets a Robust patch replace it. It
 * then checks isRequestPending for its own type, marks that type with addRequest, fills
 * RequestParams and hands them, with the endpoint and the type, to a new HttpClientWrapper.
 * Replies go to the listener the constructor registered, tagged by type, so callers tell results
 * apart by type and not by the return value. A true return means a request went out; false means
 * one of the same type was still pending and nothing was sent.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class GoutModel extends BaseModel {    
    /**
     * Robust hot-patch hook shared by all instances; each method passes it to PatchProxy with its
     * own numeric id, and PatchProxy decides whether a patch runs in place of that body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
	/**
     * 请求url
     */
    private static final String BASE_URL         = "https://download.example";
    /**
     * Every endpoint is BASE_URL followed by a fixed REST path, so the host is set in one place
     * for all requests.
     */
    private static final String ASSESS_BASEINFO = BASE_URL + "/health-service/rest/user/gout/get_base_info";
    private static final String SAVE_ASSESS_BASEINFO = BASE_URL + "/health-service/rest/user/gout/save_base_info";
    private static final String ASSESS_HOMEPAGE = BASE_URL + "/health-service/rest/user/gout/home_page";
    private static final String DISEASE_TYPE = BASE_URL + "/health-service/rest/user/gout/disease_type";
    private static final String MOUNTHLY_EVA = BASE_URL + "/health-service/rest/user/gout/get_month_assess";
    private static final String SAVE_MOUNTHLY_EVA = BASE_URL + "/health-service/rest/user/gout/save_month_assess";
    private static final String EVA_HISORY_LIST = BASE_URL + "/health-service/rest/user/gout/get_assess_history_list";
    
    /**
     * The revisit-reminder endpoints use a different path from the gout ones but the same host.
     */
    private static final String REVISIT_EDIT = BASE_URL + "/health-service/rest/user/revisit_remind/save";
    private static final String GET_REVISIT_LIST = BASE_URL + "/health-service/rest/user/revisit_remind/list";
    private static final String REVIDIT_DELETE = BASE_URL + "/health-service/rest/user/revisit_remind/delete";
    private static final String EVA_HISORY_DETAIL = BASE_URL + "/health-service/rest/user/gout/get_assess_history_detail";
    /**
     * These two endpoints back getAuthDoctorList and setAuthDoctor for the privacy authorisation
     * of doctors.
     */
    private static final String AUTH_DOCTOR_LIST = BASE_URL + "/health-service/rest/user/gout/privacy_auth/doctors";
    private static final String CHARGER_AUTHORITY = BASE_URL + "/health-service/rest/user/gout/privacy_auth/set";

    
    /**
     * Context given at construction; the request methods pass the inherited context field to
     * HttpClientWrapper, not this one.
     */
    private Context                     hostContext;
    
    /**
     * The listener is registered through setHttpListener; each request method later builds its
     * wrapper from the inherited httpListener field at call time.
     */
    public GoutModel(Context context, HttpResultListener listener) {
       hostContext = context;
       setHttpListener(listener);    
    }
    
    /**
     * 获取痛风评估基本信息
     * @param userId
     * @return 是否已发起请求
     */
    public final boolean getGoutBaseInfo(int userId) {
        // If a Robust patch exists for id 2418, its boolean result is returned and the body below
        // does not run.
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2418, new Class[]{int.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2418, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Only one request per type at a time: a second call while GET_GOUT_BASE_INFO is pending
        // sends nothing and returns false. addRequest runs before execute, so a repeat call made
        // before the reply arrives is already refused.
        if (!isRequestPending(RequestType.GET_GOUT_BASE_INFO)) {
            addRequest(RequestType.GET_GOUT_BASE_INFO);
            // A fresh wrapper is built for each request, bound to whatever listener httpListener
            // holds at this moment.
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.add("userId", String.valueOf(userId));
            // The RequestType goes along with the call so the listener can tell this reply from
            // others that share the same callback.
            wrapper.execute(context, ASSESS_BASEINFO, params, RequestType.GET_GOUT_BASE_INFO);
            
            return true;
        }
        return false;    
    }
    
    /**
     * 保存痛风评估基本信息
     * @param userId
     * @param json
     * @return 是否已发起请求
     */
    public final boolean saveGoutBaseInfo(int userId, String json) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId), json}, this, changeQuickRedirect, false, 2419, new Class[]{Integer.TYPE, String.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(userId), json}, this, changeQuickRedirect, false, 2419, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.SAVE_GOUT_BASE_INFO)) {
            addRequest(RequestType.SAVE_GOUT_BASE_INFO);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.add("userId", String.valueOf(userId));
            // jsonStr carries the caller's JSON text as given; this model neither checks nor
            // parses it.
            params.add("jsonStr", json);
            wrapper.execute(context, SAVE_ASSESS_BASEINFO, params, RequestType.SAVE_GOUT_BASE_INFO);
            
            return true;
        }
        return false;    
    }
    
    /**
     * 痛风主页信息
     * @param userId
     * @return 是否已发起请求
     */
    public final boolean getGoutMainPageInfo(int userId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2420, new Class[]{int.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2420, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.GET_GOUT_MAIN_PAGE_INFO)) {
            addRequest(RequestType.GET_GOUT_MAIN_PAGE_INFO);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.add("userId", String.valueOf(userId));
            wrapper.execute(context, ASSESS_HOMEPAGE, params, RequestType.GET_GOUT_MAIN_PAGE_INFO);
            
            return true;
        }
        return false;    
    }
    
    /**
     * 请求痛风疾病类型
     * @return 是否已发起请求
     */
    public final boolean getGoutDiseaseType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2421, new Class[0], boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2421, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // This is the only request with no parameters; an empty RequestParams is still passed to
        // execute.
        if (!isRequestPending(RequestType.GET_GOUT_DISEASE_TYP)) {
            addRequest(RequestType.GET_GOUT_DISEASE_TYP);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            wrapper.execute(context, DISEASE_TYPE, params, RequestType.GET_GOUT_DISEASE_TYP);
            
            return true;
        }
        return false;    
    }
    
    /**
     * 获取本月痛风月度评估内容
     * @return 是否已发起请求
     */
    public final boolean getGoutMounthlySteps() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2422, new Class[0], boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2422, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.GET_GOUT_MOUNTHLY_STEPS)) {
            addRequest(RequestType.GET_GOUT_MOUNTHLY_STEPS);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            // userId comes from the Cache singleton and not from an argument; if there is no Cache
            // instance, the request is still sent, just without userId.
            if (Cache.getInstance() != null) {
                params.add("userId", String.valueOf(Cache.getInstance().getUserId()));
            }
    
            wrapper.execute(context, MOUNTHLY_EVA, params, RequestType.GET_GOUT_MOUNTHLY_STEPS);
    
            return true;
        }
        return false;    
    }
    
    /**
     * 保存痛风月度评估
     * @param json
     * @return 是否已发起请求
     */
    public final boolean saveGoutMounthlySteps(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 2423, new Class[]{String.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 2423, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.SAVE_GOUT_MOUNTHLY_STEPS)) {
            addRequest(RequestType.SAVE_GOUT_MOUNTHLY_STEPS);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            // Same fallback as in getGoutMounthlySteps: without a Cache instance only jsonStr is
            // sent.
            if (Cache.getInstance() != null) {
                params.put("userId", String.valueOf(Cache.getInstance().getUserId()));
            }
            params.put("jsonStr", json);
            wrapper.execute(context, SAVE_MOUNTHLY_EVA, params, RequestType.SAVE_GOUT_MOUNTHLY_STEPS);
    
            return true;
        }
        return false;    
    }
    
    /**
     * 获取历史评估报告列表
     * @param offset
     * @return 是否已发起请求
     */
    public final boolean getGoutEvaHistoryList(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 2424, new Class[]{int.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 2424, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.GET_GOUT_EVA_HISTORY_LIST)) {
            addRequest(RequestType.GET_GOUT_EVA_HISTORY_LIST);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            if (Cache.getInstance() != null) {
                params.put("userId", String.valueOf(Cache.getInstance().getUserId()));
            }
            // offset is sent as given, and the page size is fixed at 10 here, so callers cannot
            // ask for a different size.
            params.put("offset", String.valueOf(offset));
            params.put("size", "10");
            wrapper.execute(context, EVA_HISORY_LIST, params, RequestType.GET_GOUT_EVA_HISTORY_LIST);
    
            return true;
        }
        return false;    
    }
    
    /**
     * 保存复诊提醒
     * @param hospital
     * @param doctor
     * @param time
     * @param id
     * @return 是否已发起请求
     */
    public final boolean saveRevisitRemind(String hospital, String doctor, String time, int id) {
        if (PatchProxy.isSupport(new Object[]{hospital, doctor, time, new Integer(id)}, this, changeQuickRedirect, false, 2425, new Class[]{String.class, String.class, String.class, Integer.TYPE}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{hospital, doctor, time, new Integer(id)}, this, changeQuickRedirect, false, 2425, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        // Edits and new reminders share the EDIT_REVISIT_REMIND type, so while either is pending a
        // second save of any kind is refused.
        if (!isRequestPending(RequestType.EDIT_REVISIT_REMIND)) {
            addRequest(RequestType.EDIT_REVISIT_REMIND);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            params.put("hospitalName", hospital);
            // doctorName is optional: null or empty text leaves the field out entirely instead of
            // sending an empty value.
            if(!TextUtils.isEmpty(doctor))
            	params.put("doctorName", doctor);
            params.put("outTime", time);
            // id is added only when it is positive; with 0 or below, the request goes out with no
            // id field.
            if (id > 0) {
                params.put("id", id);
            }
    
            wrapper.execute(context, REVISIT_EDIT, params, RequestType.EDIT_REVISIT_REMIND);
    
            return true;
        }
        return false;    
    }
    
    /**
     * 获取历史复诊提醒列表
     * @param status
     * @param offset
     * @return 是否已发起请求
     */
    public final boolean getRevisitList(int status, int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), new Integer(offset)}, this, changeQuickRedirect, false, 2426, new Class[]{Integer.TYPE, Integer.TYPE}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(status), new Integer(offset)}, this, changeQuickRedirect, false, 2426, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.GET_REVISIT_REMIND_LIST)) {
            addRequest(RequestType.GET_REVISIT_REMIND_LIST);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            // offset is always sent here, even 0, unlike getAuthDoctorList, which drops 0.
            params.put("offset", offset);
            // status is clamped at 0 from below: 2 is sent as 2, while -1 and 0 are both sent as
            // 0, so the field is always present.
            if (status > 0) {
                params.put("status", status);
            } else {
                params.put("status", 0);
            }
    
            wrapper.execute(context, GET_REVISIT_LIST, params, RequestType.GET_REVISIT_REMIND_LIST);
    
            return true;
        }
        return false;    
    }
    
    /**
     * 删除复诊提醒
     * @param id
     * @return 是否已发起请求
     */
    public final boolean deleteRevisit(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2427, new Class[]{Integer.TYPE}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 2427, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.DELETE_REVISIT_REMIND)) {
            addRequest(RequestType.DELETE_REVISIT_REMIND);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            // A non-positive id is dropped, so the delete request is still sent and still returns
            // true, but it has no id.
            if (id > 0) {
                params.put("id", id);
            }
    
            wrapper.execute(context, REVIDIT_DELETE, params, RequestType.DELETE_REVISIT_REMIND);
    
            return true;
        }
        return false;    
    }
    
    
    /**
     * 月度评估详情
     * @param assessId
     * @return 是否已发起请求
     */
    public final boolean getGoutEvaDetail(int assessId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(assessId)}, this, changeQuickRedirect, false, 2428, new Class[]{int.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(assessId)}, this, changeQuickRedirect, false, 2428, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.GET_GOUT_EVA_DETAIL)) {
            addRequest(RequestType.GET_GOUT_EVA_DETAIL);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            // assessId follows the same rule: only values above 0 are added, otherwise the detail
            // request carries no parameters.
            if (assessId > 0) {
                params.put("assessId", assessId);
            }
    
            wrapper.execute(context, EVA_HISORY_DETAIL, params, RequestType.GET_GOUT_EVA_DETAIL);
    
            return true;
        }
        return false;    
    }
    
    /**
     * 权限设置医生列表
     * @param offset
     * @return 是否已发起请求
     */
    public final boolean getAuthDoctorList(int offset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 2429, new Class[]{int.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(offset)}, this, changeQuickRedirect, false, 2429, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.GET_AUTH_DOCTOR_LIST)) {
            addRequest(RequestType.GET_AUTH_DOCTOR_LIST);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            // offset 0 is not sent at all; for example, offset 10 adds offset=10, while offset 0
            // sends an empty parameter set.
            if (offset > 0) {
                params.put("offset", offset);
            }
    
            wrapper.execute(context, AUTH_DOCTOR_LIST, params, RequestType.GET_AUTH_DOCTOR_LIST);
    
            return true;
        }
        return false;    
    }
    
    /**
     * Sends the authorisation setting for one doctor. Like the other methods, it returns false
     * without sending while a SET_AUTH_DOCTOR_STATUS request is pending, and it leaves out
     * doctorId when the value is 0 or below.
     */
    public final boolean setAuthDoctor(int doctorId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(doctorId)}, this, changeQuickRedirect, false, 2430, new Class[]{int.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(doctorId)}, this, changeQuickRedirect, false, 2430, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isRequestPending(RequestType.SET_AUTH_DOCTOR_STATUS)) {
            addRequest(RequestType.SET_AUTH_DOCTOR_STATUS);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            
            if (doctorId > 0) {
                params.put("doctorId", doctorId);
            }
    
            wrapper.execute(context, CHARGER_AUTHORITY, params, RequestType.SET_AUTH_DOCTOR_STATUS);
    
            return true;
        }
        return false;    
    }
}
