/*
 * Runs a home screen: a header with an endlessly looping five-image carousel sits above a
 * sticky-header list of HomeBean rows, loaded ten at a time from the server. init() builds the
 * views, makes sure the MQTTService is running, starts the first page load, and starts a thread
 * that posts to handler every two seconds to turn the carousel. Pull-to-refresh, the push
 * broadcast and messages from the adapter on handler1 reset start to 0 and reload through
 * getinfos, while loadingMore moves start forward by ten and appends through getinfosmore. Each
 * request runs in an AsyncTask, and its onPostExecute changes infos, start, loading and the views
 * on the main thread.
 */
package com.britevio.activity;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.britevio.adapter.HomeAdapter1;
import com.britevio.bean.ErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.NumBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.service.MQTTService;
import com.britevio.ui.MyStickyHeadersListView;
import com.britevio.ui.WccRefreshListener;
import com.britevio.utils.DataCleanManager;
import com.britevio.utils.DensityUtil;
import com.britevio.utils.SharedPreferencesUtils;
import com.loopj.android.image.SmartImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class HomeActivity1 extends BaseAcitivity implements ViewPager.OnPageChangeListener,
		SwipeRefreshLayout.OnRefreshListener, WccRefreshListener {

	/**
	 * One view per carousel image; MyPagerAdapter and onPageSelected map any pager position onto
	 * this list with position modulo its size.
	 */
	private List<SmartImageView> imageViews;
	private java.lang.String[] imageDescriptionArrays;
	private TextView tvDescription;
	private LinearLayout llPoints;
	private ViewPager mViewPager;
	/**
	 * Index of the indicator dot that is currently enabled, so onPageSelected can turn it off
	 * before it enables the new one.
	 */
	private int previousPosition = 0;
	/**
	 * Read by the background carousel thread, so it is volatile; once it is false the loop stops
	 * after its current two-second sleep.
	 */
	private volatile boolean isLooper = true;

	private MyStickyHeadersListView stickyList;
	private HomeAdapter1 adapter;
	private List<HomeBean> infos;
	private SwipeRefreshLayout push_swipe;
	/**
	 * Row offset of the last requested page, moved in steps of 10 by loadingMore and reset to 0 by
	 * every full reload.
	 */
	private int start;
	private int length;
	private int x;
	/**
	 * Shared by every request; it is built and shown only while the field is null, and dismiss
	 * does not clear it, so after the first load it is reused without being shown again until
	 * onDestroy sets it to null.
	 */
	private LoadingDialog loading;
	private RegisterActivity.MyCount myCount;
	private Context mContext = this;
	private LinearLayout ll_nodata;

	private NotificationManager manager2;
	private Notification notification2;
	private long currentTimeMillis;

	private LinearLayout lay_search;
	private LinearLayout lay_num;
	private Button btn_main_search;
	private IntentFilter intentFilter;
	private MyBroadcastReciver myBroadcastReciver;
	/**
	 * Guards the registration of myBroadcastReciver so the receiver is registered at most once,
	 * after the first getinfos result arrives.
	 */
	private boolean isstartbroadcast = false;
	private LayoutInflater mInflater;

	private Timer timer = null;

	// 用于判断service是否在运行
	public static final java.lang.String SERVICE_CLASSNAME = "com.britevio.service.MQTTService";
	private long LOC_PERIOD = 15000;
	private View mHeaderView;
	private TextView tv_num;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.home_activity);
	}

	@Override
	public void init() {
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		getinfos111();

		timer = new Timer();

		// 这里在首次加载的时候 进行初始化
		start = 0;
		length = 10;
		// First page: rows 0 to 9. The result replaces infos and installs the adapter in getinfos'
		// onPostExecute.
		getinfos(java.lang.String.valueOf(start), java.lang.String.valueOf(length), "0");

		// Both arrays are indexed by the same loop below, so they must have the same length; each
		// has five entries.
		int[] imageResIDs = getImageResIDs();
		imageDescriptionArrays = getImageDescriptionArray();
		mHeaderView = mInflater.inflate(R.layout.addheadviewpage, null);
		tvDescription = (TextView) mHeaderView.findViewById(R.id.tv_description);
		mViewPager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		llPoints = (LinearLayout) mHeaderView.findViewById(R.id.ll_points);
		imageViews = new ArrayList<SmartImageView>();

		// 网络加载失败时候显示的UI
		ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);
		ll_nodata.setVisibility(View.GONE);

		lay_search = (LinearLayout) mHeaderView.findViewById(R.id.lay_searchs);
		lay_search.setVisibility(View.GONE);

		lay_num = (LinearLayout) mHeaderView.findViewById(R.id.lay_num);
		lay_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(HomeActivity1.this, NewerTaskActivity.class);
				startActivity(intent1);
			}
		});
		tv_num = (TextView) mHeaderView.findViewById(R.id.tv_num);
		// One image view and one indicator dot per description. Each dot is 12dp square with a
		// 12dp left margin and starts disabled, so no dot is highlighted until previousPosition is
		// enabled below.
		for (int i = 0; i < imageDescriptionArrays.length; i++) {
			SmartImageView iv = new SmartImageView(this);
			iv.setBackgroundResource(imageResIDs[i]);
			imageViews.add(iv);
			View view = new View(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(getApplicationContext(), 12),
					DensityUtil.dip2px(getApplicationContext(), 12));
			lp.leftMargin = DensityUtil.dip2px(getApplicationContext(), 12);
			view.setLayoutParams(lp);
			view.setBackgroundResource(R.drawable.point_background);
			view.setEnabled(false);
			llPoints.addView(view);
		}

		mViewPager.setAdapter(new MyPagerAdapter()); // 必须先设置选项卡的数据适配器
		mViewPager.setOnPageChangeListener(this);
		// 设置viewpager中间位置开始滑动图片，使可以向前也可以向后滑动
		int m = (Integer.MAX_VALUE / 2) % imageViews.size();
		int item = Integer.MAX_VALUE / 2 - m;
		mViewPager.setCurrentItem(item);

		tvDescription.setText(imageDescriptionArrays[0]); // 默认选项
		llPoints.getChildAt(previousPosition).setEnabled(true);
		// Posts message 0 every two seconds for as long as isLooper stays true; handler then moves
		// the pager forward one page on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isLooper) {
					SystemClock.sleep(2000);
					handler.sendEmptyMessage(0);
				}

			}
		}).start();

		stickyList = (MyStickyHeadersListView) findViewById(R.id.list);
		// The carousel header goes into the list before any adapter is set on it.
		stickyList.addHeaderView(mHeaderView);
		push_swipe = (SwipeRefreshLayout) findViewById(R.id.push_swipe);
		push_swipe.setOnRefreshListener(this);
		push_swipe.setColorScheme(R.color.mycolor_red, android.R.color.white, R.color.mycolor_red,
				android.R.color.white);
		stickyList.setOnrefreshListener(this);

		// The result of the request started above replaces this list when its onPostExecute runs.
		infos = new ArrayList<HomeBean>();
		btn_main_search = (Button) findViewById(R.id.btn_main_search);
		btn_main_search.setVisibility(View.GONE);

	}

	// 检查MQTT推送服务，未运行时启动
	private void getinfos111() {
		// Only checks for the service and starts it in the background; the URL passed to execute
		// is never read.
		new AsyncTask<java.lang.String, Void, Object>() {
			private java.lang.String ids = "";

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				if (!serviceIsRunning()) {
					startBlackIceService();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

			}

		}.execute("https://www.appserver.example/api/refresh_interface.php");

	}

	// 提交当前列表的id，根据返回结果决定是否重新加载列表
	private void getinfos10() {
		// Sends the ids of the rows now shown and reloads the first page only when the server
		// answers with err_type "0".
		new AsyncTask<java.lang.String, Void, Object>() {
			private java.lang.String ids = "";

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(HomeActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("token", user.getToken());
				params1.put("interface_type", "main_page");
				params1.put("saas_id", user.getSaas_id());
				// Builds a comma-joined id list with a trailing comma, for example ids 5, 8 give
				// "5,8,"; an empty or null infos sends an empty string.
				if (infos != null && infos.size() > 0) {
					for (int i = 0; i < infos.size(); i++) {
						java.lang.String id = infos.get(i).getId();
						ids = ids + id + ",";

					}
				}
				params1.put("ids", ids);
				LoginEngine engine = new LoginEngine();
				NumBean lmData1 = LoginEngine.getLmData1(params[0], params1);
				if (lmData1 == null) {
					lmData1 = null;
				}

				return lmData1;
			}

			@Override
			protected void onPostExecute(Object result) {
				NumBean resulte = (NumBean) result;
				// Taken together, these checks reload only when err_type is exactly "0". A null
				// response or any other value leaves the list unchanged.
				if (resulte != null && !resulte.getErr_type().equals("1") && resulte.getErr_type().equals("0")) {
					start = 0;
					length = 10;
					getinfos(java.lang.String.valueOf(start), java.lang.String.valueOf(length), "0");
				}
				// 隐藏加载框
				if (loading != null) {
					loading.dismiss();
				}
			}

		}.execute("https://www.appserver.example/api/refresh_interface.php");

	}

	/**
	 * Loads a page and replaces the whole list with it; used for the first load and for every
	 * reset to start 0. The third argument is not read.
	 */
	private void getinfos(java.lang.String start, java.lang.String length, java.lang.String unm) {
		new AsyncTask<java.lang.String, Void, Object>() {

			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity1.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {

				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(HomeActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", length);
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "main_page");
				java.lang.String Saas_id;
				// Any saas_id other than "1", including null, is sent as "2".
				if ("1".equals(user.getSaas_id())) {
					Saas_id = "1";
				} else {
					Saas_id = "2";
				}
				params1.put("saas_id", Saas_id);
				LoginEngine engine = new LoginEngine();
				List<HomeBean> homeengine = LoginEngine.getHome(params[0], params1);
				if (homeengine == null) {
					homeengine = null;
				}

				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<HomeBean> resulte = (List<HomeBean>) result;
				java.lang.String unRead = GlobalParams.unread_message_count111;

				// Passes a non-empty, non-zero unread count to any receiver of the "change"
				// action.
				if (unRead != null && !"".equals(unRead) && !unRead.equals("0")) {
					Intent intent3 = new Intent();
					intent3.setAction("change");
					intent3.putExtra("score", unRead);
					sendBroadcast(intent3); // 发送intent广播
				}
				{
					ll_nodata.setVisibility(View.GONE);
					stickyList.setVisibility(View.VISIBLE);
					push_swipe.setRefreshing(false);
					stickyList.showMoreData();
					// 服务器无响应时从assets读取本地数据
					try {
						List<HomeBean> datas = resulte;
						// A null server result falls back to the bundled VirtualDatas.txt asset.
						// That case also marks the list as having no more data, so paging does not
						// start on local data.
						if (datas == null) {
							InputStream inputStream = getAssets().open("VirtualDatas.txt");
							datas = LoginEngine.getHomeData(readTextFile(inputStream));
						}
						if (datas != null) {
							// The first row carries the status of the whole response. The list and
							// adapter are replaced only when err_type is "0"; otherwise the old
							// adapter stays in place.
							java.lang.String err0 = datas.get(0).getErr();
							java.lang.String err_type0 = datas.get(0).getErr_type();
							infos = datas;
							if (err_type0.equals("0")) {
								ll_nodata.setVisibility(View.GONE);
								stickyList.setVisibility(View.VISIBLE);
								adapter = new HomeAdapter1(HomeActivity1.this, infos, handler1);
								stickyList.setAdapter(adapter);
								push_swipe.setRefreshing(false);
								stickyList.showMoreData();
								if (resulte == null) {
									stickyList.showNoMoreData();
								}
							}

						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				// 隐藏加载框
				if (loading != null) {
					loading.dismiss();
				}
				// 推送启动广播
				if (!isstartbroadcast) {
					intentFilter = new IntentFilter();
					intentFilter.addAction("com.britevio1");
					myBroadcastReciver = new MyBroadcastReciver();
					registerReceiver(myBroadcastReciver, intentFilter);
					isstartbroadcast = true;
				}

			}
		}.execute("https://www.appserver.example/api/main_interface.php");

	}

	// 上拉加载更多，传入待加载的start和length
	private void getinfosmore(java.lang.String start, java.lang.String length) {
		new AsyncTask<java.lang.String, Void, Object>() {

			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity1.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(HomeActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", length);
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "main_page");
				java.lang.String Saas_id;
				if ("1".equals(user.getSaas_id())) {
					Saas_id = "1";
				} else {
					Saas_id = "2";
				}
				params1.put("saas_id", Saas_id);
				LoginEngine engine = new LoginEngine();
				List<HomeBean> homeengine = LoginEngine.getHome(params[0], params1);
				if (homeengine == null) {
					homeengine = null;
				}

				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<HomeBean> resulte = (List<HomeBean>) result;
				if (resulte != null) {
					for (int i = 0; i < resulte.size(); i++) {
						LogUtil.info(resulte.get(i).toString(), 3);
					}
				}
				if (resulte == null) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					// Rolls the offset back so the next pull asks for the same page again, for
					// example a failed request for 20 puts start back to 10 and the next
					// loadingMore requests 20 once more. The check skips the rollback when start
					// has already moved on.
					if (HomeActivity1.this.start == Integer.parseInt(start)) {
						HomeActivity1.this.start -= 10;
					}
					stickyList.endLoadingMore();
				} else {
					java.lang.String err0 = resulte.get(0).getErr();
					java.lang.String err_type = resulte.get(0).getErr_type();
					if (err_type.equals("0")) {
						for (int x = 0; x < resulte.size(); x++) {
							HomeBean homebean = resulte.get(x);
							infos.add(homebean);
						}
						adapter.notifyDataSetChanged();
						stickyList.endLoadingMore();

					} else if (err_type.equals("1")) {
						Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
						stickyList.endLoadingMore();
					} else {
						Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
						if (HomeActivity1.this.start == Integer.parseInt(start)) {
							HomeActivity1.this.start -= 10;
						}
						stickyList.endLoadingMore();
					}
					// 少于十行说明取完了，显示没有更多数据
					if (resulte.size() < 10) {
						stickyList.showNoMoreData();
					}
					// 隐藏加载框
					if (loading != null) {
						loading.dismiss();
					}
				}

			}

		}.execute("https://www.appserver.example/api/main_interface.php");
	}

	/**
	 * Runs on the main thread for the carousel thread's messages; message 0 moves one page right,
	 * and the adapter's huge page count keeps it from running out.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (mViewPager != null) {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				}
				break;
			}
		}
	};

	/**
	 * Receives messages from HomeAdapter1 with an "err" string in their data. "0" reloads the
	 * first page; any other value goes through getinfos10, which reloads only if the server
	 * reports a change.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			java.lang.String err = msg.getData().getString("err");
			if (err.equals("0")) {
				start = 0;
				length = 10;
				getinfos(java.lang.String.valueOf(start), java.lang.String.valueOf(length), "0");
			} else {
				getinfos10();
			}
		};
	};

	@Override
	public void onClickEvent(View view) {

	}

	// 重写监听返回退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears both caches and brings up the home screen, then still passes the key on to
		// the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 清除缓存
			DataCleanManager.cleanExternalCache(this);
			DataCleanManager.cleanInternalCache(this);

			Intent i = new Intent(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addCategory(Intent.CATEGORY_HOME);
			startActivity(i);

		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * The onPostExecute below runs whatever the server returned: it deletes the stored user, stops
	 * the push service if it is running, writes islogin "0", resets third_party_login, and then
	 * calls finish and quit.
	 */
	public void changeLoginState() {
		new MyHttpTask<java.lang.String>() {
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(HomeActivity1.this);
				}
				loading.setLoadText("正在注销...");
				loading.show();
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Map<java.lang.String, java.lang.String> mapInfo = new HashMap<java.lang.String, java.lang.String>();
				UserDao dao = new UserDao(getApplicationContext());
				IHBUserInfo userInfo = dao.findUserInfo();
				mapInfo.put("interface_type", "logout");
				mapInfo.put("token", userInfo.getToken());
				java.lang.String third_party_type = userInfo.getThird_party_type();
				mapInfo.put("type", third_party_type);
				LoginEngine engine = new LoginEngine();
				ErrBean lmData = LoginEngine.getLmData(params[0], mapInfo);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {
				UserDao userDao = new UserDao(HomeActivity1.this);
				userDao.deleteUserInfo();

				// 利用sp传递登录状态
				if (serviceIsRunning()) {
					stopBlackIceService();
				}
				SharedPreferencesUtils.setParam(HomeActivity1.this, "islogin", "0");
				java.lang.String third_party_login = (java.lang.String) SharedPreferencesUtils.getParam(
						HomeActivity1.this, "third_party_login", "0");
				if ("1".equals(third_party_login)) {
					SharedPreferencesUtils.setParam(HomeActivity1.this, "third_party_login", "0");
				}
				finish();
				quit();

				if (loading != null) {
					loading.dismiss();
				}

			}
		}.execute("https://www.appserver.example/api/main_interface.php");

	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key-up events are reported as unhandled and skip the superclass handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		// Stops the carousel loop. Clearing loading lets a later dialog be built, and setting
		// isstartbroadcast keeps getinfos from registering the receiver again after
		// unregisterReceiver.
		isLooper = false;
		if (timer != null) {
			timer.cancel();
		}
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
		setContentView(R.layout.viewxml);
		if (myBroadcastReciver != null) {
			unregisterReceiver(myBroadcastReciver);
		}
		isstartbroadcast = true;
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onDestroy();
	}

	protected void onPause() {
		// 清理缓存
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onPause();
	};

	protected void onStop() {
		// 清理缓存
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onStop();
	};

	/**
	 * Listens for the "com.britevio1" action that getinfos registers; a "message" extra of "1"
	 * drops any queued carousel messages and reloads the first page.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.britevio1")) {
				java.lang.String message = intent.getStringExtra("message");
				if ("1".equals(message)) {
					isLooper = false;
					handler.removeMessages(0);// 先移除发给handler的消息
					LogUtil.info("推送消息过来了，creditActivity", 3);
					start = 0;
					length = 10;
					getinfos(java.lang.String.valueOf(start), java.lang.String.valueOf(length), "0");
					isLooper = true;
				}

			}
		}

	}

	/**
	 * 获取资源文件
	 * 
	 * @return
	 */
	private int[] getImageResIDs() {
		return new int[] { R.drawable.vp_first, R.drawable.vp_second, R.drawable.vp_third, R.drawable.vp_forth,
				R.drawable.vp_fifth };
	}

	/**
	 * 轮播文字
	 * 
	 * @return
	 */
	private java.lang.String[] getImageDescriptionArray() {
		return new java.lang.String[] { "助学计划", "澳大利亚留学申请解析", "独家留学攻略，为您的留学计划提速保驾护航",
				"留学澳洲，全面解读澳洲留学优势", "解读澳洲留学费用小知识" };
	}

	/**
	 * Reports Integer.MAX_VALUE pages and maps each position onto one of the five shared image
	 * views with position % size. Because the views are reused, destroyItem removes the same
	 * instance that instantiateItem added.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;// 无限个页面
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The object returned by instantiateItem is the view itself, so identity decides the
			// match.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			container.removeView(imageViews.get(position % imageViews.size()));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(imageViews.get(position % imageViews.size())); // 千万不要忘记添加

			return imageViews.get(position % imageViews.size());
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Maps the endless position to an image index, for example 1073741821 % 5 = 1; it then
		// moves the description and the enabled dot to that index.
		int newPosition = position % imageViews.size();
		tvDescription.setText(imageDescriptionArrays[newPosition]);
		llPoints.getChildAt(previousPosition).setEnabled(false);
		llPoints.getChildAt(newPosition).setEnabled(true);
		previousPosition = newPosition;
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		start = 0;
		length = 10;
		getinfos(java.lang.String.valueOf(start), java.lang.String.valueOf(length), "0");
	}

	@Override
	public void loadingMore() {
		// 上拉加载更多，传入待加载的start和length
		start = start + 10;
		length = 10;
		getinfosmore(java.lang.String.valueOf(start), java.lang.String.valueOf(length));
	}

	private void startBlackIceService() {
		Intent intent = new Intent(this, MQTTService.class);
		startService(intent);
		LogUtil.info("开启MQTTService", 3);
	}

	private void stopBlackIceService() {
		Intent intent = new Intent(this, MQTTService.class);
		stopService(intent);
		LogUtil.info("关闭MQTTService", 3);
	}

	// 此方法用来判断服务是否运行
	private boolean serviceIsRunning() {
		boolean isRunning = false;
		// 获取活动管理器
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		// 获取所有运行的服务
		List<ActivityManager.RunningServiceInfo> servicesList = am.getRunningServices(Integer.MAX_VALUE);
		Iterator<ActivityManager.RunningServiceInfo> l = servicesList.iterator();
		while (l.hasNext()) {
			ActivityManager.RunningServiceInfo si = (ActivityManager.RunningServiceInfo) l.next();
			// 判断服务名和服务类名是否相同
			if (SERVICE_CLASSNAME.equals(si.service.getClassName())) {
				LogUtil.info("MQTTService已开启===true", 3);
				isRunning = true;
				break;
			}
		}
		if (!isRunning) {
			LogUtil.info("MQTTService已关闭===false", 3);
		}
		return isRunning;
	}

	/**
	 * 读取txt文件的内容
	 * 
	 * @param inputStream
	 *            想要读取的文件对象
	 * @return 返回文件内容
	 */
	private java.lang.String readTextFile(InputStream inputStream) {
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;
		try {
			// Copies the stream in 1024-byte chunks. An IOException is swallowed and whatever was
			// read so far is returned. toString decodes with the platform default charset.
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return outputStream.toString();
	}
}
