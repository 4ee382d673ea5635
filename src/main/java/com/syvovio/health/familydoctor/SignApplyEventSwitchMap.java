/*
 * Maps each SystemEventType ordinal to a case number. SIGN_DOCTOR_APPLY_SUCCESS gets 1, and every
 * other constant keeps 0.
 */
package com.syvovio.health.familydoctor;

import com.syvovio.health.BaseActivity;

/**
 * 签约申请事件switch-map
 * 
 */
public final class SignApplyEventSwitchMap {
	static final int[] $SwitchMap$com$syvovio$health$BaseActivity$SystemEventType = new int[BaseActivity.SystemEventType.values().length];

	static {
		try {
			// If that constant is absent at run time, the error is swallowed. The slot then stays
			// 0 instead of failing class setup.
			$SwitchMap$com$syvovio$health$BaseActivity$SystemEventType[BaseActivity.SystemEventType.SIGN_DOCTOR_APPLY_SUCCESS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
