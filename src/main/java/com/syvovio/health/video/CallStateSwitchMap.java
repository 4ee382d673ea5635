/*
 * Maps each ECCallState constant's ordinal to a case number in a static array, from PROCEEDING as
 * 1 through RELEASED as 5, so a switch over the call state can look up its case by ordinal. Any
 * state not listed keeps the value 0.
 */
package com.syvovio.health.video;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public final class CallStateSwitchMap {
	static final int[] $SwitchMap$com$yuntongxun$ecsdk$ECVoIPCallManager$ECCallState = new int[ECVoIPCallManager.ECCallState.values().length];

	static {
		// If a constant is missing from the SDK enum, the lookup throws NoSuchFieldError. Catching
		// it leaves that slot at 0 and lets class initialization finish.
		try {
			$SwitchMap$com$yuntongxun$ecsdk$ECVoIPCallManager$ECCallState[ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$yuntongxun$ecsdk$ECVoIPCallManager$ECCallState[ECVoIPCallManager.ECCallState.ECCALL_ALERTING.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$yuntongxun$ecsdk$ECVoIPCallManager$ECCallState[ECVoIPCallManager.ECCallState.ECCALL_ANSWERED.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$yuntongxun$ecsdk$ECVoIPCallManager$ECCallState[ECVoIPCallManager.ECCallState.ECCALL_FAILED.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$yuntongxun$ecsdk$ECVoIPCallManager$ECCallState[ECVoIPCallManager.ECCallState.ECCALL_RELEASED.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}
