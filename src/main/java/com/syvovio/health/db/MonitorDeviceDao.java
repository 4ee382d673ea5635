package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.MonitorDevice;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * The monitors bound to this phone, one per monitor type.
 */
public class MonitorDeviceDao extends BaseDao<MonitorDevice> {

    public MonitorDeviceDao(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dao<MonitorDevice, Integer> getDao() throws SQLException {
        return helper.getDao(MonitorDevice.class);
    }

    /**
     * The device bound for this monitor type, or null when none is bound or the query fails.
     */
    public MonitorDevice queryByMonitorType(int monitorType) {
        try {
            return dao.queryBuilder().where().eq("monitor_type", monitorType).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }
}
