/*
 * Reads and writes ints and booleans in one private SharedPreferences file; each getinstance call
 * builds a new wrapper over that same file.
 */
package com.util.phone;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取工具类
 */
public class PerferencesUtil {
	private static final String NAME = "perferences";
	private SharedPreferences preferences;

	private PerferencesUtil(Context context) {
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static PerferencesUtil getinstance(Context context) {
		return new PerferencesUtil(context);
	}

	public void saveInt(String key, int value) {
		// commit writes synchronously, so the value is on disk when this returns; its boolean
		// result is ignored.
		preferences.edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
