package com.britevio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.britevio.R;

/**
 * Modal spinner with a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	private TextView mLoadText;

	public LoadingDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.dialog_loading);
		mLoadText = (TextView) findViewById(R.id.loading_text);
		setCanceledOnTouchOutside(false);
	}

	public void setLoadText(String text) {
		mLoadText.setText(text);
	}
}
