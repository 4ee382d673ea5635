/*
 * Holds one row of the recording table in memory and moves it to and from the content provider.
 * Setters fill the fields, insert writes them as ContentValues through the ContentResolver, and
 * the static readers rebuild an instance from a cursor row. The column names used here must match
 * those created by HKRecordDatabaseHelper and mapped by HKRecordingProvider. String getters turn a
 * null column into an empty string, so callers never receive null.
 */
package com.dalvotro.smartfetal.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

public class HKRecordingData {
	/**
	 * Row key assigned by the database; it is only set when a row is read back from a cursor, and
	 * insert never writes it.
	 */
	private int id;
	private int type;
	private int avgHeartRate;
	private int recordTime;
	private int durationTime;
	private String beatValue;
	private String beatTime;
	private String tagTime;
	private String path1;
	private String path2;
	private String path3;
	private String data0;
	private String data1;
	private String data2;
	private String data3;
	private String data4;
	
	public int getAvgHeartRate() {
		return avgHeartRate;
	}

	public String getBeatTime() {
		return (beatTime == null ? "" : beatTime);
	}

	public String getBeatValue() {
		return (beatValue == null ? "" : beatValue);
	}

	public String getData0() {
		return (data0 == null ? "" : data0);
	}

	public String getData1() {
		return (data1 == null ? "" : data1);
	}

	public String getData2() {
		return (data2 == null ? "" : data2);
	}
	
	public String getData3() {
		return (data3 == null ? "" : data3);
	}

	public String getData4() {
		return (data4 == null ? "" : data4);
	}

	public int getDurationTime() {
		return durationTime;
	}
	
	public int getId() {
		return id;
	}

	public String getPath1() {
		return (path1 == null ? "" : path1);
	}

	public String getPath2() {
		return (path2 == null ? "" : path2);
	}

	public String getPath3() {
		return (path3 == null ? "" : path3);
	}

	public int getRecordTime() {
		return recordTime;
	}

	public String getTagTime() {
		return (tagTime == null ? "" : tagTime);
	}

	public int getType() {
		return type;
	}
	
	/**
	 * Returns the new row URI, or null when no context is given; a failed insert inside the
	 * provider surfaces as an SQLException rather than a null URI.
	 */
	public Uri insert(Context ctx) {
		if (ctx == null)
			return null;
		
		ContentValues values = new ContentValues();
		values.put("type", this.type);		
		values.put("avg_heart_rate", this.avgHeartRate);
		values.put("record_time", this.recordTime);
		values.put("duration_time", this.durationTime);
		// A string field that is still null is put as an explicit null, so containsKey is true and
		// the provider's empty-string default does not replace it; the column stays null and the
		// getter later reports an empty string.
		values.put("beat_value", this.beatValue);	
		values.put("beat_time", this.beatTime);		
		values.put("tag_time", this.tagTime);
		values.put("path1", this.path1);		
		values.put("path2", this.path2);
		values.put("path3", this.path3);
		values.put("data0", this.data0);		
		values.put("data1", this.data1);
		values.put("data2", this.data2);
		values.put("data3", this.data3);		
		values.put("data4", this.data4);
				
		Uri noteUri = ctx.getContentResolver().insert(HKRecording.CONTENT_URI, values);
		
		ctx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, noteUri));    		
		return noteUri;		
	}
		
	/**
	 * Finds the row whose record_time, not _id, equals recordId. A null context or a recordId of
	 * zero or less returns null without querying. With several matches only the first is used, and
	 * with no sort order passed that is the one with the largest record_time.
	 */
	public static HKRecordingData getRecordDataViaId(Context ctx, int recordId) {
		HKRecordingData data = null;		
		if (ctx == null || recordId <= 0)
			return data;
		
		Cursor c = ctx.getContentResolver().query(HKRecording.CONTENT_URI, null,
				"record_time" + "=" + recordId, null, null);	
		
		if (c != null && c.moveToFirst()) {
			data = getRecordDataViaCursor(c);
		}			
		
		// The cursor is closed whether or not a row was found, so the returned object holds the
		// values read out, not a live cursor.
		if (c != null)
			c.close();
		
		return data;
	}
	
	/**
	 * Reads the row the cursor already points at and does not move it, so callers must position it
	 * first; every column read here must be present in the cursor.
	 */
	public static HKRecordingData getRecordDataViaCursor(Cursor c) {
		if (c == null)
			return null;
			
		HKRecordingData item = new HKRecordingData();
			
		item.id = c.getInt(c.getColumnIndex("_id"));
		item.type = c.getInt(c.getColumnIndex("type"));
		item.avgHeartRate = c.getInt(c.getColumnIndex("avg_heart_rate"));
		item.recordTime = c.getInt(c.getColumnIndex("record_time"));		
		item.durationTime = c.getInt(c.getColumnIndex("duration_time"));
		
		item.beatValue = c.getString(c.getColumnIndex("beat_value"));
		item.beatTime = c.getString(c.getColumnIndex("beat_time"));
		item.tagTime = c.getString(c.getColumnIndex("tag_time"));
		item.path1 = c.getString(c.getColumnIndex("path1"));
		item.path2 = c.getString(c.getColumnIndex("path2"));
		item.path3 = c.getString(c.getColumnIndex("path3"));		
		item.data0 = c.getString(c.getColumnIndex("data0"));
		item.data1 = c.getString(c.getColumnIndex("data1"));
		item.data2 = c.getString(c.getColumnIndex("data2"));
		item.data3 = c.getString(c.getColumnIndex("data3"));
		item.data4 = c.getString(c.getColumnIndex("data4"));		
		return item;
	}
		
	public void setAvgHeartRate(int avgHeartRate) {
		this.avgHeartRate = avgHeartRate;
	}

	public void setBeatTime(String beatTime) {
		this.beatTime = beatTime;
	}
	
	public void setBeatValue(String beatValue) {
		this.beatValue = beatValue;
	}
	
	public void setData0(String data0) {
		this.data0 = data0;
	}
	
	public void setData1(String data1) {
		this.data1 = data1;
	}
	
	public void setData2(String data2) {
		this.data2 = data2;
	}
	
	public void setData3(String data3) {
		this.data3 = data3;
	}

	public void setData4(String data4) {
		this.data4 = data4;
	}

	public void setDurationTime(int durationTime) {
		this.durationTime = durationTime;
	}
	
	public void setPath1(String path1) {
		this.path1 = path1;
	}
	
	public void setPath2(String path2) {
		this.path2 = path2;
	}

	public void setPath3(String path3) {
		this.path3 = path3;
	}
	
	public void setRecordTime(int recordTime) {
		this.recordTime = recordTime;
	}
	
	public void setTagTime(String tagTime) {
		this.tagTime = tagTime;
	}
	
	public void setType(int type) {
		this.type = type;
	}	
}
