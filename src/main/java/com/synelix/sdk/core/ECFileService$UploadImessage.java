/*
 * Response carrying the upload URL, message id, token and creation date.
 */
package com.synelix.sdk.core;

public class ECFileService$UploadImessage extends Response {
	public String dateCreated;
	public String uploadUrl;
	public String msgId;
	public String token;
}
