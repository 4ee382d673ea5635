/*
 * Holds the list-level fields of a medical record, covering both in-hospital stays and measurement
 * results, and orders records newest first. The type field selects which timestamp counts:
 * HOSPITAL records use checkinDate and all others use checkTime, each read as milliseconds.
 * DiseaseDetail extends this class, so summaries and details can share one sorted list. Fields are
 * set and read through plain accessors with no checks.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.Date;

public class DiseaseSummary implements Serializable, Comparable<DiseaseSummary> {
    /**
     * Constants declared in an interface are implicitly public static final. Only HOSPITAL is
     * defined, so any other type value, including the unset default 0, is treated as a
     * non-hospital record by compareTo.
     */
    public interface Type {
        int HOSPITAL = 1;
    }

    private int    id;
    /**
     * 在院号
     */
    private String checkinNum;
    /**
     * 姓名
     */
    private String patientName;
    /**
     * 院区
     */
    private String hospitalName;
    /**
     * 入院日期
     */
    private long   checkinDate;
    /**
     * 出院日间
     */
    private long   checkoutDate;
    /**
     * 主治医生
     */
    private String juniorDoctor;
    /**
     * 入院诊断
     */
    private String  inDiagnosis;
    /**
     * 人员性别
     */
    private String    gender;
    /**
     * 出院诊断
     */
    private String    outDiagnosis;
    /**
     * 治疗方法
     */
    private String    treatment;
    /**
     * 检查日期
     */
    private long checkDate;
    /**
     * 检测仪器名称
     */
    private String machineName;

    /**
     * 检测次数
     */
    private int checkNum;
    /**
     * 检测时间
     */
    private long checkTime;
    /**
     * 科室名称
     */
    private String deptName;

    /**
     * 检测医生
     */
    private String checkDoctor;

    /**
     * 诊断症状
     */
    private String doctorDiagnosis;

    /**
     * 环境指标测试次数
     */
    private int testNumber;

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public void setCheckNum(int checkNum) {
        this.checkNum = checkNum;
    }

    public long getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(long checkTime) {
        this.checkTime = checkTime;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCheckDoctor() {
        return checkDoctor;
    }

    public void setCheckDoctor(String checkDoctor) {
        this.checkDoctor = checkDoctor;
    }

    public String getDoctorDiagnosis() {
        return doctorDiagnosis;
    }

    public void setDoctorDiagnosis(String doctorDiagnosis) {
        this.doctorDiagnosis = doctorDiagnosis;
    }


    /**
     * 病历类型：HOSPITAL--院内病例，其余为测量结果
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCheckinNum() {
        return checkinNum;
    }

    public void setCheckinNum(String checkinNum) {
        this.checkinNum = checkinNum;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    /**
     * checkinDate, checkoutDate, checkDate and checkTime are longs; compareTo passes checkinDate
     * or checkTime to Date, which reads them as milliseconds since the epoch.
     */
    public long getCheckinDate() {
        return checkinDate;
    }

    public void setCheckinDate(long checkinDate) {
        this.checkinDate = checkinDate;
    }

    public long getCheckoutDate() {
        return checkoutDate;
    }

    public void setCheckoutDate(long checkoutDate) {
        this.checkoutDate = checkoutDate;
    }

    public String getJuniorDoctor() {
        return juniorDoctor;
    }

    public void setJuniorDoctor(String juniorDoctor) {
        this.juniorDoctor = juniorDoctor;
    }

    public String getInDiagnosis() {
        return inDiagnosis;
    }

    public void setInDiagnosis(String inDiagnosis) {
        this.inDiagnosis = inDiagnosis;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOutDiagnosis() {
        return outDiagnosis;
    }

    public void setOutDiagnosis(String outDiagnosis) {
        this.outDiagnosis = outDiagnosis;
    }

    public String getTreatment() {
        return treatment;
    }

    public void setTreatment(String treatment) {
        this.treatment = treatment;
    }

    public long getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(long checkDate) {
        this.checkDate = checkDate;
    }

    /**
     * testNumber is independent of checkNum; nothing here keeps the two counts in step.
     */
    public int getTestNumber() {
        return testNumber;
    }

    public void setTestNumber(int testNumber) {
        this.testNumber = testNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sorts newest first, because the other record's time is compared against this one's,
     * reversing natural order. Example: this record is HOSPITAL with checkinDate 2000, and other
     * has type 0 with checkTime 1000; diff0 = 2000, diff1 = 1000, and
     * Date(1000).compareTo(Date(2000)) is negative, so this record sorts before other. Equal times
     * give 0. A null argument throws NullPointerException at other.getType().
     */
    @Override
    public int compareTo(DiseaseSummary other) {
        long diff0 = this.getType() == Type.HOSPITAL ? this.getCheckinDate() : this.getCheckTime();
        long diff1 = other.getType() == Type.HOSPITAL ? other.getCheckinDate() : other.getCheckTime();
        // java.sql.Date extends java.util.Date, and the comparison uses only the millisecond
        // values, so mixing the two classes does not change the result.
        return new java.sql.Date(diff1).compareTo(new Date(diff0));
    }
}
