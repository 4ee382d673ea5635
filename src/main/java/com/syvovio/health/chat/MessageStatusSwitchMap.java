/*
 * Holds two lookup tables that turn ordinals into small case numbers: for EMMessage.Status,
 * SUCCESS is 1, FAIL 2 and INPROGRESS 3; for EMMessage.Type, IMAGE is 1, VOICE 2 and TXT 3. Each
 * array is sized to its enum's values(), so any constant not listed maps to 0. If a constant is
 * missing at run time, the NoSuchFieldError is swallowed and that slot stays 0.
 */
package com.syvovio.health.chat;

import com.easemob.chat.EMMessage;

public final class MessageStatusSwitchMap {
	static final int[] $SwitchMap$com$easemob$chat$EMMessage$Status = new int[EMMessage.Status.values().length];
	static final int[] $SwitchMap$com$easemob$chat$EMMessage$Type;

	static {
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.SUCCESS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.FAIL.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Status[EMMessage.Status.INPROGRESS.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$easemob$chat$EMMessage$Type = new int[EMMessage.Type.values().length];
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.IMAGE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.VOICE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.TXT.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
