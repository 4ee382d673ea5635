/*
 * Binds the monitoring DAO base to the HBData entity, which supplies the class used to look up its
 * table.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.HBData;

/**
 * 血红蛋白监测表Dao
 */
public class HBDao extends BaseMonitorDao<HBData> {
	
	public HBDao(Context context) {
        super(context);
    }

    @Override
    public Class<HBData> getDataClass() {
        return HBData.class;
    }
 
}
