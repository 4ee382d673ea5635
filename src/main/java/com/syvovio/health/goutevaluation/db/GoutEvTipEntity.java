/*
 * Serializable bean for an evaluation tip: alertFlag and alertMsg for the alert, the evaluation
 * description, score and date, and a lastDays description string. Values arrive only through
 * setters, and none is checked or derived here; toString gives a one-line dump of all six fields.
 */
package com.syvovio.health.goutevaluation.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class GoutEvTipEntity implements Serializable {

    /**
     * 提醒评估flag
     */
    private int alertFlag;
    /**
     * 提醒信息
     */
    private String alertMsg;
    /**
     * 评估结果
     */
    private String evaluateDes;
    /**
     * 评估分数
     */
    private int evaluateNum;
    /**
     * 评估日期
     */
    private long evaluateDate;
    /**
     * 多久出现描述
     */
    private String lastDays;

    public int getAlertFlag() {
        return alertFlag;
    }

    public void setAlertFlag(int alertFlag) {
        this.alertFlag = alertFlag;
    }

    public String getAlertMsg() {
        return alertMsg;
    }

    public void setAlertMsg(String alertMsg) {
        this.alertMsg = alertMsg;
    }

    public String getEvaluateDes() {
        return evaluateDes;
    }

    public void setEvaluateDes(String evaluateDes) {
        this.evaluateDes = evaluateDes;
    }

    public int getEvaluateNum() {
        return evaluateNum;
    }

    public void setEvaluateNum(int evaluateNum) {
        this.evaluateNum = evaluateNum;
    }

    public long getEvaluateDate() {
        return evaluateDate;
    }

    public void setEvaluateDate(long evaluateDate) {
        this.evaluateDate = evaluateDate;
    }

    public String getLastDays() {
        return lastDays;
    }

    public void setLastDays(String lastDays) {
        this.lastDays = lastDays;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2268, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2268, new Class[0], String.class);
        }
        // String fields print quoted, so a null alertMsg shows as alertMsg='null'. evaluateDate is
        // a long but is quoted the same way, so a fresh object gives evaluateDate='0'.
        return "GoutEvTipEntity{" +
                "alertFlag=" + alertFlag +
                ", alertMsg='" + alertMsg + '\'' +
                ", evaluateDes='" + evaluateDes + '\'' +
                ", evaluateNum=" + evaluateNum +
                ", evaluateDate='" + evaluateDate + '\'' +
                ", lastDays='" + lastDays + '\'' +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
