package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model;

/**
 * 检验记录
 */
public class OnlineRecord {
}
