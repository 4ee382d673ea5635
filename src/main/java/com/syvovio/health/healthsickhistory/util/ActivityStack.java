/*
 * Holds a shared static list of activities and a static numeric limit.
 */
package com.syvovio.health.healthsickhistory.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityStack {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static int limit = 5;
}
