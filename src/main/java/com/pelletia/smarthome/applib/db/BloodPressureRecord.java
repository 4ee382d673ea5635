/*
 * Singleton over a SQLite database with one table of two text columns, each holding a
 * "$"-separated list; the getters read the first row and split it. init must run before any
 * getter, because read uses helper.
 */
package com.pelletia.smarthome.applib.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天数据库（名字沿用调用方的写法）：表 pref 存放屏蔽了消息的群组和联系人，以 "$" 分隔
 */
public class BloodPressureRecord {

	private static final BloodPressureRecord instance = new BloodPressureRecord();
	private SQLiteOpenHelper helper;

	public static BloodPressureRecord getInstance() {
		return instance;
	}

	/**
	 * Only the first call creates the helper; it uses the application context so no activity is
	 * held.
	 */
	public synchronized void init(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), "chat.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
	}

	public List<String> getDisabledGroups() {
		return read("disabled_groups");
	}

	public List<String> getDisabledIds() {
		return read("disabled_ids");
	}

	private synchronized List<String> read(String column) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = helper.getReadableDatabase().query("pref", new String[] { column }, null, null, null, null, null);
		try {
			// No row, or an empty value, yields an empty list; "a$b" gives [a, b], with the $
			// escaped because it is a regex anchor.
			if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
				list.addAll(Arrays.asList(cursor.getString(0).split("\\$")));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
