/*
 * Process-wide table of pending meeting request callbacks, keyed by serial number. A request
 * registers its entry only when it succeeds, and the response path later takes the entry out by
 * the same number. If registration has not happened yet, removal waits briefly for it. Both
 * methods are static and share one HashMap.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

import java.util.HashMap;
import java.util.Map;

public class MeetingCallbackRegistry {

	private static final String logTag = SdkLogger.getTag(
			com.yuntongxun.ecsdk.core.meeting.parse.MeetingCallbackRegistry.class);

	private static Map<Integer, CallbackEntry> callbacks = new HashMap<Integer, CallbackEntry>();

	/**
	 * 获取回调触发对象
	 * @param serialNumber	业务流水号
	 */
	public static CallbackEntry removeMeetingCallback(int serialNumber) {
		
		CallbackEntry iMeetingCallback = null;
		
		int count = 0;
		// Polls up to 11 times with 300 ms sleeps, about 3.3 seconds at most, for the entry to
		// appear; an interrupt is printed and polling continues.
		while(count <= 10 && (callbacks == null || !callbacks.containsKey(serialNumber)) ) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
			SdkLogger.debug(logTag, "[getMeetingServiceCallback] retry: " + count);
		}
		
		// Removal runs even after the wait times out, in which case it returns null and logs an
		// error; each entry can be taken out only once.
		iMeetingCallback = callbacks.remove(serialNumber);
		
		if(iMeetingCallback != null) {
			SdkLogger.verbose(logTag, "[getMeetingServiceCallback] serialNumber :" + serialNumber + " , IMeetingCallback:" + iMeetingCallback + " , after size :" + callbacks.size());
		} else {
			SdkLogger.error(logTag, "[getMeetingServiceCallback] error:" + "serialNumber :" + serialNumber);
		}
		
		return iMeetingCallback;
	}

	
	/**
	 * 注册触发回调，仅在请求成功时登记。
	 * @param result 请求结果，提供业务流水号
	 * @param entry 待登记的回调
	 * @return 是否已登记
	 */
	public static boolean putMeetingCallback(AnonymityResult result, CallbackEntry entry) {
		
		if(result.isSuccess()) {
			// A failed result registers nothing, so a later removeMeetingCallback for its number
			// waits out the full retry window.
			callbacks.put(result.getSerialNumber(), entry);
			SdkLogger.verbose(logTag, "[putMeetingServiceCallback] serialNumber :" + result.getSerialNumber() + " , after size :" + callbacks.size());
			return true;
		}
		return false;
	}
	
	
	
	public static final class CallbackEntry {
		public String key;
		public Object value;
		public MeetingCallback listener;
		
		public CallbackEntry(Object value, MeetingCallback listener) {
			this(null, value, listener);
		}
		
		public CallbackEntry(String key, MeetingCallback listener) {
			this(key, null, listener);
		}
		
		public CallbackEntry(String key, Object value, MeetingCallback listener) {
			this.key = key;
			this.value = value;
			this.listener = listener;
		}
	}

}
