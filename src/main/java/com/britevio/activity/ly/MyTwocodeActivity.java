/*
 * Shows the user's QR business card: name, school, avatar, and a QR image built from the stored
 * login plus the profile's user_id. The profile comes from the "twoBean" extra when present.
 * Otherwise getinfos fetches it in the background and, on success, passes the first returned item
 * to the same showCard.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.ui.CodeView;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 我的二维码名片。extra "twoBean" 是个人资料，没有时向服务器取（personal_info）。
 * 名片内容为 saas_id:username:user_id:user_id，扫码页按":"拆开：[0] saas_id，[2] 查资料的id，[3] 关注的id
 */
public class MyTwocodeActivity extends BaseAcitivity {

	private TextView btn_back, tv_name, tv_school;
	private CircularImage picture_iv;
	private CodeView iv_twoCode;
	private LoadingDialog loading;
	private IHBUserInfo user;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mytwocode);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_school = (TextView) findViewById(R.id.tv_school);
		picture_iv = (CircularImage) findViewById(R.id.picture_iv);
		iv_twoCode = (CodeView) findViewById(R.id.iv_twoCode);
		// Stored login (token, saas_id, username), used both for the request and inside the card
		// string.
		user = new UserDao(this).findUserInfo();
		PersonalDataBean twoBean = (PersonalDataBean) getIntent().getSerializableExtra("twoBean");
		if (twoBean != null) {
			showCard(twoBean);
		} else {
			getinfos();
		}
	}

	private void showCard(PersonalDataBean bean) {
		// Falls back to the login username when the profile has no real name. The school is left
		// empty when blank.
		tv_name.setText(StringUtils.isNotBlank(bean.getRealname()) ? bean.getRealname() : user.getUsername());
		tv_school.setText(StringUtils.isNotBlank(bean.getUni()) ? bean.getUni() : "");
		if (StringUtils.isNotBlank(bean.getAvatar())) {
			UIHelper.showUserFace(this, picture_iv, bean.getAvatar());
		}
		// user_id appears twice so the scanner finds it at both index 2 and index 3. With saas_id
		// S, username u1 and user_id 7, the card is "S:u1:7:7".
		String card = user.getSaas_id() + ":" + user.getUsername() + ":" + bean.getUser_id() + ":" + bean.getUser_id();
		try {
			iv_twoCode.cretaeBitmap(card, null);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	private void getinfos() {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused on later calls.
				if (loading == null) {
					loading = new LoadingDialog(MyTwocodeActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<PersonalDataBean> doInBackground(String... params) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", user.getToken());
				// Current time in milliseconds, so this value differs on each request.
				map.put("_dc", String.valueOf(new Date().getTime()));
				map.put("interface_type", "personal_info");
				map.put("saas_id", user.getSaas_id());
				return LoginEngine.getPersonalData(params[0], map);
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null list means the request failed. Otherwise only the first item's err_type
				// decides the outcome, with "0" meaning success.
				List<PersonalDataBean> list = (List<PersonalDataBean>) result;
				if (list == null) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				} else if ("0".equals(list.get(0).getErr_type())) {
					showCard(list.get(0));
				} else {
					Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed on every outcome.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
