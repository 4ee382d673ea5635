/*
 * Stores health readings and MAC strings in a local SQLite database, one table per kind of
 * reading, through a DatabaseHelper built once per instance. Most methods choose a table from an
 * int type code: 1 blood sugar, 2 bua, 3 blood fat, 4 the bloodfetal table and 5 the mac table.
 * Blood pressure uses its own insert, list and delete methods instead of a code. Every method
 * opens the database from dbHelper, does its work and closes it before returning, so no connection
 * is kept between calls. Values are written and read back as strings.
 */
package com.pelletia.smarthome.monitoring.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class Operate_DB {
	private DatabaseHelper dbHelper;
	private static String DB_NAME="monitoring2";
	/**
	 * Table names are public and static so callers can pass or compare them; every query in this
	 * class builds on these fields.
	 */
	public static String TABLE_BLOOD_SUGAR="bloodsugar";
	public static String TABLE_BLOOD_PRESSURE="bloodpressure";
	public static String TABLE_BUA="bua";
	public static String TABLE_BLOOD_FAT="bloodfat";
	public static String TABLE_BLOOD_FETAL="bloodfetal";
	public static String TABLE_MAC="mac";
	public Operate_DB(Context context){
		dbHelper=new DatabaseHelper(context,DB_NAME,null,3);
	}
	/**
	 * Inserts one row that holds only the value column of the table chosen by type, with no time
	 * written. A code outside 1 to 5 inserts nothing, but the database is still opened and closed.
	 */
	public void insertValue(int type, String value)
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		// These are separate ifs rather than else-ifs, but type holds one value, so at most one
		// branch runs and values holds only that branch's column.
		if(type==1)
		{
			values.put("bs", value);
			db.insert(TABLE_BLOOD_SUGAR, null, values);
		}
		if(type==2)
		{
			values.put("bua", value);
			db.insert(TABLE_BUA, null, values);
		}
		if(type==3)
		{
			values.put("bf", value);
			db.insert(TABLE_BLOOD_FAT, null, values);
		}
		if(type==4)
		{
			values.put("fm", value);
			db.insert(TABLE_BLOOD_FETAL, null, values);
		}
		if(type==5)
		{
			values.put("mac", value);
			db.insert(TABLE_MAC, null, values);
		}
		db.close();
	}
	
	/**
	 * Uses the same dispatch as insertValue with a time column added. For type 5 only the mac is
	 * stored and the time argument is not written.
	 */
	public void insertValueWithTime(int type, String value, String time)
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		if(type==1)
		{
			values.put("bs", value);
			values.put("time", time);
			db.insert(TABLE_BLOOD_SUGAR, null, values);
		}
		if(type==2)
		{
			values.put("bua", value);
			values.put("time", time);
			db.insert(TABLE_BUA, null, values);
		}
		if(type==3)
		{
			values.put("bf", value);
			values.put("time", time);
			db.insert(TABLE_BLOOD_FAT, null, values);
		}
		if(type==4)
		{
			values.put("fm", value);
			values.put("time", time);
			db.insert(TABLE_BLOOD_FETAL, null, values);
		}
		if(type==5)
		{
			values.put("mac", value);
			db.insert(TABLE_MAC, null, values);
		}
		db.close();
	}
	
	/**
	 * Stores symptoms in the table's "type" column alongside value and time. For example, (1,
	 * "6.1", t, s) inserts bs=6.1, time=t and type=s into bloodsugar. Type 5 again writes only the
	 * mac.
	 */
	public void insertValueWithTimeAndType(int type, String bloodvalue, String time, String symptoms)
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		if(type==1)
		{
			values.put("bs", bloodvalue);
			values.put("time", time);
			values.put("type", symptoms);
			db.insert(TABLE_BLOOD_SUGAR, null, values);
		}
		if(type==2)
		{
			values.put("bua", bloodvalue);
			values.put("time", time);
			values.put("type", symptoms);
			db.insert(TABLE_BUA, null, values);
		}
		if(type==3)
		{
			values.put("bf", bloodvalue);
			values.put("time", time);
			values.put("type", symptoms);
			db.insert(TABLE_BLOOD_FAT, null, values);
		}
		if(type==4)
		{
			values.put("fm", bloodvalue);
			values.put("time", time);
			values.put("type", symptoms);
			db.insert(TABLE_BLOOD_FETAL, null, values);
		}
		if(type==5)
		{
			values.put("mac", bloodvalue);
			db.insert(TABLE_MAC, null, values);
		}
		db.close();
	}
	
	/**
	 * Copies the record's four getters into the hp, lp, pl and time columns of the blood pressure
	 * table.
	 */
	public void insertBloodPressure(BloodPressureRecord bpr){
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("hp", bpr.getHighPressure());
		values.put("lp", bpr.getLowPressure());
		values.put("pl", bpr.getPulse());
		values.put("time", bpr.getTime());
		db.insert(TABLE_BLOOD_PRESSURE, null, values);
		db.close();
	}
	
	/**
	 * Writes a fetal row that includes the Gra and path columns, which the type-coded inserts
	 * never fill.
	 */
	public void insertFetal(String fetal, String time, String gra,String path){
		
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		ContentValues values=new ContentValues();
		values.put("fm", fetal);
		values.put("time", time);
		values.put("Gra", gra);
		values.put("path", path);
		db.insert(TABLE_BLOOD_FETAL, null, values);
		db.close();
	}
	/**
	 * Returns true when the mac table has at least one row equal to the argument. The loop sets
	 * the flag on every match, so duplicate rows give the same answer. The mac is bound as a query
	 * parameter, not concatenated into the SQL.
	 */
	public boolean isMacExists(String mac)
	{
		boolean isMacExists=false;
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.rawQuery("select * from "+TABLE_MAC+" where mac = ?", new String[]{mac});
		while(cursor.moveToNext()){
			isMacExists=true;
		}
		cursor.close();
		db.close();
		return isMacExists;
	}
	
	/**
	 * Maps every blood pressure row, in the order the query returns them, to a new
	 * BloodPressureRecord. An empty table gives an empty list, not null.
	 */
	public List<BloodPressureRecord> getBloodPressureList()
	{
		List<BloodPressureRecord> list=new ArrayList<BloodPressureRecord>();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		Cursor cursor=db.query(TABLE_BLOOD_PRESSURE, null, null, null, null, null, null);
		while(cursor.moveToNext())
		{
			BloodPressureRecord bpr=new BloodPressureRecord();
			bpr.setHighPressure(cursor.getString(cursor.getColumnIndex("hp")));
			bpr.setLowPressure(cursor.getString(cursor.getColumnIndex("lp")));
			bpr.setPulse(cursor.getString(cursor.getColumnIndex("pl")));
			bpr.setTime(cursor.getString(cursor.getColumnIndex("time")));
			list.add(bpr);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * Maps the rows of the table chosen by type into BloodFatRecord objects, putting that table's
	 * own value column into value. Only type 1 also fills type, Gra and path; codes 2 to 4 set
	 * just time and value. Any other code, including 5, returns an empty list.
	 */
	public List<BloodFatRecord> getRecords(int type)
	{
		List<BloodFatRecord> list=new ArrayList<BloodFatRecord>();
		SQLiteDatabase db=dbHelper.getReadableDatabase();
		if(type==1)
		{
			Cursor cursor=db.query(TABLE_BLOOD_SUGAR, null, null, null, null, null, null);
			while(cursor.moveToNext())
			{
				BloodFatRecord bfr=new BloodFatRecord();
				bfr.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bfr.setValue(cursor.getString(cursor.getColumnIndex("bs")));
				bfr.setType(cursor.getString(cursor.getColumnIndex("type")));
				bfr.setGra(cursor.getString(cursor.getColumnIndex("Gra")));
				bfr.setPath(cursor.getString(cursor.getColumnIndex("path")));
				list.add(bfr);
			}
			cursor.close();
		}
		if(type==2)
		{
			Cursor cursor=db.query(TABLE_BUA, null, null, null, null, null, null);
			while(cursor.moveToNext())
			{
				BloodFatRecord bfr=new BloodFatRecord();
				bfr.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bfr.setValue(cursor.getString(cursor.getColumnIndex("bua")));
				list.add(bfr);
			}
			cursor.close();
		}
		if(type==3)
		{
			Cursor cursor=db.query(TABLE_BLOOD_FAT, null, null, null, null, null, null);
			while(cursor.moveToNext())
			{
				BloodFatRecord bfr=new BloodFatRecord();
				bfr.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bfr.setValue(cursor.getString(cursor.getColumnIndex("bf")));
				list.add(bfr);
			}
			cursor.close();
		}
		if(type==4)
		{
			Cursor cursor=db.query(TABLE_BLOOD_FETAL, null, null, null, null, null, null);
			while(cursor.moveToNext())
			{
				BloodFatRecord bfr=new BloodFatRecord();
				bfr.setTime(cursor.getString(cursor.getColumnIndex("time")));
				bfr.setValue(cursor.getString(cursor.getColumnIndex("fm")));
				list.add(bfr);
			}
			cursor.close();
		}
		db.close();
		return list;		
	}
	
	/**
	 * For codes 1 to 4, delete with a null where clause removes every row of the table; other
	 * codes change nothing. Blood pressure is cleared through clearBloodPressure instead.
	 */
	public void deleteByType(int type)
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		if(type==1)
		{
			db.delete(TABLE_BLOOD_SUGAR, null, null);
		}
		if(type==2)
		{
			db.delete(TABLE_BUA, null, null);
		}
		if(type==3)
		{
			db.delete(TABLE_BLOOD_FAT, null, null);
		}
		if(type==4)
		{
			db.delete(TABLE_BLOOD_FETAL, null, null);
		}
		db.close();
	}
	
	/**
	 * This removes the rows of the chosen table stored at that time. Only types 1 (blood sugar),
	 * 2 (bua) and 3 (blood fat) are handled; other codes delete nothing.
	 */
	public void deleteByTime(int type, String time)
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		if(type==1)
		{
			// The time string must match exactly, so callers have to pass it in the same form it
			// was stored.
			db.delete(TABLE_BLOOD_SUGAR, "time = ?", new String[]{time});
		}
		if(type==2)
		{
			db.delete(TABLE_BUA, "time = ?", new String[]{time});
		}
		if(type==3)
		{
			db.delete(TABLE_BLOOD_FAT, "time = ?", new String[]{time});
		}
		db.close();
	}
	
	public void clearBloodPressure()
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		db.delete(TABLE_BLOOD_PRESSURE, null, null);
		db.close();
	}
	
	/**
	 * Blood pressure has no type code, so its rows stored at that time are removed here.
	 */
	public void deleteBloodPressureByTime(String time)
	{
		SQLiteDatabase db=dbHelper.getWritableDatabase();
		db.delete(TABLE_BLOOD_PRESSURE, "time = ?", new String[]{time});
		db.close();
	}
}
