/*
 * Lets the user write a message about the item passed in the intent and send it together with the
 * current address. init takes the application-wide location client, points the application's
 * location result field at the address view, then configures and starts the client. The send
 * button checks for text and runs a background request. A successful reply closes the screen, and
 * onDestroy stops the client and releases the address view.
 */
package com.britevio.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.HomeBean1;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 留言Activity
 */
public class LmessageActivity extends BaseAcitivity {

	// 发送按钮
	private TextView liuyanSend, address;
	// 发送留言内容框
	private EditText zq_lm_content;
	private TextView zq_lm_send;
	private TextView cancle;
	private HomeBean1 homeBean;
	private LoadingDialog loading;
	// 声明LoactionClient对象
	private LocationClient mLocationClient;
	private java.lang.String addressName = "";

	@Override
	public void setContentLayout() {
		// The intent must carry a "homeBean" extra; its type and ids later decide which item the
		// message targets.
		setContentView(R.layout.lmessage_activity);
		/* 接受传来homeBean */
		homeBean = (HomeBean1) getIntent().getSerializableExtra("homeBean");
	}

	@Override
	public void init() {
		// The location client is shared through the application object, not created here.
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;

		liuyanSend = (TextView) findViewById(R.id.zq_lm_send);
		zq_lm_content = (EditText) findViewById(R.id.word);
		// The address view is stored in the application's mLocationResult field, where location
		// results can be shown.
		address = (TextView) findViewById(R.id.address);
		((GlobalParams) getApplication()).mLocationResult = address;
		// The options are set before start, so the client runs with them from its first request.
		InitLocation();
		mLocationClient.start();
		cancle = (TextView) findViewById(R.id.liuyan_cancle);
		cancle.setOnClickListener(this);
		liuyanSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先判断留言框内有无数据
				if ("".equals(zq_lm_content.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "你还没有输入留言内容", 0)
							.show();
				} else {
					getinfos();
				}
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Requests high-accuracy fixes in gcj02 coordinates every 1000 ms, with address details
	 * included in each result.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		// 设置定位模式
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// 返回的定位结果使用gcj02坐标系
		option.setCoorType("gcj02");
		// 设置发起定位请求的间隔时间
		int span = 1000;
		option.setScanSpan(span);
		// 返回的定位结果包含地址信息
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	private void getinfos() {
		MyHttpTask<java.lang.String> httpTask = new MyHttpTask<java.lang.String>() {

			protected void onPreExecute() {
				// The dialog is created once and reused; its text is reset and it is shown again
				// on every send.
				if (loading == null) {
					loading = new LoadingDialog(LmessageActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};

			@Override
			protected ErrBean doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(LmessageActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				java.lang.String addressText = "";
				// While the view still shows the placeholder "定位中...", no address has arrived, so
				// an empty location is sent.
				if (address.getText().toString().trim().equals("定位中...")) {
					addressText = "";
				} else {
					addressText = address.getText().toString().trim();
				}
				java.lang.String type = homeBean.getType();
				java.lang.String id = "";
				// Type "1" targets the item's r_id and type "2" its id. Any other type sends an
				// empty r_id.
				if (type.equals("1")) {
					id = homeBean.getR_id();
				} else if (type.equals("2")) {
					id = homeBean.getId();
				}
				// The token comes from the stored user, and _dc holds the current time in
				// milliseconds.
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "question_interface");
				params1.put("r_id", id);
				params1.put("content", zq_lm_content.getText().toString().trim());
				params1.put("location", addressText);
				// 使用LoginEngine提交留言
				LoginEngine loginEngine = new LoginEngine();
				ErrBean errBean = loginEngine.getLmData(params[0], params1);
				if (errBean == null) {
					errBean = null;
				}
				return errBean;
			}

			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (errBean != null) {
					// An err_type of "0" means the message was accepted, and the screen closes.
					if (errBean.getErr_type().equals("0")) {
						Toast.makeText(getApplicationContext(), "发送成功", 0)
								.show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "发送失败", 0)
								.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							0).show();
				}
				// The dialog is dismissed on every outcome: success, server refusal or no reply.
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		httpTask.execute(new java.lang.String[] { "https://www.app-server.example/api/main_interface.php" });
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.liuyan_cancle:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		// The shared reference is cleared only if it still points at this screen's view, so a
		// newer screen that has taken it over keeps it.
		if (((GlobalParams) getApplication()).mLocationResult == address) {
			((GlobalParams) getApplication()).mLocationResult = null;
		}
		// Swaps in another layout before the base class tears the activity down.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
