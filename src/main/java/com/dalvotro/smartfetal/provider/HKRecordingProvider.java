/*
 * Exposes the recording table through content URIs. The static UriMatcher sorts each request into
 * the whole table or one row by numeric id, and every operation then runs SQL on the database
 * opened through HKRecordDatabaseHelper. insert fills any missing column with a default before
 * writing. query limits columns through a projection map and sorts by record_time when no order is
 * given. Every write notifies observers of its URI, so cursors registered by query can refresh.
 */
package com.dalvotro.smartfetal.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class HKRecordingProvider extends ContentProvider {
	// used for the UriMatcher
    private static final int RECORDING = 1;
    private static final int RECORDING_ID = 2;

    private static final UriMatcher sUriMatcher;
    /**
     * Maps every exposed column name to itself; once it is set on the query builder, requested
     * columns outside this map are rejected.
     */
    private static HashMap<String, String> sRecordingProjectionMap;

	private HKRecordDatabaseHelper mOpenHelper;		
    public static final String TAG = "HKRecordingProvider";
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
	        case RECORDING:
	            count = db.delete("recording", selection, selectionArgs);
	            break;
	        case RECORDING_ID:
	            // Segment 1 is the id after "recording/", and the # pattern ensures it is digits.
	            // A selection is ANDed after it, so id 5 with "type=2" becomes "_id = 5 AND
	            // type=2", and selectionArgs still bind only the caller's placeholders.
	            String noteId = uri.getPathSegments().get(1);
	            count = db.delete("recording", "_id" + " = " + noteId
	                    + (selection != null ? " AND " +
	                    selection : ""), selectionArgs);
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Observers are notified for the URI exactly as passed, even when count is zero.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;		
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (sUriMatcher.match(uri)) {
		case RECORDING:
			type = "vnd.android.cursor.dir/vnd.dalvotro.smartfetal.recording";
			break;
		case RECORDING_ID:
			type = "vnd.android.cursor.item/vnd.dalvotro.smartfetal.recording";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Validate the requested uri
        if (sUriMatcher.match(uri) != RECORDING) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        // Copied so the defaults below never alter the caller's ContentValues.
        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        
        // Make sure that the fields are all set
        if (values.containsKey("type") == false) {
        	// A missing type defaults to 2, numbers to 0 and text columns to an empty string, so
        	// every column is filled; keys present with a null value are left as given.
        	values.put("type", 2);
        }
        if (values.containsKey("avg_heart_rate") == false) {
        	values.put("avg_heart_rate", 0);
        }
        if (values.containsKey("record_time") == false) {
        	values.put("record_time", 0);
        }
        if (values.containsKey("duration_time") == false) {
        	values.put("duration_time", 0);
        }
        if (values.containsKey("beat_value") == false) {
        	values.put("beat_value", "");
        }
        if (values.containsKey("beat_time") == false) {
        	values.put("beat_time", "");
        }
        if (values.containsKey("tag_time") == false) {
        	values.put("tag_time", "");
        }
        if (values.containsKey("path1") == false) {
        	values.put("path1", "");
        }
        if (values.containsKey("path2") == false) {
        	values.put("path2", "");
        }
        if (values.containsKey("path3") == false) {
        	values.put("path3", "");
        }
        if (values.containsKey("data0") == false) {
        	values.put("data0", "");
        }
        if (values.containsKey("data1") == false) {
        	values.put("data1", "");
        }
        if (values.containsKey("data2") == false) {
        	values.put("data2", "");
        }
        if (values.containsKey("data3") == false) {
        	values.put("data3", "");
        }
        if (values.containsKey("data4") == false) {
        	values.put("data4", "");
        }        
        
        SQLiteDatabase db = mOpenHelper.getWritableDatabase(); 
        // path1 is the null-column hack, needed only for an empty values set, which the defaults
        // above rule out. insert returns -1 on failure, so any non-positive id ends in the
        // SQLException below.
        long rowId = db.insert("recording", "path1", values);
        if (rowId > 0) {
            Uri recordingUri = ContentUris.withAppendedId(HKRecording.CONTENT_ID_URI_BASE, rowId);                       
            getContext().getContentResolver().notifyChange(recordingUri, null);

            return recordingUri;
        }

        throw new SQLException("Failed to insert row into " + uri);				
	}

	@Override
	public boolean onCreate() {
		    // Only constructs the helper; the database file is opened or created on the first
		    // getReadableDatabase or getWritableDatabase call.
		    mOpenHelper = new HKRecordDatabaseHelper(getContext());
	        return true;
	}
	
	
	static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI("com.dalvotro.smartfetal.provider.recording", "recording", RECORDING);
        sUriMatcher.addURI("com.dalvotro.smartfetal.provider.recording", "recording/#", RECORDING_ID);
        
        sRecordingProjectionMap = new HashMap<String, String>();
        sRecordingProjectionMap.put("_id", "_id");
        sRecordingProjectionMap.put("type", "type");
        sRecordingProjectionMap.put("avg_heart_rate", "avg_heart_rate");
        sRecordingProjectionMap.put("record_time", "record_time");
        sRecordingProjectionMap.put("duration_time", "duration_time");   
        sRecordingProjectionMap.put("beat_value", "beat_value");  
        sRecordingProjectionMap.put("beat_time", "beat_time");
        sRecordingProjectionMap.put("tag_time", "tag_time");
        sRecordingProjectionMap.put("path1", "path1");
        sRecordingProjectionMap.put("path2", "path2");
        sRecordingProjectionMap.put("path3", "path3");
        sRecordingProjectionMap.put("data0", "data0");
        sRecordingProjectionMap.put("data1", "data1");
        sRecordingProjectionMap.put("data2", "data2");
        sRecordingProjectionMap.put("data3", "data3");
        sRecordingProjectionMap.put("data4", "data4");
  }	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables("recording");
		
	     switch (sUriMatcher.match(uri)) {
	        case RECORDING:
	            qb.setProjectionMap(sRecordingProjectionMap);
	            break;
	
	        case RECORDING_ID:
	            qb.setProjectionMap(sRecordingProjectionMap);
	            // Limits the query to one row by the id from the path; a caller's selection is
	            // added to this condition rather than replacing it.
	            qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
	            break;
	
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
	    }

        String orderBy;
        // With no sort order given, rows come back with the largest record_time first.
        if (TextUtils.isEmpty(sortOrder)) {
        	orderBy = "record_time DESC";
        } else {
            orderBy = sortOrder;
        }
	        
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // Ties the cursor to the request URI, so notifyChange calls from the write methods on that
        // URI prompt it to refresh.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;			
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        switch (sUriMatcher.match(uri)) {
	        case RECORDING:
	            count = db.update("recording", values, selection, selectionArgs);
	            break;
	        case RECORDING_ID:
	            String noteId = uri.getPathSegments().get(1);
	            // Builds the same id-plus-selection condition as delete. Values are applied
	            // without the defaults that insert adds, so only the columns given change.
	            count = db.update("recording", values, "_id" + " = " + noteId
	                    + (selection != null ? " AND " +
	                    selection : ""), selectionArgs);
	            break;
	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        getContext().getContentResolver().notifyChange(uri, null);
        return count;			
	}

}
