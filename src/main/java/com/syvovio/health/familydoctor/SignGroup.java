/*
 * Serializable data holder for a signing group. It carries the group's id and name, a signing
 * status and signed count, and the id and name of the team it is signed to. It also holds a group
 * chat id and name, the hospital and team names applied to, and the group's doctors. It has only
 * plain getters and setters with no checks, so the strings and the doctor list may be null and the
 * ints read 0 until set.
 */
package com.syvovio.health.familydoctor;

import com.syvovio.health.db.domain.Doctor;

import java.io.Serializable;
import java.util.List;

public class SignGroup implements Serializable {

    private int id;
    private String name;
    /**
     * Raw status number; this class defines and checks no values for it.
     */
    private int signStatus;
    private int totalSigned;
    /**
     * Reads 0 when no signed team has been set.
     */
    private int signedTeamId;
    private String signedTeamName;
    private String groupChatId;
    private String groupChatName;
    private String applyHospitalName;
    private String applyTeamName;

    /**
     * A group that holds doctors serializes only if Doctor is itself Serializable; otherwise Java
     * serialization throws NotSerializableException.
     */
    private List<Doctor> doctors;

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(int signStatus) {
        this.signStatus = signStatus;
    }

    public int getTotalSigned() {
        return totalSigned;
    }

    public void setTotalSigned(int totalSigned) {
        this.totalSigned = totalSigned;
    }

    public int getSignedTeamId() {
        return signedTeamId;
    }

    public void setSignedTeamId(int signedTeamId) {
        this.signedTeamId = signedTeamId;
    }

    public String getSignedTeamName() {
        return signedTeamName;
    }

    public void setSignedTeamName(String signedTeamName) {
        this.signedTeamName = signedTeamName;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this group.
     */
    public List<Doctor> getDoctors() {
        return doctors;
    }

    public void setDoctors(List<Doctor> doctors) {
        this.doctors = doctors;
    }

    public String getGroupChatName() {
        return groupChatName;
    }

    public void setGroupChatName(String groupChatName) {
        this.groupChatName = groupChatName;
    }

    public String getApplyHospitalName() {
        return applyHospitalName;
    }

    public void setApplyHospitalName(String applyHospitalName) {
        this.applyHospitalName = applyHospitalName;
    }

    public String getApplyTeamName() {
        return applyTeamName;
    }

    public void setApplyTeamName(String applyTeamName) {
        this.applyTeamName = applyTeamName;
    }
}
