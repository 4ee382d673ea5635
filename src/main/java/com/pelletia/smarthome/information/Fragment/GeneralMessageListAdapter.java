/*
 * Binds the general fragment's message list through the monitoring MessageListAdapter, handing the
 * list and context unchanged to the superclass, which does all the work.
 */
package com.pelletia.smarthome.information.Fragment;

import android.content.Context;

import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;

import java.util.List;

/**
 * 资讯：资讯列表（标题与来源），与监测曲线页的相关资讯列表相同
 */
class GeneralMessageListAdapter extends com.pelletia.smarthome.monitoring.adapter.MessageListAdapter {

	GeneralMessageListAdapter(Information_General_Fragment fragment, List<QueryMessageInfoListBO> messages, Context context) {
		super(messages, context);
	}
}
