package com.syvovio.health.http;

/**
 * 文件描述: Http相关结果监听器
 */
public interface HttpResultListener {

	/**
	 * 请求成功
	 *
	 * @param requestType
	 *            请求类型
	 * @param statusCode
	 *            响应状态码
	 * @param responseString
	 *            返回的字符串
	 * @param client
	 *            发起请求的客户端
	 */
	void onSuccess(RequestType requestType, int statusCode,
				   String responseString, HttpClientWrapper client);

	/**
	 * 请求失败，可以根据不同的失败原因做不同的UI提示
	 *
	 * @param requestType
	 *            请求类型
	 * @param statusCode
	 *            响应状态码
	 * @param responseString
	 *            返回的字符串
	 * @param client
	 *            发起请求的客户端
	 * @param throwable
	 *            异常
	 */
	void onFailure(RequestType requestType, int statusCode,
				   String responseString, HttpClientWrapper client, Throwable throwable);

}
