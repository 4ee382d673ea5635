/*
 * Static helpers for an Android app. They read the package version, check and parse ID numbers,
 * mask phone numbers, format and round numbers, convert between half-width and full-width
 * characters, turn dp and sp into pixels, probe device features, write and copy small files, and
 * find the build's distribution channel. Every method except getTermType and getTermFactory first
 * asks Robust's PatchProxy whether a patch covers it, passing the shared changeQuickRedirect field
 * and a per-method index. The channel lookup is the only part with state: getChannel tries a
 * static cache, then preferences saved under the current version code, then a marker entry in the
 * APK. getAgeFromIdCard depends on idCardCheck, and hidePhoneNo depends on isMobileNo.
 */
package com.syvovio.health.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.syvovio.health.config.ConfigInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @Title: CommonUtils.java
 * @intro 各种工具类方法的集合类
 */
public final class CommonUtils {
    /**
     * Shared by every PatchProxy check in this class. While no patch has been installed into it,
     * isSupport reports no patch and each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取版本名称
     *
     * @param context
     * @return
     */
    public static String getVersion(Context context) {
        // When isSupport reports a patch for index 4714, the call goes through accessDispatch with
        // the same arguments and signature, and its result is returned instead of running the code
        // below. The same guard, each with its own index, opens the other methods.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4714, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4714, new Class[]{Context.class}, String.class);
        }
        // Stays "" when the package lookup throws, so callers get an empty name rather than an
        // exception.
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 根据身份证号获取用户的年龄
     *
     * @param idCard
     */
    public static String getAgeFromIdCard(String idCard) {
        // "0" is returned for any id that fails idCardCheck or whose date digits fail to parse.
        String age = "0";
        if (PatchProxy.isSupport(new Object[]{idCard}, null, changeQuickRedirect, true, 4715, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{idCard}, null, changeQuickRedirect, true, 4715, new Class[]{String.class}, String.class);
        }

        // Only strings of 15 or 18 characters, all digits except the last, reach the substring
        // calls. That keeps indices 6..14 in range.
        if (idCardCheck(idCard)) {
            try {
                // Chars 6..9 are taken as the birth year. This holds only for the 18-char form; a
                // 15-char number passes idCardCheck but holds a two-digit year there, so parseInt
                // reads digits from later in the string. Age is in full years: one less before
                // this year's birthday (chars 10..13, MMdd).
                String birthYear = idCard.substring(6, 10);
                Calendar cal = Calendar.getInstance();

                int curYear = cal.get(Calendar.YEAR);
                int years = curYear - Integer.parseInt(birthYear);
                // Today and the birthday are compared as MMdd integers. On March 1 today is
                // 3*100+1 = 301, and a birthday of "0615" parses to 615. Since 301 < 615 the
                // birthday has not come yet, so one year is taken off.
                if ((cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH) < Integer.parseInt(idCard.substring(10, 14))) {
                    years--;
                }
                age = String.valueOf(years);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return age;
    }

    /**
     * 获取版本号
     *
     * @param context
     * @return
     */
    public static int getVersionCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4716, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4716, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // -1 marks a failed lookup. getChannelFromConfig treats -1 as "no version known" and gives
        // up on the saved channel.
        int version = -1;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 计算字符串UTF-8字节的MD5，返回大写十六进制串，出错时返回null
     *
     * @param str
     * @return
     */
    public static final String MD5(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 4717, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 4717, new Class[]{String.class}, String.class);
        }
        // Uppercase table, so digests come out as uppercase hex, unlike the lowercase output of
        // bytes2HexString.
        char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // The string is encoded as UTF-8 before hashing. A null str throws here, and the catch
            // below turns that into a null return.
            byte[] strTemp = str.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char[] strs = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to int with its sign, so the mask is needed. For byte 0xFF
                // the int is 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF, and & 0xF gives 15, which maps to
                // 'F'.
                strs[k++] = hexDigits[byte0 >>> 4 & 0xF];
                strs[k++] = hexDigits[byte0 & 0xF];
            }
            // A 16-byte MD5 digest gives 32 hex characters, high nibble first for each byte.
            return new String(strs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 半角字符串转全角字符串
     *
     * @param BJstr
     * @return
     */
    public static String toDBC(String BJstr) {
        if (PatchProxy.isSupport(new Object[]{BJstr}, null, changeQuickRedirect, true, 4718, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{BJstr}, null, changeQuickRedirect, true, 4718, new Class[]{String.class}, String.class);
        }
        // Works on a copy of the characters. Characters at 127 and above, including those already
        // full-width, pass through unchanged.
        char[] c = BJstr.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ASCII space (32) maps to the ideographic space U+3000 (12288), which lies
            // outside the fixed offset used below.
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            // Every other character below 127 is moved by 65248 (0xFEE0). For example 'A' (65)
            // becomes 65313 (U+FF21, full-width A).
            if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * 获取终端型号
     *
     * @return
     */
    public static String getTermType() {
        // Returned straight from Build with no PatchProxy check, unlike most methods here.
        return Build.MODEL;
    }

    /**
     * 获取终端厂家
     *
     * @return
     */
    public static String getTermFactory() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取安卓版本
     *
     * @return
     */
    public static String getTermVersion() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4719, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4719, new Class[0], String.class);
        }
        // The API level as a decimal string, e.g. level 30 gives "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static boolean idCardCheck(String idCard) {
        if (PatchProxy.isSupport(new Object[]{idCard}, null, changeQuickRedirect, true, 4720, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{idCard}, null, changeQuickRedirect, true, 4720, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Accepts either 14 digits plus one letter or digit (15 chars) or 17 digits plus one
        // letter or digit (18 chars).
        String regex = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(idCard);
        // matches() must consume the whole string, so extra characters before or after the number
        // make it fail. The string goes straight to the matcher, so callers must pass a non-null
        // value.
        if (!m.matches()) {
            return false;
        }
        return true;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param mActivity
     * @return 0 屏幕宽度;
     */
    public static int[] getScreenSize(Activity mActivity) {
        if (PatchProxy.isSupport(new Object[]{mActivity}, null, changeQuickRedirect, true, 4721, new Class[]{Activity.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{mActivity}, null, changeQuickRedirect, true, 4721, new Class[]{Activity.class}, int[].class);
        }
        // Filled by getMetrics with the default display's size in pixels.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Element 0 is the width and element 1 is the height.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * 判断SdCard是否存在
     *
     * @return
     */
    public static boolean isExitsSdcard() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4722, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4722, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // True only for the MEDIA_MOUNTED state. A read-only mount or any other state gives false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * 格式化评分
     *
     * @param score
     */
    public static String getFormatScore(double score) {
        if (PatchProxy.isSupport(new Object[]{new Double(score)}, null, changeQuickRedirect, true, 4723, new Class[]{Double.TYPE}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Double(score)}, null, changeQuickRedirect, true, 4723, new Class[]{Double.TYPE}, String.class);
        }
        // "#.0" always writes one fraction digit but no required integer digit. So 0.5 gives ".5",
        // and 8.25 gives "8.2" under DecimalFormat's default half-even rounding. The separator
        // comes from the default locale.
        DecimalFormat df = new DecimalFormat("#.0");
        return df.format(score);

    }

    /***
     * 检测设备是否支持BLE
     */
    public static boolean isSupportBLE(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 4724, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 4724, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isSuppBLE = false;

        // BLE is reported only when the SDK level in ConfigInfo.versionInfo is at least
        // JELLY_BEAN_MR2 (API 18), a default adapter exists, and the package manager lists the LE
        // feature. Otherwise the result stays false.
        if (ConfigInfo.versionInfo.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothAdapter mb_adapter = BluetoothAdapter.getDefaultAdapter();
            // A null default adapter means the device has no Bluetooth, so the feature query is
            // skipped.
            if (mb_adapter != null) {
                isSuppBLE = mContext.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE);

            }
        }

        return isSuppBLE;
    }

    /***
     * 检测设备是否支持BT
     */
    public static boolean isSupportBT(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 4725, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 4725, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        }
        boolean isSuppBT = false;

        BluetoothAdapter mb_adapter = BluetoothAdapter.getDefaultAdapter();
        if (mb_adapter != null) {
            // Needs both a default adapter and the classic Bluetooth system feature. Either
            // missing gives false.
            isSuppBT = mContext.getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH);

        }


        return isSuppBT;
    }

    /**
     * local patch
     *
     * @param patch
     * @return
     */
    public static String getHxLocalPatch(String patch) {
        if (PatchProxy.isSupport(new Object[]{patch}, null, changeQuickRedirect, true, 4726, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{patch}, null, changeQuickRedirect, true, 4726, new Class[]{String.class}, String.class);
        }
        return "file://" + patch;
    }

    /**
     * 拨打电话
     *
     * @param mContext
     * @param tel
     */
    public static void call(Context mContext, String tel) {
        if (PatchProxy.isSupport(new Object[]{mContext, tel}, null, changeQuickRedirect, true, 4727, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mContext, tel}, null, changeQuickRedirect, true, 4727, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + tel));
        mContext.startActivity(intent);
    }


    /**
     * 图片置灰
     *
     * @param d 图片
     * @return 置灰后的图片
     */
    public static Drawable grayedDrawable(Drawable d) {
        if (PatchProxy.isSupport(new Object[]{d}, null, changeQuickRedirect, true, 4728, new Class[]{Drawable.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{d}, null, changeQuickRedirect, true, 4728, new Class[]{Drawable.class}, Drawable.class);
        }
        ColorMatrix cm = new ColorMatrix();
        // A saturation of 0 maps every colour to its grey level.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

        // mutate() is called first so the filter lands on this drawable's own state rather than on
        // the state it may share with other drawables from the same resource. The same instance is
        // returned, changed in place.
        d.mutate();
        d.setColorFilter(f);

        return d;
    }


    /**
     * 将byte[]转为文件
     *
     * @param b
     * @param outputFile 文件存放目录
     * @param fileName
     */
    public static void byte2File(byte[] b, String outputFile, String fileName) {
        if (PatchProxy.isSupport(new Object[]{b, outputFile, fileName}, null, changeQuickRedirect, true, 4729, new Class[]{byte[].class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b, outputFile, fileName}, null, changeQuickRedirect, true, 4729, new Class[]{byte[].class, String.class, String.class}, Void.TYPE);
            return;
        }
        BufferedOutputStream stream = null;
        FileOutputStream fstream = null;
        try {
            File file = new File(outputFile);
            // Missing parent directories are created in one go. The result of mkdirs is not
            // checked, so a failure shows up only when the stream is opened.
            if (!file.exists()) {
                file.mkdirs();
            }
            // An existing file of that name is truncated and overwritten.
            file = new File(outputFile + File.separator + fileName);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller cannot tell whether the bytes
            // reached disk.
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fstream != null) {
                try {
                    fstream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断手机号码是否正确
     *
     * @param userName
     * @return
     */
    public static boolean isMobileNo(String userName) {
        if (PatchProxy.isSupport(new Object[]{userName}, null, changeQuickRedirect, true, 4730, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{userName}, null, changeQuickRedirect, true, 4730, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Null or empty input is rejected before trim() would be reached.
        if (userName == null || userName.length() == 0) {
            return false;
        }
        String str = userName.trim();

        int le = str.length();
        // Only the trimmed length is checked: any 11 characters, digits or not, count as a mobile
        // number.
        return le == 11;
    }

    /**
     * 隐藏手机号中间的位数
     *
     * @param phoneNo
     */
    public static String hidePhoneNo(String phoneNo) {
        if (PatchProxy.isSupport(new Object[]{phoneNo}, null, changeQuickRedirect, true, 4731, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{phoneNo}, null, changeQuickRedirect, true, 4731, new Class[]{String.class}, String.class);
        }
        if (TextUtils.isEmpty(phoneNo)) {
            return "";
        }
        if (isMobileNo(phoneNo)) {
            StringBuffer sb = new StringBuffer();
            // Keeps the first three characters and everything from index 7 onward, replacing
            // indices 3..6. For example "12345678901" gives "123****8901". Input that fails
            // isMobileNo is returned unmasked.
            sb.append(phoneNo.substring(0, 3)).append("****").append(phoneNo.substring(7));
            return sb.toString();
        }
        return phoneNo;
    }

    /**
     * dip转为PX
     *
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, float dipValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 4732, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dipValue)}, null, changeQuickRedirect, true, 4732, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * sp转为px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 4733, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(spValue)}, null, changeQuickRedirect, true, 4733, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font-size setting, so the same sp value grows with
        // larger system text.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Cache for the resolved channel. It counts as unset while null or empty, so a lookup that
     * finds nothing leaves it empty and the next call searches again.
     */
    private static String channel;

    /**
     * 获取apk的渠道名.
     */
    public static String getChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4734, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4734, new Class[]{Context.class}, String.class);
        }
        // Falls back to "test" when neither preferences nor the APK yield a channel.
        return getChannel(context, "test");
    }

    /**
     * 获取apk的渠道名.
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (PatchProxy.isSupport(new Object[]{context, defaultChannel}, null, changeQuickRedirect, true, 4735, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, defaultChannel}, null, changeQuickRedirect, true, 4735, new Class[]{Context.class, String.class}, String.class);
        }
        // 读取缓存
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        // Whatever this returns, even "", overwrites the cache. Only a non-empty value ends the
        // search here.
        channel = getChannelFromConfig(context);

        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        // The APK is scanned only when no channel was saved for the current version code.
        channel = getChannelFromApk(context, "cztchannel");

        if (!TextUtils.isEmpty(channel)) {
            // Only a channel read from the APK is saved, together with the current version code.
            // The next call after a restart can then skip the zip scan.
            saveChannelToLocal(context, channel);
            return channel;
        }

        // The default is neither cached nor saved, so each later call repeats the preference and
        // APK lookups.
        return defaultChannel;
    }

    private static String getChannelFromConfig(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 4738, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 4738, new Class[]{Context.class}, String.class);
        }
        //从本地配置读取渠道号，保存时的版本号与当前不一致时视为无效
        String channel = "";
        // Any failure to read a version, a missing saved version, or a version mismatch returns
        // "". A channel saved by an older build is then ignored, and getChannel rescans the
        // current APK.
        int version = getVersionCode(context);
        if (version == -1) {
            return channel;
        }
        int last_version = PreferenceHelper.getInt("cztchannel_version", -1);
        if (last_version == -1) {
            return channel;
        }

        if (version != last_version) {
            return channel;
        }
        channel = PreferenceHelper.getString("cztchannel", "");
        return channel;
    }

    private static void saveChannelToLocal(Context context, String channel) {
        if (PatchProxy.isSupport(new Object[]{context, channel}, null, changeQuickRedirect, true, 4737, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, channel}, null, changeQuickRedirect, true, 4737, new Class[]{Context.class, String.class}, Void.TYPE);
        } else {
            PreferenceHelper.putString("cztchannel", channel);
            // If getVersionCode fails it saves -1, and getChannelFromConfig treats -1 as nothing
            // saved.
            PreferenceHelper.putInt("cztchannel_version", getVersionCode(context));
        }
    }

    private static String getChannelFromApk(Context context, String channelPrefix) {
        if (PatchProxy.isSupport(new Object[]{context, channelPrefix}, null, changeQuickRedirect, true, 4736, new Class[]{Context.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, channelPrefix}, null, changeQuickRedirect, true, 4736, new Class[]{Context.class, String.class}, String.class);
        }
        //从apk的META-INF目录中查找渠道文件，取第一个"_"之后的部分作为渠道名
        String path = context.getApplicationInfo().sourceDir;
        String channel = "";
        ZipFile apkZip = null;
        // Entries are matched by prefix, so any entry whose name starts with "META-INF/cztchannel"
        // counts, and the first one in zip order wins.
        String findStr = "META-INF/" + channelPrefix;
        try {
            // Opens the installed APK at sourceDir as a zip archive. An IOException leaves channel
            // as "", which the split below turns into "".
            apkZip = new ZipFile(path);
            Enumeration<?> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // The whole entry name is kept here and trimmed to the part after the first "_"
                // further down.
                if (entryName.startsWith(findStr)) {
                    channel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (apkZip != null)
                    apkZip.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // split drops trailing empty strings. So a name ending in "_", a name with no "_", and the
        // "" left when nothing was found all give fewer than two parts and end up as "".
        String[] chanelSplit = channel.split("_");
        if (chanelSplit == null || chanelSplit.length < 2) {
            channel = "";
        } else {
            // Cuts after the first underscore only, so later underscores stay. For example
            // "META-INF/cztchannel_abc_1" gives "abc_1".
            channel = channel.substring(chanelSplit[0].length() + 1);
        }
        return channel;
    }

    /**
     * 转换为保留一位小数
     *
     * @param fVal
     */
    public static double getOnePoint(double fVal) {
        if (PatchProxy.isSupport(new Object[]{new Double(fVal)}, null, changeQuickRedirect, true, 4739, new Class[]{Double.TYPE}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{new Double(fVal)}, null, changeQuickRedirect, true, 4739, new Class[]{Double.TYPE}, Double.TYPE)).doubleValue();
        }

        double dVal = fVal;
        // "#.#" keeps at most one fraction digit and drops a trailing zero, with half-even
        // rounding. For example 3.14159 gives "3.1", which parses to 3.1, and 2.0 gives "2", which
        // parses to 2.0.
        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        // Round-trips through text, so the format writes a point as the decimal separator, which
        // parseDouble reads, whatever the default locale.
        dVal = Double.parseDouble(df.format(dVal));
        return dVal;
    }

    public static String bytes2HexString(byte[] b) {
        if (PatchProxy.isSupport(new Object[]{b}, null, changeQuickRedirect, true, 4740, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{b}, null, changeQuickRedirect, true, 4740, new Class[]{byte[].class}, String.class);
        }
        // Each byte takes exactly three characters (two hex digits and a comma), so the builder
        // never needs to grow.
        final StringBuilder builder = new StringBuilder(b.length * 3);
        final Formatter formatter = new Formatter(builder);
        for (byte byt : b) {
            // Formatter prints a negative Byte with %x as its unsigned value, so -1 gives "ff" and
            // not a sign-extended int. Output is lowercase.
            formatter.format("%02x,", byt);
        }

        // Removes the trailing comma left by the "%02x," format. For {0x0A, 0xFF} this gives
        // "0a,ff". An empty array has no comma to remove and gives "".
        if (b.length > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 真实姓名合法性校验
     *
     * @param realName
     * @return
     */
    public static boolean isValidRealName(String realName) {
        if (PatchProxy.isSupport(new Object[]{realName}, null, changeQuickRedirect, true, 4741, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{realName}, null, changeQuickRedirect, true, 4741, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // Null or empty gives false. Otherwise every character must be a letter of any script, a
        // space, a point, an apostrophe, a middle dot (·) or a hyphen. For example "O'Neil" passes
        // and "Li2" fails.
        return TextUtils.isEmpty(realName) ? false : Pattern.matches("^[\\p{L} .'·-]+$", realName);
    }

    /**
     * 判空，""
     *
     * @param inputS 源字符串
     *               return "" 如果源字符串是: null、 ""
     */
    public static String getXString(String inputS) {
        if (PatchProxy.isSupport(new Object[]{inputS}, null, changeQuickRedirect, true, 4742, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputS}, null, changeQuickRedirect, true, 4742, new Class[]{String.class}, String.class);
        }
        // Null and "" both give "", so callers never receive null.
        return TextUtils.isEmpty(inputS) ? "" : inputS;
    }

    /**
     * 判空，inputS为null或""时返回inputOS，两者都为空时返回""
     *
     * @param inputS  源字符串
     * @param inputOS 备选字符串
     */
    public static String getXString(String inputS, String inputOS) {
        if (PatchProxy.isSupport(new Object[]{inputS, inputOS}, null, changeQuickRedirect, true, 4743, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{inputS, inputOS}, null, changeQuickRedirect, true, 4743, new Class[]{String.class, String.class}, String.class);
        }

        // When both are null or empty the result is "", even if inputOS is null.
        if (TextUtils.isEmpty(inputS) && TextUtils.isEmpty(inputOS)) {
            return getXString("");
        }
        // The first argument wins when non-empty. For example ("a", "x") gives "a", and (null,
        // "x") or ("", "x") gives "x".
        return TextUtils.isEmpty(inputS) ? inputOS : inputS;
    }

    /**
     * 拷贝文件，目标文件已存在时不拷贝
     *
     * @param srcFile
     * @param dstFile
     * @return
     */
    public static boolean copyFile(String srcFile, String dstFile) {
        if (PatchProxy.isSupport(new Object[]{srcFile, dstFile}, null, changeQuickRedirect, true, 4744, new Class[]{String.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{srcFile, dstFile}, null, changeQuickRedirect, true, 4744, new Class[]{String.class, String.class}, Boolean.TYPE)).booleanValue();
        }

        File output = new File(dstFile);
        // An existing destination counts as success without comparing contents.
        if (output.exists()) {
            return true;
        }
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(new File(srcFile));
            out = new FileOutputStream(output);
            // Copies in 1024-byte chunks. read returns -1 only at end of stream, so a short read
            // just writes fewer bytes.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing source or a missing parent directory for the
            // destination, returns false after the finally block closes whatever streams were
            // opened.
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 全角转半角的转换方法
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        if (PatchProxy.isSupport(new Object[]{input}, null, changeQuickRedirect, true, 4745, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{input}, null, changeQuickRedirect, true, 4745, new Class[]{String.class}, String.class);
        }
        // Null and "" are returned as given rather than turned into "".
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 (12288) maps back to the ASCII space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            // Only 65281..65374 (U+FF01..U+FF5E) are shifted down by 65248. For example 65313
            // (full-width A) becomes 65 ('A'). Other characters pass through unchanged.
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }
}
