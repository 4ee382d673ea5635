/*
 * Serializable bean for one normal habit unit: an id, a name, a flag telling whether a record
 * exists, and its detail habits. It sits between ResHealthHabit above and ResHealthDetailHabit
 * below.
 */
package com.syvovio.health.record;

import java.io.Serializable;
import java.util.List;

/**
 * 普通习惯单元
 */
public class ResHealthNormalHabit implements Serializable {

    /**
     * Boxed Boolean, so it is null until set; callers that unbox it must check first.
     */
    private Boolean haveRecord;
    private String normalHabitName;
    private Integer normalHabitId;
	/**
	 * Detail habits under this unit, each with its own option groups; null until set.
	 */
	private List<ResHealthDetailHabit> detailHabitList;

    public Boolean getHaveRecord() {
        return haveRecord;
    }

    public void setHaveRecord(Boolean haveRecord) {
        this.haveRecord = haveRecord;
    }

    public String getNormalHabitName() {
        return normalHabitName;
    }

    public void setNormalHabitName(String normalHabitName) {
        this.normalHabitName = normalHabitName;
    }

    public Integer getNormalHabitId() {
        return normalHabitId;
    }

    public void setNormalHabitId(Integer normalHabitId) {
        this.normalHabitId = normalHabitId;
    }

    public List<ResHealthDetailHabit> getDetailHabitList() {
        return detailHabitList;
    }

    public void setDetailHabitList(List<ResHealthDetailHabit> detailHabitList) {
        this.detailHabitList = detailHabitList;
    }
}
