/*
 * Keys for three notification switches and for the two lists of disabled groups and ids.
 */
package com.pelletia.smarthome.applib.model;

/**
 * DefaultHXSDKModel 缓存的设置项
 */
public enum SettingKey {
	VibrateAndPlayToneOn, PlayToneOn, VibrateOn, DisabledGroups, DisabledIds
}
