/*
 * Loads body-check notices page by page, deletes notices and marks one notice as read. Each
 * request uses a new HttpClientWrapper and is guarded by the base model's pending check for its
 * own RequestType. getExaminAlarmList reads pageIndex to build the offset. pareseAlarmEntitys
 * advances pageIndex and sets hasMore from the size of the parsed page, so each list response must
 * be parsed before the next page is requested. isRefreshing and hasMoreData expose these flags.
 */
package com.syvovio.health.examination;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class ExaminationAlarmModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;
	private int pageSize = -1;
	/**
	 * Holds the refresh argument of the last list request actually sent; a call turned away as
	 * pending leaves it unchanged.
	 */
	private boolean refreshing = false;
	/**
	 * Starts at 0, is reset to 0 by a refresh, and grows by one for each non-empty page parsed.
	 */
	private int pageIndex = 0;
	private boolean hasMore = true;
	private Context appContext;
	
	public ExaminationAlarmModel(Context context, HttpResultListener httpListener) {
		this.appContext = context;
		this.setHttpListener(httpListener);
	}
	/**
	 * A refresh resets pageIndex before the offset is built, so it always asks for offset 0;
	 * readFlag is sent as typeId.
	 */
	public final boolean getExaminAlarmList(int userId,int readFlag,boolean refresh){
		// The boolean refresh is boxed as a Byte of 1 or 0 for the dispatch at index 1591.
		if(PatchProxy.isSupport(new Object[] { userId, readFlag, new Byte(refresh ? (byte) 1 : (byte) 0) }, this, ExaminationAlarmModel.changeQuickRedirect,
                false, 1591, new Class[] { Integer.TYPE, Integer.TYPE ,boolean.class}, boolean.class)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { userId, readFlag, new Byte(refresh ? (byte) 1 : (byte) 0) }, this, 
                    ExaminationAlarmModel.changeQuickRedirect, false, 1591, new Class[] { Integer.TYPE, Integer.TYPE ,boolean.class}, boolean.class);
        }
		boolean ret=false;
		if(!this.isRequestPending(RequestType.GET_EXAMINATION_ALARM_LSIT)){
			this.refreshing = refresh;
			if(refresh){
				this.pageIndex=0;
			}
			this.addRequest(RequestType.GET_EXAMINATION_ALARM_LSIT);
			HttpClientWrapper httpClient = new HttpClientWrapper(this.httpListener);
			
			RequestParams params = new RequestParams();
			params.put("userId", userId);
			params.put("typeId", readFlag);
			// pages of 10 notices
			params.put("offset", pageIndex * 10);
			params.put("size", 10);
			new StringBuilder().append(pageIndex);
			httpClient.execute(this.appContext, "https://download.health.example/health-service/rest/user/bodycheck/notice_list", params, RequestType.GET_EXAMINATION_ALARM_LSIT);
			ret=true;
		}
		return ret;
	}
	public final List<TtyBodyCheckNotice> pareseAlarmEntitys(String json){
		if(PatchProxy.isSupport(new Object[] { json }, this, ExaminationAlarmModel.changeQuickRedirect,
                false, 1592, new Class[] { String.class }, List.class)) {
            return (List<TtyBodyCheckNotice>)PatchProxy.accessDispatch(new Object[] { json }, this, 
                    ExaminationAlarmModel.changeQuickRedirect, false, 1592, new Class[] { String.class }, List.class);
        }
		List<TtyBodyCheckNotice> list=JsonUtils.parseDataArrayValue(json, TtyBodyCheckNotice.class);
		// A null or empty result turns hasMore off and leaves pageIndex unchanged, so a later
		// non-refresh call asks for the same offset again.
		if(list!=null&&list.size()>0){
			// only a full page means more notices may follow
			if(list.size()==10){
				this.hasMore=true;
			}else{
				this.hasMore=false;
			}
			// Advances for any non-empty page, short or full; for example, a page of 7 sets
			// hasMore false and still moves pageIndex from 1 to 2.
			this.pageIndex++;
		}else{
			this.hasMore=false;
		}
		return list;
	}
	public final boolean isRefreshing(){
		return this.refreshing;
	}
	public final boolean hasMoreData(){
		return this.hasMore;
	}
	public final boolean alaramNoticeDel(String ids){
		if(PatchProxy.isSupport(new Object[] { ids }, this, ExaminationAlarmModel.changeQuickRedirect,
                false, 1593, new Class[] { String.class }, boolean.class)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { ids }, this, 
                    ExaminationAlarmModel.changeQuickRedirect, false, 1593, new Class[] { String.class }, boolean.class);
        }
		boolean ret=false;
		if(!this.isRequestPending(RequestType.DEL_EXAMINATION_ALARM_LSIT)){
			this.addRequest(RequestType.DEL_EXAMINATION_ALARM_LSIT);
			HttpClientWrapper httpClient = new HttpClientWrapper(this.httpListener);
			RequestParams params = new RequestParams();
			params.put("ids", ids);
			httpClient.execute(this.appContext, "https://download.health.example/health-service/rest/user/bodycheck/notice_del", params, RequestType.DEL_EXAMINATION_ALARM_LSIT);
			ret=true;
		}
		return ret;
	}
	public final boolean alaramNoticeRead(int noticeId){
		if(PatchProxy.isSupport(new Object[] { noticeId }, this, ExaminationAlarmModel.changeQuickRedirect,
                false, 1594, new Class[] { Integer.TYPE }, boolean.class)) {
            return (boolean)PatchProxy.accessDispatch(new Object[] { noticeId }, this, 
                    ExaminationAlarmModel.changeQuickRedirect, false, 1594, new Class[] { Integer.TYPE }, boolean.class);
        }	
		boolean ret=false;
		if(!this.isRequestPending(RequestType.EDIT_EXAMINATION_ALARM_NOTICE_FLAG)){
			this.addRequest(RequestType.EDIT_EXAMINATION_ALARM_NOTICE_FLAG);
			HttpClientWrapper httpClient = new HttpClientWrapper(this.httpListener);
			RequestParams params = new RequestParams();
			params.put("noticeId", noticeId);
			httpClient.execute(this.appContext, "https://download.health.example/health-service/rest/user/bodycheck/notice_read_flag", params, RequestType.EDIT_EXAMINATION_ALARM_NOTICE_FLAG);
			ret=true;
		}
		return ret;
	}
}
