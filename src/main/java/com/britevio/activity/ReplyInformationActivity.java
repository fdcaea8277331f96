/*
 * Shows the details of one message: the poster's avatar, name, rank, gender icon, sign, major,
 * university, content, answers, location and time. The data comes from the HomeBean passed in the
 * intent, or, when the "isMQTT" extra is "1", from a server request by message id in getinfos1.
 * init reads isMQTT and homeBean, so setContentLayout must run before it. The "感恩今" view opens a
 * ZqCommentDialog with the current message_id, q_id and this activity's handler. When the handler
 * gets a "finish" value of "0", it sends a broadcast and closes the screen.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MQTTContentBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.ZqCommentDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**留言详情*/
public class ReplyInformationActivity extends BaseAcitivity {

	private CircularImage picture_iv1;
	private TextView tv_home_name1;
	private ImageView tv_home_xingbie1;
	private TextView tv_top1;
	private TextView tv_home_xingzuo1;
	private TextView tv_home_zhuanye1;
	private TextView tv_home_daxue1;
	private TextView tv_home_content1;
	private TextView tv_home_huifu1;
	private TextView tv_home_dingwei1;
	private TextView tv_home_time1;
	private ImageView iv_dingwei;
	private LinearLayout lay_zan;
	private LoadingDialog loading;
	/**
	 * Read from the "homebean" extra; init dereferences it only when isMQTT is not "1".
	 */
	private HomeBean homeBean;
	private TextView tv_praise;
	private ImageView iv_praise;
	private LinearLayout lay_collection;
	/**
	 * Question id passed to ZqCommentDialog; it comes from homeBean, or from the server reply in
	 * the MQTT path, and stays null until that reply arrives.
	 */
	private String q_id;
	/**
	 * Id of the shown message; it is sent in the quiz_info request and passed to ZqCommentDialog.
	 */
	private String message_id;
	private TextView topbar_title;
	//返回
	private TextView btn_back;
	//感恩今
	private TextView replyinformation_ganenjin;
	//调用感恩金页面
	private ZqCommentDialog dialog1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.replyinformation_activity);
		homeBean = (HomeBean) getIntent().getSerializableExtra("homebean");
		// init compares this flag with "1" to choose the server path, so it has to be read here,
		// before init runs.
		isMQTT=getIntent().getStringExtra("isMQTT");
	}

	private String isMQTT;
	@Override
	public void init() {
		picture_iv1 = (CircularImage) findViewById(R.id.picture_iv56);
		tv_home_xingbie1 = (ImageView) findViewById(R.id.tv_home_xingbie1);
		tv_top1 = (TextView) findViewById(R.id.tv_top1);
		tv_home_name1 = (TextView) findViewById(R.id.tv_home_name1);
		tv_home_xingzuo1 = (TextView) findViewById(R.id.tv_home_xingzuo1);
		tv_home_zhuanye1 = (TextView) findViewById(R.id.tv_home_zhuanye1);
		tv_home_daxue1 = (TextView) findViewById(R.id.tv_home_daxue1);
		tv_home_content1 = (TextView) findViewById(R.id.tv_home_content1);
		tv_home_huifu1 = (TextView) findViewById(R.id.tv_home_huifu1);
		tv_home_dingwei1 = (TextView) findViewById(R.id.tv_home_dingwei1);
		iv_dingwei  = (ImageView) findViewById(R.id.iv_dingwei);
		tv_home_time1 = (TextView) findViewById(R.id.tv_home_time1);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		//返回键
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		//感恩今
		replyinformation_ganenjin = (TextView) findViewById(R.id.replyinformation_ganenjin);
		
		//点赞
		lay_zan = (LinearLayout) findViewById(R.id.lay_zan);
		lay_zan.setOnClickListener(this);
		//收藏
		lay_collection = (LinearLayout) findViewById(R.id.lay_collection);
		lay_collection.setOnClickListener(this);

		//标题 
		topbar_title.setText("留言详情");
		// The title is made focusable and takes focus, then drops it, so it ends up focusable but
		// not focused.
		topbar_title.setFocusable(true);
		topbar_title.setFocusableInTouchMode(true);
		topbar_title.requestFocus();
		topbar_title.requestFocusFromTouch();
		topbar_title.clearFocus();
		// Holds at most the current avatar path, for the full-screen picture viewer.
		ArrayList<String> listPath = new ArrayList<String>();
		if (isMQTT.equals("1")) {
			// In the server path only the message id is known at this point; q_id and every shown
			// field are filled in later by getinfos1.
			message_id = getIntent().getStringExtra("message_id123");
			getinfos1();
		}else {
			q_id = homeBean.getQ_id();
			message_id = homeBean.getId();
			tv_top1.setText(homeBean.getTotal_rank());
			tv_home_name1.setText(homeBean.getRealname());

			String avatar = homeBean.getAvatar();
			// A null or empty avatar falls back to the default face drawable and gets no tap
			// handler.
			if (!"".equals(avatar) && avatar != null) {
				UIHelper.showUserFace(ReplyInformationActivity.this, picture_iv1,avatar);
				
				listPath.clear();
				listPath.add(avatar);
				// A list of size 1 gives the listener index 1, which it turns into viewer index 0.
				picture_iv1.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
			} else {
				picture_iv1.setImageResource(R.drawable.face);
			}
			
			String gender = homeBean.getGender();
			if (!"".equals(gender) && gender != null) {
				// "1" and "3" both show the boy icon and "2" shows the girl icon; any other value
				// keeps the icon set in the layout.
				if (gender.equals("1")) {
					tv_home_xingbie1.setImageResource(R.drawable.boy);
				} else if (gender.equals("2")) {
					tv_home_xingbie1.setImageResource(R.drawable.girl);
				} else if (gender.equals("3")) {
					tv_home_xingbie1.setImageResource(R.drawable.boy);
				}
			} 
			
			String astrologicalage = homeBean.getAstrologicalage();
			if (!"".equals(astrologicalage) && astrologicalage != null) {
				// Each optional field shows its text when present and is hidden when empty or
				// null. The same pattern repeats for major, university, content, answers and time.
				tv_home_xingzuo1.setVisibility(View.VISIBLE);
				tv_home_xingzuo1.setText(astrologicalage);
			} else {
				tv_home_xingzuo1.setVisibility(View.GONE);
			}

			String major = homeBean.getMajor();
			if (!"".equals(major) && major != null) {
				tv_home_zhuanye1.setVisibility(View.VISIBLE);
				tv_home_zhuanye1.setText(major);
			} else {
				tv_home_zhuanye1.setVisibility(View.GONE);
			}

			String uni = homeBean.getUni();
			if (!"".equals(uni) && uni != null) {
				tv_home_daxue1.setVisibility(View.VISIBLE);
				tv_home_daxue1.setText(uni);
			} else {
				tv_home_daxue1.setVisibility(View.GONE);
			}

			String content = homeBean.getContent();
			if (!"".equals(content) && content != null) {
				tv_home_content1.setVisibility(View.VISIBLE);
				tv_home_content1.setText(homeBean.getContent());
			} else {
				tv_home_content1.setVisibility(View.GONE);
			}

			String answers = homeBean.getAnswers();
			if (!"".equals(answers) && answers != null) {
				tv_home_huifu1.setVisibility(View.VISIBLE);
				tv_home_huifu1.setText(answers);
			} else {
				tv_home_huifu1.setVisibility(View.GONE);
			}

			String location = homeBean.getLocation();
			if (!"".equals(location) && location != null) {
				// Location is never hidden; a missing value shows the placeholder "暂无定位" instead.
				tv_home_dingwei1.setText(location);
			} else {
				tv_home_dingwei1.setText("暂无定位");
			}

			String published_time = homeBean.getPublished_time();
			if (!"".equals(published_time) && published_time != null) {
				tv_home_time1.setVisibility(View.VISIBLE);
				tv_home_time1.setText(published_time);
			} else {
				tv_home_time1.setVisibility(View.GONE);
			}
			
		}
		//点击返回键触发finish()方法
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//点击感恩今之后触发的事件
		replyinformation_ganenjin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is built on each tap, so it gets whatever message_id and q_id hold
				// at that moment.
				dialog1 = new ZqCommentDialog(
						ReplyInformationActivity.this, message_id, q_id,
						handler);
				dialog1.show();
			}
		});
	}

	/**
	 * 从服务器MQTT获取信息
	 */
	private void getinfos1() {
		// Shows a loading dialog, fetches the message by id on a background thread, then fills the
		// views on the UI thread or shows a failure toast.
		new MyHttpTask<String>() { 
			protected void onPreExecute() {
				
					// The dialog is created once and reused on later calls, because it is
					// dismissed but never cleared.
					if (loading == null) {
						loading = new LoadingDialog(ReplyInformationActivity.this);
					}
					loading.setLoadText("正在努力加载数据···");
					loading.show();
			}
			@Override
			protected List<MQTTContentBean> doInBackground(
					String... params) {
				Date date = new Date();
				Long valueOf = date.getTime();
				UserDao dao = new UserDao(ReplyInformationActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map< String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken() );
				// The current epoch milliseconds make each request's parameters differ.
				params1.put("_dc", valueOf.toString().trim() );
				params1.put("interface_type", "quiz_info");
				params1.put("message_id", message_id);
				
				// params[0] is the endpoint passed to execute below; a null list stands for a
				// failed request and goes through unchanged to onPostExecute.
				List<MQTTContentBean> contentBeans = new LoginEngine().getMQTTContent(params[0],params1);
				if (contentBeans==null) {
					contentBeans= null;
				}
				return contentBeans;
			}
			
			protected void onPostExecute(Object result) {
				List<MQTTContentBean> contentBeans = (List<MQTTContentBean>) result;
				
				if (contentBeans!=null) {
					// Only the first entry is used, and its err_type "0" marks success.
					MQTTContentBean mqttContentBean = contentBeans.get(0);
					String err_type = contentBeans.get(0).getErr_type();
					if (err_type.equals("0")) {
							// Storing q_id here lets later gratitude-dialog taps send it.
							q_id = mqttContentBean.getQ_id();
						
						tv_home_name1.setText(mqttContentBean.getR_name());
						String avatar = mqttContentBean.getAvatar();
						ArrayList<String> listPath = new ArrayList<String>();
						if (!"".equals(avatar) && avatar != null) {
							UIHelper.showUserFace(ReplyInformationActivity.this, picture_iv1,avatar);
							listPath.clear();
							listPath.add(avatar);
							picture_iv1.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
						} else {
							picture_iv1.setImageResource(R.drawable.face);
						}
						String gender = mqttContentBean.getGender();
						// Unlike the intent path, "3" hides the gender icon here.
						if (gender.equals("1")) {
							tv_home_xingbie1.setImageResource(R.drawable.boy);
						} else if (gender.equals("2")) {
							tv_home_xingbie1.setImageResource(R.drawable.girl);
						} else if (gender.equals("3")) {
							tv_home_xingbie1.setVisibility(View.GONE);
						} 
						
						String astrologicalage = mqttContentBean.getAstrologicalage();
						// These branches only hide a view when its value is empty; they never set
						// it visible, so a view keeps its current visibility when a value exists.
						if (!"".equals(astrologicalage) && astrologicalage != null) {
							tv_home_xingzuo1.setText(astrologicalage);
						}else {
							tv_home_xingzuo1.setVisibility(View.GONE);
						} 

						String major = mqttContentBean.getMajor();
						if (!"".equals(major) && major != null) {
							tv_home_zhuanye1.setText(major);
						}else {
							tv_home_zhuanye1.setVisibility(View.GONE);
						} 

						String uni = mqttContentBean.getUni();
						if (!"".equals(uni) && uni != null) {
							tv_home_daxue1.setText(uni);
						}else {
							tv_home_daxue1.setVisibility(View.GONE);
						} 

						String content = mqttContentBean.getContent();
						if (!"".equals(content) && content != null) {
							tv_home_content1.setText(content);
						}else {
							tv_home_content1.setVisibility(View.GONE);
						}

						String answers = mqttContentBean.getAnswers();
						if (!"".equals(answers) && answers != null) {
							tv_home_huifu1.setText(answers);
						}else {
							tv_home_huifu1.setVisibility(View.GONE);
						} 

						String location = mqttContentBean.getLocation();
						if (!"".equals(location) && location != null) {
							tv_home_dingwei1.setText(location);
						}else {
							tv_home_dingwei1.setText("暂无定位");
						}
						
						String published_time = mqttContentBean.getPublished_time();
						if (!"".equals(published_time) && published_time != null) {
							tv_home_time1.setText(published_time);
						} else {
							tv_home_time1.setVisibility(View.GONE);
						}
						
					}else {
						// A non-zero err_type means the server answered but refused; the later
						// toast covers a null list, meaning no usable response.
						Toast.makeText(getApplicationContext(), "获取数据失败",Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",Toast.LENGTH_SHORT).show();
				}
				
					// Dismissed in every outcome, whether the request succeeded or failed.
					if (loading != null) {
						loading.dismiss();
					}
			}
			
		}.execute("https://www.app.example/api/main_interface.php");
		
	}
	
	
	@Override
	public void onClickEvent(View view) {
		// The switch has only a default branch, so every view id falls through without action.
		switch (view.getId()) {
		default:
			break;
		}

	}

	
	/**
	 * 从服务器获取信息
	 */
	private void getinfos(final String request_type) {
		// Sends a "zan" request with the given request_type and reports the outcome only through
		// toasts.
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long valueOf = date.getTime();
				UserDao dao = new UserDao(ReplyInformationActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("interface_type", "zan");
				// The message id sent here is the bean's content_id, not its id field.
				params1.put("message_id",  homeBean.getContent_id());
				params1.put("request_type", request_type);
				CheckErrBean fowll = new LoginEngine().getCheckFowll(
						params[0], params1);
				if (fowll == null) {
					fowll = null;
				}
				return fowll;
			}

			@Override
			protected void onPostExecute(Object result) {
				CheckErrBean fowll = (CheckErrBean) result;

				if (fowll != null) {
					String err = fowll.getErr();
					String err_type = fowll.getErr_type();
					// err_type "0" is silent success, "46" means the article was already praised,
					// and any other value shows a generic failure.
					if (!err_type.equals("0")) {
						if(err_type.equals("46")){//表示已经赞过该文章
							Toast.makeText(ReplyInformationActivity.this, "您已经赞过该文章", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ReplyInformationActivity.this, "赞失败", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(ReplyInformationActivity.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("https://www.app.example/api/main_interface.php");
	}


	@Override
	protected void onDestroy() {
		// Swaps in the viewxml layout before the base class tears the activity down.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	/**
	 * Opens LookPicAct on the stored path list; the constructor takes a 1-based position.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int i;

		ArrayList<String> listPath;

		public MyOnClickListener(int dex, ArrayList<String> listPath) {
			i = dex;
			this.listPath = listPath;
		}

		public void onClick(View v) {
			Intent intent = new Intent(ReplyInformationActivity.this,
					LookPicAct.class);
			intent.putStringArrayListExtra("listPath", listPath);
			// Converts to a 0-based index: position 1 becomes index 0.
			intent.putExtra("index", i - 1);
			startActivity(intent);
		}
	}

	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String msgfly = msg.getData().getString("finish");
			// Only a "finish" value of "0" acts: it broadcasts action "com.britevio1" with message
			// "1" and then closes this screen.
			if (msgfly.equals("0")) {
				Intent intent1 = new Intent();
				intent1.setAction("com.britevio1");
				intent1.putExtra("message", "1");
				sendBroadcast(intent1);
				finish();
			}
			
		};
	};
}
