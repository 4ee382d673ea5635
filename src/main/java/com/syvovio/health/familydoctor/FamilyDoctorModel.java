/*
 * Sends the sign-up and family doctor team requests and keeps a paged list of doctors parsed from
 * replies. Every request method has the same shape: offer the call to PatchProxy, refuse if
 * BaseModel already has that request type pending, otherwise mark it pending. It then builds a new
 * HttpClientWrapper around the shared httpListener, fills RequestParams and executes against one
 * fixed endpoint with the type as tag. Replies of all types go to the one listener given to the
 * constructor. parseDoctors takes reply text, adds its doctors to the shared list and updates the
 * paging flag that hasMoreData reports.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.BaseModel;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class FamilyDoctorModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Passed to every execute call. The model holds this reference for its whole life.
     */
    private Context context;
    /**
     * Created on the first non-empty parse, so getDoctor returns null until then.
     */
    private List<Doctor> doctors;
    /**
     * Grows by the size of each non-empty parsed page and is never reset in this class.
     */
    private int loadedCount = 0;
    /**
     * When true, parseDoctors clears earlier doctors before adding a page, so the list holds only
     * the latest page.
     */
    private boolean replaceOnLoad = false;
    /**
     * Starts true so a first page can be asked for; only parseDoctors changes it.
     */
    private boolean hasMore = true;
    // Double.MIN_VALUE marks a coordinate that was never set
    private double unsetCoordinate = 4.9E-324D;

    public FamilyDoctorModel(Context context, HttpResultListener httpResultListener) {
        this.context = context;
        // Sets the inherited httpListener, which each request method passes to its own
        // HttpClientWrapper.
        setHttpListener(httpResultListener);
    }

    /**
     * Each request method returns false without sending when isRequestPending reports the type, and
     * true after the call is queued; the same pattern repeats in every method below.
     */
    public final boolean getUserTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2103, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2103, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_USER_AND_TAG)) {
            return false;
        } else {
            // Marks the type pending before sending, so a second call while this one is
            // outstanding returns false instead of sending a duplicate.
            addRequest(RequestType.GET_USER_AND_TAG);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            // The request carries no parameters of its own.
            RequestParams requestParams = new RequestParams();
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_userinfo_before_apply", requestParams, RequestType.GET_USER_AND_TAG);
            return true;
        }
    }

    public final boolean getMmebersInfoBeforeApply() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2104, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2104, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_MEMBERS_INFO_BEFORE_APPLY)) {
            return false;
        } else {
            addRequest(RequestType.GET_MEMBERS_INFO_BEFORE_APPLY);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_membersInfo_before_apply", requestParams, RequestType.GET_MEMBERS_INFO_BEFORE_APPLY);
            return true;
        }
    }

    /**
     * teamId may be null and is put as an object, while the doctor id is a primitive int and is
     * always sent.
     */
    public final boolean submitApply(Integer teamId, String name, String idCard, String address, String tags, int doctorId) {
        if (PatchProxy.isSupport(new Object[]{teamId, name, idCard, address, tags, new Integer(doctorId)}, this, changeQuickRedirect, false, 2105, new Class[]{Integer.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{teamId, name, idCard, address, tags, new Integer(doctorId)}, this, changeQuickRedirect, false, 2105, new Class[]{Integer.class, String.class, String.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.SUBMIT_APPLY)) {
            return false;
        } else {
            addRequest(RequestType.SUBMIT_APPLY);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            // The Object cast picks the put(String, Object) overload for the boxed teamId and for
            // each string field.
            requestParams.put("teamId", (Object) teamId);
            requestParams.put("name", (Object) name);
            requestParams.put("idcard", (Object) idCard);
            requestParams.put("address", (Object) address);
            requestParams.put("tags", (Object) tags);
            // doctorId goes through the int overload and is always present.
            requestParams.put("doctorId", doctorId);
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/submit_apply", requestParams, RequestType.SUBMIT_APPLY);
            return true;
        }
    }

    public final boolean submitSignApply(int teamId, int doctorId, String homeJson) {
        if (PatchProxy.isSupport(new Object[]{new Integer(teamId), new Integer(doctorId), homeJson}, this, changeQuickRedirect, false, 2106, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(teamId), new Integer(doctorId), homeJson}, this, changeQuickRedirect, false, 2106, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        }
        String debugText = "teamId:" + teamId + ",doctorId:" + doctorId + "\nhomeJson:" + homeJson;
        if (isRequestPending(RequestType.SUBMIT_SIGN_APPLY)) {
            return false;
        }
        addRequest(RequestType.SUBMIT_SIGN_APPLY);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
        RequestParams requestParams = new RequestParams();
        requestParams.put("teamId", teamId);
        requestParams.put("doctorId", doctorId);
        // homeJson is sent as one string under homeInfo; it is not parsed or checked here.
        requestParams.put("homeInfo", homeJson);
        httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/submit_apply_new", requestParams, RequestType.SUBMIT_SIGN_APPLY);
        return true;
    }

    public final boolean getFamilyDoctors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2107, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2107, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_FAMILY_DOCTORS)) {
            return false;
        } else {
            addRequest(RequestType.GET_FAMILY_DOCTORS);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_signed_tesm_doctor_list", requestParams, RequestType.GET_FAMILY_DOCTORS);
            return true;
        }
    }

    public final boolean getSignedTeamInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2108, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2108, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_SIGNED_TEAM_INFO)) {
            return false;
        } else {
            addRequest(RequestType.GET_SIGNED_TEAM_INFO);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_signed_team_info", requestParams, RequestType.GET_SIGNED_TEAM_INFO);
            return true;
        }
    }

    public final boolean getSignCommunity(double lon, double lat) {
        if (PatchProxy.isSupport(new Object[]{new Double(lon), new Double(lat)}, this, changeQuickRedirect, false, 2109, new Class[]{Double.TYPE, Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Double(lon), new Double(lat)}, this, changeQuickRedirect, false, 2109, new Class[]{Double.TYPE, Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        String debugText = "lon-:" + lon + "lat:" + lat;
        if (isRequestPending(RequestType.GET_SIGN_CONMMUNITY)) {
            return false;
        }
        addRequest(RequestType.GET_SIGN_CONMMUNITY);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
        RequestParams requestParams = new RequestParams();
        // Coordinates are sent only when both are positive and neither equals unsetCoordinate;
        // otherwise the request goes out with no position. For example, (0, 30) fails the first
        // test. (4.9E-324, 30) passes lon > 0 because that value is positive, so only the equality
        // test drops it.
        if (lon > 0.0d && lat > 0.0d && lon != this.unsetCoordinate && lat != this.unsetCoordinate) {
            requestParams.put("lon", lon);
            requestParams.put("lat", lat);
        }
        httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_signed_or_recommend_csc", requestParams, RequestType.GET_SIGN_CONMMUNITY);
        return true;
    }

    public final boolean getCscOfCity(String cityName, double lon, double lat) {
        if (PatchProxy.isSupport(new Object[]{cityName, new Double(lon), new Double(lat)}, this, changeQuickRedirect, false, 2110, new Class[]{String.class, Double.TYPE, Double.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cityName, new Double(lon), new Double(lat)}, this, changeQuickRedirect, false, 2110, new Class[]{String.class, Double.TYPE, Double.TYPE}, Boolean.TYPE)).booleanValue();
        }
        String debugText = "lon-:" + lon + "lat:" + lat;
        if (isRequestPending(RequestType.GET_CSC_Of_CITY)) {
            return false;
        }
        addRequest(RequestType.GET_CSC_Of_CITY);
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
        RequestParams requestParams = new RequestParams();
        // cityName is always put, even when null or empty.
        requestParams.put("cityName", cityName);
        // Uses the same coordinate rule as getSignCommunity.
        if (lon > 0.0d && lat > 0.0d && lon != this.unsetCoordinate && lat != this.unsetCoordinate) {
            requestParams.put("lon", lon);
            requestParams.put("lat", lat);
        }
        httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_csc_of_city", requestParams, RequestType.GET_CSC_Of_CITY);
        return true;
    }

    public final boolean getCscOfCityDEtails(int id, Double lon, Double lat) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), lon, lat}, this, changeQuickRedirect, false, 2111, new Class[]{Integer.TYPE, Double.class, Double.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id), lon, lat}, this, changeQuickRedirect, false, 2111, new Class[]{Integer.TYPE, Double.class, Double.class}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_CSC_DETAILS)) {
            return false;
        } else {
            addRequest(RequestType.GET_CSC_DETAILS);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            String lonText = "lon:" + lon;
            String latText = "lat:" + lat;
            requestParams.put("id", id);
            // Here the coordinates are boxed, so null means absent. Only null and unsetCoordinate
            // are excluded, with no test for positive values. A pair such as (-73.9, 40.7) is sent
            // here but would be dropped by getSignCommunity.
            if (!(lon == null || lat == null || lon.doubleValue() == this.unsetCoordinate || lat.doubleValue() == this.unsetCoordinate)) {
                requestParams.put("lon", (Object) lon);
                requestParams.put("lat", (Object) lat);
            }
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_csc_details", requestParams, RequestType.GET_CSC_DETAILS);
            return true;
        }
    }

    public final boolean getOpenCscCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2112, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2112, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_OPEN_CSC_CITY)) {
            return false;
        } else {
            addRequest(RequestType.GET_OPEN_CSC_CITY);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_open_csc_city", requestParams, RequestType.GET_OPEN_CSC_CITY);
            return true;
        }
    }

    public final boolean getChatGroupMembers(String groupChatId) {
        if (PatchProxy.isSupport(new Object[]{groupChatId}, this, changeQuickRedirect, false, 2113, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{groupChatId}, this, changeQuickRedirect, false, 2113, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_GROUP_CHAT_MEMBERS)) {
            return false;
        } else {
            addRequest(RequestType.GET_GROUP_CHAT_MEMBERS);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            // groupChatId is put as given, with no null or empty check.
            requestParams.put("groupChatId", (Object) groupChatId);
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_chatgroup_members", requestParams, RequestType.GET_GROUP_CHAT_MEMBERS);
            return true;
        }
    }

    public final void parseDoctors(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 2114, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 2114, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Parses the reply's data array into Doctor objects. A null or empty result clears hasMore
        // and leaves the list and loadedCount untouched.
        List parseDataArrayValue = JsonUtils.parseDataArrayValue(content, Doctor.class);
        if (parseDataArrayValue == null || parseDataArrayValue.size() <= 0) {
            this.hasMore = false;
            return;
        }
        // A full page of 20 means more may follow. For example, 20 items set hasMore to true,
        // while 13 set it to false so hasMoreData then reports false.
        if (parseDataArrayValue.size() == 20) {
            this.hasMore = true;
        } else {
            this.hasMore = false;
        }
        if (this.doctors == null) {
            this.doctors = new ArrayList();
        }
        // Counted before any clear, so with replaceOnLoad set, loadedCount keeps totalling every
        // page while the list holds only the last one.
        this.loadedCount += parseDataArrayValue.size();
        if (this.replaceOnLoad) {
            this.doctors.clear();
        }
        this.doctors.addAll(parseDataArrayValue);
    }

    public final boolean hasMoreData() {
        return this.hasMore;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller stay in place and the next
     * parse adds to whatever the caller left.
     */
    public final List<Doctor> getDoctor() {
        return this.doctors;
    }

    public final boolean getDocorDetail(int teamId, int doctorId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(teamId), new Integer(doctorId)}, this, changeQuickRedirect, false, 2115, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(teamId), new Integer(doctorId)}, this, changeQuickRedirect, false, 2115, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_DOCTOR_DETAILS)) {
            return false;
        } else {
            addRequest(RequestType.GET_DOCTOR_DETAILS);
            HttpClientWrapper httpClientWrapper = new HttpClientWrapper(this.httpListener);
            RequestParams requestParams = new RequestParams();
            requestParams.put("teamId", teamId);
            requestParams.put("doctorId", doctorId);
            httpClientWrapper.execute(this.context, "https://api.health-service.example/service/rest/user/sign/get_doctor_details", requestParams, RequestType.GET_DOCTOR_DETAILS);
            return true;
        }
    }

    /**
     * Joins the non-empty tag names with commas. For example, names "a", "" and "b" give "a,b",
     * and a null or empty list gives "".
     */
    public static String getLebalStr(List<Tag> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 2116, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 2116, new Class[]{List.class}, String.class);
        }
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (Tag tag : list) {
                // Tags with null or empty names are skipped, so they leave no empty slot between
                // commas.
                if (!TextUtils.isEmpty(tag.getName())) {
                    sb.append(tag.getName()).append(",");
                }
            }
            try {
                // Cuts off the trailing comma. If every name was empty the builder is empty,
                // lastIndexOf returns -1 and substring throws; the catch prints the exception and
                // the method returns "".
                return sb.substring(0, sb.lastIndexOf(","));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
