/*
 * Holds the lab values of step two as one serializable object, so the whole step can be passed or
 * stored together.
 */
package com.syvovio.health.goutevaluation.db;

import java.io.Serializable;
import java.util.List;

/**
 * Step two of the monthly assessment: the lab values.
 */
public class GoutEvaStepTwoEntity implements Serializable {

    /**
     * Null until setValueList is called; the getter returns the stored list itself, not a copy.
     */
    private List<GoutScaleValue> valueList;

    public List<GoutScaleValue> getValueList() {
        return valueList;
    }

    public void setValueList(List<GoutScaleValue> valueList) {
        this.valueList = valueList;
    }

    @Override
    public String toString() {
        return "GoutEvaStepTwoEntity{valueList=" + valueList + '}';
    }
}
