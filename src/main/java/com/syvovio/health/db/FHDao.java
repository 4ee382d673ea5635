/*
 * Binds the monitoring DAO base to the FHData entity, which supplies the class used to look up its
 * table.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.FHData;

public class FHDao extends BaseMonitorDao<FHData> {

    public FHDao(Context context) {
        super(context);
    }

    @Override
    public Class<FHData> getDataClass() {
        return FHData.class;
    }

}
