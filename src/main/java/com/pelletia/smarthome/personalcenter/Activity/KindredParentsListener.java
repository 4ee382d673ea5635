/*
 * Relation choice for parents: passes 1 to KindredListener, which stores it as 01.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“01” */
class KindredParentsListener extends KindredListener {

	KindredParentsListener(PersonalCenter_Add_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 1);
	}
}
