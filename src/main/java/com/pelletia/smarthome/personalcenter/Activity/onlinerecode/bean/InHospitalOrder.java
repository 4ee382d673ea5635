package com.pelletia.smarthome.personalcenter.Activity.onlinerecode.bean;

/**
 * 住院医嘱
 */
public class InHospitalOrder {
}
