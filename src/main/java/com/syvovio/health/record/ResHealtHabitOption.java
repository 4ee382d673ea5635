/*
 * Serializable bean for one setting option of a habit indicator: id, selection flag, display name,
 * value and unit, each with a plain getter and setter.
 */
package com.syvovio.health.record;

import java.io.Serializable;

/**
 * 基本习惯的指标设置项
 */
public class ResHealtHabitOption implements Serializable {

    private Integer id;
    /**
     * Boxed like id, so it stays null until set and callers that unbox it must check first.
     */
    private Boolean isSelected;
    private String optionName;
    private String optionValue;
    private String optionUnit;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public String getOptionValue() {
        return optionValue;
    }

    public void setOptionValue(String optionValue) {
        this.optionValue = optionValue;
    }

    public String getOptionUnit() {
        return optionUnit;
    }

    public void setOptionUnit(String optionUnit) {
        this.optionUnit = optionUnit;
    }


}
