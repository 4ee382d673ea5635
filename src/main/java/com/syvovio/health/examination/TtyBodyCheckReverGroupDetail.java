/*
 * Serializable bean for one item in a booking: ware id and name, a price kept as text, and two
 * separate counts, with plain accessors.
 */
package com.syvovio.health.examination;

import java.io.Serializable;

/***
 * 个人体检或团体体检 准备预约上传的项目详情
 */
public class TtyBodyCheckReverGroupDetail implements Serializable {
    private Integer id;
    private Integer wareId;//项目的id
    private String wareName;

    /**
     * Held as a String, so any total over several items has to parse it first; this class does no
     * parsing.
     */
    private String price;
    /**
     * number and count are independent; neither setter changes or checks the other.
     */
    private Integer number;    //个数
    private Integer count;    //总数

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getWareId() {
        return wareId;
    }

    public void setWareId(Integer wareId) {
        this.wareId = wareId;
    }

    public String getWareName() {
        return wareName;
    }

    public void setWareName(String wareName) {
        this.wareName = wareName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
