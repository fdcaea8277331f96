/*
 * Runs the home screen: a header with an endlessly looping image carousel and shortcut rows sits
 * above a sticky-header list of HomeBean items fetched from the server in pages of 10. init wires
 * up the views, starts MQTTService in the background if it is not already running, requests the
 * first page, and starts a thread that advances the carousel every 2 seconds through handler.
 * Pull-to-refresh and a "com.britevio1" broadcast reload from offset 0 through getinfos, while
 * loadingMore advances the offset and appends results through getinfosmore. The broadcast receiver
 * is first registered when a getinfos result arrives and is unregistered in onDestroy.
 */
package com.britevio.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.ly.NewerTaskActivity;
import com.britevio.activity.ly.SisterSerachActivity;
import com.britevio.adapter.HomeAdapter;
import com.britevio.bean.ErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.NumBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.WccTextDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.service.MQTTService;
import com.britevio.ui.MyStickyHeadersListView;
import com.britevio.ui.WccRefreshListener;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.DensityUtil;
import com.britevio.utils.SharedPreferencesUtils;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Acts as the listener for carousel page changes, swipe refresh and list load-more, so all three
 * kinds of callback land in this activity and share its fields.
 */
public class HomeActivity extends BaseAcitivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, WccRefreshListener {

	private MyStickyHeadersListView stickyList;
	private HomeAdapter adapter;
	/**
	 * The list behind the adapter. Each getinfos result replaces it and getinfosmore appends to
	 * it, so getinfos builds a new HomeAdapter every time it swaps the list.
	 */
	private List<HomeBean> infos;
	/**
	 * Index (0 to 4) of the carousel dot that is currently enabled; onPageSelected disables this
	 * dot before enabling the new one.
	 */
	private int previousPosition = 0;
	private SwipeRefreshLayout push_swipe;
	private Button btn_search;
	/**
	 * Offset of the last requested page. Refresh resets it to 0, each load-more adds 10, and a
	 * failed load-more takes the 10 back off.
	 */
	private int start;
	private int length;
	private LoadingDialog loading;
	private ViewPager mViewPager;
	private TextView tvDescription;
	// 存放轮播条目的集合
	private List<SmartImageView> imageViews;
	// 描述数组信息
	private String[] imageDescriptionArrays;
	// 点的容器
	private LinearLayout llPoints;
	// 无数据时展示的布局
	private LinearLayout ll_nodata;
	/**
	 * Checked by the carousel thread on every pass; volatile so that the false written on the main
	 * thread in onDestroy is seen and the loop ends.
	 */
	private volatile boolean isLooper = true;
	private LayoutInflater mInflater;
	private LinearLayout lay_newertask;
	private LinearLayout lay_search;
	private LinearLayout lay_num;
	private TextView tv_num;
	private View top_view;
	private long LOC_PERIOD = 15 * 1000;
	private Context mContext = this;
	private Timer timer = null;
	/**
	 * Compared with the class name of each running service in serviceIsRunning, so it must match
	 * MQTTService's fully qualified name.
	 */
	public static final String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
	private MyBroadcastReciver myBroadcastReciver;
	private IntentFilter intentFilter;
	/**
	 * True once the receiver counts as registered; getinfos and onRestart check it so the receiver
	 * is not registered twice.
	 */
	private boolean isstartbroadcast = false;
	private long currentTimeMillis;

	// 收藏
	private Handler handler1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			int err = bundle.getInt("err");
			String type = bundle.getString("type");
			// The bundle's "err" int is used as an index into infos and "type" as the new followed
			// state, so the sender must pass a position inside the current list.
			infos.get(err).setFollowed(type);
			adapter.notifyDataSetChanged();
		}
	};
	private WccTextDialog dialog1;
	private View mHeaderView;
	private NotificationManager manager1;
	private Notification notification1;
	private RegisterActivity.MyCount myCount;
	private int x;
	/**
	 * Receives the what-0 messages posted by the carousel thread and moves the pager one page
	 * forward on the main thread; because getCount is Integer.MAX_VALUE, a next page always
	 * exists.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 保证mViewPager有数据源，才切换到下一页
				if (mViewPager != null) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.home_activity);
	}

	@Override
	public void init() {
		btn_search = (Button) findViewById(R.id.btn_main_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, SisterSerachActivity.class);
				startActivity(intent);
			}
		});
		// The inflater is needed below to inflate the list header.
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		// Checks for MQTTService on a background task and starts it only if it is not already
		// running.
		getinfos111();
		timer = new Timer();
		UserDao dao = new UserDao(this);
		IHBUserInfo user = dao.findUserInfo();
		String profile_check = user.getProfile_check();
		if (!"".equals(profile_check) && profile_check != null) {
			// A stored profile_check of "0" opens dialog id 1, which onCreateDialog builds as a
			// WccTextDialog.
			if (user.getProfile_check().equals("0")) {

				showDialog(1);

			}
		}

		// Starts the first request for 10 items at offset 0; its result replaces infos and
		// installs the adapter.
		start = 0;
		length = 10;
		getinfos(start + "", length + "", "0");
		// Images and descriptions are parallel arrays of five. The loop below walks the
		// description array and indexes imageResIDs with the same i, so both arrays must keep the
		// same length.
		int[] imageResIDs = getImageResIDs(); // 获取图片id数组
		imageDescriptionArrays = getImageDescriptionArray(); // 获取图片描述信息
		// 1.添加头布局 子条目的上导航栏.
		mHeaderView = mInflater.inflate(R.layout.addheadviewpage, null);
		tvDescription = (TextView) mHeaderView.findViewById(R.id.tv_description);
		top_view = mHeaderView.findViewById(R.id.top_view);
		top_view.setVisibility(View.GONE);
		lay_newertask = (LinearLayout) mHeaderView.findViewById(R.id.lay_newertask);
		lay_newertask.setOnClickListener(this);

		lay_newertask.setVisibility(View.GONE);
		tv_num = (TextView) mHeaderView.findViewById(R.id.tv_num);
		lay_search = (LinearLayout) mHeaderView.findViewById(R.id.lay_search);
		lay_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this, SisterSerachActivity.class);
				startActivity(intent);
			}
		});
		lay_num = (LinearLayout) mHeaderView.findViewById(R.id.lay_num);
		lay_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The pager and the dot container live inside the inflated header, so they can only be
		// looked up after the inflate call above.
		mViewPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		llPoints = (LinearLayout) mHeaderView.findViewById(R.id.ll_points);
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);

		ll_nodata.setVisibility(View.GONE);
		/**
		 * 初始化轮播条目
		 */
		imageViews = new ArrayList<SmartImageView>();
		// Builds one SmartImageView page and one dot for each description. Each dot is 12dp square
		// with a 12dp left margin.
		for (int i = 0; i < imageDescriptionArrays.length; i++) {
			SmartImageView iv = new SmartImageView(this);
			iv.setBackgroundResource(imageResIDs[i]);
			imageViews.add(iv);

			// 创建点(小灰点)
			View view = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 12),// 12dp
					DensityUtil.dip2px(getApplicationContext(), 12));// 12dp
			// 设置点的左侧外边距
			lp.leftMargin = DensityUtil.dip2px(getApplicationContext(), 12);
			// 设置给view
			view.setLayoutParams(lp);
			// 设置背景
			view.setBackgroundResource(R.drawable.point_background);
			// 默认不可用，选中时再设为可用
			view.setEnabled(false);
			llPoints.addView(view);
		}

		/**
		 * 设置Adapter
		 */
		mViewPager.setAdapter(new MyPagerAdapter());

		/**
		 * 设置页面滑动监听
		 */
		mViewPager.setOnPageChangeListener(this);

		/**
		 * 跳转到中间位置，该位置是imageViews.size()的倍数，尽可能不让用户向左或者向右滑到头
		 */
		int m = (Integer.MAX_VALUE / 2) % imageViews.size();
		// Worked example: Integer.MAX_VALUE / 2 is 1073741823, and with 5 images m = 1073741823 %
		// 5 = 3, so currentItem = 1073741820. That is a multiple of 5, so it maps to image 0 and
		// leaves about a billion pages to swipe in either direction.
		int currentItem = Integer.MAX_VALUE / 2 - m;
		mViewPager.setCurrentItem(currentItem);

		// 默认显示第0个点对应的文字
		tvDescription.setText(imageDescriptionArrays[0]);
		// 选中第0个点
		llPoints.getChildAt(previousPosition).setEnabled(true);

		/**
		 * 开辟线程(while循环——这样不太好) 循环设置当前ViewPager展示的页面位置,间隔2s
		 */
		new Thread(new Runnable() {
			// Sleeps 2 s, then posts what 0 to handler. isLooper is checked once per pass, so the
			// loop ends within about 2 s after the flag turns false.
			public void run() {
				while (isLooper) {
					SystemClock.sleep(2000);
					// 发消息，驱动UI线程（一般是主线程才能去执行ui操作）
					handler.sendEmptyMessage(0);
				}
			}
		}).start();

		/**
		 * 处理触摸事件
		 */

		mViewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Stops the parent list and swipe layout from intercepting the drag so horizontal
				// swipes reach the pager; returning false lets the pager still handle the event
				// itself.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		// The header is added here in init, before getinfos sets any adapter. Older ListView
		// versions require headers to be added before setAdapter.
		stickyList = (MyStickyHeadersListView) findViewById(R.id.list);
		// listview添加头布局view
		stickyList.addHeaderView(mHeaderView, null, true);
		push_swipe = (SwipeRefreshLayout) findViewById(R.id.push_swipe);
		push_swipe.setOnRefreshListener(this);
		push_swipe.setColorScheme(R.color.mycolor_red, android.R.color.white, R.color.mycolor_red, android.R.color.white);
		// Registers this activity as the list's WccRefreshListener, whose loadingMore below
		// fetches the next page.
		stickyList.setOnrefreshListener(this);
		// Assigned after getinfos has been started. The task's onPostExecute runs later on this
		// same main thread, after init returns, so its failure branch that clears infos finds this
		// list.
		infos = new ArrayList<HomeBean>();

	}

	// 未运行时启动MQTTService
	private void getinfos111() {
		new AsyncTask<String, Void, Object>() {
			private String ids = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Object doInBackground(String... params) {
				// Starting only when the scan finds no running instance avoids a second
				// startService call for a service that is already up.
				if (!serviceIsRunning()) {

					startBlackIceService();
				}

				return null;
			}

			@Override
			protected void onPostExecute(Object o) {
				super.onPostExecute(o);

			}
		}.execute("https://www.app-server.example/api/refresh_interface.php");

	}

	/**
	 * Posts the ids of every loaded item, each followed by a comma (ids "a" and "b" become
	 * "a,b,"), together with the token and saas_id. A reply with err_type "0" reloads page one
	 * through getinfos; "1" or any other value leaves the list unchanged.
	 */
	private void getinfos10() {
		new AsyncTask<String, Void, Object>() {
			private String ids = "";

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();

			}

			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long currentTime = date.getTime();
				UserDao dao = new UserDao(HomeActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				// 区分接口
				params1.put("interface_type", "main_page");
				params1.put("saas_id", user.getSaas_id());
				if (infos != null && infos.size() > 0) {
					for (int i = 0; i < infos.size(); i++) {
						String id = infos.get(i).getId();
						ids = ids + id + ",";
					}
				}
				params1.put("ids", ids);
				LoginEngine engine = new LoginEngine();
				NumBean lmData = engine.getLmData1(params[0], params1);

				if (lmData == null) {
					return null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object o) {
				NumBean info = (NumBean) o;
				if (info != null) {
					String err_type = info.getErr_type();
					if (!err_type.equals("1")) {

						if (err_type.equals("0")) {
							start = 0;
							length = 10;
							getinfos(start + "", length + "", "0");
						}
					}
				}

				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/refresh_interface.php");

	}

	/**
	 * Fetches one page at the given start and length. _dc carries the current time in
	 * milliseconds, so the parameters differ on every request.
	 */
	private void getinfos(final String start, final String length, final String unm) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created and shown only when none exists yet; later refreshes reuse
				// the dismissed instance without showing it.
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}

			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long currentTime = date.getTime();
				UserDao dao = new UserDao(HomeActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", length);
				params1.put("_dc", currentTime.toString().trim());
				// 区分接口
				params1.put("interface_type", "main_page");
				params1.put("saas_id", user.getSaas_id());

				LoginEngine engine = new LoginEngine();
				List<HomeBean> homeengine = engine.getHome(params[0], params1);

				if (homeengine == null) {
					return null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object o) {
				List<HomeBean> info = (List<HomeBean>) o;
				if (info != null) {
					// The status is read from the first element, so a non-null reply is expected
					// to hold at least one item.
					String err = info.get(0).getErr();
					String err_type = info.get(0).getErr_type();

					// The fetched list replaces infos before branching, so both the data case and
					// the no-data case build their adapter over the new list.
					infos = info;
					if (err_type.equals("0")) {
						ll_nodata.setVisibility(View.GONE);
						stickyList.setVisibility(View.VISIBLE);
						adapter = new HomeAdapter(HomeActivity.this, infos, handler1);
						stickyList.setAdapter(adapter);
						push_swipe.setRefreshing(false);
						stickyList.showMoreData();

						// A non-empty unread count other than "0" shows lay_num and broadcasts
						// action "change" with the count as the "score" extra; otherwise lay_num
						// is hidden.
						String unRead = GlobalParams.unread_message_count111;
						if (unRead != null && !"".equals(unRead) && !unRead.equals("0")) {
							lay_num.setVisibility(View.VISIBLE);
							// 发送广播
							Intent intent1 = new Intent();
							intent1.setAction("change");
							intent1.putExtra("score", unRead);
							sendBroadcast(intent1);
						} else {
							lay_num.setVisibility(View.GONE);
						}

					} else if (err_type.equals("1")) {
						ll_nodata.setVisibility(View.VISIBLE);
						stickyList.setVisibility(View.GONE);
						adapter = new HomeAdapter(HomeActivity.this, infos, handler1);
						stickyList.setAdapter(adapter);
						push_swipe.setRefreshing(false);
						stickyList.showMoreData();
						Toast.makeText(getApplicationContext(), "暂无数据，请重试", Toast.LENGTH_SHORT).show();
					}
				} else {
					// When the request fails, the list is emptied and an empty adapter is
					// installed so stale items disappear.
					push_swipe.setRefreshing(false);
					stickyList.showMoreData();
					infos.clear();
					adapter = new HomeAdapter(HomeActivity.this, infos, handler1);
					stickyList.setAdapter(adapter);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}

				if (loading != null) {
					loading.dismiss();
				}
				// The receiver is registered on the first completed load, which puts its
				// registration after init.
				if (!isstartbroadcast) {
					// 注册监听广播
					intentFilter = new IntentFilter();
					intentFilter.addAction("com.britevio1");

					// 创建一个监听推送刷新消息的广播接受者
					myBroadcastReciver = new MyBroadcastReciver();
					// 注册广播接收者
					registerReceiver(myBroadcastReciver, intentFilter);
					isstartbroadcast = true;
				}

			}
		}.execute("https://www.app-server.example/api/main_interface.php");

	}

	/**
	 * Appends the next page to infos. When the reply is null or has an err_type other than "0" or
	 * "1", start is stepped back by 10 so the next loadingMore asks for the same offset again:
	 * start 20 fails, drops back to 10, and the retry requests 20.
	 */
	private void getinfosmore(final String start, final String length) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}

			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long currentTime = date.getTime();
				UserDao dao = new UserDao(HomeActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", length);
				params1.put("_dc", currentTime.toString().trim());
				// 区分接口
				params1.put("interface_type", "main_page");
				params1.put("saas_id", user.getSaas_id());

				LoginEngine engine = new LoginEngine();
				List<HomeBean> homeengine = engine.getHome(params[0], params1);

				if (homeengine == null) {
					return null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object o) {
				List<HomeBean> info = (List<HomeBean>) o;
				if (info != null) {

					String err = info.get(0).getErr();
					String err_type = info.get(0).getErr_type();
					if (err_type.equals("0")) {

						for (int x = 0; x < info.size(); x++) {
							HomeBean homebean = info.get(x);

							infos.add(homebean);

						}

						// Relies on the adapter created by getinfos, so a first page must have
						// loaded before load-more runs.
						adapter.notifyDataSetChanged();
						stickyList.endLoadingMore();

					} else if (err_type.equals("1")) {
						stickyList.endLoadingMore();
					} else {
						HomeActivity.this.start -= 10;
						Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
						stickyList.endLoadingMore();
					}
					// Fewer than 10 returned items means the last page; for example, 7 items are
					// appended and then the no-more-data footer is shown.
					if (info.size() < 10) {
						stickyList.showNoMoreData();
					}

					if (loading != null) {
						loading.dismiss();
					}

				} else {
					HomeActivity.this.start -= 10;
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					stickyList.endLoadingMore();
				}

			}
		}.execute("https://www.app-server.example/api/main_interface.php");

	}

	@Override
	public void onClickEvent(View view) {
		// Handles clicks on lay_newertask, which init registered with this activity as its
		// listener.
		switch (view.getId()) {
		case R.id.lay_newertask:
			Intent intent10 = new Intent(this, NewerTaskActivity.class);
			startActivity(intent10);
		}

	}

	@Override
	protected void onRestart() {
		// 注册广播接收者
		super.onRestart();
		// Registers again only if a receiver was already created and is not counted as registered.
		if (myBroadcastReciver != null && !isstartbroadcast) {
			registerReceiver(myBroadcastReciver, intentFilter);
			isstartbroadcast = true;
		}
	}

	@Override
	// 拦截返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both caches and brings the launcher to the front with ACTION_MAIN and
		// CATEGORY_HOME. Activity runs onBackPressed from onKeyUp, and onKeyUp here returns false
		// without calling super, so this activity is not finished and stays in its task.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataCleanManager.cleanExternalCache(this);
			DataCleanManager.cleanInternalCache(this);
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);// 回到launch桌面
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns without calling super, which keeps the default Back handling on key-up from
		// running.
		return false;
	}

	/**
	 * Sends a logout request with the token and third_party_type. When it completes, the local
	 * logout always runs whatever the server replied: the stored user is deleted, MQTTService is
	 * stopped, islogin and third_party_login are set to "0", caches are cleared and the app quits.
	 */
	public void changeLoginState() {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity.this);
				}
				loading.setLoadText("正在注销...");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Map<String, String> mapInfo = new HashMap<String, String>();
				UserDao dao = new UserDao(getApplicationContext());
				IHBUserInfo userInfo = dao.findUserInfo();
				mapInfo.put("interface_type", "logout");
				mapInfo.put("token", userInfo.getToken());
				String third_party_type = userInfo.getThird_party_type();
				mapInfo.put("type", third_party_type);

				LoginEngine engine = new LoginEngine();

				ErrBean lmData = engine.getLmData(params[0], mapInfo);
				if (lmData == null) {
					return null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object o) {
				UserDao userDao = new UserDao(HomeActivity.this);
				userDao.deleteUserInfo();

				if (serviceIsRunning()) {

					stopBlackIceService();
				}
				SharedPreferencesUtils.setParam(HomeActivity.this, "islogin", "0");
				String third_party_login = (String) SharedPreferencesUtils.getParam(HomeActivity.this, "third_party_login", "0");
				if ("1".equals(third_party_login)) {
					SharedPreferencesUtils.setParam(HomeActivity.this, "third_party_login", "0");
				}

				DataCleanManager.cleanExternalCache(HomeActivity.this);
				DataCleanManager.cleanInternalCache(HomeActivity.this);
				finish();
				quit();
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");

	}

	@Override
	protected void onDestroy() {
		// Setting isLooper to false ends the carousel thread. loading is nulled so a later
		// getinfos would create a fresh dialog.
		isLooper = false;
		if (timer != null) {
			timer.cancel();
		}
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
		setContentView(R.layout.viewxml);
		// 注销广播

		if (myBroadcastReciver != null) {
			unregisterReceiver(myBroadcastReciver);
		}
		// Kept true after unregistering, so an onRestart on this instance does not register the
		// receiver again.
		isstartbroadcast = true;
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onPause();

	}

	@Override
	protected void onStop() {
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onStop();
	}

	/**
	 * 初始化图片资源
	 */
	private int[] getImageResIDs() {
		// Five drawables, matched by index to the five descriptions in getImageDescriptionArray.
		return new int[] { R.drawable.vp_first, R.drawable.vp_second, R.drawable.vp_third, R.drawable.vp_forth, R.drawable.vp_fifth };
	}

	/**
	 * 初始化文字描述信息
	 */
	private String[] getImageDescriptionArray() {
		return new String[] { "助学计划", "澳大利亚留学申请解析", "独家留学攻略，为您的留学计划提速保驾护航", "留学澳洲，全面解读澳洲留学优势", "解读澳洲留学费用小知识" };
	}

	// ViewPager适配器
	class MyPagerAdapter extends PagerAdapter {

		/**
		 * Integer.MAX_VALUE pages make the carousel look endless; each page shows image position %
		 * 5.
		 */
		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		// 3.判断instantiateItem(ViewGroup container, int position)返回的key与
		// 当前展示的View是否是同一个View。

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// 如果当前展示的View与instantiateItem(ViewGroup container, int position) 返回的key是同一个View。
			return arg0 == arg1;
		}

		// 2.将当前位置的View从ViewPager中移除

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// % imageViews.size()的目的是不让数组角标越界
			container.removeView(imageViews.get(position % imageViews.size()));
		}

		// 1.初始化当前位置的View
		// container：container是ViewPager本身。
		// position：当前要初始化的View对应位置。
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same five views are reused: position 1073741821 shows image 1. destroyItem
			// removes a view before it can be added again, and with the default offscreen limit at
			// most three neighbouring pages exist at once, fewer than the five views.
			container.addView(imageViews.get(position % imageViews.size()));
			return imageViews.get(position % imageViews.size());

		}
	}

	/**
	 * viewpager切换的回调方法
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	/**
	 * viewpager切换的回调方法
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * viewpager切换的回调方法
	 */
	@Override
	public void onPageSelected(int position) {
		// 选择对应位置的文本描述显示
		// 对应位置的 : 取余imageViews.size()；目的是为了不制作任何操作时，onPageSelected(int position)里面传递的position在图片资源数量范围外，导致索引越界
		int newPosition = position % imageViews.size();
		// Maps the huge pager position back to 0 to 4, so 1073741822 becomes 2. The description
		// and the highlighted dot both use that index.
		tvDescription.setText(imageDescriptionArrays[newPosition]);

		// 1.首先将上一个位置的点设置为不可用状态(灰色)
		llPoints.getChildAt(previousPosition).setEnabled(false);
		// 2.将即将展示的位置点设置为可用状态(白色)
		llPoints.getChildAt(newPosition).setEnabled(true);

		// 3.将当前位置赋值给上一个位置的变量，方便下次切换使用
		previousPosition = newPosition;

	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always reloads from the first page of 10 and replaces the list.
		start = 0;
		length = 10;
		getinfos(start + "", length + "", "0");

	}

	@Override
	public void loadingMore() {
		// The offset moves forward before the request, so after the first page start becomes 10
		// and items 10 to 19 are asked for; the page size sent is always "10".
		start += 10;
		length = length;
		getinfosmore(start + "", "10");

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Id 1 builds a WccTextDialog; any other id returns whatever dialog1 already holds, which
		// is null if none was built.
		switch (id) {
		case 1:

			dialog1 = new WccTextDialog(this);
			break;
		}
		return dialog1;

	}

	/**
	 * 启动服务
	 */
	private void startBlackIceService() {
		Intent intent = new Intent(HomeActivity.this, MQTTService.class);
		startService(intent);
		LogUtil.info("开启MQTTService", 3);
	}

	private void stopBlackIceService() {

		Intent intent = new Intent(HomeActivity.this, MQTTService.class);
		stopService(intent);
		LogUtil.info("关闭MQTTService", 3);
	}

	private boolean serviceIsRunning() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Scans every running service, with Integer.MAX_VALUE as the limit, and reports true on
		// the first one whose class name equals SERVICE_CLASSNAME.
		List<ActivityManager.RunningServiceInfo> serList = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo curr : serList) {
			if (SERVICE_CLASSNAME.equals(curr.service.getClassName())) {
				LogUtil.info("MQTTService已开启===true", 3);
				return true;
			}
		}
		LogUtil.info("MQTTService已关闭===false", 3);
		return false;

	}

	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only a "message" extra of "1" reacts: the pending carousel step is removed and page
			// one is reloaded through getinfos, which replaces infos and the adapter.
			if (intent.getAction().equals("com.britevio1")) {

				String message = intent.getStringExtra("message");
				if ("1".equals(message)) {
					isLooper = false;
					handler.removeMessages(0);
					LogUtil.info("推送消息过来了，creditActivity", 3);

					start = 0;
					length = 10;
					getinfos(start + "", length + "", "0");
					isLooper = true;
				}

			}

		}
	}
}
