package com.example.zqjar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helpers. makeText leaves showing to the caller; DefaultmakeText shows the toast itself
 * (several callers never call show()) and returns it.
 */
public class MyToast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast DefaultmakeText(Context context, CharSequence text, int duration) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
		return toast;
	}
}
