package com.synelix.sdk.net;

/**
 * <p>Title: ParseMatrix$GroupPushVar.java</p>
 * <p>Description: 群组相关push的类型 </p>
 */
public class ParseMatrix$GroupPushVar {
    /**申请加入群组**/
    public static int VAR_APPLY_JOIN_GROUP_MSG = 401;
    /**批复加入群组申请**/
    public static int VAR_ACCEPT_OR_REJECT_JOIN_GROUP_MSG = 402;
    /**邀请加入群组**/
    public static int VAR_INVITE_JOIN_GROUP_MSG = 403;
    /**通知群成员被管理员删除出群组**/
    public static int VAR_DELETE_FROM_GROUP_MSG = 404;
    /** 退出群 **/
    public static int VAR_EXIT_FROM_GROUP_MSG = 405;
    /** 解散群 **/
    public static int VAR_DELETE_GROUP_MSG = 406;
    /** 邀请加入群组(未验证)**/
    public static int VAR_INVITE_JOIN_GROUP_UNVALIDATION_MSG = 407;
    /** 批复邀请**/
    public static int VAR_REPLY_GROUP_APPLY = 408;
}
