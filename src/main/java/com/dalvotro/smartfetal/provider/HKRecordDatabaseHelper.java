/*
 * Creates and opens the SQLite file behind the recording provider, with one table named recording
 * whose columns match the fields of HKRecordingData. The provider builds one instance and asks it
 * for readable or writable handles, which opens or creates the file on first use.
 */
package com.dalvotro.smartfetal.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HKRecordDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "record.db3";
	private static final int DATABASE_VERSION = 1;
	private static final String TAG = "HKRecordDatabaseHelper";

	public HKRecordDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + "recording"
				+ " (" + "_id"
				+ " INTEGER PRIMARY KEY,"
				+ "type" + " INTRGER,"
				+ "avg_heart_rate" + " INTRGER,"
				+ "record_time" + " INTRGER,"
				+ "duration_time" + " INTRGER,"
				+ "beat_value" + " TEXT,"
				+ "beat_time" + " TEXT,"
				+ "tag_time" + " TEXT,"
				+ "path1" + " TEXT,"
				+ "path2" + " TEXT,"
				+ "path3" + " TEXT,"
				+ "data0" + " TEXT,"
				+ "data1" + " TEXT,"
				+ "data2" + " TEXT,"
				+ "data3" + " TEXT,"
				+ "data4" + " TEXT);");
	}

	/**
	 * Only logs the version change; no table is dropped or altered here, so raising
	 * DATABASE_VERSION leaves the existing schema in place.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
	}
}
