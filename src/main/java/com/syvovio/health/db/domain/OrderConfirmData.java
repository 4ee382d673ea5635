/*
 * Holds the figures of an order confirmation as plain fields with getters and setters: amounts,
 * freight, coupon and score values, a per-product price map, a list of SalePromotion entries and
 * an optional ScoreConvert. No method computes or checks anything. Any relation between amount,
 * amountTotal, exchangeCharge and the discounts must be kept by whoever fills the object. Object
 * fields start as null and numeric fields as zero until their setters run.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 *订单确认数据
 */
public class OrderConfirmData {

    private float                   amount; /*!< 订单总金额(已用豆金额+商品优惠+未用豆金额 ) */
    private float                   amountTotal; /*!<商品金额*/
    private float                   exchangeCharge; /*!< 换算的费用,若送豆，则为负数*/
    private float                   freight; /*!< 运费*/
    private int                     exchangeScore;
    private float                   amountUnuseScore;
    private boolean                 useFrightCoupon; /*!<获取运费优惠券标记， true：优惠券不够用；false：优惠券够用*/
    private float                   disCouponAmount;/*!<优惠券优惠金额*/
    private float                   disFreightAmount;/*!<包邮优惠，-1：不能优惠 0：允许优惠 >=0,已经优惠*/
    /**
     * The map is stored and returned by reference, so changes a caller makes after setPriceMap
     * show up here too.
     */
    private Map<String,Float>   priceMap; //!< <productId:quantity> 禁止用豆商品的quantity==-1
    /**
     * Kept by reference like priceMap, and null until setPromotions runs.
     */
    private List<SalePromotion> promotions;//<! 优惠信息
    private ScoreConvert        scoreExchange; //积分兑换


    /**
     * 积分兑换
     */
     public class ScoreConvert implements Serializable {
        /**
         * ScoreConvert is an inner, non-static class, so a new instance needs an enclosing
         * OrderConfirmData, as in confirm.new ScoreConvert(). Its three package-private fields
         * repeat the names of the outer exchangeCharge, exchangeScore and amount, but nothing
         * links them to those fields.
         */
        float   exchangeCharge;
        int     exchangeScore;
        float   amount;

        public float getExchangeCharge() {
            return exchangeCharge;
        }

        public void setExchangeCharge(float exchangeCharge) {
            this.exchangeCharge = exchangeCharge;
        }

        public int getExchangeScore() {
            return exchangeScore;
        }

        public void setExchangeScore(int exchangeScore) {
            this.exchangeScore = exchangeScore;
        }

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }
    }

    public Map<String, Float> getPriceMap() {
        return priceMap;
    }

    public void setPriceMap(Map<String, Float> priceMap) {
        this.priceMap = priceMap;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(float amountTotal) {
        this.amountTotal = amountTotal;
    }

    public float getExchangeCharge() {
        return exchangeCharge;
    }

    public void setExchangeCharge(float exchangeCharge) {
        this.exchangeCharge = exchangeCharge;
    }

    public float getFreight() {
        return freight;
    }

    public void setFreight(float freight) {
        this.freight = freight;
    }

    public int getExchangeScore() {
        return exchangeScore;
    }

    public void setExchangeScore(int exchangeScore) {
        this.exchangeScore = exchangeScore;
    }

    public float getAmountUnuseScore() {
        return amountUnuseScore;
    }

    public void setAmountUnuseScore(float amountUnuseScore) {
        this.amountUnuseScore = amountUnuseScore;
    }

    public boolean isUseFrightCoupon() {
        return useFrightCoupon;
    }

    public void setUseFrightCoupon(boolean useFrightCoupon) {
        this.useFrightCoupon = useFrightCoupon;
    }

    public float getDisCouponAmount() {
        return disCouponAmount;
    }

    public void setDisCouponAmount(float disCouponAmount) {
        this.disCouponAmount = disCouponAmount;
    }

    public float getDisFreightAmount() {
        return disFreightAmount;
    }

    public void setDisFreightAmount(float disFreightAmount) {
        this.disFreightAmount = disFreightAmount;
    }

    public List<SalePromotion> getPromotions() {
        return promotions;
    }

    public void setPromotions(List<SalePromotion> promotions) {
        this.promotions = promotions;
    }

    /**
     * Returns null until setScoreExchange is called, because nothing here creates the object.
     * Setting the outer exchangeCharge or exchangeScore does not change it.
     */
    public ScoreConvert getScoreExchange() {
        return scoreExchange;
    }

    public void setScoreExchange(ScoreConvert scoreExchange) {
        this.scoreExchange = scoreExchange;
    }



}
