/*
 * Abstract base for the app's screens. onCreate stores the state bundle, registers the activity
 * with GlobalParams and the crash handler, and sets the window style. It then lets the subclass
 * set its layout, warns when the network is down, locks portrait and finally calls the subclass's
 * init. Clicks sent to this listener are passed on to onClickEvent, and the inner MyHttpTask
 * checks connectivity before starting a background request.
 */
package com.britevio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.example.zqjar.net.NetWorkUtil;
import com.britevio.utils.PromptManager;
import com.britevio.utils.UncaughtException;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * activity基类
 */

public abstract class BaseAcitivity extends FragmentActivity implements
		View.OnClickListener {

	public boolean isAllowFullScreen;

	public String runningActivityName;

	public Bundle savedInstanceState;

	/**
	 * 保存没有销毁的所有Activity实例
	 */
	public static List<Activity> unDestroyActivityList = new ArrayList<Activity>();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in a field so subclasses can still read the saved state later, for example from
		// init, which receives no arguments.
		this.savedInstanceState = savedInstanceState;
		// Overwritten by every activity that reaches this point, so it ends up referring to the
		// most recently created screen.
		GlobalParams.MAIN_CONTEXT = this;
		runningActivityName = this.getLocalClassName();
		GlobalParams.getInstance().addActivity(this);

		// Read only here, before any layout exists, so a subclass must set the flag before this
		// runs; a field initializer works because it runs at construction, ahead of onCreate.
		if (isAllowFullScreen) {
			setFullScreen(true);
		} else {
			setFullScreen(false);
		}
		// 注册全局崩溃捕捉
		UncaughtException.getInstance().setContext(this);
		// The window style must be settled before this call, because requestWindowFeature throws
		// once content has been added.
		setContentLayout();

		// Only warns: the layout is still set and init still runs when there is no connection.
		if (!NetWorkUtil.checkNetWork(this)) {
			PromptManager.showNoNetWork(this, this);
		}
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Runs last, after the layout exists, so subclasses can look up their views here.
		init();
	}

	public abstract void setContentLayout();

	// 添加监听器
	public abstract void init();

	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}

	/**
	 * @param isFullScreen
	 *            是否全屏方法
	 */
	public void setFullScreen(boolean isFullScreen) {
		// 全屏设置
		if (isFullScreen) {
			// Both branches drop the title bar; only full-screen mode also hides the status bar
			// through the window flag.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		else {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

	}

	@Override
	protected void onDestroy() {
		unDestroyActivityList.remove(this);
		super.onDestroy();
	}

	/**
	 * 退出应用
	 */
	public void quit() {

			// finish only schedules destruction, so each activity's onDestroy, which removes it
			// from this list, runs later and does not change the list during this loop.
			for (Activity unDestroyActivity : unDestroyActivityList) {
				if (unDestroyActivity != null) {
					unDestroyActivity.finish();
				}
			}
			unDestroyActivityList.clear();
	}

	// 复写onClick()方法
	@Override
	public void onClick(View v) {

		onClickEvent(v);
	}

	// 所有点击事件处理方法
	public abstract void onClickEvent(View view);

	// 异步网络请求任务
	public abstract class MyHttpTask<T> extends
			AsyncTask<T, Void, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// AsyncTask代理方法
		public final AsyncTask<T, Void, Object> executeProxy(
				T... params) {
			// Connectivity is checked on the calling thread. When offline, no task starts, the
			// no-network prompt is shown and null is returned, so callers must not use the result
			// without checking it.
			if (NetWorkUtil.checkNetWork(BaseAcitivity.this)) {
				// An AsyncTask instance can be executed only once; calling this a second time on
				// the same task throws IllegalStateException.
				return super.execute(params);
			} else {
				PromptManager.showNoNetWork(BaseAcitivity.this,
						BaseAcitivity.this);
				return null;
			}
		}

		protected List<T> doInBackground(
				List<? extends NameValuePair>[] params) {
			return null;
		}
		protected List<T> doInBackground(URI[] params) {
			return null;
		}
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}

	}
	@Override
	protected void onResume() {
		// Points the crash handler at whichever activity comes back to the foreground, since
		// another screen may have replaced it in the meantime.
		UncaughtException.getInstance().setContext(this);
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		UncaughtException.getInstance().setContext(this);
		super.onRestart();
	}

	/**
	 * 判断是否显示输入法
	 * 
	 * @return
	 */
	public boolean judgeSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return imm.isActive();
	}

}
