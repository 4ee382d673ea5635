/*
 * District-level click handler of the address picker; AddressGridListener does all the work, given
 * DISTRICT.
 */
package com.pelletia.smarthome.personalcenter.Activity;

/** 家庭住址：District */
class DistrictClickListener extends AddressGridListener {

	DistrictClickListener(PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity) {
		super(activity, DISTRICT);
	}
}
