/*
 * Relation choice for children: passes 2 to KindredListener, which stores it as 02.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/** 关系“02” */
class KindredChildrenListener extends KindredListener {

	KindredChildrenListener(PersonalCenter_Add_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder) {
		super(activity, dialogBuilder, 2);
	}
}
