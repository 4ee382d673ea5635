/*
 * Serializable bean for one examination booking. It holds the person checked, the person booking,
 * status and type codes, company fields and a list of TtyBodyCheckReverGroupDetail items. There is
 * only field storage with getters and setters, and no validation or derived values.
 */
package com.syvovio.health.examination;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/*
* 体检预约实体类
* */
public class TtyBodyCheckReverPerson implements Serializable {
    private Integer id;
    private Integer userId;
    private Integer recordId;
    private Integer type;       //  预约类型
    private Integer wareId;   //项目的id
    private String checkName;
    private String checkMobile;
    private String checkIdcard;
    /**
     * checkSex, checkMarriage and checkAge are boxed, so each is null when unset and needs a null
     * check before unboxing.
     */
    private Integer checkSex;
    private Integer checkMarriage;        //婚姻
    private Integer checkAge;
    private String reserName;
    private String reserMobile;
    /**
     * checkDate and createTime are Date values while reserDate is a String, so comparing a booking
     * date with the check date needs conversion.
     */
    private Date checkDate;
    private Date createTime;
    private String reserDate;
    private Integer valuable;

    private Integer reserStatus;  //预约状态
    private Integer reserType;   //个人或团体体检

    /**
     * Serializing this object also serializes this list, so the list implementation held at
     * runtime must itself be serializable.
     */
    private List<TtyBodyCheckReverGroupDetail> recordList;
    private String wareName;
    private String hospitalName;

    private String companyName;
    /**
     * The accessors for this field are named getBudegt and setBudegt, so bean tools that derive
     * property names from accessors see it under that spelling.
     */
    private String budget;
    private String companyType;
    /**
     * maleCount and femaleCount are Strings here but Integers in TtyComCheckReverEntity, so
     * copying between the two classes needs conversion.
     */
    private String maleCount;
    private String femaleCount;
    private String ages;
    private String requires;

    public String getRequires() {
        return requires;
    }

    public void setRequires(String requires) {
        this.requires = requires;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Returns budget; the accessor name keeps this spelling.
     */
    public String getBudegt() {
        return budget;
    }

    public void setBudegt(String budget) {
        this.budget = budget;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public String getMaleCount() {
        return maleCount;
    }

    public void setMaleCount(String maleCount) {
        this.maleCount = maleCount;
    }

    public String getFemaleCount() {
        return femaleCount;
    }

    public void setFemaleCount(String femaleCount) {
        this.femaleCount = femaleCount;
    }

    public String getAges() {
        return ages;
    }

    public void setAges(String ages) {
        this.ages = ages;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public Integer getReserStatus() {
        return reserStatus;
    }

    public void setReserStatus(Integer reserStatus) {
        this.reserStatus = reserStatus;
    }

    public Integer getReserType() {
        return reserType;
    }

    public void setReserType(Integer reserType) {
        this.reserType = reserType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<TtyBodyCheckReverGroupDetail> getRecordList() {
        return recordList;
    }

    /**
     * Stores the caller's list reference without copying it; later changes by the caller are
     * visible here.
     */
    public void setRecordList(List<TtyBodyCheckReverGroupDetail> recordList) {
        this.recordList = recordList;
    }

    public String getReserDate() {
        return reserDate;
    }

    public void setReserDate(String reserDate) {
        this.reserDate = reserDate;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRecordId() {
        return recordId;
    }

    public void setRecordId(Integer recordId) {
        this.recordId = recordId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getWareId() {
        return wareId;
    }

    public void setWareId(Integer wareId) {
        this.wareId = wareId;
    }

    public String getCheckName() {
        return checkName;
    }

    public void setCheckName(String checkName) {
        this.checkName = checkName;
    }

    public String getCheckMobile() {
        return checkMobile;
    }

    public void setCheckMobile(String checkMobile) {
        this.checkMobile = checkMobile;
    }


    public String getCheckIdcard() {
        return checkIdcard;
    }

    public void setCheckIdcard(String checkIdcard) {
        this.checkIdcard = checkIdcard;
    }


    public Integer getCheckSex() {
        return checkSex;
    }

    public void setCheckSex(Integer checkSex) {
        this.checkSex = checkSex;
    }

    public Integer getCheckMarriage() {
        return checkMarriage;
    }

    public void setCheckMarriage(Integer checkMarriage) {
        this.checkMarriage = checkMarriage;
    }


    public Integer getCheckAge() {
        return checkAge;
    }

    public void setCheckAge(Integer checkAge) {
        this.checkAge = checkAge;
    }

    public String getReserName() {
        return reserName;
    }

    public void setReserName(String reserName) {
        this.reserName = reserName;
    }

    public String getReserMobile() {
        return reserMobile;
    }

    public void setReserMobile(String reserMobile) {
        this.reserMobile = reserMobile;
    }

    public Date getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Date checkDate) {
        this.checkDate = checkDate;
    }

    public Integer getValuable() {
        return valuable;
    }

    public void setValuable(Integer valuable) {
        this.valuable = valuable;
    }
}
