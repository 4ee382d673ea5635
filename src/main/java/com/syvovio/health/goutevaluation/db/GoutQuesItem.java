/*
 * Groups the text and id of one question with its answer options; these are the items of step four
 * and of GoutEvaluationRecord.itemList.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;
import java.util.List;

/**
 * One HAQ question of step four with its answers.
 */
public class GoutQuesItem implements Serializable {

    private int id;
    private String name;
    /**
     * Null until set; the getter hands out the stored list, so marking an option selected through
     * it changes this item.
     */
    private List<GoutOption> optionList;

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

    public List<GoutOption> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<GoutOption> optionList) {
        this.optionList = optionList;
    }

    @Override
    public String toString() {
        return "GoutQuesItem{id=" + id + ", name='" + name + "', optionList=" + optionList + '}';
    }
}
