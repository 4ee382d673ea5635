package com.yuntongxun.ecsdk.core.dispatch;

/**
 * SDK同步PUSH模块的消息接收接口，
 * 屏蔽内部消息处理逻辑
 */
public interface SyncReceiver {

	/**
	 * 释放同步模块资源
	 */
	void destroy();

	/**
	 * 设置服务器消息版本区间
	 *
	 * @param min 服务器消息版本区间最小值
	 * @param max 服务器消息版本区间最大值
	 */
	public void setServerMsgVersion(int min, int max);
	/**
	 * 新消息同步结果通知
	 *
	 * @param cmd        处理的错误CMD命令
	 * @param objectDesc 命令错误描述
	 */
	void onSyncMessageResult(int cmd, String objectDesc);

	/**
	 * Forwards any buffered work to the dispatcher.
	 */
	void flushPending();

	/**
	 * 当前的消息版本
	 */
    public int reportMessageVersion();


	/**
	 * 消息接收处理功能接口。
	 *
	 * @param type     消息类型
	 * @param objValue 消息源字串
	 * @param msgId    消息版本
	 */
	void onReceive(int type, String objValue, int msgId);
}
