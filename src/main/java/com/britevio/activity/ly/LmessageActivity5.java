/*
 * Shows a form for posting a message about the item passed in the launching intent, and sends the
 * message with the device's current address. While the screen is visible it runs the application's
 * shared location client and publishes its address view through the application object, then
 * withdraws the view on stop. Tapping send with non-blank text starts a background request. On
 * success the reply closes the screen; otherwise the screen stays open with an error toast.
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
import com.britevio.bean.SearchBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class LmessageActivity5 extends BaseAcitivity {
	private TextView liuyanSend;
	private EditText zq_lm_content;
	private SearchBean homeBean;
	private TextView zq_lm_send;
	private LoadingDialog loading;
	private TextView cancle;
	private TextView address;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.lmessage_activity);
		// The item whose id is sent as r_id; it is read here and used only when the message is
		// sent.
		homeBean = (SearchBean) getIntent().getSerializableExtra("homeBean");
	}

	private String addressName = "";
	private LocationClient mLocationClient;

	@Override
	public void init() {
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		liuyanSend = (TextView) findViewById(R.id.zq_lm_send);
		zq_lm_content = (EditText) findViewById(R.id.word);
		address = (TextView) findViewById(R.id.address);
		((GlobalParams) getApplication()).mLocationResult = address;
		// The options are applied before start() so that locating begins with high accuracy, gcj02
		// coordinates and address lookup already set.
		InitLocation();
		mLocationClient.start();
		cancle = (TextView) findViewById(R.id.liuyan_cancle);
		cancle.setOnClickListener(this);
		liuyanSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty, so nothing is sent and a toast asks for
				// content.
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
	protected void onRestart() {
		super.onRestart();
		((GlobalParams) getApplication()).mLocationResult = address;
		mLocationClient.start();
	}

	@Override
	protected void onStop() {
		mLocationClient.stop();
		if (((GlobalParams) getApplication()).mLocationResult == address) {
			((GlobalParams) getApplication()).mLocationResult = null;
		}
		super.onStop();
	}

	/**
	 * 
	 * 百度定位调用
	 */

	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置返回的坐标类型为gcj02
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	private void getinfos() {

		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(LmessageActivity5.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();

			}

			@Override
			protected ErrBean doInBackground(String... params) {
				ErrBean obj = null;
				Date date = new Date();
				Long dc = date.getTime();
				UserDao dao = new UserDao(LmessageActivity5.this);
				IHBUserInfo user = dao.findUserInfo();// 获取保存在本地的token值
				String addresssr;
				Map<String, String> params1 = new HashMap<String, String>();
				// While the view still shows the placeholder text no address has arrived, so an
				// empty location is sent instead of the placeholder.
				if (address.getText().toString().trim().equals("定位中...")) {
					addresssr = "";
				} else {
					addresssr = address.getText().toString().trim();
				}
				params1.put("token", user.getToken());
				// Current time in milliseconds, sent as the _dc field.
				params1.put("_dc", dc.toString().trim());
				params1.put("interface_type", "question_interface");
				params1.put("r_id", homeBean.getId());
				params1.put("content", zq_lm_content.getText().toString()
						.trim());
				params1.put("location", addresssr);
				new LoginEngine();
				obj = LoginEngine.getLmData(params[0], params1);
				if (obj == null) {
					obj = null;
				}
				return obj;
			}

			protected void onPostExecute(Object result) {
				ErrBean obj = null;
				obj = (ErrBean) result;
				if (obj != null) {
					// err_type "0" marks success and closes the screen; any other code keeps the
					// typed text for another try, and a null reply means the request itself
					// failed.
					if (obj.getErr_type().equals("0")) {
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

				// Reached on every path through this method, so the dialog opened in onPreExecute
				// is dismissed whatever the outcome.
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.service.example/api/main_interface.php");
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
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
