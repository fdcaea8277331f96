/*
 * Shows the signed-in user's messages in a pull-to-refresh list that is fetched in pages of ten
 * from a remote interface, with a popup menu that switches between all messages and unanswered
 * ones. Three background tasks send the same request parameters. getinfos loads the first page
 * behind a loading dialog, requestData reloads it on pull-down, and requestMoreData appends the
 * next page. The paging state held in start, Length and req_type is shared by all three. A
 * first-page load replaces mDataList and the adapter, while later pages are appended to that same
 * list. A receiver registered after the first load reloads the first page when a matching
 * broadcast carries message "1".
 */
package com.britevio.activity.ly;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.LeaveWordAdapter3;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.LeaveWordBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.DataCleanManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的留言
 */
public class MyLeaveWordActivity1 extends BaseAcitivity {

	/**
	 * Wraps mDataList. requestMoreData calls notifyDataSetChanged on it, so it relies on an
	 * earlier first-page load with err_type "0" having created it.
	 */
	private LeaveWordAdapter3 myAdapter;
	private RefreshListView mRefreshListView;
	private ArrayList<LeaveWordBean> mDataList;
	private LoadingDialog loading;
	/**
	 * Zero-based row offset sent as "start". Each load-more adds 10, so successive requests ask
	 * for rows 0, 10, 20 and so on, and every reset sets it back to 0. Length is always 10.
	 */
	private int start = 0;
	private int Length = 0;

	private Button btn_set;
	private View llyPopView;
	/**
	 * Menu labels. The tapped position (0 for the first, 1 for the second) is sent as
	 * request_type, so the order of this array decides the value the server receives.
	 */
	private String[] string = { "全部", "未回复" };

	private ListView lsvContent;
	private ListContentAdapter mListContentAdapter;
	private PopupWindow mPopupwinow = null;
	/**
	 * Filter used by onResume, pull-down and load-more. positionindex holds the same position for
	 * the reload triggered by a broadcast.
	 */
	private String req_type = "0";

	private LinearLayout ll_nodata;
	private MyBroadcastReciver myBroadcastReciver;
	private IntentFilter intentFilter;
	private String positionindex = "0";
	private boolean isstartbroadcast = false;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.myleavewordlayout);
	}

	/**
	 * Every return to the foreground reloads the first 10 rows with the selected request type.
	 */
	protected void onResume() {
		start = 0;
		Length = 10;
		getinfos(start + "", Length + "", req_type);

		super.onResume();
	}

	@Override
	public void init() {
		ll_nodata = (LinearLayout)findViewById(R.id.ll_nodata);
		ll_nodata.setVisibility(View.GONE);
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(this);
		llyPopView = LayoutInflater.from(this).inflate(R.layout.popup_view,
				null);
		lsvContent = (ListView) llyPopView
				.findViewById(R.id.lsv_content);
		mListContentAdapter = new ListContentAdapter();
		mListContentAdapter.setMenus(string);
		lsvContent.setAdapter(mListContentAdapter);
		lsvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing a menu item resets paging to the first page and clears the no-more-data
				// footer. The position is passed to getinfos directly because req_type is only
				// updated afterwards; storing it then keeps later refreshes and load-more on the
				// same filter.
				start = 0;
				Length = 10;
				mRefreshListView.hideNoMoreData();
				getinfos(start + "", Length + "", position + "");
				req_type = position+"";
				positionindex = position+"";
				btn_set.setText(string[position]);
				if (mPopupwinow != null) {
					mPopupwinow.dismiss();
				}
			}
		});
		mRefreshListView = (RefreshListView) findViewById(R.id.leavewordlv);
		// 设置头部和底部可见
		mRefreshListView.setHeadAndFoot(true, true);
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
			}

			@Override
			public void onPullDownRefresh() {
				start = 0;
				Length = 10;
				requestData(mRefreshListView, myAdapter, start + "",
						Length + "", req_type);
			}

			@Override
			public void onLoadMoring() {
				// For example, after the first page (start 0) the first load-more requests start
				// 10 and length 10, and the next one requests start 20.
				start += 10;
				Length = 10;
				requestMoreData(start + "", Length + "", req_type);
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_set: {
			// The popup is built on the first tap and reused after that. It is focusable, and
			// ColorDrawable(0) gives it a fully transparent background.
			if (mPopupwinow == null) {
				mPopupwinow = new PopupWindow(llyPopView,
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
						true);
				mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
			}
			mPopupwinow.showAsDropDown(btn_set, 0, 0);
		}
			break;
		}

	}

	/**
	 * Reloads the first page on pull-down without the loading dialog. The parameters shadow the
	 * fields of the same names, so the task uses the values captured when it was called.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final LeaveWordAdapter3 adapter, final String start,
			final String Length, final String req_type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected List<LeaveWordBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(MyLeaveWordActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("interface_type", "my_quiz_list");
				requestParams.put("token", user.getToken());
				requestParams.put("start", start);
				requestParams.put("length", Length);
				requestParams.put("saas _id", user.getSaas_id());
				requestParams.put("request_type", req_type); 
				LoginEngine loginEngine = new LoginEngine();
				List<LeaveWordBean> myLeaveWordData = loginEngine
						.getLeaveWord(params[0], requestParams);

				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordBean> resulte = (List<LeaveWordBean>) result;
				// A null or empty result counts as a failure: the list is hidden, the empty-state
				// view is shown and a toast appears. Otherwise the first bean's err_type decides
				// the outcome: "0" means rows to show and "1" means there are no messages. Any
				// other value changes nothing beyond the visibility set just below.
				if (resulte == null || resulte.size() == 0) {
					mRefreshListView.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
					Toast.makeText(MyLeaveWordActivity1.this.getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				} else {
					mRefreshListView.setVisibility(View.VISIBLE);
					ll_nodata.setVisibility(View.GONE);
					mDataList = new ArrayList<LeaveWordBean>();
					// mDataList becomes the returned list itself, and the new adapter is built
					// over it, so rows that requestMoreData later appends appear through this
					// adapter.
					mDataList = (ArrayList<LeaveWordBean>) resulte;
					
					if(mDataList.get(0).getErr_type().equals("0")){
						myAdapter = new LeaveWordAdapter3(
								MyLeaveWordActivity1.this, mDataList);
						mRefreshListView.setAdapter(myAdapter);
						mRefreshListView.onRefreshFinish();
					}else if(mDataList.get(0).getErr_type().equals("1")){
						mRefreshListView.setVisibility(View.GONE);
						ll_nodata.setVisibility(View.VISIBLE);
						Toast.makeText(MyLeaveWordActivity1.this.getApplicationContext(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();
						mRefreshListView.onRefreshFinish();
					}
					
				}

			}
		}.execute("https://www.app.example/api/main_interface.php");
	}

	/**
	 * Appends the next page to mDataList rather than replacing it, using the offset already
	 * advanced by onLoadMoring.
	 */
	private void requestMoreData(final String start, final String Length,
			final String req_type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<LeaveWordBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(MyLeaveWordActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("interface_type", "my_quiz_list");
				requestParams.put("token", user.getToken());
				requestParams.put("start", start);
				requestParams.put("length", Length);
				requestParams.put("request_type", req_type);
				LoginEngine loginEngine = new LoginEngine();
				List<LeaveWordBean> myLeaveWordData = loginEngine
						.getLeaveWord(params[0], requestParams);

				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordBean> resulte = (List<LeaveWordBean>) result;
				// An empty or null page only shows a toast and ends the loading state. Rows are
				// appended only when the first bean's err_type is "0", but the adapter is notified
				// in either case.
				if (resulte == null || resulte.size() == 0) {
					Toast.makeText(MyLeaveWordActivity1.this.getApplicationContext(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				} else {
					if(resulte.get(0).getErr_type().equals("0")){
						for (int i = 0; i < resulte.size(); i++) {
							mDataList.add(resulte.get(i));
						}
					}
					
					myAdapter.notifyDataSetChanged();
					mRefreshListView.onRefreshFinish();
				}
				// A short page marks the end of the data. For example, a page of 7 rows shows the
				// no-more-data footer, while a full page of 10 leaves load-more enabled.
				if (resulte == null || resulte.size() < 10) {
					mRefreshListView.showNoMoreData();
				}
			}
		}.execute("https://www.app.example/api/main_interface.php");

	}

	/**
	 * First-page load behind the loading dialog.
	 */
	private void getinfos(final String start, final String Length,
			final String req_type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// One dialog is created lazily and reused across loads. It is dismissed after
				// every result, whether it succeeded or failed.
				if (loading == null) {
					loading = new LoadingDialog(MyLeaveWordActivity1.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<LeaveWordBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(MyLeaveWordActivity1.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("interface_type", "my_quiz_list");
				requestParams.put("token", user.getToken());
				requestParams.put("start", start);
				requestParams.put("length", Length);
				requestParams.put("request_type", req_type);
				LoginEngine loginEngine = new LoginEngine();
				List<LeaveWordBean> myLeaveWordData = loginEngine
						.getLeaveWord(params[0], requestParams);

				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordBean> resulte = (List<LeaveWordBean>) result;
				if (resulte == null || resulte.size() == 0) {
					mRefreshListView.setVisibility(View.GONE);
					ll_nodata.setVisibility(View.VISIBLE);
					Toast.makeText(MyLeaveWordActivity1.this.getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else {
					mRefreshListView.setVisibility(View.VISIBLE);
					ll_nodata.setVisibility(View.GONE);
					mDataList = new ArrayList<LeaveWordBean>();
					mDataList = (ArrayList<LeaveWordBean>) resulte;
					if(mDataList.get(0).getErr_type().equals("0")){
						myAdapter = new LeaveWordAdapter3(
								MyLeaveWordActivity1.this, mDataList);
						mRefreshListView.setAdapter(myAdapter);
					}else if(mDataList.get(0).getErr_type().equals("1")){
						mRefreshListView.setVisibility(View.GONE);
						ll_nodata.setVisibility(View.VISIBLE);
						Toast.makeText(MyLeaveWordActivity1.this.getApplicationContext(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();
					}
				}

				if (loading != null) {
					loading.dismiss();
				}
				
				// The receiver is registered once, after the first load completes. onDestroy
				// unregisters it and sets the flag so that a late load does not register it again.
				if(!isstartbroadcast ){
					intentFilter = new IntentFilter();
					intentFilter.addAction("com.britevio1");
					myBroadcastReciver = new MyBroadcastReciver();
					registerReceiver(myBroadcastReciver, intentFilter);
					isstartbroadcast = true;
				}
			}
		}.execute("https://www.app.example/api/main_interface.php");
	}

	/**
	 * Turns the menu strings into popup rows. string starts out null, so setMenus must run before
	 * the list asks for getCount; init does this before setting the adapter.
	 */
	class ListContentAdapter extends BaseAdapter {

		private String[] string;

		public String[] getMenus() {
			return string;
		}

		public void setMenus(String[] Menus) {
			this.string = Menus;
		}

		@Override
		public int getCount() {
			return string.length;
		}

		@Override
		public Object getItem(int position) {
			return string[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// A recycled row already carries its ViewHolder tag, so only newly inflated rows look
			// up their TextView.
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(MyLeaveWordActivity1.this).inflate(
						R.layout.pop_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.txtName = (TextView) view.findViewById(R.id.txt_name);
				view.setTag(holder);
			}
			ViewHolder holder1 = (ViewHolder) view.getTag();
			holder1.txtName.setText(string[position]);
			return view;
		}

	}

	class ViewHolder {
		public TextView txtName;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so the activity's default key-up
		// handling is not run.
		return false;
	}

	protected void onDestroy() {
		// 清除一些东西
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
		setContentView(R.layout.viewxml);
		// The receiver is unregistered only if a first load created it. Setting the flag
		// afterwards blocks any later registration.
		if(myBroadcastReciver != null){
			unregisterReceiver(myBroadcastReciver);
		}
		
		isstartbroadcast = true;
		
		// The app's internal and external caches are cleared here, as they are in onPause and
		// onStop.
		DataCleanManager.cleanExternalCache(this);
		DataCleanManager.cleanInternalCache(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Clears both caches each time the activity leaves the foreground.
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

	
	private class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reacts only to the action "com.britevio1" with the string extra "message" equal to
			// "1". Writing "1".equals keeps a missing extra (null) from throwing.
			if (intent.getAction().equals("com.britevio1")) {
				String message = intent.getStringExtra("message");
				if ("1".equals(message)) {
					// 收到推送后重新请求数据
					LogUtil.info("推送消息过来了，creditActivity", 3);
					// Reloads the first page through getinfos, so the loading dialog is shown. It
					// uses positionindex so the filter the user chose is kept.
					start = 0;
					Length = 10;
					getinfos(start + "", Length + "", positionindex + "");
					}
				}
		}
		
	}
}
