/*
 * Edits one personal field chosen by the caller. The extra key both selects the validation rule
 * and names the request parameter, name labels the field in the title and in messages, tv_name
 * pre-fills the input, and buttonid is passed back untouched. On send, the trimmed input is
 * validated for its key and posted with the stored user token. On success the name, the new value
 * and buttonid go back to the caller with result code 100.
 */
package com.britevio.activity;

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

public class PersonalDataItemActivity extends BaseAcitivity{
	private TextView myitrmname;
	private EditText tv_name;
	private ImageView iv_clean;
	private java.lang.String tv_name2;
	private java.lang.String name;
	private java.lang.String buttonid;
	private java.lang.String key;
	private TextView topbar_title;
	private TextView btn_back;
	private TextView zq_lm_send21;
	private LoadingDialog loading;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.personaldata_item_activity);
		// getExtras returns null when the intent has no extras, so callers must start this screen
		// with all four values; key is dereferenced on every send.
		Bundle bundle = getIntent().getExtras();
		name = bundle.getString("name");
		tv_name2 = bundle.getString("tv_name");
		// Not used here except to be echoed back, so the caller can tell which row to update.
		buttonid = bundle.getString("buttonid");
		key = bundle.getString("key");
	}

	@Override
	public void init() {
		myitrmname = (TextView) findViewById(R.id.myitrmname);
		tv_name = (EditText) findViewById(R.id.tv_name);
		iv_clean = (ImageView) findViewById(R.id.iv_clean);
		topbar_title =(TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21=(TextView) findViewById(R.id.zq_lm_send21);
        topbar_title.setText("编辑"+name);
		// 赋值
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
		zq_lm_send21.setOnClickListener(new View.OnClickListener (){
			@Override
			public void onClick(View v) {
				java.lang.String tv_name = PersonalDataItemActivity.this.tv_name.getText().toString().trim();
				// Empty input after trimming shows a long toast (duration 1 is LENGTH_LONG) naming
				// the field, and nothing is sent.
				if (!("".equals(tv_name))&& tv_name!= null){
					if (key.equals("phone")){		
						// Lengths 6 to 15 inclusive pass to isTel; a 5-character entry is rejected
						// here before any format check.
						if ((tv_name.length() >15)||(tv_name.length() <6)) {
							// 设置错误信息
							Toast.makeText(getApplicationContext(),
									"手机号码长度应在6-15字之间",
									0).show();
						} else {
							if (ValidationFrameWork.isTel(tv_name)) {
								getinfos();
							} else {
								Toast.makeText(getApplicationContext(),
										"请正确填写手机号",
										0).show();
							}
						}
					}else if(key.equals("email")){
						
						if(ValidationFrameWork.isEmail(tv_name)){
							getinfos();
						}else{
							Toast.makeText(getApplicationContext(),
									"请正确填写邮箱",
									0).show();
						}
						
					}else if(key.equals("address")){
						// Address input is checked with the same isRealname rule as the default
						// branch; only the error message differs.
						if(ValidationFrameWork.isRealname(tv_name)){
							getinfos();
						}else{
							Toast.makeText(getApplicationContext(),
									"请正确填写联系地址",
									0).show();
						}
						
					}else{
						// Any other key falls through to the real-name check.
						if(ValidationFrameWork.isRealname(tv_name)){
							getinfos();
						}else{
							Toast.makeText(getApplicationContext(),
									"请正确输写真实姓名",
									0).show();
						}
					}
				}else{
					Toast.makeText(getApplicationContext(),
							name+"不能为空",
							1).show();
				}					
			}
		});		
	}
	
	
	
	  private void getinfos() { 
			// The value is captured on the UI thread before the task starts, so the background
			// step does not read the EditText.
			final java.lang.String value = tv_name.getText().toString().trim();
			new MyHttpTask<java.lang.String>() {
				@Override
				protected void onPreExecute() {
					if (loading == null) {
						loading = new LoadingDialog(PersonalDataItemActivity.this);
					}
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
				
				@Override
				protected ErrBean doInBackground(java.lang.String... params) {
					Date date = new Date(); 
					Long l = date.getTime(); 
					UserDao udao=new UserDao(PersonalDataItemActivity.this);	
					IHBUserInfo user=udao.findUserInfo();
					Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
					map.put("interface_type", "update_personal_info");
					map.put("token", user.getToken());
					// The caller's key is used directly as the request field name, so it must be a
					// field name the server accepts.
					map.put(key, value);
					java.lang.String url = params[0];
					LoginEngine loginEngine = new LoginEngine();
					ErrBean bean = loginEngine.getLmData(url, map);
					return bean != null ? bean : null;
				}

				@Override
				protected void onPostExecute(Object result) {
					ErrBean mys = (ErrBean) result;
					// null means the request failed; an err_type of "0" means success, and any
					// other value shows the failure toast.
					if (!"".equals(mys) && mys != null) {
						if (mys.getErr_type().equals("0")) {
							Toast.makeText(getApplicationContext(), "修改成功", 0)
									.show();
							Intent intent = new Intent(PersonalDataItemActivity.this,
									PersonalDataActivity.class);
							// Sends back the same name and buttonid it received, along with the
							// trimmed new value.
							intent.putExtra("name", name);
							intent.putExtra("tv_name",tv_name.getText().toString().trim());
							intent.putExtra("buttonid",buttonid);
							// 设置返回数据
							setResult(100, intent);

							finish();
						} else {
							Toast.makeText(getApplicationContext(), "修改失败", 0)
									.show();
						}
					} else {
						Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
								0).show();
					}
					// Dismissed on every outcome, so the dialog never outlives the request.
					if (loading != null) {
						loading.dismiss();
					}
				}
			}.execute(new java.lang.String[] { "https://www.service.example/api/main_interface.php" });
		}


	@Override
	public void onClickEvent(View view) {

	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
