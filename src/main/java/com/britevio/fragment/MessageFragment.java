/*
 * Shows a paged, pull-to-refresh list of BASIformationBean records fetched with the user_info_list
 * interface through LoginEngine.getBASinforData. initView requests the first page (offset 0,
 * length 10) through getinfos; pull-down then calls requestData to rebuild from offset 0, and
 * load-more calls requestMoreData to append the next page. Each request carries the saved user's
 * token, a fixed u_id and the paging pair, and the server status is read from err_type of the
 * first returned item. mDataList and adapter are shared: the first or refreshed page replaces
 * both, and later pages append to mDataList and notify the adapter.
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
import com.britevio.adapter.MessageFragmentAdapter;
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

public class MessageFragment extends Fragment
{

	private View view;
	private RefreshListView lv_dynamic;
	/**
	 * This is the same list instance the adapter is built on, so appends made by requestMoreData
	 * appear after notifyDataSetChanged.
	 */
	private ArrayList<BASIformationBean> mDataList;
	/**
	 * These are the offset and page size; load-more advances start by 10 (0, then 10, then 20),
	 * and pull-down resets it to 0.
	 */
	private int start = 0, Length = 10;
	/**
	 * getinfos creates and shows this dialog on first load; neither paging loader creates or shows
	 * it.
	 */
	private LoadingDialog loading;
	private MessageFragmentAdapter adapter;
	private LinearLayout lay_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_massage, container, false);
		initView();
		return view;
	}

	private void initView()
	{
		lv_dynamic = (RefreshListView) view.findViewById(R.id.lv_message);
		lay_no = (LinearLayout) view.findViewById(R.id.lay_no);
		// The first page is requested before the header and footer are enabled and before the
		// listener is attached.
		getinfos(start + "", Length + "");
		lv_dynamic.setHeadAndFoot(true, true);
		lv_dynamic.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{

			}

			@Override
			public void onPullDownRefresh()
			{
				start = 0;
				Length = 10;
				// The current list view and adapter are passed in, but requestData replaces the
				// field adapter with a new one.
				requestData(lv_dynamic, adapter, start + "", Length + "");
			}

			@Override
			public void onLoadMoring()
			{
				// The offset is advanced before the request, so it stays advanced even if the page
				// comes back empty.
				start = start + 10;
				Length = 10;
				requestMoreData(start + "", Length + "");
			}
		});
	}
	/**
	 * Initial load: shows the loading dialog, and on success makes the list visible and hides the
	 * empty layout.
	 */
	private void getinfos(final String start, final String Length)
	{
		new AsyncTask<String, Void, Object>()
		{

			@Override
			protected void onPreExecute()
			{
				if (loading == null)
				{
					loading = new LoadingDialog(getActivity());
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params)
			{
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				// start and length are sent as decimal strings such as "0" and "10", and u_id is a
				// fixed value.
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("u_id", "187");
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine loginEngine = new LoginEngine();
				List<BASIformationBean> baSinforData = loginEngine
						.getBASinforData(params[0], params1);
				if (baSinforData == null)
				{
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				if (resulte == null || resulte.size() == 0)
				{
					lv_dynamic.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试", 0)
							.show();
				}
				else
				{
					lv_dynamic.setVisibility(View.VISIBLE);
					lay_no.setVisibility(View.GONE);
					mDataList = new ArrayList<BASIformationBean>();
					// The cast requires getBASinforData to return an ArrayList; otherwise
					// ClassCastException is thrown on the UI thread.
					mDataList = (ArrayList<BASIformationBean>) resulte;
					// err_type of the first item stands for the whole response: "0" binds the list
					// and "1" shows the empty layout, while any other value leaves the list
					// visible with no adapter set.
					if (mDataList.get(0).getErr_type().equals("0"))
					{
						mDataList.get(0).getFollower_count();
						adapter = new MessageFragmentAdapter(getActivity(),
								mDataList);
						lv_dynamic.setAdapter(adapter);
					}
					else if (mDataList.get(0).getErr_type().equals("1"))
					{
						lv_dynamic.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无动态信息",
								Toast.LENGTH_SHORT).show();
					}
				}
				if (loading != null)
				{
					loading.dismiss();
				}
			}
		}.execute("https://api.example/api/main_interface.php");
	}
	/**
	 * Pull-down refresh rebuilds the list and adapter from offset 0 and shows no dialog, since
	 * onPreExecute is empty.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final MessageFragmentAdapter adapter, final String start,
			final String Length)
	{
		new AsyncTask<String, Void, Object>()
		{
			@Override
			protected void onPreExecute()
			{
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params)
			{
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("u_id", "187");
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine loginEngine = new LoginEngine();
				List<BASIformationBean> baSinforData = loginEngine
						.getBASinforData(params[0], params1);
				if (baSinforData == null)
				{
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				if (resulte == null || resulte.size() == 0)
				{
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试", 0)
							.show();
					// onRefreshFinish runs on each handled outcome so the header leaves its
					// refreshing state; a status other than "0" or "1" skips it.
					mRefreshListView.onRefreshFinish();
				}
				else
				{
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) resulte;
					if (mDataList.get(0).getErr_type().equals("0"))
					{
						// The field is qualified with MessageFragment.this because the parameter
						// named adapter shadows it; assigning the field keeps requestMoreData
						// notifying the adapter that is now on screen.
						MessageFragment.this.adapter = new MessageFragmentAdapter(
								getActivity(), mDataList);
						mRefreshListView.setAdapter(MessageFragment.this.adapter);
						mRefreshListView.onRefreshFinish();
					}
					else if (mDataList.get(0).getErr_type().equals("1"))
					{
						mRefreshListView.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无动态信息",
								Toast.LENGTH_SHORT).show();
						mRefreshListView.onRefreshFinish();
					}
				}
			}

		}.execute("https://api.example/api/main_interface.php");
	}

	/**
	 * Load-more appends the next page to mDataList without showing a dialog, and it relies on
	 * getinfos or requestData having set mDataList and adapter.
	 */
	private void requestMoreData(final String start, final String Length)
	{
		new AsyncTask<String, Void, Object>()
		{

			@Override
			protected List<BASIformationBean> doInBackground(String... params)
			{
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", user.getToken());
				params1.put("u_id", "187");
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine loginEngine = new LoginEngine();
				List<BASIformationBean> baSinforData = loginEngine
						.getBASinforData(params[0], params1);
				if (baSinforData == null)
				{
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				if (resulte == null || resulte.size() == 0)
				{
					Toast.makeText(getActivity(), "没有更多动态信息",
							Toast.LENGTH_SHORT).show();
					lv_dynamic.onRefreshFinish();
				}
				else
				{
					// The status test sits in the loop condition, so when the first item's
					// err_type is not "0" nothing is appended, yet the adapter is still notified
					// below.
					for (int i = 0; "0".equals(resulte.get(0).getErr_type()) && i < resulte.size(); i++)
					{
						mDataList.add(resulte.get(i));
					}
					adapter.notifyDataSetChanged();
					lv_dynamic.onRefreshFinish();
				}

				// A null result or a page shorter than 10 is taken as the last one: for example, 7
				// items are appended and then the footer switches to no-more, while a full page of
				// 10 keeps load-more active.
				if (resulte == null || resulte.size() < 10)
				{
					lv_dynamic.showNoMoreData();
				}

			}

		}.execute("https://api.example/api/main_interface.php");
	}


}
