/*
 * Carries one shop order as boxed ids, an order number, a creation Date and two display names, so
 * that it can sit in a spinner as a SpinnerEntity. Plain getters and setters read and write each
 * field directly.
 */
package com.syvovio.health.examination;

import com.syvovio.health.view.SpinnerEntity;

import java.util.Date;

/**
 * 商城订单实体类
 */
public class WareOrderInfo extends SpinnerEntity {
    /**
     * The ids are boxed Integer, so any of them may be null, whereas the int id of
     * ExaminationSpinnerItem defaults to 0.
     */
    private Integer id;

    private Integer userId;

    private Integer orderId;
    private String orderNum;

    private Integer wareId;
    /**
     * getCreateTime and setCreateTime pass the Date reference through, so changing the returned
     * Date changes this order's time.
     */
    private Date createTime;
    private String wareName;
    private String hospitalName;


    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public Integer getWareId() {
        return wareId;
    }

    public void setWareId(Integer wareId) {
        this.wareId = wareId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * The ware name is the description, so a null wareName yields a null description.
     */
    @Override
    public String toDescription() {
        return wareName;
    }
}
