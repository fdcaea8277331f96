/*
 * Lists the students of one university, given by `uni_id`, in a pull-to-refresh list fed by the
 * "uni_students" interface. Building the view fetches the first ten items through `getinfos`.
 * Pull-down refetches the first page through `requestData` and builds a new adapter, while
 * load-more moves `start` on by ten and appends to `mDataList`. The first item's err_type chooses
 * between the list ("0") and the `lay_no` panel ("1"). `handler1`, passed to each adapter, marks
 * the item at a given position as followed and redraws.
 */
package com.britevio.fragment;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.R;
import com.britevio.adapter.UniSisterAdapter;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大学的留学姐妹fragment
 */
@SuppressLint("ValidFragment")
public class UniSisterFragment extends Fragment {

	private View view;
	private RefreshListView lv_refresh;
	private UniSisterAdapter adapter;
	private List<HomeBean> mDataList;
	private LinearLayout lay_no;
	/**
	 * `getinfos` runs first from `initView` and creates it in `onPreExecute` before `execute`
	 * returns, so the null checks in `requestData` and `requestMoreData` find it set and show
	 * nothing.
	 */
	private LoadingDialog loading;
	/**
	 * Offset of the next page: 0 on first load and refresh, plus 10 for each load-more.
	 */
	private int start = 0;
	/**
	 * Page size; set to 10 before each request.
	 */
	private int length  = 0;
	private String uni_id;
	/**
	 * The id is stored in the arguments so `onCreateView` can read it back after the fragment is
	 * recreated.
	 */
	public UniSisterFragment(String uni_id) {
		super();
		this.uni_id = uni_id;
		Bundle args = new Bundle();
		args.putString("uni_id", uni_id);
		setArguments(args);
	}

	/**
	 * Used on recreation; `uni_id` then comes from the arguments in `onCreateView`.
	 */
	public UniSisterFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Needs the arguments from the one-argument constructor; otherwise `getArguments()`
		// returns null here.
		uni_id = getArguments().getString("uni_id");
		view = inflater.inflate(R.layout.fragment_unisister, null, false);
		initView();
		return view;
	}
	
	/**
	 * `lay_no` is looked up last, but the first request's `onPostExecute` is posted to the main
	 * thread and so runs only after `initView` returns, by which time `lay_no` is set.
	 */
	public void initView(){
		lv_refresh = (RefreshListView) view.findViewById(R.id.lv_refresh);
		lv_refresh.setHeadAndFoot(true, true);
		
		start = 0;
		length = 10;
		// First page: start "0", length "10".
		getinfos(start + "", length + "");
		
		lv_refresh.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				start = 0;
				length = 10;
				
				// Refresh uses `requestData`, not `getinfos`, so it also ends the pull-down state
				// but does not dismiss the dialog.
				requestData(start + "", length +"");

			}

			@Override
			public void onLoadMoring() {
				
				// The offset is advanced before requesting, so successive load-mores ask for 10,
				// 20 and so on.
				start += 10;
				length = 10;
				
				requestMoreData(start + "",length + "");
			}

			@Override
			public void onScrollListener(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});
		

		lay_no = (LinearLayout) view.findViewById(R.id.lay_no);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();

	}

	
	/**
	 * The message must carry "position", an index into the current `mDataList`; the item there
	 * gets followed "1" and the list is redrawn.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			int position = msg.getData().getInt("position");
			mDataList.get(position).setFollowed("1");
			adapter.notifyDataSetChanged();
		};
	};

	/**
	 * The `start` and `Length` used in the task are this method's parameters; `start` shadows the
	 * field.
	 */
	private void getinfos(String start,String Length) {

		new AsyncTask<String, Void, Object>() {

			protected void onPreExecute() {
				
				if (loading == null) {
					loading = new LoadingDialog(getActivity());
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};

			protected List<HomeBean> doInBackground(String... params) {
				//获取当前时间戳
				Date date = new Date();
				Long time = date.getTime();
				
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "uni_students");
				params1.put("token", user.getToken());
				params1.put("uni_id", uni_id);
				params1.put("start", start);//0 小
				params1.put("length", Length);//10
				
				LoginEngine e = new LoginEngine();

				List<HomeBean> homeengine = e.getHome1(params[0],params1);


				if (homeengine==null) {
					homeengine = null;
				}
				return homeengine;
			}


			@Override
			protected void onPostExecute(Object result) {
				// A null or empty result hides the list and shows the failure toast; `lay_no` is
				// not shown in that branch.
				List<HomeBean> resulte = (List<HomeBean>)result;
				if (resulte == null || resulte.size() == 0) {
					lv_refresh.setVisibility(View.GONE);
					
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();

				} else{
					
					lv_refresh.setVisibility(View.VISIBLE);
					lay_no.setVisibility(View.GONE);
					mDataList = new ArrayList<HomeBean>();
					// `mDataList` becomes the returned list itself, and a new adapter is built
					// over it only for err_type "0".
					mDataList = resulte;
					if (mDataList.get(0).getErr_type().equals("0")) {
						adapter = new UniSisterAdapter(getActivity(),
								mDataList,handler1);
						lv_refresh.setAdapter(adapter);
					}else if (mDataList.get(0).getErr_type().equals("1")) {
						lv_refresh.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无动态信息", Toast.LENGTH_SHORT).show();						
					}
				} 
				// The dialog is dismissed after every outcome of the first load.
				if (loading!=null) {
					loading.dismiss();
				}
				
			}
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}

	/**
	 * 刷新时的网络请求
	 * @param start
	 * @param length
	 */
	@SuppressWarnings("unchecked")
	private void requestData(String start,String length) {
		// Same request as `getinfos`, used by pull-down; every branch of `onPostExecute` ends the
		// pull-down state with `onRefreshFinish`.
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(getActivity());
					loading.setLoadText("正在努力加载数据···");
					loading.show();
					
					
				}
			};

			@Override
			protected Object doInBackground(String... params) {				
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "uni_students");
				params1.put("token", user.getToken());
				params1.put("uni_id", uni_id);
				params1.put("start", start);//0 小
				params1.put("length", length);//10
				
				LoginEngine e = new LoginEngine();

				List<HomeBean> homeengine = e.getHome1(params[0],params1);

				if (homeengine==null) {
					homeengine = null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<HomeBean> resulte = (List<HomeBean>)result;
				if (resulte == null || resulte.size() == 0) {
					lv_refresh.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
					lv_refresh.onRefreshFinish();

				} else {
					lv_refresh.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<HomeBean>();
					// As in `getinfos`, a new adapter replaces the old one, so rows loaded by
					// earlier load-mores are dropped.
					mDataList = resulte;
				
					if (mDataList.get(0).getErr_type().equals("0")) {						
							adapter = new UniSisterAdapter(getActivity(),
									mDataList, handler1);
						
						lv_refresh.setAdapter(adapter);
						lv_refresh.onRefreshFinish();

					} else if (mDataList.get(0).getErr_type().equals("1")) {
						lv_refresh.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();
						lv_refresh.onRefreshFinish();
					}
				}

			}
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}
	
	/**
	 * 抽取下来加载更多的数据逻辑
	 * @param start
	 * @param Length
	 */
	private void requestMoreData(String start, String Length) {

		// Relies on `mDataList` and `adapter` having been set by an earlier err_type "0" response.
		new AsyncTask<String, Void, Object>() {

			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(getActivity());
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected List<HomeBean> doInBackground(String... params) {

				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "uni_students");
				params1.put("token", user.getToken());
				params1.put("uni_id", uni_id);
				params1.put("start", start);//0 小
				params1.put("length", Length);//10
				
				LoginEngine e = new LoginEngine();

				List<HomeBean> homeengine = e.getHome1(params[0],params1);

				if (homeengine==null) {
					homeengine = null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {

				List<HomeBean> resulte = (List<HomeBean>)result;

				if (resulte!=null && resulte.size()!=0) {


					// Items are appended only for err_type "0", but the list is redrawn and the
					// footer finished for any non-empty response.
					if (resulte.get(0).getErr_type().equals("0")) {
						for (int i = 0; i < resulte.size(); i++) {
							mDataList.add(resulte.get(i));
						}
					}
						adapter.notifyDataSetChanged();
						lv_refresh.onRefreshFinish();
				}else{
					Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
					lv_refresh.onRefreshFinish();
				}
				// A null result or a short page marks that there is no more data: for example,
				// start 20 returning 7 items appends 7 and then shows it.
				if (resulte == null || resulte.size()<10) {
					lv_refresh.showNoMoreData();
				}

			}

		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}

}
