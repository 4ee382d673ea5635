/*
 * District-level item handler; like DistrictClickListener, it only passes DISTRICT to
 * AddressGridListener.
 */
package com.pelletia.smarthome.personalcenter.Activity;

/** 家庭住址：District */
class DistrictItemListener extends AddressGridListener {

	DistrictItemListener(PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity) {
		super(activity, DISTRICT);
	}
}
