/*
 * Stand-in for the Umeng social SDK's ToastUtil (facebook plug-in; not served by any registry).
 * Only the member the app calls.
 */
package com.umeng.socialize.facebook.controller.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
