/*
 * Shows a paged list of BASIformationBean entries for the user whose id arrives in the launching
 * intent's "id" extra, fetched from the server 10 rows at a time. init loads the first page
 * through getinfos. After that, pull-down refresh calls requestData to reload from offset 0, and
 * load-more calls requestMoreData to append the next page. All three send the same
 * "user_info_list" request with the stored user's token and read the page status from err_type on
 * its first row: "0" shows the rows, "1" shows an empty-result toast. The fields mDataList and
 * myAdapter hold the current rows and the adapter that appends update.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.AllDynamicAdapter;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllDynamicActivity extends BaseAcitivity {

	private TextView btn_back;
	private LoadingDialog loading;
	private RefreshListView lv_all;
	private ArrayList<BASIformationBean> mDataList;
	private AllDynamicAdapter myAdapter;
	/**
	 * Offset of the next page: load-more advances it by 10 and pull-down refresh resets it to 0,
	 * so after two load-mores it is 20.
	 */
	private int start = 0;
	/**
	 * Page size sent as "length"; every path sets it to 10, and requestMoreData compares the
	 * returned row count with 10 to detect the last page.
	 */
	private int Length = 10;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_alldynamic);

	}

	@Override
	public void init() {
		// Loads the first page (start 0, length 10) behind the loading dialog; later pages go
		// through the refresh listener set below.
		getinfos(start+"",Length+"");
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lv_all = (RefreshListView) findViewById(R.id.lv_all);
		// Turns on both the pull-down header and the load-more footer, which drive the two
		// callbacks below.
		lv_all.setHeadAndFoot(true, true);
		lv_all.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				// Resets paging so that the reload replaces the list with its first 10 rows.
				start = 0;
				Length = 10;
				requestData(lv_all, myAdapter, start + "", Length + "");
			}
			@Override
			public void onLoadMoring() {
				// Advances the offset before the request, e.g. from 0 to 10 on the first
				// load-more, so the server is asked for rows 10 to 19.
				start = start + 10;
				Length = 10;
				requestMoreData(start + "", Length + "");// 加载更多数据
			}
			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		 finish();
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getinfos(final String start,final String Length){
		 new MyHttpTask<String>(){
			 
			 @Override
				protected void onPreExecute() {
					// The dialog is created and shown only when none exists yet.
					if (loading == null) {
						loading = new LoadingDialog(AllDynamicActivity.this);
						loading.setLoadText("正在努力加载数据···");
						loading.show();
					}
				}

				@Override
				protected List<BASIformationBean> doInBackground(String... params) {
					Date d = new Date();
					long time = d.getTime();
					UserDao dao = new UserDao(AllDynamicActivity.this);
					IHBUserInfo info = dao.findUserInfo();
					String saas_id =info.getSaas_id();
					Map<String, String> params1 = new HashMap<String, String>();
					params1.put("interface_type", "user_info_list");
					// The stored user's token goes with the request and u_id comes from the intent
					// extra "id"; start and length are the strings passed in, which hide the
					// fields of the same names.
					params1.put("token", info.getToken());
					params1.put("u_id", getIntent().getStringExtra("id"));
					params1.put("start",start);
					params1.put("length",Length);
					LoginEngine loginEngine = new LoginEngine();
					// params[0] is the endpoint passed to execute; the engine's result is cast to
					// the bean list.
					List<BASIformationBean> result = (List<BASIformationBean>) loginEngine
							.getBASinforData(params[0], params1);
					if(result==null){
						result=null;
					}
					return result;
				}

				@Override
				protected void onPostExecute(Object result) {
					List<BASIformationBean> wordsbeans = (List<BASIformationBean>) result;
					
					// A null or empty result hides the list and shows a server-failure toast.
					if (wordsbeans ==null || wordsbeans.size()==0) {
						lv_all.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", 0).show();
					}else {
						lv_all.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) wordsbeans;
						// Only the first row's err_type is checked, and it decides the outcome for
						// the whole page.
						String err_type = mDataList.get(0).getErr_type();
						if(err_type.equals("0")){
							// On success the returned list itself becomes mDataList, which later
							// load-more calls append to through myAdapter.
							myAdapter = new AllDynamicAdapter(AllDynamicActivity.this, mDataList);
							lv_all.setAdapter(myAdapter);
						}else if(err_type.equals("1")){
							lv_all.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "暂无动态信息",0).show();
						}
					
					}
					// Runs after every branch, so the dialog closes on failure as well as on
					// success.
					if (loading != null) {
						loading.dismiss();
					}
				}
			}.execute("https://www.appserver.example/api/main_interface.php");
		}
	/**
	 * 下拉刷新数据
	 */
	@SuppressWarnings("unchecked")
	private void requestData(final RefreshListView mRefreshListView, final AllDynamicAdapter adapter,
			final String start, final String Length) {
		// Sends the same request as getinfos but shows no loading dialog.
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				Date d = new Date();
				long time = d.getTime();
				UserDao dao = new UserDao(AllDynamicActivity.this);
				IHBUserInfo info = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", info.getToken());
				params1.put("u_id", getIntent().getStringExtra("id"));
				params1.put("start",start);
				params1.put("length",Length);
				LoginEngine loginEngine = new LoginEngine();
				List<BASIformationBean> result = (List<BASIformationBean>) loginEngine
						.getBASinforData(params[0], params1);
				if(result==null){
					result=null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> wordsbeans = (List<BASIformationBean>) result;
				
				// Unlike the first load, a failed refresh leaves the list visible and ends the
				// header's refresh.
				if (wordsbeans == null || wordsbeans.size()==0) {
					mRefreshListView.setVisibility(View.VISIBLE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", 0).show();
					mRefreshListView.onRefreshFinish();
				}  else {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) wordsbeans;
						String err_type = mDataList.get(0).getErr_type();
						if(err_type.equals("0")){
							// A successful refresh replaces mDataList and myAdapter, so later
							// load-more appends build on this fresh first page.
							myAdapter = new AllDynamicAdapter(AllDynamicActivity.this, mDataList);
							mRefreshListView.setAdapter(myAdapter);
							mRefreshListView.onRefreshFinish();
						}else if(err_type.equals("1")){
							mRefreshListView.setVisibility(View.GONE);
							Toast.makeText(getApplicationContext(), "暂无动态信息",0).show();
							mRefreshListView.onRefreshFinish();
						}
					
				}

			}
		}.execute("https://www.appserver.example/api/main_interface.php");
	}

	/**
	 * 加载更多数据
	 */
	@SuppressWarnings("unchecked")
	private void requestMoreData(final String start,final String Length) {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				Date d = new Date();
				long time = d.getTime();
				UserDao dao = new UserDao(AllDynamicActivity.this);
				IHBUserInfo info = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", info.getToken());
				params1.put("u_id", getIntent().getStringExtra("id"));
				params1.put("start",start);
				params1.put("length",Length);
				LoginEngine loginEngine = new LoginEngine();
				List<BASIformationBean> result = (List<BASIformationBean>) loginEngine
						.getBASinforData(params[0], params1);
				if(result==null){
					result=null;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> wordsbeans = (List<BASIformationBean>) result;
				
				 // Appends the page to mDataList and refreshes the existing adapter, so an earlier
				 // load with err_type "0" must already have set mDataList and myAdapter.
				 if (wordsbeans != null && wordsbeans.size()!=0) {
					if (wordsbeans.get(0).getErr_type().equals("0")) {
						for (int i = 0; i < wordsbeans.size(); i++) {
							mDataList.add(wordsbeans.get(i));
						}
						myAdapter.notifyDataSetChanged();
						lv_all.onRefreshFinish();
					} else {
						Toast.makeText(getApplicationContext(), "没有更多数据", 0).show();
						lv_all.onRefreshFinish();
					}
					// A page shorter than 10 rows marks the end: a page of 7 rows is appended, and
					// then the footer switches to its no-more-data state. This check also runs
					// when err_type is not "0".
					if (wordsbeans.size() < 10) {
						lv_all.showNoMoreData();
					}

				} else {
					// A null or empty page is treated as the end of the list and shows a
					// no-more-data toast.
					Toast.makeText(getApplicationContext(), "没有更多动态信息",0).show();
					lv_all.onRefreshFinish();
				}

			}
		}.execute("https://www.appserver.example/api/main_interface.php");
	}

	

	@Override
	protected void onDestroy() {
		// Swaps in the viewxml layout before the base teardown runs.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
