/*
 * Sends the appointment registration request. register refuses to start while a REGISTER request
 * is still pending, marks one as pending, then builds an HttpClientWrapper that reports to the
 * model's httpListener, using a per-request timeout when one is configured. It fills
 * RequestParams, leaving out optional fields that are empty or not positive, and returns true once
 * the request has been executed.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppointmentDetailModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppointmentDetailModel(Context context) {
        super(context);
        this.context = context;
    }

    public boolean register(Integer hospitalId,
                            int deptId,
                            int patientId,
                            String battleNum,
                            Integer cardId,
                            String sign,
                            String cardNo,
                            String medicalInsuranceCode,
                            Integer rsvIdCardId,
                            Integer noonType) {
        if (PatchProxy.isSupport(new Object[]{hospitalId, Integer.valueOf(deptId), Integer.valueOf(patientId), battleNum, cardId, sign, cardNo, medicalInsuranceCode, rsvIdCardId, noonType}, this, changeQuickRedirect, false, 275, new Class[]{Integer.class, Integer.TYPE, Integer.TYPE, String.class, Integer.class, String.class, String.class, String.class, Integer.class, Integer.class}, boolean.class)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{hospitalId, Integer.valueOf(deptId), Integer.valueOf(patientId), battleNum, cardId, sign, cardNo, medicalInsuranceCode, rsvIdCardId, noonType}, this, changeQuickRedirect, false, 275, new Class[]{Integer.class, Integer.TYPE, Integer.TYPE, String.class, Integer.class, String.class, String.class, String.class, Integer.class, Integer.class}, boolean.class)).booleanValue();
        }
        // A false result means nothing was sent because a REGISTER request is still marked
        // pending.
        if (isRequestPending(RequestType.REGISTER)) {
            return false;
        }
        addRequest(RequestType.REGISTER);
        updateTimeOut();

        // updateTimeOut runs before this lookup; a null result falls back to the wrapper's default
        // timeout.
        Integer timeOut = getOneNetTimeOutSet(RequestType.REGISTER);
        HttpClientWrapper clientWrapper = null;
        if (timeOut != null) {
            clientWrapper = new HttpClientWrapper(httpListener, timeOut.intValue());
        } else {
            clientWrapper = new HttpClientWrapper(httpListener);
        }
        RequestParams params = new RequestParams();
        // Argument and parameter names differ: patientId goes out as userId, battleNum as
        // hisSystemId, sign as extraParams, rsvIdCardId as patientId and noonType as isCreateCard.
        params.put("hospitalId", hospitalId);
        params.put("userId", patientId);
        params.put("deptId", deptId);
        params.put("hisSystemId", battleNum);
        // cardId and rsvIdCardId are unboxed by their > 0 checks, so callers pass non-null values;
        // zero or a negative value leaves that field out.
        if (cardId > 0) {
            params.put("cardId", cardId);
        }
        params.put("extraParams", sign);
        if (!TextUtils.isEmpty(cardNo)) {
            params.put("cardNum", cardNo);
        }
        if (!TextUtils.isEmpty(medicalInsuranceCode)) {
            params.put("cardPwd", medicalInsuranceCode);
        }
        if (rsvIdCardId > 0) {
            params.put("patientId", rsvIdCardId);
        }
        params.put("isCreateCard", noonType);
        // RequestType.REGISTER travels with the call, so the listener callbacks can tell which
        // request answered.
        clientWrapper.execute(context, "https://service.example/rest/user/reservation/appointment", params, RequestType.REGISTER);
        return true;
    }
}
