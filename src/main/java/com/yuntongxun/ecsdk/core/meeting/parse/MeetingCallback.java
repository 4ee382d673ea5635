package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.core.BaseCallback;

/**
 * 会议请求回调
 */
public interface MeetingCallback extends BaseCallback {

}
