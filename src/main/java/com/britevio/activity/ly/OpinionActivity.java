package com.britevio.activity.ly;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: sends the typed text with the user's token to the server (main_interface.php
 * "feedback"), then closes on success.
 */
public class OpinionActivity extends BaseAcitivity {
	private TextView btn_back, zq_lm_send21;
	private EditText et_opinion;
	private LoadingDialog loading;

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

	private void send(final String content) {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(OpinionActivity.this);
				}
				loading.setLoadText("正在提交...");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				IHBUserInfo user = new UserDao(OpinionActivity.this).findUserInfo();
				Map<String, String> map = new HashMap<String, String>();
				map.put("interface_type", "feedback");
				map.put("token", user.getToken());
				map.put("content", content);
				return new LoginEngine().getLmData(params[0], map);
			}

			@Override
			protected void onPostExecute(Object result) {
				loading.dismiss();
				ErrBean err = (ErrBean) result;
				if (err == null) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if ("0".equals(err.getErr_type())) {
					Toast.makeText(getApplicationContext(), "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("http://www.social-app.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
