/*
 * fastjson property filter that leaves out of serialization each property whose name appears in
 * the given key list.
 */
package com.syvovio.health.patient;

import com.alibaba.fastjson.serializer.PropertyFilter;

public final class PatientJsonFilter implements PropertyFilter {

	final EditPatientActivity activity;

	final String[] excludedKeys;

	PatientJsonFilter(EditPatientActivity activity, String[] excludedKeys) {

		this.activity = activity;
		this.excludedKeys = excludedKeys;
	}

	/** Skips the properties whose names are in excludedKeys. **/
	@Override
	public final boolean apply(Object object, String key, Object value) {

		// A null key list keeps every property. Matching is exact and case-sensitive, so an entry
		// "Name" does not drop "name".
		if (excludedKeys != null) {

			for (int i = 0; i < excludedKeys.length; i++) {

				if (excludedKeys[i].equals(key)) {
					return false;
				}
			}
		}
		return true;
	}
}
