/*
 * Shows the app's version name and a bundled HTML page, and lets the user check for an update by
 * tapping the version row. checkVersion fetches JSON on a worker thread, stores description, path
 * and forceupdate in fields, and posts one message to handler. On the main thread, handler shows
 * either the up-to-date dialog, the update dialog or an error toast. The update dialog downloads
 * the APK to external storage. It opens the installer only if the archive has this package name
 * and the same signatures as the installed app; otherwise it deletes the file.
 */
package com.britevio.activity.ly;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.net.HttpClientUtil;
import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.dialog.zqDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class AboutUsActivity extends BaseAcitivity {
	/**
	 * Codes that checkVersion puts in Message.what and handler switches on; ENTER_HOME leads to
	 * the up-to-date dialog, not to another screen.
	 */
	protected static final int ENTER_HOME = 1;
	protected static final int SHOW_UPDATE_DIALOG = 2;
	protected static final int JSON_ERROR = 5;

	private TextView btn_back;
	private TextView tv_version;
	private WebView webview;
	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread, where
	 * the WebView has to be touched.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Written by checkVersion's worker thread and read later by showUpdateDialog on the main
	 * thread.
	 */
	private java.lang.String description;
	private java.lang.String path;
	private java.lang.String forceupdate;
	private LinearLayout lay_version;
	boolean isupdata = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_aboutus);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_version);
		lay_version = (LinearLayout) findViewById(R.id.lay_version);
		lay_version.setOnClickListener(this);
		// getVersion returns an empty string when the lookup fails, so the label can end up blank.
		tv_version.setText(getVersion());

		webview = (WebView) findViewById(R.id.web);
		webview.getSettings().setJavaScriptEnabled(true);
		// Page script can call demo.clickOnAndroid(); the JavaScript bridge calls it off the UI
		// thread, so it posts through mHandler before running the page's wave() function.
		webview.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
			mHandler.post(new Runnable() {
				public void run() {
				webview.loadUrl("javascript:wave()");
				}
			});
		}
		}, "demo");
		// 加载一个网页
		webview.loadUrl("file:///android_asset/aboutus.html");
	}

	@Override
	public void onClickEvent(View view) {
		
		switch (view.getId()) {
		case R.id.lay_version:
			checkVersion();
			
			break;
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	/**
	 * Same lookup as getVersion, but it throws instead of falling back to an empty string.
	 */
	private java.lang.String getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
				0);
		java.lang.String version = packInfo.versionName;
		return version;
	}

	/**
	 * The network call runs off the main thread. The finally block always sends exactly one
	 * message. An empty response ends in ENTER_HOME, the "already latest" dialog; any exception
	 * or missing JSON key ends in JSON_ERROR, an error message.
	 */
	public void checkVersion() {
		new Thread() {
			public void run() {
				System.currentTimeMillis();
				Message msg = Message.obtain();
				HttpClientUtil util = null;
				try {
					util = new HttpClientUtil();
					java.lang.String result = util
							.sendGet(getString(R.string.serverurl));
					LogUtil.info("更新信息：==" + result, 3);
					LogUtil.info("当前版本：==" + getVersion(), 3);
					if(StringUtils.isNotEmpty(result)){
						JSONObject json = new JSONObject(result);
						// version, description and path use getString and throw if absent;
						// forceupdate uses optString, so a missing key yields "" and leaves the
						// dialog's default buttons.
						java.lang.String version = json.getString("version");
						// description, path and forceupdate are set before the message is sent, so
						// showUpdateDialog reads this check's values.
						description = json.getString("description");
						path = json.getString("path");
						forceupdate = json.optString("forceupdate");
						// Plain string equality: a server "1.2.0" against an installed "1.2"
						// counts as different and shows the update dialog, even if the server
						// version is older.
						if (getVersion().equals(version)) {
							msg.what = ENTER_HOME;
						} else {
							msg.what = SHOW_UPDATE_DIALOG;
						}
					}else{
						msg.what = ENTER_HOME;
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = JSON_ERROR;
				} finally {
					// handler was built on the main thread, so handleMessage runs there even
					// though this call comes from the worker.
					handler.sendMessage(msg);
				}

			};
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENTER_HOME:
				curVersion();
				break;
			case SHOW_UPDATE_DIALOG:
				showUpdateDialog();
				break;
			case JSON_ERROR:
				Toast.makeText(getApplicationContext(), "解析json数据错误",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 弹出对话框，提示升级
	 */
	private void showUpdateDialog() {
		isupdata = true;
		zqDialog dialog = new zqDialog(AboutUsActivity.this);
		// Only "1" changes the layout: OK is hidden and cancel is centred alone at 100 px wide.
		// "0", an empty value or anything else keeps the default buttons.
		if ("0".equals(forceupdate)) {

		} else if ("1".equals(forceupdate)) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			Button dialog_button_cancel = (Button) dialog
					.findViewById(R.id.dialog_button_cancel);
			dialog_button_cancel.setLayoutParams(layoutParams);
			dialog.findViewById(R.id.dialog_button_ok).setVisibility(
					View.GONE);
		}
		dialog.show();
		// Stops the back key and outside touches from closing the dialog.
		dialog.setCancelable(false);
		dialog.setTitle("更新提示");
		LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.close_button);
		ll.setVisibility(View.GONE);

		dialog.setmessage(description);
		dialog.setmOnPositeClickListener(new zqDialog.onPositiveClickListener() {

			@Override
			public void onPositiveClick() {
				// Downloads only when external storage is mounted, with a 60000 ms (60 s) timeout,
				// to a fixed file name under the storage root.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					FinalHttp fh = new FinalHttp();
					fh.configTimeout(60000);
					fh.download(path, Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/update1.apk",
							new AjaxCallBack<File>() {

								@Override
								public void onFailure(Throwable t, int errorNo,
										java.lang.String strMsg) {
									Toast.makeText(getApplicationContext(),
											"更新失败", Toast.LENGTH_SHORT).show();
									super.onFailure(t, errorNo, strMsg);
								}

								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);
									// Multiplying in long avoids int overflow on large byte
									// counts; 512 of 2048 bytes gives 25.
									int p = (int) (100L * current / count);
								}

								@Override
								public void onSuccess(File t) {
									super.onSuccess(t);
									if (isSignedLikeThisApp(t)) {
										installApk(t);
									} else {
										t.delete();
										Toast.makeText(getApplicationContext(),
												"更新失败", Toast.LENGTH_SHORT).show();
									}
								}

								private void installApk(File t) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.setDataAndType(Uri.fromFile(t),
											"application/vnd.android.package-archive");
									startActivity(intent);
								}
							});
				} else {
					Toast.makeText(getApplicationContext(), "sd卡不可用，更新失败",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		dialog.setOnCancelClickListener(new zqDialog.onCancleClickListener() {

			@Override
			public void onCancelClick() {

			}
		});
	}
	/**
	 * Returns false if the archive can't be parsed, has another package name, carries no
	 * signatures, or if any lookup throws. Signatures are compared as sets, so order is ignored:
	 * installed {A} and archive {A, B} do not match.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			if (archive == null || !getPackageName().equals(archive.packageName)
					|| archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * 弹出对话框，提示已经是最新版本
	 */
	public void curVersion(){
		zqDialog dialog = new zqDialog(AboutUsActivity.this);
		dialog.setTitle("提示");
		dialog.setmessage("当前已经是最新版本", 20.0F);
		dialog.show();
	}
	/**
	 * Also called from checkVersion's worker thread; returns "" if this package isn't found.
	 */
	public java.lang.String getVersion() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
