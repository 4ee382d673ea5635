/*
 * Dialog button handler that opens CurrentTestActivity for a chosen test topic. It passes this
 * listener's topicId and the host activity's topicId as two separate extras.
 */
package com.syvovio.health.healthtest;

import android.content.DialogInterface;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 文件描述: 弹出框中::开始自测
 */
public final class TestTopicClickListener implements DialogInterface.OnClickListener{

	/** 热修复补丁包类 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 开始自测的监听事件类
	 */
	final StartTestClickListener host;
	/**
	 * 自测题目id
	 */
	final int topicId;

	TestTopicClickListener(StartTestClickListener host, int topicId)
    {
        this.host = host;
        this.topicId = topicId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
    	// If a Robust patch replaces this method, the patch runs instead and no intent is built
    	// here.
    	if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2821, new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2821, new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
			Intent intent = new Intent(host.activity,
					CurrentTestActivity.class);
			intent.putExtra("topicId", this.topicId);
			// The host activity's own topicId field is sent under the key orderItemId, while this
			// listener's topicId uses the key topicId; swapping the two lines would mix the
			// values.
			intent.putExtra("orderItemId", host.activity.topicId);
			host.activity.startActivity(intent);
	}


}
