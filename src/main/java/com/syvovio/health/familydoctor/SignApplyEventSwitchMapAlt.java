/*
 * Lookup from SystemEventType ordinal to case number. Only SIGN_DOCTOR_APPLY_SUCCESS is set, to 1,
 * and all other ordinals read 0.
 */
package com.syvovio.health.familydoctor;

import com.syvovio.health.BaseActivity;

/**
 * 提交申请事件处理映射表
 * 
 */
public final class SignApplyEventSwitchMapAlt {
	static final int[] $SwitchMap$com$syvovio$health$BaseActivity$SystemEventType = new int[BaseActivity.SystemEventType.values().length];

	static {
		try {
			// A NoSuchFieldError for a missing constant leaves the table filled with zeros rather
			// than breaking class loading.
			$SwitchMap$com$syvovio$health$BaseActivity$SystemEventType[BaseActivity.SystemEventType.SIGN_DOCTOR_APPLY_SUCCESS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
