package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 检验结果
 */
public class LabResult {
}
