package com.synelix.sdk.core;

import com.synelix.sdk.ECError;

/**
 * Receives the result of an upload URL request, with the parsed reply.
 */
public interface ECFileService$InnerUploadUrlRequestListener {
	/**
	 * 发送请求是的回调函数
	 * @param error 请求错误信息
	 * @param uploadMessage 回调对象
	 */
	void onUploadUrlRequest(ECError error, ECFileService$UploadImessage uploadMessage);
}
