/*
 * Lets the signed-in user change their password. The account name comes from shared preferences,
 * and the three password fields are checked on the main thread. Only after they pass does a
 * background task post the current and new passwords, together with the stored token, to the
 * server. checkValue fills the psw and newpsw fields that the task reads later, so it must run
 * before getinfos. The server's err_type decides which toast appears, and "0" closes the screen.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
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
import com.britevio.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

public class AccountSecurityActivity extends BaseAcitivity {

	private TextView tv_account,btn_back;
	private EditText tv_psw,tv_newpsw,tv_pswconfirm;
	private Button btn_confirm;
	/**
	 * Set by checkValue and read on the worker thread in getinfos; they hold the trimmed text of
	 * the current and new password boxes.
	 */
	private String psw,newpsw;
	/**
	 * Created on the first request and reused for any later attempt.
	 */
	private LoadingDialog loading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_accountsecurity);
	}

	@Override
	public void init() {
		// The account name stored under the key "user"; an empty string is shown when nothing is
		// stored.
		String account = SharedPreferencesUtils.getParam(this, "user", "");
		tv_account = (TextView) findViewById(R.id.tv_account);
		tv_account.setText(account);
		tv_psw = (EditText) findViewById(R.id.tv_psw);
		tv_newpsw = (EditText) findViewById(R.id.tv_newpsw);
		tv_pswconfirm = (EditText) findViewById(R.id.tv_pswconfirm);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		// The activity listens for clicks on both buttons, and onClickEvent tells them apart by
		// view id.
		btn_confirm.setOnClickListener(this);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btn_confirm:
			// The request is sent only when every check passes.
			if (checkValue()) {
				getinfos();
			}
			break;
		}
	}
	
	/**
	 * Checks run in order: current password present and at least 6 characters, new password
	 * present and at least 6 characters, then confirmation present and equal to the new password.
	 * The first failing check shows its toast and returns false. For example, "abc123", "abcdef"
	 * and "abcdeg" pass the first four checks and stop at the mismatch.
	 */
	public Boolean checkValue(){
		psw = tv_psw.getText().toString().trim();
		if ((psw.equals("")) || (psw == null)) {
			Toast.makeText(this, "请输入当前密码", 0).show();
			return false;
		} else {
			if (psw.length() < 6) {
				Toast.makeText(this, "当前密码不小于6位", 0).show();
				return false;
			} else {
				newpsw = tv_newpsw.getText().toString().trim();
				if ((newpsw.equals("")) || (newpsw == null)) {
					Toast.makeText(this, "请输入新密码", 0).show();
					return false;
				} else {
					if (newpsw.length() < 6) {
						Toast.makeText(this, "为了你的账号安全，密码不得小于6位", 0).show();
						return false;
					} else {
						String pswconfirm = tv_pswconfirm.getText().toString().trim();
						if ((pswconfirm.equals("")) || (pswconfirm == null)) {
							Toast.makeText(this, "请输入确认密码", 0).show();
							return false;
						}else{
							// Both sides were trimmed first, so leading or trailing spaces cannot
							// cause a mismatch.
							if(!pswconfirm.equals(newpsw)){
								Toast.makeText(this, "两次密码输入不一致请重新输入", 0).show();
								return false;
							}else{
								return true;
							}
						}
						
					}
				}
			}
		}
		
	}
	
	private void getinfos() {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(AccountSecurityActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				// The token is taken from the locally stored user record, looked up on the worker
				// thread.
				UserDao userDao = new UserDao(AccountSecurityActivity.this);
				IHBUserInfo imuser = userDao.findUserInfo();
				ErrBean errBean = null;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", imuser.getToken());
				params1.put("interface_type", "password_reset");
				params1.put("psw", psw);
				params1.put("newpsw", newpsw);
				LoginEngine loginEngine = new LoginEngine();
				// params[0] is the URL passed to execute; onPostExecute treats a null result as a
				// failed server call.
				errBean = loginEngine.getLmData(params[0], params1);
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (errBean != null) {
					errBean.getErr();
					String err_type = errBean.getErr_type();
					// Only "0" finishes the activity; every other code shows a toast and keeps the
					// screen open so the user can try again.
					if (err_type.equals("0")) {
						// 成功
						Toast.makeText(AccountSecurityActivity.this, "修改密码成功", 0).show();
						finish();
					} else if (err_type.equals("100100")) {
						Toast.makeText(AccountSecurityActivity.this, "用户不存在", 0).show();
					} else if (err_type.equals("100101")) {
						Toast.makeText(AccountSecurityActivity.this, "您输入的原始密码和登录密码不符请重新输入", 0).show();
					} else if (err_type.equals("100102")) {
						Toast.makeText(AccountSecurityActivity.this, "密码修改失败", 0).show();
					} else {
						Toast.makeText(AccountSecurityActivity.this, "密码修改失败", 0).show();
					}
				} else {
					Toast.makeText(AccountSecurityActivity.this, "服务器访问失败，请稍后再试", 0).show();
				}
				// Runs on every path, including success, so the dialog never outlives the request.
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.server.example/api/main_interface.php");
	}
	
}
