/*
 * Spinner item pairing an integer id with a name; toDescription, required by SpinnerEntity,
 * returns the same name field as getName.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;

public class ExaminationSpinnerEntity extends SpinnerEntity{
	private int spinnerId;
	private String spinnerName;
	@Override
	public String toDescription() {
		return spinnerName;
	}
	public String getName() {
		return spinnerName;
	}
	public void setName(String name) {
		this.spinnerName = name;
	}
	public int getId() {
		return spinnerId;
	}
	public void setId(int id) {
		this.spinnerId = id;
	}
	
}
