/*
 * Serializable root of the habit data, wrapping the list of normal habit units; each unit holds
 * detail habits, then option groups, then options.
 */
package com.syvovio.health.record;

import java.io.Serializable;
import java.util.List;

/**
 * 健康习惯列表
 */
public class ResHealthHabit implements Serializable {

  private List<ResHealthNormalHabit> normalHabitList;

  public List<ResHealthNormalHabit> getNormalHabitList() {
	return normalHabitList;
  }

  public void setNormalHabitList(List<ResHealthNormalHabit> normalHabitList) {
	this.normalHabitList = normalHabitList;
  }

}
