/*
 * Binds the monitoring DAO base to the BPData entity, which supplies the class used to look up its
 * table.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.BPData;

/**
 * 血压监测表Dao
 */
public class BPDao extends BaseMonitorDao<BPData> {

    public BPDao(Context context) {
        super(context);
    }

    @Override
    public Class<BPData> getDataClass() {
        return BPData.class;
    }

}
