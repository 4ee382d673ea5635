/*
 * Lookup table that turns a RequestType into a case number for a switch over request kinds.
 */
package com.syvovio.health;

import com.syvovio.health.http.RequestType;

public final class MyCouponRequestSwitchMap {// 我的优惠券列表http请求匹配表
	/**
	 * Indexed by ordinal: GET_MY_COUPON gives 1, and every other slot stays 0.
	 */
	static final int[] $SwitchMap$com$syvovio$health$http$RequestType = new int[RequestType.values().length];

	static {
		try {
			$SwitchMap$com$syvovio$health$http$RequestType[RequestType.GET_MY_COUPON.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
	}
}
