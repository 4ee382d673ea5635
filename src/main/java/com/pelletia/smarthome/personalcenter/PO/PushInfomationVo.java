package com.pelletia.smarthome.personalcenter.PO;

/**
 * 推送消息
 */
public class PushInfomationVo {
}
