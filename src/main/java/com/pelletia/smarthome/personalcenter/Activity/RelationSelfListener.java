/*
 * Relation option that stores code "00" and its text by passing 0 to RelationOptionListener.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“00” */
class RelationSelfListener extends RelationOptionListener {

	RelationSelfListener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 0);
	}
}
