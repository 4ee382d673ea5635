/*
 * Builds and sends the consultation, order, reservation and service-pack HTTP requests for the
 * current user. Apart from the three-argument getDoctorConsultDetail, which delegates, each method
 * follows one sequence. It lets a registered patch take over, returns false if isRequestPending
 * reports its RequestType, registers that type with addRequest, fills a RequestParams, and hands
 * it with context and the same type to a fresh HttpClientWrapper bound to httpListener. The
 * boolean only says whether a request was handed off; replies go to the listener given in the
 * constructor, not to the caller. User id, age and gender come from the Cache singleton at the
 * moment of the call.
 */
package com.syvovio.health.consult;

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
 * Extends BaseModel, from which httpListener and the isRequestPending and addRequest bookkeeping
 * come; none of them are declared here.
 */
public final class ConsultOrderModel extends BaseModel {
  /**
   * Static, so a patch set here applies to every instance; each method passes it to PatchProxy
   * together with its own argument values and signature.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Only ever passed as the first argument to HttpClientWrapper.execute; nothing else is read from
   * it.
   */
  private Context context;

  public ConsultOrderModel(Context context, HttpResultListener listener) {
    this.context = context;
    // Inherited field that every later HttpClientWrapper is built from, so all replies for this
    // model reach this one listener.
    this.httpListener = listener;
  }

  /*----------------------  API ----------------------*/
  /**
   * 下单
   *
   * @param doctorId      医生ID
   * @param consultTypeId 咨询方式代码
   * @param useScoreFlag 是否使用积分(1:使用，0:不使用)
   * @param userCouponId 优惠券ID
   * @param tumdId       该服务的 tumd ID
   */
  public boolean createDoctorConsultOrder(int doctorId, int consultTypeId, int useScoreFlag, String userCouponId, int tumdId) {
    // If a patch is installed for this method through changeQuickRedirect, PatchProxy runs it with
    // the same arguments and its boolean is returned in place of the body below; the same guard
    // opens every method in these files.
    if (PatchProxy.isSupport(new Object[]{doctorId, consultTypeId, useScoreFlag, userCouponId, tumdId}, this, changeQuickRedirect, false, 968, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{doctorId, consultTypeId, useScoreFlag, userCouponId, tumdId}, this, changeQuickRedirect, false, 968, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Boolean.TYPE);
    }
    // When isRequestPending reports true for this type, nothing is sent and the caller gets false.
    // The caller gets true only when a request has actually been handed to the wrapper.
    if (isRequestPending(RequestType.CREATE_DOCTOR_CONSULT_ORDER)) {
      return false;
    }
    // Registered before any parameter is built, under the same RequestType that is later passed to
    // execute.
    addRequest(RequestType.CREATE_DOCTOR_CONSULT_ORDER);

    // A new wrapper is made for each call; no wrapper is kept between requests.
    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // The user id is read from Cache at call time, so the order is placed for whichever user is
    // cached at that moment.
    params.put("userId", Cache.getInstance().getUserId());
    params.put("doctorId", doctorId);
    // The consultTypeId argument is sent under the key consultId here.
    params.put("consultId", consultTypeId);
    params.put("useScoreFlag", useScoreFlag);
    // A null coupon id is left out entirely instead of being sent.
    if (null != userCouponId) {
      params.put("userCouponId", userCouponId);
    }

    // Zero means no tumd id: tumdId 0 sends no tumdId parameter, while tumdId 12 sends tumdId=12.
    if (tumdId != 0) {
      params.put("tumdId", tumdId);
    }

    new StringBuilder()
    .append("userId=")
    .append(Cache.getInstance().getUserId())
    .append("doctorId=")
    .append(doctorId)
    .append("consultId=")
    .append(consultTypeId)
    .append("useScoreFlag=")
    .append(useScoreFlag)
    .append("userCouponId=")
    .append(userCouponId)
    .append("tumdId=")
    .append(tumdId);
    // Sending happens only after params are complete; from here the outcome arrives through
    // httpListener, and true is returned however the request later ends.
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/activity/create_expert_consult_order", params, RequestType.CREATE_DOCTOR_CONSULT_ORDER);

    return true;
  }
  /**
   * 服务包不足时创建套餐耗光的订单
   *
   * @param tumdId 该服务的 tumd ID
   */
  public boolean createOrderWhenPackageCountOver(int tumdId) {
    if (PatchProxy.isSupport(new Object[]{tumdId}, this, changeQuickRedirect, false, 969, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{tumdId}, this, changeQuickRedirect, false, 969, new Class[]{Integer.TYPE}, Boolean.TYPE);
    }
    // Same rule as the other order calls: true from isRequestPending means this call sends nothing
    // and returns false.
    if (isRequestPending(RequestType.CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER)) {
      return false;
    }
    addRequest(RequestType.CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // Only tumdId is sent, with no user id; the path is the one createPriviteDocConsultOrder also
    // posts to, but the check and registration here use CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER.
    params.put("tumdId", tumdId);
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/order/create_order_from_service_pack", params, RequestType.CREATE_ORDER_WHEN_PACKAGE_COUNT_OVER);
    return true;
  }
  /**
   * 提交服务包下单
   *
   * @param tumdId 服务tumd ID
   * @param quantity 数量
   * @param promotionId 促销活动ID
   * @param doctorId 医生ID
   * @param useScoreFlag  是否使用积分(1:使用，0:不使用)
   */
  public boolean orderConfirmFromServicePack(int tumdId,int quantity,int promotionId,int doctorId,int useScoreFlag) {
    if (PatchProxy.isSupport(new Object[]{tumdId, quantity, promotionId, doctorId, useScoreFlag}, this, changeQuickRedirect, false, 970, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{tumdId, quantity, promotionId, doctorId, useScoreFlag}, this, changeQuickRedirect, false, 970, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK)) {
      return false;
    }
    addRequest(RequestType.CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // All five values are sent as given, with no zero or range filtering, so promotionId 0 goes
    // out as promotionId=0; no user id is added.
    params.put("tumdId", tumdId);
    params.put("quantity", quantity);
    params.put("promotionId", promotionId);
    params.put("doctorId", doctorId);
    params.put("useScoreFlag", useScoreFlag);
    // Same parameter set as createPriviteDocConsultOrder, but a different path and RequestType.
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/order/create_order_confirm_from_service_pack", params, RequestType.CREATE_WARE_ORDER_CONFIRM_FROM_SERVICE_PACK);
    new StringBuilder()
    .append("tumdId=").append(tumdId)
    .append("quantity=").append(quantity)
    .append("promotionId=").append(promotionId)
    .append("doctorId=").append(doctorId)
    .append("useScoreFlag=").append(useScoreFlag);
    return true;
  }
  /**
   * 医生预约挂号下单
   *
   * @param hospitalId 医院ID
   * @param deptNum 科室编号
   * @param hisSystemId HIS系统ID
   * @param cardId 就诊卡ID
   * @param extraParams 附加参数
   */
  public boolean createDoctorRegisterOrder(int hospitalId,String deptNum,String hisSystemId,int cardId,String extraParams) {
    if (PatchProxy.isSupport(new Object[]{hospitalId, deptNum, hisSystemId, cardId, extraParams}, this, changeQuickRedirect, false, 971, new Class[]{Integer.TYPE, String.class, String.class, Integer.TYPE, String.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{hospitalId, deptNum, hisSystemId, cardId, extraParams}, this, changeQuickRedirect, false, 971, new Class[]{Integer.TYPE, String.class, String.class, Integer.TYPE, String.class}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.CREATE_DOCTOR_REGISTER_ORDER)) {
      return false;
    }
    addRequest(RequestType.CREATE_DOCTOR_REGISTER_ORDER);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // Every value is put unconditionally; unlike the coupon id in createDoctorConsultOrder, the
    // string arguments are not checked for null first.
    params.put("userId", Cache.getInstance().getUserId());
    params.put("hospitalId", hospitalId);
    params.put("deptNum", deptNum);
    params.put("hisSystemId", hisSystemId);
    params.put("cardId", cardId);
    params.put("extraParams", extraParams);
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/reservation/appointment", params, RequestType.CREATE_DOCTOR_REGISTER_ORDER);

    return true;
  }
  /**
   * 获取医生专属活动详情
   *
   * @param doctorId 医生ID
   * @param consultTypeId 咨询类型ID
   * @param orderId 订单ID
   */
  public boolean getDoctorConsultDetail(int doctorId, int consultTypeId, int orderId) {
    if (PatchProxy.isSupport(new Object[]{doctorId, consultTypeId, orderId}, this, changeQuickRedirect, false, 972, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{doctorId, consultTypeId, orderId}, this, changeQuickRedirect, false, 972, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
    }
    // Defaults to an empty coupon id and useScoreFlag 1, while orderId passes through, so
    // getDoctorConsultDetail(3, 2, 0) sends no orderId; the five-argument overload then runs its
    // own patch and pending checks.
    return getDoctorConsultDetail(doctorId, consultTypeId, orderId, "", 1);
  }

  public boolean getDoctorConsultDetail(int doctorId, int consultTypeId,int orderId,String userCouponId,int useScoreFlag) {
    if (PatchProxy.isSupport(new Object[]{doctorId, consultTypeId, orderId, userCouponId, useScoreFlag}, this, changeQuickRedirect, false, 973, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{doctorId, consultTypeId, orderId, userCouponId, useScoreFlag}, this, changeQuickRedirect, false, 973, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.GET_DOCTOR_ACTIVITY_DETAIL)) {
      return false;
    }
    addRequest(RequestType.GET_DOCTOR_ACTIVITY_DETAIL);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    params.put("userId", Cache.getInstance().getUserId());
    params.put("doctorId", doctorId);
    // Sent under the key consultTypeId, not consultId as in createDoctorConsultOrder.
    params.put("consultTypeId", consultTypeId);
    // The coupon id is always put here, even when empty, unlike createDoctorConsultOrder, which
    // omits a null one.
    params.put("userCouponId", userCouponId);
    params.put("useScoreFlag", useScoreFlag);
    // Only positive order ids are sent: orderId 0 or -1 leaves the parameter out, while orderId 42
    // sends orderId=42.
    if (orderId > 0) {
      params.put("orderId", orderId);
    }

    new StringBuilder()
    .append("userId=").append(Cache.getInstance().getUserId())
    .append("doctorId=").append(doctorId)
    .append("consultTypeId=").append(consultTypeId)
    .append("userCouponId=").append(userCouponId)
    .append("useScoreFlag=").append(useScoreFlag)
    .append("orderId=").append(orderId);

    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/activity/get_activity_detail", params, RequestType.GET_DOCTOR_ACTIVITY_DETAIL);

    return true;
  }

  /**
   * 获取某项咨询的免费问诊剩余次数
   *
   * @param doctorId 医生ID
   * @param consultId 咨询类型ID
   */
  public boolean getFreeDiagnosisQuota(int doctorId, int consultId) {
    if (PatchProxy.isSupport(new Object[]{doctorId, consultId}, this, changeQuickRedirect, false, 974, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{doctorId, consultId}, this, changeQuickRedirect, false, 974, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.GET_FREE_DIAGNOSIS_QUOTA)) {
      return false;
    }
    addRequest(RequestType.GET_FREE_DIAGNOSIS_QUOTA);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // Sends the cached user id with the doctor and consult ids; the quota itself comes back
    // through httpListener, not through the boolean.
    params.put("userId", Cache.getInstance().getUserId());
    params.put("doctorId", doctorId);
    params.put("consultId", consultId);

    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/activity/get_free_diagnosis_quota", params, RequestType.GET_FREE_DIAGNOSIS_QUOTA);
    return true;
  }

  /**
   * 根据订单号查询咨询
   *
   * @param orderNum 订单号
   */
  public boolean getConsultByOrderId(String orderNum) {
    if (PatchProxy.isSupport(new Object[]{orderNum}, this, changeQuickRedirect, false, 975, new Class[]{String.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{orderNum}, this, changeQuickRedirect, false, 975, new Class[]{String.class}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.GET_CONSULT_BY_ORDER_ID)) {
      return false;
    }
    addRequest(RequestType.GET_CONSULT_BY_ORDER_ID);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // The order number goes out exactly as given, with no null or empty check.
    params.put("orderNum", orderNum);

    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/consult/get_consult_by_order", params, RequestType.GET_CONSULT_BY_ORDER_ID);
    return true;
  }

  /**
   * 开始电话/视频专属咨询时, 创建咨询
   *
   * @param doctorId 专属医生 ID
   * @param packetId 套餐 ID
   * @param consultId 服务包对应咨询类型 ID
   * @param session 预约过程中与医生间的问答
   * @param department 预约过程中就诊的科室
   */
  public boolean createPacketConsult(int doctorId, int packetId, int consultId, String session, String department) {
    if (PatchProxy.isSupport(new Object[]{doctorId, packetId, consultId, session, department}, this, changeQuickRedirect, false, 976, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{doctorId, packetId, consultId, session, department}, this, changeQuickRedirect, false, 976, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.CREATE_PACKET_CONSULT)) {
      return false;
    }
    addRequest(RequestType.CREATE_PACKET_CONSULT);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    params.put("userId", Cache.getInstance().getUserId());
    params.put("doctorId", doctorId);
    // The packetId argument is sent under the key medicBagDetailId.
    params.put("medicBagDetailId", packetId);
    params.put("consultId", consultId);

    params.put("session", session);
    // Age and gender are read from the cached user at call time rather than passed in by the
    // caller.
    params.put("age", Cache.getInstance().getUser().getAge());
    params.put("gender", Cache.getInstance().getUser().getGender());
    params.put("department", department);
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/consult/create_consult_record", params, RequestType.CREATE_PACKET_CONSULT);
    return true;
  }
  /**
   * 检查该服务包明细是否已有咨询记录
   *
   * @param medicBagDetailId 服务包明细ID
   */
  public boolean checkHasPrivateTextConsult(int medicBagDetailId) {
    if (PatchProxy.isSupport(new Object[]{medicBagDetailId}, this, changeQuickRedirect, false, 977, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{medicBagDetailId}, this, changeQuickRedirect, false, 977, new Class[]{Integer.TYPE}, Boolean.TYPE);
    }
    if (isRequestPending(RequestType.CHECK_HAS_EXIST_PRIVATE_CONSULT)) {
      return false;
    }
    addRequest(RequestType.CHECK_HAS_EXIST_PRIVATE_CONSULT);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();

    // Only medicBagDetailId is sent; true here means the check was sent, not that a record exists.
    params.put("medicBagDetailId", medicBagDetailId);
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/consult/check_has_record", params, RequestType.CHECK_HAS_EXIST_PRIVATE_CONSULT);
    return true;
  }

  /**
   * 创建私人医生下单
   *
   * @param tumdId 服务tumd ID
   * @param quantity 数量
   * @param promotionId 促销活动ID
   * @param doctorId 医生ID
   * @param useScoreFlag  是否使用积分(1:使用，0:不使用)
   */
  public boolean createPriviteDocConsultOrder(int tumdId,int quantity,int promotionId,int doctorId,int useScoreFlag) {
    if (PatchProxy.isSupport(new Object[]{tumdId, quantity, promotionId, doctorId, useScoreFlag}, this, changeQuickRedirect, false, 978, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{tumdId, quantity, promotionId, doctorId, useScoreFlag}, this, changeQuickRedirect, false, 978, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
    }
    // Same rule as the other order calls: true from isRequestPending means this call sends nothing
    // and returns false.
    if (isRequestPending(RequestType.CREATE_PRIVITE_DOC_COUNSULT_ORDER)) {
      return false;
    }
    addRequest(RequestType.CREATE_PRIVITE_DOC_COUNSULT_ORDER);

    HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);

    RequestParams params = new RequestParams();
    // Same five parameters as orderConfirmFromServicePack, all sent unconditionally and without a
    // user id.
    params.put("tumdId", tumdId);
    params.put("quantity", quantity);
    params.put("promotionId", promotionId);
    params.put("doctorId", doctorId);
    params.put("useScoreFlag", useScoreFlag);
    // Shares its path with createOrderWhenPackageCountOver, though it carries four more parameters
    // and its own RequestType.
    wrapper.execute(context, "https://download.clinic-app.example/clinic-service/rest/user/order/create_order_from_service_pack", params, RequestType.CREATE_PRIVITE_DOC_COUNSULT_ORDER);

    return true;
  }
}
