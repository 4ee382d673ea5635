package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“02” */
class RelationOption2Listener extends RelationOptionListener {

	RelationOption2Listener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 2);
	}
}
