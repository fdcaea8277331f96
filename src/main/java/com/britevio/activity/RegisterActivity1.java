/*
 * Shows a screen with a name field prefilled from the QQloginBean in the launching intent, and
 * makes leaving take two back presses within two seconds. onCreate reads the username straight
 * from the "qqbean" extra, so the intent must carry it.
 */
package com.britevio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.bean.QQloginBean;
import com.britevio.dialog.LoadingDialog;

public class RegisterActivity1 extends Activity {
	private EditText et_realname_login;
	private Button dsf_login_btn;
	private LoadingDialog loading;
	private TextView dsf_login_qxbd;
	private long currentTimeMillis;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_tab_activity1);
		et_realname_login=(EditText)findViewById(R.id.et_realname_login);
		dsf_login_btn=(Button)findViewById(R.id.dsf_login_btn);
		dsf_login_qxbd=(TextView)findViewById(R.id.dsf_login_qxbd);
		QQloginBean qqbean=(QQloginBean)getIntent().getSerializableExtra("qqbean");
		String username=qqbean.getUsername();
		// The empty-string test comes first because "".equals(null) is false, so a null username
		// falls through to the null check and the field stays blank.
		if(!"".equals(username)&&username!=null){
			et_realname_login.setText(username);
		}
		dsf_login_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});		
	}
	
	
	/**
	 * 按两次退出
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// currentTimeMillis starts at 0, so the first press always shows the prompt and
			// records its time. A second press 1500 ms later finishes the activity. One 2500 ms
			// later only shows the prompt again and restarts the window.
			if (System.currentTimeMillis() - currentTimeMillis > 2000) {
				currentTimeMillis = System.currentTimeMillis();		
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the system's default back handling never
			// runs here.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Reports every key release as unhandled without passing it to the superclass.
		return false;
	}
    
  
	@Override
	protected void onDestroy() {
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
