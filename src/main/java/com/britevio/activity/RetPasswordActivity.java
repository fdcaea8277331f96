/*
 * Lets the user enter a new password twice and sends a reset_password request when both entries
 * match and are not empty. The phone number, verification code and token come from intent extras
 * read in setContentLayout, which must run before init. On success it opens ViewPagerActivity and
 * closes; otherwise it shows a toast.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**设置密码
 */
public class RetPasswordActivity extends BaseAcitivity {

	private TextView topbar_title;
	private EditText randcode1;
	private EditText randcode2;
	private Button reg_btn;
	private LoadingDialog loading;
	/**
	 * Phone number, verification code and token passed in by the previous screen and sent
	 * unchanged with the request.
	 */
	private String rname_too1;
	private String randcode_too1;
	private String token;
	//返回键
	private TextView btn_back ;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.retpassword_activity);
		
		rname_too1 = getIntent().getStringExtra("rname_too1");
		randcode_too1 = getIntent().getStringExtra("randcode_too1");
		token = getIntent().getStringExtra("token");
	}

	@Override
	public void init() {
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		
		topbar_title.setText("设置密码");
		reg_btn = (Button) findViewById(R.id.reg_btn);
		randcode1 = (EditText) findViewById(R.id.randcode1);
		randcode2 = (EditText) findViewById(R.id.randcode2);
		
		//返回键
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		reg_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String randcode11 = randcode1.getText().toString();
				String randcode21 = randcode2.getText().toString();
				// Equality is checked first: "abc" against "abd" shows the mismatch toast, while
				// two empty fields count as equal and lead to the "请输入新密码" prompt.
				if (randcode11.equals(randcode21)) {//判断两次输入的密码是否一致
					if (!"".equals(randcode11) && randcode11 != null) {//判断第一次输入的密码是不是为空
						if (!"".equals(randcode21) && randcode21 != null) {//判断第二次输入的密码是不是为空
							// Only the intent values are passed in; the password itself is read
							// from the first field inside the task.
							getinfos10( rname_too1, randcode_too1, token);
						}else{
							Toast.makeText(getApplicationContext(), "请输入确认密码", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(getApplicationContext(), "请输入新密码", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					// On a mismatch both fields are cleared, so the user types both again.
					randcode1.setText("");
					randcode2.setText("");
				}
			}
		});
	}

	/**
	 * 进行设置密码的网络请求
	 * @param rname_too1
	 * @param randcode_too1
	 * @param token
	 */
	private void getinfos10(final String rname_too1, final String randcode_too1, final String token) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created and shown only when none exists. onPostExecute clears it,
				// so each request gets a new one.
				if (loading == null) {
					loading = new LoadingDialog(RetPasswordActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long valueOf = date.getTime();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", token);//token值
				// The password is trimmed here, while the match check used the untrimmed text:
				// "abc " in both fields is sent as "abc".
				params1.put("password", randcode1.getText().toString().trim());//用户输入的密码
				params1.put("phone_number", rname_too1);//传过来的用户名
				params1.put("code", randcode_too1);//传过来的验证码
				params1.put("interface_type", "reset_password");//向服务器发送的消息请求值示，进行判断。
				// A null result stands for a failed request; onPostExecute shows the network toast
				// for it.
				ErrBean register1 = new LoginEngine().getRegister(params[0],params1);
				if (register1 == null) {
					register1 = null;
				}
				return register1;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean register1 = (ErrBean) result;
				if (register1 != null) {
					String err = register1.getErr();
					String err_type = register1.getErr_type();
					// err_type "0" means the reset succeeded; any other value shows "修改失败！".
					if (err_type.equals("0")) {
						Toast.makeText(getApplicationContext(), "密码修改成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(RetPasswordActivity.this, ViewPagerActivity.class);
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络是否正常！", Toast.LENGTH_SHORT).show();
				}

				if (loading != null) {
					loading.dismiss();
					loading = null;
				}
			}

		}
		.execute("https://www.app.example/api/main_interface.php");
		
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onDestroy() {
		// Swaps in the viewxml layout before the base teardown runs.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
