/*
 * Static helpers for storage, suffix, time and connectivity checks. Storage paths are built only
 * when external storage reports MEDIA_MOUNTED: getAudioPath takes its root from
 * getExternalStoragePath and creates the folder through checkDirectory. The three network checks
 * read ConnectivityManager state per transport. HKService uses the Wi-Fi check for recording
 * uploads and the any-network check for user info.
 */
package com.dalvotro.smartfetal.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HKCommonUtils {
    private static final String TAG = "HKCommonUtils";

    /**
     * 检查文件夹或其父文件夹是否存在，若不存在则自动创建
     * @param path	文件夹
     */
    public static void checkDirectory(String path){
        // Null, empty or unmounted storage makes this a no-op.
        if(path == null || path.isEmpty()){
            return;
        }

        if(!isExternalStorageWriteable()){
            return;
        }

        File target = new File(path);
        if(!target.exists()){
            // Walks the path one segment at a time and creates each prefix; for example "/m/a"
            // splits into "", "m", "a" and builds "/", "/m/", "/m/a/".
            String[] path_list = path.split(File.separator);
            String tmp = "";
            for (String string : path_list) {
                // 由于在Linux上可能会因为路径分割情况，导致某行为空
                if(TextUtils.isEmpty(string)){
                    // The leading empty segment of an absolute path becomes the root separator,
                    // keeping every later prefix absolute.
                    tmp += File.separator;
                }else{
                    tmp += string + File.separator;
                    File dir = new File(tmp);
                    if(dir.exists()){
                        // A plain file sitting where a folder is needed is deleted so mkdirs can
                        // create the folder in its place.
                        if(!dir.isDirectory()){
                            dir.delete();
                        }
                    }
                    dir.mkdirs();
                }
            }
        }else{
            // An existing target that is a file is replaced by an empty directory of the same
            // name.
            if(!target.isDirectory()){
                target.delete();
                target.mkdirs();
            }
        }
    }

    /**
     * 检查字符串的后缀
     * @param input	输入字符串
     * @param suffix	后缀字符串
     * @param lowerCase	是否忽略大小写
     * @return	true:suffix是input的后缀	false:若input为null或其它情况
     */
    public static boolean checkStringSuffix(String input, String suffix, boolean lowerCase){
        boolean flag = false;

        // Null or empty input never matches, whatever the suffix.
        if(TextUtils.isEmpty(input)){
            return flag;
        }

        if(lowerCase){
            // 若忽略大小写，则都转换为小写字符
            input = input.toLowerCase();
            suffix = suffix.toLowerCase();
        }

        // An empty suffix matches any non-empty input, since every string ends with "".
        if(input.endsWith(suffix)){
            flag = true;
        }
        return flag;
    }

    /**
     * 获取录音文件所在文件根目录
     * @return	文件根目录,null：表示外部存储卡不可用
     */
    public static String getAudioPath() {
        final String basePath = getExternalStoragePath();
        String result = null;
        if(basePath != null && !basePath.isEmpty()){
            // The result has no trailing separator, e.g. <storage>/SmartFetalDemo/Audio.
            result = basePath + File.separator + "SmartFetalDemo" + File.separator + "Audio";
            // 检查路径是否存在
            checkDirectory(result);
        }
        return result;
    }

    /**
     * 安卓存取外部存储设备
     * @return	返回外部存储设备的顶层文件夹
     */
    public static String getExternalStoragePath(){
        if(!isExternalStorageWriteable()){
            Log.w(TAG, "external storage is not writeable!");
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 获取当前时间字符串
     * @param pattern	事件模板字符，默认：yyyyMMddHHmmss
     * @param time	时间日期
     * @return	当前时间字符串,null：表示发生异常
     */
    public static String getTimeString(long time, String pattern){
        String result = null;
        try {
            SimpleDateFormat formatter = null;
            // A null or empty pattern falls back to yyyyMMddHHmmss; an invalid pattern throws here
            // and is caught, giving null.
            if(TextUtils.isEmpty(pattern)){
                formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            }else {
                formatter = new SimpleDateFormat(pattern);
            }
            // Zero or a negative time formats the current moment instead of the epoch.
            if(time <= 0){
                result = formatter.format(new Date());
            }else{
                result = formatter.format(new Date(time));
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return result;
    }

    public static boolean isExternalStorageWriteable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount is reported as not writeable.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 判断当前手机移动网络是否连接
     */
    public static boolean isGprsConnected(Context context){
        if(context == null){
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile transport is checked; a connected Wi-Fi does not make this true.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(info != null && info.isConnected()){
            return true;
        }
        return false;
    }

    /**
     * 判断当前手机是否有网络( 4g\3g\wifi )
     */
    public static boolean isNetworkConnected(Context context){
        if(context == null){
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Both transports are compared with the CONNECTED state and no other transport is asked,
        // so a device online only through Ethernet reports false.
        boolean isWifi = wifiInfo != null && (NetworkInfo.State.CONNECTED == wifiInfo.getState());
        NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean isMobile = mobileInfo != null && (NetworkInfo.State.CONNECTED == mobileInfo.getState());
        if(isMobile || isWifi){
            return true;
        }
        return false;
    }

    public static boolean isWifiConnected(Context context){
        if(context == null){
            return false;
        }

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is the gate for recording uploads, so mobile data alone never starts them.
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if(networkInfo != null && networkInfo.isConnected()){
            return true;
        }
        return false;
    }

}
