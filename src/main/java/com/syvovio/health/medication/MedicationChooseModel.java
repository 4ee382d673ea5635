package com.syvovio.health.medication;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

/**
 * Builds and sends the drug-record HTTP requests. Results reach the listener set through
 * setHttpListener, keyed by RequestType.
 */
public class MedicationChooseModel extends BaseModel {
	
	private Context context;

	public MedicationChooseModel(Context context) {
		this.context = context;
	}

	/**
	 * 获取服药记事前两级列表
	 * @param type	请求类型
	 */
	public boolean getMedicationOneTwo(RequestType type) {
		// When isRequestPending(type) is true, nothing is sent and false is returned. Otherwise the
		// type is registered before sending, and the caller must call removeRequest when the reply
		// comes back.
		if (isRequestPending(type)) {
			return false;
		}
		addRequest(type);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		client.execute(context, "https://api.health.example/health-service/rest/user/drug/get_drug_list_first_two", params,type);
		return true;
	}
	/**
	 * 获取服药记事前两级列表
	 * @param type
	 * @param typeId 类别id
	 */
	public boolean getMedicationOneTwo(RequestType type,int typeId) {
		if (isRequestPending(type)) {
			return false;
		}
		addRequest(type);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// Same endpoint as the no-argument version, narrowed by the typeId parameter.
		params.put("typeId", typeId);
		client.execute(context, "https://api.health.example/health-service/rest/user/drug/get_drug_list_first_two", params,type);
		return true;
	}
	
	
	/**
	 * 获取服药记事第三级列表
	 * @param type	请求类型
	 */
	public boolean getMedicationThree(RequestType type,int twoId) {
		if (isRequestPending(type)) {
			return false;
		}
		addRequest(type);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// twoId is the id of the tapped second-level item.
		params.put("twoId", twoId);
		client.execute(context, "https://api.health.example/health-service/rest/user/drug/get_drug_list_third", params,type);
		return true;
	}
	
	/**
	 * 保存服药记录
	 * @param type		请求类型
	 * @param userId    用户Id
	 * @param drugTime  服药时间
	 * @param drugRemark    服药备注
	 * @param recordDrugList 服药记录列表
	 */
	public boolean saveMedicationRecord(RequestType type,int userId,String drugTime,String drugRemark,String recordDrugList) {
		if (isRequestPending(type)) {
			return false;
		}
		
		new StringBuilder("SSS:").append(userId).append(";").append(drugTime).append(";").append(drugRemark).append(";").append(recordDrugList);
		
		addRequest(type);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		// recordDrugList is sent as one string, so the caller encodes the list beforehand.
		params.put("userId", userId);
		params.put("drugTime", drugTime);
		params.put("drugRemark", drugRemark);
		params.put("recordDrugList", recordDrugList);
		client.execute(context, "https://api.health.example/health-service/rest/user/drug/save_drug_record", params,type);
		return true;
	}
	
	/**
	 * 获取服药记事搜索列表
	 * @param type	请求类型
	 * @param  name 服药名称
	 */
	public boolean getMedicationSearch(RequestType type,String name) {
		if (isRequestPending(type)) {
			return false;
		}
		addRequest(type);
		HttpClientWrapper client = new HttpClientWrapper(httpListener);
		RequestParams params = new RequestParams();
		params.put("name", name);
		client.execute(context, "https://api.health.example/health-service/rest/user/drug/search_drug_list", params,type);
		return true;
	}
	
	
	
	
}
