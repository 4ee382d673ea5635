/*
 * Plain holder for one history entry. It holds ids for the entry, user, doctor, order item and
 * order detail, an integer status, a long creation time and the doctor's name. Accessors only
 * store and return values and do no checks.
 */
package com.syvovio.health.db.domain;

public class MedicationGuideHistoryData
{
    private int id;

    private int status;

    private int userId;

    private int doctorId;

    private int orderItemId;

    private long createTime;

    private int orderDetailId;

    private String doctorName;


    public int getId()
    {
        return id;
    }


    public void setId(int value)
    {
        this.id = value;
    }


    /**
     * Status is a bare int; this class defines no codes for it.
     */
    public int getStatus()
    {
        return status;
    }


    public void setStatus(int value)
    {
        this.status = value;
    }


    public int getUserId()
    {
        return userId;
    }


    public void setUserId(int value)
    {
        this.userId = value;
    }


    public int getDoctorId()
    {
        return doctorId;
    }


    public void setDoctorId(int value)
    {
        this.doctorId = value;
    }


    /**
     * Stored as a long exactly as given; no time unit or conversion is applied here.
     */
    public long getCreateTime()
    {
        return createTime;
    }


    public void setCreateTime(long value)
    {
        this.createTime = value;
    }


    public int getOrderItemId()
    {
        return orderItemId;
    }


    public void setOrderItemId(int value)
    {
        this.orderItemId = value;
    }


    /**
     * orderDetailId and orderItemId are separate fields with separate accessors, and neither is
     * derived from the other.
     */
    public int getOrderDetailId()
    {
        return orderDetailId;
    }


    public void setOrderDetailId(int value)
    {
        this.orderDetailId = value;
    }


    public String getDoctorName()
    {
        return doctorName;
    }


    public void setDoctorName(String value)
    {
        this.doctorName = value;
    }
}
