/*
 * Shows another user's profile screen with three tabs of lists, all fetched by HTTP from one
 * interface address and shown in a single RefreshListView. On start, init binds the views and
 * calls getuserinfodetail. Its result is kept in userInfoDetail and then triggers getinfos, which
 * loads the first page of the user_info_list tab. The string field type ("0", "1" or "2") picks
 * the tab and, together with start and Length, drives pull-down refresh through requestData and
 * paging through requestMoreData. mHandler takes messages from the adapter to switch tabs, go back
 * or report follow results, and the success flag decides whether back opens HomeTabHost or just
 * finishes.
 */
package com.britevio.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.BeanFactory;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.BASInfortmationAdapter2;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.UserInfoDetailBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.engine.UserInfoDetailEngin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen lifecycle comes through the BaseAcitivity overrides. init needs setContentLayout to have
 * run first, because it looks up views in the layout set there and uses the r_id read there.
 */
public class basInformation extends BaseAcitivity {
	/**
	 * Tab header label texts: the selected tab's label gets ihb_mainColor and the other two get
	 * blackColor.
	 */
	private TextView tv_basinformation_btn_back, tv_basinformation_hisdynamicstate, tv_basinformation_hiscomment, tv_basinformation_hisstudyabroad;
	/**
	 * Underline views under each tab label; only the selected tab's underline is VISIBLE, and
	 * allblack hides all three.
	 */
	private View view_basinformation_hisdynamicstateline, view_basinformation_hiscomment, view_basinformation_hisstudyabroad;
	/**
	 * Clickable containers of the three tabs; clicking one switches type and reloads the first
	 * page for that tab.
	 */
	private RelativeLayout rl_basinformation_hisdynamicstate, rl_basinformation_hiscomment, rl_basinformation_hisstudyabroad;
	/**
	 * One list view shared by all three tabs; each full load builds a new BASInfortmationAdapter2
	 * and sets it here, replacing the previous tab's rows.
	 */
	private RefreshListView mRefreshListView;
	/**
	 * Rows currently shown. A full load replaces the whole list, while requestMoreData appends to
	 * it and then calls notifyDataSetChanged on the adapter built from it.
	 */
	private List<BASIformationBean> mDataList;
	/**
	 * Shown only while the list's first visible row index is 2 or more, and hidden otherwise (see
	 * onScrollListener).
	 */
	private FrameLayout fl_basinformation_main;
	private LayoutInflater mInflater;
	/**
	 * Paging state: start is the row offset of the last request and Length the page size. Each
	 * load-more adds 10, so from 0 two load-mores ask for offset 20. A tab click or refresh resets
	 * start to 0.
	 */
	private int start = 0, Length = 0;
	/**
	 * Created lazily and then reused. getuserinfodetail and getinfos only create and show it while
	 * it is still null, but the three tab loaders call show on every run.
	 */
	private LoadingDialog loading;
	private BASInfortmationAdapter2 myAdapter;
	/**
	 * Set to true by a successful follow (getinfos5) or unfollow (getinfos6). Once true, back
	 * opens HomeTabHost instead of calling finish.
	 */
	private boolean success = false;
	private Context mContext = this;
	/**
	 * Profile details from getuserinfodetail, handed to every adapter built on this screen. It
	 * stays null until that request completes, and is null if the request returned nothing.
	 */
	private List<UserInfoDetailBean> userInfoDetail;
	private View mPersonagePaageTop;
	/**
	 * r_id is the viewed user's id from the intent extra "r_id" and is sent as "id" in every
	 * request. type is the selected tab and starts at "0".
	 */
	private String r_id, type = "0";
	/**
	 * ihb_mainColor marks the selected tab label; blackColor is used for the unselected ones.
	 */
	private int ihb_mainColor = Color.parseColor("#ff621d"), blackColor = Color.parseColor("#000000");

	/**
	 * Highlights the tab for currentType after clearing all three. For a value other than "0", "1"
	 * or "2", no branch runs, so the header is left unchanged instead of cleared.
	 */
	private void showtop(String currentType) {
		if (currentType.equals("0")) {
			allblack();
			tv_basinformation_hisdynamicstate.setTextColor(ihb_mainColor);
			view_basinformation_hisdynamicstateline.setVisibility(View.VISIBLE);
		} else if (currentType.equals("1")) {
			allblack();
			tv_basinformation_hiscomment.setTextColor(ihb_mainColor);
			view_basinformation_hiscomment.setVisibility(View.VISIBLE);
		} else if (currentType.equals("2")) {
			allblack();
			tv_basinformation_hisstudyabroad.setTextColor(ihb_mainColor);
			view_basinformation_hisstudyabroad.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.basinformation_activity);
		// Read only after setContentView; init sends this id to getuserinfodetail and every
		// request later puts it in the "id" parameter.
		this.r_id = getIntent().getStringExtra("r_id");
	}

	/**
	 * Clicks are handled by the per-view listeners attached in init, so this override has nothing
	 * to do.
	 */
	@Override
	public void onClickEvent(View view) {

	}

	@Override
	public void init() {
		tv_basinformation_btn_back = (TextView) findViewById(R.id.tv_basinformation_btn_back);
		rl_basinformation_hisdynamicstate = (RelativeLayout) findViewById(R.id.rl_basinformation_hisdynamicstate);
		rl_basinformation_hiscomment = (RelativeLayout) findViewById(R.id.rl_basinformation_hiscomment);
		rl_basinformation_hisstudyabroad = (RelativeLayout) findViewById(R.id.rl_basinformation_hisstudyabroad);
		tv_basinformation_hisdynamicstate = (TextView) findViewById(R.id.tv_basinformation_hisdynamicstate);
		tv_basinformation_hiscomment = (TextView) findViewById(R.id.tv_basinformation_hiscomment);
		tv_basinformation_hisstudyabroad = (TextView) findViewById(R.id.tv_basinformation_hisstudyabroad);
		view_basinformation_hisdynamicstateline = findViewById(R.id.view_basinformation_hisdynamicstateline);
		view_basinformation_hiscomment = findViewById(R.id.view_basinformation_hiscomment);
		view_basinformation_hisstudyabroad = findViewById(R.id.view_basinformation_hisstudyabroad);

		// Starts the profile request at once; it returns without waiting, and its onPostExecute
		// goes on to load the first list page through getinfos.
		getuserinfodetail(r_id);

		// Back button: after any successful follow or unfollow it starts HomeTabHost and does not
		// finish this activity; otherwise it just finishes.
		tv_basinformation_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (success) {
					Intent intent = new Intent(basInformation.this, HomeTabHost.class);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});

		// Sets the initial header highlight from type, which is "0" at this point, so the first
		// tab is selected. This branch is the same as showtop(type).
		if (type.equals("0")) {
			allblack();
			tv_basinformation_hisdynamicstate.setTextColor(ihb_mainColor);
			view_basinformation_hisdynamicstateline.setVisibility(View.VISIBLE);
		} else if (type.equals("1")) {
			allblack();
			tv_basinformation_hiscomment.setTextColor(ihb_mainColor);
			view_basinformation_hiscomment.setVisibility(View.VISIBLE);
		} else if (type.equals("2")) {
			allblack();
			tv_basinformation_hisstudyabroad.setTextColor(ihb_mainColor);
			view_basinformation_hisstudyabroad.setVisibility(View.VISIBLE);
		}
		// Each tab click only acts when that tab is not already selected, so tapping the current
		// tab does not reload it. type and start are set after the loader is started, but the
		// task's onPostExecute runs later on the main thread, after this click handler returns. By
		// then type already holds the new value that is passed into the adapter.
		rl_basinformation_hisdynamicstate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!type.equals("0")) {
					allblack();
					tv_basinformation_hisdynamicstate.setTextColor(ihb_mainColor);
					view_basinformation_hisdynamicstateline.setVisibility(View.VISIBLE);
					getHisDynamicstateInfo();
					type = "0";
					start = 0;
				}
			}
		});
		rl_basinformation_hiscomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!type.equals("1")) {
					allblack();
					tv_basinformation_hiscomment.setTextColor(ihb_mainColor);
					view_basinformation_hiscomment.setVisibility(View.VISIBLE);
					getHisCommentInfo();
					type = "1";
					start = 0;
				}
			}
		});
		rl_basinformation_hisstudyabroad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!type.equals("2")) {
					allblack();
					tv_basinformation_hisstudyabroad.setTextColor(ihb_mainColor);
					view_basinformation_hisstudyabroad.setVisibility(View.VISIBLE);
					getHisStudyabroadInfo();
					type = "2";
					start = 0;
				}
			}
		});

		fl_basinformation_main = (FrameLayout) findViewById(R.id.fl_basinformation_main);
		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);
		// Enables both pull-down refresh at the head and load-more at the foot of the list.
		mRefreshListView.setHeadAndFoot(true, true);// 设置头部和尾部可以刷新加载
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				// Pull-down refresh always reloads from offset 0 with page size 10 for the current
				// tab. A type outside "0" to "2" sends no request.
				if (type.equals("0")) {
					type = "0";
					start = 0;
					Length = 10;
					requestData(mRefreshListView, myAdapter, start + "", Length + "", type);
				} else if (type.equals("1")) {
					type = "1";
					start = 0;
					Length = 10;
					requestData(mRefreshListView, myAdapter, start + "", Length + "", type);
				} else if (type.equals("2")) {
					type = "2";
					start = 0;
					Length = 10;
					requestData(mRefreshListView, myAdapter, start + "", Length + "", type);
				}
			}

			@Override
			public void onLoadMoring() {
				// Load-more moves start forward by one page before asking. Starting from 0, the
				// first load-more requests offset "10" and the next "20". requestMoreData always
				// sends a length of "10" whatever Length holds.
				if (type.equals("0")) {
					type = "0";
					start = start + 10;
					Length = 10;
					requestMoreData(start + "", Length + "", type);
				} else if (type.equals("1")) {
					type = "1";
					start = start + 10;
					Length = 10;
					requestMoreData(start + "", Length + "", type);
				} else if (type.equals("2")) {
					type = "2";
					start = start + 10;
					Length = 10;
					requestMoreData(start + "", Length + "", type);
				}
			}

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 判断滚动顶部
				if (firstVisibleItem >= 2) {
					fl_basinformation_main.setVisibility(View.VISIBLE);
				} else {
					fl_basinformation_main.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Fetches the viewed user's details with interface_type user_info_detail and the stored login
	 * token, through the UserInfoDetailEngin that BeanFactory supplies. When it finishes, it
	 * chains into the first list load.
	 */
	private void getuserinfodetail(final String userId) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// The dialog is created and shown only on the first load. Because loading stays
				// non-null afterwards, getinfos skips its own show, and this same dialog stays up
				// until getinfos dismisses it.
				if (loading == null) {
					loading = new LoadingDialog(basInformation.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				// The login token comes from the locally stored user record that UserDao returns,
				// read on the background thread.
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_detail");
				params1.put("token", user.getToken());
				params1.put("id", userId);
				UserInfoDetailEngin userinfo = BeanFactory.getImpl(UserInfoDetailEngin.class);
				// params[0] is the interface address given to execute below.
				List<UserInfoDetailBean> userInfoDetail = userinfo.getUserInfoDetail(params[0], params1);
				if (userInfoDetail == null) {
					userInfoDetail = null;
				}
				return userInfoDetail;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Stored even when null, because every adapter is built with this field; it is set
				// before getinfos starts so the first adapter already sees it.
				userInfoDetail = (List<UserInfoDetailBean>) result;
				// Resets paging to the first page of 10 before the first list load.
				start = 0;
				Length = 10;
				getinfos(start + "", Length + "");// 获取动态列表
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Tab-click loader for tab "0": always asks for rows 0 to 10 of user_info_list and replaces
	 * the list. It does not use the start field.
	 */
	private void getHisDynamicstateInfo() {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(basInformation.this);
				}
				// Unlike the first load, the text is set and show is called on every run, because
				// the dialog created earlier is reused.
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("start", 0 + "");
				params1.put("length", 10 + "");
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = LoginEngine.getBASinforData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null or empty result shows a failure toast, dismisses the dialog and returns,
				// leaving the previous tab's rows in the list even though the header already shows
				// the new tab.
				if (result == null || ((List<BASIformationBean>) result).size() == 0) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					if (loading != null) {
						loading.dismiss();
					}
					return;
				}
				mDataList = (List<BASIformationBean>) result;
				// The first row's err_type decides the outcome. "0" builds the adapter and scrolls
				// so row 2 is at the top. "1" builds the adapter without scrolling. Any other
				// value keeps the old adapter, and the dialog is still dismissed below.
				if (mDataList.get(0).getErr_type().equals("0")) {
					// type here is already the tab just clicked, because the click handler
					// assigned it before this callback ran.
					myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
					mRefreshListView.setAdapter(myAdapter);
					int index = mRefreshListView.getFirstVisiblePosition();
					mRefreshListView.setSelection(2);
				} else if (mDataList.get(0).getErr_type().equals("1")) {
					myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
					mRefreshListView.setAdapter(myAdapter);
					int index = mRefreshListView.getFirstVisiblePosition();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Tab-click loader for tab "1": asks new_user_comment_list for the first 10 rows. This request
	 * uses the keys message_start and message_length, while requestData and requestMoreData send
	 * start and length for the same tab.
	 */
	private void getHisCommentInfo() {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(basInformation.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "new_user_comment_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("message_start", 0 + "");
				params1.put("message_length", 10 + "");
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> hisCommentInfoData = LoginEngine.getHisCommentInfoData(params[0], params1);
				if (hisCommentInfoData == null) {
					hisCommentInfoData = null;
				}
				return hisCommentInfoData;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Same failure handling as the tab "0" loader: toast, dismiss, and keep the old
				// rows.
				if (result == null || ((List<BASIformationBean>) result).size() == 0) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					if (loading != null) {
						loading.dismiss();
					}
					return;
				}
				mDataList = (List<BASIformationBean>) result;
				// Same err_type rule as the other tab loaders: "0" sets the adapter and scrolls to
				// row 2, "1" only sets the adapter.
				if (mDataList.get(0).getErr_type().equals("0")) {
					myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
					mRefreshListView.setAdapter(myAdapter);
					int index = mRefreshListView.getFirstVisiblePosition();
					mRefreshListView.setSelection(2);
				} else if (mDataList.get(0).getErr_type().equals("1")) {
					myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
					mRefreshListView.setAdapter(myAdapter);
					int index = mRefreshListView.getFirstVisiblePosition();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Tab-click loader for tab "2": asks user_posted_article_list for rows 0 to 10 and parses them
	 * with LoginEngine.getHisLiuXueData.
	 */
	private void getHisStudyabroadInfo() {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(basInformation.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_posted_article_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("start", 0 + "");
				params1.put("length", 10 + "");
				LoginEngine engine = new LoginEngine();
				// user_posted_article_list
				List<BASIformationBean> baSinforData = LoginEngine.getHisLiuXueData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				// An empty or missing result keeps the previous rows on screen and only reports
				// the failure.
				if (result == null || ((List<BASIformationBean>) result).size() == 0) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					if (loading != null) {
						loading.dismiss();
					}
					return;
				}
				mDataList = (List<BASIformationBean>) result;
				// The first row's err_type picks whether to scroll to row 2 ("0") or only rebind
				// ("1").
				if (mDataList.get(0).getErr_type().equals("0")) {
					myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
					mRefreshListView.setAdapter(myAdapter);
					int index = mRefreshListView.getFirstVisiblePosition();
					mRefreshListView.setSelection(2);
				} else if (mDataList.get(0).getErr_type().equals("1")) {
					myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
					mRefreshListView.setAdapter(myAdapter);
					int index = mRefreshListView.getFirstVisiblePosition();
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Clears the header: all three labels turn black and all three underlines are hidden. Callers
	 * then highlight the one selected tab.
	 */
	public void allblack() {
		tv_basinformation_hisdynamicstate.setTextColor(blackColor);
		tv_basinformation_hiscomment.setTextColor(blackColor);
		tv_basinformation_hisstudyabroad.setTextColor(blackColor);
		view_basinformation_hisdynamicstateline.setVisibility(View.GONE);
		view_basinformation_hiscomment.setVisibility(View.GONE);
		view_basinformation_hisstudyabroad.setVisibility(View.GONE);
	}

	// 加载刷新的数据
	private void requestData(final RefreshListView mRefreshListView, final BASInfortmationAdapter2 adapter, final String start, final String Length, final String type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				// Maps the tab to its interface. For a type outside "0" to "2", no interface_type
				// is set and no engine call is made, so moreData stays null and the failure path
				// runs.
				if (type.equals("0")) {
					params1.put("interface_type", "user_info_list");
				} else if (type.equals("1")) {
					params1.put("interface_type", "new_user_comment_list");
				} else if (type.equals("2")) {
					params1.put("interface_type", "user_posted_article_list");

				}
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				// The offset comes from the caller and is always "0" from pull-down refresh. The
				// page size is sent as a fixed "10" and the Length argument is not used.
				params1.put("start", start);
				params1.put("length", "10");

				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> moreData = null;
				if (type.equals("0")) {
					moreData = LoginEngine.getBASinforData(params[0], params1);
					if (moreData == null) {
						moreData = null;
					}
				} else if (type.equals("1")) {
					moreData = LoginEngine.getHisCommentInfoData(params[0], params1);
					if (moreData == null) {
						moreData = null;
					}
				} else if (type.equals("2")) {
					moreData = LoginEngine.getHisLiuXueData(params[0], params1);
					if (moreData == null) {
						moreData = null;
					}
				}

				return moreData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				// On failure the list is made visible again and onRefreshFinish ends the pull-down
				// indicator, while the old rows stay in place.
				if (resulte == null || resulte.size() == 0) {
					mRefreshListView.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				} else {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) resulte;
					// Only err_type "0" or "1" on the first row rebuilds the adapter and calls
					// onRefreshFinish.
					if (mDataList.get(0).getErr_type().equals("0")) {
						mDataList.get(0).getFollower_count();
						// Passes the captured type, so the adapter matches the tab the refresh was
						// started on.
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
						mRefreshListView.onRefreshFinish();
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
						mRefreshListView.onRefreshFinish();
					}
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	// 加载更多的数据
	private void requestMoreData(final String start, final String Length, final String type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				// Picks the interface from type the same way as requestData. An unknown type gives
				// a null result, which is handled as "no more data".
				if (type.equals("0")) {
					params1.put("interface_type", "user_info_list");
				} else if (type.equals("1")) {
					params1.put("interface_type", "new_user_comment_list");
				} else if (type.equals("2")) {
					params1.put("interface_type", "user_posted_article_list");
				}
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("start", start);
				params1.put("length", "10");

				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> moreData = null;
				if (type.equals("0")) {
					moreData = LoginEngine.getBASinforData(params[0], params1);
					if (moreData == null) {
						moreData = null;
					}
				} else if (type.equals("1")) {
					moreData = LoginEngine.getHisCommentInfoData(params[0], params1);
					if (moreData == null) {
						moreData = null;
					}
				} else if (type.equals("2")) {
					moreData = LoginEngine.getHisLiuXueData(params[0], params1);
					if (moreData == null) {
						moreData = null;
					}
				}
				return moreData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				// A null or empty page is treated as the end of the list: a toast appears and the
				// footer switches to showNoMoreData. start keeps its advanced value.
				if (resulte == null || resulte.size() == 0) {
					Toast.makeText(getApplicationContext(), "没有更多动态信息", Toast.LENGTH_SHORT).show();
					mRefreshListView.showNoMoreData();
				} else {
					// Rows are only appended when the first new row has err_type "0". Otherwise
					// the adapter is just refreshed and the loading footer ended.
					if (resulte.get(0).getErr_type().equals("0")) {
						for (int i = 0; i < resulte.size(); i++) {
							mDataList.add(resulte.get(i));
						}

						// The adapter was built on mDataList, so it is notified after the rows are
						// added to that list.
						myAdapter.notifyDataSetChanged();
						mRefreshListView.onRefreshFinish();

					} else {
						myAdapter.notifyDataSetChanged();
						mRefreshListView.onRefreshFinish();
					}
					// A short page means the last page was reached. For example, 7 rows after
					// offset 20 switches the footer to showNoMoreData, while a full 10 leaves
					// load-more enabled.
					if (resulte.size() < 10) {
						mRefreshListView.showNoMoreData();
					}
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	// 获取动态数据
	private void getinfos(final String start, final String Length) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// Skipped when getuserinfodetail has already created and shown the dialog; either
				// way the dialog is dismissed at the end of onPostExecute.
				if (loading == null) {
					loading = new LoadingDialog(basInformation.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("start", start);
				params1.put("length", Length);

				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = LoginEngine.getBASinforData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				// Unlike the other loaders, a failed first load hides the list entirely instead of
				// keeping it visible.
				if (resulte == null || resulte.size() == 0) {
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();

				} else {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) resulte;
					// The adapter's last argument here is the literal "0" when err_type is "0" and
					// "3" when err_type is "1", not the type field.
					if (mDataList.get(0).getErr_type().equals("0")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, "0");
						mRefreshListView.setAdapter(myAdapter);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, "3");
						mRefreshListView.setAdapter(myAdapter);
					}
				}
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	/**
	 * Created with the no-argument constructor while the activity is being constructed, so it is
	 * bound to that thread's looper and handleMessage runs there. It is passed to every adapter,
	 * which posts these codes to it: 0 and 6 carry a FollowErrBean under "mes", 1 means back, and
	 * 3, 4 and 5 carry a ready list for tabs "0", "1" and "2".
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 关注请求
				Bundle data0 = msg.getData();
				FollowErrBean fowll = (FollowErrBean) data0.getSerializable("mes");
				// The follow response is already in the bundle; getinfos5 only reports it and may
				// set success.
				getinfos5(fowll);
				break;
			case 1:
				// Same back behaviour as the back button: HomeTabHost after a follow change,
				// finish otherwise.
				if (success) {
					Intent intent = new Intent(basInformation.this, HomeTabHost.class);
					startActivity(intent);
				} else {
					finish();
				}
				break;
			case 3:
				Bundle data3 = msg.getData();
				// The rows travel as element 0 of the parcelable list stored under "msg". The
				// bundle holds [rows], and get(0) unwraps it into the list shown here, with no
				// network request.
				mDataList = (ArrayList<BASIformationBean>) data3.getParcelableArrayList("msg").get(0);
				// type and start are reset before showtop, so the header and any later refresh or
				// load-more match the delivered rows.
				type = "0";
				start = 0;
				showtop(type);
				// A null or empty delivered list only changes the header highlight and keeps the
				// old adapter.
				if (mDataList != null && mDataList.size() > 0) {
					if (mDataList.get(0).getErr_type().equals("0")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
						int index = mRefreshListView.getFirstVisiblePosition();
						mRefreshListView.setSelection(2);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
						int index = mRefreshListView.getFirstVisiblePosition();
					}
				}
				break;
			case 4:
				Bundle data4 = msg.getData();
				mDataList = (ArrayList<BASIformationBean>) data4.getParcelableArrayList("msg").get(0);
				// Same handling as case 3, but for tab "1". Unlike case 3, it does not read
				// getFirstVisiblePosition before the setSelection(2).
				type = "1";
				start = 0;
				showtop(type);
				if (mDataList != null && mDataList.size() > 0) {
					if (mDataList.get(0).getErr_type().equals("0")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
						mRefreshListView.setSelection(2);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
					}
				}
				break;
			case 5:
				Bundle data5 = msg.getData();
				mDataList = (ArrayList<BASIformationBean>) data5.getParcelableArrayList("msg").get(0);
				// Same handling for tab "2": select the tab, reset paging, and show the delivered
				// rows if there are any.
				type = "2";
				start = 0;
				showtop(type);
				if (mDataList != null && mDataList.size() > 0) {
					if (mDataList.get(0).getErr_type().equals("0")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
						mRefreshListView.setSelection(2);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						myAdapter = new BASInfortmationAdapter2(basInformation.this, mDataList, userInfoDetail, mHandler, type);
						mRefreshListView.setAdapter(myAdapter);
					}
				}
				break;
			case 6:// 取消关注 请求
				Bundle data6 = msg.getData();
				FollowErrBean fowll6 = (FollowErrBean) data6.getSerializable("mes");
				// Unfollow results come with the same bundle key "mes" as follow results but are
				// reported by getinfos6.
				getinfos6(fowll6);
				break;
			default:
				break;
			}
			// Called after the switch, so every code, including unknown ones, also reaches the
			// base Handler.
			super.handleMessage(msg);
		}
	};

	// 关注结果提示
	private void getinfos5(final FollowErrBean fowll) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// A null bean means the request itself failed. Otherwise only err_type "0" counts
				// as success, and any other value gives the failure toast.
				if (fowll != null) {// err_type：0 正确，1 错误
					fowll.getErr();
					String err_type = fowll.getErr_type();
					fowll.getFollow_count();
					if (err_type.equals("0")) {// 关注成功
						Toast.makeText(basInformation.this, "关注成功", Toast.LENGTH_SHORT).show();
						// A successful follow makes both back paths open HomeTabHost.
						success = true;
					} else {
						Toast.makeText(basInformation.this, "关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(basInformation.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	// 取消关注结果提示
	private void getinfos6(final FollowErrBean fowll) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Same null and err_type checks as getinfos5: null means no response, and "0"
				// means the unfollow succeeded.
				if (fowll != null) {// err_type：0 正确，1 错误
					fowll.getErr();
					String err_type = fowll.getErr_type();
					fowll.getFollow_count();
					if (err_type.equals("0")) {
						Toast.makeText(basInformation.this, "已取消关注", Toast.LENGTH_SHORT).show();
						success = true;
					} else {
						Toast.makeText(basInformation.this, "取消关注失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(basInformation.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Overload taking a position: requests user_info_list for r_id with start "0" and length "0".
	 * onPostExecute only puts the result into a local list and changes no field or view.
	 */
	private void getHisDynamicstateInfo(final int position) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("start", 0 + "");
				params1.put("length", 0 + "");
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = LoginEngine.getBASinforData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> baSinforData = (List<BASIformationBean>) result;
				ArrayList<List<BASIformationBean>> baSinforData1 = new ArrayList<List<BASIformationBean>>();
				baSinforData1.add(baSinforData);
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Overload taking a position: same comment-list request as the tab "1" loader, with
	 * message_start "0" and message_length "10". It changes no field or view when done.
	 */
	private void getHisCommentInfo(final int position) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "new_user_comment_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("message_start", 0 + "");
				params1.put("message_length", 10 + "");
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = LoginEngine.getHisCommentInfoData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> baSinforData = (List<BASIformationBean>) result;
				ArrayList<BASIformationBean> baSinforData1 = new ArrayList<BASIformationBean>();

			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Overload taking a position: sends a user_info_list request through getBASinforData with
	 * start and length "0", the same request as the getHisDynamicstateInfo overload.
	 */
	private void getHisStudyabroadInfo(final int position) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timesp = d.getTime(); // 时间戳
				UserDao dao = new UserDao(basInformation.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				params1.put("start", 0 + "");
				params1.put("length", 0 + "");
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = LoginEngine.getBASinforData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> baSinforData = (List<BASIformationBean>) result;
				ArrayList<BASIformationBean> baSinforData1 = new ArrayList<BASIformationBean>();
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * Click handler that opens LookPicAct with the extra "index" set to i - 1. For example, one
	 * built with i = 3 sends index 2.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int i;

		public MyOnClickListener(int i) {
			super();
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			Intent imgfir = new Intent(basInformation.this, LookPicAct.class);
			imgfir.putExtra("index", i - 1);
			startActivity(imgfir);
		}
	}

}
