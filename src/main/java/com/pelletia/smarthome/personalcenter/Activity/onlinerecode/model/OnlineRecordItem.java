package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.model;

/**
 * 检验记录的一项
 */
public class OnlineRecordItem {
}
