/*
 * Holds one doctor's profile and the sessions that can be booked with that doctor, as a tree of
 * three Serializable types. A DeptDoctor owns a list of DepartmentSchedule entries, and each of
 * those owns a list of Schedule entries. DoctorListModel.parseDoctorList builds lists of
 * DeptDoctor from a response string. DoctorListActivity hands those lists to its adapter and reads
 * getId when a row is tapped. The three classes carry no logic beyond getters, setters and
 * toString.
 */
package com.syvovio.health.appointment;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the whole tree, for example when the object is stored as an Intent
 * extra. That works only while every field value is serializable at run time, including the nested
 * classes and the List objects held in the list fields. A new field of a non-serializable type
 * would make writing the object fail.
 */
public class DeptDoctor implements Serializable {

    /**
     * This id is what DoctorListActivity passes to AppointmentActivity as the doctor id when a row
     * is tapped.
     */
    private int id;
    private String name;
    /**
     * Until a setter assigns them, the int fields read 0 and the String and List fields read null,
     * so callers must handle null in every reference field.
     */
    private int gender;
    private String rank;
    private String hospital;
    private int hospitalId;
    private String portrait;
    private String hisSystemId;
    private String deptNum;
    private int avgScore;
    private String skills;
    private String city;
    private int reservation;
    /**
     * This list may stay null. toString then prints departmentSchedule=null rather than failing,
     * because string concatenation turns null into the text null.
     */
    private List<DepartmentSchedule> departmentSchedule;
    /**
     * As a primitive boolean this reads false when never set. Its getter uses the JavaBeans
     * is-prefix for booleans.
     */
    private boolean needPatientCard;
    private String reservationRule;
    private int sourceType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReservation() {
        return reservation;
    }

    public void setReservation(int reservation) {
        this.reservation = reservation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getHisSystemId() {
        return hisSystemId;
    }

    public void setHisSystemId(String hisSystemId) {
        this.hisSystemId = hisSystemId;
    }

    public String getDeptNum() {
        return deptNum;
    }

    public void setDeptNum(String deptNum) {
        this.deptNum = deptNum;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show up in this
     * doctor.
     */
    public List<DepartmentSchedule> getDepartmentSchedule() {
        return departmentSchedule;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list are seen here.
     * Passing null clears the schedules.
     */
    public void setDepartmentSchedule(List<DepartmentSchedule> departmentSchedule) {
        this.departmentSchedule = departmentSchedule;
    }

    public boolean isNeedPatientCard() {
        return needPatientCard;
    }

    public void setNeedPatientCard(boolean needPatientCard) {
        this.needPatientCard = needPatientCard;
    }

    public String getReservationRule() {
        return reservationRule;
    }

    public void setReservationRule(String reservationRule) {
        this.reservationRule = reservationRule;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order and wraps strings in single quotes, so a
        // null name prints as name='null'. For the list it relies on List.toString, which calls
        // DepartmentSchedule.toString and then Schedule.toString on each element. One call
        // therefore prints the whole tree, for example departmentSchedule=[DepartmentSchedule
        // [deptId=3, deptName=..., registerSchedule=[Schedule{...}]]].
        return "DeptDoctor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", rank='" + rank + '\'' +
                ", hospital='" + hospital + '\'' +
                ", hospitalId=" + hospitalId +
                ", portrait='" + portrait + '\'' +
                ", hisSystemId='" + hisSystemId + '\'' +
                ", deptNum='" + deptNum + '\'' +
                ", avgScore=" + avgScore +
                ", skills='" + skills + '\'' +
                ", city='" + city + '\'' +
                ", reservation=" + reservation +
                ", departmentSchedule=" + departmentSchedule +
                ", needPatientCard=" + needPatientCard +
                ", reservationRule='" + reservationRule + '\'' +
                ", sourceType=" + sourceType +
                '}';
    }

    /**
     * 出诊计划
     */
    public static class DepartmentSchedule implements Serializable {
        /**
         * registerSchedule is the only list at this level. Like the doctor's own list, it is
         * stored and returned by reference and may be null when unset.
         */
        private int deptId;
        private String deptName;
        private List<Schedule> registerSchedule;

        @Override
        public String toString() {
            // This uses a bracketed format, unlike the braces of the other two toString methods.
            // registerSchedule is expanded through Schedule.toString for each element.
            return "DepartmentSchedule [deptId=" + deptId + ", deptName="
                    + deptName + ", registerSchedule=" + registerSchedule + "]";
        }

        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public List<Schedule> getRegisterSchedule() {
            // Returns the live list, so adding to it changes this department entry.
            return registerSchedule;
        }

        public void setRegisterSchedule(List<Schedule> registerSchedule) {
            this.registerSchedule = registerSchedule;
        }

    }

    /**
     * 预约某天计划
     */
    public static class Schedule implements Serializable {
        /**
         * Every value is kept as received. strDate and price stay strings that this class never
         * parses, so any date or amount arithmetic must convert them first.
         */
        private String strDate;
        private String noon;
        private int max;
        private String price;
        private String clinicGroupCode;
        private String rbasid;
        /**
         * deptNum also exists on DeptDoctor. The two are separate fields, and nothing here keeps
         * them equal.
         */
        private String deptNum;
        private String hisHospitalId;
        /**
         * reserveEnable is a plain int with no interpretation in this class. reserveMsg sits
         * beside it, and the two are never checked against each other.
         */
        private int reserveEnable;
        private String reserveMsg;

        public String getStrDate() {
            return strDate;
        }

        public void setStrDate(String strDate) {
            this.strDate = strDate;
        }

        public String getNoon() {
            return noon;
        }

        public void setNoon(String noon) {
            this.noon = noon;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getClinicGroupCode() {
            return clinicGroupCode;
        }

        public void setClinicGroupCode(String clinicGroupCode) {
            this.clinicGroupCode = clinicGroupCode;
        }

        public String getRbasid() {
            return rbasid;
        }

        public void setRbasid(String rbasid) {
            this.rbasid = rbasid;
        }

        public String getDeptNum() {
            return deptNum;
        }

        public void setDeptNum(String deptNum) {
            this.deptNum = deptNum;
        }

        public int getReserveEnable() {
            return reserveEnable;
        }

        public void setReserveEnable(int reserveEnable) {
            this.reserveEnable = reserveEnable;
        }

        public String getReserveMsg() {
            return reserveMsg;
        }

        public void setReserveMsg(String reserveMsg) {
            this.reserveMsg = reserveMsg;
        }

        public String getHisHospitalId() {
            return hisHospitalId;
        }

        public void setHisHospitalId(String hisHospitalId) {
            this.hisHospitalId = hisHospitalId;
        }

        @Override
        public String toString() {
            // Prints fields in declaration order and quotes strings, so an unset string appears as
            // 'null' and an unset int as 0.
            return "Schedule{" +
                    "strDate='" + strDate + '\'' +
                    ", noon='" + noon + '\'' +
                    ", max=" + max +
                    ", price='" + price + '\'' +
                    ", clinicGroupCode='" + clinicGroupCode + '\'' +
                    ", rbasid='" + rbasid + '\'' +
                    ", deptNum='" + deptNum + '\'' +
                    ", hisHospitalId='" + hisHospitalId + '\'' +
                    ", reserveEnable=" + reserveEnable +
                    ", reserveMsg='" + reserveMsg + '\'' +
                    '}';
        }
    }
}
