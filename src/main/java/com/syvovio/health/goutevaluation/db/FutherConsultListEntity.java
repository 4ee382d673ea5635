/*
 * Serializable record of one follow-up consultation with hospital, doctor, outDate, status and a
 * list of revisit times. The list row handler puts it into an Intent extra, and the delete and
 * update handlers send its id. Fields start as 0 or null until set, so a record never filled has
 * id 0 and a null timeTables.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;
import java.util.List;

public class FutherConsultListEntity implements Serializable {

    /**
     * 复诊记录ID
     */
    private int id;
    /**
     * 医院名称
     */
    private String hospitalName;
    /**
     * 医生姓名
     */
    private String doctorName;
    /**
     * 出诊时间
     */
    private long outDate;
    /**
     * 复诊状态
     */
    private int status;
    /**
     * 复诊时间列表
     */
    private List<TimeTables> timeTables;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public long getOutDate() {
        return outDate;
    }

    public void setOutDate(long outDate) {
        this.outDate = outDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this record; it is null
     * until set.
     */
    public List<TimeTables> getTimeTables() {
        return timeTables;
    }

    public void setTimeTables(List<TimeTables> timeTables) {
        this.timeTables = timeTables;
    }

    /**
     * This class is Serializable too, because serializing the outer record also serializes every
     * element of timeTables, and a non-serializable element would make that fail.
     */
    public static class TimeTables implements Serializable {

        /**
         * 复诊时间ID
         */
        private int id;
        /**
         * 复诊提醒id
         */
        private int remindId;
        /**
         * 复诊时间
         */
        private long revisitDate;
        /**
         * 是否有提醒
         */
        private boolean isRemind;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRemindId() {
            return remindId;
        }

        public void setRemindId(int remindId) {
            this.remindId = remindId;
        }

        public long getRevisitDate() {
            return revisitDate;
        }

        public void setRevisitDate(long revisitDate) {
            this.revisitDate = revisitDate;
        }

        public boolean isRemind() {
            return isRemind;
        }

        public void setIsRemind(boolean remind) {
            isRemind = remind;
        }
    }

}
