/*
 * Sends the room-related HTTP requests. Each public method first checks isRequestPending for its
 * own RequestType and returns false without sending if that type is pending. Otherwise it marks
 * the type with addRequest, posts its parameters through a new HttpClientWrapper built on
 * httpListener, and returns true. Each method uses a distinct type, so different requests can run
 * at once while repeats of one are dropped. Results reach whatever listener was set through
 * setHttpListener; ExchangeActivity sets itself and calls removeRequest in both of its callbacks.
 */
package com.syvovio.health.room;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 健康屋数据请求
 * 
 */
public class HealthRoomModel extends BaseModel {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The context is kept for the execute call of every request, so the model is usable right
	 * after construction.
	 */
	public HealthRoomModel(Context context) {
		this.context = context;
	}

	private Context context;

	/**
	 * 获取城市中健康屋的位置列表
	 * 
	 * @param cityName
	 *            城市的名称
	 * @return 是否发送了请求
	 */
	 
	public boolean getHeathRoomLocations(String cityName) {
	if (PatchProxy.isSupport(new Object[] { cityName }, this, changeQuickRedirect, false, 4080,
	        new Class[] {String.class}, boolean.class)) {
		return (boolean) PatchProxy.accessDispatch(new Object[] { cityName }, this, changeQuickRedirect, false, 4080,
		        new Class[] {String.class}, boolean.class);
	} else {
		// isRequestPending returning true means a request of this type is already in flight, so
		// nothing is sent and false is returned.
		if (!isRequestPending(RequestType.GET_HEALTH_ROOM_LOCATION)) {
			addRequest(RequestType.GET_HEALTH_ROOM_LOCATION);
			// The wrapper keeps the listener reference it was given now; a listener set later
			// through setHttpListener does not reach requests already sent.
			HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
			RequestParams requestParams = new RequestParams();
			requestParams.put("cityName", cityName);
			clientWrapper.execute(context,
					"https://download.service.example/app-service/rest/user/machine/location", requestParams,
					RequestType.GET_HEALTH_ROOM_LOCATION);
			return true;
		}
		return false;
	}
	}
	
	/**
	 * 获取城市中体检医院的位置列表
	 * @param cityName 城市的名称
	 * @return 是否发送了请求
	 */
	public boolean getHealthHospitalLocations(String cityName) {
		if (PatchProxy.isSupport(new Object[] { cityName }, this, changeQuickRedirect, false, 4081,
		        new Class[] {String.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[] { cityName }, this, changeQuickRedirect, false, 4081,
			        new Class[] {String.class}, boolean.class);
		} else {
			// Same guard as the room locations but with its own type, so both location lists can
			// load at the same time.
			if (!isRequestPending(RequestType.GET_HEALTH_HOSPITAL_LOCATION)) {
				addRequest(RequestType.GET_HEALTH_HOSPITAL_LOCATION);
				HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
				RequestParams requestParams = new RequestParams();
				requestParams.put("cityName", cityName);
				clientWrapper.execute(context,
						"https://download.service.example/app-service/rest/user/hospital/location", requestParams,
						RequestType.GET_HEALTH_HOSPITAL_LOCATION);
				return true;
			}
			return false;
		}
	}

	/**
	 * 收藏当前的健康屋
	 * 
	 * @param userId
	 *            当前用户的id
	 * @param machineId
	 *            当前健康屋的id
	 * @return 是否发送了请求
	 */
	public boolean saveHealthRoom(int userId, int machineId) {

		if (PatchProxy.isSupport(new Object[] { new Integer(userId),
				new Integer(machineId) }, this, changeQuickRedirect, false,
				4082, new Class[] { int.class, int.class },
				boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[] {
					new Integer(userId), new Integer(machineId) }, this,
					changeQuickRedirect, false, 4082,
					new Class[] { int.class, int.class }, boolean.class);
		} else {
			// Only one save can be pending at a time; a second tap during it returns false and
			// sends nothing.
			if (!isRequestPending(RequestType.SAVE_HEALTH_ROOM)) {
				addRequest(RequestType.SAVE_HEALTH_ROOM);
				HttpClientWrapper clientWrapper = new HttpClientWrapper(
						httpListener);
				RequestParams requestParams = new RequestParams();
				requestParams.put("userId", userId);
				requestParams.put("machineId", machineId);
				clientWrapper
						.execute(context, "https://download.service.example/app-service/rest/user/machine/collect",
								requestParams, RequestType.SAVE_HEALTH_ROOM);
				return true;
			}
			return false;
		}
	}

	/**
	 * 兑换体检项目
	 * @param userId 当前用户的ID
	 * @param machineId 当前用户所兑换的健康屋id
	 * @return 是否发送了请求
	 */

	public boolean exchangeExamination(int userId, int machineId) {
		if (PatchProxy.isSupport(new Object[] { new Integer(userId),
		        new Integer(machineId) }, this, changeQuickRedirect, false, 4083,
		        new Class[] { int.class, int.class }, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[] {
			        new Integer(userId), new Integer(machineId) }, this, changeQuickRedirect, false, 4083,
			        new Class[] { int.class, int.class }, boolean.class);
		} else {
			if (!isRequestPending(RequestType.EXCHANGE_EXAMINATION)) {
				addRequest(RequestType.EXCHANGE_EXAMINATION);
				HttpClientWrapper clientWrapper = new HttpClientWrapper(
						httpListener);
				RequestParams requestParams = new RequestParams();
				// This endpoint takes the user id under "uid", unlike "userId" in the other calls,
				// so keep the keys as they are.
				requestParams.put("uid", userId);
				requestParams.put("machineId", machineId);
				clientWrapper.execute(context,
						"https://download.service.example/app-service/rest/user/user/exchange_free_pysical", requestParams,
						RequestType.EXCHANGE_EXAMINATION);
				return true;
			}
			return false;
		}
	}

	/**
	 * 获取兑换详情
	 * @param userId 当前用户的ID
	 * @param machineId 当前用户所兑换的健康屋id
	 * @return 是否发送了请求
	 */
	public boolean getRoomServiceDetail(int userId, int machineId) {
		if (PatchProxy.isSupport(new Object[] { new Integer(userId),
		        new Integer(machineId) }, this, changeQuickRedirect, false, 4084,
		        new Class[] { int.class, int.class }, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[] {
			        new Integer(userId), new Integer(machineId) }, this, changeQuickRedirect, false, 4084,
			        new Class[] { int.class, int.class }, boolean.class);
		} else {
			// ExchangeActivity calls this on every resume; the guard stops a second detail load
			// while one is still pending.
			if (!isRequestPending(RequestType.HEALTH_ROOM_SERVICE)) {
				addRequest(RequestType.HEALTH_ROOM_SERVICE);
				HttpClientWrapper clientWrapper = new HttpClientWrapper(
						httpListener);
				RequestParams requestParams = new RequestParams();
				requestParams.put("userId", userId);
				requestParams.put("machineId", machineId);
				clientWrapper.execute(context,
						"https://download.service.example/app-service/rest/user/machine/detail", requestParams,
						RequestType.HEALTH_ROOM_SERVICE);
				return true;
			}
			return false;
		}
	}
	/**
	 * 获取预约的信息
	 * @param reservationId 保存的预约的id
	 * @return 是否发送了请求
	 */

	public boolean getExchangeDetail(int reservationId) {
		if (PatchProxy.isSupport(new Object[] { new Integer(reservationId) }, this, changeQuickRedirect, false, 4085,
		        new Class[] {int.class}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[] { new Integer(reservationId) }, this, changeQuickRedirect, false, 4085,
			        new Class[] {int.class}, boolean.class);
		} else {
			// This request is keyed only by the reservation id and has its own type, apart from
			// the exchange request.
			if (!isRequestPending(RequestType.HEALTH_ROOM_DETAIL)) {
				addRequest(RequestType.HEALTH_ROOM_DETAIL);
				HttpClientWrapper clientWrapper = new HttpClientWrapper(httpListener);
				RequestParams requestParams = new RequestParams();
				requestParams.put("reservationId", reservationId);
				clientWrapper.execute(context, "https://download.service.example/app-service/rest/user/machine/reservation/detail", requestParams,
						RequestType.HEALTH_ROOM_DETAIL);
				return true;
			}
			return false;
		}
	}
}
