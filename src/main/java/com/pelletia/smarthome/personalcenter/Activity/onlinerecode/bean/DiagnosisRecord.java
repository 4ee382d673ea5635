package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 诊断记录
 */
public class DiagnosisRecord {
}
