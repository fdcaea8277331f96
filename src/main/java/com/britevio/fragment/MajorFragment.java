/*
 * Shows the majors offered by one university in a pull-to-refresh list, fetched page by page
 * through LoginEngine.getMajor. initView requests the first page (offset 0, length 10) through
 * getinfos, then wires pull-down to requestData, which rebuilds the list from offset 0, and
 * load-more to requestMoreData, which appends the next page. All three loaders send the same
 * request map with the saved user's token and this fragment's uni_id, and read the server status
 * from err_type of the first returned item. mDataList and adapter are shared: the first or
 * refreshed page sets them, and later pages append into mDataList and notify the adapter.
 */
package com.britevio.fragment;

import android.annotation.SuppressLint;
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
import com.britevio.adapter.MajorFragmentAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MajorBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lint is silenced because the fragment has a constructor that takes an argument in addition to
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class MajorFragment extends Fragment
{
	private View view;
	private String uni_id;
	private LinearLayout lay_nothing;
	private RefreshListView refresh;
	/**
	 * Created by the first loader that runs and then reused; getinfos and requestMoreData dismiss
	 * it when it exists.
	 */
	private LoadingDialog loading;
	/**
	 * The same list object is handed to the adapter, so items that requestMoreData appends here
	 * appear after notifyDataSetChanged.
	 */
	private List<MajorBean> mDataList;
	private MajorFragmentAdapter adapter;
	/**
	 * start is the row offset and length is the page size sent to the server; load-more moves
	 * start by 10 per page, e.g. 0, 10, 20.
	 */
	private int start,length;

	/**
	 * uni_id is also put into the arguments because onCreateView reads it back from there, so a
	 * fragment built with the empty constructor must be given a uni_id argument before its view is
	 * created.
	 */
	public MajorFragment(String uni_id)
	{
		this.uni_id = uni_id;
		Bundle args = new Bundle();
		args.putString("uni_id", uni_id);
		setArguments(args);
	}

	/**
	 * The framework uses this empty constructor when it recreates the fragment; the restored
	 * arguments bundle then supplies uni_id.
	 */
	public MajorFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Reading uni_id from the arguments lets a recreated instance, whose field was never set,
		// still send the right university.
		uni_id = getArguments().getString("uni_id");
		view = inflater.inflate(R.layout.fragment_major, null, false);
		initView();
		return view;
	}

	private void initView()
	{
		lay_nothing = (LinearLayout) view.findViewById(R.id.lay_nothing);
		refresh = (RefreshListView) view.findViewById(R.id.refresh);
		refresh.setHeadAndFoot(true, true);
		start = 0;
		length = 10;
		// The first page is requested as soon as the view exists, before the refresh listener is
		// attached.
		getinfos(start + "", length + "");
		refresh.setOnRefreshListener(new OnRefreshListener()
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
				length = 10;
				requestData(start + "", length + "");
			}

			@Override
			public void onLoadMoring()
			{
				// The offset moves before the request is sent, so it stays advanced even when that
				// page comes back empty; a later pull-down resets it to 0.
				start = start + 10;
				length = 10;
				requestMoreData(start + "", length + "");
			}
		});
	}

	/**
	 * Initial load; of the three loaders, only this one always shows the dialog and switches to
	 * the empty layout when nothing comes back.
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
			protected List<MajorBean> doInBackground(String... params)
			{
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();

				// start and length arrive here as decimal strings, e.g. "0" and "10".
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "majors_list");
				params1.put("token", user.getToken());
				params1.put("p_id", "0");
				params1.put("uni_id", uni_id);
				params1.put("start", start);
				params1.put("length", Length);

				LoginEngine loginEngine = new LoginEngine();
				// params[0] is the endpoint passed to execute.
				List<MajorBean> baSinforData = loginEngine.getMajor(params[0],
						params1);
				if (baSinforData == null)
				{
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				List<MajorBean> resulte = (List<MajorBean>) result;
				// mDataList is stored before the checks, so it is null after a failed first load.
				mDataList = resulte;
				if (resulte == null || resulte.size() == 0)
				{
					refresh.setVisibility(View.GONE);
					lay_nothing.setVisibility(View.VISIBLE);
					Toast.makeText(getActivity(), "暂无该学校的专业信息",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					// err_type on the first item carries the status for the whole page, and only
					// "0" gets an adapter.
					if (resulte.get(0).getErr_type().equals("0"))
					{
						adapter = new MajorFragmentAdapter(getActivity(),
								resulte, uni_id);
						refresh.setAdapter(adapter);
					}
				}
				if (loading != null)
				{
					loading.dismiss();
				}
			}

		}.execute("https://api.example/api/main_interface.php");
	}
	private void requestMoreData(final String start, final String Length)
	{
		new AsyncTask<String, Void, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				// A dialog is shown only if none exists yet; getinfos has normally created one
				// already, so paging usually shows none.
				if (loading == null)
				{
					loading = new LoadingDialog(getActivity());
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<MajorBean> doInBackground(String... params)
			{
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();

				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "majors_list");
				params1.put("token", user.getToken());
				params1.put("p_id", "0");
				params1.put("uni_id", uni_id);
				params1.put("start", start);
				params1.put("length", Length);

				LoginEngine loginEngine = new LoginEngine();
				List<MajorBean> baSinforData = loginEngine.getMajor(params[0],
						params1);
				if (baSinforData == null)
				{
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				List<MajorBean> resulte = (List<MajorBean>) result;
				if (resulte == null || resulte.size() == 0)
				{
					Toast.makeText(getActivity(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
					refresh.onRefreshFinish();
				}
				else
				{
					if (resulte.get(0).getErr_type().equals("0"))
					{
						// Appending to mDataList feeds the adapter because both hold the same
						// list; this needs the first load to have succeeded so that mDataList and
						// adapter are set.
						for (int i = 0; i < resulte.size(); i++)
						{
							mDataList.add(resulte.get(i));
						}
						adapter.notifyDataSetChanged();
						refresh.onRefreshFinish();
					}
					else if (resulte.get(0).getErr_type().equals("1"))
					{
						// err_type "1" on the first item marks the end of the data and switches
						// the footer to its no-more state.
						refresh.showNoMoreData();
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
	 * Pull-down refresh fetches from offset 0 and replaces the list and adapter rather than
	 * appending to them.
	 */
	private void requestData(final String start, final String Length)
	{
		new AsyncTask<String, Void, Object>()
		{
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				if (loading == null)
				{
					loading = new LoadingDialog(getActivity());
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<MajorBean> doInBackground(String... params)
			{
				UserDao dao = new UserDao(getActivity());
				IHBUserInfo user = dao.findUserInfo();

				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "majors_list");
				params1.put("token", user.getToken());
				params1.put("p_id", "0");
				params1.put("uni_id", uni_id);
				params1.put("start", start);
				params1.put("length", Length);

				LoginEngine loginEngine = new LoginEngine();
				List<MajorBean> baSinforData = loginEngine.getMajor(params[0],
						params1);
				if (baSinforData == null)
				{
					baSinforData = null;
				}
				return baSinforData;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				List<MajorBean> resulte = (List<MajorBean>) result;
				if (resulte == null || resulte.size() == 0)
				{
					refresh.setVisibility(View.GONE);
					// A duration of 0 is Toast.LENGTH_SHORT.
					Toast.makeText(getActivity(), "服务器访问失败，请稍后再试", 0)
							.show();
					refresh.onRefreshFinish();
				}
				else
				{
					refresh.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<MajorBean>();
					// The cast requires getMajor to return an ArrayList; any other List type
					// throws ClassCastException here.
					mDataList = (ArrayList<MajorBean>) resulte;
					// "0" rebuilds the adapter with the fresh page, while "1" means there is no
					// data and shows the empty layout instead.
					if (mDataList.get(0).getErr_type().equals("0"))
					{
						adapter = new MajorFragmentAdapter(getActivity(),
								mDataList, uni_id);
						refresh.setAdapter(adapter);
						// onRefreshFinish is called on each handled branch so that the pull-down
						// header leaves its refreshing state.
						refresh.onRefreshFinish();
					}
					else if (mDataList.get(0).getErr_type().equals("1"))
					{
						refresh.setVisibility(View.GONE);
						lay_nothing.setVisibility(View.VISIBLE);
						Toast.makeText(getActivity(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();
						refresh.onRefreshFinish();
					}
				}
			}

		}.execute("https://api.example/api/main_interface.php");
	}

}
