/*
 * Turns AMap location callbacks into display strings and offers numeric helpers: two great-circle
 * distance formulas, a fixed-width coordinate formatter, and an average of paired samples that
 * drops outliers. The string builders all check the error code first, returning the value on code
 * 0 and a multi-line failure report otherwise. Every synchronized method locks the class, so use
 * of the one shared date formatter is serialised.
 */
package com.syvovio.indoornavi.location;

import android.location.LocationManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * GPS回调结果信息处理工具类。
 *
 */
public final class LocationUtils {
    /**
     * Shared by every formatUTC call and switched to each caller's pattern, so it is only touched
     * while the class lock is held.
     */
    private static SimpleDateFormat dateFormat = null;

    /**
     * 显示定位经度
     */
    public static synchronized String getLongitude(AMapLocation apslocation) {
        // Null input gives null rather than text, so callers must check before calling contains or
        // other string methods on the result.
        if (apslocation == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 先判断错误码,如果等于0:定位成功,反之失败.
        if (apslocation.getErrorCode() == 0) {
            sb.append(apslocation.getLongitude());// 获取经度信息
        } else {
            // On failure the text starts with the failure marker that GpsLocationListener searches
            // for, followed by the code, info and detail lines, each ending in a newline.
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + apslocation.getErrorCode() + "\n");
            sb.append("错误信息:" + apslocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + apslocation.getLocationDetail() + "\n");
        }
        return sb.toString();
    }

    /**
     * 显示定位纬度
     */
    public static synchronized String getLatitude(AMapLocation apslocation) {
        if (apslocation == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        if (apslocation.getErrorCode() == 0) {
            sb.append(apslocation.getLatitude());// 获取纬度信息
        } else {
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + apslocation.getErrorCode() + "\n");
            sb.append("错误信息:" + apslocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + apslocation.getLocationDetail() + "\n");
        }
        return sb.toString();
    }

    /**
     * 显示定位精度
     */
    public static synchronized String getAccuracy(AMapLocation apslocation) {
        if (apslocation == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 先判断错误码,如果等于0:定位成功,反之失败.
        if (apslocation.getErrorCode() == 0) {
            sb.append(apslocation.getAccuracy());// 获取精度信息
        } else {
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + apslocation.getErrorCode() + "\n");
            sb.append("错误信息:" + apslocation.getErrorInfo() + "\n");
            sb.append("错误描述:" + apslocation.getLocationDetail() + "\n");
        }
        return sb.toString();
    }


    /**
     * 返回定位信息
     */
    public static synchronized String getLocationStr(AMapLocation loc) {
        if (null == loc) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        // 先判断错误码,如果等于0:定位成功,反之失败.
        if (loc.getErrorCode() == 0) {
            sb.append("定位成功" + "\n");
            //定位结果来源的类型
            sb.append("定位类型: " + loc.getLocationType() + "\n");
            sb.append("经    度    : " + loc.getLongitude() + "\n");// 获取经度信息
            sb.append("纬    度    : " + loc.getLatitude() + "\n");// 获取纬度信息
            sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");// 获取精度信息
            sb.append("提供者    : " + loc.getProvider() + "\n");// 获取提供者信息

            // GPS fixes get speed, bearing and satellite count; any other provider gets the
            // address fields and fix time instead, so one report never holds both groups.
            if (loc.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {
                // 以下信息只有提供者是GPS时才会有
                sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                sb.append("角    度    : " + loc.getBearing() + "\n");
                // 获取当前提供定位服务的卫星个数
                sb.append("星    数    : " + loc.getSatellites() + "\n");
            } else {
                // 以下信息只有提供者是WIFI和基站的时候才会有
                sb.append("国    家    : " + loc.getCountry() + "\n");            //国家信息
                sb.append("省            : " + loc.getProvince() + "\n");        //省信息
                sb.append("市            : " + loc.getCity() + "\n");            //城市信息
                sb.append("城市编码 : " + loc.getCityCode() + "\n");
                sb.append("区            : " + loc.getDistrict() + "\n");        //城区信息
                sb.append("区域 码   : " + loc.getAdCode() + "\n");
                sb.append("地    址    : " + loc.getAddress() + "\n");            //地址信息
                sb.append("兴趣点    : " + loc.getPoiName() + "\n");            //兴趣点
                //定位完成的时间
                sb.append("定位时间: " + formatUTC(loc.getTime(), "yyyy-MM-dd HH:mm:ss:sss") + "\n");
            }
        } else {
            //定位失败
            sb.append("定位失败" + "\n");
            sb.append("错误码:" + loc.getErrorCode() + "\n");
            sb.append("错误信息:" + loc.getErrorInfo() + "\n");
            sb.append("错误描述:" + loc.getLocationDetail() + "\n");
        }
        // Appended in both branches, so even a failure report ends with the time the text was
        // built.
        sb.append("回调时间: " + formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss:sss") + "\n");
        return sb.toString();
    }

    /**
     * 格式化UTC时间
     *
     * @param l       毫秒数
     * @param pattern 时间格式符号
     */
    public static synchronized String formatUTC(long l, String pattern) {
        // A null or empty pattern falls back to date and time to the second.
        if (TextUtils.isEmpty(pattern)) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // The first call builds the formatter with the Chinese locale; later calls reuse it and
        // apply the new pattern, which then stays in force until the next call.
        if (dateFormat == null) {
            try {
                dateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
            } catch (Throwable e) {
            }
        } else {
            dateFormat.applyPattern(pattern);
        }
        // Zero or negative timestamps are replaced by the current time, so passing 0 means now.
        if(l <= 0)
            l = System.currentTimeMillis();
        // If construction threw, the formatter stays null, the text NULL is returned, and the next
        // call tries to build it again.
        return dateFormat == null ? "NULL" : dateFormat.format(l);
    }


    public static String formatDate(String value) {
        // Formats to exactly eight decimals, then keeps at most twelve trailing characters; for
        // example "1234.5" becomes "1234.50000000", thirteen characters, and is cut to
        // "234.50000000". Text that does not parse as a number throws NumberFormatException.
        String newstr = String.format("%.8f", Double.valueOf(value));
        int length = newstr.length();
        String resultStr = "";
        // Negative input keeps its minus sign plus the last eleven characters, so the result is
        // still twelve characters long.
        if(length > 12)
            resultStr = newstr.startsWith("-") ? "-" + newstr.substring(length - 11) : newstr.substring(length - 12);
        else
            resultStr = newstr;
        return resultStr;
    }

    /**
     * 转化成弧度(rad)
     */
    private static double toRadians(double d) {
        return d * Math.PI / 180;
    }

    /** 通过经纬度获取距离(单位：米)
     * @return 距离
     */
    public static double GetDistance(String lat1, String long1,String lat2,String long2) {
        // The radius is in kilometres, hence the multiply by 1000 to return metres; inputs are
        // decimal-degree strings and unparsable text throws NumberFormatException.
        double EARTH_RADIUS = 6378.137;
        double radLat1 = toRadians(Double.valueOf(lat1));
        double radLat2 = toRadians(Double.valueOf(lat2));
        double a = radLat1 - radLat2;
        double b = toRadians(Double.valueOf(long1)) - toRadians(Double.valueOf(long2));
        // Haversine form: the half-angle sines of the latitude and longitude differences give the
        // central angle in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = s * 1000;
        return s;
    }


    /** 把经纬度转换成distance
     */
    public static double getDistance(String lat1, String long1,String lat2,String long2) {
        // This method uses its own radius, divisor and formula, so it can give a different result
        // from GetDistance for the same two points.
        double ER = 6366000;
        double pi = 57.2940041824623;
        double radlat1 = Double.valueOf(lat1) / pi;
        double radlong1 = Double.valueOf(long1) / pi;
        double radlat2 = Double.valueOf(lat2) / pi;
        double radlong2 = Double.valueOf(long2) / pi;

        // This is the spherical law of cosines. Rounding can push the acos argument just above 1
        // for identical points, so it is capped at 1.
        double dist = ER * (Math.acos(Math.min(1, (Math.sin(radlat1) * Math.sin(radlat2))
                + ((Math.sin(radlong1) * Math.cos(radlat1) * Math.cos(radlat2) * Math.sin(radlong2))
                + (Math.cos(radlat1) * Math.cos(radlong1) * Math.cos(radlat2) * Math.cos(radlong2))))));


        return dist;
    }
    /**
     * 数字去噪算法<br/>
     * 计算集合中每个值与集合中的所有其他值的差值（点差），<br/>
     * 丢弃3分之1的最大差值，再对X、Y中都保留的点求平均并返回
     * @param arrayX double[]
     * @param arrayY double[] 大小要与数组X相等
     * @param length 数组的长度
     * @return 保留点的X、Y平均值
     */
    public static double[] denoise(double[] arrayX,double[] arrayY, int length)
    {
        double[] lonlat = new double[2];
        // Returns {0, 0} when length is not positive or the array sizes differ; since only the
        // sizes are compared, both arrays must also hold at least length entries or indexing
        // throws.
        if(length > 0 && arrayX.length == arrayY.length)
        {
            // Integer division drops length/3 samples per axis: with 3 samples one is dropped and
            // two kept, with 2 samples none are dropped.
            int filterCount = length/3;
            int countLength = length - filterCount;
            DenoiseSample[] mSampleArray = new DenoiseSample[length];
            DenoiseSample[] mSampleArrayY = new DenoiseSample[length];
            for (int i = 0; i < length; i++)
            {
                DenoiseSample s = new DenoiseSample(i);
                DenoiseSample sy = new DenoiseSample(i);
                // A sample's score is the sum of its distances to every sample on the same axis,
                // itself included at zero, so a value far from the rest gets the largest score.
                for (int j = 0; j < length; j++)
                {
                    //计算每个点与其他点的差的绝对值总和
                    s.difference += Math.abs(arrayX[i] - arrayX[j]);
                    sy.difference += Math.abs(arrayY[i] - arrayY[j]);
                }
                mSampleArray[i] = s;
                mSampleArrayY[i] = sy;
            }

            //数组排序
            for (int j = 0; j < length; j++)
            {
                // Both axes are sorted ascending by score in the same loop; after pass j, position
                // j holds the smallest remaining score. Swapping clones copies both fields, so it
                // has the same effect as swapping references.
                for (int i = j + 1; i < length; i++)
                {

                    if(mSampleArray[j].difference > mSampleArray[i].difference)
                    {
                        DenoiseSample temp = mSampleArray[j].clone();
                        mSampleArray[j] = mSampleArray[i].clone();
                        mSampleArray[i] = temp;
                    }

                    if(mSampleArrayY[j].difference > mSampleArrayY[i].difference)
                    {
                        DenoiseSample temp = mSampleArrayY[j].clone();
                        mSampleArrayY[j] = mSampleArrayY[i].clone();
                        mSampleArrayY[i] = temp;
                    }

                }
            }

            //取出符合min的(0-(3分之2*len)]区间的数据
            for (int p = 0; p < countLength; p++)
            {
                // A sample kept on the X axis survives only if its index is also among the
                // countLength lowest scores on the Y axis; otherwise its score is overwritten with
                // the marker.
                boolean flag = false;
                for (int q = 0; q < countLength; q++)
                {
                    if(mSampleArray[p].index == mSampleArrayY[q].index)
                    {
                        flag = true;
                        break;
                    }
                }

                if(!flag)
                {
                    // Scores are sums of absolute values and never negative, so this marker cannot
                    // match a real score.
                    mSampleArray[p].difference = -999999;
                }
            }

            //把符合min的(0-(2/3*len)]区间的数据累加成多个就计算平均
            double sumX = 0;
            double sumY = 0;
            int count = 0;
            for (int k = 0; k < countLength; k++)
            {
                if(-999999 != mSampleArray[k].difference)
                {
                    count++;
                    sumX += arrayX[mSampleArray[k].index];
                    sumY += arrayY[mSampleArray[k].index];
                }
            }
            // With no surviving sample the result stays {0, 0}. Example: X {0, 1, 10} and Y {0, 0,
            // 0} with length 3 keep two per axis; X scores 11, 10, 19 keep indices 1 and 0, Y
            // keeps 0 and 1, so the result is {0.5, 0}.
            if(count != 0)
            {
                lonlat[0] = sumX/count;
                lonlat[1] = sumY/count;
            }
        }
        return lonlat;
    }

    /**
     * Pairs a sample's original array index with its summed distance, so after sorting by score
     * the average can still read the matching entries of both arrays.
     */
    final static class DenoiseSample implements Cloneable
    {
        //原始数据下标
        int index;
        //所有差值绝对值的总和
        double difference;

        DenoiseSample(int index)
        {
            this.index = index;
            this.difference = 0;
        }

        @Override
        public final DenoiseSample clone()
        {
            DenoiseSample o = null;
            try
            {
                // Copies the two primitive fields; because the class implements Cloneable the
                // catch is not reached and null is not returned.
                o = (DenoiseSample)super.clone();
            }
            catch(CloneNotSupportedException e)
            {
                e.printStackTrace();
            }
            return o;
        }

    }

}
