/*
 * Holds one examination report as a mutable bean. It carries identity and demographic text,
 * fourteen free-text completion slots, laboratory results, vital signs, body measurements and
 * closing advice text. Every field has a plain getter and setter except the combined date, whose
 * getter shortens the stored string to its first ten characters and keeps the shortened value.
 * Quantitative values use boxed Float or Integer, so a measurement that was never set stays null
 * rather than defaulting to zero.
 */
package com.syvovio.health.examination.db;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Java serialization covers every instance field declared below, so adding, removing or retyping a
 * field changes the serialized form; the static changeQuickRedirect is not part of it.
 */
public class BHExamReport implements Serializable {
    /**
     * Static, so one value is shared by all instances; getCombineDate passes it to PatchProxy to
     * decide whether the call is redirected, and the field is public so it can be assigned from
     * outside the class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Identity and demographic values, age included, are all kept as strings exactly as set;
     * nothing in this class parses, validates or normalises them.
     */
    private String jwId;
    private String cardId;
    private String gender;
    private String name;
    private String personId;
    /**
     * Kept as set until getCombineDate is called, which replaces a value of ten or more characters
     * with its first ten characters.
     */
    private String combineDate;
    private String age;
    private String orgName;
    private String doctorName;
    /**
     * Fourteen independent text slots, each with its own accessor pair; the class imposes no
     * relation or required order between them.
     */
    private String completion1;
    private String completion2;
    private String completion3;
    private String completion4;
    private String completion5;
    private String completion6;
    private String completion7;
    private String completion8;
    private String completion9;
    private String completion10;
    private String completion11;
    private String completion12;
    private String completion13;
    private String completion14;
    /**
     * Results are mixed: some are Float, like this one, while others, such as leukocyte and
     * platelet, are String, so callers must read each with its own type; unboxing a null Float
     * into a float throws NullPointerException.
     */
    private Float hemoglobin;
    private String leukocyte;
    private String platelet;
    private String otherBlood;
    private String urineProtein;
    private String urine;
    private String ketone;
    private String occultBloodInUrine;
    private String otherUrine;
    private Float fastingBloodGlucose;
    private String ecg;
    private Float urinaryAlbumin;
    private String fecalOccultBlood;
    private Float glycatedHemoglobin;
    private String hepatitisBSurfaceAntigen;
    private Float serumAla;
    private Float serumAa;
    private Float albumin;
    private Float totalBilirubin;
    private Float bilirubin;
    private Float serumCreatinine;
    private Float bun;
    private Float potassiumConcentration;
    private Float sodiumConcentration;
    private Float totalCholesterol;
    private Float triglycerides;
    private Float ldlCholesterol;
    private Float hdlCholesterol;
    private String chestXRay;
    private String bUltrasonicWave;
    private String cervicalSmear;
    private Float bodyTemperature;
    /**
     * Pulse rate and heart rate are Integer while respiratory rate is Float, so each must be read
     * through the matching boxed type.
     */
    private Integer pulseRate;
    private Float respiratoryRate;
    /**
     * Blood pressure is stored per arm as four independent values; nothing links systolic to
     * diastolic or the left arm to the right.
     */
    private Float leftSbp;
    private Float leftDbp;
    private Float rightSbp;
    private Float rightDbp;
    private Float height;
    private Float weight;
    private Float waistline;
    /**
     * Stored as given and never derived from height and weight, so it can disagree with them if
     * only some of the three are updated.
     */
    private Float bmi;
    private Integer heartRate;
    private String orgAddress;
    private String riskCtrl;
    private String guidance;
    private String address;

    /**
     * Getters and setters in this class copy references only: no validation, trimming or
     * defaulting except in getCombineDate.
     */
    public String getJwId() {
        return jwId;
    }

    public void setJwId(String jwId) {
        this.jwId = jwId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    /**
     * The result is the stored value cut to its first ten characters when it has at least ten, and
     * the shortened text is written back into the field. Later calls, serialization and
     * toString-free readers all see the shortened value. Example: a 19-character value returns its
     * first 10 characters and the field now holds those 10; a second call finds length 10 and
     * substring(0, 10) returns the same text. Null, empty or shorter values come back unchanged.
     */
    public String getCombineDate() {
        // When PatchProxy reports a redirect for this method, its dispatch result is returned and
        // the body below is skipped; the same constant and signature arrays go to both calls and
        // must stay in step.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1578, new Class[0], String.class);
        }
        // TextUtils.isEmpty is true for both null and the empty string, so the length call only
        // ever runs on a non-null value.
        if (!TextUtils.isEmpty(this.combineDate) && this.combineDate.length() >= 10) {
            try {
                // The length check above keeps these bounds valid; if an exception were raised,
                // the catch only prints the stack trace and the field keeps its earlier value.
                this.combineDate = this.combineDate.substring(0, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.combineDate;
    }

    /**
     * Stores the full string; shortening is deferred to the getter, so a new long value set after
     * an earlier read is shortened again on its next read.
     */
    public void setCombineDate(String str) {
        this.combineDate = str;
    }

    public String getOrgName() {
        return this.orgName;
    }

    public void setOrgName(String str) {
        this.orgName = str;
    }

    public String getAge() {
        return this.age;
    }

    public void setAge(String str) {
        this.age = str;
    }

    public String getDoctorName() {
        return this.doctorName;
    }

    public void setDoctorName(String str) {
        this.doctorName = str;
    }

    /**
     * The completion accessors simply mirror their fields one to one; their order here does not
     * matter to any caller.
     */
    public String getCompletion2() {
        return this.completion2;
    }

    public void setCompletion2(String str) {
        this.completion2 = str;
    }

    public String getCompletion1() {
        return this.completion1;
    }

    public void setCompletion1(String str) {
        this.completion1 = str;
    }

    public String getCompletion3() {
        return this.completion3;
    }

    public void setCompletion3(String str) {
        this.completion3 = str;
    }

    public String getCompletion4() {
        return this.completion4;
    }

    public void setCompletion4(String str) {
        this.completion4 = str;
    }

    public String getCompletion5() {
        return this.completion5;
    }

    public void setCompletion5(String str) {
        this.completion5 = str;
    }

    public String getCompletion6() {
        return this.completion6;
    }

    public void setCompletion6(String str) {
        this.completion6 = str;
    }

    public String getCompletion7() {
        return this.completion7;
    }

    public void setCompletion7(String str) {
        this.completion7 = str;
    }

    public String getCompletion8() {
        return this.completion8;
    }

    public void setCompletion8(String str) {
        this.completion8 = str;
    }

    public String getCompletion9() {
        return this.completion9;
    }

    public void setCompletion9(String str) {
        this.completion9 = str;
    }

    public String getCompletion10() {
        return this.completion10;
    }

    public void setCompletion10(String str) {
        this.completion10 = str;
    }

    public String getCompletion11() {
        return this.completion11;
    }

    public void setCompletion11(String str) {
        this.completion11 = str;
    }

    public String getCompletion12() {
        return this.completion12;
    }

    public void setCompletion12(String str) {
        this.completion12 = str;
    }

    public String getCompletion13() {
        return this.completion13;
    }

    public void setCompletion13(String str) {
        this.completion13 = str;
    }

    public String getCompletion14() {
        return this.completion14;
    }

    public void setCompletion14(String str) {
        this.completion14 = str;
    }

    /**
     * Returns the boxed value, which is null when nothing was set; callers that need a primitive
     * must check for null first.
     */
    public Float getHemoglobin() {
        return this.hemoglobin;
    }

    public void setHemoglobin(Float f) {
        this.hemoglobin = f;
    }

    public String getLeukocyte() {
        return this.leukocyte;
    }

    public void setLeukocyte(String str) {
        this.leukocyte = str;
    }

    /**
     * The accessor name uses an underscore form while the field is otherBlood. Most lab and
     * vital-sign accessors below follow the same pattern, so property names derived from getters
     * differ from field names, and renaming one side does not rename the other.
     */
    public String getOther_blood() {
        return this.otherBlood;
    }

    public void setOther_blood(String str) {
        this.otherBlood = str;
    }

    public String getPlatelet() {
        return this.platelet;
    }

    public void setPlatelet(String str) {
        this.platelet = str;
    }

    public String getUrine_protein() {
        return this.urineProtein;
    }

    public void setUrine_protein(String str) {
        this.urineProtein = str;
    }

    public String getUrine() {
        return this.urine;
    }

    public void setUrine(String str) {
        this.urine = str;
    }

    public String getKetone() {
        return this.ketone;
    }

    public void setKetone(String str) {
        this.ketone = str;
    }

    public String getOccult_blood_in_urine() {
        return this.occultBloodInUrine;
    }

    public void setOccult_blood_in_urine(String str) {
        this.occultBloodInUrine = str;
    }

    public String getOther_urine() {
        return this.otherUrine;
    }

    public void setOther_urine(String str) {
        this.otherUrine = str;
    }

    /**
     * Returns null when no glucose value was set, not 0, so absent and zero readings stay
     * distinguishable.
     */
    public Float getFasting_blood_glucose() {
        return this.fastingBloodGlucose;
    }

    public void setFasting_blood_glucose(Float f) {
        this.fastingBloodGlucose = f;
    }

    public String getEcg() {
        return this.ecg;
    }

    public void setEcg(String str) {
        this.ecg = str;
    }

    public Float getUrinary_albumin() {
        return this.urinaryAlbumin;
    }

    public void setUrinary_albumin(Float f) {
        this.urinaryAlbumin = f;
    }

    public String getFecal_occult_blood() {
        return this.fecalOccultBlood;
    }

    public void setFecal_occult_blood(String str) {
        this.fecalOccultBlood = str;
    }

    public Float getGlycated_hemoglobin() {
        return this.glycatedHemoglobin;
    }

    public void setGlycated_hemoglobin(Float f) {
        this.glycatedHemoglobin = f;
    }

    public String getHepatitis_b_surface_antigen() {
        return this.hepatitisBSurfaceAntigen;
    }

    public void setHepatitis_b_surface_antigen(String str) {
        this.hepatitisBSurfaceAntigen = str;
    }

    public Float getSerum_ala() {
        return this.serumAla;
    }

    public void setSerum_ala(Float f) {
        this.serumAla = f;
    }

    public Float getSerum_aa() {
        return this.serumAa;
    }

    public void setSerum_aa(Float f) {
        this.serumAa = f;
    }

    public Float getAlbumin() {
        return this.albumin;
    }

    public void setAlbumin(Float f) {
        this.albumin = f;
    }

    public Float getTotal_bilirubin() {
        return this.totalBilirubin;
    }

    public void setTotal_bilirubin(Float f) {
        this.totalBilirubin = f;
    }

    public Float getBilirubin() {
        return this.bilirubin;
    }

    public void setBilirubin(Float f) {
        this.bilirubin = f;
    }

    public Float getSerum_creatinine() {
        return this.serumCreatinine;
    }

    public void setSerum_creatinine(Float f) {
        this.serumCreatinine = f;
    }

    public Float getBun() {
        return this.bun;
    }

    public void setBun(Float f) {
        this.bun = f;
    }

    public Float getPotassium_concentration() {
        return this.potassiumConcentration;
    }

    public void setPotassium_concentration(Float f) {
        this.potassiumConcentration = f;
    }

    public Float getSodium_concentration() {
        return this.sodiumConcentration;
    }

    public void setSodium_concentration(Float f) {
        this.sodiumConcentration = f;
    }

    public Float getTotal_cholesterol() {
        return this.totalCholesterol;
    }

    public void setTotal_cholesterol(Float f) {
        this.totalCholesterol = f;
    }

    public Float getTriglycerides() {
        return this.triglycerides;
    }

    public void setTriglycerides(Float f) {
        this.triglycerides = f;
    }

    public Float getLdl_cholesterol() {
        return this.ldlCholesterol;
    }

    public void setLdl_cholesterol(Float f) {
        this.ldlCholesterol = f;
    }

    public Float getHdl_cholesterol() {
        return this.hdlCholesterol;
    }

    public void setHdl_cholesterol(Float f) {
        this.hdlCholesterol = f;
    }

    public String getChest_x_ray() {
        return this.chestXRay;
    }

    public void setChest_x_ray(String str) {
        this.chestXRay = str;
    }

    public String getB_ultrasonic_wave() {
        return this.bUltrasonicWave;
    }

    public void setB_ultrasonic_wave(String str) {
        this.bUltrasonicWave = str;
    }

    public String getCervical_smear() {
        return this.cervicalSmear;
    }

    public void setCervical_smear(String str) {
        this.cervicalSmear = str;
    }

    public Float getBody_temperature() {
        return this.bodyTemperature;
    }

    public void setBody_temperature(Float f) {
        this.bodyTemperature = f;
    }

    /**
     * Returns the boxed Integer; assigning a null result to an int unboxes it and throws.
     */
    public Integer getPulse_rate() {
        return this.pulseRate;
    }

    public void setPulse_rate(Integer num) {
        this.pulseRate = num;
    }

    public Float getRespiratory_rate() {
        return this.respiratoryRate;
    }

    public void setRespiratory_rate(Float f) {
        this.respiratoryRate = f;
    }

    /**
     * Each of the four blood pressure getters returns only its own field; no averaging or pairing
     * between arms happens here.
     */
    public Float getLeft_sbp() {
        return this.leftSbp;
    }

    public void setLeft_sbp(Float f) {
        this.leftSbp = f;
    }

    public Float getLeft_dbp() {
        return this.leftDbp;
    }

    public void setLeft_dbp(Float f) {
        this.leftDbp = f;
    }

    public Float getRight_sbp() {
        return this.rightSbp;
    }

    public void setRight_sbp(Float f) {
        this.rightSbp = f;
    }

    public Float getRight_dbp() {
        return this.rightDbp;
    }

    public void setRight_dbp(Float f) {
        this.rightDbp = f;
    }

    /**
     * Height, weight and waistline are independent fields; nothing here checks their units or
     * ranges.
     */
    public Float getHeight() {
        return this.height;
    }

    public void setHeight(Float f) {
        this.height = f;
    }

    public Float getWaistline() {
        return this.waistline;
    }

    public void setWaistline(Float f) {
        this.waistline = f;
    }

    public Float getWeight() {
        return this.weight;
    }

    public void setWeight(Float f) {
        this.weight = f;
    }

    public Float getBmi() {
        return this.bmi;
    }

    public void setBmi(Float f) {
        this.bmi = f;
    }

    public Integer getHeart_rate() {
        return this.heartRate;
    }

    public void setHeart_rate(Integer num) {
        this.heartRate = num;
    }

    public String getOrgAddress() {
        return this.orgAddress;
    }

    public void setOrgAddress(String str) {
        this.orgAddress = str;
    }

    /**
     * Reads riskCtrl even though the accessor is spelled getRisk_crtl; code that looks the
     * property up by accessor name must use this spelling.
     */
    public String getRisk_crtl() {
        return this.riskCtrl;
    }

    public void setRisk_crtl(String str) {
        this.riskCtrl = str;
    }

    public String getGuidance() {
        return this.guidance;
    }

    public void setGuidance(String str) {
        this.guidance = str;
    }

    /**
     * Separate from orgAddress; the two are set and read independently, and neither falls back to
     * the other when null.
     */
    public String getAddress() {
        return this.address;
    }

    public void setAddress(String str) {
        this.address = str;
    }
}
