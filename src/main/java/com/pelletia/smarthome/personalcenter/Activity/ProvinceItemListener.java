/*
 * Reuses AddressGridListener in PROVINCE mode for the province item.
 */
package com.pelletia.smarthome.personalcenter.Activity;

/** 家庭住址：Province */
class ProvinceItemListener extends AddressGridListener {

	ProvinceItemListener(PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity) {
		super(activity, PROVINCE);
	}
}
