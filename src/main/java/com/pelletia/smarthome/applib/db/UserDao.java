/*
 * Each instance initializes the BloodPressureRecord singleton with its context when constructed.
 * Both list lookups forward to that same singleton and return whatever list it gives back.
 */
package com.pelletia.smarthome.applib.db;

import android.content.Context;

import java.util.List;

public class UserDao {

    public UserDao(Context context) {
        BloodPressureRecord.getInstance().init(context);
    }
    
    /**
     * get disabled groups
     */
    public List<String> getDisabledGroups() {
        return BloodPressureRecord.getInstance().getDisabledGroups();
    }

    /**
     * get disabled id list
     */
    public List<String> getDisabledIds() {
        return BloodPressureRecord.getInstance().getDisabledIds();
    }

	
}
