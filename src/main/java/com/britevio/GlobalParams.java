/*
 * Application subclass that holds app-wide state: a few static values, a static instance set when
 * the application is created, a list of opened activities, and one Baidu LocationClient shared by
 * screens. The location listener writes each address it receives into whatever TextView a screen
 * has put into mLocationResult. A screen therefore assigns that field, starts the client, and
 * clears the field when it is done.
 */
package com.britevio;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 全局参数：应用、打开的界面列表和定位。
 */
public class GlobalParams extends Application {
	public static Context MAIN_CONTEXT;
	/** 未读消息数 */
	public static String unread_message_count111 = "0";
	/** 当前积分、升级前积分 */
	public static int CUR_POINT;
	public static int PAS_POINT;
	public static int FROM;

	private static GlobalParams instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	public LocationClient mLocationClient;
	/** 显示定位地址的控件 */
	public TextView mLocationResult;

	public static GlobalParams getInstance() {
		if (instance == null) {
			instance = new GlobalParams();
		}
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Points the static instance at the framework-created application, so getInstance returns
		// this object from here on.
		instance = this;
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Updates that arrive while no screen shows an address, or that carry no address
				// text, are dropped.
				if (location != null && mLocationResult != null && location.getAddrStr() != null) {
					mLocationResult.setText(location.getAddrStr());
				}
			}
		});
	}

	public List<Activity> getActivityList() {
		return activityList;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
