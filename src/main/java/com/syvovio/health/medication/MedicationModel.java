/*
 * Sends the HTTP requests behind the medication screens. Each public method checks PatchProxy,
 * then refuses to send while isRequestPending reports its RequestType. Otherwise it registers the
 * type with addRequest, fills RequestParams and hands them to a new HttpClientWrapper, bound to
 * the inherited httpListener, together with the stored context. The boolean result only says
 * whether a request went out, and the data itself never comes back through return values. Methods
 * that take a RequestType use the caller's value both as the pending key and as the type given to
 * execute; the rest use a fixed type.
 */
package com.syvovio.health.medication;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Request bookkeeping (isRequestPending, addRequest) and httpListener come from BaseModel; this
 * class adds only the context and the endpoint calls.
 */
public class MedicationModel extends BaseModel {
    private Context context;
    private final static String TAG = MedicationModel.class.getSimpleName();


    /**
     * The context is kept for the life of the model and is passed to every client.execute call.
     */
    public MedicationModel(Context context) {
        super();
        this.context = context;
    }

    /**
     * When isRequestPending reports true for this type, nothing is sent and false is returned.
     * Otherwise the request is registered, sent, and true is returned. Every request method below
     * follows this same contract.
     */
    public boolean getMedicationToadyEatList(RequestType requestType, int userId) {
        // Primitive arguments are boxed with new Integer, and the class array names Integer.TYPE
        // so the dispatcher matches this exact signature. The dispatched result is unboxed as the
        // return value.
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(userId)}, this, changeQuickRedirect, false, 3089, new Class[]{RequestType.class, Integer.TYPE}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{requestType, new Integer(userId)}, this, changeQuickRedirect, false, 3089, new Class[]{RequestType.class, Integer.TYPE}, Boolean.TYPE);
            return (Boolean) object;
        } else if (this.isRequestPending(requestType)) {
            return false;
        } else {
            // Registering before sending means that a repeat call with the same type returns false
            // for as long as isRequestPending still reports it.
            this.addRequest(requestType);
            // Each call builds its own client, bound to the httpListener held at this moment.
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            // Only userId is sent. The caller's requestType is both the pending key and the type
            // handed to execute.
            client.execute(this.context, "https://service.example/app-service/rest/user/drug/plan_use_list", params, requestType);
            return true;
        }
    }

    /**
     * The pending key is fixed, so while MEDICATION_RECENT_PALN_LIST is pending, calls return
     * false for any userId. userId is an Integer and is put into the params as given.
     */
    public boolean getRecentPlanList(Integer userId) {
        if (PatchProxy.isSupport(new Object[]{userId}, this, changeQuickRedirect, false, 3090, new Class[]{Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{userId}, this, changeQuickRedirect, false, 3090, new Class[]{Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.MEDICATION_RECENT_PALN_LIST)) {
            return false;
        } else {
            addRequest(RequestType.MEDICATION_RECENT_PALN_LIST);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            client.execute(context, "https://service.example/app-service/rest/user/drug/recent_plan_list", params, RequestType.MEDICATION_RECENT_PALN_LIST);
            return true;
        }
    }

    /**
     * Same shape as getMedicationToadyEatList, with userId as the only parameter, but it targets
     * the already-use list endpoint.
     */
    public boolean getMedicationToadyEatenList(RequestType requestType, int userId) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(userId)}, this, changeQuickRedirect, false, 3091, new Class[]{RequestType.class, Integer.TYPE}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{requestType, new Integer(userId)}, this, changeQuickRedirect, false, 3091, new Class[]{RequestType.class, Integer.TYPE}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(requestType)) {
            return false;
        } else {
            addRequest(requestType);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            client.execute(context, "https://service.example/app-service/rest/user/drug/already_use_list", params, requestType);
            return true;
        }
    }

    /**
     * size is fixed at 5 regardless of the caller, and offset is sent unchanged, so any paging
     * arithmetic is left to the caller. The caller's requestType keeps the pending state of this
     * list separate from other types.
     */
    public boolean getMedicationRecordList(RequestType requestType, int userId, int offset) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(userId), new Integer(offset)}, this, changeQuickRedirect, false, 3092, new Class[]{RequestType.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{requestType, new Integer(userId), new Integer(offset)}, this, changeQuickRedirect, false, 3092, new Class[]{RequestType.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(requestType)) {
            return false;
        } else {
            addRequest(requestType);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("offset", offset);
            params.put("size", 5);
            client.execute(context, "https://service.example/app-service/rest/user/drug/my_drug_record_list", params, requestType);
            return true;
        }
    }

    /**
     * Takes no arguments. userId is read from Cache.getInstance().getUserId() at call time, not
     * passed in by the caller.
     */
    public boolean getMyMedicationPlan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3093, new Class[0], Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3093, new Class[0], Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.GET_MY_MEDICATION_PLAN)) {
            return false;
        } else {
            addRequest(RequestType.GET_MY_MEDICATION_PLAN);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", Cache.getInstance().getUserId());
            client.execute(context, "https://service.example/app-service/rest/user/drug/my_plan_list", params, RequestType.GET_MY_MEDICATION_PLAN);
            return true;
        }
    }


    /**
     * All eight values are sent under server field names: reminders goes out as isReminder, hours
     * as hour and remak as remark.
     */
    public boolean editMedicationPlan(Integer userId, Integer planId, String hours, String minute, String cycle, Integer reminders, String drugs, String remak) {
        if (PatchProxy.isSupport(new Object[]{userId, planId, hours, minute, cycle, reminders, drugs, remak}, this, changeQuickRedirect, false, 3094, new Class[]{Integer.class, Integer.class, String.class, String.class, String.class, Integer.class, String.class, String.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{userId, planId, hours, minute, cycle, reminders, drugs, remak}, this, changeQuickRedirect, false, 3094, new Class[]{Integer.class, Integer.class, String.class, String.class, String.class, Integer.class, String.class, String.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.EDIT_MEDICATION_PLAN)) {
            return false;
        } else {
            addRequest(RequestType.EDIT_MEDICATION_PLAN);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            // planId is the only optional field; when it is null, the key is left out of the
            // request entirely.
            if (planId != null)
                params.put("planId", planId);
            params.put("hour", hours);
            params.put("minute", minute);
            params.put("cycle", cycle);
            params.put("isReminder", reminders);
            params.put("drugs", drugs);
            params.put("remark", remak);
            client.execute(context, "https://service.example/app-service/rest/user/drug/edit_use_plan", params, RequestType.EDIT_MEDICATION_PLAN);
            return true;
        }
    }

    /**
     * Sends only planId. While DELETE_MEDICATION_PLAN is pending, further deletes return false
     * even for a different planId.
     */
    public boolean deleteMedicationPlan(Integer planid) {
        if (PatchProxy.isSupport(new Object[]{planid}, this, changeQuickRedirect, false, 3095, new Class[]{Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{planid}, this, changeQuickRedirect, false, 3095, new Class[]{Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.DELETE_MEDICATION_PLAN)) {
            return false;
        } else {
            addRequest(RequestType.DELETE_MEDICATION_PLAN);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("planId", planid);
            client.execute(context, "https://service.example/app-service/rest/user/drug/del_use_plan", params, RequestType.DELETE_MEDICATION_PLAN);
            return true;
        }
    }

    /**
     * orderid and wareId go out as orderId and wareId next to userId. The fixed
     * GET_BEABLE_APPLY_ADVICE key allows one such request pending at a time.
     */
    public boolean getBeableApplyAdvice(Integer userId, Integer orderid, Integer wareId) {
        if (PatchProxy.isSupport(new Object[]{userId, orderid, wareId}, this, changeQuickRedirect, false, 3096, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{userId, orderid, wareId}, this, changeQuickRedirect, false, 3096, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.GET_BEABLE_APPLY_ADVICE)) {
            return false;
        } else {
            addRequest(RequestType.GET_BEABLE_APPLY_ADVICE);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("orderId", orderid);
            params.put("wareId", wareId);
            client.execute(context, "https://service.example/app-service/rest/user/drug/beable_apply_advice", params, RequestType.GET_BEABLE_APPLY_ADVICE);
            return true;
        }
    }

    /**
     * Same three parameters as getBeableApplyAdvice but with its own RequestType key and endpoint,
     * so the two calls have separate pending state.
     */
    public boolean drugAdviceRequest(Integer userId, Integer orderid, Integer wareId) {
        if (PatchProxy.isSupport(new Object[]{userId, orderid, wareId}, this, changeQuickRedirect, false, 3097, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{userId, orderid, wareId}, this, changeQuickRedirect, false, 3097, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.DRAG_ADVICE_REQUEST)) {
            return false;
        } else {
            addRequest(RequestType.DRAG_ADVICE_REQUEST);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("orderId", orderid);
            params.put("wareId", wareId);
            client.execute(context, "https://service.example/app-service/rest/user/drug/drug_advice_request", params, RequestType.DRAG_ADVICE_REQUEST);
            return true;
        }
    }

    /**
     * Same parameters again, under the GET_DRAG_ADVICE_HISTORY key and the apply-record list
     * endpoint.
     */
    public boolean getDrugAdviceHistory(Integer userId, Integer orderid, Integer wareId) {
        if (PatchProxy.isSupport(new Object[]{userId, orderid, wareId}, this, changeQuickRedirect, false, 3098, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{userId, orderid, wareId}, this, changeQuickRedirect, false, 3098, new Class[]{Integer.class, Integer.class, Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.GET_DRAG_ADVICE_HISTORY)) {
            return false;
        } else {
            addRequest(RequestType.GET_DRAG_ADVICE_HISTORY);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("orderId", orderid);
            params.put("wareId", wareId);
            client.execute(context, "https://service.example/app-service/rest/user/drug/apply_record_list", params, RequestType.GET_DRAG_ADVICE_HISTORY);
            return true;
        }
    }

    /**
     * Unlike getMedicationRecordList, size comes from the caller here, and the endpoint sits under
     * the doctor path rather than the user path. The caller's requestType is the pending key.
     */
    public boolean getDrugAdviceList(RequestType requestType, Integer userId, Integer offset, Integer size) {
        if (PatchProxy.isSupport(new Object[]{requestType, userId, offset, size}, this, changeQuickRedirect, false, 3099, new Class[]{RequestType.class, Integer.class, Integer.class, Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{requestType, userId, offset, size}, this, changeQuickRedirect, false, 3099, new Class[]{RequestType.class, Integer.class, Integer.class, Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(requestType)) {
            return false;
        } else {
            addRequest(requestType);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("offset", offset);
            params.put("size", size);
            client.execute(context, "https://service.example/app-service/rest/doctor/drug_advice/drug_advice_list", params, requestType);
            return true;
        }
    }

    /**
     * adviceId and openFlag are sent as given under the fixed ADVICE_DRUG_PLAN key.
     */
    public boolean adviceDrugPlan(Integer adviceId, Integer openFlag) {
        if (PatchProxy.isSupport(new Object[]{adviceId, openFlag}, this, changeQuickRedirect, false, 3100, new Class[]{Integer.class, Integer.class}, Boolean.TYPE)) {
            Object object = PatchProxy.accessDispatch(new Object[]{adviceId, openFlag}, this, changeQuickRedirect, false, 3100, new Class[]{Integer.class, Integer.class}, Boolean.TYPE);
            return (Boolean) object;
        } else if (isRequestPending(RequestType.ADVICE_DRUG_PLAN)) {
            return false;
        } else {
            addRequest(RequestType.ADVICE_DRUG_PLAN);
            HttpClientWrapper client = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("adviceId", adviceId);
            params.put("openFlag", openFlag);
            client.execute(context, "https://service.example/app-service/rest/user/drug/advice_drug_plan", params, RequestType.ADVICE_DRUG_PLAN);
            return true;
        }
    }

    /**
     * Static redirect handle read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
