package com.pelletia.smarthome.personalcenter.PO;

/**
 * 收藏的医生
 */
public class DoctorInfoVo {
}
