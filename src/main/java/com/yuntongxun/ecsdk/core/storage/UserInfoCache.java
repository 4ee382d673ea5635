/*
 * Typed settings stored in the userinfo table as an int id, a type code and the value as text.
 * typeOf maps Integer, Long, String, Boolean, Float and Double to codes 1 to 6, and getValue
 * parses the text back by that code, caching each loaded entry by id. setValue drops the cached
 * entry, then deletes, replaces or leaves the row and calls notifyChanged with the id when it
 * changes.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.core.database.SqlDatabase;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

import java.util.HashMap;

public class UserInfoCache extends StorageBase {
	
	private SqlDatabase database;
	private HashMap<Integer, UserInfoEntry> cache = new HashMap<Integer, UserInfoEntry>(100);
	
	public UserInfoCache(SqlDatabase database) {
		this.database = database;
	}
	
	private static final String TAG = SdkLogger.getTag(UserInfoCache.class);

	private static int typeOf(Object value) {
		final int t;
		if (value instanceof Integer) {
			t = 1;
		} else if (value instanceof Long) {
			t = 2;
		} else if (value instanceof String) {
			t = 3;
		} else if (value instanceof Boolean) {
			t = 4;
		} else if (value instanceof Float) {
			t = 5;
		} else if (value instanceof Double) {
			t = 6;
		} else {
			SdkLogger.error(TAG, "unresolve failed, unknown type="
					+ value.getClass().toString());
			t = -1;
		}
		return t;

	}

	/**
	 * After setValue(5, 42L) the row holds type 2 and text 42, so getValue(5, x) returns Long 42;
	 * defValue comes back only for type -1, an unknown code gives null.
	 */
	public final Object getValue(int key, Object defValue) {
		Object value;
		UserInfoEntry i = cache.get(key);
		if (i == null) {
			i = new UserInfoEntry();
			Cursor cursor = database.query("userinfo", "id=" + key);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				i.type = cursor.getInt(1/* type */);
				i.value = cursor.getString(2/* value */);
			}
			cursor.close();
			cache.put(key, i);
		}
		if (i.type != -1) {
			switch (i.type) {
			case 1:
				value = Integer.valueOf(i.value);
				break;
			case 2:
				value = Long.valueOf(i.value);
				break;
			case 3:
				value = i.value;
				break;
			case 4:
				value = Boolean.valueOf(i.value);
				break;
			case 5:
				value = Float.valueOf(i.value);
				break;
			case 6:
				value = Double.valueOf(i.value);
				break;
			default:
				value = null;
			}
		} else {
			value = defValue;
		}
		return value;
	}

	public final void setValue(int id, Object value) {
		Object v = getValue(id, null);
		cache.remove(id);
		// Null removes an existing row; null over null, or a value whose text and type code match
		// the stored one, changes nothing and sends no notification.
		if (value == null && v != null) {
			database.delete("userinfo", "id=" + id, null);
			notifyChanged(String.valueOf(id));
			return;
		} else if (value == null && v == null || v != null
				&& v.toString().equals(value)
				&& typeOf(v) == typeOf(value)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("id", id);
		int type = typeOf(value);
		// Values of other types are not written, though the cached entry is already gone.
		if (type != -1) {
			values.put("type", type);
			values.put("value", value.toString());
			database.replace("userinfo", "id", values);
			notifyChanged(String.valueOf(id));
		}
	}

}
