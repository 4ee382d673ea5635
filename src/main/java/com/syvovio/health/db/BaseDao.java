/*
 * Wraps an ORMLite Dao keyed by Integer for one entity type. The constructor fills it from the
 * shared DatabaseHelper singleton and the subclass's getDao. The CRUD methods forward straight to
 * that Dao, but each first asks PatchProxy whether a replacement is installed in
 * changeQuickRedirect and, if so, returns the dispatched result instead. One
 * AndroidDatabaseConnection is kept in a static field, shared by every subclass instance and used
 * by subclasses for transactions.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.sql.SQLException;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseDao<T> {

    /**
     * Passed to every PatchProxy check in this class. Each method runs its own body only when
     * PatchProxy.isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    protected Dao<T, Integer> dao;

    /**
     * Static, so the first constructor that gets this far creates it over the helper's writable
     * database, and every later DAO reuses it.
     */
    protected static AndroidDatabaseConnection connection;

    protected DatabaseHelper helper;

    public BaseDao(Context context) {
        try {
            helper = DatabaseHelper.getInstance(context);
            // The helper must be assigned first because the subclass implementations read it. Note
            // that getDao runs here, before any subclass constructor body.
            dao = getDao();
            if(connection == null) {
				connection = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
            }
        } catch (SQLException e) {
            // On failure the exception is only printed, so dao stays null, and connection stays
            // unset if it was not already created.
            e.printStackTrace();
        }
    }

    public int add(T data) throws SQLException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1292, new Class[]{Object.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1292, new Class[]{Object.class}, int.class)).intValue();
        }
        return dao.create(data);
    }

    public int delete(T data) throws SQLException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1293, new Class[]{Object.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1293, new Class[]{Object.class}, int.class)).intValue();
        }
        return dao.delete(data);
    }

    public int update(T data) throws SQLException {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1294, new Class[]{Object.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1294, new Class[]{Object.class}, int.class)).intValue();
        }
        return dao.update(data);
    }

    @SuppressWarnings("unchecked")
    public T queryForId(Integer id) throws SQLException {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1295, new Class[]{Integer.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1295, new Class[]{Integer.class}, Object.class);
        }
        return dao.queryForId(id);
    }

    @SuppressWarnings("unchecked")
    public List<T> queryForAll() throws SQLException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1296, new Class[0], List.class);
        }
        return dao.queryForAll();
    }

    public abstract Dao<T, Integer> getDao() throws SQLException;


}
