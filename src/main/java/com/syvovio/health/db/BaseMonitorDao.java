/*
 * Specialises BaseDao for monitoring entities. A subclass names its entity class through
 * getDataClass, and getDao uses that class to resolve the Dao from the helper. On top of the
 * inherited CRUD it adds a batch insert run in a transaction on the shared static connection, a
 * row count, and equality lookups on the uid and remote_url columns.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.db.domain.BaseMonitorData;
import com.j256.ormlite.dao.Dao;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.sql.SQLException;
import java.util.List;

public abstract class BaseMonitorDao<T extends BaseMonitorData> extends BaseDao<T> {

    /**
     * Shadows the BaseDao field of the same name; the methods of this class check this field, not
     * the parent's.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

	public BaseMonitorDao(Context context) {
        super(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Dao<T,Integer> getDao() throws SQLException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Dao.class)) {
            return (Dao<T, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1297, new Class[0], Dao.class);
        }
        // This is reached from the BaseDao constructor, so getDataClass must return a constant and
        // must not depend on subclass fields.
        return helper.getDao(getDataClass());
    }

    public abstract Class<T> getDataClass();


    /**
     * Inserts all rows on the shared connection inside one transaction; an empty list commits
     * nothing. If a create throws, the transaction is rolled back and auto-commit is turned back on.
     */
    public void add(List<T> datas) throws SQLException {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 1298, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 1298, new Class[]{List.class}, void.class);
			return;
		}
		// 开启事务
		connection.setAutoCommit(false);

		try {
			for (T t : datas) {
				dao.create(t);
			}
		} catch (SQLException e) {
			connection.rollback(null);
			connection.setAutoCommit(true);
			throw e;
		}

		// commit
		connection.commit(null);
	}

    public int getRecordCount() throws SQLException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1299, new Class[0], int.class);
        }
        // -1 is returned only if queryForAll yields null, and an empty table gives 0. The count
        // comes from loading every row, e.g. 3 stored rows give a list of size 3.
        int rcdCount = -1;
        List<T> datas = queryForAll();
        if (datas != null) {
            rcdCount = datas.size();
        }
        return rcdCount;
    }

    @SuppressWarnings("unchecked")
    public List<T> queryByUserId(int id) throws SQLException {
        if (PatchProxy.isSupport(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1300, new Class[]{int.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{new Integer(id)}, this, changeQuickRedirect, false, 1300, new Class[]{int.class}, List.class);
        }
        // Matches rows whose uid column equals id; an id with no rows gives an empty list.
        return dao.queryForEq("uid", id);
    }

    @SuppressWarnings("unchecked")
    public List<T> queryForUrl(String url) throws SQLException {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 1301, new Class[]{String.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 1301, new Class[]{String.class}, List.class);
        }
        // This is an exact match on the remote_url column, not a pattern match.
        return dao.queryForEq("remote_url", url);
    }

}
