/*
 * Contract that a subclass fills in to give the chat SDK its user, process and notification
 * preferences; it holds no state itself.
 */
package com.pelletia.smarthome.applib.model;

/**
 * 聊天 SDK 的设置：通知、提示音、振动、扬声器、漫游、自动接受邀请
 */
public abstract class BaseHXSDKModel {

	public abstract boolean isRosterEnabled();

	public abstract String getAppProcessName();

	public abstract boolean isVibrateAndPlayToneOn();

	public abstract boolean isPlayToneOn();

	public abstract boolean isVibrateOn();

	public abstract String getCurrentUsername();

	public abstract boolean isSpeakerOn();

	public abstract boolean isRoamEnabled();

	public abstract boolean isAutoAcceptInvitation();
}
