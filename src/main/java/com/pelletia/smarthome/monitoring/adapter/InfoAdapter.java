/*
 * Reuses MessageListAdapter unchanged, passing the list and context straight through without
 * adding any behaviour.
 */
package com.pelletia.smarthome.monitoring.adapter;

import android.content.Context;

import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;

import java.util.List;

/**
 * 血糖、胎心曲线页：相关资讯列表，与 MessageListAdapter 相同
 */
public class InfoAdapter extends MessageListAdapter {

	public InfoAdapter(List<QueryMessageInfoListBO> messages, Context context) {
		super(messages, context);
	}
}
