/*
 * Stores, reads and removes single values in one private preferences file named save_file_name,
 * choosing the typed SharedPreferences call from the runtime class of the value passed. getData
 * uses that same value as its default, so its type decides both which getter runs and what comes
 * back when the key is absent.
 */
package com.syvovio.indoornavi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefUtils {

	public static void saveData(Context context, String key, Object object) {

		// Dispatch is on the simple class name, so object must be non-null; a type other than
		// Integer, Boolean, String, Float or Long stores nothing, though the commit still runs.
		String type = object.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"save_file_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) object);
		} else if ("String".equals(type)) {
			editor.putString(key, (String) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) object);
		}

		// commit writes synchronously on the calling thread.
		editor.commit();

	}

	public static Object getData(Context context, String key, Object object) {

		String type = object.getClass().getSimpleName();
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"save_file_name", Context.MODE_PRIVATE);

		if ("Integer".equals(type)) {
			return sharedPreferences.getInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			return sharedPreferences.getBoolean(key, (Boolean) object);
		} else if ("String".equals(type)) {
			return sharedPreferences.getString(key, (String) object);
		} else if ("Float".equals(type)) {
			return sharedPreferences.getFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			return sharedPreferences.getLong(key, (Long) object);
		}

		// Reached only for an unsupported default type; nothing is read from the file then.
		return null;
	}

	public static void delData(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"save_file_name", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove(key);
		editor.commit();
	}

}
