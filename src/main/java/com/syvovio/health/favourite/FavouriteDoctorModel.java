/*
 * Sends doctor-collection requests over HTTP: collect or uncollect a doctor, and fetch the
 * favourite, private or consult doctor lists. Each request method checks isRequestPending for its
 * request type, registers it with addRequest, and passes the params to HttpClientWrapper with the
 * inherited httpListener, so results arrive later. The JSON from a list response is passed to
 * parseDoctors, which advances offset, sets hasMore, and appends to or replaces the cached list
 * according to the refresh flag saved by the last getFavouriteDoctors(Integer, boolean) call.
 */
package com.syvovio.health.favourite;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class FavouriteDoctorModel extends BaseModel {
    private Context context;
    /**
     * Count of entries parsed so far; the boolean overload sends it as the next page start.
     */
    private int offset = 0;
    private boolean hasMore = true;
    private List<Doctor> doctors;
    /**
     * Kept from request time until the response is parsed, so parseDoctors knows whether to clear
     * the cached list.
     */
    private boolean refresh = false;

    public FavouriteDoctorModel(Context context) {
        this.context = context;
    }

    //收藏、取消收藏医生
    public boolean dealFavouriteDoctor(Integer userId, Integer doctorId, Integer dealType) {
        RequestType requestType;

        // A dealType of 1 collects and any other value uncollects; a null dealType throws
        // NullPointerException on unboxing.
        if (dealType == 1) {
            requestType = RequestType.COLLECT_DOCTOR;
        } else {
            requestType = RequestType.UNCOLLECT_DOCTOR;
        }

        // The request is sent and true returned only when isRequestPending is false for this type;
        // otherwise nothing is sent.
        if (!isRequestPending(requestType)) {
            // The type is registered before sending, so a repeat call for the same type returns
            // false while this one is pending.
            addRequest(requestType);

            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            final RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("doctorId", doctorId);
            params.put("dealType", dealType);
            httpClient.execute(context, "https://download.health-app.example/tty-service/rest/user/collection/doctor_deal", params, requestType);

            return true;
        }

        return false;
    }

    //获取收藏的医生列表
    public boolean getFavouriteDoctors(Integer userId, boolean refresh) {
        if (!isRequestPending(RequestType.GET_COLLECT_DOCTORS)) {

            this.refresh = refresh;
            // Refresh restarts from offset 0. Otherwise, if the last parse set hasMore to false,
            // nothing is sent and false is returned.
            if (refresh) {
                offset = 0;
            } else {
                if (!hasMore) {
                    return false;
                }
            }

            addRequest(RequestType.GET_COLLECT_DOCTORS);

            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            final RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("offset", offset);
            // Page size 20 matches the full-page test in parseDoctors.
            params.put("size", 20);
            httpClient.execute(context, "https://download.health-app.example/tty-service/rest/user/collection/doctor_list", params, RequestType.GET_COLLECT_DOCTORS);

            return true;
        }

        return false;
    }

    /**
     * Uses the caller's offset and leaves the offset, hasMore and refresh fields untouched, but
     * parseDoctors still reads the stored refresh flag and adds to offset.
     */
    public boolean getFavouriteDoctors(Integer userId, int offset) {
        if (!isRequestPending(RequestType.GET_COLLECT_DOCTORS)) {

            addRequest(RequestType.GET_COLLECT_DOCTORS);

            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            final RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("offset", offset);
            params.put("size", 20);
            httpClient.execute(context, "https://download.health-app.example/tty-service/rest/user/collection/doctor_list", params, RequestType.GET_COLLECT_DOCTORS);

            return true;
        }

        return false;
    }

    /**
     * Same send pattern without a user id; paging is left to the caller.
     */
    public boolean getPrivateDoctors(int offset) {
        if (!isRequestPending(RequestType.GET_PRIVATE_DOCTORS)) {

            addRequest(RequestType.GET_PRIVATE_DOCTORS);

            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            final RequestParams params = new RequestParams();
            params.put("offset", offset);
            params.put("size", 20);
            httpClient.execute(context, "https://download.health-app.example/tty-service/rest/user/doctor/my_doctor", params, RequestType.GET_PRIVATE_DOCTORS);

            return true;
        }

        return false;
    }

    public boolean getConsultDoctors(int offset) {
        if (!isRequestPending(RequestType.GET_CONSULT_DOCTORS)) {

            addRequest(RequestType.GET_CONSULT_DOCTORS);

            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            final RequestParams params = new RequestParams();
            params.put("offset", offset);
            params.put("size", 20);
            httpClient.execute(context, "https://download.health-app.example/tty-service/rest/user/doctor/consult_doctor", params, RequestType.GET_CONSULT_DOCTORS);

            return true;
        }

        return false;
    }

    // A full page of 20 entries means more may follow
    public void parseDoctors(String json) {
        List<Doctor> list = JsonUtils.parseDataArrayValue(json, Doctor.class);
        // A null or empty result sets hasMore to false and leaves doctors and offset unchanged.
        if (list != null && list.size() > 0) {
            if (list.size() == 20) {
                hasMore = true;
            } else {
                hasMore = false;
            }

            if (doctors == null) {
                doctors = new ArrayList<Doctor>();
            }

            // Example: offset 20 plus a page of 20 gives 40 with hasMore true; a following page of
            // 7 gives 47 with hasMore false.
            offset += list.size();

            // On refresh, offset was reset to 0 at request time, so after the clear offset equals
            // the new list size.
            if (refresh) {
                doctors.clear();
            }
            doctors.addAll(list);
        } else {
            hasMore = false;
        }
    }

    public boolean hasMoreData() {
        return hasMore;
    }

    /**
     * Returns the cached list itself, which is null until the first non-empty parse.
     */
    public List<Doctor> getDoctor() {
        return doctors;
    }
}
