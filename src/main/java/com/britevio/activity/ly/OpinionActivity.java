package com.britevio.activity.ly;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;

/**
 * 意见反馈: hands the typed text to a mail or messaging app (the server has no feedback action), then closes.
 */
public class OpinionActivity extends BaseAcitivity {
	private TextView btn_back, zq_lm_send21;
	private EditText et_opinion;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_opinion);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		zq_lm_send21.setOnClickListener(this);
		et_opinion = (EditText) findViewById(R.id.et_opinion);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.zq_lm_send21:
			String content = et_opinion.getText().toString().trim();
			if ("".equals(content)) {
				Toast.makeText(getApplicationContext(), "反馈内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				send(content);
			}
			break;
		default:
			break;
		}
	}

	/** No server action takes feedback: the text goes out through the mail or messaging app the user picks. */
	private void send(String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
		intent.putExtra(Intent.EXTRA_TEXT, content);
		startActivity(Intent.createChooser(intent, "发送意见反馈"));
		finish();
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
