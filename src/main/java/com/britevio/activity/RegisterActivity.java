/*
 * Registration screen offering two sign-up paths: phone number plus an SMS code, or an invite code
 * that can be filled in from a scan. The radio group and the lay_sister toggle both switch which
 * input rows are visible, and the registration button runs checkValue with 0 or 1 before posting
 * to the server. Requesting an SMS code builds a six-digit number on the device, sends it with a
 * device-derived MD5 key, and starts a 60-second countdown that disables the button. Network calls
 * run in AsyncTasks that share one LoadingDialog field.
 */
package com.britevio.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.R;
import com.britevio.activity.ly.ProtocolActivity;
import com.britevio.bean.ErrBean;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.SisterCodeDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.ValidationFrameWork;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class RegisterActivity extends Activity implements OnCheckedChangeListener{

	private RadioGroup radiogroup;
	private RadioButton rad_sister, rad_littlesister;
	private NotificationManager manager;
	private Notification notification;
	private EditText et_realname, et_username, et_code, et_password,
			et_passwordtoo, et_regcode;
	private Button bt_registration,btn_code;
	private TextView sendCode, sendregCode, tv_deal;
	private ImageView iv_sister, iv_deal;
	/**
	 * Time of the last back press that showed the exit hint; starts at 0, so the first press
	 * always shows it.
	 */
	private long currentTimeMillis;
	/**
	 * Toggled by lay_sister; chooses the phone-code layout when true, and is passed to
	 * ProtocolActivity as "type".
	 */
	private Boolean isRemeberPwd = false;
	private LinearLayout lay_sister, reg_phone_first, reg_phone_second;
	private LoadingDialog loading;
	private MyCount myCount;
	/**
	 * Whether the user agreement box is ticked; starts true, and checkValue refuses to pass while
	 * it is false.
	 */
	private Boolean read = true;

	private String code, password, passwordtoo;
	private String regcode, real_name, user_name;
	private MyBroadcastReciver myBroadcastReciver;
	private IntentFilter intentFilter;
	/**
	 * Middle part of the string hashed into security_key, placed between the device id and the
	 * phone number.
	 */
	private String md5str="MD5_SALT_PLACEHOLDER";
	private String md5str1="";
	/**
	 * Last security_key computed by getinfos10; null until an SMS code request has reached
	 * doInBackground, and handed to SisterCodeDialog as is.
	 */
	private String md5s;
	private SisterCodeDialog dialog;
	private int x;
	private boolean isstartbroadcast=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_tab_activity);
		// The receiver registered here is paired with unregisterReceiver in onDestroy; it is how a
		// scanned invite code reaches et_regcode.
		if(!isstartbroadcast){
			myBroadcastReciver = new MyBroadcastReciver();
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.britevio3");
			registerReceiver(myBroadcastReciver, intentFilter);
			isstartbroadcast=true;
		}
		
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		// Checked changes go to onCheckedChanged, which swaps the visible rows to match the chosen
		// registration path.
		radiogroup.setOnCheckedChangeListener(this);
		rad_sister = (RadioButton) findViewById(R.id.rad_sister);
		rad_sister.setPadding(55, 0, 0, 0);
		rad_littlesister = (RadioButton) findViewById(R.id.rad_littlesister);
		rad_littlesister.setPadding(55, 0, 0, 0);

		et_realname = (EditText) findViewById(R.id.et_realname);
		et_username = (EditText) findViewById(R.id.et_username);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_passwordtoo = (EditText) findViewById(R.id.et_passwordtoo);
		et_regcode = (EditText) findViewById(R.id.et_regcode);

		reg_phone_first = (LinearLayout) findViewById(R.id.reg_phone_firstss);
		reg_phone_second = (LinearLayout) findViewById(R.id.reg_phone_second);
		iv_sister = (ImageView) findViewById(R.id.iv_sister);
		lay_sister = (LinearLayout) findViewById(R.id.lay_siste);
		lay_sister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isRemeberPwd = !isRemeberPwd;
				setRemeberImageView(isRemeberPwd);
			}
		});

		tv_deal = (TextView) findViewById(R.id.tv_deal);
		tv_deal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this,
						ProtocolActivity.class);
				intent.putExtra("type", isRemeberPwd);
				startActivity(intent);
			}
		});

		iv_deal = (ImageView) findViewById(R.id.iv_deal);
		iv_deal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				read = !read;
				setRemeberImageView2(read);
			}
		});

		sendregCode = (TextView) findViewById(R.id.sendregCode);
		sendregCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 调起扫描界面
				Intent intent = new Intent(RegisterActivity.this,
						CaptureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("key", "setup");
				intent.putExtras(bundle);
				intent.putExtra("from", "1");
				// Started through getParent(), so this activity must be embedded in a parent
				// activity; request code 100 identifies the scan there.
				getParent().startActivityForResult(intent, 100);
			}
		});

		bt_registration = (Button) findViewById(R.id.bt_registration);
		sendCode = (TextView) findViewById(R.id.sendCode);
		bt_registration.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				password = et_password.getText().toString().trim();
				passwordtoo = et_passwordtoo.getText().toString().trim();
				regcode = et_regcode.getText().toString().trim();
				real_name = et_realname.getText().toString().trim();
				user_name = et_username.getText().toString().trim();
				code = et_code.getText().toString().trim();
				Boolean flag;
				// rad_littlesister selects phone-code registration (checkValue(0), getinfos);
				// anything else uses invite-code registration (checkValue(1), getinfosGenerate).
				if (rad_littlesister.isChecked()) {
					flag = checkValue(0);
					if (flag) {
						getinfos();
					}
				} else {
					flag = checkValue(1);
					if(flag){
						getinfosGenerate();
					}
				}
			}
		});
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		

		sendCode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Index i holds digit i; index 0 is left at the array default of 0, so the array
				// starts as 0 to 9.
				int[] digits = new int[10];
				   digits[1]=1;
				   digits[2]=2;
				   digits[3]=3;
				   digits[4]=4;
				   digits[5]=5;
				   digits[6]=6;
				   digits[7]=7;
				   digits[8]=8;
				   digits[9]=9;
				   int m; //随机数
				   int temp; //中间变量
				   Random rand=new SecureRandom();
				   // Fisher-Yates shuffle: each pass swaps slot i-1 with a random slot from 0 to
				   // i-1, giving a uniform permutation of the ten digits.
				   for(int i=10;i>1;i--){
				        m=rand.nextInt(i);
				        temp=digits[m];
				        digits[m]=digits[i-1];
				        digits[i-1]=temp;
				   }
				   int r = 0;
				   // The first six shuffled digits become a number with no repeated digit; a
				   // leading 0 drops out, e.g. 0,3,7,1,9,4 gives r = 37194, a five-digit value.
				   for(int i=0;i<6;i++){
					   r=r*10+digits[i];
				   }
				getinfos10(r,et_username.getText().toString().trim());
			}
		});
		btn_code = (Button) findViewById(R.id.btn_code);
		btn_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// md5s is whatever the last SMS code request stored, so before any request the
				// dialog receives null.
				dialog = new SisterCodeDialog(RegisterActivity.this, md5s);
				dialog.show();
			}
		});
		

	}
	/**
	 * Posts the locally made code r and the phone number to the SMS endpoint; on success the send
	 * button stays disabled until MyCount finishes.
	 */
	private void getinfos10(final int r,final String user_name)
	{
		AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created and shown only when no LoadingDialog exists yet; the other
				// two tasks reuse an existing one and show it every time.
				if (loading == null) {
					loading = new LoadingDialog(RegisterActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}

			}

			@Override
			protected Object doInBackground(String... params) {
				Date d1 = new Date();
				Long _Dc = d1.getTime();
				Map<String, String> par = new HashMap<String, String>();
				TelephonyManager tm = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);
				String no = tm.getDeviceId();
				LogUtil.info(user_name, 3);
				LogUtil.info(no, 3);
				// security_key is MD5 of device id, then md5str, then phone number; the result is
				// also kept in md5s for the dialog behind btn_code.
				md5str1=no+md5str+user_name;
				String mstruing = MD5(md5str1);
				md5s=mstruing;
				par.put("security_key",mstruing);
				par.put("device_type", "0");
				par.put("phone_number",user_name);
				par.put("code",r+"");
				// Here _dc carries the device id, while the registration tasks send a millisecond
				// timestamp under the same key.
				par.put("_dc", no);
				par.put("interface_type", "phone_code");
				LoginEngine rely = new LoginEngine();
				ErrBean errBean = rely.getRegister(params[0], par);
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean responseBean = (ErrBean) result;
				String err_type =null;
				if (responseBean != null) {
					responseBean.getErr();
					err_type =responseBean.getErr_type();
					// Error type "0" means the code was sent, "14" that the phone is already
					// registered; every other type is shown as sending too often. A null bean
					// means the request failed, and the dialog is dismissed in all cases.
					if(err_type.equals("0")){
						sendCode.setEnabled(false);
						myCount = new MyCount(60000, 1000);
						myCount.start();
					}else if(err_type.equals("14")){
						Toast.makeText(getApplicationContext(), "手机号已注册！", 0).show();
					}else{
						Toast.makeText(getApplicationContext(), "发送太频繁了，让我歇歇吧！", 0).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络是否正常！", 0).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		asyncTask.execute("https://www.service.example/api/sms_interface.php");
		
	}
	/**
	 * Returns the MD5 of s as 32 lowercase hex characters, or an empty string if the MD5 algorithm
	 * cannot be obtained.
	 */
	public static String MD5(String s) { 
		final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'a', 'b', 'c', 'd', 'e', 'f' }; 
		MessageDigest mdInst;
		try {
			// 获得MD5摘要算法的 MessageDigest 对象       
			mdInst = MessageDigest.getInstance("MD5"); 
		}
		catch (Exception e) {
			e.printStackTrace(); return 
				"";
		}
		// 每个字符只取低8位作为输入字节
		char[] chars = s.toCharArray();
		byte[] btInput = new byte[chars.length];
		for (int i = 0; i < chars.length; i++) {
			// Casting keeps only the low 8 bits of each char, so characters above U+00FF do not
			// hash as their UTF-8 bytes would.
			btInput[i] = (byte) chars[i];
		}
		// 使用指定的字节更新摘要       
		mdInst.update(btInput); 
		// 获得密文       
		byte[] md = mdInst.digest(); 
		// 把密文转换成十六进制的字符串形式       
		int j = md.length;       
		char str[] = new char[j * 2];       
		int k = 0;
		for (int i = 0; i < j; i++) {
			byte byte0 = md[i]; 
			// The byte is sign-extended to int, but masking with 0xf after the shift keeps only
			// the high nibble: byte -1 (0xFF) gives 15 and 15, written as "ff".
			str[k++] = hexDigits[byte0 >>> 4 & 0xf];    
			str[k++] = hexDigits[byte0 & 0xf];     
			} 
		return new String(str);
		}

	/**
	 * Invite-code registration: sends real name, username, password and invite code to the main
	 * endpoint with interface_type registration_with_inivate_code.
	 */
	private void getinfosGenerate() {
		

		AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(RegisterActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d1 = new Date();
				Long _Dc = d1.getTime();
				Map<String, String> par = new HashMap<String, String>();
				par.put("realname", et_realname.getText().toString().trim());
				par.put("username", et_username.getText().toString().trim());
				par.put("password", et_password.getText().toString().trim());
				par.put("inivate_code", et_regcode.getText().toString().trim());
				par.put("_dc",_Dc.toString().trim());
				par.put("interface_type", "registration_with_inivate_code");
				LoginEngine engine = new LoginEngine();
				ErrBean bean = engine.getRegister(params[0], par);
				return bean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean responseBean = (ErrBean) result;
				String err_type =null;
				if (responseBean != null) {
					responseBean.getErr();
					err_type =responseBean.getErr_type();
					// On success it opens ViewPagerActivity, saves the username under "user" in
					// shared preferences, and finishes this screen so back does not return to it.
					if(err_type.equals("0")){
						Toast.makeText(getApplicationContext(), "注册成功", 0).show();
						Intent intent = new Intent(RegisterActivity.this,ViewPagerActivity.class);
						startActivity(intent);
						SharedPreferencesUtils.setParam(RegisterActivity.this,
								"user", et_username.getText().toString().trim());
						finish();
					}else if(err_type.equals("4")){
						Toast.makeText(getApplicationContext(), "注册失败！", 0).show();
					}else if(err_type.equals("14")){
						Toast.makeText(getApplicationContext(), "用户名已存在！", 0).show();
					}else if(err_type.equals("15")){
						Toast.makeText(getApplicationContext(), "邮箱已存在！", 0).show();
					}else if(err_type.equals("51")){
						Toast.makeText(getApplicationContext(), "邀请码错误！", 0).show();
					}else if(err_type.equals("51")){
						Toast.makeText(getApplicationContext(), "邀请码已过期！", 0).show();
					}else{
						Toast.makeText(getApplicationContext(), "注册失败！", 0).show();
					}
					
				} else {
					Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络是否正常！", 0).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		asyncTask.execute("https://www.service.example/api/main_interface.php");
	}
	
	/**
	 * Phone-code registration: same request shape as getinfosGenerate but sends the SMS code under
	 * "code" and interface_type registration. On success it opens ViewPagerActivity without saving
	 * the username.
	 */
	private void getinfos() {
		

		AsyncTask<String, Void, Object> asyncTask = new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(RegisterActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d1 = new Date();
				Long _Dc = d1.getTime();
				Map<String, String> par = new HashMap<String, String>();
				par.put("realname", et_realname.getText().toString().trim());
				par.put("username", et_username.getText().toString().trim());
				par.put("password", et_password.getText().toString().trim());
				par.put("code", et_code.getText().toString().trim());
				par.put("_dc",_Dc.toString().trim());
				par.put("interface_type", "registration");
				LoginEngine engine = new LoginEngine();
				ErrBean bean = engine.getRegister(params[0], par);
				return bean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean responseBean = (ErrBean) result;
				String err_type =null;
				if (responseBean != null) {
					responseBean.getErr();
					err_type =responseBean.getErr_type();
					if(err_type.equals("0")){
						Toast.makeText(getApplicationContext(), "注册成功", 0).show();
						Intent intent = new Intent(RegisterActivity.this,ViewPagerActivity.class);
						startActivity(intent);
						finish();
					}else if(err_type.equals("4")){
						Toast.makeText(getApplicationContext(), "注册失败！", 0).show();
					}else if(err_type.equals("14")){
						Toast.makeText(getApplicationContext(), "用户名已存在！", 0).show();
					}else if(err_type.equals("15")){
						Toast.makeText(getApplicationContext(), "邮箱已存在！", 0).show();
					}else if(err_type.equals("51")){
						Toast.makeText(getApplicationContext(), "邀请码错误！", 0).show();
					}else if(err_type.equals("51")){
						Toast.makeText(getApplicationContext(), "邀请码已过期！", 0).show();
					}else{
						Toast.makeText(getApplicationContext(), "注册失败！", 0).show();
					}
					
				} else {
					Toast.makeText(getApplicationContext(), "访问服务器失败，请检查网络是否正常！", 0).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		asyncTask.execute("https://www.service.example/api/main_interface.php");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back exits only when pressed again within 2000 ms. For example, presses at 10000 and
			// 11500 ms finish the screen, while a second press at 12500 ms only shows the hint
			// again.
			if (System.currentTimeMillis() - currentTimeMillis > 2000) {
				currentTimeMillis = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出程序", 0).show();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events are all reported as unhandled, without passing them to the superclass.
		return false;
	}

	@SuppressWarnings("deprecation")
	private void setRemeberImageView(Boolean remember) {
		if (remember) {
			btn_code.setVisibility(View.GONE);
			reg_phone_first.setVisibility(View.VISIBLE);
			reg_phone_second.setVisibility(View.GONE);
			iv_sister.setBackgroundResource(R.drawable.mysister_n);
		} else {
			btn_code.setVisibility(View.VISIBLE);
			reg_phone_first.setVisibility(View.GONE);
			reg_phone_second.setVisibility(View.VISIBLE);
			iv_sister.setBackgroundResource(R.drawable.mysister_s);
		}
	}

	@SuppressWarnings("deprecation")
	private void setRemeberImageView2(Boolean remember) {
		if (remember) {
			iv_deal.setBackgroundResource(R.drawable.kuang_gray1);
		} else {
			iv_deal.setBackgroundResource(R.drawable.kuang_gray2);
		}
	}
	@Override
	protected void onDestroy() {
		if (myCount != null) {
			myCount.cancel();
		}
		// Unregisters the receiver registered in onCreate. Cancelling MyCount first stops any
		// onTick or onFinish from writing to sendCode after destruction.
		unregisterReceiver(myBroadcastReciver);
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rad_littlesister maps to the phone-code layout and rad_sister to the invite-code layout;
		// other ids change nothing.
		switch (checkedId) {
		case R.id.rad_littlesister:
			setRemeberImageView(true);
			break;
		case R.id.rad_sister:
			setRemeberImageView(false);
			break;

		default:
			break;
		}
	}
	
	
	
	// 验证输入项是否正确
	public Boolean checkValue(int type) {
		// Expects the click handler to have filled the trimmed field strings first. Checks run in
		// a fixed order, and the first failure shows a toast and returns false, so the user sees
		// only one problem at a time.
		Boolean flag;
		if (real_name.equals("") || real_name == null) {
			Toast.makeText(getApplicationContext(), "请输入真实姓名", 0)
					.show();
			flag = false;
		} else if (!ValidationFrameWork.isRealname(real_name)) {
			Toast.makeText(getApplicationContext(), "请正确输写真实姓名", 0)
					.show();
			flag = false;
		} else if (user_name.equals("") || user_name == null) {
			Toast.makeText(this, "请输入手机号", 0).show();
			flag = false;
		} else if (user_name.length() > 15 || user_name.length() < 6) {
			Toast.makeText(this, "手机号码长度应在6-14字之间", 0).show();
			flag = false;
		} else if (password.equals("") || password == null) {
			Toast.makeText(this, "请输入密码", 0).show();
			flag = false;
		} else if (password.length() < 6) {
			Toast.makeText(this, "为了你的账号安全，密码不得小于6位", 0).show();
			flag = false;
		} else if (passwordtoo.equals("") || passwordtoo == null) {
			Toast.makeText(this, "请输入确认密码", 0).show();
			flag = false;
		} else if (passwordtoo.length() < 6) {
			Toast.makeText(this, "为了你的账号安全，密码不得小于6位", 0).show();
			flag = false;
		} else if (!password.equals(passwordtoo)) {
			Toast.makeText(this, "两次密码输入不一致请重新输入", 0).show();
			flag = false;
		} else if (type == 0) {
			if (code.equals("") || code == null) {
				Toast.makeText(this, "请输入验证码", 0).show();
				return false;
			}
			if (!read) {
				Toast.makeText(this, "请您先阅读用户注册协议", 0).show();
				flag = false;
				return flag;
			}
			flag = true;
		} else {
			if (regcode.equals("") || regcode == null) {
				Toast.makeText(this, "请输入邀请码", 0).show();
				return false;
			}
			if (!read) {
				Toast.makeText(this, "请您先阅读用户注册协议", 0).show();
				flag = false;
				return flag;
			}
			flag = true;
		}
		return flag;
	}
	/**
	 * Listens for the "com.britevio3" action and copies a scanned value into the invite-code
	 * field.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.britevio3")){
				String result = intent.getStringExtra("result");
				// The result is split on "]" and only the second piece is used, e.g. "abc]XYZ"
				// fills in "XYZ"; text with no "]" leads to the retry toast.
				if(result != null && result.split("]").length > 1){
					LogUtil.info("推送消息过来了，creditActivity", 3);
					String[] s = result.split("]");
					et_regcode.setText(s[1]);
				}else{
					Toast.makeText(getApplicationContext(), "没有获取扫描结果，请重新获取", 0).show();
				}
			}
			
		}
	}
	/**
	 * Countdown for the SMS button, started with 60000 ms and 1000 ms ticks after a successful
	 * send; onFinish restores the label and re-enables sendCode.
	 */
	public class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCode.setText("获取验证码");
			sendCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Remaining seconds use integer division, so 45300 ms left displays 45.
			sendCode.setText("接收验证码大约(" + millisUntilFinished / 1000 + ")秒");
			sendCode.setTextColor(Color.parseColor("#ffffff"));

		}
	}

}
