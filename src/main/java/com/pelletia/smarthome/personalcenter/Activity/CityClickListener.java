/*
 * Binds the shared address listener to the city level, for the city button.
 */
package com.pelletia.smarthome.personalcenter.Activity;

/** 家庭住址：City */
class CityClickListener extends AddressGridListener {

	CityClickListener(PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity) {
		super(activity, CITY);
	}
}
