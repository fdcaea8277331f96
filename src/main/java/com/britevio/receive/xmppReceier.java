/*
 * Handles the forced-logout broadcast. A "com.britevio" intent whose message extra says the
 * account was logged in on another device clears the internal and external caches, stops
 * MQTTService, logs whether it is still listed as running, resets the third-party login flag and
 * opens ViewPagerActivity asking it to show a dialog. Any other message is ignored.
 */
package com.britevio.receive;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.example.zqjar.utils.LogUtil;
import com.britevio.activity.ViewPagerActivity;
import com.britevio.service.MQTTService;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.SharedPreferencesUtils;

import java.util.List;

public class xmppReceier extends BroadcastReceiver {

	public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent.getAction().equals("com.britevio")) {

			String message = intent.getStringExtra("message");

			if (message.equals("发现您的帐号在其它设备上登陆")) {
				
				LogUtil.info("发现您的帐号在其它设备上登陆", Log.DEBUG);
				//清理手机产生的缓存
				DataCleanManager.cleanExternalCache(context);
				DataCleanManager.cleanInternalCache(context);

				//退出MQTT服务
				stopBlackIceService(context);
				// The result is discarded; the call only logs whether MQTTService is still listed
				// right after the stop request.
				serviceIsRunning();

				//重置第三方登陆标记
				String third_party_login = SharedPreferencesUtils.getParam(context, "third_party_login","0");
				// The flag is written only when it is "1", so an existing "0" is left untouched.
				if("1".equals(third_party_login)){
					SharedPreferencesUtils.setParam(context, "third_party_login", "0");
				}
				

				Intent intent1 = new Intent(context, ViewPagerActivity.class);
				intent1.putExtra("isshowdialog", "show");
				// NEW_TASK is needed because a receiver's Context is not an activity and cannot
				// start one into an existing task.
				intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent1);
			}
		}

	}

	/**
	 * 
	 * @Title: serviceIsRunning
	 * @return boolean MQTTService是否开启
	 */
	private boolean serviceIsRunning() {
		// 获取活动管理者
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE puts no cap on how many running services are returned.
		List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : infos) {
			// The match is on the class name string, so SERVICE_CLASSNAME must equal MQTTService's
			// fully qualified name.
			if (SERVICE_CLASSNAME.equals(info.service.getClassName())) {
				LogUtil.info("MQTTService已开启===true", Log.DEBUG);
				return true;
			}
		}
		LogUtil.info("MQTTService已关闭===false", Log.DEBUG);
		return false;
	}
	
	/**
	 * 终止服务
	 * 
	 * @param context
	 */
	private void stopBlackIceService(Context context) {

		Intent service = new Intent(context, MQTTService.class);
		context.stopService(service);
	}

}
