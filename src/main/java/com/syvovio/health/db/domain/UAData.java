/*
 * Maps one uric acid reading to a row of the ORMLite table ua_data and grades a value against
 * fixed thresholds.
 */
package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 
 * 尿酸数据
 * 
 */
@DatabaseTable(tableName = "ua_data")
public class UAData extends BaseMonitorData {

	@DatabaseField(columnName = "uric_acid", canBeNull = false)
	private float retBlooduricacid;

	/**
	 * ORMLite builds rows read back from the table through this no-argument constructor.
	 */
	public UAData() {
	}

	/**
	 * userId comes from the cached user; time and mac are left unset.
	 */
	public UAData(float retBlooduricacid) {
		this.retBlooduricacid = retBlooduricacid;
	}

	public float getRetBlooduricacid() {
		return retBlooduricacid;
	}

	public void setRetBlooduricacid(float retBlooduricacid) {
		this.retBlooduricacid = retBlooduricacid;
	}

	/**
	 * In mmol/L: above 0.42 is WARNING, above 0.6 is DANGER, anything lower NORMAL.
	 */
	public static ChartData.State getState(float data) {
		if (data > 0.6) {
			return ChartData.State.DANGER;
		}
		// Both tests are strict: 0.5 fails the first and passes the second, giving WARNING.
		return data > 0.42 ? ChartData.State.WARNING : ChartData.State.NORMAL;
	}
}
