/*
 * Extends DiseaseSummary with the free-text clinical fields of one diagnosis, plus three lists of
 * nested value rows: lab groups, physical checks and medicines. ChemicalGroup gives the lab data
 * two levels, since each group holds ChemicalInfo rows under a title and a result, while
 * PhysicalInfo and MedicalInfo are flat rows. Every accessor stores or returns its field directly,
 * with no validation or copying. The nested row classes are Serializable, so a detail built from
 * them stays serializable through the Serializable it inherits.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 诊断详情
 *
 */
public class DiseaseDetail extends DiseaseSummary {
    /**
     * Every String field in this class is stored exactly as passed to its setter; nothing trims,
     * validates or defaults it, so an unset field reads null.
     */
    private String     clinicId;
    /**
     * 姓名
     */
    private String     userName;
    /**
     * 就诊卡号
     */
    private String     cardNum;
    /**
     * 医生主诉
     */
    private String     patientNote;
    /**
     * 医生嘱托
     */
    private String     doctorAdvice;
    /**
     * 现病史
     */
    private String     currentDisease;
    /**
     * 体格检查
     */
    private String     bodyCheck;
    /**
     * 医学检验
     */
    private String     hospitalCheckId;
    /**
     * 医学检查
     */
    private String     hospitalInspectId;
    /**
     * 处置
     */
    private String     hospitalMedicalId;

    /**
     * 诊断结果
     */
    private String     diagnosisResult;

    /**
     * 是否开药
     */
    private int        medicalFlag;

    /**
     * 化验信息
     */
    private List<ChemicalGroup> chemicalGroupList;
    /**
     * 体格信息
     */
    private List<PhysicalInfo> physicalList;
    /**
     * 用药信息
     */
    private List<MedicalInfo> medicalList;

    /**
     * 年龄
     */
    private String age;

    /**
     * userName is separate from the inherited patientName; setting either one leaves the other
     * unchanged, so code that fills a detail must set whichever field its readers use.
     */
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getClinicId() {
        return clinicId;
    }

    public void setClinicId(String clinicId) {
        this.clinicId = clinicId;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPatientNote() {
        return patientNote;
    }

    public void setPatientNote(String patientNote) {
        this.patientNote = patientNote;
    }

    public String getDoctorAdvice() {
        return doctorAdvice;
    }

    public void setDoctorAdvice(String doctorAdvice) {
        this.doctorAdvice = doctorAdvice;
    }

    public String getCurrentDisease() {
        return currentDisease;
    }

    public void setCurrentDisease(String currentDisease) {
        this.currentDisease = currentDisease;
    }

    public String getBodyCheck() {
        return bodyCheck;
    }

    public void setBodyCheck(String bodyCheck) {
        this.bodyCheck = bodyCheck;
    }

    public String getHospitalCheckId() {
        return hospitalCheckId;
    }

    public void setHospitalCheckId(String hospitalCheckId) {
        this.hospitalCheckId = hospitalCheckId;
    }

    public String getHospitalInspectId() {
        return hospitalInspectId;
    }

    public void setHospitalInspectId(String hospitalInspectId) {
        this.hospitalInspectId = hospitalInspectId;
    }

    /**
     * The accessor pair is spelled getHosptialMedicalId/setHosptialMedicalId while the field is
     * hospitalMedicalId, so JavaBeans-style property lookup sees a property named
     * hosptialMedicalId; callers and mappers must use that spelling.
     */
    public String getHosptialMedicalId() {
        return hospitalMedicalId;
    }

    public void setHosptialMedicalId(String hospitalMedicalId) {
        this.hospitalMedicalId = hospitalMedicalId;
    }

    public String getDiagnosisResult() {
        return diagnosisResult;
    }

    public void setDiagnosisResult(String diagnosisResult) {
        this.diagnosisResult = diagnosisResult;
    }

    /**
     * The accessor pair is named IsMedical while the field is medicalFlag, so getter-based mapping
     * exposes this int as isMedical and field-based mapping as medicalFlag. No values are defined
     * here; 0 is only the default of an unset int.
     */
    public int getIsMedical() {
        return medicalFlag;
    }

    public void setIsMedical(int medicalFlag) {
        this.medicalFlag = medicalFlag;
    }

    /**
     * Returns the same List reference the setter stored, not a copy, so changes made through
     * either reference are seen by both; it is null until set.
     */
    public List<ChemicalGroup> getChemicalGroupList() {
        return chemicalGroupList;
    }

    public void setChemicalGroupList(List<ChemicalGroup> chemicalGroupList) {
        this.chemicalGroupList = chemicalGroupList;
    }

    public List<PhysicalInfo> getPhysicalList() {
        return physicalList;
    }

    public void setPhysicalList(List<PhysicalInfo> physicalList) {
        this.physicalList = physicalList;
    }

    public List<MedicalInfo> getMedicalList() {
        return medicalList;
    }

    public void setMedicalList(List<MedicalInfo> medicalList) {
        this.medicalList = medicalList;
    }

    /**
     * Age is kept as a String rather than a number, so no arithmetic or range check applies to it.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * One medicine row for medicalList; its amount, medicalNum, is a String, so any unit or range
     * travels inside the text.
     */
    public static class MedicalInfo implements Serializable{
        /**
         * 用药名称
         */
        private String medicalName;
        /**
         * 用药方法
         */
        private String usageMethod;
        /**
         * 用药量
         */
        private String medicalNum;

        public String getMedicalName() {
            return medicalName;
        }

        public void setMedicalName(String medicalName) {
            this.medicalName = medicalName;
        }

        public String getUsageMethod() {
            return usageMethod;
        }

        public void setUsageMethod(String usageMethod) {
            this.usageMethod = usageMethod;
        }

        public String getMedicalNum() {
            return medicalNum;
        }

        public void setMedicalNum(String medicalNum) {
            this.medicalNum = medicalNum;
        }
    }

    /**
     * One physical-check row for physicalList; physicalShow and physicalResult are kept side by
     * side, and physicalDate is a String rather than a long timestamp like the dates in
     * DiseaseSummary.
     */
    public static class PhysicalInfo implements Serializable{
        /**
         * 标题
         */
        private String title;
        /**
         * 体格显示值
         */
        private String physicalShow;
        /**
         * 体格结果值
         */
        private String physicalResult;
        /**
         * 体格日期
         */
        private String physicalDate;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPhysicalShow() {
            return physicalShow;
        }

        public void setPhysicalShow(String physicalShow) {
            this.physicalShow = physicalShow;
        }

        public String getPhysicalResult() {
            return physicalResult;
        }

        public void setPhysicalResult(String physicalResult) {
            this.physicalResult = physicalResult;
        }

        public String getPhysicalDate() {
            return physicalDate;
        }

        public void setPhysicalDate(String physicalDate) {
            this.physicalDate = physicalDate;
        }
    }

    /**
     * A single lab value, reachable only through ChemicalGroup.infoList. Both value and range are
     * Strings, so comparing a value against its range means parsing them first.
     */
    public static class ChemicalInfo implements Serializable {
        /**
         * 化验名称
         */
        private String chemicalName;
        /**
         * 化验值
         */
        private String chemicalValue;
        /**
         * 化验范围
         */
        private String chemicalRange;

        public String getChemicalName() {
            return chemicalName;
        }

        public void setChemicalName(String chemicalName) {
            this.chemicalName = chemicalName;
        }

        public String getChemicalValue() {
            return chemicalValue;
        }

        public void setChemicalValue(String chemicalValue) {
            this.chemicalValue = chemicalValue;
        }

        public String getChemicalRange() {
            return chemicalRange;
        }

        public void setChemicalRange(String chemicalRange) {
            this.chemicalRange = chemicalRange;
        }
    }

    /**
     * Groups ChemicalInfo rows under one title with an overall result string; chemicalGroupList
     * holds a list of these groups.
     */
    public static class ChemicalGroup implements Serializable{
        private String title;
        private List<ChemicalInfo> infoList;
        private String result;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ChemicalInfo> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<ChemicalInfo> infoList) {
            this.infoList = infoList;
        }
    }
}
