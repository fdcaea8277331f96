/*
 * Lets the user edit one personal-profile field and save it to the server. The launching intent's
 * extras set the field label, its current value, an opaque button id and the parameter key. On the
 * send button, the trimmed text is checked by a validator chosen from the key. If it passes,
 * getinfos posts it with the stored token. On success the activity hands the label, new value and
 * button id back through setResult and closes; otherwise it shows a toast and stays open.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.ValidationFrameWork;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PersonalDataItemActivity1 extends BaseAcitivity {

	private TextView btn_back, zq_lm_send21;
	private TextView topbar_title;
	private EditText tv_name;
	private ImageView iv_clean;
	/**
	 * name is the field label shown to the user; tv_name2 is its current value; key is both the
	 * validator selector and the request parameter name.
	 */
	private String name,tv_name2, key;
	private TextView myitrmname;
	private LoadingDialog loading;
	/**
	 * Not used here except to be passed back unchanged in the result intent, so the caller can
	 * tell which row was edited.
	 */
	private String buttonid;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.personaldatas_item_activity);
		// The launching intent must carry extras; getExtras returns null when it has none.
		Bundle extras = getIntent().getExtras();
		name = extras.getString("name");
		tv_name2 = extras.getString("tv_name");
		buttonid = extras.getString("buttonid");
		key = extras.getString("key");
	}

	@Override
	public void init() {
		myitrmname = (TextView) findViewById(R.id.myitrmname);
		tv_name = (EditText) findViewById(R.id.tv_name);
		// The label fills the hint and the title, e.g. name "邮箱" gives the title "编辑邮箱".
		tv_name.setHint("请输入您的" + name);
		iv_clean = (ImageView) findViewById(R.id.iv_clean);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		topbar_title.setText("编辑" + name);
		myitrmname.setText(name);
		tv_name.setText(tv_name2);
		iv_clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_name.setText("");
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zq_lm_send21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty and gets the "不能为空"
				// toast.
				String trim = tv_name.getText().toString().trim();
				if ("".equals(trim) || trim == null) {
					Toast.makeText(getApplicationContext(), name + "不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// Routing by key: "phone" uses isMobile, "email" uses isEmail, and "address"
					// and every other key use isRealname, each with its own error toast.
					if (key.equals("phone")) {
						boolean mobile = ValidationFrameWork.isMobile(trim);
						if (mobile) {
							getinfos();
						} else {
							Toast.makeText(getApplicationContext(),
									"请填写正确的电话号码", Toast.LENGTH_SHORT).show();
						}
					} else if (key.equals("email")) {
						boolean email = ValidationFrameWork.isEmail(trim);
						if (email) {
							getinfos();
						} else {
							Toast.makeText(getApplicationContext(),
									"请正确填写邮箱", Toast.LENGTH_SHORT).show();
						}
					} else if (key.equals("address")) {
						boolean realname = ValidationFrameWork
								.isRealname(trim);
						if (realname) {
							getinfos();
						} else {
							Toast.makeText(getApplicationContext(),
									"请正确填写联系地址", Toast.LENGTH_SHORT).show();
						}
					} else {
						boolean realname = ValidationFrameWork
								.isRealname(trim);
						if (realname) {
							getinfos();
						} else {
							Toast.makeText(getApplicationContext(),
									"请正确输写真实姓名", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
	}

	private void getinfos() {
		// Re-read and captured as final so the anonymous task can send it.
		final String value = tv_name.getText().toString().trim();
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused on later saves.
				if (loading == null) {
					loading = new LoadingDialog(PersonalDataItemActivity1.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... urls) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(PersonalDataItemActivity1.this);
				IHBUserInfo db = dao.findUserInfo();

				Map<String, String> params = new HashMap<String, String>();
				// Only the edited field is sent, under its own key, e.g. key "phone" adds
				// phone=<text> beside the interface type and token.
				params.put("interface_type", "update_personal_info");
				params.put("token", db.getToken());
				// The text is the value read on the UI thread right after the click handler checked it.
				params.put(key, value);
				LoginEngine httpClient = new LoginEngine();
				ErrBean  personalData = httpClient.getLmData(
						urls[0], params);

				if (personalData == null) {
					return null;
				}

				return personalData;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean personalData = (ErrBean) result;
				// A null result reaches the server-failure branch.
				if (!"".equals(personalData) && personalData != null) {

					String err_type = personalData.getErr_type();
					// An err_type of "0" means the update was accepted; any other value shows
					// "修改失败" and keeps the screen open.
					if (err_type.equals("0")) {
						
						Toast.makeText(getApplicationContext(),
								"修改成功", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(PersonalDataItemActivity1.this,PersonalDataActivity1.class);
						intent.putExtra("name", name);
						intent.putExtra("tv_name",tv_name.getText().toString().trim());
						intent.putExtra("buttonid", buttonid);
						// Result code 100 with the label, the trimmed new text and the button id
						// lets the caller update the matching row.
						setResult(100, intent);
						finish();
						
					} else {
						Toast.makeText(getApplicationContext(),
								"修改失败", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}

				// Runs after every branch, so the dialog is closed on success and failure alike.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.studyabroad.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onDestroy() {
		// Swaps in another layout before the normal teardown.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
