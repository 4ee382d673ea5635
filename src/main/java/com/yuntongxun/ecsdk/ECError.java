/*
 * Holds the result code and message of one SDK operation; toString prints both fields for logs.
 */
package com.yuntongxun.ecsdk;

/**
 * 错误码及描述，200 表示成功。
 */
public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "ECError[" + errorCode + " , " + errorMsg + "]";
    }
}
