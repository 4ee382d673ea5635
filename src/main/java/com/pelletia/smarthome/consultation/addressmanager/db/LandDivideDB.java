/*
 * SQLite table of administrative regions, filled once from a bundled string array when the
 * database is first created and then queried by the address picker's listeners. Each region points
 * to its parent through superior, and query results come back sorted by region code.
 */
package com.pelletia.smarthome.consultation.addressmanager.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.model.Region;

import java.util.ArrayList;
import java.util.List;

/**
 * 行政区划表 region（id, name, superior）：建表时写入随应用提供的地区（R.array.land_divide_regions，"编码,名称,上级"）
 */
public class LandDivideDB extends SQLiteOpenHelper {

	private static LandDivideDB instance;
	private final Context context;

	private LandDivideDB(Context context) {
		super(context, "land_divide.db", null, 1);
		this.context = context;
	}

	public static synchronized LandDivideDB getInstance(Context context) {
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new LandDivideDB(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE region (id TEXT PRIMARY KEY, name TEXT, superior TEXT)");
		for (String line : context.getResources().getStringArray(R.array.land_divide_regions)) {
			// Each entry needs three comma-separated fields: code, name and parent code. With
			// fewer, indexing parts throws and creation fails.
			String[] parts = line.split(",");
			ContentValues values = new ContentValues();
			values.put("id", parts[0]);
			values.put("name", parts[1]);
			values.put("superior", parts[2]);
			db.insert("region", null, values);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** 按条件（如 "superior=?"）查询地区，按编码排列 */
	public List<Region> query(String selection, String[] args) {
		List<Region> regions = new ArrayList<Region>();
		// id is a TEXT column, so sorting by it orders the codes as strings, compared character by
		// character.
		Cursor cursor = getReadableDatabase().query("region", null, selection, args, null, null, "id");
		while (cursor.moveToNext()) {
			regions.add(new Region(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("name")),
					cursor.getString(cursor.getColumnIndex("superior"))));
		}
		cursor.close();
		// An empty list, never null, comes back when nothing matches.
		return regions;
	}
}
