/*
 * Callback reporting a shopping cart's summed money and number, both floats.
 */
package com.syvovio.health.interfaces;

public interface ShoppingCartListener {
	public void shoppingCartSum(float money, float number);
}
