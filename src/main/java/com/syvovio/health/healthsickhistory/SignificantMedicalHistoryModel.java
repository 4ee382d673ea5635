/*
 * Sends the health-archive requests for chronic and serious diseases and for image upload. Each
 * request method checks PatchProxy first, then returns false when a request of its own RequestType
 * is still pending. Otherwise it marks that type pending with addRequest, builds a new
 * HttpClientWrapper around the listener given to the constructor, fills RequestParams and
 * executes. Responses arrive asynchronously at that listener, which must call removeRequest for
 * the type, as SignificantMedicalHistoryFragment does; otherwise later calls of that type keep
 * returning false. The pending check is per type, so requests of different types can run at the
 * same time.
 */
package com.syvovio.health.healthsickhistory;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.healthsickhistory.db.SeriousDiseaseEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;

public final class SignificantMedicalHistoryModel extends BaseModel {
    /**
     * Static redirect handle consulted by each method's PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context handed to upload and saveSeriousDisease; the other requests pass the context field
     * inherited from BaseModel.
     */
    private Context appContext;

    /**
     * setHttpListener stores the listener that each HttpClientWrapper built here receives, and
     * that upload also calls directly when the file is null or cannot be found.
     */
    public SignificantMedicalHistoryModel(Context appContext, HttpResultListener httpResultListener) {
        this.appContext = appContext;
        setHttpListener(httpResultListener);
    }

    /**
     * Returns true only when a request was sent. When isRequestPending reports true, nothing is
     * sent and false is returned.
     */
    public final boolean getChronicDisease(int userId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2681,
                new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this,
                    changeQuickRedirect, false, 2681, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_SICK_CHRONIC_DISEASE_TYPE)) {
            return false;
        } else {
            // Marking the type pending before execute means a second call made before the response
            // arrives is refused by isRequestPending.
            addRequest(RequestType.GET_SICK_CHRONIC_DISEASE_TYPE);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.add("userId", String.valueOf(userId));
            client.execute(this.context, "https://health-api.example/service/rest/user/archive/disease_type_list",
                    params, RequestType
                    .GET_SICK_CHRONIC_DISEASE_TYPE);
            return true;
        }
    }

    /**
     * Sends only the user id. It is tracked under GET_SICK_CHRONIC_DISEASE_LIST, so it neither
     * blocks nor is blocked by getChronicDisease.
     */
    public final boolean getChronicDiseaseList(int userId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2682,
                new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this,
                    changeQuickRedirect, false, 2682, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_SICK_CHRONIC_DISEASE_LIST)) {
            return false;
        } else {
            addRequest(RequestType.GET_SICK_CHRONIC_DISEASE_LIST);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.add("userId", String.valueOf(userId));
            client.execute(this.context, "https://health-api.example/service/rest/user/archive/slow_disease_list",
                    params, RequestType
                    .GET_SICK_CHRONIC_DISEASE_LIST);
            return true;
        }
    }

    /**
     * Sends recordId and userId to the same delete endpoint that deleteSickHis uses, but under
     * DELETE_CHRONIC_DISEASE, so a pending call of one does not refuse the other. Both ids are
     * sent even when they are zero or negative.
     */
    public final boolean deleteChronicDisease(int userId, int recordId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId), new Integer(recordId)}, this,
                changeQuickRedirect, false, 2683, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId), new
                    Integer(recordId)}, this, changeQuickRedirect, false, 2683, new Class[]{Integer.TYPE,
                    Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.DELETE_CHRONIC_DISEASE)) {
            return false;
        } else {
            addRequest(RequestType.DELETE_CHRONIC_DISEASE);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.add("recordId", String.valueOf(recordId));
            params.add("userId", String.valueOf(userId));
            client.execute(this.context, "https://health-api.example/service/rest/user/archive/disease_del",
                    params, RequestType
                    .DELETE_CHRONIC_DISEASE);
            return true;
        }
    }

    public final boolean saveChronicDisease(int userId, int recordId, int diseaseId, float diseaseYear) {
        if (PatchProxy.isSupport(
                new Object[]{new Integer(userId), new Integer(recordId), new Integer(diseaseId), new Float(diseaseYear)
                }, this, changeQuickRedirect, false, 2684,
                new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(
                    new Object[]{new Integer(userId), new Integer(recordId), new Integer(diseaseId), new Float
                            (diseaseYear)}, this, changeQuickRedirect, false, 2684,
                    new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Float.TYPE}, Boolean.TYPE))
                    .booleanValue();
        } else if (isRequestPending(RequestType.SAVE_CHRONIC_DISEASE)) {
            return false;
        } else {
            addRequest(RequestType.SAVE_CHRONIC_DISEASE);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            // recordId is sent only when positive; with 0 or less, the save goes out without it.
            if (recordId > 0) {
                params.add("recordId", String.valueOf(recordId));
            }
            params.add("diseaseId", String.valueOf(diseaseId));
            // String.valueOf on a float always keeps a decimal part: 3f is sent as "3.0" and 2.5f
            // as "2.5".
            params.add("diseaseYear", String.valueOf(diseaseYear));
            params.add("userId", String.valueOf(userId));
            client.execute(this.context, "https://health-api.example/service/rest/user/archive/slow_disease_save",
                    params, RequestType
                    .SAVE_CHRONIC_DISEASE);
            return true;
        }
    }

    /**
     * Loads the serious-disease list for the fragment's loadSignificantDisease, where the returned
     * flag decides whether the loading dialog is shown.
     */
    public final boolean getSignificantDisease(int userId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 2685,
                new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this,
                    changeQuickRedirect, false, 2685, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.GET_SIGNIFICANT_MEDICAL_HISTORY_LIST)) {
            return false;
        } else {
            addRequest(RequestType.GET_SIGNIFICANT_MEDICAL_HISTORY_LIST);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            params.add("userId", String.valueOf(userId));
            client.execute(this.context,
                    "https://health-api.example/service/rest/user/archive/terrible_disease_list", params,
                    RequestType.GET_SIGNIFICANT_MEDICAL_HISTORY_LIST);
            return true;
        }
    }

    /**
     * A null file reports onFailure with status 400 and returns false without marking UPLOAD
     * pending. When UPLOAD is already pending, the method returns false without any callback.
     */
    public final boolean upload(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 2686,
                new Class[]{File.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect,
                    false, 2686, new Class[]{File.class}, Boolean.TYPE)).booleanValue();
        } else if (file == null) {
            if (this.httpListener != null) {
                this.httpListener.onFailure(RequestType.UPLOAD, 400, "upload file is null", null,
                        null);
            }
            return false;
        } else if (isRequestPending(RequestType.UPLOAD)) {
            return false;
        } else {
            try {
                addRequest(RequestType.UPLOAD);
                HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
                RequestParams params = new RequestParams();
                // RequestParams.put with a File throws FileNotFoundException when the file cannot
                // be found, which sends control to the catch block before execute runs.
                params.put("file", file);
                client.execute(this.appContext, "https://health-api.example/service/rest/user/upload/disease",
                        params, RequestType.UPLOAD);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // The pending mark is cleared so a later upload is not refused, and the listener
                // receives a 400 failure with a null client and a null throwable.
                removeRequest(RequestType.UPLOAD);
                if (this.httpListener != null) {
                    this.httpListener.onFailure(RequestType.UPLOAD, 400, "upload file FileNotFoundException",
                            null, null);
                }
            }
            // true is returned on both the sent path and the catch path; only the listener's
            // onFailure call tells them apart.
            return true;
        }
    }

    /**
     * Optional fields are added only when present: userId needs a Cache instance, recordId a
     * positive id, and diseaseName, doctor, description and imgJson a non-null value. hospital and
     * depement are put as they are.
     */
    public final boolean saveSeriousDisease(SeriousDiseaseEntity entity) {
        if (PatchProxy.isSupport(new Object[]{entity}, this, changeQuickRedirect, false, 2687,
                new Class[]{SeriousDiseaseEntity.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{entity}, this, changeQuickRedirect,
                    false, 2687, new Class[]{SeriousDiseaseEntity.class}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.SAVE_SERIOUS_DISEASE_INFO)) {
            return false;
        } else {
            addRequest(RequestType.SAVE_SERIOUS_DISEASE_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            if (Cache.getInstance() != null) {
                params.put("userId", Cache.getInstance().getUserId());
            }
            if (entity.getId() > 0) {
                params.put("recordId", entity.getId());
            }
            if (entity.getDiseaseName() != null) {
                params.put("diseaseName", entity.getDiseaseName());
            }
            params.put("hospital", entity.getHospital());
            params.put("depement", entity.getDepement());
            if (entity.getDoctor() != null) {
                params.put("doctor", entity.getDoctor());
            }
            if (entity.getCheckDate() > 0) {
                // checkDate is a millisecond timestamp, sent only when positive and formatted as
                // year-month-day in the device's default time zone, so the same instant can give a
                // different day on devices in other zones.
                params.put("checkDate", new SimpleDateFormat("yyyy-MM-dd").format(Long.valueOf(entity
                        .getCheckDate())));
            }
            if (entity.getDescription() != null) {
                params.put("description", entity.getDescription());
            }
            if (entity.getImgJson() != null) {
                // The imgJson value is serialized with JsonUtils.toJson and sent as a single
                // string field.
                params.put("imgJson", JsonUtils.toJson(entity.getImgJson()));
            }
            client.execute(this.appContext,
                    "https://health-api.example/service/rest/user/archive/terrible_disease_save", params,
                    RequestType
                    .SAVE_SERIOUS_DISEASE_INFO);
            return true;
        }
    }

    /**
     * userId comes from Cache when an instance exists, and recoreId is sent only when positive, so
     * with 0 the request carries no recordId at all.
     */
    public final boolean deleteSickHis(int recoreId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recoreId)}, this, changeQuickRedirect, false,
                2688, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(recoreId)}, this,
                    changeQuickRedirect, false, 2688, new Class[]{Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (isRequestPending(RequestType.DELET_SERIOUS_DISEASE_INFO)) {
            return false;
        } else {
            addRequest(RequestType.DELET_SERIOUS_DISEASE_INFO);
            HttpClientWrapper client = new HttpClientWrapper(this.httpListener);
            RequestParams params = new RequestParams();
            if (Cache.getInstance() != null) {
                params.put("userId", Cache.getInstance().getUserId());
            }
            if (recoreId > 0) {
                params.put("recordId", recoreId);
            }
            client.execute(this.appContext, "https://health-api.example/service/rest/user/archive/disease_del",
                    params,
                    RequestType.DELET_SERIOUS_DISEASE_INFO);
            return true;
        }
    }
}
