/*
 * Relation option that stores code "05" and its text by passing 5 to RelationOptionListener.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“05” */
class RelationOtherListener extends RelationOptionListener {

	RelationOtherListener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 5);
	}
}
