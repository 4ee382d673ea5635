/*
 * Holds the payment code that PaymentManager.pay switches on; it starts at 1.
 */
package com.syvovio.health.pay;

public class PaymentMethod {
	private int payment = 1;

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}
}
