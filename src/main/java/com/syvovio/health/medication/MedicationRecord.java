/*
 * A serializable bean for one medication record, which also serves as one row of the medication
 * list. The type field tells a list which kind of row it is. The fragment in this package uses
 * TYPE_TIME for a day header, whose messageTip carries the day label, and TYPE_CONTENT for a
 * record row. Apart from plain accessors, the class derives isMedicationNeedUse from
 * medicationUseState. toString first offers the call to PatchProxy and only builds its own text
 * when PatchProxy declines it.
 */
package com.syvovio.health.medication;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable lets MedicationRecordFragement put a whole record into an Intent extra when
 * it opens the reminder screen.
 */
public class MedicationRecord implements Serializable {
    /**
     * Static hook handed to every PatchProxy check in this class, shared by all instances; the
     * nested enum declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * id
     */
    private Integer id;

    /**
     * 服药时间
     */
    private long drugTime;

    /**
     * 服药说明
     */
    private String drugRemark = "";

    /**
     * 用户ID
     */
    private Integer userId;

    /**
     * 服药计划Id
     */
    private int planId;

    /**
     * 服药时
     */
    private String hour;

    /**
     * 服药分
     */
    private String minute;

    /**
     * 药品信息
     */
    private List<MedicationItem> details;

    /**
     * 列表展示类型
     */
    private MedicationListStatus type;

    /**
     * 服药计划时间
     */
    private String reminderTime;

    /**
     * 服药周期
     */
    private String drugCycle;

    /**
     * 是否开启服药提醒
     */
    private int isReminder;

    /**
     * 提示信息
     */
    private String messageTip;

    /**
     * 药品用量状态
     */
    private int medicationUseState;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public long getDrugTime() {
        return drugTime;
    }

    /**
     * Stored as a raw long with no unit conversion; hour and minute are kept separately as
     * strings.
     */
    public void setDrugTime(long drugTime) {
        this.drugTime = drugTime;
    }

    public String getDrugRemark() {
        return drugRemark;
    }

    public void setDrugRemark(String drugRemark) {
        this.drugRemark = drugRemark;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public String getHour() {
        return hour;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public List<MedicationItem> getDetails() {
        return details;
    }

    public void setDetails(List<MedicationItem> details) {
        this.details = details;
    }

    public MedicationListStatus getType() {
        return type;
    }

    /**
     * MedicationRecordFragement sets this to TYPE_TIME on the header rows it creates and to
     * TYPE_CONTENT on each record received from the server.
     */
    public void setType(MedicationListStatus type) {
        this.type = type;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getDrugCycle() {
        return drugCycle;
    }

    public void setDrugCycle(String drugCycle) {
        this.drugCycle = drugCycle;
    }

    public int getIsReminder() {
        return isReminder;
    }

    /**
     * buildRecordList writes -1 here for every record it places in the list, overriding whatever
     * the server sent.
     */
    public void setIsReminder(int isReminder) {
        this.isReminder = isReminder;
    }

    public String getMessageTip() {
        return messageTip;
    }

    /**
     * For TYPE_TIME header rows, buildRecordList stores the group's day label here and leaves the
     * other fields at their defaults.
     */
    public void setMessageTip(String messageTip) {
        this.messageTip = messageTip;
    }

    public int getMedicationUseState() {
        return medicationUseState;
    }

    /**
     * True only when medicationUseState equals exactly 1; the default 0 and every other value give
     * false.
     */
    public boolean isMedicationNeedUse() {
        return medicationUseState == 1;
    }

    public void setMedicationUseState(int medicationUseState) {
        this.medicationUseState = medicationUseState;
    }

    @Override
    public String toString() {
        // When PatchProxy reports that it supports this call, its dispatched result is returned
        // and the field dump below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3131, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3131, new Class[0], String.class);
        }
        // Prints every field; null fields print as "null", and details is expanded through the
        // list's own toString of each MedicationItem.
        return "MedicationRecord{" +
                "id=" + id +
                ", drugTime=" + drugTime +
                ", drugRemark='" + drugRemark + '\'' +
                ", userId=" + userId +
                ", planId=" + planId +
                ", hour='" + hour + '\'' +
                ", minute='" + minute + '\'' +
                ", details=" + details +
                ", type=" + type +
                ", reminderTime='" + reminderTime + '\'' +
                ", drugCycle='" + drugCycle + '\'' +
                ", isReminder=" + isReminder +
                ", messageTip='" + messageTip + '\'' +
                ", medicationUseState=" + medicationUseState +
                '}';
    }

    /**
     * The four kinds of list row; the enum carries its own static PatchProxy hook like the outer
     * class.
     */
    public static enum MedicationListStatus {
        TYPE_TEXT, TYPE_TIME, TYPE_CONTENT, TYPE_TIP;
        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
