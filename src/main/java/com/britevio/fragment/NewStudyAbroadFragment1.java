/*
 * Shows a paged list of study-abroad news items for one pair of category ids, `bigid` and
 * `smallid`, in a pull-to-refresh list. Becoming visible or pulling down fetches the first page of
 * ten from the "news_list" interface on a background thread and replaces `infos` with a new
 * adapter. Load-more moves `start` on by ten and appends the returned items to `infos`. The first
 * returned item's err_type chooses between showing the list ("0") and the no-data panel ("1"). The
 * Handler given to the adapter saves "0" under an item id in shared preferences and redraws the
 * list.
 */
package com.britevio.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.britevio.adapter.NewStudyAbroadFAdater;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.StudyAbroadBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 新版留学动态
 */
@SuppressLint("ValidFragment")
public class NewStudyAbroadFragment1 extends Fragment {
	
	private RefreshListView mRefreshListView;
	private NewStudyAbroadFAdater nsfAdapter;
	private Context mcontext;
	private List<StudyAbroadBean> infos;
	/**
	 * Offset of the next page; refresh and visibility reset it to 0 and each load-more adds 10
	 * first, so pages start at 0, 10, 20 and so on.
	 */
	private int start = 0;
	/**
	 * Page size sent as "length"; each request path sets it to 10 before calling.
	 */
	private int Length = 0;
	/**
	 * Created and shown only while null, and later only dismissed, never set back to null, so only
	 * the first `getinfos` call shows the dialog.
	 */
	private LoadingDialog loading;//进度条
	private String bigid;
	private String smallid;
	private LinearLayout ll_sbnodata;
	private View v;

	/**
	 * Both ids are kept in fields and in the arguments, and go out as "type" and "c_type" on every
	 * request. The context is used for the database lookup, the adapters and the toasts.
	 */
	public NewStudyAbroadFragment1(Context mcontext,String bid,String sid) {
		this.bigid = bid;
		this.smallid = sid;
		this.mcontext = mcontext;
		Bundle args = new Bundle();
		args.putString("bigid", bid);
		args.putString("smallid", sid);
		setArguments(args);
	}

	/**
	 * Used when the system recreates the fragment; context and ids are then restored in
	 * `onAttach`.
	 */
	public NewStudyAbroadFragment1() {
	}

	/**
	 * Reloads context and both ids from the arguments, so both constructors end with the same
	 * state; needs the arguments set by the three-argument constructor, or `getArguments()`
	 * returns null here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mcontext = context;
		this.bigid = getArguments().getString("bigid");
		this.smallid = getArguments().getString("smallid");
	}
	
	
	/**
	 * Messages come from the adapter built in `getinfos` and must carry "id" in their data; needs
	 * `nsfAdapter` already set.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String id = msg.getData().getString("id");		
			//保存该条目的状态
			SharedPreferencesUtils.setParam(getActivity(), id, "0");
			nsfAdapter.notifyDataSetChanged();
		};
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		 v = View.inflate(getActivity(), R.layout.newstudyabroadfragment1, null);
		 setView(v);
		 
		return v;
	}
	
	/**
	 * Each time the fragment becomes visible, the list restarts from the first page, requesting
	 * start "0" and length "10".
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) { 
			start = 0;
			Length = 10;
			getinfos(start+"", Length +"");
        } 
			
	}
	

	/**
	 * The `start` and `length` used inside the task are this method's parameters, which shadow the
	 * fields of the same names.
	 */
	private void getinfos(String start,String length) {
		
		new AsyncTask<String, Void, Object>() {
			
			// Runs on the main thread before the background work, so the dialog is up while the
			// request runs.
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading==null) {
					loading = new LoadingDialog(mcontext);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};
			
			// Runs off the main thread; `params[0]` is the endpoint passed to `execute` below.
			protected Object doInBackground(String... params) {
				//获取当前时间戳
				Date date = new Date();
				Long time = date.getTime();
				
				UserDao dao = new UserDao(mcontext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken() );
				params1.put("start", start);//0 小
				params1.put("length", length);//10
				// "_dc" carries the current time in milliseconds, so no two requests send the same
				// parameters.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "news_list");
				params1.put("type", bigid );
				params1.put("c_type", smallid );
				// Only this first-page request sends "html_tags"; the load-more request leaves it
				// out.
				params1.put("html_tags", "1" );
				
				LoginEngine e = new LoginEngine();
				List<StudyAbroadBean> homeengine ;
				// A null result is treated in `onPostExecute` as a failed request.
				homeengine = e.getStudyAbroadData(params[0],params1);
				
				if (homeengine==null) {
					homeengine = null;
				}
				return homeengine;
			}
				
			
			@Override
			protected void onPostExecute(Object result) {
				
				 List<StudyAbroadBean> resulte = (List<StudyAbroadBean>)result;
				// A non-null result is read at index 0, so it is expected to hold at least one
				// item carrying the error fields.
				if (resulte!=null) {
					
					resulte.get(0).getErr();
					String err_type = resulte.get(0).getErr_type();
					// Either way `infos` ends up as the returned list itself; when the old list
					// had items, that old list object is emptied first.
					if (infos!=null && infos.size()>0) {
						 //必须要清空
						 infos.clear();
						 infos = resulte;
					}else{
							infos = resulte;
					}
					// For example, err_type "0" with ten items shows the list over those ten
					// through a new adapter; any value other than "0" or "1" changes neither view.
					if (err_type.equals("0")) {
						mRefreshListView.setVisibility(View.VISIBLE);
						ll_sbnodata.setVisibility(View.GONE);
						nsfAdapter = new NewStudyAbroadFAdater(mcontext, infos,handler) ;
						mRefreshListView.setAdapter(nsfAdapter);
						mRefreshListView.onRefreshFinish();
					}else if (err_type.equals("1")) {
						mRefreshListView.setVisibility(View.GONE);
						ll_sbnodata.setVisibility(View.VISIBLE);
						mRefreshListView.onRefreshFinish();
						mRefreshListView.showNoMoreData();//不拿数据
						Toast.makeText(getActivity(), "暂无数据，请重试", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					
					mRefreshListView.onRefreshFinish();//刷新就结束
					mRefreshListView.showNoMoreData();//不拿数据
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试",Toast.LENGTH_SHORT).show();
				}
				
				// Dismissed after every outcome, including failure.
				if (loading!=null) {
					loading.dismiss();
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

		// No dialog here; only the list footer shows progress.
		new AsyncTask<String, Void, Object>() {
			
			protected void onPreExecute() {
				super.onPreExecute();
				
			};
			
			// Builds the same request as `getinfos` but without "html_tags", using this method's
			// `start` and `Length` parameters.
			@Override
			protected List<StudyAbroadBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				
				UserDao dao = new UserDao(mcontext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				
				params1.put("token", user.getToken() );
				params1.put("start", start);//0 小
				params1.put("length", Length);//10
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "news_list");
				params1.put("type", bigid );
				params1.put("c_type", smallid );
				

				LoginEngine e = new LoginEngine();

				List<StudyAbroadBean> homeengine = e.getStudyAbroadData(params[0],params1);

				
				if (homeengine==null) {
					homeengine = null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {
				
				List<StudyAbroadBean> resulte = (List<StudyAbroadBean>)result;
				
				// Appends only when err_type is "0"; this relies on `infos` and `nsfAdapter`
				// having been set by an earlier successful `getinfos`.
				if (resulte!=null && resulte.size()!=0) {
					
					if (resulte.get(0).getErr_type().equals("0")) {
						for (int i = 0; i < resulte.size(); i++) {
							infos.add(resulte.get(i));
						}
						nsfAdapter.notifyDataSetChanged();
						mRefreshListView.onRefreshFinish();
					}else{
						nsfAdapter.notifyDataSetChanged();
						mRefreshListView.onRefreshFinish();
					}
					// A short page ends paging: for example, start 20 returning 4 items appends 4
					// and marks that there is no more data.
					if (resulte.size() < 10) {
						mRefreshListView.showNoMoreData();
					}
					
				} else{
					// A null or empty result leaves `infos` as it was.
					Toast.makeText(mcontext, "没有更多动态信息", Toast.LENGTH_SHORT).show();
					mRefreshListView.showNoMoreData();
				}
				
			}
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}

	/**
	 * 设置view
	 * @param v
	 */
	private void setView(View v) {
		// Starts empty, so `infos` is never null before the first response arrives.
		infos = new ArrayList<StudyAbroadBean>();
		 
		 mRefreshListView = (RefreshListView) v.findViewById(R.id.newStudyAbroadFragment1_listview);
		 ll_sbnodata = (LinearLayout) v.findViewById(R.id.ll_sbnodata);
		 ll_sbnodata.setFocusable(true);
		 ll_sbnodata.setFocusableInTouchMode(true);
		 ll_sbnodata.requestFocus();
		 ll_sbnodata.requestFocusFromTouch();
		 ll_sbnodata.clearFocus();
	
		 mRefreshListView.setHeadAndFoot(true, true);
		 // Pull-down goes through `getinfos`, which replaces the list; load-more goes through
		 // `requestMoreData`, which appends to it.
		 mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
					
					@Override
					public void onPullDownRefresh() {
						start = 0;
						Length = 10;
						getinfos(start+"", Length +"");

					}
					@Override
					public void onLoadMoring() {
						
						// The offset is advanced before the request, so the first load-more after
						// a refresh asks for start 10.
						start += 10;
						Length = 10;
						
						requestMoreData(start + "",	 Length + "");
					}
					
					//滚动监听
					@Override
					public void onScrollListener(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						
					}
		 });
	
		
	}

	
}
