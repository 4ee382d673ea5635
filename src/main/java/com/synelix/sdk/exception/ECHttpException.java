/*
 * Signals a failed REST call, carrying the HTTP status code and, when supplied, the response
 * headers next to the message.
 */
package com.synelix.sdk.exception;

import java.util.Map;

/**
 * 调用REST API服务异常信息
 */
public class ECHttpException extends Exception {

	private static final long	serialVersionUID	= -5437178776936946406L;
	private final int			statusCode;
	private final Map<String, String> responseHeaders;

	public ECHttpException(int statusCode, String message) {
		// Headers default to null here, so getResponseHeaders returns null for exceptions built
		// this way.
		this(statusCode, message, null);
	}

	public ECHttpException(int statusCode, String message, Map<String, String> responseHeaders) {
		super(message);
		this.statusCode = statusCode;
		this.responseHeaders = responseHeaders;
	}

	public Map<String, String> getResponseHeaders() {
		return responseHeaders;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public String toString() {
		// Formats as, for example, "HTTPException [404 Not Found]".
		return "HTTPException [" + this.statusCode + " " + this.getMessage() + "]";
	}

}
