package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 检查记录
 */
public class PatientExam {
}
