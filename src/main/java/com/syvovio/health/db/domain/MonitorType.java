/*
 * Enum tying each monitor item to the int the monitor requests send; a new constant must pass its
 * number explicitly.
 */
package com.syvovio.health.db.domain;

/**
 * 监测项类型。The order keeps ordinal() equal to the monitorType the server takes.
 */
public enum MonitorType {
	BP(0), GLU(1), UA(2), CHOL(3), FH(4), HB(5), TG(6);

	private final int requestParam;

	MonitorType(int requestParam) {
		this.requestParam = requestParam;
	}

	/** The monitorType parameter of the monitor requests. */
	public int getRequestParam() {
		return requestParam;
	}
}
