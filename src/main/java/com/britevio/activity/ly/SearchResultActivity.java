/*
 * Shows a paged list of search results, each page holding up to 4 items, built from filter values
 * in the launching intent's extras. init loads the first page through getinfos. Pull-to-refresh
 * goes to onRefresh, which reloads the first page through getinfos3. The list's own load-more
 * callback goes to loadingMore, which moves start on by 4 and appends the next page through
 * getinfosmore. All three tasks share the infos list, the adapter, the start offset and one
 * loading dialog. The handler lets the adapter change a row's followed state.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.SearchResultAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SearchBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.ui.MyStickyHeadersListView;
import com.britevio.ui.WccRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseAcitivity implements
		SwipeRefreshLayout.OnRefreshListener, WccRefreshListener {
	private MyStickyHeadersListView lv_search;
	private SearchResultAdapter adapter;
	private TextView btn_back;
	/**
	 * Offset of the page last requested. It is reset to 0 by init and onRefresh, moved on by 4 in
	 * loadingMore, and moved back by 4 when a load-more request fails.
	 */
	private int start = 0;
	private int length = 0;
	/**
	 * The list the adapter shows. First-page loads replace it and build a new adapter over it;
	 * getinfosmore appends to it instead.
	 */
	private List<SearchBean> infos = new ArrayList<SearchBean>();
	private LoadingDialog loading;
	private SwipeRefreshLayout lay_refresh;
	/**
	 * The adapter receives this handler in its constructor. A message carries "err" as a row index
	 * into infos and "type" as the new followed value for that row. For example, err=2 and type
	 * "1" set the third row's followed value to "1" and redraw the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int err = bundle.getInt("err");
			java.lang.String type = bundle.getString("type");
			infos.get(err).setFollowed(type);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_searchresult);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lv_search = (MyStickyHeadersListView) findViewById(R.id.lv_search);
		lay_refresh = (SwipeRefreshLayout) findViewById(R.id.lay_refresh);
		lay_refresh.setOnRefreshListener(this);
		// The spinner cycles through four colors, alternating between the app's red and white.
		lay_refresh.setColorScheme(R.color.mycolor_red, android.R.color.white,
				R.color.mycolor_red, android.R.color.white);
		// The list's own refresh listener is what calls loadingMore when the user asks for more
		// rows.
		lv_search.setOnrefreshListener(this);
		// First page: start 0 and length 4 are sent as the strings "0" and "4".
		start = 0;
		length = 4;
		getinfos(start + "", length + "");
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
	 * Initial load. The two parameters are the start offset and page length as strings and become
	 * the "start" and "length" fields of the request.
	 */
	private void getinfos(java.lang.String startingweek, java.lang.String week) {
		new AsyncTask<java.lang.String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is only created and shown when loading is still null. The field is
				// never reset, so later tasks reuse the dismissed dialog without showing it again.
				if (loading == null) {
					loading = new LoadingDialog(SearchResultActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date d1 = new Date();
				Long time = d1.getTime();
				UserDao ud = new UserDao(SearchResultActivity.this);
				// The request token comes from the locally stored user record.
				IHBUserInfo ince = ud.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "search_supervisor");
				map.put("token", ince.getToken());
				// Each filter comes from an intent extra. getStringExtra gives null for a missing
				// extra, and the HashMap stores that null value as is.
				map.put("keyword",
						SearchResultActivity.this.getIntent().getStringExtra(
								"keyword"));
				map.put("country", SearchResultActivity.this.getIntent()
						.getStringExtra("country"));
				map.put("education", SearchResultActivity.this.getIntent()
						.getStringExtra("education"));
				map.put("uni", SearchResultActivity.this.getIntent()
						.getStringExtra("uni"));
				map.put("major", SearchResultActivity.this.getIntent()
						.getStringExtra("major"));
				map.put("age", SearchResultActivity.this.getIntent()
						.getStringExtra("age"));
				map.put("gender", SearchResultActivity.this.getIntent()
						.getStringExtra("gender"));
				// The "from" and "to" request fields are read from the "fromage" and "toage"
				// extras.
				map.put("from", SearchResultActivity.this.getIntent()
						.getStringExtra("fromage"));
				map.put("to", SearchResultActivity.this.getIntent()
						.getStringExtra("toage"));
				map.put("start", startingweek);
				map.put("length", week);
				LoginEngine homeengine = new LoginEngine();
				// params[0] is the URL given to execute below.
				List<SearchBean> json = homeengine.getSearchResult(params[0],
						map);
				// A null result reaches onPostExecute and takes the server-failure branch.
				if (json == null) {
					return null;
				} else {
					return json;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				List<SearchBean> infos2 = (List<SearchBean>) result;
				// The response replaces infos outright; nothing from an earlier page is kept.
				infos = infos2;
				if (infos2 != null) {
					infos2.get(0).getErr();// 0代表获取数据成功，1代表获取数据失败
					// The status for the whole response is read from the first element's err_type.
					java.lang.String err = infos2.get(0).getErr_type();
					infos = infos2;
					// On "0", a new adapter is built over the fresh list, the refresh spinner
					// stops, and showMoreData re-enables paging.
					if (err.equals("0")) {
						lv_search.setVisibility(View.VISIBLE);
						adapter = new SearchResultAdapter(
								SearchResultActivity.this, infos, handler);

						lv_search.setAdapter(adapter);
						lay_refresh.setRefreshing(false);
						lv_search.showMoreData();

					} else if (err.equals("1")) {
						lv_search.setVisibility(View.VISIBLE);
						infos.clear();

						Toast.makeText(getApplicationContext(), "对不起没有符合要求的学哥学姐",
								Toast.LENGTH_SHORT).show();
						finish();
					}

				} else {
					// On a null result, an empty adapter is installed, so the list shows no rows
					// and the failure toast appears.
					lay_refresh.setRefreshing(false);
					lv_search.showMoreData();
					infos = new ArrayList<SearchBean>();
					adapter = new SearchResultAdapter(SearchResultActivity.this,
							infos, handler);

					lv_search.setAdapter(adapter);

					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed after every outcome of the first load.
				if (loading != null) {
					loading.dismiss();
				}

			}
		}
				.execute("https://www.app-server.example/api/search_interface.php");
	}

	/**
	 * The pull-to-refresh load sends the same request as getinfos. It differs only when err_type
	 * is "1": it shows an empty list and keeps the screen open instead of finishing.
	 */
	private void getinfos3(java.lang.String startingweek, java.lang.String week) {
		new AsyncTask<java.lang.String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(SearchResultActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date d1 = new Date();
				Long time = d1.getTime();
				UserDao ud = new UserDao(SearchResultActivity.this);
				IHBUserInfo ince = ud.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "search_supervisor");
				map.put("token", ince.getToken());
				map.put("keyword",
						SearchResultActivity.this.getIntent().getStringExtra(
								"keyword"));
				map.put("country", SearchResultActivity.this.getIntent()
						.getStringExtra("country"));
				map.put("education", SearchResultActivity.this.getIntent()
						.getStringExtra("education"));
				map.put("uni", SearchResultActivity.this.getIntent()
						.getStringExtra("uni"));
				map.put("major", SearchResultActivity.this.getIntent()
						.getStringExtra("major"));
				map.put("age", SearchResultActivity.this.getIntent()
						.getStringExtra("age"));
				map.put("gender", SearchResultActivity.this.getIntent()
						.getStringExtra("gender"));
				map.put("from", SearchResultActivity.this.getIntent()
						.getStringExtra("fromage"));
				map.put("to", SearchResultActivity.this.getIntent()
						.getStringExtra("toage"));
				map.put("start", startingweek);
				map.put("length", week);
				LoginEngine homeengine = new LoginEngine();
				List<SearchBean> json = homeengine.getSearchResult(params[0],
						map);
				if (json == null) {
					return null;
				} else {
					return json;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				List<SearchBean> infos2 = (List<SearchBean>) result;
				infos = infos2;
				if (infos2 != null) {
					infos2.get(0).getErr();// 0代表获取数据成功，1代表获取数据失败
					java.lang.String err = infos2.get(0).getErr_type();
					infos = infos2;
					if (err.equals("0")) {
						lv_search.setVisibility(View.VISIBLE);
						adapter = new SearchResultAdapter(
								SearchResultActivity.this, infos, handler);

						lv_search.setAdapter(adapter);
						lay_refresh.setRefreshing(false);
						lv_search.showMoreData();

					} else if (err.equals("1")) {
						lv_search.setVisibility(View.VISIBLE);
						infos.clear();

						adapter = new SearchResultAdapter(
								SearchResultActivity.this, infos, handler);

						lv_search.setAdapter(adapter);
						lay_refresh.setRefreshing(false);
						lv_search.showMoreData();
					}

				} else {
					lay_refresh.setRefreshing(false);
					lv_search.showMoreData();
					infos = new ArrayList<SearchBean>();
					adapter = new SearchResultAdapter(SearchResultActivity.this,
							infos, handler);

					lv_search.setAdapter(adapter);

					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				if (loading != null) {
					loading.dismiss();
				}

			}
		}
				.execute("https://www.app-server.example/api/search_interface.php");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// Refresh always goes back to the first page of 4, so later load-more steps count from 0
		// again.
		start = 0;
		length = 4;
		getinfos3(start + "", length + "");
	}

	@Override
	public void loadingMore() {
		// Each step moves the offset by one page. For example, start 0 becomes 4 and the strings
		// "4" and "4" are sent; the next step sends "8" and "4".
		start = start + 4;
		length = 4;
		getinfosmore(start + "", length + "");
	}

	/**
	 * Appends the next page, with the same filters as the first.
	 */
	private void getinfosmore(java.lang.String startingweek, java.lang.String week) {
		// Unlike the first-page tasks, this one keeps the adapter and the list and only adds to
		// them.
		new AsyncTask<java.lang.String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(SearchResultActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date d1 = new Date();
				Long time = d1.getTime();
				UserDao ud = new UserDao(SearchResultActivity.this);
				IHBUserInfo ince = ud.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "search_supervisor");
				map.put("token", ince.getToken());
				map.put("keyword",
						SearchResultActivity.this.getIntent().getStringExtra(
								"keyword"));
				map.put("country", SearchResultActivity.this.getIntent()
						.getStringExtra("country"));
				map.put("education", SearchResultActivity.this.getIntent()
						.getStringExtra("education"));
				map.put("uni", SearchResultActivity.this.getIntent()
						.getStringExtra("uni"));
				map.put("major", SearchResultActivity.this.getIntent()
						.getStringExtra("major"));
				map.put("age", SearchResultActivity.this.getIntent()
						.getStringExtra("age"));
				map.put("gender", SearchResultActivity.this.getIntent()
						.getStringExtra("gender"));
				map.put("from", SearchResultActivity.this.getIntent()
						.getStringExtra("fromage"));
				map.put("to", SearchResultActivity.this.getIntent()
						.getStringExtra("toage"));
				map.put("start", startingweek);
				map.put("length", week);
				LoginEngine homeengine = new LoginEngine();
				List<SearchBean> json = homeengine.getSearchResult(params[0],
						map);
				if (json == null) {
					return null;
				} else {
					return json;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				List<SearchBean> resulte = (List<SearchBean>) result;

				if (resulte != null) {
					resulte.get(0).getErr();// 0代表获取数据成功，1代表获取数据失败
					java.lang.String err = resulte.get(0).getErr_type();
					// This local list hides the field. The loop copies each returned item into the
					// field through SearchResultActivity.this.infos.
					List<SearchBean> infos = resulte;
					if (err.equals("0")) {
						for (int x = 0; x < infos.size(); x++) {
							SearchBean homebean = infos.get(x);
							SearchResultActivity.this.infos.add(homebean);

						}
						// The existing adapter is notified instead of being rebuilt, and the
						// list's load-more state is ended.
						adapter.notifyDataSetChanged();
						lv_search.endLoadingMore();

					} else if (err.equals("1")) {
						lv_search.endLoadingMore();

					} else {

						Toast.makeText(getApplicationContext(), "没有更多数据了",
								Toast.LENGTH_SHORT).show();
						lv_search.endLoadingMore();
					}
                    // A response shorter than a page marks the end of the list. For example, 3
                    // items trigger showNoMoreData, while 4 leave paging open. The size counts the
                    // response in every err_type case.
                    if(resulte.size() < 4) {
                        lv_search.showNoMoreData();
                    }
					// The dialog is dismissed only when a response arrived.
					if (loading != null) {
						loading.dismiss();
					}

				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					lv_search.endLoadingMore();
					// The offset is moved back so that the next load-more asks for the same page
					// again. For example, a failure at start 8 resets it to 4, and the next scroll
					// requests 8 again.
					start = start - 4;
				}

			}
		}
				.execute("https://www.app-server.example/api/search_interface.php");
	}
}
