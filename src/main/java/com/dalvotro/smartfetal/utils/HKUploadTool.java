/*
 * Decides when to hand uploads to HKService, starting one service intent per upload needed. User
 * info is queued only when the API is enabled, a network is up and the uploaded flag is still
 * false. Recording uploads need Wi-Fi and queue one intent for each row whose data4 is 0.
 */
package com.dalvotro.smartfetal.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dalvotro.smartfetal.HKAPIUtils;
import com.dalvotro.smartfetal.provider.HKRecording;
import com.dalvotro.smartfetal.service.HKService;

public class HKUploadTool {
	private static final String TAG = "HKUploadTool";
	
	/**
	 * 用户信息上传请求,在有网络时若用户信息尚未上传则启动上传服务
	 * @return true:成功		false：失败
	 */
	public static boolean reqUploadUserInfo(Context context){
		if(context == null){
			return false;
		}
		
		if(!HKAPIUtils.isRecordingAPIEnable()){
			return false;
		}
		
		if(!HKCommonUtils.isNetworkConnected(context)){
			return false;
		}
		
		// An upload already done counts as success without starting the service.
		if(HKConfig.getUserInfoUpload()){
			return true;
		}
		
		Intent service = new Intent(context, HKService.class);
		service.setAction(HKService.ACTION_UPDATE_USER_INFO);
		context.startService(service);
		
		return true;
	}
	
	/**
	 * 上传数据信息请求。若还有数据未上传完毕，可重复调用，直到数据库中记录都上传完毕
	 * @return	true：数据已经添加至后台 等待上传
	 */
	public static boolean reqUploadDataInfo(Context context){
		if(context == null){
			return false;
		}
		
		if(!HKAPIUtils.isRecordingAPIEnable()){
			return false;
		}
		
		if(!HKCommonUtils.isWifiConnected(context)){
			return false;
		}
		
		String where = "data4" + "=0";
		ContentResolver contentResolver = context.getContentResolver();
		// Rows come back oldest record_time first, and the IntentService handles the intents in
		// that order.
		Cursor cursor = contentResolver.query(HKRecording.CONTENT_URI, null, where, null, "record_time" + " ASC");
		if(cursor != null && cursor.moveToFirst()){
			do {
				int record_time = cursor.getInt(cursor.getColumnIndex("record_time"));
				Intent intent = new Intent(context, HKService.class);
				intent.setAction(HKService.ACTION_UPDATE_DATA_INFO);
				intent.putExtra("record_time", record_time);
				// Calling again before the queue drains can add the same time twice. The service's
				// own pending check drops the later intent once the first has changed data4.
				context.startService(intent);
			} while (cursor.moveToNext());
		}
		if(cursor != null){
			cursor.close();
		}
		
		// Returns true even when no row is pending.
		return true;
	}
}
