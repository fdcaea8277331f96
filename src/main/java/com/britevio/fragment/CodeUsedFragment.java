/*
 * Shows a paged list of codes for the logged-in user, ten rows per request. Each resume and each
 * pull-down load the first page, which replaces mDataList and the adapter. Load-more fetches the
 * next offset and appends it to that same list. All three paths build the same request map on a
 * background AsyncTask. Back on the main thread, the err_type of the first returned row decides
 * the outcome: "0" shows rows and "1" shows the empty layout lay_no.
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
import com.britevio.adapter.CodeUsedFragmentAdapter;
import com.britevio.bean.CodeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CodeUsedFragment extends Fragment {

	private View view;
	private RefreshListView lv_dynamic;

	private ArrayList<CodeBean> mDataList;
	private CodeUsedFragmentAdapter adapter;
	private LoadingDialog loading;
	/**
	 * Row offset of the latest request. onResume and pull-down set it to 0 and each load-more adds
	 * 10, so three load-mores after a reload ask for offsets 10, 20 and 30.
	 */
	private int start = 0;
	/**
	 * Page size. It starts at 0 here, but onResume, pull-down and load-more each set it to 10
	 * before they send a request.
	 */
	private int Length = 0;
	private LinearLayout lay_no;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_codeused, container, false);
		// initView runs in onCreateView, which comes before onResume in the fragment lifecycle, so
		// lv_dynamic and lay_no exist by the time the first reply arrives.
		initView();


		return view;
	}

	
	
	/**
	 * Reloads page one every time the fragment resumes, not only when it is first shown, so coming
	 * back to it also drops the rows appended by load-more.
	 */
	@Override
	public void onResume() {
		start = 0;
		Length = 10;
		getinfos(String.valueOf(start), String.valueOf(Length));
		super.onResume();
	}



	private void initView() {
		lv_dynamic = (RefreshListView) view.findViewById(R.id.lv_dynamic);
		lay_no = (LinearLayout) view.findViewById(R.id.lay_no);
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
				// The offset moves forward before the request and is not moved back if that page
				// fails; the next pull-down or resume resets it to 0.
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
	 * First-page load behind a loading dialog. The parameters shadow the fields of the same names,
	 * so the request uses the values passed in even if the fields change while it runs.
	 */
	private void getinfos(final String start,final String Length) {
		AsyncTask<String, Void, Object> infos = new AsyncTask<String, Void, Object>() {


			@Override
			protected void onPreExecute() {
				// The dialog is created once and reused by later calls; onPostExecute dismisses it
				// whatever the reply was.
				if (loading == null) {
					loading = new LoadingDialog(getActivity());
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<CodeBean> doInBackground(String... params) {
				// 1.获取当前登录用户的token
				Date date = new Date();
				long timestamp = date.getTime();
				UserDao dao = new UserDao(getActivity());
				// Runs off the main thread and expects a stored logged-in user, since getToken is
				// called on the result without a check.
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "inviate_code_list");
				params1.put("token", user.getToken());
				params1.put("type", "1");
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine engine = new LoginEngine();
				// params[0] is the single argument given to execute; the engine returns the parsed
				// rows, or null.
				List<CodeBean> CodeBeans = engine.getCodeBean(params[0], params1);

				if (CodeBeans == null) {
					CodeBeans = null;
				}

				return CodeBeans;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<CodeBean> resulte = (List<CodeBean>) result;
				// A null reply and an empty list are both handled as a failed request: the list is
				// hidden, and lay_no is left as it was.
				if (resulte == null || resulte.size() == 0) {
					lv_dynamic.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}else{
					lv_dynamic.setVisibility(View.VISIBLE);
					lay_no.setVisibility(View.GONE);
					mDataList = new ArrayList<CodeBean>();
					// The cast needs the engine to return an ArrayList, or it throws
					// ClassCastException; the returned list itself becomes mDataList, so later
					// appends go into it.
					mDataList = (ArrayList<CodeBean>) resulte;
					// Only the first row's err_type is read, and it stands for the whole reply. A
					// value other than "0" or "1" leaves the list visible with its previous
					// adapter.
					if (mDataList.get(0).getErr_type().equals("0")) {
						adapter = new CodeUsedFragmentAdapter(
								getActivity(), mDataList);
						lv_dynamic.setAdapter(adapter);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						lv_dynamic.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无数据信息", Toast.LENGTH_SHORT).show();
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
	 * Pull-down reload: the same request as getinfos but without the dialog, and each handled
	 * outcome calls onRefreshFinish so the list leaves its refreshing state.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final CodeUsedFragmentAdapter adapter, String start, String Length) {
		final String mstart=start;
		final String mLength=Length;
		AsyncTask<String, Void, Object> data = new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<CodeBean> doInBackground(String... params) {
				// 1.获取当前登录用户的token
				Date date = new Date();
				long timestamp = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "inviate_code_list");
				params1.put("token", user.getToken());
				params1.put("type", "1");
				params1.put("start", mstart);
				params1.put("length", mLength);
				LoginEngine engine = new LoginEngine();
				List<CodeBean> codeBeans = engine
						.getCodeBean(params[0], params1);
				if (codeBeans == null) {
					codeBeans = null;
				}
				return codeBeans;

			}

			@Override
			protected void onPostExecute(Object result) {
				List<CodeBean> resulte = (List<CodeBean>) result;
				if (resulte != null && resulte.size() != 0) {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<CodeBean>();
					mDataList = (ArrayList<CodeBean>) resulte;
					if (mDataList.get(0).getErr_type().equals("0")) {
						// Assigns the field, not the same-named final parameter, so that the next
						// load-more notifies the adapter that wraps this new list.
						CodeUsedFragment.this.adapter = new CodeUsedFragmentAdapter(
								getActivity(), mDataList);
						mRefreshListView.setAdapter(CodeUsedFragment.this.adapter);
						mRefreshListView.onRefreshFinish();
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						mRefreshListView.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无数据信息",
								Toast.LENGTH_SHORT).show();
						mRefreshListView.onRefreshFinish();
					}
				} else {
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
	 * Load-more appends the next page to mDataList and notifies the adapter. Both must already
	 * have been set by an earlier reply with err_type "0", since both are null before that.
	 */
	private void requestMoreData(String start, String Length) {
		final String mstart=start;
		final String mLength=Length;
		AsyncTask<String, Void, Object> data = new AsyncTask<String, Void, Object>() {


			@Override
			protected List<CodeBean> doInBackground(String... params) {
				// 1.获取当前登录用户的token
				Date date = new Date();
				long timestamp = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "inviate_code_list");
				params1.put("token", user.getToken());
				params1.put("type", "1");
				params1.put("start", mstart);
				params1.put("length", mLength);
				LoginEngine engine = new LoginEngine();
				List<CodeBean> baSinforData = engine.getCodeBean(
						params[0], params1);

				if (baSinforData == null) {
					baSinforData = null;
				}

				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<CodeBean> resulte = (List<CodeBean>) result;

				if (resulte != null && resulte.size() != 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						if (!"".equals(resulte) && resulte != null) {
							for (int i = 0; i < resulte.size(); i++) {
								// Inserting at index size() appends, so the new rows keep the
								// server's order after the existing ones.
								mDataList.add(mDataList.size(),resulte.get(i));
							}
						}


						adapter.notifyDataSetChanged();
						lv_dynamic.onRefreshFinish();
					}
				} else {
					Toast.makeText(getActivity(), "没有更多动态信息",
							Toast.LENGTH_SHORT).show();
					lv_dynamic.onRefreshFinish();
				}
				// A short page ends paging. If 7 rows come back, they are appended and the footer
				// then shows no more data. With exactly 10 rows the footer stays ready, and a null
				// or empty reply also ends paging.
				if (resulte == null || resulte.size() < 10) {
					lv_dynamic.showNoMoreData();
				}

			}
		};

		data.execute("https://www.service.example/api/main_interface.php");

	}




}
