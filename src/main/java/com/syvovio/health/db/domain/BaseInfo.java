/*
 * Bundles one user's identity and health history into a Serializable object: basic details, a
 * PhysicalInfo for body measurements, and several MarriageAndFertility entries for personal
 * disease, allergies, habits, family disease, operations and marriage and fertility. It only
 * stores and returns references through getters and setters, so the profile can be passed whole by
 * Java serialization.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

public class BaseInfo implements Serializable {
    private int userId;
    private String userName;
    private String userGender;
    /**
     * Age is kept as a String, not a number.
     */
    private String userAge;
    /**
     * Java serialization of a BaseInfo succeeds only if the PhysicalInfo and MarriageAndFertility
     * objects it refers to are serializable too; otherwise it throws NotSerializableException.
     */
    private PhysicalInfo bodyInfo;//体格信息
    /**
     * Each history field, including marriageAndFertility below, uses the MarriageAndFertility
     * type, so changing that class changes the shape of all seven entries.
     */
    private MarriageAndFertility personDisease; //个人病史
    private MarriageAndFertility foodAllergy;//食物过敏史
    private MarriageAndFertility habits;//生活习惯
    private MarriageAndFertility drugAllergy;//药物过敏史
    private MarriageAndFertility familyDisease;//家族病史
    private MarriageAndFertility operation;//手术史

    public PhysicalInfo getBodyInfo() {
        return bodyInfo;
    }

    public void setBodyInfo(PhysicalInfo bodyInfo) {
        this.bodyInfo = bodyInfo;
    }

    public MarriageAndFertility getPersonDisease() {
        return personDisease;
    }

    public void setPersonDisease(MarriageAndFertility personDisease) {
        this.personDisease = personDisease;
    }

    public MarriageAndFertility getFoodAllergy() {
        return foodAllergy;
    }

    public void setFoodAllergy(MarriageAndFertility foodAllergy) {
        this.foodAllergy = foodAllergy;
    }

    public MarriageAndFertility getHabits() {
        return habits;
    }

    public void setHabits(MarriageAndFertility habits) {
        this.habits = habits;
    }

    public MarriageAndFertility getDrugAllergy() {
        return drugAllergy;
    }

    public void setDrugAllergy(MarriageAndFertility drugAllergy) {
        this.drugAllergy = drugAllergy;
    }

    public MarriageAndFertility getFamilyDisease() {
        return familyDisease;
    }

    public void setFamilyDisease(MarriageAndFertility familyDisease) {
        this.familyDisease = familyDisease;
    }

    public MarriageAndFertility getOperation() {
        return operation;
    }

    public void setOperation(MarriageAndFertility operation) {
        this.operation = operation;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }
    /**
     * Declared after the accessors, but it is stored and serialized like the other fields and
     * holds the marriage and fertility history itself.
     */
    private MarriageAndFertility marriageAndFertility;
	public MarriageAndFertility getMarriageAndFertility() {
		return marriageAndFertility;
	}
	public void setMarriageAndFertility(MarriageAndFertility marriageAndFertility) {
		this.marriageAndFertility = marriageAndFertility;
	}
	
}
