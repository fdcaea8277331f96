/*
 * Starts HeartBeatService whenever a broadcast reaches this receiver, whatever the intent's
 * action, and logs that it did so.
 */
package com.britevio.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.britevio.service.HeartBeatService;

/**
 * 广播接收器，收到广播后启动心跳服务
 */
public class RestartserviceReciver extends BroadcastReceiver {

	private static final String TAG = "RestartserviceReciver";

	@Override
	public void onReceive(Context context, Intent intent) {

		// 在BroadcastReceiver中不能执行耗时操作或者开启子线程
		Intent service = new Intent(context, HeartBeatService.class);
		// If the service is already running, this sends it another start command rather than
		// creating a second instance.
		context.startService(service);
		Log.i(TAG, "哈哈！杀不死我，我再启动服务！");
	}

}
