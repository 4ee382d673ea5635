/*
 * Keeps one process-wide SharedPreferences file in a static field and wraps typed reads and writes
 * on it. initPreferences must run first. Until then, and again after destory, reads return fixed
 * defaults and writes are dropped without notice. Every operation catches its exceptions, so
 * callers get a fallback value instead of an error.
 */
package com.dalvotro.smartfetal.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class HKPreferences {
	private static final String TAG = "HKSPreference";
	private static final String preferences_name = "HKSPreferences";
	
	/**
	 * Null until initPreferences binds it; destory sets it back to null.
	 */
	private static SharedPreferences mSp = null;

	public static synchronized void clearAllConfig(){
		try { 
			if(mSp != null){
				SharedPreferences.Editor editor = mSp.edit();
				editor.clear();
				// commit writes synchronously on the calling thread, so the value is on disk when
				// this returns.
				editor.commit();
			}
		} catch (Exception e) {}
	}
	
	public static void delete(String key){
		try { 
			// Before init this call throws on the null field, and the catch turns it into a no-op.
			SharedPreferences.Editor editor = mSp.edit();
            editor.remove(key);
            editor.commit();
		} catch (Exception e) {}
	}
	
	public static void destory(){
		mSp = null;
	}

	public static synchronized Integer getIntegerValue(String key) {
		try { 
			if(mSp==null)
				return 0;
			// A missing key gives 0; -1 comes only from an exception, such as the key holding a
			// value of another type.
			return mSp.getInt(key, 0);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static synchronized Integer getIntegerValueDefault(String key) {
		try { 
			if(mSp==null)
				return -1;
			// A default of -1 lets callers tell an unset key from a stored 0.
			return mSp.getInt(key, -1);
		} catch (Exception e) {
			return -1;
		}
	}

	public static synchronized long getLongValue(String key) {
		try { 
			if(mSp==null)
				return 0;
			return mSp.getLong(key, 0);
		} catch (Exception e) {
			return -1;
		}
	}
	
	public static synchronized String getStringValue(String key) {
		try { 
			if(mSp==null)
				return null;
			// Unset or uninitialised gives null, while a failed read gives an empty string.
			return mSp.getString(key, null);
		} catch (Exception e) {
			return "";
		}
	}
	
	public static void initPreferences(Context context) {
		try { 
			// Only the first call binds the file; later calls with other contexts keep the first
			// binding.
			if (mSp == null)
				mSp = context.getSharedPreferences(preferences_name, Context.MODE_PRIVATE);
		} catch (Exception e) {} 
	}	

	public static synchronized void setIntegerValue(String key, Integer value) {
		try { 
			if(mSp!=null){
				SharedPreferences.Editor editor = mSp.edit();
				editor.putInt(key, value);
				editor.commit();
			}
		} catch (Exception e) {}
	}

	public static synchronized void setLongValue(String key, long value) {
		try { 
			if(mSp!=null){
				SharedPreferences.Editor editor = mSp.edit();
				editor.putLong(key, value);
				editor.commit();
			}
		} catch (Exception e) {}
	}
	
	public static synchronized void setStringValue(String key, String value) {
		try { 
			if(mSp!=null){
				SharedPreferences.Editor editor = mSp.edit();
				editor.putString(key, value);
				editor.commit();
			}
		} catch (Exception e) {}
	}
}
