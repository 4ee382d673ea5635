/*
 * Carries the habit list parsed from the data of a save response; onSuccess hands it to setHabits.
 */
package com.syvovio.health.record;

import java.io.Serializable;
import java.util.List;

public class LivingHabitEntity implements Serializable{
	
	private List<ResHealthNormalHabit> normalHabitList;

	public List<ResHealthNormalHabit> getNormalHabitList() {
		return normalHabitList;
	}

	public void setNormalHabitList(List<ResHealthNormalHabit> normalHabitList) {
		this.normalHabitList = normalHabitList;
	}
	
}
