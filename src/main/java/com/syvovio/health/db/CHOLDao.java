/*
 * Binds the monitoring DAO base to the CHOLData entity, which supplies the class used to look up
 * its table.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.CHOLData;

/**
 * 血脂监测表Dao
 */
public class CHOLDao extends BaseMonitorDao<CHOLData> {

    public CHOLDao(Context context) {
        super(context);
    }

    @Override
    public Class<CHOLData> getDataClass() {
        return CHOLData.class;
    }

}
