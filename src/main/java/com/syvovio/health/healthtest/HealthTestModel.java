/*
 * Wraps the self-test server calls. Each method fills a RequestParams, tags the call with a
 * RequestType and sends it through a new HttpClientWrapper bound to the inherited httpListener.
 * The reply goes to that listener, which must call removeRequest with the same type, as
 * HealthTestDetailActivity does in both callbacks; otherwise later calls of that type keep
 * returning false. An optional orderItemId is left out of the params when it is null.
 */
package com.syvovio.health.healthtest;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 健康自测数据层封装
 */
public class HealthTestModel extends BaseModel{
    /**
     * Every request method below returns false and sends nothing when isRequestPending reports true
     * for its type. Otherwise it registers the type, sends the request and returns true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used only as the first argument of each execute call.
     */
    private Context context;

    /**
     * The context is kept for the model's whole lifetime, so a model created by an activity holds
     * on to that activity.
     */
    public HealthTestModel(Context context) {
        this.context = context;
    }

    /**
     * 获取体测题目
     * @param orderItemId 可选
     * @return
     */
    public boolean getTestTopic(String orderItemId){
        // When PatchProxy reports a replacement for this method, its Boolean result is returned
        // directly and the pending check is skipped.
        if (PatchProxy.isSupport(new Object[]{orderItemId}, this, changeQuickRedirect, false, 2775, new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderItemId}, this, changeQuickRedirect, false, 2775, new Class[]{String.class}, Boolean.TYPE);
        }
        // Marking the type pending before sending means a second call made while this request is
        // in flight returns false.
        if(isRequestPending(RequestType.GET_SELFTEST_LIST))
            return false;
        addRequest(RequestType.GET_SELFTEST_LIST);

        // A new wrapper is created for each call, bound to whatever httpListener the caller set.
        // setHttpListener must run before a request is made, or the reply will not reach the
        // caller.
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // A null orderItemId is omitted entirely rather than sent empty.
        if(orderItemId != null)
            params.put("orderItemId", orderItemId);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/get_test_topic", params, RequestType.GET_SELFTEST_LIST);
        return true;
    }

    /**
     * 获取体测详情题目列表
     * @param topicId
     * @param orderItemId
     * @return
     */
    public boolean getTestTopicListDetail(int topicId, String orderItemId){
        if (PatchProxy.isSupport(new Object[]{new Integer(topicId), orderItemId}, this, changeQuickRedirect, false, 2776, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(topicId), orderItemId}, this, changeQuickRedirect, false, 2776, new Class[]{Integer.TYPE, String.class}, Boolean.TYPE);
        }
        // This guard is keyed on GET_SELFTEST_LIST_DETAIL, so it does not block GET_SELFTEST_LIST,
        // and both topic calls can run together.
        if(isRequestPending(RequestType.GET_SELFTEST_LIST_DETAIL))
            return false;
        addRequest(RequestType.GET_SELFTEST_LIST_DETAIL);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // topicId is sent as testTopicId, the same key upReportTestTopic uses.
        params.put("testTopicId", topicId);
        if(orderItemId != null)
            params.put("orderItemId", orderItemId);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/get_test_topic_detail", params, RequestType.GET_SELFTEST_LIST_DETAIL);
        return true;
    }

    /**
     * 上报体测数据
     * @param topicId
     * @param resultJson
     * @param orderItemId
     * @return
     */
    public boolean upReportTestTopic(int topicId, String resultJson, String orderItemId){
        if (PatchProxy.isSupport(new Object[]{new Integer(topicId), resultJson, orderItemId}, this, changeQuickRedirect, false, 2777, new Class[]{Integer.TYPE, String.class, String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(topicId), resultJson, orderItemId}, this, changeQuickRedirect, false, 2777, new Class[]{Integer.TYPE, String.class, String.class}, Boolean.TYPE);
        }
        if(isRequestPending(RequestType.UP_REPORT_TEST_TOPIC))
            return false;
        addRequest(RequestType.UP_REPORT_TEST_TOPIC);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("testTopicId", topicId);
        // resultJson is passed through as one string field; this method neither builds nor checks
        // it.
        params.put("resultJson", resultJson);
        if(orderItemId != null)
            params.put("orderItemId", orderItemId);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/report_test_topic", params, RequestType.UP_REPORT_TEST_TOPIC);
        return true;
    }

    /**
     * 自测历史
     * @param size
     * @return
     */
    public boolean getTestHistory(int size){
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2778, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2778, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        if(isRequestPending(RequestType.GET_SELFTEST_HIS))
            return false;
        addRequest(RequestType.GET_SELFTEST_HIS);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // The size argument is sent as the offset, and the page size is fixed at 6. For example,
        // size 12 sends offset 12 and size 6.
        params.put("offset", size);
        params.put("size", 6);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/get_user_test_topic", params, RequestType.GET_SELFTEST_HIS);
        return true;
    }

    public boolean getTestHistoryMore(int size){
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2779, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 2779, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        if(isRequestPending(RequestType.GET_SELFTEST_HIS))
            return false;
        // Shares the GET_SELFTEST_HIS pending mark with getTestHistory, so while either request is
        // in flight both refuse new calls. This variant also sends the cached user id.
        addRequest(RequestType.GET_SELFTEST_HIS);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("userId", Cache.getInstance().getUserId());
        params.put("offset", size);
        params.put("size", 6);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/get_user_test_topic", params, RequestType.GET_SELFTEST_HIS);
        return true;
    }

    /**
     * 获取历史详情（体测结果）
     * @param topicId
     * @return
     */
    public boolean getHealthTestDetail(int topicId){
        if (PatchProxy.isSupport(new Object[]{new Integer(topicId)}, this, changeQuickRedirect, false, 2780, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(topicId)}, this, changeQuickRedirect, false, 2780, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        // While a detail request is pending, a second call returns false and sends nothing, so a
        // caller's loading dialog waits on the first reply.
        if(isRequestPending(RequestType.GET_SELFTEST_DETAIL))
            return false;
        addRequest(RequestType.GET_SELFTEST_DETAIL);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // topicId is sent under userTestTopicId, unlike the testTopicId key used by the
        // topic-detail and report calls.
        params.put("userTestTopicId", topicId);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/get_user_test_topic_detail", params, RequestType.GET_SELFTEST_DETAIL);
        return true;
    }

    /**
     * 提交体测结果
     * @param userTestTopicId
     * @return
     */
    public boolean testResultCommit(int userTestTopicId){
        if (PatchProxy.isSupport(new Object[]{new Integer(userTestTopicId)}, this, changeQuickRedirect, false, 2781, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(userTestTopicId)}, this, changeQuickRedirect, false, 2781, new Class[]{Integer.TYPE}, Boolean.TYPE);
        }
        if(isRequestPending(RequestType.UP_REPORT_TEST_RESULT))
            return false;
        addRequest(RequestType.UP_REPORT_TEST_RESULT);
        HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // Sends only the id. The call is tagged UP_REPORT_TEST_RESULT, which is distinct from
        // UP_REPORT_TEST_TOPIC, so a commit and a report can be pending at the same time.
        params.put("userTestTopicId", userTestTopicId);
        clientWrapper.execute(context, "https://download.health-app.example/service/rest/user/self_testing/commit", params, RequestType.UP_REPORT_TEST_RESULT);
        return true;
    }
}
