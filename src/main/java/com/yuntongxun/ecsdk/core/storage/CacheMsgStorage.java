/*
 * Stores one row per message version in the CacheMsginfo table and tracks each version through
 * fetch, sync count and notification. insertVersionRange creates bare rows for versions,
 * queryUnsynced picks unfetched ones, updateSync writes fetched content and fires the
 * SyncCallback, queryRange returns fetched but un-notified rows, markNotified flags them and
 * deleteNotifiedUpTo purges them. updateSync only changes rows that already exist, so versions
 * must be inserted first by insertVersionRange or insertMsg. The list queries stop at the first
 * gap in msgver, so callers get one contiguous run.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yuntongxun.ecsdk.core.CacheMsgRecord;
import com.yuntongxun.ecsdk.core.MessageCodec;
import com.yuntongxun.ecsdk.core.MsgInfo;
import com.yuntongxun.ecsdk.core.database.SqlDatabase;
import com.yuntongxun.ecsdk.core.database.TableProvider;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class CacheMsgStorage extends StorageBase {

	/**
	 * msgver is the INTEGER PRIMARY KEY, so each version has at most one row; isGet marks fetched
	 * content, syncNum counts sync attempts and notify marks rows already handed out.
	 */
	public static final String[] TABLE_SQL = {
			"CREATE TABLE IF NOT EXISTS CacheMsginfo ( msgver INTEGER PRIMARY KEY, crc INT, syncNum INT default 0 "
					+ ", notify INT default 0, content TEXT , isGet int default 0)" };

	/**
	 * Called after each committed updateSync; when null, nothing is notified.
	 */
	protected SyncCallback callback;

	private final SqlDatabase database;

	public CacheMsgStorage(SqlDatabase database) {
		this.database = database;
	}

	public static interface SyncCallback {
		void onUpdated();
	}

	public static final class MsgTableProvider implements TableProvider {
		@Override
		public String[] getCreateSql() {
			return TABLE_SQL;
		}
	}

	public void setCallback(SyncCallback callback) {
		this.callback = callback;
	}

	/**
	 * Returns fetched, un-notified rows with minVer < msgver <= maxVer, e.g. (10, 15) covers 11 to
	 * 15; returns null, not an empty list, when nothing matches.
	 */
	private List<CacheMsgRecord> queryRangeLimited(int minVer, int maxVer) {
		String sql = "select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 1 and notify = 0 and msgver > "
				+ minVer + " and msgver <=" + maxVer;

		Cursor cursor = this.database.rawQuery(sql);
		List<CacheMsgRecord> records = null;
		if (cursor.getCount() > 0) {
			records = new ArrayList<CacheMsgRecord>();
			CacheMsgRecord prev = null;
			while (cursor.moveToNext()) {
				CacheMsgRecord record = new CacheMsgRecord();
				record.readFromCursor(cursor);

				// Rows are compared in the order the cursor returns them; a jump of more than one
				// ends the run, so versions 11, 12, 14 yield only 11 and 12.
				if (prev != null && record.version - prev.version > 1) {
					break;
				}

				records.add(record);
				prev = record;
			}
		}
		cursor.close();

		return records;
	}

	/**
	 * With no where clause, every row's sync count returns to 0, so queryUnsynced and
	 * hasUnsyncedAfter consider them again.
	 */
	public long resetSyncState() {
		ContentValues values = new ContentValues();
		values.put("syncNum", "0");
		return this.database.update("CacheMsginfo", values, null);
	}

	/**
	 * Stores a complete, already fetched row (isGet 1, syncNum 1); returns -1 for null input,
	 * otherwise the insert result.
	 */
	public long insertMsg(MsgInfo info) {
		if (info == null) {
			return -1;
		}

		ContentValues values = new ContentValues();
		values.put("msgver", info.version);
		values.put("crc", info.crc);
		values.put("syncNum", 1);
		values.put("notify", 0);
		values.put("content", info.content);
		values.put("isGet", 1);

		return this.database.insert("CacheMsginfo", values);
	}

	public boolean insertVersionRange(int minVer, int maxVer) {
		boolean result = false;
		int token = -1;
		try {
			// The transaction begins before the range check, so an invalid range still reaches
			// endTransaction in finally, without a commit.
			token = database.beginTransaction();

			// (3, 5) inserts 3, 4 and 5; (5, 3) or a start of 0 inserts nothing and returns false.
			if (minVer <= 0 || minVer > maxVer) {
				return false;
			}

			final String sql = "INSERT INTO CacheMsginfo (msgver) VALUES (?)";
			// Only msgver is bound, so the other columns take their defaults: isGet 0, syncNum 0,
			// notify 0.
			SQLiteStatement s = this.database.compileStatement(sql);
			while (minVer <= maxVer) {
				s.bindLong(1, minVer);
				// An existing version violates the primary key and throws, which skips the commit
				// and returns false.
				s.executeInsert();
				minVer++;
			}

			database.commitTransaction(token);
			result = true;
		} catch (Exception e) {
			SdkLogger.errorWithThrowable("ECSDK.Storage", e, "get Exception on createMsgVer");
		} finally {
			this.database.endTransaction(token);
		}

		return result;
	}

	/**
	 * Matches rows by msgver; a null or empty list returns false without opening a transaction.
	 */
	public boolean updateSync(List<CacheMsgRecord> records) {
		boolean result = false;
		int token = -1;
		if (records == null || records.isEmpty()) {
			return result;
		}

		try {
			token = this.database.beginTransaction();
			for (CacheMsgRecord record : records) {
				ContentValues values = new ContentValues();
				values.put("isGet", Integer.valueOf(record.isGet));
				values.put("content", record.content);
				values.put("syncNum", Integer.valueOf(record.syncNum));
				values.put("crc", Integer.valueOf(record.crc));
				this.database.update("CacheMsginfo", values, "msgver=" + record.version);
			}

			this.database.commitTransaction(token);
			// The callback runs only after the commit, so listeners see the written rows.
			if (callback != null) {
				callback.onUpdated();
			}
			result = true;

			return result;
		} catch (Exception e) {
			SdkLogger.errorWithThrowable("ECSDK.CacheMsgStorage", e, "get Exception on updateSync");
		} finally {
			this.database.endTransaction(token);
		}

		return result;
	}

	/**
	 * Compares against the crc parsed from the stored content, not the crc column; a missing row,
	 * null cursor or unparsable content returns true, so unknown versions count as changed.
	 */
	public boolean isCrcChanged(int version, long crc) {
		boolean result = true;
		String sql = "select content from CacheMsginfo where msgver = " + version;
		Cursor cursor = this.database.rawQuery(sql);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				MsgInfo info = MessageCodec.parseMsgInfo(cursor.getString(0));
				if (info != null) {
					result = info.crc != crc;
				}
			}
			cursor.close();
		}

		return result;
	}

	/**
	 * check whether the first message after the given msgver that has been
	 * synced fewer than three times is already fetched.
	 */
	public boolean hasUnsyncedAfter(int version) {
		int maxVer = 3;
		boolean result = false;
		String sql = "select syncNum ,isGet from CacheMsginfo where syncNum <" + maxVer + " and msgver > " + version
				+ " limit 1";

		Cursor cursor = this.database.rawQuery(sql);

		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			// Column 1 is isGet; false also when no row qualifies.
			result = cursor.getInt(1) == 1;
		}
		cursor.close();

		return result;
	}

	/**
	 * check whether the first message after the given msgver has been synced
	 * at least twice.
	 */
	public boolean hasSyncedAfter(int version) {
		boolean result = false;
		// Ascending order makes this the nearest version above the given one; false when there is
		// none.
		String sql = "select syncNum from CacheMsginfo where msgver > " + version + " order by msgver asc LIMIT 1";

		Cursor cursor = this.database.rawQuery(sql);

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int syncNum = cursor.getInt(0);
				cursor.close();
				result = syncNum >= 2;
			}
		}

		return result;
	}

	public int getMaxVersion() {
		final Cursor cursor = this.database.rawQuery("select max(msgver) as maxVersion from CacheMsginfo");
		int r = 0;
		if (cursor != null) {
			if ((cursor.getCount() > 0) && (cursor.moveToFirst())) {
				r = cursor.getInt(cursor.getColumnIndex("maxVersion"));
				cursor.close();
			}
		}
		return r;
	}

	/**
	 * ids goes straight into the IN list as comma-separated versions, e.g. "3,4,7"; null or empty
	 * gives -1.
	 */
	public long deleteByIds(String ids) {
		return (StringUtils.isNullOrEmpty(ids)) ? -1 : this.database.delete("CacheMsginfo", "msgver IN (" + ids + ")", null);
	}

	/**
	 * At most ten unfetched rows above minVer with fewer than three syncs, cut at the first
	 * version gap; null when none match.
	 */
	public List<CacheMsgRecord> queryUnsynced(int minVer) {
		int maxSyncCount = 3;
		String sql = "select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 0 and syncNum < "
				+ maxSyncCount + " and msgver > " + minVer + " LIMIT 10";
		Cursor cursor = this.database.rawQuery(sql);
		List<CacheMsgRecord> records = null;

		if (cursor.getCount() > 0) {
			records = new ArrayList<CacheMsgRecord>();

			CacheMsgRecord prev = null;
			while (cursor.moveToNext()) {
				CacheMsgRecord record = new CacheMsgRecord();
				record.readFromCursor(cursor);

				if (prev != null && record.version - prev.version > 1) {
					break;
				}

				records.add(record);
				prev = record;
			}
		}

		cursor.close();
		return records;
	}

	public List<CacheMsgRecord> queryRange(int minVer, int maxVer) {
		List<CacheMsgRecord> records = null;

		// When minVer >= maxVer no upper bound applies; otherwise queryRangeLimited caps the range
		// at maxVer.
		if (minVer >= maxVer) {
			String sql = "select msgver ,content ,isGet,syncNum ,crc from CacheMsginfo where isGet = 1 and notify = 0 and msgver > "
					+ minVer;
			Cursor cursor = this.database.rawQuery(sql);

			if (cursor.getCount() > 0) {
				records = new ArrayList<CacheMsgRecord>();

				CacheMsgRecord prev = null;
				while (cursor.moveToNext()) {
					CacheMsgRecord record = new CacheMsgRecord();
					record.readFromCursor(cursor);

					if (prev != null && record.version - prev.version > 1) {
						break;
					}

					records.add(record);
					prev = record;
				}
			}

			cursor.close();
		} else {
			records = queryRangeLimited(minVer, maxVer);
		}

		return records;
	}

	/**
	 * Sets notify = 1 so queryRange and countNotifyPending skip these versions; null entries are
	 * ignored.
	 */
	public void markNotified(List<CacheMsgRecord> records) {
		if (records == null || records.isEmpty()) {
			return;
		}
		StringBuilder where = new StringBuilder();
		where.append("msgver IN (");
		int prefixlen = where.length();
		for (CacheMsgRecord record : records) {
			if (record == null) {
				continue;
			}
			// prefixlen marks where the first id goes, so commas appear only between ids, giving
			// e.g. msgver IN (3,4,5).
			if (where.length() > prefixlen) {
				where.append(",");
			}
			where.append(record.version);
		}
		where.append(")");
		ContentValues values = new ContentValues();
		values.put("notify", 1);
		this.database.update("CacheMsginfo", values, where.toString());
	}

	/**
	 * Resets notify on every fetched row, so queryRange hands them all out again.
	 */
	public void clearNotify() {
		ContentValues values = new ContentValues();
		values.put("notify", 0);
		this.database.update("CacheMsginfo", values, " isGet = 1");
	}

	/**
	 * Uses the same filter as queryRange but does not stop at gaps, so the count can exceed what
	 * queryRange returns.
	 */
	public int countNotifyPending(int version) {
		String sql = "select count(msgver) from CacheMsginfo where isGet = 1 and notify = 0 and msgver > " + version;
		Cursor cursor = this.database.rawQuery(sql);
		int count = 0;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}

		if (cursor != null) {
			cursor.close();
		}

		return count;
	}

	/**
	 * Unnotified rows at or below version are kept.
	 */
	public long deleteNotifiedUpTo(int version) {
		return this.database.delete("CacheMsginfo", "msgver<=? and notify=?",
				new String[] { String.valueOf(version), String.valueOf(1) });
	}

	/**
	 * Removes every row from endVersion upward, whatever its fetch or notify state.
	 */
	public long deleteFrom(int endVersion) {
		return this.database.delete("CacheMsginfo", "msgver >= " + endVersion, null);
	}

}
