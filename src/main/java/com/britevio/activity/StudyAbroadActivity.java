/*
 * Shows a study-abroad news list under a tappable headline header. On init it fetches the news
 * categories in the background, builds an id-to-name map from them, and only then requests the
 * first page of ten items, handing that map to the list adapter. Both requests share one loading
 * dialog field, which is created and shown only while it is null and is dismissed by the list
 * request or by a failed category request. Pull-to-refresh repeats the first-page request with the
 * stored map, and load-more only ends the footer's loading state.
 */
package com.britevio.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.ly.StudyAbroadDetailedActivity;
import com.britevio.adapter.StudyAbroadAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SBCategorBean;
import com.britevio.bean.StudyAbroadBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.engine.StudyAbroadEngin;
import com.britevio.ui.MyStickyHeadersListView;
import com.britevio.ui.WccRefreshListener;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.SharedPreferencesUtils;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyAbroadActivity extends BaseAcitivity implements
		SwipeRefreshLayout.OnRefreshListener, WccRefreshListener {

	private TextView topbar_title, btn_back;
	private MyStickyHeadersListView stickyList;
	/**
	 * Holds the latest page as returned; each response replaces the list and the adapter is
	 * rebuilt rather than notified.
	 */
	private List<StudyAbroadBean> infos;
	private StudyAbroadAdapter adapter;
	/**
	 * Paging window sent as strings; every request here uses start 0 and length 10.
	 */
	private int start;
	private int length;
	private LoadingDialog loading;
	private LinearLayout ll_nodataindayeven;
	/**
	 * Category id to name lookup from the category response; null until that request succeeds, and
	 * refresh passes it on as is.
	 */
	private Map<String, String> map;
	private Context mContext = this;
	private View mHeaderView;
	private LayoutInflater mInflater;
	private SmartImageView iv_sbimage_url;
	private TextView tv_sb_title;
	/**
	 * First item of the latest page that had err_type "0", shown in the header and passed to the
	 * detail screen on image click.
	 */
	private StudyAbroadBean sb;
	private SwipeRefreshLayout push_swipe;

	/**
	 * The handler is only handed to adapters, so a message arrives only once an adapter exists; it
	 * stores "0" under the bundle's "id" key and redraws the list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String id = msg.getData().getString("id");
			SharedPreferencesUtils.setParam(StudyAbroadActivity.this, id, "0");
			adapter.notifyDataSetChanged();
		};
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.studyabroad_activity);
	}

	@Override
	public void init() {
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		topbar_title.setText("留学通");
		btn_back.setVisibility(View.GONE);
		// Starting the chain before the views below are found works because the results are
		// delivered on the main thread after init returns.
		getinfosCategory();
		ll_nodataindayeven = (LinearLayout) findViewById(R.id.ll_nodataindayeven);

		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mHeaderView = mInflater.inflate(R.layout.addstudyabroadheadviewpage,
				null);
		iv_sbimage_url = (SmartImageView) mHeaderView
				.findViewById(R.id.iv_sbimage_url);
		tv_sb_title = (TextView) mHeaderView.findViewById(R.id.tv_sb_title);
		stickyList = (MyStickyHeadersListView) findViewById(R.id.list1);
		push_swipe = (SwipeRefreshLayout) findViewById(R.id.push_swipe1);
		push_swipe.setOnRefreshListener(this);
		// The header is selectable and has no data object; with it at list position 0, adapter
		// rows sit one position lower.
		stickyList.addHeaderView(mHeaderView, null, true);
		push_swipe.setColorScheme(R.color.mycolor_red, android.R.color.white,
				R.color.mycolor_red, android.R.color.white);
		stickyList.setOnrefreshListener(this);
		infos = new ArrayList<StudyAbroadBean>();
		iv_sbimage_url.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StudyAbroadActivity.this,
						StudyAbroadDetailedActivity.class);
				// sb stays null until a page with err_type "0" has loaded, so an earlier click
				// sends a null extra.
				intent.putExtra("homebean", sb);
				startActivity(intent);
			}
		});
	}

	/**
	 * Fetches top-level categories (p_id "0") and, when at least one arrives, chains into getinfos
	 * for the first page; otherwise it shows a toast and closes the dialog.
	 */
	private void getinfosCategory() {
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(StudyAbroadActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(String... params) {
				// _dc carries the current time in milliseconds, so each request's parameters
				// differ.
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(StudyAbroadActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "news_categories_list");
				params1.put("p_id", "0");
				StudyAbroadEngin sbeinfor = BeanFactory
						.getImpl(StudyAbroadEngin.class);

				List<SBCategorBean> categories = sbeinfor.getCategories(
						params[0], params1);
				if (categories == null) {
					categories = null;
				}
				return categories;
			}

			@Override
			protected void onPostExecute(Object result) {
				// A repeated category id keeps the last name, since later puts overwrite earlier
				// ones.
				List<SBCategorBean> categories = (List<SBCategorBean>) result;
				if (categories != null && categories.size() > 0) {
					map = new HashMap<String, String>();
					for (int i = 0; i < categories.size(); i++) {
						map.put(categories.get(i).getId(),
								categories.get(i).getName());
					}
					start = 0;
					length = 10;
					getinfos(start + "", length + "", map);
				} else {
					MyToast.DefaultmakeText(getApplicationContext(),
							"获取分类信息失败，请稍后访问!", Toast.LENGTH_SHORT).show();
					if (loading != null) {
						loading.dismiss();
					}
				}

			};

		}.execute("https://www.campus-portal.example/api/main_interface.php");
	}

	/**
	 * Requests one page of front-page news (type "0") from start for length items and rebuilds the
	 * header and list from it; the map only goes to the adapter and is not sent to the server.
	 */
	private void getinfos(final String start, final String length,
			final Map<String, String> map) {
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(StudyAbroadActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(StudyAbroadActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", length);
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "news_frontpage");
				params1.put("type", "0");
				new LoginEngine();
				List<StudyAbroadBean> homeengine = LoginEngine
						.getStudyAbroadData(params[0], params1);
				if (homeengine == null) {
					homeengine = null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<StudyAbroadBean> resulte = (List<StudyAbroadBean>) result;
				if (resulte != null) {
					// The first element's err_type describes the whole response. Values other than
					// "0" and "1" only stop the refresh indicator, reset the footer and close the dialog.
					resulte.get(0).getErr();
					String err_type = resulte.get(0).getErr_type();
					infos = resulte;
					// For example, err_type "0" fills the header from item 0 and lists the whole
					// page, and "1" shows an empty list with a toast.
					if (err_type.equals("0")) {
						ll_nodataindayeven.setVisibility(View.GONE);
						stickyList.setVisibility(View.VISIBLE);
						sb = infos.get(0);
						// "".equals(null) is false, so a null image URL reaches the null check and
						// falls back to the placeholder.
						if (!"".equals(infos.get(0).getImageurl())
								&& infos.get(0).getImageurl() != null) {
							UIHelper.showBigUserFace(StudyAbroadActivity.this,
									iv_sbimage_url,
									infos.get(0).getImageurl());
						} else {
							iv_sbimage_url.setBackgroundResource(R.drawable.wutu);
						}
						if (!"".equals(infos.get(0).getTitle())
								&& infos.get(0).getTitle() != null) {
							tv_sb_title.setText(infos.get(0).getTitle());
						} else {
							tv_sb_title.setText("暂无标题");
						}
						adapter = new StudyAbroadAdapter(
								StudyAbroadActivity.this, infos, map, handler);
						stickyList.setAdapter(adapter);
						push_swipe.setRefreshing(false);
						// Called in every branch so the list footer leaves its loading state.
						stickyList.showMoreData();

					} else if (err_type.equals("1")) {
						ll_nodataindayeven.setVisibility(View.GONE);
						stickyList.setVisibility(View.VISIBLE);
						// Since infos is the response list itself, clearing it also empties what
						// the adapter is given.
						infos.clear();
						adapter = new StudyAbroadAdapter(
								StudyAbroadActivity.this, infos, map, handler);
						stickyList.setAdapter(adapter);
						push_swipe.setRefreshing(false);
						stickyList.showMoreData();
						Toast.makeText(getApplicationContext(), "暂无数据，请重试",
								Toast.LENGTH_SHORT).show();
					} else {
						push_swipe.setRefreshing(false);
						stickyList.showMoreData();
					}
				} else {
					push_swipe.setRefreshing(false);
					stickyList.showMoreData();
					infos.clear();
					adapter = new StudyAbroadAdapter(StudyAbroadActivity.this,
							infos, map, handler);
					stickyList.setAdapter(adapter);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// Closes the shared dialog after any outcome; the field stays non-null, so later
				// requests do not show it again.
				if (loading != null) {
					loading.dismiss();
				}

			};

		}.execute("https://www.campus-portal.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * Returns false without calling the superclass, so every key release is reported as unhandled.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Reloads the first ten items and replaces the current list rather than adding to it.
	 */
	@Override
	public void onRefresh() {
		start = 0;
		length = 10;
		getinfos(start + "", length + "", map);
	}

	@Override
	public void loadingMore() {

		stickyList.endLoadingMore();
	}
	
	/**
	 * The view is swapped for another layout before both caches are cleared.
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onDestroy();
	}

	/**
	 * Caches are cleared on pause, stop and destroy alike, so leaving the screen even briefly
	 * empties them.
	 */
	protected void onPause() {
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onPause();
	}

	protected void onStop() {
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onStop();
	}
}
