/*
 * Stand-in for the UnionPay payment plug-in's PayActivity (a billing service, not served by any
 * registry). It takes no payment: it answers the "pay_result" extra at once, which is "fail" unless
 * a test's own code has set payResult. Nothing in the app or its settings changes payResult.
 * The transaction numbers it answered "success" for are the payments UnionPay's back end knows of.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class PayActivity extends Activity {
	/** The answer given: "fail" (unpaid); a test may set "cancel" or "success". */
	public static String payResult = "fail";
	/** The transaction numbers paid so far. */
	public static final Set<String> paid = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("success".equals(payResult)) {
			paid.add(getIntent().getStringExtra("paydata"));
		}
		Intent data = new Intent();
		data.putExtra("pay_result", payResult);
		setResult(RESULT_OK, data);
		finish();
	}
}
