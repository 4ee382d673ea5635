/*
 * Holds the action strings for the app's broadcasts, each under the com.syvovio.indoornavi prefix;
 * a sender and its receiver must use the same constant for a broadcast to arrive.
 */
package com.syvovio.indoornavi.pojo;

public class BroadCastMessage {

    // 导航开始广播
    public static final String BROADCAST_MSG_NAVIGATE_START = "com.syvovio.indoornavi.BroadcastMessage_NAVIGATE";
    /**
     * The ADID variant is a separate action, so a receiver registered for one of the two popup
     * actions does not get the other.
     */
    public static final String BROADCAST_MSG_POPUPSHOW = "com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUP";
    public static final String BROADCAST_MSG_POPUPSHOW_ADID = "com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUPADID";
    //退出导航页面的广播
    public static final String BROADCAST_MSG_TURN_BACK_ON_NAVIGATE = "com.syvovio.indoornavi.BroadcastMessage_TURNBACK";

    public static final String BROADCAST_MSG_BLERSSI = "com.syvovio.indoornavi.BroadcastMessage_BLERSSI";
    public static final String BROADCAST_MSG_PARKING_LOCATION = "com.syvovio.indoornavi.BroadcastMessage_PARKINGLOCATION";
    public static final String BROADCAST_MSG_SHOP_DETAIL = "com.syvovio.indoornavi.BroadcastMessage_SHOPDETAIL";
    //当前位置
    public static final String MSG_CURRENT_POSITION = "com.syvovio.indoornavi.BroadcastMessage_CURRENTPOSITION";


}
