/*
 * Stand-in for the UnionPay payment plug-in's PayActivity (a billing service, not served by any
 * registry). It takes no payment: it answers the "pay_result" extra at once, which is "fail" unless
 * a test's own code has set payResult. Nothing in the app or its settings changes payResult.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** The answer given: "fail" (unpaid); a test may set "cancel" or "success". */
	public static String payResult = "fail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
