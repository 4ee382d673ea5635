/*
 * A process-wide static doctorId that stays null until some code assigns it.
 */
package com.pelletia.smarthome.consultation.PO;

/**
 * 当前查看的医生
 */
public class DoctorInfo {

	public static String doctorId;
}
