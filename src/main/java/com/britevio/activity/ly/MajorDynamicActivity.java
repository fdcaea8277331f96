/*
 * Shows the details of one major, given by the id in the launching intent. A background task
 * fetches the record from the server and fills text rows and a WebView. An empty optional field
 * hides its whole row, an empty name or English name is simply left unset, and an empty HTML
 * description falls back to a no-data panel. The request is started before the views are looked
 * up, which relies on init running on the main thread, where onPostExecute cannot run until init
 * has returned.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MajorDynamicBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CustomFun;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *   
 * **@class_name：MajorDynamicActivity 
 * **@des: 专业动态界面
 */
public class MajorDynamicActivity extends BaseAcitivity {
	private WebView webView;
	private TextView tv_chn;
	private TextView tv_eng;
	private TextView tv_degree;
	private TextView tv_major;
	private TextView tv_edi;
	private TextView tv_time;
	private TextView tv_conditions;
	private TextView tv_cos;
	private TextView btn_back;
	private LoadingDialog loading;
	private LinearLayout lay_degree;
	private LinearLayout lay_major;
	private LinearLayout lay_edi;
	private LinearLayout lay_time;
	private LinearLayout lay_conditions;
	private LinearLayout lay_cos;
	private String major_id;
	private LinearLayout ll_nodata;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_majordynamic);
		// The extra named bean holds the major's id as a string, sent as the id parameter.
		major_id = getIntent().getStringExtra("bean");
	}

	@Override
	public void init() {
		getinfos();
		tv_chn = (TextView) findViewById(R.id.tv_chn);
		tv_eng = (TextView) findViewById(R.id.tv_eng);
		tv_degree = (TextView) findViewById(R.id.tv_degree);
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_edi = (TextView) findViewById(R.id.tv_edi);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_conditions = (TextView) findViewById(R.id.tv_conditions);
		tv_cos = (TextView) findViewById(R.id.tv_cos);
		webView = (WebView) findViewById(R.id.webview);
		lay_degree = (LinearLayout) findViewById(R.id.lay_degree);
		lay_major = (LinearLayout) findViewById(R.id.lay_major);
		lay_edi = (LinearLayout) findViewById(R.id.lay_edi);
		lay_time = (LinearLayout) findViewById(R.id.lay_time);
		lay_conditions = (LinearLayout) findViewById(R.id.lay_conditions);
		lay_cos = (LinearLayout) findViewById(R.id.lay_cos);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(MajorDynamicActivity.this);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 获取数据
	 */
	private void getinfos() {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(MajorDynamicActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<MajorDynamicBean> doInBackground(String... params) {
				List<MajorDynamicBean> obj = null;
				Date date = new Date();
				Long dc = date.getTime();// 获取时间戳
				UserDao dao = new UserDao(MajorDynamicActivity.this);
				IHBUserInfo user = dao.findUserInfo();// 获取保存在本地的token值
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "major_info");
				params1.put("token", user.getToken());// 该用户令牌
				params1.put("id", major_id);// 专业id
				new LoginEngine();
				obj = LoginEngine.getMajorDynamic(params[0], params1);
				if (obj == null) {
					obj = null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<MajorDynamicBean> resulte = (List<MajorDynamicBean>) result;
				// 请求失败或无数据
				if (resulte == null || resulte.isEmpty()) {
					if (loading != null) {
						loading.dismiss();
					}
					return;
				}
				// Only the first bean is shown; any further entries are ignored.
				MajorDynamicBean majordynamic = resulte.get(0);
				// 学科名称
				String conventional = majordynamic.getName();
				// An empty name leaves the title view unchanged rather than hiding a row; the
				// English name below follows the same rule.
				if (majordynamic.getName() == null
						|| "".equals(majordynamic.getName()))
					;
				else {
					tv_chn.setText(conventional);
				}
				// 学科英文名称
				String english = majordynamic.getEn_name();
				if (english == null || "".equals(english))
					;
				else {
					tv_eng.setText(english);
				}
				// 学位类型
				String dagree = majordynamic.getDegree_type();
				if (dagree == null || "".equals(dagree)) {
					lay_degree.setVisibility(View.GONE);
				} else {
					// The raw degree_type value is passed through CustomFun.getType before
					// display; degree_period below goes through getPeriod the same way.
					tv_degree.setText(CustomFun.getType(dagree));
				}
				// 学制
				String edi = majordynamic.getDegree_period();
				if (edi == null || "".equals(edi)) {
					lay_edi.setVisibility(View.GONE);
				} else {
					tv_edi.setText(CustomFun.getPeriod(edi));
				}
				// 学费
				String cos = majordynamic.getEnrol_fee();
				if (cos == null || "".equals(cos)) {
					lay_cos.setVisibility(View.GONE);
				} else {
					// The fee is shown as the server sent it, with no unit or formatting added.
					tv_cos.setText(cos + "");
				}
				// 所属专业
				String major = majordynamic.getP_name();
				if (major == null || "".equals(major)) {
					lay_major.setVisibility(View.GONE);
				} else {
					tv_major.setText(major);
				}
				// 开学时间
				String time = majordynamic.getEnrol_date();
				if (time == null || "".equals(time)) {
					lay_time.setVisibility(View.GONE);
				} else {
					tv_time.setText(time);
				}
				// 申请条件
				String conditions = majordynamic.getApply_info();
				if (conditions == null || "".equals(conditions)) {
					lay_conditions.setVisibility(View.GONE);
				} else {
					tv_conditions.setText(conditions);
				}
				// 展示webview
				String webhtml = majordynamic.getDes();
				if (webhtml != null && !"".equals(webhtml)) {
					// With a null base URL the HTML is rendered without a page address, so
					// relative links or images in it have nothing to resolve against.
					webView.loadDataWithBaseURL( null, webhtml,
							"text/html", "utf-8", null);
				} else {
					// With no description the WebView is replaced by the no-data panel.
					webView.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
				}
				// Reached after all fields are set, so the dialog stays up while the views are
				// filled.
				if (loading != null) {

					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}
}
