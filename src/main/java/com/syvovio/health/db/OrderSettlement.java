/*
 * Holds an order's settlement figures as plain mutable fields: amount, fright, a SalePromotion,
 * and a nested ScoreExchange. No value is computed or checked here, and each getter returns what
 * its setter stored. Floats and ints that were never set read as 0, and objects read as null.
 */
package com.syvovio.health.db;

import com.syvovio.health.db.domain.SalePromotion;

public class OrderSettlement {
	private float amount;
	private float fright;
	private SalePromotion promotion;
	private ScoreExchange scoreExchange;

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getFright() {
		return fright;
	}

	public void setFright(float fright) {
		this.fright = fright;
	}

	public SalePromotion getPromotion() {
		return promotion;
	}

	public void setPromotion(SalePromotion promotion) {
		this.promotion = promotion;
	}

	public ScoreExchange getScoreExchange() {
		return scoreExchange;
	}

	public void setScoreExchange(ScoreExchange scoreExchange) {
		this.scoreExchange = scoreExchange;
	}

	/**
	 * A static nested holder, so it can be created without an OrderSettlement. It holds an amount,
	 * an exchange charge and an int score, each behind final accessors with no checks.
	 */
	public static final class ScoreExchange {
		private float amount;
		private float exchangeCharge;
		private int exchangeScore;

		public final float getAmount() {
			return amount;
		}

		public final void setAmount(float amount) {
			this.amount = amount;
		}

		public final float getExchangeCharge() {
			return exchangeCharge;
		}

		public final void setExchangeCharge(float exchangeCharge) {
			this.exchangeCharge = exchangeCharge;
		}

		public final int getExchangeScore() {
			return exchangeScore;
		}

		public final void setExchangeScore(int exchangeScore) {
			this.exchangeScore = exchangeScore;
		}
	}
}
