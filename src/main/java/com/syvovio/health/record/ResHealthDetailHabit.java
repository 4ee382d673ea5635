/*
 * Serializable bean for one habit indicator, holding its code, its name and the option groups
 * nested beneath it.
 */
package com.syvovio.health.record;

import java.io.Serializable;
import java.util.List;

/**
 * 健康习惯的指标详细信息
 */
public class ResHealthDetailHabit implements Serializable {

  private String habitCode;
  private String habitName;
  /**
   * Each group holds its own edit type and option list; the field stays null until set.
   */
  private List<ResHealthHabitOptionGroup> groupList;

  public String getHabitCode() {
	return habitCode;
  }

  public void setHabitCode(String habitCode) {
	this.habitCode = habitCode;
  }

  public String getHabitName() {
	return habitName;
  }

  public void setHabitName(String habitName) {
	this.habitName = habitName;
  }

  public List<ResHealthHabitOptionGroup> getGroupList() {
	return groupList;
  }

  public void setGroupList(List<ResHealthHabitOptionGroup> groupList) {
	this.groupList = groupList;
  }
}
