/*
 * Serializable bean for one past evaluation: id, status, assessTime, createTime, advice, and the
 * doctor and hospital names. Both times are longs stored exactly as set, with no conversion here.
 * Getters return fields as stored, and setters accept any value, including null strings.
 */
package com.syvovio.health.goutevaluation.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class GoutEvaHistoryEntity implements Serializable {
    /**
     * 评估id
     */
    private int id;
    /**
     * 判断状态
     */
    private int status;
    /**
     * 评测时间
     */
    private long assessTime;
    /**
     * 最后更新时间
     */
    private long createTime;
    /**
     * 建议
     */
    private String advice;
    /**
     * 医生姓名
     */
    private String doctorName;
    /**
     * 医院名称
     */
    private String hospitalName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAssessTime() {
        return assessTime;
    }

    public void setAssessTime(long assessTime) {
        this.assessTime = assessTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2262, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2262, new Class[0], String.class);
        }
        // Numbers print bare and strings in single quotes, so a fresh object gives id=0, status=0,
        // assessTime=0, createTime=0, advice='null', doctorName='null', hospitalName='null'.
        return "GoutEvaHistoryEntity{" +
                "id=" + id +
                ", status=" + status +
                ", assessTime=" + assessTime +
                ", createTime=" + createTime +
                ", advice='" + advice + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", hospitalName='" + hospitalName + '\'' +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
