/*
 * Blood glucose record stored in the ORMLite table glu_data with the measured value and an integer
 * status. Three static methods sort a reading into NORMAL, WARNING or DANGER. The three share the
 * same lower bounds and the same danger limit, and differ only in the upper warning bound.
 */
package com.syvovio.health.db.domain;

import com.syvovio.health.util.CommonUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

// 血糖
@DatabaseTable(tableName = "glu_data")
public class GLUData extends BaseMonitorData
{
    // 检测到的血糖值
    @DatabaseField(columnName = "sugar", canBeNull = false)
    private double sugar;

    // 血糖状态
    @DatabaseField(columnName = "status", canBeNull = false)
    private int status;
    
    public interface GLUType {
    }
    
    public interface SyvovioErrorType {
    }
    
    /**
     * ORMLite builds rows read from the table through a no-argument constructor.
     */
    public GLUData()
    {

    }
    
    public GLUData(double sugarValue)
    {
        this.sugar = sugarValue;
    }
    
    public GLUData(int userId, float sugar2, long detectTime, String deviceMac)
    {
        this.userId = userId;
        // The float is widened to double, so 5.6f is stored as about 5.5999999.
        this.sugar = sugar2;
        this.detectTime = detectTime;
        this.deviceMac = deviceMac;    
    }
    
    /**
     * Upper warning bound 6.1: 6.1 is normal, 6.2 is warning. Shared bounds: 3.9 normal, 3.8
     * warning, 2.8 warning, 2.7 danger, 16.7 warning, 16.8 danger. Thresholds are applied to the
     * value returned by CommonUtils.getOnePoint, not to the raw argument.
     */
    public static ChartData.State getNullState(final double bloodSugar)
    {
        ChartData.State state = ChartData.State.NORMAL;
        double value = CommonUtils.getOnePoint(bloodSugar);
        if ((value > 6.1 && value <= 16.7) || (value >= 2.8 && value < 3.9))
        {
            state = ChartData.State.WARNING;
        }
        // Checked after the warning test, so a danger value always ends as DANGER; the two ranges
        // do not overlap anyway.
        if (value > 16.7 || (value < 2.8))
        {
            state = ChartData.State.DANGER;
        }
        return state;
    }
    
    /**
     * Same as getNullState but the upper warning bound is 7.8: a reading of 7.0 is normal here and
     * a warning under getNullState.
     */
    public static ChartData.State getBeforeState(final double bloodSugar)
    {
        ChartData.State state = ChartData.State.NORMAL;
        double value = CommonUtils.getOnePoint(bloodSugar);
        if ((value > 7.8 && value <= 16.7) || (value >= 2.8 && value < 3.9))
        {
            state = ChartData.State.WARNING;
        }
        if (value > 16.7 || (value < 2.8))
        {
           state = ChartData.State.DANGER;
        }
        return state;
    }
    
    /**
     * Upper warning bound 11.1: 10.0 is normal here but a warning under the other two methods.
     */
    public static ChartData.State getAfterState(final double bloodSugar)
    {
        ChartData.State state = ChartData.State.NORMAL;
        double value = CommonUtils.getOnePoint(bloodSugar);
        if ((value > 11.1 && value <= 16.7) || (value >= 2.8 && value < 3.9))
        {
            state = ChartData.State.WARNING;
        }
        if (value > 16.7 || (value < 2.8))
        {
           state = ChartData.State.DANGER;
        }
        return state;
    }
    
    public double getRetBloodglucose()
    {
        return sugar;
    }

    public void setRetBloodglucose(final double retBloodglucose)
    {
        this.sugar = retBloodglucose;
    }

    public int getRetBloodglucoseStatus()
    {
        return status;
    }

    public void setRetBloodglucoseStatus(final int retBloodglucoseStatus)
    {
        this.status = retBloodglucoseStatus;
    }

    @Override
    public String toString()
    {
        // Labels the output BloodSugar and includes the inherited id, userId, detectTime,
        // deviceMac and dynamicData.
        return "BloodSugar [retBloodglucose=" + sugar
            + ", retBloodglucoseStatus=" + status + ", id=" + id + ", userId="
            + userId + ", detectTime=" + detectTime + ", deviceMac="
            + deviceMac + ", dynamicData=" + dynamicData + "]";
    }

}
