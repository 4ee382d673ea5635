/*
 * Integer keys that name the server reply a parser is handling. The parsers compare the key passed
 * to them against these constants. Group operations use the 9201xx block, and message events use
 * the 9801xx block.
 */
package com.synelix.sdk.net;

/**
 * <p>Title: ParseMatrix.java</p>
 * <p>Description: 解析维度类，管理注册的字段以及KEY信息 </p>
 */
public class ParseMatrix {

    /**
     * Every other key here is above this value, from 910100 up to 980118.
     */
    public static final int KEY_BASE = 900000;
    // 转发中心地址
    public static final int KEY_SOFTSWITCH_ADDRESS = 910100;
    // 主备媒体服务器地址
    public static final int KEY_MULTI_SOFTSWITCH_ADDRESS = 910101;

    // 群组
    /** 创建群组 **/
    public static final int KEY_MESSAGE_CREATE_GROUP = 920100;
    /** 修改群组信息 **/
    public static final int KEY_MESSAGE_MODIFY_GROUP = 920101;
    /** 解散群组 **/
    public static final int KEY_MESSAGE_DELETE_GROUP = 920102;
    /** 分页查询群组列表 **/
    public static final int KEY_MESSAGE_GET_PUBLIC_GROUPS = 920103;
    /** 查询群组信息 **/
    public static final int KEY_MESSAGE_QUERY_GROUP_INFO = 920104;
    /** 查询成员详细信息 **/
    public static final int KEY_MESSAGE_QUERY_GROUPCARD = 920105;
    /** 查询群成员列表 **/
    public static final int KEY_MESSAGE_QUERY_GROUP_MEMBERS = 920106;
    /** 群组禁言 **/
    public static final int KEY_MESSAGE_FORBIDS_SPEAK = 920107;

    /**-------------------------------------------消息--------------------------------------------*/
    //实时文本消息到达
    public static final int KEY_TEXT_MESSAGE_ARRIVED = 980118;
    /** 多媒体消息发送回执 **/
    public final static int  KEY_SEND_MEIDAMSG = 980116;

    /**-----------------------------------------推送消息类------------------------------------------*/

    /** 消息推送接到消息 **/
    public static final int KEY_PUSH_MESSAGE_ARRIVED = 980107;

}
