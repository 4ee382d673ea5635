package com.yuntongxun.ecsdk.im;

/**
 * Body of an IM message.
 */
public abstract class ECMessageBody {
}
