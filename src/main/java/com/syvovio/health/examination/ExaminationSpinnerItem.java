/*
 * A spinner entry holding an int id and a name. toDescription returns the name, so a null name
 * yields a null description.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;

/**
 * 下拉列表条目
 * 属性为 id，name
 *
 */
public final class ExaminationSpinnerItem extends SpinnerEntity {

    int id;
    String name;

    @Override
    public String toDescription() {
        return name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
