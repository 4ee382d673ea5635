/*
 * Serializable bean for step one: happenNum, stoneNum, and stone positions held twice, as a list
 * of StonePointEntity and as the string stoneIds. The same stone fields also appear on
 * GoutBaseInfoEntity, and nothing here keeps the count, list and string in sync.
 */
package com.syvovio.health.goutevaluation.db;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class GoutEvaStepOneEntity implements Serializable {

    /**
     * 第一步的表单参数
     * 痛风石数量
     * 痛风石位置
     * 发作次数
     */
    private int happenNum;
    private int stoneNum;
    private List<StonePointEntity> stoneList;
    private String stoneIds;

    public int getHappenNum() {
        return happenNum;
    }

    public void setHappenNum(int happenNum) {
        this.happenNum = happenNum;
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

    public String getStoneIds() {
        return stoneIds;
    }

    public void setStoneIds(String stoneIds) {
        this.stoneIds = stoneIds;
    }

    @Override
    public String toString() {
        // When PatchProxy reports a patch for this method, the patch's string is returned instead
        // of the one built below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2265, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2265, new Class[0], String.class);
        }
        // Only stoneIds is quoted, so a fresh object prints happenNum=0, stoneNum=0,
        // stoneList=null, stoneIds='null'.
        return "GoutEvaStepOneEntity{" +
                "happenNum=" + happenNum +
                ", stoneNum=" + stoneNum +
                ", stoneList=" + stoneList +
                ", stoneIds='" + stoneIds + '\'' +
                '}';
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
