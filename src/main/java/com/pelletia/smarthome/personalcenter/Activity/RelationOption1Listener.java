package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“01” */
class RelationOption1Listener extends RelationOptionListener {

	RelationOption1Listener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 1);
	}
}
