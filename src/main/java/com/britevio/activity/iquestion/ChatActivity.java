package com.britevio.activity.iquestion;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.adapter.iquestion.ChatMsgViewAdapter;
import com.britevio.bean.ChatMsgEntity;
import com.britevio.bean.ErrBean;
import com.britevio.bean.ErrBean2;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MqttBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.ChatEngin;
import com.britevio.engine.LoginEngine;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天界面
 */
public class ChatActivity extends BaseAcitivity implements View.OnClickListener {

	// 底部按钮
	private Button mBtnSend, right_btn;
	// 消息编辑
	private EditText mEditTextContent;
	// 消息列表
	private ListView mListView;
	private ChatMsgViewAdapter mAdapter;
	public List<ChatMsgEntity> mDataArrays = new ArrayList<ChatMsgEntity>();
	// 后退按钮
	private TextView mBtnBack;
	
	private TextView topbar_title;
	private String r_id;
	private String uname;
	private String avatar ;
	private int  start;
	private int  length;
	private IntentFilter intentFilter;
	private MyBroadcastReciver myBroadcastReciver;
	private boolean isstartbroadcast = false;
	
	

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_chat);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		Intent intent = getIntent();
		r_id = intent.getStringExtra("r_id");
		uname = intent.getStringExtra("uname");
		avatar = intent.getStringExtra("avatar");
	}

	@Override
	public void init() {
		initView();
	}

	public void initView() {
		// 启动接收广播
		if(!isstartbroadcast){
			intentFilter = new IntentFilter();
			intentFilter.addAction("com.britevio.chat");
			myBroadcastReciver = new MyBroadcastReciver(); 
			registerReceiver(myBroadcastReciver, intentFilter);
			isstartbroadcast = true;
		}

		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);

		mBtnBack = (TextView) findViewById(R.id.btn_back);
		topbar_title= (TextView) findViewById(R.id.topbar_title);
		topbar_title.setText(uname);
		mBtnBack.setOnClickListener(this);
		right_btn = (Button) findViewById(R.id.right_btn);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
				  right_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						getinfosdelet();
					}
				});
		 start= 0;
		  length = 10;
		getinfos(start+"",length+"");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_send:
			send();
			break;
		}
	}

	@Override
	public void onClickEvent(View view) {

	}

	private void send() {
		String contString = mEditTextContent.getText().toString();
		if (contString.length() > 0) {
			getinfosRegst(contString);
		}
	}

	// 获取历史聊天
	private void getinfos(final String start,final String length) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {

				UserDao dao = new UserDao(ChatActivity.this);
				IHBUserInfo user = dao.findUserInfo();

				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("r_id", r_id);
				params1.put("interface_type", "chat_history");
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", length);

				ChatEngin chatEngin = BeanFactory.getImpl(ChatEngin.class);
				List<ChatMsgEntity> chatMsgInfors = chatEngin
						.getChatMsgInfors(params[0], params1);
				if(chatMsgInfors != null && (chatMsgInfors.get(0).getErr_type()).equals("0")){
					for (int i = 0; i < chatMsgInfors.size(); i++) {
						ChatMsgEntity chatMsgEntity = chatMsgInfors.get(i);
						if(chatMsgEntity.getMessage_type().equals("1")){
							chatMsgEntity.setName(user.getRealname());// 数据库获取
							chatMsgEntity.setImg(user.getAvatar());// 数据库获取
						}else{
							chatMsgEntity.setName(uname);
							chatMsgEntity.setImg(avatar);
						}
						
						Timestamp timestamp = Timestamp.valueOf(chatMsgEntity.getPosted_time());
						try {
							java.util.Date date = new java.util.Date(timestamp.getTime());
							SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");//设置日期格式
							String timeRet = df.format(date);
							chatMsgEntity.setPosted_time(timeRet);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						
					
					
					}
				
				}
				getinfoscount();
				return chatMsgInfors == null ? null : chatMsgInfors;
			}

			protected void onPostExecute(Object result) {

				mDataArrays = (List<ChatMsgEntity>) result;
				if (mDataArrays != null) {
					if ((mDataArrays.get(0).getErr_type()).equals("0")) {
						mAdapter = new ChatMsgViewAdapter(ChatActivity.this,
								mDataArrays);
						mListView.setAdapter(mAdapter);
						if (mListView.getCount() > 0) {
							mListView.setSelection(mListView.getCount() - 1);

						}

					} else {

						mDataArrays.clear();
						mAdapter = new ChatMsgViewAdapter(ChatActivity.this,
								mDataArrays);
						mListView.setAdapter(mAdapter);

					}

				} else {
					MyToast.DefaultmakeText(getApplicationContext(), "访问网络异常",
							Toast.LENGTH_SHORT);
				}
			}

		}.execute("https://www.chatservice.example/api/main_interface.php");

	}

	// 发送信息
	private void getinfosRegst(final String content) {

		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long posttime = date.getTime();
				UserDao dao = new UserDao(ChatActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("r_id", r_id);
				params1.put("content", content);
				params1.put("interface_type", "chat");
				params1.put("token", user.getToken());
				ChatEngin chatEngin = BeanFactory.getImpl(ChatEngin.class);
				ErrBean errBean = chatEngin.getChatMsgEntity(params[0], params1);
				return errBean == null ? null : errBean;
			}

			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (errBean!= null) {
					if ((errBean.getErr_type()).equals("0")) {
						
						ChatMsgEntity entity = new ChatMsgEntity();
						entity.setPosted_time(getDate());
						
						UserDao dao = new UserDao(ChatActivity.this);
						IHBUserInfo user = dao.findUserInfo();
						entity.setName(user.getRealname());// 数据库获取
						entity.setMessage_type("1");
						entity.setContent(content);
						entity.setImg(user.getAvatar());// 数据库获取
						entity.setErr("0");
						entity.setErr_type("0");
						mDataArrays.add(entity);
						mAdapter.notifyDataSetChanged();// 通知ListView，数据已发生改变
						mEditTextContent.setText("");// 清空编辑框数据
						mListView.setSelection(mListView.getCount() - 1);// 发送一条消息时，ListView显示选择最后一项
					} else {
						MyToast.DefaultmakeText(getApplicationContext(),
								"发送失败", Toast.LENGTH_SHORT);
					}
				} else {
					MyToast.DefaultmakeText(getApplicationContext(), "访问网络异常",
							Toast.LENGTH_SHORT);
				}
			}

		}.execute("https://www.chatservice.example/api/main_interface.php");

	}
	
	// 清空聊天记录
			private void  getinfosdelet(){
				
				 new AsyncTask<String, Void, Object>() {
					 
					 @Override
						protected void onPreExecute() {
							super.onPreExecute();
						}
					 @Override
						protected Object doInBackground(String... params) {
						   
							UserDao dao = new UserDao(ChatActivity.this);
							IHBUserInfo user = dao.findUserInfo();
							Map<String, String> params1 = new HashMap<String, String>();
							params1.put("id", r_id);
							params1.put("interface_type", "clean_all_chat");
							params1.put("token", user.getToken());
			                LoginEngine lmEngine = new LoginEngine();
			                ErrBean lmData = lmEngine.getLmData(params[0], params1);
			                return lmData == null ? null : lmData;
						}
					 protected void onPostExecute(Object result) {

							ErrBean lmData = (ErrBean)result;
							if (lmData!= null) {
								if ((lmData.getErr_type()).equals("0")) {
									//刷新
									 start= 0;
									  length = 10;
									getinfos(start+"",length+"");
								}else {
									MyToast.DefaultmakeText(getApplicationContext(), "删除失败",
											Toast.LENGTH_SHORT);
								 }
							} else {
								MyToast.DefaultmakeText(getApplicationContext(), "访问网络异常",
										Toast.LENGTH_SHORT);
							}
						}
						
					}.execute("https://www.chatservice.example/api/main_interface.php");
					
				
			}
			
			private void getinfoscount(){
				new AsyncTask<String, Void, Object>() {
					
					 @Override
						protected void onPreExecute() {
							super.onPreExecute();
						}
					 @Override
						protected Object doInBackground(String... params) {
						   
							UserDao dao = new UserDao(ChatActivity.this);
							IHBUserInfo user = dao.findUserInfo();
							Map<String, String> params1 = new HashMap<String, String>();
							params1.put("interface_type", "messages_count");
							params1.put("token", user.getToken());
			                LoginEngine lmEngine = new LoginEngine();
			                ErrBean2 lmData2 = lmEngine.getLmData2(params[0], params1);
			                return lmData2 == null ? null : lmData2;
						}
					 protected void onPostExecute(Object result) {

						 ErrBean2 lmData2 = (ErrBean2)result;
							if (lmData2!= null) {
								if ((lmData2.getErr_type()).equals("0")) {
									//放入未读消息数
									String messages_count = lmData2.getUnread_message_count();
									if (messages_count != null && !"".equals(messages_count) && !messages_count.equals("0")) {
										Intent intent1 = new Intent();
										intent1.setAction("change");
										intent1.putExtra("score", messages_count);
										sendBroadcast(intent1);
										GlobalParams.unread_message_count111 = messages_count;
										
									}
								} 
							} 
						}
				
					}.execute("https://www.chatservice.example/api/main_interface.php");
			}
			//获取当前时间
			private String getDate() {
				Date date = new Date();
				SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");//设置日期格式
				String timeRet = df.format(date);
				return timeRet;
			}
		
		
			//动态注册广播
			private class MyBroadcastReciver extends BroadcastReceiver{

				public MyBroadcastReciver(){
					
				}
				@Override
				public void onReceive(Context context, Intent intent) {
					 
					if(intent.getAction().equals("com.britevio.chat")){
						
						MqttBean mqttbean = (MqttBean)intent.getSerializableExtra("mqttbean");
						
						if(mqttbean.getU_id().equals(r_id)){
							
							ChatMsgEntity entity = new ChatMsgEntity();
							entity.setName(uname);
							entity.setErr("0");
							entity.setErr_type("0");
							entity.setMessage_type("2");
							entity.setImg(avatar);
							//时间处理
							Timestamp timestamp = Timestamp.valueOf(mqttbean.getPosted_time());
							try {
								java.util.Date date = new java.util.Date(timestamp.getTime());
								SimpleDateFormat df = new SimpleDateFormat("yy/MM/dd HH:mm");//设置日期格式
								String timeRet = df.format(date);
								entity.setPosted_time(timeRet);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							entity.setContent(mqttbean.getDes());
							mDataArrays.add(entity);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(mListView.getCount() - 1);
							
						}
						
					
					}
				}
			}
			@Override
			protected void onResume() {
				if(!isstartbroadcast){
					intentFilter = new IntentFilter();
					intentFilter.addAction("com.britevio1");
					myBroadcastReciver = new MyBroadcastReciver(); 
					registerReceiver(myBroadcastReciver, intentFilter);
					isstartbroadcast = true;
				}
				
				super.onResume();
			}

			@Override
			protected void onDestroy() {
				//注销接收广播
				if(myBroadcastReciver!=null){
					unregisterReceiver(myBroadcastReciver);
			    }
				isstartbroadcast = false;
				super.onDestroy();
			}
}
