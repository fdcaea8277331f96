package com.britevio.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
	/** 保存在手机里面的文件名 */
	public static final String FILE_NAME = "share_data";

	public static String getParam(Context context, String key, String defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultObject);
	}

	public static void setParam(Context context, String key, String object) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, object).commit();
	}
}
