/*
 * Represents one chart point as a value, a date and a State grade, and orders points by date so a
 * list of points can be sorted chronologically with Collections.sort.
 */
package com.syvovio.health.db.domain;

import java.util.Date;

public class ChartData implements Comparable<ChartData> {
	private float value;
	private Date date;
	private State state;
	
	public enum State {
		DANGER,
		WARNING,
		NORMAL;
	}
	
	public ChartData() {
		
	}
	
	public ChartData(float value, Date date) {
		this(value, date, State.NORMAL);
	}
	
	public ChartData(float value, Date date, State state) {
		this.value = value;
		this.date = date;
		this.state = state;
	}
	
	public float getValue() {
		return value;
	}
	public void setValue(int value) {
		this.value = value;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public State getState() {
		return state;
	}
	public void setState(State state) {
		this.state = state;
	}
	
	@Override
	public String toString() {
		return "ChartData [value=" + value + ", date=" + date + ", state="
				+ state + "]";
	}

	/**
	 * Compares dates in milliseconds, earliest first, and maps the sign of the difference to -1, 0
	 * or 1. Both dates must be non-null, or getTime throws NullPointerException.
	 */
	@Override
	public int compareTo(ChartData another) {
		int result = 0;
		long differ = this.date.getTime() - another.getDate().getTime();
		if(differ > 0) {
			result = 1;
		} else if(differ == 0){
			result = 0;
		} else {
			result = -1;
		}
		return result;
	}

}
