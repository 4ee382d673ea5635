/*
 * Extends a single lab value with a list of child values, so one entry can head a group and still
 * keep its own id, code and value.
 */
package com.syvovio.health.goutevaluation.db;

import java.util.List;

/**
 * A lab value of step two with the values grouped under it.
 */
public class GoutScaleValue extends GoutScaleValueDetail {

    private List<GoutScaleValueDetail> kidList;

    public List<GoutScaleValueDetail> getKidList() {
        return kidList;
    }

    public void setKidList(List<GoutScaleValueDetail> kidList) {
        this.kidList = kidList;
    }
}
