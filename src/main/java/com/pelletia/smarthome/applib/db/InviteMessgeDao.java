/*
 * Constructing it initializes the shared BloodPressureRecord singleton with the given context.
 */
package com.pelletia.smarthome.applib.db;

import android.content.Context;

public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
        BloodPressureRecord.getInstance().init(context);
    }

	}
