package com.britevio.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.britevio.utils.SharedPreferencesUtils;
import com.example.zqjar.utils.LogUtil;

/**
 * 心跳服务：已登录时保证推送服务 MQTTService 在运行
 */
public class HeartBeatService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ("0".equals(SharedPreferencesUtils.getParam(this, "islogin", "1"))) {
			startService(new Intent(this, MQTTService.class));
			LogUtil.info("心跳：启动MQTTService", 3);
		}
		return START_STICKY;
	}
}
