/*
 * Shows a titled screen with its back button hidden; clicks and key releases are not handled, and
 * the content view is replaced with another layout when the screen is destroyed.
 */
package com.britevio.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;

public class StudyShopActivity extends BaseAcitivity {

	private TextView topbar_title,btn_back;
	@Override
	public void setContentLayout() {	
		setContentView(R.layout.studyshop_activity);
	}

	@Override
	public void init() {
		topbar_title=(TextView) findViewById(R.id.topbar_title);
		btn_back=(TextView) findViewById(R.id.btn_back);
		topbar_title.setText("留学购");
		btn_back.setVisibility(View.GONE);
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
