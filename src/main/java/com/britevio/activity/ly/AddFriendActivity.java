/*
 * A placeholder screen: it sets no layout and handles no views or clicks, and when destroyed it
 * swaps in the viewxml layout before the base teardown.
 */
package com.britevio.activity.ly;

import android.view.View;

import com.britevio.BaseAcitivity;
import com.britevio.R;

public class AddFriendActivity extends BaseAcitivity {

	@Override
	public void setContentLayout() {

	}

	@Override
	public void init() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * 销毁当前Activity
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
