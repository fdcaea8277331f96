/*
 * Runs the username and password sign-in screen, and shows a "signed in on another device" prompt
 * when the activity is started with the extra "isshowdialog" set to "show". onCreate wires the
 * views. The login button calls getinfos, and the prompt's positive button calls getinfosRegst.
 * Each request method runs an AsyncTask that sends form parameters through LoginEngine off the UI
 * thread and saves the first returned record through UserDao when its err_type is "0". It then
 * picks a home screen by saas_id on the UI thread. The shared loading field and the
 * SharedPreferences keys "user", "bm" and "islogin" carry state between these steps and across
 * launches.
 */
package com.britevio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.QQloginBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.zqDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.service.MQTTService;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.SharedPreferencesUtils;

import java.security.MessageDigest;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import m.framework.utils.UIHandler;

/**
 *  登陆界面 
 */
public class LoginTabActivity extends Activity implements Handler.Callback, View.OnClickListener {
	private EditText login_username,login_password;
	/**
	 * Placed between the open id and the access token when getinfosShird builds the MD5 value sent
	 * as "token".
	 */
	public String thirdpartylogin = "thirdpartylogin";
	private Button login_login_btn;
	private ImageView qqvalout;
	private ImageView weibovalout;
	private TextView login_btn_reg;//忘记密码
	private TelephonyManager tm;
	private static final String TAG = LoginTabActivity.class.getName();
	/**
	 * Message codes for handleMessage; within this class only MSG_LOGIN is posted, by login.
	 */
	private static final int MSG_USERID_FOUND = 1;
	/**
	 * Created lazily by the first task's onPreExecute and never set back to null, so every later
	 * task reuses the same dialog instance.
	 */
	private LoadingDialog loading;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	private String isshowdialog;
	private QQloginBean qbean;
	public static String mAppid = "YOUR_QQ_APP_ID";
	 /**
	  * Compared against each running service's class name in serviceIsRunning, so it must stay
	  * equal to MQTTService's fully qualified name.
	  */
	 public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_tab_item_activity);
		//获取设备码
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);  
		// Declared final so the anonymous listeners and tasks below can capture it.
		final String deviceId = tm.getDeviceId();
		isshowdialog = getIntent().getStringExtra("isshowdialog");
		if(isshowdialog!=null){
			if(isshowdialog.equals("show")){
				
				// Finishes every activity tracked in GlobalParams except this one, leaving the
				// login screen as the only tracked screen; the list is read again through
				// getInstance on each pass.
				for (int i = 0; i <GlobalParams.getInstance().getActivityList().size(); i++) {
					if(GlobalParams.getInstance().getActivityList().get(i)!=LoginTabActivity.this){
						((Activity) GlobalParams.getInstance().getActivityList().get(i)).finish();
					}
				}

				stopBlackIceService(LoginTabActivity.this);
				// "islogin" stays "1" (not logged in) while the prompt is open; the positive
				// button sets it to "0" and then retries, and the cancel button keeps "1" and
				// wipes the saved account.
				SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "1");
				//弹出框
				zqDialog dialog = new zqDialog(LoginTabActivity.this);  
				dialog.setTitle("提示信息"); 
				dialog.setmessage("发现您的帐号在其它设备上登陆,您是否要重新登录?");
				dialog.show();
				//积极按钮的点击事件(监听器)
				dialog.setmOnPositeClickListener(new zqDialog.onPositiveClickListener() {
					
					@Override
					public void onPositiveClick() {
						SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "0");
						UserDao mDao = new UserDao(LoginTabActivity.this);
						// The record saved by insertUserInfo after the last successful login
						// supplies the user name and saas_id for the retry.
						IHBUserInfo userInfo = mDao.findUserInfo();
						final String username = userInfo.getUsername();
						final String saas_id = userInfo.getSaas_id();
						// "bm" holds the password written after the last successful login, or ""
						// when none has been saved.
						String pwd1 = (String) SharedPreferencesUtils
								.getParam(LoginTabActivity.this.getApplicationContext(),"bm", "");
						getinfosRegst(deviceId, username,pwd1,saas_id);
					
					}
				});
				dialog.setOnCancelClickListener(new zqDialog.onCancleClickListener(){

					@Override
					public void onCancelClick() {
						SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "1");
						// Clears the saved user name and password, then calls
						// DataCleanManager.cleanSharedPreference and deletes the stored user
						// record, so the next start has no remembered account.
						SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", "");
						SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", "");
						UserDao userDao = new UserDao(LoginTabActivity.this);
						DataCleanManager.cleanSharedPreference(LoginTabActivity.this);
						userDao.deleteUserInfo();
					}
					
				});
				
			}
		}

		 this.login_username = (EditText) findViewById(R.id.login_username);
		 // Pre-fills the user name saved after the last successful login; with no saved value the
		 // field starts empty.
		 login_username.setText(SharedPreferencesUtils.getParam(this, "user", "").toString().trim());
		 this.login_password = (EditText) findViewById(R.id.login_password);
		 this.login_login_btn = (Button) findViewById(R.id.login_login_btn);
		 this.qqvalout = (ImageView) findViewById(R.id.qqvalout);
		 this.weibovalout = (ImageView) findViewById(R.id.weibovalout);
	     this.login_btn_reg = (TextView) findViewById(R.id.login_btn_reg);
	   //登陆点击事件
		 
		 login_login_btn.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// Both trimmed fields must be non-empty before a request starts; otherwise a toast
				// names the missing field. Duration 0 is Toast.LENGTH_SHORT.
				if(!login_username.getText().toString().trim().equals("") && login_username.getText().toString().trim()!=null){
					if(!login_password.getText().toString().trim().equals("") && login_password.getText().toString().trim()!=null){
						getinfos(deviceId);
					}else{
						Toast.makeText(LoginTabActivity.this.getApplicationContext(), "请输入密码", 0).show();
					}
				}else{
					Toast.makeText(LoginTabActivity.this.getApplicationContext(), "请输入用户名", 0).show();
				}
			}
		});
		 // The forgot-password link opens RetrievePasswordActivity.
		 login_btn_reg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginTabActivity.this,RetrievePasswordActivity.class);
				startActivity(intent);
				
			}
		});
		 qqvalout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		 
		 weibovalout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	//将整型IP地址转换为点分十进制字符串
	public static String int2ip(int ipInt) {  
        StringBuilder sb = new StringBuilder();  
        sb.append(ipInt & 0xFF).append(".");  
        sb.append((ipInt >> 8) & 0xFF).append(".");  
        sb.append((ipInt >> 16) & 0xFF).append(".");  
        sb.append((ipInt >> 24) & 0xFF);  
        return sb.toString();  
    } 
	
	 /**
	  * Stops MQTTService through the given context without logging; the no-argument overload
	  * further down also logs the stop.
	  */
	 private void stopBlackIceService(Context context){  
	        Intent mIntent=new Intent(context,MQTTService.class);  
	        context.stopService(mIntent);  
	    }
	
	/**
	 * Packs the platform name and bean into a Bundle and posts it as MSG_LOGIN through UIHandler,
	 * with this activity as the Handler.Callback that receives it.
	 */
	private void login(String plat, QQloginBean qqbean, HashMap<String,Object> res) {
		Message msg = new Message();
		msg.what = MSG_LOGIN;
		Bundle data = new Bundle();
		//将key传递到handler当中
		data.putString("plat", plat);
		data.putSerializable("qqbean", qqbean);
		msg.setData(data);
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_USERID_FOUND: {
			Toast.makeText(this, R.string.userid_found, Toast.LENGTH_SHORT).show();
		}
		break;
		case MSG_LOGIN: {
			String plat = msg.getData().getString("plat");
			QQloginBean qqbean = (QQloginBean) msg.getData().getSerializable("qqbean");
			Intent intent = new Intent(LoginTabActivity.this,RegisterActivity1.class);
			intent.putExtra("qqbean", qqbean);
			startActivity(intent);
			String text = getString(R.string.logining, plat);
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		break;
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_CANCEL--------");
		}
		break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
			System.out.println("-------MSG_AUTH_ERROR--------");
		}
		break;
		case MSG_AUTH_COMPLETE: {
			// 授权成功
			Toast.makeText(this, R.string.auth_complete, Toast.LENGTH_SHORT).show();
			System.out.println("--------MSG_AUTH_COMPLETE-------");
		}
		break;
		}
		return false;
	}
	/**
	 * 加密
	 */
	public static String MD5(String sourceStr) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = sourceStr.toCharArray();
		byte[] byteArray = new byte[charArray.length];
		
		for (int i = 0; i < charArray.length; i++) {
			// The cast keeps only the low 8 bits of each char, so characters above U+00FF lose
			// their high byte before hashing.
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = md.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads single-digit bytes so every byte gives two digits, e.g. 0x0A becomes "0a"
			// rather than "a".
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
	/**
	 * 第三方登陆以后的操作
	 */
	private void getinfosShird(final QQloginBean qqBean){
		new AsyncTask<String, Void, Object>() {
			private String md5str = "YOUR_SALT_HERE";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(LoginTabActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}
			@Override
			protected Object doInBackground(String... arg0) {
				Date d=new Date();
				Long times =d.getTime();
				Map<String, String> params = new HashMap<String, String>();
				params.put("third_party_name", "tencent");
				params.put("open_id", qqBean.getOpenId());
				params.put("access_token", qqBean.getAccess_token());
				String s = qqBean.getOpenId()+thirdpartylogin+qqBean.getAccess_token();
		        String md5 = (MD5(s));
		        params.put("token", md5);
				params.put("interface_type", "third_party_login");
				params.put("realname", qqBean.getUsername());
				// Gender is sent as "2" when the bean's gender is "女" and as "1" for any other
				// value, including null.
				params.put("gender", "女".equals(qqBean.getUsergender()) ?"2" : "1");
				LoginEngine mneg = new LoginEngine();
		    	// LoginEngine.getLogin receives the URL given to execute and the parameter map. A
		    	// null result is passed on unchanged and reported in onPostExecute as a server
		    	// access failure.
		    	List<IHBUserInfo> loginengine = mneg.getLogin(arg0[0], params);
		    	if(loginengine!=null){
		    		if(loginengine.get(0).getErr_type().equals("0")){
		    			// Saves the user record in the background thread, before onPostExecute
		    			// runs, so the database write stays off the UI thread.
		    			insertUserInfo(loginengine.get(0));
		    		}
		    	}
		    	return loginengine;
			}

			@Override
			protected void onPostExecute(Object object) {
				List<IHBUserInfo> result = (List<IHBUserInfo>) object;
				if(result!=null){
					String err = result.get(0).getErr();
					String err_type = result.get(0).getErr_type();
					// err_type "0" means success, "12" an unknown user name and "13" a wrong
					// password, as the toasts show; any other code gets a generic failure message.
					if(err_type.equals("0")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(), result.get(0).getRealname()+"，欢迎您登录成功！", 0).show();
						Log.e("ID", result.get(0).getSaas_id());
						if(result.get(0).getSaas_id().equals("1")){
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "third_party_login", "1");
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", login_username.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", login_password.getText().toString().trim());
							finish();
						}else if(result.get(0).getSaas_id().equals("2")){
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost1.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", login_username.getText().toString().trim());
							finish();
						}else{
							Toast.makeText(LoginTabActivity.this.getApplicationContext(),"登录失败，请重新登录！", 0).show();
						}
					}else if(err_type.equals("12")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"用户名不存在！", 0).show();
					}else if(err_type.equals("13")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"密码错误，请重新输入！", 0).show();
					}else{
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"登录失败，请重试！", 0).show();
					}
				}else{
					Toast.makeText(LoginTabActivity.this.getApplicationContext(),"访问服务器失败，请检查网络是否正常！", 0).show();
				}
				
				// Runs on every outcome, so the dialog closes after success, error codes or a null
				// result alike.
				if (loading != null) {
					loading.dismiss();
				}
				
				
			}
		}.execute("https://www.app-service.example/api/main_interface.php");
		
	}
	/**
	 * 帐号在其它设备登陆后重新登录
	 */
	private void getinfosRegst(final String deviceId,final String username, final String pwd1,
			final String saas_id){
		new AsyncTask<String, Void, Object>() {
			private String md5str = "YOUR_SALT_HERE";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// This task always sets the text and shows the dialog, whether it was just created
				// or left over from an earlier task.
				if (loading == null) {
					loading = new LoadingDialog(LoginTabActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}
			@Override
			protected Object doInBackground(String... arg0) {
				Date d=new Date();
				Long times =d.getTime();
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", username);
				params.put("password", pwd1);
				params.put("equipment", deviceId);
				
				// The current epoch milliseconds as a decimal string, so this value differs from
				// one request to the next.
				params.put("_dc", times.toString().trim());
				params.put("interface_type", "login");
				LoginEngine mneg = new LoginEngine();
		    	List<IHBUserInfo> loginengine = mneg.getLogin(arg0[0], params);
		    	if(loginengine!=null){
		    		if(loginengine.get(0).getErr_type().equals("0")){
		    			insertUserInfo(loginengine.get(0));
		    		}
		    	}
		    	return loginengine;
			}

			@Override
			protected void onPostExecute(Object object) {
				List<IHBUserInfo> result = (List<IHBUserInfo>) object;
				if(result!=null){
					String err = result.get(0).getErr();
					String err_type = result.get(0).getErr_type();
					if(err_type.equals("0")){
						Log.e("ID", result.get(0).getSaas_id());
						if(result.get(0).getSaas_id().equals("1")){
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", username);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", pwd1);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "0");
							finish();
							// The welcome toast uses the application context, so it can still
							// appear after finish has been called just above.
							Toast.makeText(LoginTabActivity.this.getApplicationContext(), result.get(0).getRealname()+"，欢迎您登录成功！", 0).show();
						}else if(result.get(0).getSaas_id().equals("2")||result.get(0).getSaas_id().equals("3")){
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost1.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", username);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", pwd1);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "0");
							finish();
							Toast.makeText(LoginTabActivity.this.getApplicationContext(), result.get(0).getRealname()+"，欢迎您登录成功！", 0).show();
						}else{
							Toast.makeText(LoginTabActivity.this.getApplicationContext(),"登录失败，请重新登录！", 0).show();
						}
					}else if(err_type.equals("12")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"用户名不存在！", 0).show();
					}else if(err_type.equals("13")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"密码错误，请重新输入！", 0).show();
					}else{
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"登录失败，请重试！", 0).show();
					}
				}else{
					Toast.makeText(LoginTabActivity.this.getApplicationContext(),"访问服务器失败，请检查网络是否正常！", 0).show();
				}
				
				if (loading != null) {
					loading.dismiss();
				}
				
				
			}
		}.execute("https://www.app-service.example/api/main_interface.php");
		
	}
	/**
	 * 登陆以后的操作
	 */
	private void getinfos(final String deviceId){
		new AsyncTask<String, Void, Object>() {
			private String md5str = "YOUR_SALT_HERE";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(LoginTabActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}
			@Override
			protected Object doInBackground(String... arg0) {
				Date d=new Date();
				Long times =d.getTime();
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", login_username.getText().toString().trim());
				params.put("password", login_password.getText().toString().trim());
				params.put("equipment", deviceId);
				
				params.put("_dc", times.toString().trim());
				params.put("interface_type", "login");
				LoginEngine mneg = new LoginEngine();
		    	List<IHBUserInfo> loginengine = mneg.getLogin(arg0[0], params);
		    	if(loginengine!=null){
		    		if(loginengine.get(0).getErr_type().equals("0")){
		    			insertUserInfo(loginengine.get(0));
		    		}
		    	}
		    	return loginengine;
			}

			@Override
			protected void onPostExecute(Object object) {
				List<IHBUserInfo> result = (List<IHBUserInfo>) object;
				//登陆以后清空缓存
				DataCleanManager.cleanExternalCache(LoginTabActivity.this);
				DataCleanManager.cleanInternalCache(LoginTabActivity.this);
				if(result!=null){
					String err = result.get(0).getErr();
					String err_type = result.get(0).getErr_type();
					if(err_type.equals("0")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(), result.get(0).getRealname()+"，欢迎您登录成功！", 0).show();
						Log.e("ID", result.get(0).getSaas_id());
						if(result.get(0).getSaas_id().equals("1")){
							// A running MQTTService is stopped before the home screen starts;
							// serviceIsRunning decides whether the stop is needed.
							if(serviceIsRunning()){
							    stopBlackIceService();
							}
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", login_username.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", login_password.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "0");
							finish();
						}else if(result.get(0).getSaas_id().equals("2")){
							if(serviceIsRunning()){
							    stopBlackIceService();
							}
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost1.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", login_username.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", login_password.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "0");
							finish();
						}else if(result.get(0).getSaas_id().equals("3")){
							if(serviceIsRunning()){
							    stopBlackIceService();
							}
							Intent intent = new Intent(LoginTabActivity.this,HomeTabHost1.class);
							startActivity(intent);
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "user", login_username.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "bm", login_password.getText().toString().trim());
							SharedPreferencesUtils.setParam(LoginTabActivity.this, "islogin", "0");
							finish();
						}else{
							Toast.makeText(LoginTabActivity.this.getApplicationContext(),"登录失败，请重新登录！", 0).show();
						}
					}else if(err_type.equals("12")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"用户名不存在！", 0).show();
					}else if(err_type.equals("13")){
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"密码错误，请重新输入！", 0).show();
					}else{
						Toast.makeText(LoginTabActivity.this.getApplicationContext(),"登录失败，请重试！", 0).show();
					}
				}else{
					Toast.makeText(LoginTabActivity.this.getApplicationContext(),"访问服务器失败，请检查网络是否正常！", 0).show();
				}
				
				if (loading != null) {
					loading.dismiss();
				}
				
				
			}
		}.execute("https://www.app-service.example/api/main_interface.php");
		
	}
	/**
	 * 保存用户信息
	 * @param userInfo
	 */
	protected void insertUserInfo(IHBUserInfo userInfo) {
		UserDao mDao = new UserDao(this);
		mDao.insertUserInfo(userInfo);
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long currentTimeMillis;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;  
		/**监听手机上的返回键*/
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
            //当2次点击时间不在2秒以内的情况下提示用户再按一次退出程序  
            if (System.currentTimeMillis() - currentTimeMillis > 2000) {  
                //记录首次点击的时间（毫秒）  
                currentTimeMillis = System.currentTimeMillis();  
                Toast.makeText(LoginTabActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();  
            } else {  
                finish();  
            }  
            // Every back press counts as handled, so the default back handling never runs; only
            // the second press within the window closes the screen.
            handled = true;  
        } else {  
            handled = super.onKeyDown(keyCode, event);  
        }  
		return handled;  
    }  
	
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event)
	{
	// Reports every key release as unhandled without calling the superclass.
	return false;  
	}
	@Override
	public void onClick(View v) {
		
		
	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
	/**
	 * 关闭长连接
	 */
	private void stopBlackIceService() {
		Intent mIntent=new Intent(this,MQTTService.class);
		stopService(mIntent);
		LogUtil.info("关闭MQTTService", 3);
	}
	
	private boolean serviceIsRunning(){
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for up to Integer.MAX_VALUE entries, so the whole running-service list is scanned;
        // the method returns true at the first class name equal to SERVICE_CLASSNAME.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(Integer.MAX_VALUE);
        for(int i = 0;i<runningService.size();i++){
            if(SERVICE_CLASSNAME.equals(runningService.get(i).service.getClassName())){
            	 LogUtil.info("MQTTService已开启===true", 3);
                return true;
            }
        }
        LogUtil.info("MQTTService已关闭===false", 3);
        return false;
    }
}
