/*
 * Shows a splash screen and decides where the app goes next. If the network check passes, it
 * installs a launcher shortcut once and starts a background thread that fetches the server's
 * version JSON. After at least two seconds that thread posts a message to the main-thread handler.
 * The handler either opens the update dialog or calls enterHome. The dialog can download an APK,
 * check its package name and signature set against the installed app, and start the installer.
 * enterHome routes by stored preferences to the guide, to a replayed login that picks a home
 * screen, or to ViewPagerActivity.
 */
package com.britevio.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.net.HttpClientUtil;
import com.example.zqjar.net.NetWorkUtil;
import com.example.zqjar.utils.LogUtil;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.zqDialog;
import com.britevio.dialog.zqDialog.onCancleClickListener;
import com.britevio.dialog.zqDialog.onPositiveClickListener;
import com.britevio.engine.LoginEngine;
import com.britevio.service.MQTTService;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.PromptManager;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.UncaughtException;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class SplashActivity extends Activity {
	// 更新版本的状态码
	protected static final int CHECKVERSION = 0;
	/**
	 * These are the what-codes that handler switches on; checkVersion only ever sends ENTER_HOME
	 * or SHOW_UPDATE_DIALOG.
	 */
	protected static final int ENTER_HOME = 1;
	protected static final int SHOW_UPDATE_DIALOG = 2;
	protected static final int JSON_ERROR = 5;
	protected static final String TAG = "SplashActivity";
	/**
	 * description, path and forceupdate are written by checkVersion's worker thread from the
	 * server JSON and read later by showUpdateDialog, so the dialog must only run after that
	 * thread's message arrives.
	 */
	private String description;
	public static String mAppid = "YOUR_APP_ID";
	private String path;
	private TextView tv_splash_version;
	private TextView tv_splash_updateinfo;
	private SharedPreferences sp;
	private TelephonyManager tm;// 获取手机设备信息
	private LoadingDialog loading;
	private String forceupdate;
	private int mObserverProcessPid = -1;

	/**
	 * When the user comes back to this activity and no update dialog has been shown yet, routing
	 * is retried after 2000 ms; once showUpdateDialog sets isupdata, the dialog's own callbacks
	 * handle routing instead.
	 */
	protected void onRestart() {
		UncaughtException.getInstance().setContext(this);
		LogUtil.info("onRestart", 3);
		if (!isupdata) {
			handler.postDelayed(new Runnable() {
				public void run() {
					// 进入主界面
					enterHome();
				}
			}, 2000);
		}
		super.onRestart();
	}

	/**
	 * Built in a field initializer, so it binds to the main thread's looper and handleMessage can
	 * touch views; checkVersion's worker thread reports here instead of calling enterHome
	 * directly.
	 */
	private Handler handler = new Handler() {// 创建消息处理器对象，是用于在主线程中更新UI。
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case JSON_ERROR:
				Toast.makeText(getApplicationContext(), "解析json数据错误", 0).show();
				// 进入主界面
				enterHome();
				break;
			case SHOW_UPDATE_DIALOG:// 弹出更新对话框
				Log.i(TAG, "弹出更新对话框");
				showUpdateDialog();
				break;
			case ENTER_HOME:
				// 进入主界面
				enterHome();
				break;
			}
		}

	};

	/**
	 * Set to true by showUpdateDialog and checked in onRestart.
	 */
	boolean isupdata = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		GlobalParams.MAIN_CONTEXT = this;
		// 检查网络状态
		if (!NetWorkUtil.checkNetWork(SplashActivity.this)) {
			PromptManager.showNoNetWork(this, this);
		} else {
			sp = this.getSharedPreferences("config", Context.MODE_PRIVATE);

			// 安装快捷方式
			installShortCut();

			// 初始化文本控件
			tv_splash_version = (TextView) findViewById(R.id.tv_splash_version);
			tv_splash_updateinfo = (TextView) findViewById(R.id.tv_splash_updateinfo);

			checkVersion();

		}
	}

	/**
	 * 创建桌面快捷方式
	 */
	public void installShortCut() {
		// The "installedshortcut" flag in the "config" preferences makes the shortcut broadcast
		// happen once; commit writes it synchronously before the method returns.
		boolean issc = sp.getBoolean("installedshortcut", false);
		if (!issc) {
			// 发送广播
			Intent intent = new Intent();
			intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "农信手机贷系统");
			// 图标
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON,
					BitmapFactory.decodeResource(getResources(),
							R.drawable.applogo));
			// The shortcut starts the home screen through an implicit action with the DEFAULT
			// category rather than an explicit component.
			Intent homeintent = new Intent();
			homeintent.setAction("com.vive.zmxt.home");
			homeintent.addCategory("android.intent.category.DEFAULT");
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, homeintent);
			// 发送一条无序的广播
			sendBroadcast(intent);
			Editor edit = sp.edit();
			edit.putBoolean("installedshortcut", true);
			edit.commit();
		}

	}

	/**
	 * 1. 弹出对话框 2. 升级对话框是一个告警提示对话框 3. 点击取消，则回到主界面，点击升级，则去下载新版本 4. 如果sd卡可用，
	 * 则升级是以下载的方式来安装， 如果不可用，升级失败
	 * 
	 */

	private void showUpdateDialog() {
		// The flag is set before anything else so that an onRestart during the download or install
		// does not route home on its own.
		isupdata = true;
		zqDialog dialog = new zqDialog(this);
		// For forceupdate "1" the OK button is removed and cancel is centred at 100 px wide; for
		// "0", or any other value including the empty string optString returns when the key is
		// absent, the default two-button layout stays.
		if ("0".equals(forceupdate)) {
		} else if ("1".equals(forceupdate)) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					100, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			Button dialog_button_cancel = (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			dialog_button_cancel.setLayoutParams(layoutParams);
			View dialog_button_ok = dialog
					.findViewById(R.id.dialog_button_ok);
			dialog_button_ok.setVisibility(View.GONE);
		} // 根据传过来的版本参数更改样式

		dialog.show();
		// Because the dialog is not cancelable, back or outside taps do nothing; only the buttons
		// move the flow on, and each path ends in either the installer or enterHome.
		dialog.setCancelable(false);
		dialog.setTitle("更新提示");
		LinearLayout ll = (LinearLayout) dialog
				.findViewById(R.id.close_button);
		ll.setVisibility(View.GONE);
		dialog.setmessage(description);
		dialog.setmOnPositeClickListener(new onPositiveClickListener() {
			public void onPositiveClick() {
				// The APK is only downloaded to mounted external storage; otherwise the user gets
				// a toast and is sent home.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					FinalHttp fh = new FinalHttp();
					// The download timeout is 60000 ms.
					fh.configTimeout(60000);
					// The fixed name update1.apk means each download replaces any earlier file at
					// that path.
					fh.download(path, Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/update1.apk",

					new AjaxCallBack<File>() {
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							Toast.makeText(getApplicationContext(), "更新失败",
									Toast.LENGTH_SHORT).show();
							enterHome();
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							// Percent is computed in long before the cast; for example, 512 of
							// 2048 bytes gives 512*100/2048 = 25.
							int progress = (int) (current * 100 / count);
							tv_splash_updateinfo.setText("正在下载:" + progress + "%");
						}

						public void onSuccess(File t) {
							super.onSuccess(t);
							tv_splash_updateinfo.setText("下载完毕");
							// A file whose package or signatures do not match is deleted, and the
							// user continues home without installing.
							if (matchesInstalledPackage(t)) {
								installApk(t);
							} else {
								t.delete();
								Toast.makeText(getApplicationContext(), "更新失败",
										Toast.LENGTH_SHORT).show();
								enterHome();
							}
						}

						private void installApk(File t) {
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							intent.addCategory("android.intent.category.DEFAULT");
							intent.setDataAndType(Uri.fromFile(t),
									"application/vnd.android.package-archive");
							startActivity(intent);

						}

					});
				} else {
					Toast.makeText(getApplicationContext(), "sd卡不可用，更新失败",
							Toast.LENGTH_SHORT).show();
					enterHome();
				}

			}

		});

		dialog.setOnCancelClickListener(new onCancleClickListener() {

			public void onCancelClick() {
				enterHome();
			}
		});

	}

	/**
	 * Routing: if "guideisfirst" is still its default "0", the guide opens. Otherwise "islogin"
	 * (default "1") decides. "0" means a saved session, so any running MQTTService is stopped and
	 * the stored user and bm are replayed through getinfos. "1" opens ViewPagerActivity. Any other
	 * value starts nothing and leaves the splash open.
	 */
	private void enterHome() {
		// 启动主界面 finish()
		if (SharedPreferencesUtils.getParam(this, "guideisfirst", "0").equals(
				"0")) {
			Intent intent = new Intent(this, GuideActivity.class);
			startActivity(intent);
			finish();
		} else {
			String islogin = SharedPreferencesUtils.getParam(this, "islogin",
					"1");
			tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if ("".equals(islogin) || islogin == null) {
			} else {
				if (islogin.equals("0")) {
					if (serviceIsRunning()) {
						stopBlackIceService();
					}
					String user = SharedPreferencesUtils.getParam(this, "user",
							"");
					String bm = SharedPreferencesUtils.getParam(this, "bm", "");
					getinfos(deviceId, user, bm);
				} else if (islogin.equals("1")) {
					Intent intent = new Intent(this, ViewPagerActivity.class);
					startActivity(intent);
					finish();
				}
			}

		}
	}

	/**
	 * Runs the login request on an AsyncTask. It passes the URL as params[0] and sends username,
	 * password, equipment, interface_type and "_dc" set to the current epoch millis. Only the
	 * first list element is examined.
	 */
	private void getinfos(final String deviceId, final String user,
			final String bm) {
		final String url = "https://www.api-host.example/api/main_interface.php";
		new AsyncTask<String, Void, Object>() {
			private String md5str = "YOUR_SALT";// 盐

			protected void onPreExecute() {
				super.onPreExecute();
				// The loading dialog is created and shown only when none exists yet, and it is
				// dismissed at the end of onPostExecute.
				if (loading == null) {
					loading = new LoadingDialog(SplashActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("username", user);
				params1.put("password", bm);
				params1.put("equipment", deviceId);
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "login");
				LoginEngine loginEngine = new LoginEngine();
				List<IHBUserInfo> loginengine = loginEngine.getLogin(params[0],
						params1);
				if (loginengine != null) {
					// An err_type of "0" means success; the user row is saved to the database on
					// the worker thread before the UI reacts.
					if (loginengine.get(0).getErr_type().equals("0")) {
						insertUserInfo(loginengine.get(0));
					}
				}
				return loginengine;

			}

			protected void onPostExecute(Object result) {
				String err = null;
				List<IHBUserInfo> resulte = (List<IHBUserInfo>) result;
				// A non-null result clears both caches first. Success then branches on saas_id:
				// "1" goes to HomeTabHost, while "2" and "3" go to HomeTabHost1. Those three cases
				// store user, bm and islogin "0" so the next launch replays the login. Every other
				// saas_id, err_type or a null result goes to ViewPagerActivity.
				if (resulte != null) {
					DataCleanManager.cleanExternalCache(SplashActivity.this);
					DataCleanManager.cleanInternalCache(SplashActivity.this);
					err = resulte.get(0).getErr();
					String err_type = resulte.get(0).getErr_type();
					if (err_type.equals("0")) {
						Intent intent = null;
						Log.e("ID", resulte.get(0).getSaas_id());
						if (resulte.get(0).getSaas_id().equals("1")) {
							intent = new Intent(SplashActivity.this,
									HomeTabHost.class);
							SplashActivity.this.startActivity(intent);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"user", user);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"bm", bm);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"islogin", "0");
							SplashActivity.this.finish();
							Toast.makeText(
									getApplicationContext(),
									resulte.get(0).getRealname() + "，欢迎您登录成功！",
									Toast.LENGTH_SHORT).show();
						} else if (resulte.get(0).getSaas_id().equals("2")) {
							intent = new Intent(SplashActivity.this,
									HomeTabHost1.class);
							SplashActivity.this.startActivity(intent);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"user", user);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"bm", bm);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"islogin", "0");
							SplashActivity.this.finish();
							Toast.makeText(
									getApplicationContext(),
									resulte.get(0).getRealname() + "，欢迎您登录成功！",
									Toast.LENGTH_SHORT).show();
						} else if (resulte.get(0).getSaas_id().equals("3")) {
							intent = new Intent(SplashActivity.this,
									HomeTabHost1.class);
							SplashActivity.this.startActivity(intent);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"user", user);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"bm", bm);
							SharedPreferencesUtils.setParam(SplashActivity.this,
									"islogin", "0");
							SplashActivity.this.finish();
							Toast.makeText(
									getApplicationContext(),
									resulte.get(0).getRealname() + "，欢迎您登录成功！",
									Toast.LENGTH_SHORT).show();
						} else {
							intent = new Intent(SplashActivity.this,
									ViewPagerActivity.class);
							SplashActivity.this.startActivity(intent);
							SplashActivity.this.finish();
						}

					} else if (err_type.equals("12")) {
						Intent intent = new Intent(SplashActivity.this,
								ViewPagerActivity.class);
						SplashActivity.this.startActivity(intent);
						SplashActivity.this.finish();
					} else if (err_type.equals("13")) {
						Intent intent = new Intent(SplashActivity.this,
								ViewPagerActivity.class);
						SplashActivity.this.startActivity(intent);
						SplashActivity.this.finish();
					} else {
						Intent intent = new Intent(SplashActivity.this,
								ViewPagerActivity.class);
						SplashActivity.this.startActivity(intent);
						SplashActivity.this.finish();
					}
				} else {
					Intent intent = new Intent(SplashActivity.this,
							ViewPagerActivity.class);
					SplashActivity.this.startActivity(intent);
					SplashActivity.this.finish();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute(new String[] { url });
	}

	/**
	 * Returns false if the archive cannot be parsed, has no signatures or names another package.
	 * Otherwise it compares both signature arrays as HashSets, so order and duplicates do not
	 * matter and any extra or missing certificate fails the check.
	 */
	private boolean matchesInstalledPackage(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(archive.signatures)));
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	protected void insertUserInfo(IHBUserInfo iHBUserInfo) {
		UserDao userDao = new UserDao(this);
		userDao.insertUserInfo(iHBUserInfo);
	}

	/**
	 * Returns the installed versionName, or "" if the lookup throws; checkVersion compares it to
	 * the server value by exact string match, so "1.2" against "1.2.0" counts as different and
	 * shows the update dialog.
	 */
	public String getVersion() {
		String versionName = "";
		PackageManager pm = this.getPackageManager();

		PackageInfo packageInfo;
		try {
			packageInfo = pm.getPackageInfo(this.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * The worker thread fetches R.string.serverurl. An empty reply, a matching version, or any
	 * exception (including a missing version, description or path key, which getString rejects)
	 * leads to ENTER_HOME; only a differing version shows the dialog.
	 */
	public void checkVersion() {
		new Thread() {
			public void run() {
				long begin = System.currentTimeMillis();
				Message msg = Message.obtain();

				try {
					// 获取服务器的版本信息，解析json并比对版本号（本地版本号与服务器版本号）
					HttpClientUtil httpClientUtil = new HttpClientUtil();
					String sendGet = httpClientUtil
							.sendGet(getString(R.string.serverurl));
					LogUtil.info("更新信息：==" + sendGet, 3);
					LogUtil.info("当前版本：==" + getVersion(), 3);
					if (StringUtils.isNotEmpty(sendGet)) {
						JSONObject jsonObject = new JSONObject(sendGet);

						String version = jsonObject.getString("version"); // 最新版本号
						description = jsonObject.getString("description");
						path = jsonObject.getString("path");
						forceupdate = jsonObject.optString("forceupdate");
						if (getVersion().equals(version)) {
							// 进入主界面
							msg.what = ENTER_HOME;
						} else {// 弹出更新对话框
							msg.what = SHOW_UPDATE_DIALOG;
						}
					} else {
						// 进入主界面
						msg.what = ENTER_HOME;
					}

				} catch (Exception e) {
					e.printStackTrace();
					// 请求或json解析出错
					msg.what = ENTER_HOME;
				} finally { // 强制把finally中的代码执行完成
					// The finally block pads the splash to at least 2000 ms and always posts the
					// message. For example, a request taking 700 ms sleeps another 1300 ms, while
					// one taking 2500 ms sends at once.
					long end = System.currentTimeMillis();
					long dtime = end - begin;
					if (dtime < 2000) {
						try {
							Thread.sleep(2000 - dtime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * serviceIsRunning matches running services against this class name exactly, so it has to stay
	 * equal to MQTTService's fully qualified name.
	 */
	public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";

	private void stopBlackIceService() {
		Intent intent = new Intent(this, MQTTService.class);
		stopService(intent);
		LogUtil.info("关闭MQTTService", 3);
	}

	/** 判断MQTT服务是否开启 */
	private boolean serviceIsRunning() {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		boolean isRunning = false;
		// Integer.MAX_VALUE asks for every running service, and the loop stops at the first match.
		for (ActivityManager.RunningServiceInfo info : manager
				.getRunningServices(Integer.MAX_VALUE))
			if (SERVICE_CLASSNAME.equals(info.service.getClassName())) {
				LogUtil.info("MQTTService已开启===true", 3);
				isRunning = true;
				break;
			}
		if (!isRunning) {
			LogUtil.info("MQTTService已关闭===false", 3);
		}
		return isRunning;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the splash and consumes the key, so the default handling does not also run.
		if (keyCode == event.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
