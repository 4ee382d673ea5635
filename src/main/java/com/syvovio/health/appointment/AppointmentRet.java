/*
 * Serializable booking result passed between activities as an intent extra. It holds an
 * appointment number, an order id and a nullable pay flag, which AppointmentSuccessActivity
 * compares with 1.
 */
package com.syvovio.health.appointment;

import java.io.Serializable;

public class AppointmentRet implements Serializable {
    private String appointNumber;
    private int orderId;
    /**
     * A boxed Integer, so it can be null; readers check for null before comparing.
     */
    private Integer isPay;

    public String getAppointNumber() {
        return appointNumber;
    }

    public void setAppointNumber(String appointNumber) {
        this.appointNumber = appointNumber;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public Integer getIsPay() {
        return isPay;
    }

    public void setIsPay(Integer isPay) {
        this.isPay = isPay;
    }

    @Override
    public String toString() {
        return "AppointmentRet [orderId=" + orderId + ", appointNumber=" + appointNumber + ", isPay=" + isPay + "]";
    }
}
