/*
 * Singleton holding the one MessageNotifier; it clears that notifier's notification when the app
 * resumes.
 */
package com.pelletia.smarthome.applib.helper;

/**
 * 聊天帮助类：持有新消息通知
 */
public class SdkHelper {

	private static final SdkHelper instance = new SdkHelper();
	private final MessageNotifier notifier = new MessageNotifier();

	public static SdkHelper getInstance() {
		return instance;
	}

	public MessageNotifier getNotifier() {
		return notifier;
	}

	/** 应用回到前台：清除新消息通知 */
	public void onActivityResumed() {
		notifier.clear();
	}
}
