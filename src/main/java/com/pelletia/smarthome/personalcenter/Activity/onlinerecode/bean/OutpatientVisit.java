package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 门诊就诊记录
 */
public class OutpatientVisit {
}
