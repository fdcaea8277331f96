/*
 * Lets the user reply to one leave-word entry passed as the "homebean" extra, showing the asker's
 * avatar, name, gender, star sign and message above a reply box. init configures and starts the
 * LocationClient owned by the application object and hands it this screen's address TextView.
 * Tapping send with non-blank text runs an asynchronous request carrying the stored user's token,
 * the entry's ids, the reply text and the current address text. An err_type of "0" closes the
 * screen. onDestroy stops location updates and withdraws the address view from the application
 * object.
 */
package com.britevio.activity.ly;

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
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 留言回复界面
 */
public class ReplyActivity5 extends BaseAcitivity {
	private CircularImage picture_iv90;// 照片
	private TextView tv_home_name11;// 姓名
	private ImageView tv_home_xingbie11;// 性别
	private TextView tv_home_xingzuo11;// 星座
	private TextView ismianqian11;// 面签情况
	private TextView isdianqian11;// 电签情况
	private TextView isaffer11;// 到签情况
	private TextView tv_home_content11;// 留言内容
	private TextView zq_lm_send111;//发送
	private TextView btn_back;
	private MyLeaveWordBean homeBean;// 用户实例
	private LoadingDialog loading;
	/**
	 * Owned by GlobalParams and not created here. This screen only configures, starts and stops
	 * it.
	 */
	private LocationClient mLocationClient;
	private EditText reply_content;
	private TextView  address;
	private java.lang.String addressName;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.reply_activity);
		homeBean = (MyLeaveWordBean) getIntent().getSerializableExtra("homebean");
		
	}

	@Override
	public void init() {
		// This must be assigned before InitLocation and start, because both use the field.
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		address=(TextView) findViewById(R.id.huifuaddress);//在这里我捕捉的TextView的对象是开始加载地址的那个
		this.mHandler.sendEmptyMessage(1);
		tv_home_name11 = (TextView) findViewById(R.id.tv_home_name11);
		tv_home_xingbie11 = (ImageView) findViewById(R.id.tv_home_xingbie11);
		tv_home_xingzuo11 = (TextView) findViewById(R.id.tv_home_xingzuo11);
		isaffer11 = (TextView) findViewById(R.id.isaffer11);
		isdianqian11 = (TextView) findViewById(R.id.isdianqian11);
		ismianqian11 = (TextView) findViewById(R.id.ismianqian11);
		tv_home_content11 = (TextView) findViewById(R.id.tv_home_content11);
		zq_lm_send111 = (TextView) findViewById(R.id.zq_lm_send111);
		btn_back =   (TextView) findViewById(R.id.btn_back);
		reply_content  =  (EditText) findViewById(R.id.reply_content);
		picture_iv90 = (CircularImage) findViewById(R.id.picture_iv90);
		
		 ((GlobalParams) getApplication()).mLocationResult = address;//TextView给全局

       // Options are applied before start so that the first location request already uses them.
       InitLocation();
       
       mLocationClient.start();

		/*
		 * 加载头像
		 */
		java.lang.String avatarUrl = homeBean.getQ_avatar();
		if (!"".equals(avatarUrl) && avatarUrl != null) {
			UIHelper.showUserFace(ReplyActivity5.this,picture_iv90,avatarUrl);
		} else {
			picture_iv90.setImageResource(R.drawable.face);
		}
		// 姓名
		if (!"".equals(homeBean.getQ_name()) && homeBean.getQ_name() != null) {
			tv_home_name11.setText(homeBean.getQ_name());
		}
		/*
		 * 性别
		 */
		java.lang.String xingbie = homeBean.getGender();
		if (!"".equals(xingbie) && xingbie != null) {
			// 判断性别
			if (xingbie.equals("1")) {
				tv_home_xingbie11.setImageResource(R.drawable.boy);
			} else if(xingbie.equals("2")){
				tv_home_xingbie11.setImageResource(R.drawable.girl);
			}else if(xingbie.equals("3")){
				tv_home_xingbie11.setImageResource(R.drawable.boy);
			}
		}
		/*
		 * 星座
		 */
		java.lang.String xingzuo = homeBean.getAstrologicalage();
		if (!"".equals(xingzuo) && xingzuo != null) {
			tv_home_xingzuo11.setVisibility(View.VISIBLE);
			tv_home_xingzuo11.setText(xingzuo);

		} else {
			tv_home_xingzuo11.setVisibility(View.GONE);
		}
		/*
		 * 留言
		 */
		java.lang.String content = homeBean.getContent();
		if (!"".equals(content) && content != null) {
			tv_home_content11.setVisibility(View.VISIBLE);
			tv_home_content11.setText(homeBean.getContent());
		} else {
			tv_home_content11.setVisibility(View.GONE);
		}
		/*
		 * 回复
		 */
		zq_lm_send111.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


				
				// The text is trimmed before the check, so whitespace-only input counts as empty
				// and no request is sent.
				if( "".equals(reply_content.getText().toString().trim())){
					Toast.makeText(getApplicationContext(), "你还没有输入留言内容",
							Toast.LENGTH_SHORT).show();
				} else {
					/*
					 * 请求发送
					 */
					getinfos();
				} 
				
			}
		});
		/*
		 * 返回按钮
		 */
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReplyActivity5.this.finish();
				
			}
		});
	}
	
	/**
	 * Requests high-accuracy fixes in gcj02 coordinates every 1000 ms, with address details
	 * included, and applies the options to the shared client.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回的定位结果坐标类型为gcj02
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}
	/**
	 * Bound to the looper of the thread that constructs the activity. Code 2 stops location
	 * updates, code 3 replaces the address text with a failure message, and all other codes,
	 * including the 1 sent from init, are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				mLocationClient.stop();
				break;
			case 3:// 失败
				address.setText("无法获取当前位置");
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Sends one reply per call. The single URL given to execute arrives as params[0] in
	 * doInBackground.
	 */
	private void getinfos() {
		new MyHttpTask<java.lang.String>() {
			@Override
			protected void onPreExecute() {
				// The dialog is created on the first send and reused for later ones.
				if (loading == null) {
					loading = new LoadingDialog(ReplyActivity5.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(java.lang.String... params) {
				ErrBean bean = null;
				Date d = new Date();
				// The current time in milliseconds is sent as "_dc", so the parameters differ from
				// one request to the next.
				Long l = d.getTime();
				
				UserDao userdao = new UserDao(ReplyActivity5.this);
				IHBUserInfo user_info = userdao.findUserInfo();
				/*
				 * 封装请求数据
				 */
				java.lang.String address;
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				// The local variable shadows the TextView field, hence the qualified access. While
				// the view still reads "定位中..." there is no address yet, so an empty location is
				// sent instead of that placeholder text.
				if(ReplyActivity5.this.address.getText().toString().trim().equals("定位中...")){
					address="";
				}else{
					address=ReplyActivity5.this.address.getText().toString().trim();
				}
				
				map.put("token", user_info.getToken());
				map.put("_dc", l.toString().trim());
				map.put("interface_type", "reply");
				map.put("message_id", homeBean.getId());
				map.put("reply_content", reply_content.getText().toString().trim());
				map.put("location", address);
				map.put("q_id",homeBean.getQ_id());
				
				LoginEngine engine = new LoginEngine();
				// The engine's result may be null, and onPostExecute treats null as a server
				// failure.
				bean = engine.getLmData(params[0], map);
				if (bean == null) {
					bean = null;
				}
				return bean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean data = (ErrBean) result;
				if (data != null) {

					// Only err_type "0" counts as success and closes the screen. Any other value
					// shows a failure toast and keeps the typed reply in the box for another
					// attempt.
					if (data.getErr_type().equals("0")) {// 发送成功
						Toast.makeText(getApplicationContext(), "发送成功",
								Toast.LENGTH_SHORT).show();
						ReplyActivity5.this.finish();
					} else {// 发送失败
						Toast.makeText(getApplicationContext(), "发送失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

				// The dialog is dismissed after every outcome, including a null result.
				if (loading != null) {
					loading.dismiss();
				}

			}
		}.execute(new java.lang.String[]{"https://www.app.example/api/main_interface.php"});
	}

	






	@Override
	public void onClickEvent(View v) {

		
	}

	@Override
	protected void onDestroy() {
		// Stopping the shared client ends the 1000 ms updates started in init.
		mLocationClient.stop();
		// The global reference is cleared only if it still points at this screen's view, so a view
		// registered later by another screen is left in place.
		if (((GlobalParams) getApplication()).mLocationResult == address) {
			((GlobalParams) getApplication()).mLocationResult = null;
		}
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
