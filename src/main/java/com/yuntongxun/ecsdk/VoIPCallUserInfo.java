/*
 * Holds the nickname and phone number given to setVoIPCallUserInfo, with plain getters and setters
 * and no checks.
 */
package com.yuntongxun.ecsdk;

/**
 * 主叫方随呼叫发送的昵称和电话。
 */
public class VoIPCallUserInfo {
    private String nickName;
    private String phoneNumber;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
