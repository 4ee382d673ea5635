/*
 * Runs queued upload requests one intent at a time on the IntentService worker thread. For a
 * recording upload, onHandleIntent reads the record_time extra and check confirms three things:
 * Wi-Fi is up, the recording API is enabled, and the row is still pending. The recording's text
 * fields and audio file are then posted as one multipart request, and the reply's error_code
 * decides the row's data4 value. For user info, the saved profile from HKConfig is posted once any
 * network is up, and the result is kept as the user-info-uploaded flag. data4 is the shared state:
 * 0 pending, 1 uploaded, -1 never retried.
 */
package com.dalvotro.smartfetal.service;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.dalvotro.smartfetal.HKAPIUtils;
import com.dalvotro.smartfetal.net.HKHttpFileUpTool;
import com.dalvotro.smartfetal.provider.HKRecording;
import com.dalvotro.smartfetal.provider.HKRecordingData;
import com.dalvotro.smartfetal.utils.HKCommonUtils;
import com.dalvotro.smartfetal.utils.HKConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HKService extends IntentService{

    private static final String TAG = "HKService";
    public static final String ACTION_UPDATE_USER_INFO = "dalvotro.intent.action.UPLOAD_USER_INFO";
    public static final String ACTION_UPDATE_DATA_INFO = "dalvotro.intent.action.UPLOAD_DATA_INFO";
    public static final String ACTION_UPDATE_DATA_DEL_INFO = "dalvotro.intent.action.UPLOAD_DATA_DEL_INFO";
    /**
     * Set to the service itself in onCreate, which the framework runs before any onHandleIntent
     * call, so every provider query below goes through it.
     */
    private Context mContext;

    /**
     * Android creates a service declared in the manifest through this no-argument constructor; the
     * name given labels the worker thread.
     */
    public HKService() {
        super("HKUploadService");
    }
    public HKService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent == null){
            Log.e(TAG, "intent is null!");
            return;
        }

        String action = intent.getAction();
        if(TextUtils.isEmpty(action)){
            Log.e(TAG, "action is empty!");
        }else if(action.equals(ACTION_UPDATE_USER_INFO)){
            buildUserInfoParamAndUpload();
        }else if(action.equals(ACTION_UPDATE_DATA_INFO)){
            // A missing extra gives 0, which check rejects, so an intent without a record time
            // does nothing.
            int recordTime = intent.getIntExtra("record_time", 0);
            if(check(recordTime)){
                buildDataInfoParamAndUpload(recordTime);
            }
        }else if(action.equals(ACTION_UPDATE_DATA_DEL_INFO)){
        }else{
            Log.w(TAG, "action is UNKNOWN!");
        }
    }

    // 判断如下情况是否满足条件：
    // 1、记录时间是否有效
    // 2、API中上传功能是否可用
    // 3、WIFI是否连接
    // 4、是否需要上传（数据库中是否有记录）
    private boolean check(int recordTime){
        // All four conditions must hold: a positive time, the API enabled, Wi-Fi rather than any
        // network, and a row with this time still at data4 0. For example, a row already set to 1
        // or -1 makes this false, so a repeated intent for it is dropped.
        if((recordTime > 0) && (HKAPIUtils.isRecordingAPIEnable() && HKCommonUtils.isWifiConnected(mContext)) && isNeedUpLoad(recordTime)){
            return true;
        }
        return false;
    }

    // 判断数据库中是否有当前记录,根据时间
    public boolean isNeedUpLoad(int recordTime){
        boolean flag = false;

        // Zero or negative times never match a row, so the query is skipped.
        if(recordTime <= 0){
            return flag;
        }

        // Only rows still at data4=0 count as pending; once updateBaseDB sets a row to 1 or -1,
        // this returns false for it.
        String where = "record_time=" + recordTime + " AND data4=0";
        Cursor cursor = mContext.getContentResolver().query(HKRecording.CONTENT_URI, new String[]{ "_id" }, where, null, null);
        // One matching row is enough; the cursor is closed whenever one was returned, match or
        // not.
        if((cursor != null) && cursor.moveToFirst()){
            flag = true;
        }
        if(cursor != null){
            cursor.close();
        }
        return flag;
    }

    /**
     * 根据给出数据，构建数据库中的所有数据，包括字符和文件
     */
    private void buildDataInfoParamAndUpload(int recordId){
        // The argument is the record time taken from the intent, passed on as the lookup key for
        // the recording.
        HKRecordingData recordData = HKRecordingData.getRecordDataViaId(mContext, recordId);
        Map<String, String> infoMap = doBuildRecordParamsString(recordData);
        // Building the file map can itself set the row to -1 when the audio file is gone, before
        // anything is sent.
        Map<String, File> fileMap = doBuildRecordParamsFile(recordData);
        // A null from either builder means no request. A missing record or empty path leaves data4
        // at 0, so a later request retries it, while a missing file has already been set to -1.
        if(infoMap == null || fileMap == null){
            return;
        }
        try {
            // Blocks this worker thread until the reply arrives, which is why the upload runs
            // inside the IntentService.
            String stringJson = HKHttpFileUpTool.post("http://www.fetal-cloud.example/storage/upload.php", infoMap, fileMap);
            try {
                JSONObject jsonObject = new JSONObject(stringJson);
                final int error_code = jsonObject.getInt("error_code");
                // msg_id is sent as the record time, so the value read back is used as the
                // record_time key when updating the row.
                final int msgId = jsonObject.getInt("msg_id");
                // Codes 0 and 3 both count as uploaded and set data4 to 1, and code 1 sets -1 so
                // the row is never sent again. Any other code, or a parse or network failure,
                // leaves data4 at 0 for a retry.
                if(error_code == 0 || error_code == 3){
                    Log.i(TAG, msgId + " data information upload successful");
                    updateBaseDB(msgId, 1);     // 更新数据库标志
                }else if(error_code == 1){
                    updateBaseDB(msgId, -1);    // 更新数据库为不用再次上传
                }
            } catch (JSONException e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
    }

    /**
     * 用于构建录音信息中的字符信息
     * @param recordData 录音信息
     */
    private Map<String, String> doBuildRecordParamsString(HKRecordingData recordData){
        if(recordData == null){
            Log.e(TAG, "doBuildRecordParamsString: recordData == null");
            return null;
        }

        Map<String, String> map = new HashMap<String, String>();
        // msg_id and record_time carry the same value, the record time as text; the fixed fields
        // declare the data type and the audio as wav.
        map.put("msg_id", recordData.getRecordTime()+"");
        map.put("data_type", "hk_smart_fetal");
        map.put("partner_id", HKConfig.getPhoneNum());
        map.put("product_id", HKConfig.getProductId()+"");
        map.put("product_secret", HKConfig.getProductSecret()+"");
        map.put("type", recordData.getType()+"");
        map.put("record_time", recordData.getRecordTime()+"");
        map.put("beat_value", recordData.getBeatValue());
        map.put("beat_time", recordData.getBeatTime());
        map.put("record_duration", recordData.getDurationTime()+"");
        map.put("average_rate", recordData.getAvgHeartRate()+"");
        map.put("tag_time", "");
        map.put("mimetypes", "wav");
        map.put("music_name", "");
        return map;
    }

    /**
     * 根据文件路径，构建File数据,用于上传file
     * @param recordData 录音信息
     */
    private Map<String, File> doBuildRecordParamsFile(HKRecordingData recordData){
        if(recordData == null){
            Log.e(TAG, "doBuildRecordParamsFile: recordData == null");
            return null;
        }

        // An empty path returns null without touching the database, so the row stays pending.
        if(TextUtils.isEmpty(recordData.getPath1())){
            return null;
        }else{
            File file = new File(recordData.getPath1());
            // A stored path whose file no longer exists can never succeed, so the row is set to -1
            // here instead of being retried on every request.
            if(!file.exists()){
                Log.e(TAG, "audio is null! do not upload this recording. recordTime :" + recordData.getRecordTime());
                // 更新数据库,设置不再上传
                updateBaseDB(recordData.getRecordTime(), -1);
                return null;
            }else{
                Map<String, File> fileMap = new HashMap<String, File>();
                fileMap.put("hkaudio", file);
                return fileMap;
            }
        }
    }

    /**
     * 根据录音时间进行更新，通过上传状态来更新,1：上传成功；-1：不再上传
     * @param recordTime    录音时间
     * @param status        1：上传成功；-1：不再上传
     */
    private void updateBaseDB(int recordTime, int status){
        ContentValues value = new ContentValues();
        value.put("data4", status + "");
        // Every row sharing this record time is updated, not one row by _id.
        String where = "record_time" + "=" + recordTime;
        mContext.getContentResolver().update(HKRecording.CONTENT_URI, value, where, null);
    }

    /**
     * 更新用户信息
     */
    private void buildUserInfoParamAndUpload(){
        // Unlike recording uploads, any connected network, Wi-Fi or mobile, is enough here.
        if(HKAPIUtils.isRecordingAPIEnable() && HKCommonUtils.isNetworkConnected(mContext)){
            // 设置上传参数
            final String product_id = HKConfig.getProductId();
            final String product_secret = HKConfig.getProductSecret();
            final String user_name = HKConfig.getUserName();
            final long birthday = HKConfig.getBirthday();
            final long due_date = HKConfig.getDueDate();
            final String serial_num = HKConfig.getSerialNum();
            final String phone_num = HKConfig.getPhoneNum();

            // 若有用户信息，则更新用户信息
            if(!TextUtils.isEmpty(user_name) && !TextUtils.isEmpty(serial_num)
                    && !TextUtils.isEmpty(phone_num) && birthday  > 0
                    && due_date > 0){
                // Reached only when name, serial and phone are non-empty and both dates are
                // positive; product id and secret are not checked, and a null one becomes the text
                // "null" through the + "".
                Map<String, String> infoMap = new HashMap<String, String>();
                infoMap.put("product_id", product_id + "");
                infoMap.put("product_secret", product_secret + "");
                infoMap.put("user_name", user_name + "");
                infoMap.put("birthday", birthday + "");
                infoMap.put("due_date", due_date + "");
                infoMap.put("serial_num", serial_num + "");
                infoMap.put("phone_num", phone_num + "");

                try {
                    // No file map is passed, so this request carries only the text fields.
                    String post = HKHttpFileUpTool.post("http://www.fetal-cloud.example/storage/setUserInfo.php", infoMap, null);
                    try {
                        JSONObject jsonObject = new JSONObject(post);
                        final int error_code = jsonObject.getInt("error_code");
                        // Only code 0 sets the flag; any other code clears it, so
                        // HKUploadTool.reqUploadUserInfo will start this upload again. A JSON or
                        // network exception leaves the flag as it was.
                        if(error_code == 0){
                            Log.i(TAG, "user information upload successful");
                            HKConfig.setUserInfoUpload(true);
                        }else{
                            HKConfig.setUserInfoUpload(false);
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, Log.getStackTraceString(e));
                    }
                } catch (IOException e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
