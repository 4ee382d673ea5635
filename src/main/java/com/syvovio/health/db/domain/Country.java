/*
 * Serializable holder pairing a county code with its display name; both start null and change only
 * through the setters.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 区县
 */
public class Country implements Serializable {
	private String countyCode;
	private String countyName;

	public String getCountyCode() {
		return countyCode;
	}

	public void setCountyCode(String countyCode) {
		this.countyCode = countyCode;
	}

	public String getCountyName() {
		return countyName;
	}

	public void setCountyName(String countyName) {
		this.countyName = countyName;
	}
}
