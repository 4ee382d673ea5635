/*
 * Holds the content URIs for the recording provider's table; the class cannot be instantiated.
 */
package com.dalvotro.smartfetal.provider;

import android.net.Uri;

/**
 * Contract of the recording provider: table "recording" under authority com.dalvotro.smartfetal.provider.recording.
 */
public final class HKRecording {

	private static final String AUTHORITY = "com.dalvotro.smartfetal.provider.recording";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/recording");
	/**
	 * Ends with a slash so a row id can be appended directly.
	 */
	public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://" + AUTHORITY + "/recording/");

	private HKRecording() {
	}
}
