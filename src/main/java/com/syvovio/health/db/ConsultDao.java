/*
 * Reads and writes ConsultItem rows through BaseDao and adds two queries. One is grouped by
 * session for the user held in the app Cache; the other lists every row of a given session.
 */
package com.syvovio.health.db;

import android.content.Context;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.ConsultItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.sql.SQLException;
import java.util.List;

public class ConsultDao extends BaseDao<ConsultItem> {

	public static ChangeQuickRedirect changeQuickRedirect;

	public ConsultDao(Context context) {
		super(context);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Dao<ConsultItem, Integer> getDao() throws SQLException {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], Dao.class)) {
			return (Dao<ConsultItem, Integer>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1302, new Class[0], Dao.class);
		}
		return helper.getDao(ConsultItem.class);
	}

	@SuppressWarnings("unchecked")
	public List<ConsultItem> getDatasByUserId() throws SQLException {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], List.class)) {
			return (List<ConsultItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1303, new Class[0], List.class);
		}
		// With no user in Cache this returns null rather than an empty list, so callers must check
		// for null.
		if (Cache.getInstance().getUser() == null) {
			return null;
		} else {
			// groupBy("session") collapses the result to one row per session, so it lists the
			// user's sessions rather than every item, and SQLite picks which row stands for each
			// group.
			Where<ConsultItem, Integer> where = dao.queryBuilder().groupBy("session").where();
			return where.eq("userId", Cache.getInstance().getUser().getId())
						.query();
		}
	}
	
	@SuppressWarnings("unchecked")
	public List<ConsultItem> getDataBySession(String session) throws SQLException {
		if (PatchProxy.isSupport(new Object[]{session}, this, changeQuickRedirect, false, 1304, new Class[]{String.class}, List.class)) {
			return (List<ConsultItem>) PatchProxy.accessDispatch(new Object[]{session}, this, changeQuickRedirect, false, 1304, new Class[]{String.class}, List.class);
		}
		Where<ConsultItem, Integer> where = dao.queryBuilder().where();
		// This is an exact match on the session column, and rows come back in whatever order
		// SQLite yields because no orderBy is set.
		return where.eq("session", session).query();
	}

}
