/*
 * Maps each monitor type to the advertised Bluetooth names of devices that measure it, and turns a
 * raw advertised name into a readable label by matching it against those names.
 * getDeviceReadabilityName pairs its string-resource arrays with the arrays from
 * getSupportedDevicesName by position, so both switches must be edited together and keep the same
 * order. isDeviceSupportBle is a separate check that accepts one exact name only.
 */
package com.syvovio.health.bluetooth;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.MonitorType;

/**
 * 蓝牙设备支持列表帮助类
 */
public final class BleSupport
{
    /**
     * 获取指定检测项对应的支持蓝牙传送的检测设备名称列表
     *
     * @param type  检测项类型
     *
     * @return 相关设备名称列表
     */
    public static String[] getSupportedDevicesName(MonitorType type)
    {
        // Stays null for any type the switch does not list, so callers get null rather than an
        // empty array.
        String[] names = null;
        switch(type)
        {
            case BP:
            {
                names = new String[] {"eBlood-Pressure", "Yuwell BloodPressure",
                        "Bluetooth BP"};
            }
            break;

            case UA:
            {
                names = new String[] {"BeneCheck"};
            }
            break;

            case GLU:
            {
                names = new String[] {"BeneCheck", "Yuwell Glucose", "H1B"};
            }
            break;

            case CHOL:
            {
                names = new String[] {"BeneCheck", "H1B"};
            }
            break;

            // HB has names here but no case in getDeviceReadabilityName, so HB devices always keep
            // their raw advertised name.
            case HB:
            {
                names = new String[] {"WL"};
            }
            break;

            case FH:
            {
                names = new String[] {"FHR", "MD1000AF4"};
            }
            break;

            default:
                break;
        }

        return names;
    }

    /**
     * 返回设备是否支持BLE的判断结果
     *
     * @param name  设备名称
     *
     * @return 支持BLE返回true
     */
    public static boolean isDeviceSupportBle(String name)
    {
        boolean isSupported = false;
        // Exact, case-sensitive comparison; calling equals on the literal makes a null name return
        // false.
        if("MD1000AF4".equals(name))
        {
            isSupported = true;
        }

        return isSupported;
    }

    /**
     * 获取指定设备的可读名称
     *
     * @param context  上下文
     * @param name     设备广播名称
     * @param type     检测项类型
     *
     * @return 可读名称
     */
    public static String getDeviceReadabilityName(Context context, String name,
            MonitorType type)
    {
        // The raw name is returned unchanged (null and empty included) whenever no label is found.
        String readabilityName =  name;
        if(!TextUtils.isEmpty(name))
        {
            String[] supportNames = getSupportedDevicesName(type);
            int[] messages = null;
            switch(type)
            {
                case BP:
                    messages = new int[] {R.string.bp_belter, R.string.bp_yuwell, R.string.bp_syvovio};
                    break;
                case GLU:
                    messages = new int[] {R.string.multi_benecheck, R.string.glu_yuwell, R.string.multi_syvovio_mobile};
                    break;
                case UA:
                    messages = new int[] {R.string.multi_benecheck};
                    break;
                case CHOL:
                    messages = new int[] {R.string.multi_benecheck, R.string.multi_syvovio_mobile};
                    break;
                case FH:
                    messages = new int[] {R.string.fh_valberia, R.string.fh_wenhe};
                    break;
                default:
                    break;
            }

            if(messages != null)
            {
                // Entry i of messages labels entry i of supportNames, and the first substring
                // match wins; for GLU, "Yuwell Glucose 01" misses "BeneCheck", matches index 1 and
                // becomes the glu_yuwell text followed by "Yuwell Glucose 01".
                for(int index = 0; index < supportNames.length; ++index)
                {
                    if(name.contains(supportNames[index]))
                    {
                        // The label is put in front of the full advertised name, not put in its
                        // place.
                        readabilityName = context.getString(messages[index]) + name;
                        break;
                    }
                }
            }
        }

        return readabilityName;
    }
}
