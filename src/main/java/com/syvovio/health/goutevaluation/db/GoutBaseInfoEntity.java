/*
 * Serializable bean for base gout data: years since onset, stone count, stone positions held both
 * as a list of StonePointEntity and as the string stoneIds, and a list of comorbidity entities.
 * Values are stored as set, and nothing here keeps the count, list and string consistent.
 */
package com.syvovio.health.goutevaluation.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class GoutBaseInfoEntity implements Serializable {

    /**
     * The record id, which stays 0 until set.
     */
    private int id;
    /**
     * 几年发病
     */
    private int historyYear;
    /**
     * 痛风石
     */
    private int stoneNum;
    /**
     * 痛风石位置
     */
    private List<StonePointEntity> stoneList;
    /**
     * 合并症列表
     */
    private List<GoutMultiplySymptomEntity> diseaseList;
    /**
     * 痛风石位置
     */
    private String stoneIds;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHistoryYear() {
        return historyYear;
    }

    public void setHistoryYear(int historyYear) {
        this.historyYear = historyYear;
    }

    public int getStoneNum() {
        return stoneNum;
    }

    public void setStoneNum(int stoneNum) {
        this.stoneNum = stoneNum;
    }

    public List<StonePointEntity> getStoneList() {
        return stoneList;
    }

    public void setStoneList(List<StonePointEntity> stoneList) {
        this.stoneList = stoneList;
    }

    public List<GoutMultiplySymptomEntity> getDiseaseList() {
        return diseaseList;
    }

    public void setDiseaseList(List<GoutMultiplySymptomEntity> diseaseList) {
        this.diseaseList = diseaseList;
    }

    public String getStoneIds() {
        return stoneIds;
    }

    public void setStoneIds(String stoneIds) {
        this.stoneIds = stoneIds;
    }

    /**
     * Lists print through their elements' own toString, and null fields print as null. stoneIds is
     * wrapped in single quotes, so a value x prints as stoneIds='x'.
     */
    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2261, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2261, new Class[0], String.class);
        }
        return "GoutBaseInfoEntity{" +
                "id=" + id +
                ", historyYear=" + historyYear +
                ", stoneNum=" + stoneNum +
                ", stoneList=" + stoneList +
                ", diseaseList=" + diseaseList +
                ", stoneIds='" + stoneIds + '\'' +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
