/*
 * Builds and sends the examination feature's HTTP requests. Each public method fills a
 * RequestParams, issues one call through a fresh HttpClientWrapper, and returns whether it sent
 * anything. Replies are not returned here: they go to the listener given at construction, tagged
 * with the RequestType passed to execute. Every method first offers itself to the patch hook.
 * Otherwise it uses the inherited pending-request bookkeeping, so a call whose type is still
 * marked pending sends nothing and returns false.
 */
package com.syvovio.health.examination;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExaminationModel extends BaseModel {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead of the bodies below
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to every execute call and kept for as long as this model lives.
     */
    private Context context;

    public ExaminationModel(Context context,
            HttpResultListener listener) {
        this.context = context;
        // Each method below builds its HttpClientWrapper from the inherited httpListener, and that
        // listener is what receives the responses.
        setHttpListener(listener);
    }

    /**
     * Requests the examination organizations for a province and city. It returns true when the
     * request was sent, and false when a GET_ORGERNIZATION_PKG_LIST request is still pending or an
     * installed patch returned false.
     */
    public boolean getExaminationOrgernizationList(String provname,
            String cityname) {
        boolean sent = false;
        // Primitive and object arguments are boxed into an Object[] with a matching Class[]
        // signature so the patch can identify this method. The same isSupport/accessDispatch pair
        // with identical arguments recurs in every method.
        if (PatchProxy.isSupport(new Object[]{provname, cityname}, this, changeQuickRedirect, false, 1655,
                new Class[]{String.class, String.class}, boolean.class)) {
            // The patch's boxed Boolean result becomes the return value, and the normal body below
            // is skipped.
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{provname, cityname}, this, changeQuickRedirect,
                    false, 1655, new Class[]{String.class, String.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_ORGERNIZATION_PKG_LIST)) {
            // The type is marked pending before execute. A second call made before the reply
            // arrives therefore sees it pending and returns false, so repeated taps send one
            // request.
            addRequest(RequestType.GET_ORGERNIZATION_PKG_LIST);
            // A new wrapper is created per call and nothing keeps it afterwards; the RequestType
            // passed to execute is what lets the shared listener tell replies apart.
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("provinceName", provname);
            params.put("cityName", cityname);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/company_list", params,
                    RequestType.GET_ORGERNIZATION_PKG_LIST);
            // true only means execute was called. It says nothing about whether the server
            // answered or succeeded; that is reported through the listener.
            sent = true;
        }
        return sent;
    }
    
    /**
     * Fetches the recommended list. No parameters are needed, but an empty RequestParams is still
     * passed to execute.
     */
    public boolean getExaminationRecommandList() {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1656, new Class[0],
                boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1656,
                    new Class[0], boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_RED_PKG_LIST)) {
            addRequest(RequestType.GET_EXAMINATION_RED_PKG_LIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/recommend_list", params,
                    RequestType.GET_EXAMINATION_RED_PKG_LIST);
            sent = true;
        }
        return sent;
    }
    
    public boolean getExaminationMsgTipCount() {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1657, new Class[0],
                boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1657,
                    new Class[0], boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_MSG_TIP_COUNT)) {
            addRequest(RequestType.GET_EXAMINATION_MSG_TIP_COUNT);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // Requires a cached user, because getUser() is dereferenced directly to read the id
            // that is sent as userId.
            params.put("userId", Cache.getInstance().getUser().getId());
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/read_flag", params,
                    RequestType.GET_EXAMINATION_MSG_TIP_COUNT);
            sent = true;
        }
        return sent;
    }
    
    /**
     * The caller-supplied type serves as both the pending key and the tag on the reply. Screens
     * passing different RequestTypes can have filter requests in flight together and tell the
     * answers apart, while two calls with the same type are deduplicated as elsewhere.
     */
    public boolean getExaminationFilterList(RequestType type , int sortType) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{type, new Integer(sortType)}, this, changeQuickRedirect, false, 1658,
                new Class[]{RequestType.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{type, new Integer(sortType)}, this,
                    changeQuickRedirect, false, 1658, new Class[]{RequestType.class, int.class}, boolean.class);
        } else if (!isRequestPending(type)) {
            addRequest(type);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // sortType is sent as text, so 2 becomes "2".
            params.put("sortType", String.valueOf(sortType));
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/sort_rull_list", params,
                    type);
            sent = true;
        }
        return sent;
    }
    
    /**
     * Fetches one organization's detail. The request type is fixed, so only one detail request can
     * be pending at a time, whichever hospital it is for.
     */
    public boolean getExaminationHospitalDetail(int orgerId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(orgerId)}, this, changeQuickRedirect, false, 1659,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orgerId)}, this, changeQuickRedirect,
                    false, 1659, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_HOSPITAL_DETAIL)) {
            addRequest(RequestType.GET_EXAMINATION_HOSPITAL_DETAIL);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            // userId is added only for a cached user with a positive id. With no user, or an id of
            // 0, the request carries hospitalId alone.
            if (Cache.getInstance().getUser() != null && Cache.getInstance().getUser().getId() > 0) {
                params.put("userId", Cache.getInstance().getUser().getId());
            }
            params.put("hospitalId", String.valueOf(orgerId));
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/company_detail", params,
                    RequestType.GET_EXAMINATION_HOSPITAL_DETAIL);
            sent = true;
        }
        return sent;
    }
    
    /**
     * Lists personal packages for a province and city, optionally narrowed by price type and
     * suitable person.
     */
    public boolean getExaminationPackageList(String provname,String cityname,int priceType,int suitPerson) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{provname, cityname, new Integer(priceType), new Integer(suitPerson)},
                this, changeQuickRedirect, false, 1660,
                new Class[]{String.class, String.class, int.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(
                    new Object[]{provname, cityname, new Integer(priceType), new Integer(suitPerson)}, this,
                    changeQuickRedirect, false, 1660,
                    new Class[]{String.class, String.class, int.class, int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_PERSIONAL_PACKAGE_LIST)) {
            addRequest(RequestType.GET_PERSIONAL_PACKAGE_LIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("provinceName", provname);
            params.put("cityName", cityname);
            // Zero or negative filter values are left out entirely. For example, priceType 0 with
            // suitPerson 3 sends provinceName, cityName and suitPersonId=3 only, while priceType 2
            // with suitPerson 0 sends priceTypeId=2 instead.
            if (priceType > 0)
                params.put("priceTypeId", priceType);
            if (suitPerson > 0)
                params.put("suitPersonId", suitPerson);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/ware_list", params,
                    RequestType.GET_PERSIONAL_PACKAGE_LIST);
            sent = true;
        }
        return sent;
    }
    
    /**
     * Fetches one personal package's detail by its wareId.
     */
    public boolean getPersonalExamPkgDetail(int pkgId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(pkgId)}, this, changeQuickRedirect, false, 1661,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pkgId)}, this, changeQuickRedirect,
                    false, 1661, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_PERSIONAL_PACKAGE_DETAIL)) {
            addRequest(RequestType.GET_PERSIONAL_PACKAGE_DETAIL);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("wareId", pkgId);
            // userId is optional here: when Cache or its user is null, only wareId is sent.
            if (Cache.getInstance() != null && Cache.getInstance().getUser() != null) {
            	params.put("userId", Cache.getInstance().getUser().getId());
            }
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/ware_detail", params,
                    RequestType.GET_PERSIONAL_PACKAGE_DETAIL);
            sent= true;
        }
        return sent;
    }
    
    /**
     * code is sent as sceneId. The pending key is FETCH_EX_ADVERT whatever the code, so requesting
     * two ad scenes back to back makes the second call return false while the first is pending.
     */
    public boolean fetchExAdvertList(String code) {
    	boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 1662,
                new Class[]{String.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 1662,
                    new Class[]{String.class}, boolean.class);
        } else if (!isRequestPending(RequestType.FETCH_EX_ADVERT)) {
            addRequest(RequestType.FETCH_EX_ADVERT);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.add("sceneId", code);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/advertise/fetch", params,
                    RequestType.FETCH_EX_ADVERT);
            sent = true;
        }
        return sent;
    }
    
    /**
     * One request type covers both adding and cancelling a collection: type goes out as cType and
     * id as objId. While one toggle is pending, a second toggle returns false.
     */
    public boolean addOrCancelCelloction(int id , int type) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(type)}, this, changeQuickRedirect, false,
                1663, new Class[]{int.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(type)}, this,
                    changeQuickRedirect, false, 1663, new Class[]{int.class, int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.ADD_OR_CANCEL_COLLECTION)) {
            addRequest(RequestType.ADD_OR_CANCEL_COLLECTION);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("cType", type);
            // userId is attached only when a user is cached; otherwise the request carries cType
            // and objId alone.
            if (Cache.getInstance() != null && Cache.getInstance().getUser() != null) {
            	params.put("userId", Cache.getInstance().getUser().getId());
            }
            params.put("objId", id);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/collection_save", params,
                    RequestType.ADD_OR_CANCEL_COLLECTION);
            sent = true;
        }
        return sent;
    }
    
    /**
     * This and getFollowExaminationHospitalList post the same userId parameter to the same
     * collection_list path. Only the RequestType differs, which lets both be pending at once and
     * lets the listener route each reply to the right list.
     */
    public boolean getFollowExaminationSetList(int id) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1664,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect,
                    false, 1664, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_FOLLOW_EXAMINATION_SET)) {
            addRequest(RequestType.GET_FOLLOW_EXAMINATION_SET);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", id);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/collection_list", params,
                    RequestType.GET_FOLLOW_EXAMINATION_SET);
            sent = true;
        }
        return sent;
    }
    
    public boolean getFollowExaminationHospitalList(int id) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1665,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect,
                    false, 1665, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_FOLLOW_EXAMINATION_HOSPITAL)) {
            addRequest(RequestType.GET_FOLLOW_EXAMINATION_HOSPITAL);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", id);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/collection_list", params,
                    RequestType.GET_FOLLOW_EXAMINATION_HOSPITAL);
            sent = true;
        }
        return sent;
    }
    
    /**
     * id is sent as userId, and ids is passed through unchanged as a single string value.
     */
    public boolean deleteFollowExaminationList(int id,String ids) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(id), ids}, this, changeQuickRedirect, false, 1666,
                new Class[]{int.class, String.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(id), ids}, this, changeQuickRedirect,
                    false, 1666, new Class[]{int.class, String.class}, boolean.class);
        } else if (!isRequestPending(RequestType.DELETE_FOLLOW_EXAMINATION_LIST)) {
            addRequest(RequestType.DELETE_FOLLOW_EXAMINATION_LIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", id);
            params.put("ids", ids);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/collection_del", params,
                    RequestType.DELETE_FOLLOW_EXAMINATION_LIST);
            sent = true;
        }
        return sent;
    }
    
    public boolean getExaminationReportList(int userId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 1667,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this, changeQuickRedirect,
                    false, 1667, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_REPORT_LIST)) {
            addRequest(RequestType.GET_EXAMINATION_REPORT_LIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/", params,
                    RequestType.GET_EXAMINATION_REPORT_LIST);
            sent = true;
        }
        return sent;
    }

    /**
     * Sends reportId, and the reply reaches the listener tagged GET_EXAMINATION_REPORT_DETAIL.
     */
    public boolean getExaminationReportDetail(int reportId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(reportId)}, this, changeQuickRedirect, false, 1668,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(reportId)}, this,
                    changeQuickRedirect, false, 1668, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_REPORT_DETAIL)) {
            addRequest(RequestType.GET_EXAMINATION_REPORT_DETAIL);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("reportId", reportId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/", params,
                    RequestType.GET_EXAMINATION_REPORT_DETAIL);
            sent = true;
        }
        return sent;
    }
    
    /**
     * becheckPersonJson must already be serialized JSON because it is sent verbatim as jsonStr.
     * orderId is sent under the name sourceType.
     */
    public boolean setExaminationReverpserson(String becheckPersonJson, int orderId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{becheckPersonJson, new Integer(orderId)}, this, changeQuickRedirect,
                false, 1669, new Class[]{String.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{becheckPersonJson, new Integer(orderId)}, this,
                    changeQuickRedirect, false, 1669, new Class[]{String.class, int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.SET_EXAMINATION_REVER_PERSON)) {
            addRequest(RequestType.SET_EXAMINATION_REVER_PERSON);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("jsonStr", becheckPersonJson);
            params.put("sourceType", orderId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/rever_person", params,
                    RequestType.SET_EXAMINATION_REVER_PERSON);
            sent = true;
        }
        return sent;
    }
    
    /**
     * Creates an order for a package, which is sent as wareId. userId is added only when a user is
     * cached, and reverId only when reserId is non-zero. For example, (12, 0) sends wareId=12
     * without reverId, while (12, 7) also sends reverId=7.
     */
    public boolean createOrder_Exam(int packageId , int reserId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(packageId), new Integer(reserId)}, this,
                changeQuickRedirect, false, 1670, new Class[]{int.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(packageId), new Integer(reserId)},
                    this, changeQuickRedirect, false, 1670, new Class[]{int.class, int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.CREATE_EXAM_PKG_ORDER)) {
            addRequest(RequestType.CREATE_EXAM_PKG_ORDER);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            if (Cache.getInstance() != null && Cache.getInstance().getUser() != null) {
            	params.put("userId", Cache.getInstance().getUser().getId());
            }
            params.put("wareId", packageId);
            if (reserId != 0)
               params.put("reverId", reserId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/create_order", params,
                    RequestType.CREATE_EXAM_PKG_ORDER);
            sent = true;
        }
        return sent;
    }
    
    /**
     * Sends company data with the same jsonStr/sourceType parameters as
     * setExaminationReverpserson, but to a different path under its own RequestType, so a person
     * request and a company request can be pending together.
     */
    public boolean setExaminationReverpCompany(String companyJson, int orderId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{companyJson, new Integer(orderId)}, this, changeQuickRedirect, false,
                1671, new Class[]{String.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{companyJson, new Integer(orderId)}, this,
                    changeQuickRedirect, false, 1671, new Class[]{String.class, int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.SET_EXAMINATION_REVER_COMPANY)) {
            addRequest(RequestType.SET_EXAMINATION_REVER_COMPANY);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("jsonStr", companyJson);
            params.put("sourceType", orderId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/rever_company", params,
                    RequestType.SET_EXAMINATION_REVER_COMPANY);
            sent = true;
        }
        return sent;
    }
    
    /**
     * The orderId argument is sent under the name userId.
     */
    public boolean getValiPersonList(int orderId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 1672,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect,
                    false, 1672, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_VALI_PERSONLIST)) {
            addRequest(RequestType.GET_EXAMINATION_VALI_PERSONLIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", orderId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/vali_person_list", params,
                    RequestType.GET_EXAMINATION_VALI_PERSONLIST);
            sent = true;
        }
        return sent;
    }
    
    
    /**
     * As in getValiPersonList, the argument is sent as userId.
     */
    public boolean getReverList(int orderId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(orderId)}, this, changeQuickRedirect, false, 1673,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(orderId)}, this, changeQuickRedirect,
                    false, 1673, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_REVERLIST)) {
            addRequest(RequestType.GET_EXAMINATION_REVERLIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", orderId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/rever_list", params,
                    RequestType.GET_EXAMINATION_REVERLIST);
            sent = true;
        }
        return sent;
    }
  
    
    /**
     * pkgId is sent under the name hospitalId.
     */
    public boolean getCompanyExamPkgDetail(int pkgId) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(pkgId)}, this, changeQuickRedirect, false, 1674,
                new Class[]{int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(pkgId)}, this, changeQuickRedirect,
                    false, 1674, new Class[]{int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_COMPANY_PACKAGE_DETAIL)) {
            addRequest(RequestType.GET_COMPANY_PACKAGE_DETAIL);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("hospitalId", pkgId);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/vali_group_wares", params,
                    RequestType.GET_COMPANY_PACKAGE_DETAIL);
            sent= true;
        }
        return sent;
    }
    
    
    /**
     * No parameters are needed; the empty RequestParams still goes to execute.
     */
    public boolean getValiCompanyList() {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1675, new Class[0],
                boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1675,
                    new Class[0], boolean.class);
        } else if (!isRequestPending(RequestType.GET_VALI_COMPANY_LIST)) {
            addRequest(RequestType.GET_VALI_COMPANY_LIST);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/vali_company_list", params,
                    RequestType.GET_VALI_COMPANY_LIST);
            sent= true;
        }
        return sent;
    }
    
    
    /**
     * userid and type are sent as userId and typeId. The pending key ignores type, so calling with
     * type 1 and then type 2 before the first reply makes the second call return false.
     */
    public boolean getExaminAlarmList(int userid,int type) {
        boolean sent = false;
        if (PatchProxy.isSupport(new Object[]{new Integer(userid), new Integer(type)}, this, changeQuickRedirect,
                false, 1676, new Class[]{int.class, int.class}, boolean.class)) {
            sent = (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userid), new Integer(type)}, this,
                    changeQuickRedirect, false, 1676, new Class[]{int.class, int.class}, boolean.class);
        } else if (!isRequestPending(RequestType.GET_EXAMINATION_ALARM_LSIT)) {
            addRequest(RequestType.GET_EXAMINATION_ALARM_LSIT);
            HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
            RequestParams params = new RequestParams();
            params.put("userId", userid);
            params.put("typeId", type);
            httpClient.execute(context,
                    "https://download.health.example/app-service/rest/user/bodycheck/notice_list", params,
                    RequestType.GET_EXAMINATION_ALARM_LSIT);
            sent= true;
        }
        return sent;
    }

}
