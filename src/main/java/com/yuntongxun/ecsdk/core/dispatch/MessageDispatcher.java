package com.yuntongxun.ecsdk.core.dispatch;

import com.yuntongxun.ecsdk.core.MsgInfo;

/**
 * 用于将消息转发出去进行事件通知
 */
public interface MessageDispatcher {
    /**
     * Releases dispatcher resources.
     */
    void destroy();
    /**
     * 处理收到的消息
     *
     * @param msg
     * 		解析后的消息
     */
    void dispatchMessage(MsgInfo msg);
    /**
     * 根据消息版本与摘要进行消息重复判定
     *
     * @param crc   消息的整形摘要数值
     * @param msgId 消息的服务器返回版本
     */
    public boolean checkRepeat(final int msgId, final long crc);
      /**
     * 设置服务器消息存储区间
     *
     * @param min
     * 		区间最小值
     * @param max
     * 		区间最大值
     */
    void setServerMsgVersion(int min, int max);
     /**
     * 消息离线同步结果回调
     *
     * @param cmd        错误命令
     * @param objectDesc 错误描述字串
     */
    void syncMessageResult(int cmd, String objectDesc);
    /**
     * 丢弃无效的消息版本
     *
     * @param msgId 消息接口返回版本ID
     */
    void discardInvalidVersion(int msgId);
    /**
     * 告知当前投递器，收到的最新消息版本为多少
     *
     * @param max 消息版本
     */
    void receiveMessageVersion(int max);

    /**
     * Pushes out any pending messages.
     */
    void flush();
}
