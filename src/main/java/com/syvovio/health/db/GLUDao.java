/*
 * Binds the monitoring DAO base to the GLUData entity, which supplies the class used to look up
 * its table.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.GLUData;

/**
 * 血糖监测表Dao
 */
public class GLUDao extends BaseMonitorDao<GLUData> {

    public GLUDao(Context context) {
        super(context);
    }

    @Override
    public Class<GLUData> getDataClass() {
        return GLUData.class;
    }

}
