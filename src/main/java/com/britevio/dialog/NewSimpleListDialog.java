package com.britevio.dialog;

import android.content.Context;
import android.util.TypedValue;

/**
 * SimpleListDialog whose title size can be set.
 */
public class NewSimpleListDialog extends SimpleListDialog {

	public NewSimpleListDialog(Context context) {
		super(context);
	}

	/** @param size the title size in sp */
	public void setTitleSize(int size) {
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}
}
