/*
 * Stores contacts in a SQLite table with an in-memory map from user id to nickname in front of it.
 * Lookups try the map first and fall back to queryNickname, which fills the map on a database hit;
 * insertContact fills it only after a successful insert. Misses are not cached, so an unknown id
 * reaches the database on every call.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.MessageCodec;
import com.yuntongxun.ecsdk.core.cache.KeyValueCache;
import com.yuntongxun.ecsdk.core.database.SqlDatabase;
import com.yuntongxun.ecsdk.core.database.TableProvider;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

public class ContactsCache extends StorageBase {
	private static final String TAG = SdkLogger.getTag(ContactsCache.class);

	/**
	 * The unique indexes on nickname and version mean two contacts sharing either value cannot
	 * both be stored.
	 */
	public static final String CREATE_SQL[] = {
			"CREATE TABLE IF NOT EXISTS contacts (userid TEXT default ''  PRIMARY KEY , nickname TEXT , birth TEXT , sign ,TEXT , sex INTEGER , version "
					+ " INTEGER , providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n",
			"CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n",
			"CREATE UNIQUE INDEX IF NOT EXISTS nickNameIndex ON contacts (nickname);\n",
			"CREATE UNIQUE INDEX IF NOT EXISTS versionIndex ON contacts (version);" };

	private final SqlDatabase database;

	/**
	 * Holds only ids already found in, or inserted into, the table.
	 */
	private KeyValueCache<String, String> cache = new KeyValueCache<String, String>();

	public ContactsCache(SqlDatabase database) {
		this.database = database;
	}

	public static final class ContactsTableProvider implements TableProvider {

		@Override
		public String[] getCreateSql() {
			return CREATE_SQL;
		}

	}

	private void putCache(String userId, String nickname) {
		this.cache.put(userId, nickname);
	}

	/**
	 * An id such as O'Neil is searched as 'O''Neil'; a null id is searched as the text null.
	 */
	private String queryNickname(String userId) {
		// escape single quotes so the id stays inside the SQL literal
		final String sql = "select nickname from contacts where userid = '"
				+ String.valueOf(userId).replace("'", "''") + "'";
		Cursor cursor = this.database.rawQuery(sql);
		String name = null;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			// A null result means no row matched, which exists relies on.
			name = StringUtils.safeString(cursor.getString(0));
			putCache(userId, name);
		}

		if (cursor != null) {
			cursor.close();
		}

		return name;
	}

	/** 向通讯录中插入新联系人 */
	public long insertContact(PersonInfo info, String providerContent) {
		long result;

		if (info != null && !StringUtils.isNullOrEmpty(info.getUserId())) {
			ContentValues values = MessageCodec.toContentValues(info, providerContent);
			// The cache is filled only after a successful insert.
			result = this.database.insert("contacts", values);
			// -1 counts as failure, such as a duplicate userid or nickname, and leaves the cache
			// untouched.
			if (result != -1) {
				putCache(info.getUserId(), info.getNickName());
			}
		} else {
			SdkLogger.error(TAG, "insert new contacts fail , %s ", info);
			result = -1;
		}

		return result;
	}

	/** 判断一个联系人是否存在于通讯录中 */
	public boolean exists(String userId) {
		if (this.cache.containsKey(userId)) {
			SdkLogger.debug(TAG, "Contact db contains userId %s", userId);
			return true;
		} else {
			String nickName = queryNickname(userId);
			return nickName != null;
		}
	}

	public String getNickname(String userId) {
		if (this.cache.containsKey(userId)) {
			return this.cache.get(userId);
		}
		return queryNickname(userId);
	}

}
