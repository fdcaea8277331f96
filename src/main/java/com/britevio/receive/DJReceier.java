/*
 * Shows MQTT push content in overlay windows. On a "com.britevio.mqtt" broadcast, the serialized
 * MqttBean's points string is split into one-character strings and shown, with the bean's
 * description, in a JFDJDialog raised as a system alert window. createView builds a separate
 * full-screen overlay from the toast layout, adds it through the WindowManager, slides its inner
 * layout upward and schedules a timer task. That task posts message 1 to the Handler, which
 * removes the overlay, so wm and myFV must be set by createView before the message arrives.
 */
package com.britevio.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.britevio.R;
import com.britevio.bean.MqttBean;
import com.britevio.dialog.JFDJDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

/**
 * 接收服务发出的广播消息
 */
public class DJReceier extends BroadcastReceiver {

	public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
	private Context context;
	private char[] arr;
	private  WindowManager wm = null;
	private  WindowManager.LayoutParams wmParams = null;
	private  RelativeLayout myFV = null;
	private  View view;
	private boolean isstartbroadcast = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (intent.getAction().equals("com.britevio.mqtt")) {
			MqttBean mqttbean = (MqttBean) intent.getSerializableExtra("mqttbean");
			if(mqttbean != null){
				String point = mqttbean.getPoints();
				if(StringUtils.isNotBlank(point)){
					// Each character becomes its own list entry, so points "135" yields "1", "3",
					// "5"; a null or blank string gives an empty array and an empty list.
					arr = point.toCharArray();
				} else {
					arr = new char[0];
				}
				List<String> ls = new  ArrayList<String>();;
				for (int i = 0; i < arr.length; i++) {
					ls.add(arr[i]+"");
				}
				final JFDJDialog jd = new JFDJDialog(this.context, ls,mqttbean.getDes().toString());
				// The dialog is raised as a system alert window because a receiver's Context has
				// no activity window to attach it to.
				jd.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				jd.show();
				
			}
			
			
		}
	}

	
	
	private void createView(String tv_mqtt_ig1){
		myFV = new RelativeLayout(context);
		view = View.inflate(context, R.layout.toast, null);
		LinearLayout lay = (LinearLayout) view.findViewById(R.id.lay);
		TextView tv_mqtt_ig = (TextView) view.findViewById(R.id.tv_mqtt_ig);
		tv_mqtt_ig.setText(tv_mqtt_ig1);
		TranslateAnimation ani = new TranslateAnimation(0, 0, 0, -800);//从当前view向上移动800像素
		// The 3 second slide keeps its end position because of setFillAfter, so the text stays 800
		// pixels up until the overlay is removed.
		ani.setDuration(3000);
		ani.setFillAfter(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		myFV.setGravity(Gravity.CENTER_HORIZONTAL);
		myFV.setLayoutParams(params);
		myFV.addView(view);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams wmParams= new WindowManager.LayoutParams();
		wmParams.type = 2002;
		wmParams.format = 1;
		// Not focusable and not touch modal: the overlay takes no key focus and touches outside it
		// pass to the windows behind.
		wmParams.flags =
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		wmParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		wmParams.x = 0;
		wmParams.y = 0;
		DisplayMetrics dm = new DisplayMetrics(); 
		int width=myFV.getLayoutParams().width;
		int height = myFV.getLayoutParams().height;
		wmParams.width = width; 
		wmParams.height = height; 
		wm.addView(myFV, wmParams);
		lay.startAnimation(ani);
		// Removal comes 5000 ms after the window is added, about 2 seconds after the 3000 ms slide
		// ends.
		timer.schedule(task, 5000);
	}
	
	Timer timer = new Timer();  
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this receiver, so
     * removeView runs there rather than on the Timer's background thread.
     */
    Handler handler = new Handler() {  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 1:  
                wm.removeView(myFV);  
                break;  
            }  
            super.handleMessage(msg);  
        }  
       
    };  
    TimerTask task = new TimerTask() {  
        public void run() {  
            Message message = new Message();  
            message.what = 1;  
            handler.sendMessage(message);   
        }  
    };

}
