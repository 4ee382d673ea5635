/*
 * Maps EMMessage.Type ordinals to case numbers: TXT is 1, IMAGE 2 and VOICE 3. The array is sized
 * to the enum, so other types read 0, and a NoSuchFieldError for a missing constant is ignored and
 * leaves 0.
 */
package com.syvovio.health.chat;

import com.easemob.chat.EMMessage;

public final class MessageTypeSwitchMap {
	static final int[] $SwitchMap$com$easemob$chat$EMMessage$Type = new int[EMMessage.Type.values().length];

	static {
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.TXT.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.IMAGE.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$easemob$chat$EMMessage$Type[EMMessage.Type.VOICE.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
	}
}
