/*
 * Turns incoming MQTT messages into notifications and in-app broadcasts, and restarts the MQTT
 * service when the connection drops. Each payload is parsed as JSON by getAnalysejavabean into an
 * MqttBean, and messageArrived then uses the bean's mqtt_code to post a status-bar notification,
 * send a package-scoped broadcast, or both. connectionLost stops the service if it is running,
 * then starts it again from an AsyncTask if it is no longer listed as running. All system
 * services, broadcasts and service starts go through the ContextWrapper given to the constructor,
 * and the notification fields are overwritten by every message.
 */
package com.britevio.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;

import com.example.zqjar.utils.LogUtil;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.ReplyActivity;
import com.britevio.activity.ReplyActivity3;
import com.britevio.activity.ReplyInformationActivity;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MqttBean;
import com.britevio.db.dao.UserDao;

import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.json.JSONException;
import org.json.JSONObject;

public class PushCallback implements MqttCallback {

    /**
     * serviceIsRunning compares this name with each running service's class name, so it must stay
     * in step with the MQTTService class that the start and stop helpers target, or the check will
     * always report false.
     */
    public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
    private ContextWrapper context;
    /**
     * Seeded once when the class loads; its nextInt values are the request codes for
     * PendingIntent.getActivity, so successive notifications usually get separate pending intents
     * instead of one whose extras FLAG_UPDATE_CURRENT would overwrite.
     */
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * mess and title hold the text of the most recently built notification and are replaced on
     * each message.
     */
    private String mess;
    private String title;
	private NotificationManager manager;
	private Notification notification;
	private PendingIntent intent;
	private Intent intent1;
	private Intent intent2;
	private Intent intent3;
	private Intent intent4;
	/**
	 * The most recently parsed message; it is replaced on every call to messageArrived, including
	 * with null.
	 */
	private MqttBean mqttbean;
	private Vibrator mVibrator01;
	public String runningActivityName;
    public PushCallback(ContextWrapper context) {
        this.context = context;
        
    }

    @Override
    public void connectionLost(Throwable cause) {
    	// The restart happens only when the service was found running; if it was already stopped,
    	// the loss is only logged.
    	if (this.serviceIsRunning()) {
    		this.stopBlackIceService();
    		getinfos111();
		}  
    	LogUtil.info("我进入到了MQTT_connectionLost",3);
    }
    

    @Override
    public void messageArrived(String topic, MqttMessage message)
            throws Exception {
    	manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The payload bytes are decoded with the platform default charset before JSON parsing.
        String mes = new String(message.getPayload());
        mqttbean = getAnalysejavabean(mes);
        // 无法解析或未知的消息直接忽略
        if (mqttbean == null) {
        	return;
        }
        String mqtt_code = mqttbean.getMqtt_code();
        // A fresh Notification is built for each message, with sound, lights and vibration
        // defaults, and it is cancelled when tapped; setLatestEventInfo below fills in the text
        // and the tap target.
        notification = new Notification();  
		notification.icon = R.drawable.applogo;  
		notification.defaults = Notification.DEFAULT_SOUND;  
		notification.defaults |= Notification.DEFAULT_LIGHTS;  
		notification.defaults |= Notification.DEFAULT_VIBRATE;  
		notification.flags |= Notification.FLAG_AUTO_CANCEL; 
		notification.when = System.currentTimeMillis();
		// Codes that match no branch below end here without a notification or broadcast, although
		// getAnalysejavabean already returns null for them.
		if(!"".equals(mqtt_code)&&mqtt_code!=null){
			if(mqtt_code.equals("100001")){
				mess = "发现您的帐号在其它设备上登陆";
		    	title = "异地登录";
		    	// This code both alerts running screens through the "com.britevio" broadcast and
		    	// posts a notification with the same text.
		    	Intent intent1 = new Intent();
    			intent1.setAction("com.britevio");
    			intent1.setPackage(context.getPackageName());
    			intent1.putExtra("message", mess);
    			context.sendBroadcast(intent1);
		    	Intent intent = new Intent();
				// The PendingIntent wraps an Intent with no component or action set, so this
				// notification names no screen to open.
				this.intent = PendingIntent.getActivity(context,  
				random.nextInt(),intent,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, title, mess,  
				this.intent);  
				// Every branch posts with id 0, so a newer notification replaces the one still
				// showing instead of stacking beside it.
				manager.notify(0,notification);
			}else if(mqtt_code.equals("200001")){
				String title = mqttbean.getTitle();
				String des = mqttbean.getDes();
				String message_id = mqttbean.getMessage_id();
				this.mess = des;
				this.title = title;
				// Tapping opens ReplyActivity with the id under the key "message_id"; the 200002
				// and 200003 branches use "message_id123" and "message_id456", so each target
				// screen must read its own key.
				intent2 = new Intent(context, ReplyActivity.class);
				intent2.putExtra("message_id",message_id);
				intent2.putExtra("isMQTT","1");
				this.intent = PendingIntent.getActivity(context,  
				random.nextInt(),intent2,PendingIntent.FLAG_UPDATE_CURRENT);
				// The com.britevio1 broadcast with message "1" is sent before the notification is
				// posted, so open screens can react to the new reply.
				Intent intengted = new Intent();
				intengted.setAction("com.britevio1");
				intengted.setPackage(context.getPackageName());
				intengted.putExtra("message", "1");
				context.sendBroadcast(intengted);
				notification.setLatestEventInfo(context, title, mess,  
				this.intent);  
				manager.notify(0,notification);
		    	
			}else if(mqtt_code.equals("200002")){
				String title = mqttbean.getTitle();
				String des = mqttbean.getDes();
				String message_id = mqttbean.getMessage_id();
				this.mess = des;
				this.title = title;
				intent3 = new Intent(context, ReplyInformationActivity.class);
				intent3.putExtra("message_id123",message_id);
				intent3.putExtra("isMQTT","1");
				this.intent = PendingIntent.getActivity(context,  
				random.nextInt(),intent3,PendingIntent.FLAG_UPDATE_CURRENT);
				Intent intengted = new Intent();
				intengted.setAction("com.britevio1");
				intengted.setPackage(context.getPackageName());
				intengted.putExtra("message", "1");
				context.sendBroadcast(intengted);
				notification.setLatestEventInfo(context, title, mess,  
				this.intent);  
				manager.notify(0,notification);
		    	
			}else if(mqtt_code.equals("200003")){
				String title = mqttbean.getTitle();
				String des = mqttbean.getDes();
				String message_id = mqttbean.getMessage_id();
				this.mess = des;
				this.title = title;
				intent4 = new Intent(context, ReplyActivity3.class);
				intent4.putExtra("message_id456",message_id);
				intent4.putExtra("isMQTT","1");
				this.intent = PendingIntent.getActivity(context,  
				random.nextInt(),intent4,PendingIntent.FLAG_UPDATE_CURRENT);
				Intent intengted = new Intent();
				intengted.setAction("com.britevio1");
				intengted.setPackage(context.getPackageName());
				intengted.putExtra("message", "1");
				context.sendBroadcast(intengted);
				notification.setLatestEventInfo(context, title, mess,  
				this.intent);  
				manager.notify(0,notification);
			}else if(mqtt_code.equals("300001")){
				String title = mqttbean.getTitle();
				String des = mqttbean.getDes();
				String message_id = mqttbean.getMessage_id();
				this.mess = des;
				this.title = title;
				this.intent1 = new Intent();
	    		this.intent = PendingIntent.getActivity(context,  
	    		random.nextInt(),intent1,PendingIntent.FLAG_UPDATE_CURRENT);
	    		notification.setLatestEventInfo(context, title, mess,  
    			this.intent);  
    			manager.notify(0,notification);
			}else if(mqtt_code.equals("300002")){
				String title = mqttbean.getTitle();
				String des = mqttbean.getDes();
				String message_id = mqttbean.getMessage_id();
				this.mess = des;
				this.title = title;
				this.intent1 = new Intent();
				this.intent = PendingIntent.getActivity(context,  
				random.nextInt(),intent1,PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, title, mess,  
				this.intent);  
				manager.notify(0,notification);
			}else if(mqtt_code.equals("400001")){ // 积分商城兑换积分
				Intent intent = new Intent();
				intent.setAction("com.britevio.mqtt");
				intent.setPackage(context.getPackageName());
				intent.putExtra("mqttbean", mqttbean);
				context.sendBroadcast(intent);
			}else if(mqtt_code.equals("500009")){
				
				// When the chat screen is on top, the bean is forwarded through the
				// com.britevio.chat broadcast instead of a notification; otherwise a notification
				// is posted and the unread count is raised.
				if (getRunningActivityName().equals("com.britevio.activity.iquestion.ChatActivity")) {
					
					Intent intent = new Intent();
					intent.setAction("com.britevio.chat");
					intent.setPackage(context.getPackageName());
					intent.putExtra("mqttbean", mqttbean);
					context.sendBroadcast(intent);
				}else{
					
					// A fixed title replaces the parsed one for private messages; only the parsed
					// text is shown.
					String title = "爱伙伴";
					String des = mqttbean.getDes();
					String message_id = mqttbean.getMessage_id();
					this.mess = des;
					this.title = title;
					intent4 = new Intent();
					intent4.putExtra("message_id456",message_id);
					intent4.putExtra("isMQTT","1");
					this.intent = PendingIntent.getActivity(context,  
					random.nextInt(),intent4,PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context, title, mess,  
					this.intent);  
					manager.notify(0,notification);
					// 在图标上更新消息数字
					String unread_message_count2 = GlobalParams.unread_message_count111;
					// The unread count is raised by one when the stored value is non-empty. For
					// example, "3" becomes "4", which is broadcast as "score" and written
					// back to GlobalParams.
					if (unread_message_count2 != null && !"".equals(unread_message_count2)) {
						// A stored count that is not numeric makes parseInt throw, which leaves
						// messageArrived before the broadcast and before the vibration below.
						int count = (Integer.parseInt(unread_message_count2) + 1);
						Intent intent2 = new Intent();
						intent2.setAction("change");
						intent2.setPackage(context.getPackageName());
						intent2.putExtra("score", String.valueOf(count));
						context.sendBroadcast(intent2);
						GlobalParams.unread_message_count111 = String.valueOf(count);
					}
				}
				
				// Both 500009 paths reach this vibration: wait 100 ms, vibrate 10 ms, wait 100 ms,
				// vibrate 1000 ms; the -1 means the pattern does not repeat.
				mVibrator01 =(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);   
				mVibrator01.vibrate(new long[]{100,10,100,1000},-1);  
			}
			
		}
    }
    
    
    /**
     * 功能：获取当前的activity的名字
     * */
    private String getRunningActivityName(){  
    	ActivityManager activityManager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Takes the top activity of the most recent task; get(0) throws if the returned list is
        // empty.
        String runningActivity=activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
        return runningActivity;  
   } 

    /**
     * Delivery acknowledgements for published messages are ignored.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }
    /*
    *在后台检查并重新启动mqtt-service
    */

   private void getinfos111() {
   	// doInBackground only checks the running-service list and starts the service when it is
   	// missing; its result is always null, and the string passed to execute is never read.
   	new AsyncTask<String, Void, Object>() {

   		private String ids = "";

   		@Override
   		protected void onPreExecute() {
   			super.onPreExecute();
   		}

   		@Override
   		protected Object doInBackground(String... params) {
   			// 启动服务
   			if (!serviceIsRunning()) {
   				startBlackIceService();
			}	
   			return null;
   		}

   		@Override
   		protected void onPostExecute(Object result) {
   			super.onPostExecute(result);
   		}

   	}.execute("https://www.app.example/api/refresh_interface.php");

   }
    
    
    /**
     * Returns null for an empty payload, an unknown code, an empty title (or an empty token for
     * 100001), a token mismatch or any JSONException. Because getString throws when a key is
     * missing, every field read for a code must be present, even though only the title is checked.
     */
    public MqttBean getAnalysejavabean(String mes) {
		try {
			if (StringUtils.isNotEmpty(mes)) {
				JSONObject jsonObject = new JSONObject(mes);
				String mqtt_code = jsonObject.getString("mqtt_code");
				
				if(mqtt_code.equals("100001")){//判断帐号在别的地方登录
					String token = jsonObject.getString("token");
					if(StringUtils.isNotEmpty(token)){
						MqttBean mqttbean;
						UserDao userDao = new UserDao(context);
						// A 100001 message is kept only when its token equals the token stored for
						// the local user, so a message about another session is dropped. A null
						// user or stored token would throw NullPointerException, which the
						// JSONException handler does not catch.
						IHBUserInfo user = userDao.findUserInfo();
						String token2 = user.getToken();
						if(token2.equals(token)){
							mqttbean = new MqttBean();
							mqttbean.setMqtt_code(mqtt_code);
							mqttbean.setToken(token);
						}else{
							return null;
						}
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("200001")){//判断有人回复
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String message_id = jsonObject.getString("message_id");
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setMessage_id(message_id);
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("200002")){//判断有人回复
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String message_id = jsonObject.getString("message_id");
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setMessage_id(message_id);
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("200003")){
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String message_id = jsonObject.getString("message_id");
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setMessage_id(message_id);
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("300001")){
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String message_id = jsonObject.getString("message_id");
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setMessage_id(message_id);
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("300002")){
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String message_id = jsonObject.getString("message_id");
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setMessage_id(message_id);
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("400001")){//积分商城积分
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String upgrade = jsonObject.getString("upgrade");
						String points = jsonObject.getString("points");
						mqttbean.setPoints(points);
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setUpgrade(upgrade);
						return mqttbean;
					}else{
						return null;
					}
				}else if(mqtt_code.equals("500009")){// 500009私信
					String title = jsonObject.getString("title");
					if(StringUtils.isNotEmpty(title)){
						MqttBean mqttbean = new MqttBean();
						String des = jsonObject.getString("des");
						String u_id = jsonObject.getString("u_id");
						String posted_time = jsonObject.getString("posted_time");
						mqttbean.setMqtt_code(mqtt_code);
						mqttbean.setTitle(title);
						mqttbean.setDes(des);
						mqttbean.setU_id(u_id);
						mqttbean.setPosted_time(posted_time);
						return mqttbean;
					}else{
						return null;
					}
				}
			}
		} catch (JSONException e) {
			// The stack trace is printed and control falls through to the final return null, so
			// messageArrived ignores the message.
			e.printStackTrace();
		}
		return null;
	}
    
    /**
	 *启动mqtt-service
	 */
	private void startBlackIceService() {
		Intent HB_HANDLER_SERVICE_INTENT = new Intent(
				this.context, MQTTService.class);

		// An explicit Intent naming MQTTService; startService on an already running service does
		// not create a second instance.
		this.context.startService(HB_HANDLER_SERVICE_INTENT);
		LogUtil.info("开启MQTTService",3);
	}
	/**
	 *关闭mqtt-service
	 */
	private void stopBlackIceService() {
		Intent HB_HANDLER_SERVICE_INTENT = new Intent(
				this.context, MQTTService.class);

		this.context.stopService(HB_HANDLER_SERVICE_INTENT);
		LogUtil.info("关闭MQTTService",3);
	}
	/**
	 *判断mqtt-service是否正在执行
	 */
	private boolean serviceIsRunning() {
		boolean result = false;
		ActivityManager myManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> runningService = myManager
				.getRunningServices(Integer.MAX_VALUE);
		for (int i = 0; i < runningService.size(); i++) {
			if (SERVICE_CLASSNAME.equals(runningService.get(i).service
					.getClassName())) {
				result = true;
				LogUtil.info("MQTTService已开启===true",3);
				break;
			}
		}
		if(!result){
			LogUtil.info("MQTTService已关闭===false",3);
		}
		return result;
	}

}
