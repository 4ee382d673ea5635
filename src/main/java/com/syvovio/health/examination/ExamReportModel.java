/*
 * Sends two exam-report requests: a paged list by identity number and one report's detail by id.
 * Each goes through a new HttpClientWrapper built on the listener given to the constructor. Each
 * method checks the base model for a pending request of its own RequestType and registers that
 * type with addRequest before executing. It then returns true. If a request of that type is
 * already pending, it returns false and sends nothing.
 */
package com.syvovio.health.examination;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ExamReportModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ExamReportModel(Context context, HttpResultListener httpListener){
		super(context);
		setHttpListener(httpListener);
	}
	/**
	 * offset is passed on unchanged while limit is fixed at 20, so the caller steps through pages
	 * itself; for example, offset 40 asks for the third page of 20.
	 */
	public final boolean getBHExamReportList(String identityId,int offset){
		// When PatchProxy.isSupport reports a redirect for index 1752, the arguments go to
		// PatchProxy.accessDispatch and its boolean is returned instead of running the body below.
		if(PatchProxy.isSupport(new Object[] { identityId, offset }, this, ExamReportModel.changeQuickRedirect,
                false, 1752, new Class[] { String.class, Integer.TYPE }, boolean.class)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { identityId, offset }, this, 
                    ExamReportModel.changeQuickRedirect, false, 1752, new Class[] { String.class, Integer.TYPE }, boolean.class);
        }
		boolean ret=false;
		// A request is sent only if isRequestPending reports none of this type in progress;
		// otherwise false is returned and nothing is sent.
		if(!this.isRequestPending(RequestType.GET_BH_GET_EXAM_REPORT_LIST)){
			this.addRequest(RequestType.GET_BH_GET_EXAM_REPORT_LIST);
			HttpClientWrapper httpClient = new HttpClientWrapper(this.httpListener);
			RequestParams params=new RequestParams();
			// String.valueOf on a String gives the same text, or the text "null" when identityId
			// is null.
			params.put("idCard", String.valueOf(identityId));
			params.put("limit", 20);
			params.put("offset", offset);
			httpClient.execute(this.context, "https://pmhi.health.example/pmhi/service/healthReport/getReportList.do", params, RequestType.GET_BH_GET_EXAM_REPORT_LIST);
			ret=true;
		}
		return ret;
	}
	public final boolean getBHExamReportDetail(String jwId){
		if(PatchProxy.isSupport(new Object[] { jwId }, this, ExamReportModel.changeQuickRedirect,
                false, 1753, new Class[] { String.class }, boolean.class)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { jwId }, this, 
                    ExamReportModel.changeQuickRedirect, false, 1753, new Class[] { String.class }, boolean.class);
        }
		boolean ret=false;
		if(!this.isRequestPending(RequestType.GET_BH_GET_EXAM_REPORT_DETAIL)){
			this.addRequest(RequestType.GET_BH_GET_EXAM_REPORT_DETAIL);
			HttpClientWrapper httpClient = new HttpClientWrapper(this.httpListener);
			RequestParams params=new RequestParams();
			params.put("jwId", jwId);
			httpClient.execute(this.context, "https://pmhi.health.example/pmhi/service/healthReport/getReportInfo.do", params, RequestType.GET_BH_GET_EXAM_REPORT_DETAIL);
			ret=true;
		}
		return ret;
	}
}
