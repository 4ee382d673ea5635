/*
 * Serializable bean for a submitted self-test record. It holds the topic name, the total, creation
 * and result times as strings, a numeric status, the result text, and the doctor's name,
 * department and rank. The getters and setters are plain with no checks, so every String field may
 * be null.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

/**
 * 体测提交结果
 */
public class HealthTestRecord implements Serializable{
    private int id;
    private String topicName;
    /**
     * The total is a String here, while HealthTestDetailUttds holds an int score.
     */
    private String total;
    /**
     * createTime and resultTime are Strings, so any formatting or parsing happens outside this
     * class.
     */
    private String createTime;
    /**
     * The int status defaults to 0 when it is never set.
     */
    private int status;
    private String result;
    private String resultTime;
    private String doctorName;
    private String deptName; //医院科室
    private String rank; //医生职称

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTotal() {
        return total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResultTime() {
        return resultTime;
    }

    public void setResultTime(String resultTime) {
        this.resultTime = resultTime;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }
}
