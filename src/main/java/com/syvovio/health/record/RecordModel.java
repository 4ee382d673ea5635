/*
 * Builds and sends HTTP requests for a user's health archive: clinic and hospital history,
 * hospital and house examination lists and details, base info, living habits and recent monitor
 * info. Every public method follows the same path. First a PatchProxy check may return a
 * replacement result. Next a guard on the request type returns false if that type is pending.
 * Otherwise the method marks the type, fills RequestParams and hands them to a new
 * HttpClientWrapper. Results are not returned by these methods; each wrapper is built with the
 * model's listener and given the RequestType.
 */
package com.syvovio.health.record;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Final, so the request methods cannot be overridden; the pending-request bookkeeping and
 * httpListener come from BaseModel.
 */
public final class RecordModel extends BaseModel {
	/**
	 * Static and shared by every instance; passed unchanged to both isSupport and accessDispatch
	 * in each method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Kept for the model's lifetime and passed to every client.execute call.
	 */
	private Context context;
	
	/**
	 * The listener is stored through BaseModel. Each request builds its wrapper from
	 * this.httpListener at call time, so a listener set later only affects requests sent after
	 * that.
	 */
	public RecordModel(Context context, HttpResultListener httpListener) {
		this.context = context;
		this.setHttpListener(httpListener);
	}
	/**
	 * Requests the clinic history of the user held in Cache and returns true once it is handed to
	 * the wrapper.
	 */
	public boolean getOutpatientDiseaseList(){
		// When isSupport returns true, the accessDispatch result is returned and none of the
		// request code below runs. Both calls must carry the same number and the same argument and
		// type arrays.
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3985, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3985, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // When isRequestPending returns true for this type, nothing is sent and the method
            // returns false. Callers should read false as "skipped", not as a failed request.
            if(this.isRequestPending(RequestType.GET_OUTPATIENT_DISEASE_LIST)) {
                return false;
            } else {
                // Marks the type with the same value isRequestPending checks, and does it before
                // execute, so the type is recorded before the request leaves.
                this.addRequest(RequestType.GET_OUTPATIENT_DISEASE_LIST);
                HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
                RequestParams params = new RequestParams();
                // Precondition: a user must be cached, since getUser()'s result is dereferenced
                // with no check.
                params.put("userId", Cache.getInstance().getUser().getId());
                // Passes the same RequestType used for the pending check and addRequest.
                client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/clinic_history", params, RequestType.GET_OUTPATIENT_DISEASE_LIST);
                return true;
            }
        }
	}
	/**
	 * Sends the given id as diagnosisId. For example, getOutpatientDiseaseDetail(42) posts
	 * diagnosisId=42 to clinic_detail. Zero or negative ids are sent without a check.
	 */
	public boolean getOutpatientDiseaseDetail(int id){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 3986, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 3986, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_OUTPATIENT_DISEASE_DETAIL)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_OUTPATIENT_DISEASE_DETAIL);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("diagnosisId", id);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/clinic_detail", params, RequestType.GET_OUTPATIENT_DISEASE_DETAIL);
            return true;
        }
	}
	/**
	 * Same flow as the clinic list, but for hospital history and under its own type, so it is not
	 * blocked by a pending clinic request.
	 */
	public boolean getHospitalizationDiseaseList(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3987, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3987, new Class[0], Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_HOSPITALIZATION_DISEASE_LIST)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_HOSPITALIZATION_DISEASE_LIST);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            // Reads the cached user id again on each call, so switching the cached user changes
            // whose history the next call asks for.
            params.put("userId", Cache.getInstance().getUser().getId());
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/hospital_history", params, RequestType.GET_HOSPITALIZATION_DISEASE_LIST);
            return true;
        }
	}
	/**
	 * Requests the cached user's hospital examination list from hospital_medical_list.
	 */
	public boolean getHospitalExaminationList(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3988, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3988, new Class[0], Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_HOSPITAL_EXAMINATION_LIST)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_HOSPITAL_EXAMINATION_LIST);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", Cache.getInstance().getUser().getId());
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/hospital_medical_list", params, RequestType.GET_HOSPITAL_EXAMINATION_LIST);
            return true;
        }
	}
	/**
	 * Like getOutpatientDiseaseDetail, this sends its id under the key diagnosisId, not id.
	 */
	public boolean getHospitalExaminationDetail(int id){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 3989,new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false,3989, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_HOSPITAL_EXAMINATION_DETAIL)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_HOSPITAL_EXAMINATION_DETAIL);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("diagnosisId", id);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/hospital_medical_detail", params, RequestType.GET_HOSPITAL_EXAMINATION_DETAIL);
            return true;
        }
	}
	/**
	 * Requests the cached user's examination list from the house_medical_list path.
	 */
	public boolean getStationExaminationList(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3990, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,false, 3990, new Class[0], Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_STATION_EXAMINATION_LIST)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_STATION_EXAMINATION_LIST);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", Cache.getInstance().getUser().getId());
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/house_medical_list", params, RequestType.GET_STATION_EXAMINATION_LIST);
            return true;
        }
	}
	/**
	 * The only detail method here that sends its argument under the key id rather than
	 * diagnosisId. For example, getStationExaminationDetail(5) posts id=5.
	 */
	public boolean getStationExaminationDetail(int id){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 3991, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(id)}, this, changeQuickRedirect, false, 3991, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_STATION_EXAMINATION_DETAIL)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_STATION_EXAMINATION_DETAIL);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("id", id);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/house_medical_detail", params, RequestType.GET_STATION_EXAMINATION_DETAIL);
            return true;
        }
	}
	/**
	 * Takes the user id as an argument instead of reading Cache, so it can be called without a
	 * cached user. The value is not compared with the cached user.
	 */
	public boolean getBaseInfo(int userId){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(userId)}, this, changeQuickRedirect, false, 3992, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(userId)}, this, changeQuickRedirect, false, 3992, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_BASE_INFO)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_BASE_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            // The int argument is sent as given; nothing here checks it for zero or negative
            // values.
            params.put("userId", userId);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/base_info_get", params, RequestType.GET_BASE_INFO);
            return true;
        }
	}
	/**
	 * Sends userId and the string parameter deatil, which goes out under the key detail. The
	 * string is passed on as given, with no parsing or checks in this method.
	 */
	public boolean saveBaseInfo(int userId, String deatil){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(userId), deatil}, this, changeQuickRedirect, false, 3993,new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(userId), deatil}, this, changeQuickRedirect, false, 3993, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.SAVE_BASE_INFO)) {
            return false;
        } else {
            this.addRequest(RequestType.SAVE_BASE_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("detail", deatil);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/base_info_save", params, RequestType.SAVE_BASE_INFO);
            return true;
        }
	}
	/**
	 * The only method that calls the monitor path rather than archive; it uses the cached user id
	 * like the list methods.
	 */
	public boolean getRecentExaminationInfo(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3994, new Class[0], Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3994, new Class[0], Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_RECENT_EXAMINATION_INFO)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_RECENT_EXAMINATION_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", Cache.getInstance().getUser().getId());
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/monitor/get_recent_info", params, RequestType.GET_RECENT_EXAMINATION_INFO);
            return true;
        }
	}
	/**
	 * Like getBaseInfo, it takes userId as an argument and does not use Cache.
	 */
	public boolean getLivingHabitInfo(int userId){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(userId)}, this, changeQuickRedirect, false, 3995, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(userId)}, this, changeQuickRedirect, false, 3995, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.GET_LIVIING_INFO)) {
            return false;
        } else {
            this.addRequest(RequestType.GET_LIVIING_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/health_habit_get", params, RequestType.GET_LIVIING_INFO);
            return true;
        }
	}
	/**
	 * Sends userId and habit unchanged to health_habit_save; the habit string is not checked here.
	 */
	public boolean saveLivingHabitInfo(int userId, String habit){
		if(PatchProxy.isSupport(new Object[]{Integer.valueOf(userId), habit}, this, changeQuickRedirect, false, 3996, new Class[]{Integer.TYPE,String.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{Integer.valueOf(userId), habit}, this, changeQuickRedirect, false, 3996, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)).booleanValue();
        } else if(this.isRequestPending(RequestType.SAVE_LIVIING_INFO)) {
            return false;
        } else {
            // Save and get use separate types, so a pending get does not stop a save through
            // isRequestPending.
            this.addRequest(RequestType.SAVE_LIVIING_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            params.put("habit", habit);
            client.execute(this.context, "https://api.health-app.example/health-service/rest/user/archive/health_habit_save", params, RequestType.SAVE_LIVIING_INFO);
            return true;
        }
	}
}
