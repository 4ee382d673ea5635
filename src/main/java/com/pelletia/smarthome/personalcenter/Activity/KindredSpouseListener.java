/*
 * Relation choice for spouse: passes 3 to KindredListener, which stores it as 03.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“03” */
class KindredSpouseListener extends KindredListener {

	KindredSpouseListener(PersonalCenter_Add_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 3);
	}
}
