/*
 * Lists the majors under one parent entry of a university in a pull-to-refresh list, paging
 * through the server ten rows at a time. Three background tasks post the same query and differ
 * only in how they use the reply. getinfos loads the first page and shows an empty-state panel
 * when nothing comes back, requestData reloads from offset 0 and replaces the list on pull-down,
 * and requestMoreData appends the next page. The offset start and page size length are shared
 * fields that the refresh listener sets before each request, and the server's status is read from
 * err_type on the first returned item.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.MajorAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SmallMajorBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  
 * **@class_name：MajorActivity 
 * **@des：高校下专业列表
 */
public class MajorActivity extends BaseAcitivity {

	private RefreshListView refresh;
	private LoadingDialog loading;
	private MajorAdapter adapter;
	private List<SmallMajorBean> mDataList;
	/**
	 * Offset of the first row to request; 0 for the first page, raised by 10 for each load-more.
	 */
	private int start;
	/**
	 * Page size sent to the server; it stays 10, and a reply shorter than this ends paging.
	 */
	private int length;
	private String id;
	private TextView topbar_title;
	private TextView btn_back;
	private String major;
	private String uni_id;
	private LinearLayout lay_nothing;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_major);
		// Parent id sent as p_id; together with uni_id it selects which majors are listed.
		id = getIntent().getStringExtra("p_id");
		major = getIntent().getStringExtra("major");//当前页面标题
		uni_id = getIntent().getStringExtra("uni_id");//uni_id
	}

	@Override
	public void init() {
		refresh = (RefreshListView) findViewById(R.id.refresh);
		refresh.setHeadAndFoot(true, true);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setText(major);//标题显示
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lay_nothing =  (LinearLayout) findViewById(R.id.lay_nothing);
		start = 0;
		length = 10;
		getinfos(start + "", length + "");//数据首页加载
		refresh.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onPullDownRefresh() {
				start = 0;
				length = 10;
				requestData(start + "", length + "");
			}

			@Override
			public void onLoadMoring() {
				// Advances the offset before asking, e.g. after the first page start goes from 0
				// to 10, so rows 10 to 19 are requested.
				start += 10;
				length = 10;
				requestMoreData(start + "", length + "");
			}
		});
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
	 * The start parameter shadows the field of the same name, so the task keeps the offset as a
	 * string taken when it was created.
	 */
	private void getinfos(final String start, final String Length) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(MajorActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<SmallMajorBean> doInBackground(String... params) {
				List<SmallMajorBean> obj = null;
				Date date = new Date();
				Long dc = date.getTime();// 获取时间戳
				UserDao dao = new UserDao(MajorActivity.this);
				IHBUserInfo user = dao.findUserInfo();// 获取保存在本地的token值
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "majors_list");// 高校专业下index页面的interface_type字段
				params1.put("token", user.getToken());// 该用户令牌
				params1.put("p_id", id);// 上一级id
				params1.put("uni_id", uni_id);// 所属学校uni_id
				params1.put("start", start);
				params1.put("length", Length);
				new LoginEngine();
				// Same static call and parameters as the other two loaders; only the handling of
				// the result differs.
				obj = LoginEngine.getSmallMajor(params[0], params1);
				if (obj == null) {
					obj = null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<SmallMajorBean> resulte = (List<SmallMajorBean>) result;
				mDataList = resulte;
				// A null or empty list hides the list and shows the empty panel; a non-empty list
				// whose first err_type is not "0" leaves the view unchanged.
				if (resulte != null && resulte.size() != 0) {
					if (resulte.get(0).getErr_type().equals("0")) {

						adapter = new MajorAdapter(MajorActivity.this, mDataList);
						refresh.setAdapter(adapter);
					}
				} else {
					refresh.setVisibility(View.GONE);
					lay_nothing.setVisibility(View.VISIBLE);
					Toast.makeText(MajorActivity.this, "暂无该学校的专业信息", Toast.LENGTH_SHORT).show();
				}

				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * 访问服务器，获取数据
	 */
	private void requestData(final String start, final String Length) {

		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created and shown only when none exists yet, so after the first
				// load a pull-down reload runs without it; this task never dismisses it.
				if (loading == null) {
					loading = new LoadingDialog(MajorActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}

			}

			@Override
			protected List<SmallMajorBean> doInBackground(String... params) {
				List<SmallMajorBean> obj = null;
				UserDao dao = new UserDao(MajorActivity.this);
				IHBUserInfo user = dao.findUserInfo();// 获取保存在本地的token值
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "majors_list");
				params1.put("token", user.getToken());
				params1.put("p_id", id);
				params1.put("uni_id", uni_id);
				params1.put("start", start);
				params1.put("length", Length);
				new LoginEngine();
				obj = LoginEngine.getSmallMajor(params[0], params1);
				if (obj == null) {
					obj = null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<SmallMajorBean> resulte = (List<SmallMajorBean>) result;
				if (resulte != null && resulte.size() != 0) {
					refresh.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<SmallMajorBean>();
					mDataList = (ArrayList<SmallMajorBean>) resulte;
					// "0" rebuilds the adapter over the new list; "1" is treated as no data and
					// hides the list.
					if (mDataList.get(0).getErr_type().equals("0")) {
						adapter = new MajorAdapter(MajorActivity.this, mDataList);
						refresh.setAdapter(adapter);
						refresh.onRefreshFinish();
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						refresh.setVisibility(View.GONE);
						Toast.makeText(MajorActivity.this, "暂无留言信息", 0).show();
					}
				} else {
					// A failed or empty reload hides the list but still calls onRefreshFinish so
					// the list leaves its refreshing state.
					refresh.setVisibility(View.GONE);
					Toast.makeText(MajorActivity.this, "服务器访问失败，请稍后再试", 0).show();
					refresh.onRefreshFinish();
				}
			}

		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * 加载更多数据
	 */
	private void requestMoreData(final String start, final String Length) {

		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(MajorActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<SmallMajorBean> doInBackground(String... params) {
				List<SmallMajorBean> obj = null;
				UserDao dao = new UserDao(MajorActivity.this);
				IHBUserInfo user = dao.findUserInfo();// 获取保存在本地的token值
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "majors_list");
				params1.put("token", user.getToken());
				params1.put("p_id", id);
				params1.put("uni_id", uni_id);
				params1.put("start", start);
				params1.put("length", Length);
				new LoginEngine();
				obj = LoginEngine.getSmallMajor(params[0], params1);
				if (obj == null) {
					obj = null;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<SmallMajorBean> resulte = (List<SmallMajorBean>) result;
				// Rows are appended to mDataList, the list given to the adapter when it was built,
				// and notifyDataSetChanged then asks the list view to redraw.
				if (resulte != null && resulte.size() != 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						for (int i = 0; i < resulte.size(); i++) {
							mDataList.add(resulte.get(i));
						}
					}
					adapter.notifyDataSetChanged();
					refresh.onRefreshFinish();
				} else {
					Toast.makeText(MajorActivity.this, "没有更多数据", 0).show();
					refresh.onRefreshFinish();
				}
				// A reply of fewer than ten rows, or none, means the end was reached, e.g. 7 rows
				// at start 10 give 17 rows in total if the first page held 10, and the footer
				// shows no more data.
				if (resulte == null || resulte.size() < 10) {
					refresh.showNoMoreData();
				}
				// Closes the loading dialog, whether it was left from the first load or created in
				// this task's onPreExecute.
				if (loading != null) {
					
				loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}
}
