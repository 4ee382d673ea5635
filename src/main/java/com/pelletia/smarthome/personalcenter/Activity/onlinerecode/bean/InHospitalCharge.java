package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 住院费用
 */
public class InHospitalCharge {
}
