package com.yuntongxun.ecsdk.im;

/**
 * Group request data passed through the group service to the engine.
 */
public class ECGroupMatch {
}
