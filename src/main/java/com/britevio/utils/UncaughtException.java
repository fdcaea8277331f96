package com.britevio.utils;

import android.content.Context;

import com.example.zqjar.utils.LogUtil;

/** 全局崩溃捕捉：记录异常，再交给系统原来的处理器 */
public class UncaughtException implements Thread.UncaughtExceptionHandler {
	private static UncaughtException instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	public static synchronized UncaughtException getInstance() {
		if (instance == null) {
			instance = new UncaughtException();
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.info("崩溃：" + (context == null ? "" : context.getClass().getName()) + " " + android.util.Log.getStackTraceString(ex), 6);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
