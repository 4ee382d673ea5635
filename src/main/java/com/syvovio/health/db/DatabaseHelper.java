/*
 * Owns the app's SQLite database through ORMLite and hands out a single helper built from the
 * application context. On first creation it makes tables for conversations, five monitoring
 * entities, devices and consult items. On upgrade it drops those same tables and recreates them,
 * so stored rows do not survive an upgrade. Every DAO gets its Dao objects from this one instance
 * in the BaseDao constructor.
 */
package com.syvovio.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Conversation;
import com.syvovio.health.db.domain.FHData;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.MonitorDevice;
import com.syvovio.health.db.domain.UAData;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.sql.SQLException;

/**
 * database helper class
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    // 定义数据库名称
    private static final String DB_NAME = "sqlite-health.db";
    /**
     * Raising this number makes the open helper call onUpgrade on devices that hold an older
     * database, which drops and rebuilds every table listed below.
     */
    private static final int DB_VERSION = 6;

    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Stores the application context, so the singleton does not hold on to an Activity passed in.
     * The first caller's context decides the instance, and later contexts are ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 1312, new Class[]{Context.class}, DatabaseHelper.class)) {
			return (DatabaseHelper) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 1312, new Class[]{Context.class}, DatabaseHelper.class);
		} else {
			Context applicationContext = context.getApplicationContext();
			if (instance == null) {
	            synchronized (DatabaseHelper.class) {
	                if (instance == null) {
	                    instance = new DatabaseHelper(applicationContext);
	                }
	            }
	        }
	        return instance;
		}
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		if (PatchProxy.isSupport(new Object[]{sqLiteDatabase, connectionSource}, this, changeQuickRedirect, false, 1313, new Class[]{SQLiteDatabase.class, ConnectionSource.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{sqLiteDatabase, connectionSource}, this, changeQuickRedirect, false, 1313, new Class[]{SQLiteDatabase.class, ConnectionSource.class}, void.class);
		} else {
			try {

	            // The tables are created in a fixed order inside one try. If one createTable
	            // throws, the rest are skipped and the error is only printed.
	            TableUtils.createTable(connectionSource, Conversation.class);

	            TableUtils.createTable(connectionSource, BPData.class);
	            TableUtils.createTable(connectionSource, GLUData.class);
	            TableUtils.createTable(connectionSource, CHOLData.class);
	            TableUtils.createTable(connectionSource, FHData.class);
	            TableUtils.createTable(connectionSource, UAData.class);

	            TableUtils.createTable(connectionSource, MonitorDevice.class);
	            
	            TableUtils.createTable(connectionSource, ConsultItem.class);
	        } catch (SQLException e) {
	            e.printStackTrace();
	        }
		}
        
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
		if (PatchProxy.isSupport(new Object[]{sqLiteDatabase, connectionSource, new Integer(i), new Integer(i1)}, this, changeQuickRedirect, false, 1314, new Class[]{SQLiteDatabase.class, ConnectionSource.class, int.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{sqLiteDatabase, connectionSource, new Integer(i), new Integer(i1)}, this, changeQuickRedirect, false, 1314, new Class[]{SQLiteDatabase.class, ConnectionSource.class, int.class, int.class}, void.class);
		} else {
			try {
	            // The true flag makes dropTable ignore errors, such as a table that does not exist
	            // yet.
	            TableUtils.dropTable(connectionSource, Conversation.class, true);

	            TableUtils.dropTable(connectionSource, BPData.class, true);
	            TableUtils.dropTable(connectionSource, GLUData.class, true);
	            TableUtils.dropTable(connectionSource, CHOLData.class, true);
	            TableUtils.dropTable(connectionSource, FHData.class, true);
	            TableUtils.dropTable(connectionSource, UAData.class, true);

	            TableUtils.dropTable(connectionSource, MonitorDevice.class, true);
	            
	            TableUtils.dropTable(connectionSource, ConsultItem.class, true);
	            // Rebuilds the schema through the single-argument onCreate, which reaches the
	            // two-argument onCreate above with the helper's connection source.
	            onCreate(sqLiteDatabase);
	        } catch (SQLException e) {
	            e.printStackTrace();
	        }
		}
    }

}
