package com.synelix.sdk.net;

/**
 * <p>Title: ParseMatrix$PushVar.java</p>
 * <p>Description: Push类型 </p>
 */
public class ParseMatrix$PushVar {
    /**实时消息到达**/
    public static int VAR_RECEIVE_INSTANCE_MSG = 501;
}
