package com.pelletia.smarthome.personalcenter.PO;

/**
 * 问答详情的一条消息
 */
public class ChatMsgEntity {
}
