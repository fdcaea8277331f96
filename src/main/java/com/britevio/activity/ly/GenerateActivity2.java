/*
 * Shows an existing invite code as a QR image and as text, using the same prefixed string the
 * scanner looks for. Back finishes the screen.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.ui.CodeView;

/**
 * 显示一个已有的（未使用的）邀请码的二维码，邀请码由 extra "code" 传入，不再向服务器申请
 */
public class GenerateActivity2 extends BaseAcitivity {

	private TextView btn_back, tv_generate;
	private CodeView iv_generate;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_generate);
	}

	@Override
	public void init() {
		tv_generate = (TextView) findViewById(R.id.tv_generate);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		iv_generate = (CodeView) findViewById(R.id.iv_generate);
		// 与 GenerateActivity 相同的格式，注册页扫码时按"]"取出邀请码
		String str = "[邀请码]" + getIntent().getStringExtra("code");
		try {
			// Renders the string into the CodeView. On a WriterException the stack trace is
			// printed and the text label stays unset.
			iv_generate.cretaeBitmap(str, null);
			tv_generate.setText(str);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Swaps in the viewxml layout before the normal destroy, so this screen's views are no
		// longer the content view.
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
