/*
 * Holds one self-test question while it is being answered: its id, text, answer options, a
 * multi-choice flag and the ids of the options picked so far.
 */
package com.syvovio.health.healthtest;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康自测题目内容
 */
public class HealthTestContent implements Serializable{
    public static ChangeQuickRedirect changeQuickRedirect;
    private int contentId;
    private String content;
    private List<HealthTestAnswers> answers;
    private boolean mulChoice;

    /**
     * Picked option ids in the order they were added. Null until initChooseIds or setChoosedIds
     * creates the list.
     */
    private ArrayList<Integer> choosedIds;

    public int getId() {
        return contentId;
    }

    public void setId(int id) {
        this.contentId = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<HealthTestAnswers> getAnswers() {
        return answers;
    }

    public void setAnswers(List<HealthTestAnswers> answers) {
        this.answers = answers;
    }

    /**
     * Returns the live list, not a copy, and may return null.
     */
    public ArrayList<Integer> getChoosedIds() {

        return choosedIds;
    }

    public void initChooseIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2761, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2761, new Class[0], Void.TYPE);
                return;
        }
        // Drops any earlier picks.
        choosedIds = new ArrayList<>();
    }

    /**
     * 设置所选择ID
     * @param id
     * @param isMulti
     */
    public void setChoosedIds(int id, boolean isMulti) {
        if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(isMulti ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 2762, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(isMulti ? (byte)1 : (byte)0)}, this, changeQuickRedirect, false, 2762, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The isMulti argument decides here, not the mulChoice field. Single choice rebuilds the
        // list on every call, so 3 then 5 leaves [5], and 3 twice leaves [3]. Multi choice
        // toggles, so 3, 5, 3 leaves [5].
        if(choosedIds == null || !isMulti)
            choosedIds = new ArrayList<>();
        if(choosedIds.contains(id)){
            // Removes by position because remove(id) with an int would resolve to the index
            // overload, not the value.
            int index = choosedIds.indexOf(id);
            choosedIds.remove(index);
        } else {
            choosedIds.add(id);
        }
    }

    /**
     * 是否为多选答题
     * @return
     */
    public boolean isMulChoice() {
        return mulChoice;
    }

    public void setIsMulChoice(boolean mulChoice) {
        this.mulChoice = mulChoice;
    }
}
