/*
 * Lets the user reply to a posted question. It shows the asker's profile and question, tracks the
 * current address through the application's shared LocationClient, and posts the reply text with
 * that address to the server. setContentLayout reads the launch extras that init depends on, so it
 * has to run first. When the "isMQTT" extra is "1", getinfos1 fetches the question by message_id
 * and also supplies q_id; otherwise everything comes from the HomeBean extra. A successful send
 * broadcasts a notice and closes the screen, and onDestroy stops location updates and releases the
 * shared address view.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MQTTContentBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyActivity extends BaseAcitivity{
    private ImageView tv_home_xingbie11;
	private TextView tv_home_name11;
	private TextView tv_home_xingzuo11,address;
	private TextView isaffer11;
	private TextView isdianqian11;
	private TextView ismianqian11;
	private EditText reply_content;
	private TextView tv_home_content11;
	private TextView zq_lm_send111;
	private TextView btn_back;
	private HomeBean homeBean;
	private LoadingDialog loading;
	private LocationClient mLocationClient;
	private String addressName;
	private String message_id;
	private String isMQTT;
	private String q_id;
	private CircularImage picture_iv90;
	private TextView topbar_title;
	/**
	 * Runs on the thread that creates the activity. what 2 stops the location client, what 3
	 * writes the "cannot get location" text into the address view, and other codes change nothing.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mLocationClient.stop();
				break;
			case 3:
				address.setText("无法获取当前位置");
				break;
			default:
				break;
			}
		}
	};
    @Override
	public void setContentLayout() {
		setContentView(R.layout.reply_activity);
		homeBean=(HomeBean)getIntent().getSerializableExtra("homebean");
		// init calls equals on this value, so the launching intent must supply the "isMQTT" extra.
		isMQTT=getIntent().getStringExtra("isMQTT");
	}

	@Override
	public void init() {		
		// The location client belongs to the application object, so this screen configures and
		// starts it but does not create it.
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		address=(TextView)findViewById(R.id.huifuaddress);
		tv_home_name11=(TextView)findViewById(R.id.tv_home_name11);
		tv_home_xingbie11=(ImageView)findViewById(R.id.tv_home_xingbie11);
		tv_home_xingzuo11=(TextView)findViewById(R.id.tv_home_xingzuo11);
		isaffer11=(TextView)findViewById(R.id.isaffer11);
		isdianqian11=(TextView)findViewById(R.id.isdianqian11);
		ismianqian11=(TextView)findViewById(R.id.ismianqian11);
		tv_home_content11=(TextView)findViewById(R.id.tv_home_content11);
		zq_lm_send111=(TextView)findViewById(R.id.zq_lm_send111);
		btn_back=(TextView)findViewById(R.id.btn_back);
		reply_content=(EditText)findViewById(R.id.reply_content);
		picture_iv90=(CircularImage)findViewById(R.id.picture_iv90);
		topbar_title=(TextView)findViewById(R.id.topbar_title);
		mHandler.sendEmptyMessage(1);
		topbar_title.setFocusable(true);
		topbar_title.setFocusableInTouchMode(true);
		topbar_title.requestFocus();
		topbar_title.requestFocusFromTouch();
		topbar_title.clearFocus();
		((GlobalParams)getApplication()).mLocationResult=address;
		// The options are applied before start() so that the first request already uses them.
		InitLocation();
		mLocationClient.start();
		// In MQTT mode only message_id comes from the intent, and the profile views stay as laid
		// out until the server answers. In the other mode homeBean supplies q_id and message_id
		// directly.
		if(isMQTT.equals("1")){
			message_id=getIntent().getStringExtra("message_id");
			getinfos1();
		}else{
			q_id=homeBean.getQ_id();
			message_id=homeBean.getId();
			String avatar = homeBean.getAvatar();
			if (!("".equals(avatar)) && avatar != null) {
				UIHelper.showUserFace(this,picture_iv90, avatar);
			} else {
				picture_iv90.setImageResource(R.drawable.face);
			}
			tv_home_name11.setText(homeBean.getRealname());			
			String gender = homeBean.getGender();
			if (!("".equals(gender)) && gender != null) {
				// "1" and "3" both show the boy icon and "2" the girl icon; any other value leaves
				// the image from the layout.
				if (gender.equals("1")) {
					tv_home_xingbie11.setImageResource(R.drawable.boy);
				} else if (gender.equals("2")) {
					tv_home_xingbie11.setImageResource(R.drawable.girl);
				} else if (gender.equals("3")) {
					tv_home_xingbie11.setImageResource(R.drawable.boy);
				}			
			}
			String astrologicalage = homeBean.getAstrologicalage();
			if (!("".equals(astrologicalage)) && astrologicalage != null) {
				tv_home_xingzuo11.setVisibility(View.VISIBLE);
				tv_home_xingzuo11.setText(astrologicalage);
			} else {
				tv_home_xingzuo11.setVisibility(View.GONE);
			}
			String offer = homeBean.getOffer();
			if (!("".equals(offer)) && offer != null) {
				// Each flag shows its badge for "1" and hides it for "0"; other values keep the
				// layout's visibility.
				if (offer.equals("1")) {
					isaffer11.setVisibility(View.VISIBLE);
				} else if (offer.equals("0")) {
					isaffer11.setVisibility(View.GONE);
				}
			}
			String e_visa = homeBean.getE_visa();
			if (!("".equals(e_visa)) && e_visa != null) {
				if (e_visa.equals("1")) {
					isdianqian11.setVisibility(View.VISIBLE);
				} else if (e_visa.equals("0")) {
					isdianqian11.setVisibility(View.GONE);
				}
			}
			String visa = homeBean.getVisa();
			if (!("".equals(visa)) && visa != null) {
				if (visa.equals("1")) {
					ismianqian11.setVisibility(View.VISIBLE);
				} else if (visa.equals("0")) {
					ismianqian11.setVisibility(View.GONE);
				}
			}
			String content = homeBean.getContent();
			if (!("".equals(content)) && content != null) {
				tv_home_content11.setVisibility(View.VISIBLE);
				tv_home_content11.setText(homeBean.getContent());
			} else {
				tv_home_content11.setVisibility(View.GONE);
			}
		}
		zq_lm_send111.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The content is trimmed before the test, so input such as "   " counts as empty
				// and nothing is sent.
				if("".equals(reply_content.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "你还没有输入留言内容", 0).show();
				}else{
					getinfos();
				}						
			}
		});	
		btn_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});					
	}	
    /**
     * Fetches the question for message_id from the quiz_info interface and fills the profile views
     * from the first bean returned. On success it also sets q_id, which getinfos includes in the
     * reply.
     */
    private void getinfos1(){
    	new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				// The dialog is created once and kept in a field that getinfos also uses, so both
				// tasks show and dismiss the same instance.
				if (loading == null) {
					loading = new LoadingDialog(ReplyActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<MQTTContentBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(
						ReplyActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				// _dc carries the current time in milliseconds as a decimal string.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "quiz_info");
				params1.put("message_id", message_id);
				LoginEngine engine = new LoginEngine();
				// params[0] is the URL passed to execute at the end of this method.
				List<MQTTContentBean> MQTTContentBeans = engine.getMQTTContent(params[0], params1);
				if (MQTTContentBeans == null) {
					MQTTContentBeans = null;
				}
				return MQTTContentBeans;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<MQTTContentBean> MQTTContentBeans =(List<MQTTContentBean>)result;
				if (MQTTContentBeans != null) {
					// Only the first entry is read. err_type "0" takes the path that fills the
					// views; any other value shows the load-failure toast.
					if (MQTTContentBeans.get(0).getErr_type().equals("0")) {
						MQTTContentBean mqttContentBean=MQTTContentBeans.get(0);
						q_id=mqttContentBean.getQ_id();
						String avatar = mqttContentBean.getAvatar();
						if (!("".equals(avatar)) && avatar != null) {
							UIHelper.showUserFace(ReplyActivity.this,picture_iv90, avatar);
						} else {
							picture_iv90.setImageResource(R.drawable.face);
						}						
						String q_name = mqttContentBean.getQ_name();
						if (!("".equals(q_name)) && q_name != null) {
							tv_home_name11.setText(q_name);
						} else {
							tv_home_name11.setVisibility(View.GONE);
						}
						
						// Unlike the homeBean branch in init, "3" here hides the gender icon
						// instead of showing the boy image.
						String gender = mqttContentBean.getQ_gender();
						if (gender.equals("1"))
							tv_home_xingbie11
									.setImageResource(R.drawable.boy);
						else if (gender.equals("2"))
							tv_home_xingbie11
									.setImageResource(R.drawable.girl);
						else if (gender.equals("3"))
							tv_home_xingbie11.setVisibility(View.GONE);
						String astrologicalage = mqttContentBean.getQ_astrologicalage();
						if (!("".equals(astrologicalage))
								&& astrologicalage != null)
							tv_home_xingzuo11.setText(astrologicalage);
						else
							tv_home_xingzuo11.setVisibility(View.GONE);

						String offer = mqttContentBean.getOffer();
						if (offer.equals("1"))
							isaffer11.setVisibility(View.VISIBLE);
						else if (offer.equals("0"))
							isaffer11.setVisibility(View.GONE);
						String e_visa = mqttContentBean.getE_visa();
						if (e_visa.equals("1"))
							isdianqian11.setVisibility(View.VISIBLE);
						else if (e_visa.equals("0"))
							isdianqian11.setVisibility(View.GONE);
						String visa = mqttContentBean.getVisa();
						if (visa.equals("1"))
							ismianqian11.setVisibility(View.VISIBLE);
						else if (visa.equals("0"))
							ismianqian11.setVisibility(View.GONE);
						String content = mqttContentBean.getContent();
						if ("".equals(content) || content == null)
							tv_home_content11.setVisibility(View.GONE);
						else
							tv_home_content11.setText(content);
					} else {
						Toast.makeText(getApplicationContext(),"获取数据失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"服务器访问失败，请稍后再试",Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed on every outcome, including a null result from the
				// engine.
				if (loading != null) {
					loading.dismiss();
				}
			}
    	}.execute("https://www.app-server.example/api/main_interface.php");
    }
    /**
     * Posts the trimmed reply to the reply interface together with message_id, q_id and the
     * address text, then reports the outcome in a toast.
     */
    private void getinfos() {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(ReplyActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(
						ReplyActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				String addresssr;
				// The "定位中..." placeholder is never sent as a location; an empty string is sent in
				// its place.
				if (address.getText().toString().trim().equals("定位中...")) {
					addresssr="";
				} else {
					addresssr=address.getText().toString().trim();
				}
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "reply");
				params1.put("message_id", message_id);
				params1.put("reply_content",reply_content.getText().toString().trim());				
				params1.put("location",addresssr);
				// In MQTT mode q_id holds a value only after getinfos1 has succeeded.
				params1.put("q_id", q_id);
				LoginEngine engine = new LoginEngine();
				ErrBean errBean = engine.getLmData(params[0], params1);
				if (errBean == null) {
					errBean = null;
				}
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errbean=(ErrBean)result;
				if (errbean != null) {
					// On success a broadcast with action "com.britevio1" and extra message "1"
					// goes out before finish(), so receivers registered for that action learn
					// about the new reply.
					if (errbean.getErr_type().equals("0")) {
						Toast.makeText(getApplicationContext(), "发送成功", 0).show();
						Intent intent = new Intent();
						intent.setAction("com.britevio1");
						intent.putExtra("message", "1");
						ReplyActivity.this.sendBroadcast(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "发送失败", 0).show();
					}
				} else {
					Toast.makeText(getApplicationContext(),
							"服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	/**
	 * Sets up the shared client with high-accuracy mode, gcj02 coordinates and address details. A
	 * span of 1000 ms asks for repeated requests rather than one, which is why onDestroy stops the
	 * client.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回的定位结果坐标类型为gcj02
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		// Asks for address details with each result, not only coordinates.
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}
	@Override
	protected void onDestroy() {
		// Stops the shared client so it does not keep locating after this screen is gone.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// The identity check keeps this from clearing a view that another screen has stored there
		// since.
		if (((GlobalParams)getApplication()).mLocationResult == address) {
			((GlobalParams)getApplication()).mLocationResult = null;
		}
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
