/*
 * Electrocardiogram result row for the ORMLite table hb_data. It holds the heart rate, the P, QRS,
 * T, PR and QT durations and QTc in milliseconds, the P, QRS and T axes, and a textual analysis
 * result. No constructor is declared, so the implicit no-argument one is what ORMLite uses to
 * build rows read from the table. Accessors only store and return values and do no range checks.
 */
package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

//心电
@DatabaseTable(tableName = "hb_data")
public class HBData extends BaseMonitorData
{
    // 心率
    @DatabaseField(columnName = "heart_rate", canBeNull = false)
    private int heartRate;
    
    // P周期(ms)
    @DatabaseField(columnName="p_pmin", canBeNull = false)
    private float pmin;
    
    // QRS周期(ms)
    @DatabaseField(columnName = "qrs_pmin", canBeNull = false)
    private float qrsmin;
    
    // T周期(ms)
    @DatabaseField(columnName = "t_pmin", canBeNull = true)
    private float tmin;
    
    // PR周期(ms)
    @DatabaseField(columnName = "pr_pmin", canBeNull = true)
    private float prmin;
    
    // QT周期(ms)
    @DatabaseField(columnName = "qt_pmin", canBeNull = false)
    private float qtmin;
    
    // QTc(ms)
    @DatabaseField(columnName = "qct", canBeNull = false)
    private float qct;
    
    // P电轴
    @DatabaseField(columnName = "p_axis", canBeNull = false)
    private float paxis;
    
    // QRS电轴
    @DatabaseField(columnName = "r_axis", canBeNull = false)
    private float raxis;
    
    // T电轴
    @DatabaseField(columnName = "t_axis", canBeNull = false)
    private float taxis;
    
    // 分析结果
    @DatabaseField(columnName = "consult_result", canBeNull = false)
    private String consultResult;

    public int getHeartRate()
    {
        return heartRate;
    }

    public void setHeartRate(int heartRate)
    {
        this.heartRate = heartRate;
    }

    public float getPmin()
    {
        return pmin;
    }

    public void setPmin(float pmin)
    {
        this.pmin = pmin;
    }

    public float getQrsmin()
    {
        return qrsmin;
    }

    public void setQrsmin(float qrsmin)
    {
        this.qrsmin = qrsmin;
    }

    public float getTmin()
    {
        return tmin;
    }

    /**
     * The column may be null, but the primitive field always holds a number: 0 when never set.
     */
    public void setTmin(float tmin)
    {
        this.tmin = tmin;
    }

    public float getPrmin()
    {
        return prmin;
    }

    /**
     * The column may be null, but the primitive field always holds a number: 0 when never set.
     */
    public void setPrmin(float prmin)
    {
        this.prmin = prmin;
    }

    public float getQtmin()
    {
        return qtmin;
    }

    public void setQtmin(float qtmin)
    {
        this.qtmin = qtmin;
    }

    public float getQct()
    {
        return qct;
    }

    public void setQct(float qct)
    {
        this.qct = qct;
    }

    public float getPaxis()
    {
        return paxis;
    }

    public void setPaxis(float paxis)
    {
        this.paxis = paxis;
    }

    public float getRaxis()
    {
        return raxis;
    }

    public void setRaxis(float raxis)
    {
        this.raxis = raxis;
    }

    public float getTaxis()
    {
        return taxis;
    }

    public void setTaxis(float taxis)
    {
        this.taxis = taxis;
    }

    public String getConsultResult()
    {
        return consultResult;
    }

    /**
     * There is no default, so consultResult stays null until this setter runs, while its column is
     * declared not null.
     */
    public void setConsultResult(String consultResult)
    {
        this.consultResult = consultResult;
    }
    
}
