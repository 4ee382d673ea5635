/*
 * Binds the monitoring DAO base to the UAData entity, which supplies the class used to look up its
 * table.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.UAData;

/**
 * 尿酸监测表Dao
 */
public class UADao extends BaseMonitorDao<UAData> {
	
	public UADao(Context context) {
        super(context);
    }

    @Override
    public Class<UAData> getDataClass() {
        return UAData.class;
    }
    
}
