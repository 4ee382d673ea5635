/*
 * Serializable bean for one examination notice, with boxed fields exposed through getters and
 * setters and an isChecked flag that starts false.
 */
package com.syvovio.health.examination;

import java.io.Serializable;
import java.util.Date;

/**
 * 体检通知
 */
public class TtyBodyCheckNotice implements Serializable {
    private Integer id;
    private Integer userId;
    /**
     * Boxed Integer, null until set, so code that unboxes it for a comparison must check for null
     * first.
     */
    private Integer readFlag;
    private String theme;
    private String title;
    /**
     * checkType and noticeType are stored exactly as given; this class checks no range or allowed
     * values.
     */
    private Integer checkType;
    private Integer noticeType;
    private String content;
    /**
     * Date is serializable, so createTime travels with the object when it is serialized.
     */
    private Date createTime;
    private String noticeName;

    public String getNoticeName() {
        return noticeName;
    }

    public void setNoticeName(String noticeName) {
        this.noticeName = noticeName;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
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

    public Integer getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(Integer readFlag) {
        this.readFlag = readFlag;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCheckType() {
        return checkType;
    }

    public void setCheckType(Integer checkType) {
        this.checkType = checkType;
    }

    public Integer getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(Integer noticeType) {
        this.noticeType = noticeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Package-private and initialised to false, unlike the other fields, which start null; the
     * setter can still store null.
     */
    Boolean isChecked = false;

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
