/*
 * Shows a paged list of BASIformationBean rows for a fixed u_id, ten per request. It has an
 * initial load behind a loading dialog, a pull-down reload and a load-more append. The initial
 * load is started from initView, so it runs each time the view is created, not on every resume.
 * Requests run on AsyncTasks, and the first returned row's err_type decides on the main thread
 * between showing rows ("0") and the empty layout lay_no ("1"). Each first-page reply replaces
 * mDataList and adapter, and load-more extends them.
 */
package com.britevio.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.britevio.adapter.DynaminFragmentAdapter;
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

public class DynamicFragment extends Fragment {
	
	private View view;
	private RefreshListView lv_dynamic;
	
	/**
	 * Null until the first non-empty reply. After that it is the list object returned by the
	 * engine, which load-more appends to.
	 */
	private ArrayList<BASIformationBean> mDataList;
	/**
	 * Set only by a reply whose first row has err_type "0". Load-more calls notifyDataSetChanged
	 * on it without a check, so it must exist before paging.
	 */
	private DynaminFragmentAdapter adapter;
	private LoadingDialog loading;
	/**
	 * Row offset and page size of the next request: 0 and 10 at first.
	 */
	private int start = 0;
	private int Length = 10;
	private LinearLayout lay_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_dynamic, container, false);
		initView();
		
		

		
		return view;
	}

	private void initView() {
		lv_dynamic = (RefreshListView) view.findViewById(R.id.lv_dynamic);
		lay_no = (LinearLayout) view.findViewById(R.id.lay_no);
		// Runs with the field defaults, so the first request sends start 0 and length 10. It is
		// issued before the refresh listener is attached.
		getinfos(String.valueOf(start),String.valueOf(Length));
		
		lv_dynamic.setHeadAndFoot(true, true);
		lv_dynamic.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				start = 0;
				Length = 10;
				requestData(lv_dynamic, adapter, String.valueOf(start),
						String.valueOf(Length));
			}

			@Override
			public void onLoadMoring() {
				// The offset moves before the request and stays moved if the page fails: after two
				// load-mores it is 20 whatever the replies were, until a pull-down resets it to 0.
				start = start + 10;
				Length = 10;
				requestMoreData(String.valueOf(start), String.valueOf(Length));
			}

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}
	/**
	 * Initial load. The final parameters shadow the fields, so the request keeps the values passed
	 * at call time.
	 */
	private void getinfos(final String start,final String Length) {
		AsyncTask<String, Void, Object> infos = new AsyncTask<String, Void, Object>() {


			@Override
			protected void onPreExecute() {
				// The dialog is created on first use and reused afterwards; onPostExecute
				// dismisses it on every outcome.
				if (loading == null) {
					loading = new LoadingDialog(getActivity());
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				// 1.获取当前登录用户的token
				Date date = new Date();
				long timestamp = date.getTime();
				UserDao dao = new UserDao(getActivity());
				// Runs off the main thread and expects a stored user, since getToken is called on
				// the result without a check.
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				// All three request builders send the same fixed u_id; only start and length
				// differ between them.
				params1.put("u_id", "187");
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine engine = new LoginEngine();
				// params[0] is the single argument given to execute; a null result means the
				// request or its parsing gave nothing.
				List<BASIformationBean> baSinforData = engine.getBASinforData(params[0], params1);

				if (baSinforData == null) {
					baSinforData = null;
				}

				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				// Null and empty replies are both handled as a failure: the list is hidden, but
				// lay_no keeps its current visibility.
				if (resulte == null || resulte.size() == 0) {
					lv_dynamic.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}else{
					lv_dynamic.setVisibility(View.VISIBLE);
					lay_no.setVisibility(View.GONE);
					mDataList = new ArrayList<BASIformationBean>();
					// The cast needs the engine to return an ArrayList, or it throws
					// ClassCastException; that list becomes mDataList directly.
					mDataList = (ArrayList<BASIformationBean>) resulte;
					// The first row's err_type speaks for the whole reply. Any value other than
					// "0" or "1" leaves the list visible with its old adapter and content.
					if (mDataList.get(0).getErr_type().equals("0")) {
						mDataList.get(0).getFollower_count();
						adapter = new DynaminFragmentAdapter(
								getActivity(), mDataList);
						lv_dynamic.setAdapter(adapter);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						lv_dynamic.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无动态信息", Toast.LENGTH_SHORT).show();
					}
				}
				if (loading != null) {
					loading.dismiss();
				}
			}

		};
		infos.execute("https://www.service.example/api/main_interface.php");

	}
	/**
	 * Pull-down reload. It replaces mDataList with the reply and sets a new adapter on it, which
	 * load-more then notifies.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final DynaminFragmentAdapter adapter, String start, String Length) {
		final String mstart=start;
		final String mLength=Length;
		AsyncTask<String, Void, Object> data = new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				// 1.获取当前登录用户的token
				Date date = new Date();
				long timestamp = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("u_id", "187");
				params1.put("start", mstart);
				params1.put("length", mLength);
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = engine
						.getBASinforData(params[0], params1);
				if (baSinforData == null) {
					baSinforData = null;
				}
				return baSinforData;

			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				if (resulte != null && resulte.size() != 0) {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) resulte;
					if (mDataList.get(0).getErr_type().equals("0")) {
						// Writes the field, not the same-named final parameter, so that later
						// load-more calls notify the adapter over this new list.
						DynamicFragment.this.adapter = new DynaminFragmentAdapter(
								getActivity(), mDataList);
						mRefreshListView.setAdapter(DynamicFragment.this.adapter);
						mRefreshListView.onRefreshFinish();
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						mRefreshListView.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无动态信息",
								Toast.LENGTH_SHORT).show();
						mRefreshListView.onRefreshFinish();
					}
				} else {
					// A failed reload hides the list, but it still ends the refresh so the header
					// does not stay in its loading state.
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				}

			}
		};

		data.execute("https://www.service.example/api/main_interface.php");

	}

	/**
	 * Load-more. Unlike the reload, it calls notifyDataSetChanged and onRefreshFinish for any
	 * non-empty reply, even when the loop adds no rows.
	 */
	private void requestMoreData(String start, String Length) {
		final String mstart=start;
		final String mLength=Length;
		AsyncTask<String, Void, Object> data = new AsyncTask<String, Void, Object>() {


			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				// 1.获取当前登录用户的token
				Date date = new Date();
				long timestamp = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("u_id", "187");
				params1.put("start", mstart);
				params1.put("length", mLength);
				LoginEngine engine = new LoginEngine();
				List<BASIformationBean> baSinforData = engine.getBASinforData(
						params[0], params1);

				if (baSinforData == null) {
					baSinforData = null;
				}

				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;

				if (resulte != null && resulte.size() != 0) {
					// The page's rows go after the old ones, in order; a "no more rows" reply adds none.
					for (int i = 0; "0".equals(resulte.get(0).getErr_type()) && i < resulte.size(); i++) {
						mDataList.add(resulte.get(i));
					}


					adapter.notifyDataSetChanged();
					lv_dynamic.onRefreshFinish();
				} else {
					Toast.makeText(getActivity(), "没有更多动态信息",
							Toast.LENGTH_SHORT).show();
					lv_dynamic.onRefreshFinish();
				}
				// Paging stops on a short or missing page. If 4 rows come back, they are appended
				// and the footer then shows no more data. A full page of 10 leaves load-more
				// available for the next offset.
				if (resulte == null || resulte.size() < 10) {
					lv_dynamic.showNoMoreData();
				}

			}
		};

		data.execute("https://www.service.example/api/main_interface.php");

	}
	

	
}
