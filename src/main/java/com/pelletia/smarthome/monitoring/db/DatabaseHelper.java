/*
 * SQLite helper that creates six all-text tables for locally kept readings and registered device
 * macs. On any version change it drops and recreates all of them.
 */
package com.pelletia.smarthome.monitoring.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 监测数据库：联网失败时保存在本地的测量记录与已登记的设备 mac
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * name and version go straight to SQLiteOpenHelper; a higher version triggers onUpgrade on the
	 * next open.
	 */
	public DatabaseHelper(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// "if not exists" lets onUpgrade reuse onCreate without failing on a table that is still
		// present.
		db.execSQL("create table if not exists " + Operate_DB.TABLE_BLOOD_SUGAR + "(bs text, time text, type text, Gra text, path text)");
		db.execSQL("create table if not exists " + Operate_DB.TABLE_BUA + "(bua text, time text, type text)");
		db.execSQL("create table if not exists " + Operate_DB.TABLE_BLOOD_FAT + "(bf text, time text, type text)");
		db.execSQL("create table if not exists " + Operate_DB.TABLE_BLOOD_FETAL + "(fm text, time text, type text, Gra text, path text)");
		db.execSQL("create table if not exists " + Operate_DB.TABLE_MAC + "(mac text)");
		db.execSQL("create table if not exists " + Operate_DB.TABLE_BLOOD_PRESSURE + "(hp text, lp text, pl text, time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Runs whatever the old version was, so every locally saved reading and every registered
		// mac is lost.
		db.execSQL("drop table if exists " + Operate_DB.TABLE_BLOOD_SUGAR);
		db.execSQL("drop table if exists " + Operate_DB.TABLE_BUA);
		db.execSQL("drop table if exists " + Operate_DB.TABLE_BLOOD_FAT);
		db.execSQL("drop table if exists " + Operate_DB.TABLE_BLOOD_FETAL);
		db.execSQL("drop table if exists " + Operate_DB.TABLE_MAC);
		db.execSQL("drop table if exists " + Operate_DB.TABLE_BLOOD_PRESSURE);
		onCreate(db);
	}
}
