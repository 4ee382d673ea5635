/*
 * Mutable holder for a server reply made of a message type, a mall id, a result status and a
 * details string; DetailMapFunc takes details only when result equals "success". The fields are
 * public and also have getters and setters, so either path changes the same value.
 */
package com.syvovio.indoornavi.pojo;

public final class ResultMessage {
    public String msgType;
    public String mallId;
    public String result;
    public String details;

    public ResultMessage(String msgType, String mallId, String result, String details) {
        this.msgType = msgType;
        this.mallId = mallId;
        this.result = result;
        this.details = details;
    }

    public final String getMallId() {
        return mallId;
    }

    public final void setMallId(String mallId) {
        this.mallId = mallId;
    }

    public final String getMsgType() {
        return msgType;
    }

    public final void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final String getDetails() {
        return details;
    }

    public final void setDetails(String details) {
        this.details = details;
    }

    @Override
    public final String toString() {
        // The label is OwnMessage rather than the class name; each value is quoted, and a null
        // field prints as 'null'.
        final StringBuilder sb = new StringBuilder("OwnMessage{");
        sb.append("msgType='").append(msgType).append('\'');
        sb.append(", mallId='").append(mallId).append('\'');
        sb.append(", result='").append(result).append('\'');
        sb.append(", details='").append(details).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
