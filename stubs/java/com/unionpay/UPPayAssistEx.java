/*
 * Stand-in for the UnionPay payment plug-in's UPPayAssistEx (UPPayPluginEx jar; a billing service,
 * not served by any registry). It starts the stand-in PayActivity, which never takes a payment:
 * the result is "fail" unless a test sets PayActivity.payResult itself.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	/** Request code of the payment screen; its answer comes back to onActivityResult. */
	public static final int REQUEST_CODE = 10;

	/** Starts payActivity for the transaction tn; returns 0 once it is started. */
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("paydata", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
