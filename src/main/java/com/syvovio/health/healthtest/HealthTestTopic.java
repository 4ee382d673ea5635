/*
 * Holds one health-test topic as a mutable Serializable bean: an int id, five text fields (name,
 * standard, explain, notes, remind), a long last-test time and two int codes, status and
 * testStatus. Each field is read and written through a plain getter and setter with no checks, so
 * unset fields stay 0 or null.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

/**
 * 名称: HealthTestTopic.java
 * 描述: 测试题目
 */
public class HealthTestTopic implements Serializable {

    /**
     * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing
     * or retyping a field changes it, and topics serialized before then fail to deserialize.
     */
    private int id;
    private String name;
    private String standard;
    private String explain;
    private String notes;
    private String remind;
    /**
     * Stored exactly as it was set, with no conversion or validation here, and 0 until set.
     */
    private long lastTestTime;
    private int status;
    private int testStatus;

    public int getTestStatus() {
        return testStatus;
    }

    public void setTestStatus(int testStatus) {
        this.testStatus = testStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getLastTestTime() {
        return lastTestTime;
    }

    public void setLastTestTime(long lastTestTime) {
        this.lastTestTime = lastTestTime;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
