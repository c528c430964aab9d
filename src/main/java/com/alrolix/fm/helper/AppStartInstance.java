package com.alrolix.fm.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells the very first start of the app from every later one, through a flag kept in the given
 * preferences.
 */
public class AppStartInstance {

	public enum AppStart {
		FIRST_TIME, NORMAL
	}

	private static final String KEY = "app_started";
	private SharedPreferences prefs;

	public AppStartInstance(SharedPreferences prefs, Context context) {
		this.prefs = prefs;
	}

	public AppStart checkAppStart() {
		if (prefs.getBoolean(KEY, false))
			return AppStart.NORMAL;
		prefs.edit().putBoolean(KEY, true).commit();
		return AppStart.FIRST_TIME;
	}
}
