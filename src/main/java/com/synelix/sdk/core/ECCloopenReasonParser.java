/*
 * Builds CloopenReason values from numeric result codes: the one-argument lookup maps each known
 * code to a fixed message and sends every other code to a generic server-connection message. The
 * two-argument form uses the caller's message when it is non-empty and otherwise falls back to
 * that lookup. A reason can also be wrapped in a Bundle under the ECControlManager.CLOOPEN_REASON
 * key.
 */
package com.synelix.sdk.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.synelix.sdk.CloopenReason;

public class ECCloopenReasonParser {

	/**
	 * Most branches go through the two-argument overload with a non-empty text, so that overload
	 * builds the object directly and never recurses back here. Any code not listed, for example
	 * 12345, takes the final branch.
	 */
	public static CloopenReason getCloopenReason(int code) {
		CloopenReason cloopenReason = null;
		if(0 == code) {
			cloopenReason = getCloopenReason(code, "Request 200 /OK");
		} else if(170016 == code) {
			cloopenReason = getCloopenReason(code, "网络请求错误, 请检查网络设置或稍后重试");
		} else if(170000 == code) {
			cloopenReason = getCloopenReason(code, "请求包体格式错误");
		} else if(170003 == code) {
			cloopenReason = getCloopenReason(code, "对不起, 请求包体解析错误");
		} else if(175486 == code) {
			cloopenReason = new CloopenReason(code, "客户端当前未处于空闲状态");
		} else if(170003 == code) {
			cloopenReason = new CloopenReason(code, "客户端未注册");
		} else if(170001 == code) {
			cloopenReason = new CloopenReason(code, "IM文本长度超过限制, 最大长度2000字节");
		} else {
			cloopenReason = getCloopenReason(code, "无法连接服务器，请稍后重试");
		}

		return cloopenReason;
	}

	/**
	 * An empty or null msg delegates to the code lookup. Because that lookup always supplies
	 * non-empty text, the mutual recursion stops after one round, e.g. (170000, "") yields the
	 * body-format message for 170000.
	 */
	public static CloopenReason getCloopenReason(int code, String msg) {
		CloopenReason cloopenReason = null;
		if(TextUtils.isEmpty(msg)) {
			cloopenReason = getCloopenReason(code);
		} else {
			cloopenReason = new CloopenReason(code, msg);
		}

		return cloopenReason;
	}

	public static Bundle getCloopenReasonBundle(CloopenReason c) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(ECControlManager.CLOOPEN_REASON, c);
		return bundle;
	}

}
