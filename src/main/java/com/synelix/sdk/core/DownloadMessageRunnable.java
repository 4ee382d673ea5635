/*
 * Downloads a file message's attachment on the calling thread, then reports the result on the UI
 * thread. Chunked bodies whose extension ends in "amr" use ECFileService.postDownloadRequest;
 * others use HttpManager.httpDowloadFile with the thumbnail URL when thumbnail is set, else the
 * remote URL. Both save to the body's local URL.
 */
package com.synelix.sdk.core;

import com.synelix.sdk.ECChatManager$OnDownloadMessageListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.im.ECFileMessageBody;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.net.HttpManager;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.ECSDKUtils;

class DownloadMessageRunnable implements Runnable {
	DownloadMessageRunnable(String fileExt, ECFileMessageBody messageBody,
			boolean thumbnail, ECChatManager$OnDownloadMessageListener downloadMessageListener,
			ECMessage message) {
		this.fileExt = fileExt;
		this.messageBody = messageBody;
		this.thumbnail = thumbnail;
		this.mDownloadMessageListener = downloadMessageListener;
		this.mMessage = message;
	}
	/**
	 * 附件扩展字段
	 */
	private final String fileExt;
	
	private final ECFileMessageBody messageBody;
	
	/**
	 * 是否下载缩略图
	 */
	private final boolean thumbnail;
	
	private final ECChatManager$OnDownloadMessageListener mDownloadMessageListener; 
	
	private final ECMessage mMessage;
	
	@Override
	public void run() {
		int status;
		try {
			if (!ECSDKUtils.isNullOrNil(fileExt) && fileExt.endsWith("amr")
					&& messageBody.isChunk()) {
			    status = ECFileService.postDownloadRequest(messageBody.getRemoteUrl(), messageBody.getLocalUrl());
			} else {
			    status = HttpManager.httpDowloadFile(thumbnail? messageBody.getThumbnailFileUrl():messageBody.getRemoteUrl(), messageBody.getLocalUrl());
			}
			// Only status 0 marks the body downloaded; a thrown exception skips this line, leaving
			// the flag unchanged.
			messageBody.setDownloaded(status == 0);
		} catch (Exception e) {
			e.printStackTrace();
			// Exceptions become status 170016 so the listener still gets a callback.
			status = 170016;
		} 

		if (mDownloadMessageListener != null) {
			// Copied into a final local so the anonymous Runnable can capture it.
			final int errCode = status;
			ECHandlerHelper.postRunnOnUI(new Runnable() {

				@Override
				public void run() {
					if(mDownloadMessageListener != null) {
						mDownloadMessageListener.onDownloadMessage(ECError.Builder.create(errCode), mMessage);
					}
				}
			});
		}
	}
}
