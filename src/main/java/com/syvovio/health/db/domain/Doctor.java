/*
 * Carries a doctor's profile, account names, consultation settings and service packages as one
 * serializable bean, filled by setters and read by getters. Most accessors pass fields through
 * unchanged, but a few derive values. getHospital and getDepartment fall back to hospitalName and
 * deptName, getSpzxPeriod parses its stored JSON text into a map on each call, and setHxAccount
 * also overwrites twAccount. Several int fields are exposed through Integer accessors, which box
 * the value on read and unbox it on write.
 */
package com.syvovio.health.db.domain;

import android.text.TextUtils;

import com.syvovio.health.util.JsonUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class Doctor implements Serializable{

    public interface Status {
    }

    public interface AuthStatus {
    }

    public interface Flag {
    }

    public interface CertificateStatus {
    }

    /**
     * paramMap on Doctor holds a list of these. toString prints both ids, for example
     * PrivateDoctorServicePkg{wareId=3, orderId=7}.
     */
    public static class PrivateDoctorServicePkg implements Serializable {
        private int wareId; //医生服务包id
        private int orderId; //订单id

        public int getWareId() {
            return wareId;
        }

        public void setWareId(int wareId) {
            this.wareId = wareId;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        @Override
        public String toString() {
            return "PrivateDoctorServicePkg{" +
                    "wareId=" + wareId +
                    ", orderId=" + orderId +
                    '}';
        }
    }

    private String mobile;
    private String zgzh;
    private long   zgzhExpired;
    private String login;
    private String doctorName;
    private int id;
    private int doctorId;
    private String name;
    private String rank;
    private String hospital;
    private String hospitalName;
    private String department;
    private String deptName;
    /**
     * avgScore starts at -1 rather than 0, so a Doctor whose score was never set reads -1 from
     * getAvgScore.
     */
    private float avgScore = -1;
    /**
     * hxAccount is written only through setHxAccount, which also copies it into twAccount.
     */
    private String hxAccount;

    private String ytxAccount;
    private int reception;
    private int reservation;

    private int ghPrice;

    private String twAccount;
    private int hospitalId;
    private int deptId;
    private String skills;
    private String portrait;
    private String intro;
    private int status;
    private int collectionFlag;
    private int collectionType;

    /**
     * addressCity:江苏省,addressCountry:南京市
     */
    private String addressCity;
    private String addressCountry;

    private String roleName;
    private String sessionId;
    private int signTeamId;

    private int auth;
    /**
     * The twzx, dhzx and spzx fields each come as a flag int and a price int; setters store them
     * unchecked, and no code here links a flag to its price.
     */
    private int twzxFlag;
    private int twzxPrice;

    private int dhzxFlag;
    private int dhzxPrice;

    /**
     * spzxPeriod 为 JSON 字符串，解析为 Map<String, List<String>>
     */
    private int spzxFlag;
    private int spzxPrice;
    /**
     * Kept as raw JSON text; getSpzxPeriod parses it on every call instead of caching the result.
     */
    private String spzxPeriod;

    /**
     * 资格证书状态
     */
    private int zgStatus;

    /**
     * 隐私保护的电话咨询
     */
    private int yzFlag;

    /**
     * 在线咨询次数、金额信息
     */
    private int consultId;
    private int consultPrice;
    /**
     * 在线咨询服务开启、失效时间
     */
    private long startTime;
    private long endTime;
    /**
     * 在线咨询总次数、剩余可用次数
     */
    private int consultTotalCount;
    private int consultUsedCount;

    /**
     * user is a boolean with an isUser getter, so bean-style mapping exposes it as the property
     * user.
     */
    private boolean user;

    public boolean isUser() {
        return user;
    }

    public void setUser(boolean user) {
        this.user = user;
    }

    /**
     * Takes the JSON text unparsed; a malformed string is accepted here and only shows up as a
     * null from getSpzxPeriod.
     */
    public void setSpzxPeriod(String spzxPeriod) {
        this.spzxPeriod = spzxPeriod;
    }

    /**
     * Returns null when spzxPeriod is null or empty, and also when parsing throws, after printing
     * the stack trace, so callers must null-check the result. Parsing passes the raw Map class to
     * JsonUtils.fromJson, so the declared List<String> values are not checked at this point.
     */
    public Map<String, List<String>> getSpzxPeriod() {
        if (!TextUtils.isEmpty(spzxPeriod)) {
            try {
                return JsonUtils.fromJson(spzxPeriod, Map.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getYtxAccount() {
        return ytxAccount;
    }

    public void setYtxAccount(String ytxAccount) {
        this.ytxAccount = ytxAccount;
    }

    public int getSpzxFlag() {
        return spzxFlag;
    }

    public void setSpzxFlag(int spzxFlag) {
        this.spzxFlag = spzxFlag;
    }

    public int getSpzxPrice() {
        return spzxPrice;
    }

    public void setSpzxPrice(int spzxPrice) {
        this.spzxPrice = spzxPrice;
    }

    private List<PrivateDoctorServicePkg> paramMap;

    /**
     * Boxes the int field, so the result is never null; setDoctorId unboxes its Integer argument,
     * so passing null throws NullPointerException. The same holds for the Integer accessors of
     * collectionFlag, collectionType and status.
     */
    public Integer getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(Integer doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * doctorName and name are separate fields; setting one leaves the other as it was.
     */
    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getAddressCountry() {
        return addressCountry;
    }

    public void setAddressCountry(String addressCountry) {
        this.addressCountry = addressCountry;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public Integer getCollectionFlag() {
        return collectionFlag;
    }

    public void setCollectionFlag(Integer collectionFlag) {
        this.collectionFlag = collectionFlag;
    }

    public Integer getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(Integer collectionType) {
        this.collectionType = collectionType;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getReservation() {
        return reservation;
    }

    public void setReservation(int reservation) {
        this.reservation = reservation;
    }

    public int getGhPrice() {
        return ghPrice;
    }

    public void setGhPrice(int ghPrice) {
        this.ghPrice = ghPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTwAccount() {
        return twAccount;
    }

    public void setTwAccount(String twAccount) {
        this.twAccount = twAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    /**
     * Prefers hospital and falls back to hospitalName when hospital is null or empty, since
     * TextUtils.isEmpty treats both alike. For example, hospital "" with hospitalName "A" returns
     * "A"; with both unset it returns null.
     */
    public String getHospital() {
        return TextUtils.isEmpty(this.hospital) ? this.hospitalName : this.hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * Uses the same fallback as getHospital: department when non-empty, otherwise deptName, so
     * getDepartment can differ from getDeptName.
     */
    public String getDepartment() {
        return TextUtils.isEmpty(this.department) ? this.deptName : this.department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public float getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(float avgScore) {
        this.avgScore = avgScore;
    }

    public int getReception() {
        return reception;
    }

    public void setReception(int reception) {
        this.reception = reception;
    }

    public int getYzFlag() {
        return yzFlag;
    }

    public void setYzFlag(int yzFlag) {
        this.yzFlag = yzFlag;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getTwzxFlag() {
        return twzxFlag;
    }

    public void setTwzxFlag(int twzxFlag) {
        this.twzxFlag = twzxFlag;
    }

    public int getTwzxPrice() {
        return twzxPrice;
    }

    public void setTwzxPrice(int twzxPrice) {
        this.twzxPrice = twzxPrice;
    }

    public int getDhzxFlag() {
        return dhzxFlag;
    }

    public void setDhzxFlag(int dhzxFlag) {
        this.dhzxFlag = dhzxFlag;
    }

    public int getDhzxPrice() {
        return dhzxPrice;
    }

    public void setDhzxPrice(int dhzxPrice) {
        this.dhzxPrice = dhzxPrice;
    }

    public int getZgStatus() {
        return zgStatus;
    }

    public void setZgStatus(int zgStatus) {
        this.zgStatus = zgStatus;
    }

    public String getZgzh() {
        return zgzh;
    }

    public void setZgzh(String zgzh) {
        this.zgzh = zgzh;
    }

    /**
     * zgzhExpired is a long like startTime and endTime; nothing here compares it with the current
     * time.
     */
    public long getZgzhExpired() {
        return zgzhExpired;
    }

    public void setZgzhExpired(long zgzhExpired) {
        this.zgzhExpired = zgzhExpired;
    }

    public int getConsultId() {
        return consultId;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public int getConsultPrice() {
        return consultPrice;
    }

    public void setConsultPrice(int consultPrice) {
        this.consultPrice = consultPrice;
    }

    /**
     * startTime and endTime are stored as given; no check here keeps startTime before endTime.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getConsultTotalCount() {
        return consultTotalCount;
    }

    public void setConsultTotalCount(int consultTotalCount) {
        this.consultTotalCount = consultTotalCount;
    }

    /**
     * consultTotalCount and consultUsedCount are stored separately; no code here derives or limits
     * one from the other, so a used count above the total is accepted.
     */
    public int getConsultUsedCount() {
        return consultUsedCount;
    }

    public void setConsultUsedCount(int consultUsedCount) {
        this.consultUsedCount = consultUsedCount;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<PrivateDoctorServicePkg> getParamMap() {
        return paramMap;
    }

    public void setParamMap(List<PrivateDoctorServicePkg> paramMap) {
        this.paramMap = paramMap;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSignTeamId() {
        return signTeamId;
    }

    public void setSignTeamId(int signTeamId) {
        this.signTeamId = signTeamId;
    }

    /**
     * Order matters: a later setTwAccount replaces the copied value, while a later setHxAccount
     * overwrites any twAccount set before it. Passing null clears both.
     */
    public void setHxAccount(String hxAccount) {
        this.hxAccount = hxAccount;
        // twAccount 与 hxAccount 保持一致
        this.twAccount = hxAccount;
    }
}
