/*
 * Sends two POST-style requests through HttpClientWrapper: marking a plan's medication as taken
 * (SET_DRAG_USE) and deleting a medication record (DEL_DRUG_RECORD). Each method refuses to send
 * while a request of its type is still pending in BaseModel's bookkeeping. The caller must set the
 * HTTP listener first and call removeRequest from its callbacks, as MedicineReminderActivity does,
 * or later calls keep returning false.
 */
package com.syvovio.health.medication;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 已使用药品
 */
public class UseDrauModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The context is passed to each execute call and kept for the life of the model.
     */
    private Context context;

    public UseDrauModel(Context context) {
        this.context = context;
    }

    /**
     * 设置药品服用
     *
     * @param userId 用户id
     * @param planId 用药计划id
     * @return 是否发出了请求
     */
    public boolean setDragUse(int userId, int planId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId), new Integer(planId)}, this, changeQuickRedirect, false, 3198, new Class[]{int.class, int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId), new Integer(planId)}, this, changeQuickRedirect, false, 3198, new Class[]{int.class, int.class}, Boolean.TYPE);
        } else {
            // Guard against duplicates: a second call before the first response is removed returns
            // false and sends nothing.
            if (isRequestPending(RequestType.SET_DRAG_USE)) {
                return false;
            }

            // Marked pending before sending, so the guard holds even if the response arrives
            // quickly.
            addRequest(RequestType.SET_DRAG_USE);

            // Results go to the listener set through setHttpListener; the RequestType passed below
            // tells the two requests apart.
            HttpClientWrapper httpWrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("planId", planId);
            httpWrapper.execute(context, "https://health-api.example/service/rest/user/drug/set_drug_use",
                    params, RequestType.SET_DRAG_USE);

            return true;
        }
    }

    /**
     * 删除用药记录
     *
     * @param id 记录id
     * @return 是否发出了请求
     */
    public boolean delDragRecord(int id) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 3199, new Class[]{int.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 3199, new Class[]{int.class}, Boolean.TYPE);
        } else {
            // Uses its own request type, so a pending SET_DRAG_USE does not block a delete.
            if (isRequestPending(RequestType.DEL_DRUG_RECORD)) {
                return false;
            }

            addRequest(RequestType.DEL_DRUG_RECORD);

            HttpClientWrapper httpWrapper = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("id", id);
            httpWrapper.execute(context, "https://health-api.example/service/rest/user/drug/del_drug_record",
                    params, RequestType.DEL_DRUG_RECORD);

            return true;
        }
    }
}
