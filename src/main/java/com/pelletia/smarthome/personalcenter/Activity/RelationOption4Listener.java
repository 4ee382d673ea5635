package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“04” */
class RelationOption4Listener extends RelationOptionListener {

	RelationOption4Listener(PersonalCenter_modify_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 4);
	}
}
