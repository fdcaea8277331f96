/*
 * Sends a question to a followed person, taken from the serializable "focuse" extra, and attaches
 * the current location text. init registers the address view on the application object, configures
 * the shared location client and starts it. onStop and onRestart then pause and resume that
 * client. Tapping send with non-empty text calls getinfos, which posts a question_interface
 * request on a background task and closes the screen on success. onDestroy unregisters the address
 * view only if it is still the registered one.
 */
package com.britevio.activity.ly;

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
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyFocusePerson;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 向关注的人发送提问，并附带当前定位地址
 */
public class LmessageActivity2 extends BaseAcitivity{
	private TextView liuyanSend;
	private EditText zq_lm_content;
	private MyFocusePerson focuse;
	private TextView zq_lm_send;
	private LoadingDialog loading;
	/** 获取地址 */
	private LocationClient mLocationClient;
	private TextView address;
	private java.lang.String addressName = "";
	private TextView cancle;
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.lmessage_activity);
		// Read here so focuse is set before any send can happen. Its id becomes r_id, and a
		// missing extra leaves focuse null.
		focuse = (MyFocusePerson) this.getIntent().getSerializableExtra("focuse");
	}

	@Override
	public void init() {
		// The client lives on the application object, so the options set in InitLocation apply to
		// every other user of the same client.
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		liuyanSend = (TextView) findViewById(R.id.zq_lm_send);
		zq_lm_content = (EditText) findViewById(R.id.word);
		address = (TextView) findViewById(R.id.address);
		cancle = (TextView) findViewById(R.id.liuyan_cancle);
		cancle.setOnClickListener(this);

		// 定位地址
		((GlobalParams) getApplication()).mLocationResult = address;
		// Options are set before start, so the first request already uses them.
		InitLocation();
		mLocationClient.start();

		liuyanSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input made only of spaces is rejected the same as empty
				// input.
				if ("".equals(zq_lm_content.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "你还没有输入留言内容", Toast.LENGTH_SHORT).show();
				} else {
					getinfos();
				}
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Resumes the updates stopped in onStop when the activity returns to the foreground.
		mLocationClient.start();
	}

	@Override
	protected void onStop() {
		// Stops location requests while the screen is not visible.
		mLocationClient.stop();
		super.onStop();
	}
	/******** 定位地址******************/
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("gcj02");// 设置返回的定位结果坐标系
		// The interval is in milliseconds, so the client asks for a location once per second while
		// running.
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 需要地址信息
		mLocationClient.setLocOption(option);
	}
	/******** 定位地址结束******************/

	private void getinfos() {
		// Both values are captured on the UI thread when send is tapped, and the background work
		// only uses these copies. While the view still shows 定位中... the location goes out as an
		// empty string.
		final java.lang.String addresssr = address.getText().toString().trim().equals("定位中...") ? "" : address.getText().toString().trim();
		final java.lang.String contentStr = zq_lm_content.getText().toString().trim();
		MyHttpTask<java.lang.String> task = new MyHttpTask<java.lang.String>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(LmessageActivity2.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(java.lang.String... params) {
				
				Date date = new Date();
				Long time = date.getTime();
				UserDao userDao = new UserDao(LmessageActivity2.this);
				IHBUserInfo userinfo = userDao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();

				params1.put("token", userinfo.getToken());
				// _dc holds the current time in milliseconds as text, so it differs on each
				// request.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "question_interface");
				params1.put("r_id", focuse.getId());
				params1.put("content", contentStr);
				params1.put("location", addresssr);
				
				ErrBean errbean = new LoginEngine().getLmData(params[0], params1);
				errbean = errbean == null ? null : errbean;
				return errbean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errbean = (ErrBean) result;
				if (errbean != null) {
					// err_type "0" means the question was accepted. The screen then closes; any
					// other value keeps it open.
					if (errbean.getErr_type().equals("0")) {
						Toast.makeText(getApplicationContext(), "发送成功", Toast.LENGTH_SHORT).show();
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "发送失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		};
		task.execute("https://api.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.liuyan_cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The check is by reference, so a view registered later by another screen is left in
		// place.
		if (((GlobalParams) getApplication()).mLocationResult == address) {
			((GlobalParams) getApplication()).mLocationResult = null;
		}
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
