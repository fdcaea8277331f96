/*
 * Edits one profile text value, limited to 30 characters. The extras supply a label, the current
 * text, a control id and the request field name. Save posts an update_personal_info request that
 * sends the trimmed text under that field name. When err_type is "0", the screen returns result
 * code 100 with the label, the new text and the control id, then closes. The clear button shows
 * how many characters are left, and afterTextChanged keeps it up to date.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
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

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SignatureActivity extends BaseAcitivity implements TextWatcher{

	/**
	 * The same limit drives the input LengthFilter and the remaining-count shown on the clear
	 * button.
	 */
	private static final int MAXINPUTCOUNT = 30;
	private EditText tv_name;
	private TextView zq_lm_send21;
	private TextView btn_back;
	private TextView topbar_title;
	private TextView myitrmname;
	private LoadingDialog loading;
	private Button iv_clean;
	private java.lang.String name, tv_name2,buttonid,key;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_signature);
		// getExtras must not be null here. init later reads tv_name2's length, so the "tv_name"
		// extra must be present too.
		Bundle mybundle = getIntent().getExtras();
		name = mybundle.getString("name");//姓名控件名
		tv_name2 = mybundle.getString("tv_name");//显示在文本框的内容
		buttonid = mybundle.getString("buttonid");//现在所有控件id
		key = mybundle.getString("key");//提交key值

	}

	@Override
	public void init() {
		myitrmname = (TextView) findViewById(R.id.myitrmname);
		tv_name = (EditText) findViewById(R.id.tv_name);
		tv_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(MAXINPUTCOUNT) });
		iv_clean = (Button) findViewById(R.id.iv_clean);
		// The counter is 30 minus the current length. For example, starting text of 12 characters
		// shows "(18)" before the label.
		iv_clean.setText("(" + (MAXINPUTCOUNT - tv_name2.length()) + ")清除");
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		topbar_title.setText("编辑"+name);
		myitrmname.setText(name);
		tv_name.setText(tv_name2);//显示在文本框的内容
		iv_clean.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged, so the counter goes back to the full 30.
				tv_name.setText("");
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SignatureActivity.this.finish();
			}
		});
		zq_lm_send21.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getinfos();

			}
		});
		tv_name.addTextChangedListener(this);
	}

	@Override
	public void onClickEvent(final View view) {

	}

	private void getinfos() {
		new MyHttpTask<java.lang.String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(SignatureActivity.this);
				}
				// Unlike the search screen, the text is set and the dialog shown on every save,
				// not only when it is first created.
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(java.lang.String... params) {
				Date d1 = new Date();
				Long time = d1.getTime();
				UserDao ud = new UserDao(SignatureActivity.this);
				IHBUserInfo ince = ud.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "update_personal_info");
				map.put("token", ince.getToken());
				// The field name comes from the "key" extra, and the value is the trimmed text, so
				// the calling screen decides which profile field is updated.
				map.put(key,//提交key值
						tv_name.getText().toString().trim());//提交内容
				LoginEngine lyengine = new LoginEngine();
				ErrBean json = lyengine.getLmData(params[0], map);
				if (json == null) {
					return null;
				} else {
					return json;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean resulte = (ErrBean) result;
				// A null result means the server could not be reached and shows the failure toast.
				if ("".equals(resulte)|| resulte == null) {
					Toast.makeText(getApplicationContext(),
							"服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				} else {
					if(resulte.getErr_type().equals("0")){
						Toast.makeText(getApplicationContext(),"修改成功", Toast.LENGTH_SHORT).show();
						// This intent only carries the result back. The caller gets code 100 with
						// the label, the new text and buttonid, and can use buttonid to tell which
						// of its controls to refresh.
						Intent intent= new Intent(SignatureActivity.this,SignatureActivity.class);
						intent.putExtra("name", name);
						intent.putExtra("tv_name",tv_name.getText().toString().trim());
						intent.putExtra("buttonid", buttonid);//现在所有控件id
						SignatureActivity.this.setResult(100, intent);
						finish();
					}else{
						Toast.makeText(getApplicationContext(),"修改失败", Toast.LENGTH_SHORT).show();
					}
	}
				// The dialog is dismissed after both success and failure.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The length filter keeps the text at 30 characters or fewer, so the count shown stays
		// between 0 and 30.
		iv_clean.setText("(" + (MAXINPUTCOUNT - s.toString().length()) + ")清除");
	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
