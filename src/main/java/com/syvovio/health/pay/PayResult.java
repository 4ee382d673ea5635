/*
 * Mutable holder for a payment outcome: an int status plus an optional description and memo. Unset
 * fields stay 0 or null, and memo can only be set through setMemo.
 */
package com.syvovio.health.pay;

public final class PayResult {
	private int status;
	private String description;
	private String memo;

	public PayResult() {
	}

	public PayResult(int s) {
		setStatus(s);
	}

	public PayResult(int s, String desc) {
		setStatus(s);
		setDescription(desc);
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getMemo() {
		return memo;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}
}
