/*
 * Keeps an MQTT subscription for the stored user. Each start reads the username from UserDao and
 * derives the topic "britevio/" plus the MD5 hex of the username and the salt. It also builds a
 * client id from the current milliseconds and a random number, then connects and subscribes on an
 * AsyncTask with PushCallback receiving the messages. On a connection or subscription failure the
 * service stops itself. onDestroy unsubscribes from TOPIC and disconnects; TOPIC and clientId are
 * static and rewritten on each start.
 */
package com.britevio.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;

import java.security.MessageDigest;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * 启动MQTT服务
 *
 */
public class MQTTService extends Service {

	/**
	 * This starting value is replaced in onStart before any connection is made.
	 */
	public static String clientId = "1q2w3e4r5t6y7u8i9o0p1q2w";
	public static String TOPIC = "android/555";
	private MqttClient mqttClient;
	private long LOC_PERIOD = 1000 * 60 * 2 + 1000 * 30;// 定位时间 2.5min
	private Timer timer = null;
	// 加盐
	private String salt = "britevio";
	private String TopicTop = "britevio/";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * MD5加密
	 * 
	 * @param msg
	 * @return
	 */
	public static String MD5(String msg) {
		MessageDigest md;
		try {
			// If the MD5 algorithm is unavailable, an empty string is returned instead of a hash.
			md = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = msg.toCharArray();// 转换为字符数组
		byte[] byteArray = new byte[charArray.length];
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking turns the signed byte into 0–255; for example, byte -1 becomes 255 and is
			// written "ff".
			int val = md5Bytes[i] & 0xff;
			// Values below 16 get a leading zero, so 10 becomes "0a" and the result is always 32
			// hex characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	public void onStart(Intent intent, int startId) {
		LogUtil.info("我走的是onStart=======", Log.DEBUG);
		UserDao userDao = new UserDao(getApplicationContext());
		IHBUserInfo findUserInfo = userDao.findUserInfo();
		String username = findUserInfo.getUsername();
		// For example, username "alice" gives "britevio/" followed by the MD5 hex of
		// "alicebritevio".
		TOPIC = TopicTop + MD5(username + salt);
		LogUtil.info("TOPIC===" + TOPIC, Log.DEBUG);
		Date date = new Date();
		Long time = date.getTime();
		Random random = new Random();
		// nextInt(999999) returns 0 to 999998, appended unpadded, so time 1000 and 42 give id
		// "100042", and the id length varies.
		int ni = random.nextInt(999999);
		String s_int = ni + "";
		clientId = time.toString().trim() + s_int;
		LogUtil.info("clientId===" + clientId, Log.DEBUG);
		getinfos111(new PushCallback(this), clientId, TOPIC);

		super.onStart(intent, startId);
	}// onStart

	private void getinfos111(PushCallback pushCallback, final String clientId2, final String topicMap) {
		new AsyncTask<String, Void, Object>() {
			private String ids = "";
			private boolean connected;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			/**
			 * 连接MQTT服务器并订阅主题
			 * 
			 * @param arg0
			 * @return
			 */
			@Override
			protected Object doInBackground(String... arg0) {
				try {
					// The broker URL comes from the system property "MQTTUrl" when it is set,
					// otherwise from the default given here.
					mqttClient = new MqttClient(System.getProperty("MQTTUrl", "tcp://203.0.113.10:1883"), clientId2,
							new MemoryPersistence());
					// A client just constructed is not connected, so the connect-and-subscribe
					// block below runs.
					connected = mqttClient.isConnected();
					MqttConnectOptions conOptions = new MqttConnectOptions();
					// With a non-clean session the broker keeps this client id's subscriptions and
					// queued messages across reconnects; the id here is new on each start.
					conOptions.setCleanSession(false);
					// Connection attempts time out after 10 seconds, and a ping is due every 20
					// seconds of idle time.
					conOptions.setConnectionTimeout(10);
					conOptions.setKeepAliveInterval(20);
					// 最后的遗嘱
					// 当客户机连接到服务器时，可以在连接上发布遗嘱，当客户机非正常掉线时，MQTT服务器会向其它订阅该“遗嘱主题”的客户端发出通知
					conOptions.setWill(mqttClient.getTopic("LastWillTopic"),
							"消息推送连接断开 !".getBytes(), 1, false);
					if (!connected) {
						// The callback is set before connect so that no message delivered right
						// after subscribing is missed.
						mqttClient.setCallback(pushCallback);
						mqttClient.connect(conOptions);
						// 只在第一次进入进行连接操作
						LogUtil.info("我成功连上了，哈哈。clientId2===" + clientId2,
								Log.DEBUG);
						// 订阅消息
						mqttClient.subscribe(topicMap);
						LogUtil.info("我成功订阅上了" + topicMap, Log.DEBUG);
					}
				} catch (MqttException e) {
					e.printStackTrace();
					// 连接或订阅失败：停止服务，下次进入首页时重新启动连接
					stopSelf();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
			}

		}.execute();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.info("我走的是onStartCommand=======", Log.DEBUG);
		// The default implementation calls onStart, which is where the connection work is started.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		try {
			if (mqttClient != null) {
				// Unsubscribing from the last computed TOPIC comes before disconnect;
				// disconnect(0) does not wait for work in progress to finish.
				mqttClient.unsubscribe(TOPIC);
				mqttClient.disconnect(0);
			}
		} catch (MqttException e) {
			Toast.makeText(getApplicationContext(),
					"Something went wrong!" + e.getMessage(),
					Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

}
