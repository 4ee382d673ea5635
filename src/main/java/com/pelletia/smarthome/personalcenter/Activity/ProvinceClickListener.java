/*
 * Reuses AddressGridListener in PROVINCE mode for the province click.
 */
package com.pelletia.smarthome.personalcenter.Activity;

/** 家庭住址：Province */
class ProvinceClickListener extends AddressGridListener {

	ProvinceClickListener(PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity) {
		super(activity, PROVINCE);
	}
}
