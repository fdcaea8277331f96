/*
 * Shows the signed-in user's points and rank: a header with name, avatar, points, medal, a
 * progress ring and a gallery of rank groups sits above a paged, pull-to-refresh list of point log
 * entries that can be filtered by category. Startup chains three background requests to the same
 * endpoint, each started from the previous one's onPostExecute only when its first element's
 * err_type is "0": user_rank_info, then rules_list, then user_rank_list. The last one stores the
 * rank tree in baseJfdj and starts the first log page. Later log loads reuse the shared start,
 * length and type fields, and getRank needs baseJfdj to turn each entry's points into a rank id. A
 * com.britevio.mqtt broadcast reruns the whole chain, and all tasks share one LoadingDialog.
 */
package com.britevio.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.adapter.ImageAdapter;
import com.britevio.adapter.IntegralAdapter;
import com.britevio.adapter.ScoreTypeAdapter;
import com.britevio.bean.DataBean;
import com.britevio.bean.HDLBBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.PersonJFDJBean;
import com.britevio.bean.PointBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.JFDJEngin;
import com.britevio.engine.LoginEngine;
import com.britevio.ui.GalleryFlow;
import com.britevio.ui.HoloCircularProgressBar;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JFHDJActivity extends BaseAcitivity{
	/**
	 * Rank groups from the user_rank_list reply, each holding child ranks with min, max and id.
	 * Set in getinfosCategory and read by getRank and by every IntegralAdapter built here.
	 */
	private List<JFDJBean> baseJfdj;
	private GalleryFlow galleryFlow;
	private View mHeaderView;
	private RefreshListView jfdj_lv;
	private CircularImage jfdj_headpictrue;
	private ImageView iv_jfdj_dj;
	private TextView btn_jfdj_back;
	/**
	 * Index of the gallery group whose id matches the user's parent rank id; stays 0 when none
	 * matches.
	 */
	private int selectedItem = 0;
	private RelativeLayout jfdj_rl,rel_bottom;
	private LinearLayout lay_leixing,lay_show;
	private TextView jfdj_username, jfdj_jf, jfdj_pltd,tv_rule,tv_leixing;
	private HoloCircularProgressBar rb;
	private ObjectAnimator mProgressBarAnimator;
	private Context mContext = this;
	Integer[] images = { R.drawable.one, R.drawable.two, R.drawable.third,
			R.drawable.four, R.drawable.six, R.drawable.nine, R.drawable.one };
	private LayoutInflater mInflater;
	private ImageAdapter adapter;
	private IntegralAdapter adapter1;
	private MyBroadcastReciver myBroadcastReciver;
	private IntentFilter intentFilter;
	private java.lang.String name;
	/**
	 * Paging window for the points log, with start as the offset and length as the page size, both
	 * sent as strings. The first load and a category change use 0/10, pull-down uses 0/15, and
	 * load-more advances start by the previous length.
	 */
	private int start;
	private int length;
	/**
	 * One dialog shared by every task. It is created lazily and never reset to null, so the three
	 * startup tasks only create and show it when it did not exist yet.
	 */
	private LoadingDialog loading;
	/**
	 * Current log rows backing adapter1; replaced by each full load and appended to by
	 * requestMoreData.
	 */
	private List<PointBean> datas;
	/**
	 * Makes sure the receiver is registered at most once per activity and is unregistered only if
	 * it was registered.
	 */
	private boolean isstartbroadcast = false;
	/**
	 * Checked before opening the category panel; handler sets it back to true after a choice.
	 */
	private boolean isShow=true;
	/**
	 * Category filter sent as the type parameter of every points_log_list request. It starts as
	 * "0" and is replaced by the value picked in the category grid.
	 */
	private java.lang.String type="0";
	private ScoreTypeAdapter type_adapter;
	private GridView gri_score;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_integral_main);
	}
	/**
	 * Builds the list header from activity_integral and adds it to the RefreshListView, so the
	 * profile and gallery scroll with the log. It then wires the refresh callbacks and starts the
	 * startup chain with getinfos. Views looked up through mHeaderView belong to the header; the
	 * others come from the activity layout.
	 */
	@Override
	public void init() {
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mHeaderView = mInflater.inflate(R.layout.activity_integral, null);
		tv_rule=(TextView) mHeaderView.findViewById(R.id.tv_rule);
		tv_rule.setOnClickListener(this);
		lay_leixing=(LinearLayout) mHeaderView.findViewById(R.id.lay_leixing);
		lay_leixing.setOnClickListener(this);
		tv_leixing=(TextView) mHeaderView.findViewById(R.id.tv_leixing);
		rb = (HoloCircularProgressBar) mHeaderView.findViewById(R.id.jfdj_hpb);
		jfdj_username = (TextView) mHeaderView.findViewById(R.id.jfdj_username);
		jfdj_jf = (TextView) mHeaderView.findViewById(R.id.jfdj_jf);
		jfdj_headpictrue = (CircularImage) mHeaderView.findViewById(R.id.jfdj_headpictrue);
		btn_jfdj_back = (TextView) findViewById(R.id.btn_jfdj_back);
		btn_jfdj_back.setOnClickListener(this);
		jfdj_rl = (RelativeLayout) mHeaderView.findViewById(R.id.jfdj_rl);
		iv_jfdj_dj = (ImageView) mHeaderView.findViewById(R.id.iv_jfdj_dj);
		jfdj_lv=(RefreshListView) findViewById(R.id.lvsss);// 自定义的RefreshListView
		jfdj_pltd = (TextView) mHeaderView.findViewById(R.id.jfdj_pltd);
		galleryFlow = (GalleryFlow) mHeaderView.findViewById(R.id.Gallery01);
		rel_bottom=(RelativeLayout) findViewById(R.id.rel_bottom);
		lay_show=(LinearLayout) findViewById(R.id.lay_show);
		lay_show.setFocusable(true);
		jfdj_lv.addHeaderView(mHeaderView, null, true);
		jfdj_lv.setHeadAndFoot(true, true);
		// Pull-down reloads from offset 0 with 15 rows. Load-more first moves start past the rows
		// already requested: after the first 0/10 page start becomes 10, and after a 0/15 refresh
		// it becomes 15, then 30.
		jfdj_lv.setOnRefreshListener(new OnRefreshListener() {
		@Override
		public void onPullDownRefresh() {
			GlobalParams.CUR_POINT =0;
			JFHDJActivity.this.start =0;
			JFHDJActivity.this.length =15;
			requestData(jfdj_lv,adapter1, new StringBuilder(java.lang.String.valueOf(start)).toString(), new StringBuilder(
					java.lang.String.valueOf(length)).toString(), type);
		}
		@Override
		public void onLoadMoring() {
		  JFHDJActivity.this.start =start+length;
		  JFHDJActivity.this.length =15;
		  requestMoreData(new StringBuilder(java.lang.String.valueOf(start)).toString(), new StringBuilder(
		  java.lang.String.valueOf(length)).toString(), type);
		}
		@Override
		public void onScrollListener(AbsListView view,
		int firstVisibleItem, int visibleItemCount,
		int totalItemCount) {
		}	
	});
		// getinfos only posts its results later on the main thread, so gri_score is assigned
		// before any of its callbacks run.
		getinfos();
		gri_score=(GridView) findViewById(R.id.gri_score);
	}
	/**
	 * First step of the startup chain: fetches user_rank_info and passes it to getinfos1 when its
	 * first element has err_type "0". Otherwise it shows a failure toast and dismisses the dialog,
	 * and a null or empty reply counts as a server failure.
	 */
	private void getinfos() {
		new AsyncTask<java.lang.String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(JFHDJActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}
			@Override
			protected Object doInBackground(java.lang.String... params) {
				// _dc carries the current time in milliseconds, so each request holds a different
				// value; the token comes from the locally stored user record.
				Date date = new Date();
				Long time = date.getTime();
				UserDao userdao = new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo = userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("token", userinfo.getToken());
				map.put("_dc", time.toString().trim());
				map.put("interface_type", "user_rank_info");
				JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
				List<PersonJFDJBean> jfdj = jfdjEngin.getPersonJFDJ(params[0],
						map);
				if (jfdj == null) {
					jfdj = null;
				}
				return jfdj;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<PersonJFDJBean> personjfdj = (List<PersonJFDJBean>) result;
				if (personjfdj != null && personjfdj.size() > 0) {
					if ("0".equals(personjfdj.get(0).getErr_type())) {
						getinfos1(personjfdj);
					} else {
						MyToast.DefaultmakeText(mContext, "获取个人信息失败！",
								Toast.LENGTH_SHORT).show();
						if (loading != null) {
							loading.dismiss();
						}
					}
				} else {
					MyToast.DefaultmakeText(mContext, "访问服务器失败！",
							Toast.LENGTH_SHORT).show();
					if (loading != null) {
						loading.dismiss();
					}
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}

	/**
	 * Second step: loads rules_list with the same token and _dc parameters. Both replies are
	 * forwarded to getinfosCategory only when the first rules element has err_type "0"; any other
	 * outcome toasts and dismisses the dialog.
	 */
	private void getinfos1(final List<PersonJFDJBean> personjfdj) {
		new AsyncTask<java.lang.String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(JFHDJActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}
			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao userdao = new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo = userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("token", userinfo.getToken());
				map.put("_dc", time.toString().trim());
				map.put("interface_type", "rules_list");
				JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
				List<HDLBBean> jfdjActivity = jfdjEngin.getJFDJActivity(
						params[0], map);
				if (jfdjActivity == null) {
					jfdjActivity = null;
				}
				return jfdjActivity;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<HDLBBean> jfdjActivity = (List<HDLBBean>) result;
				if (jfdjActivity != null && jfdjActivity.size() > 0) {
					if (jfdjActivity.get(0).getErr_type().equals("0")) {
						getinfosCategory(personjfdj, jfdjActivity);
					} else {
						MyToast.DefaultmakeText(mContext, "获取个人信息失败！",
								Toast.LENGTH_SHORT).show();
						if (loading != null) {
							loading.dismiss();
						}
					}
				} else {
					MyToast.DefaultmakeText(mContext, "访问服务器失败！",
							Toast.LENGTH_SHORT).show();
					if (loading != null) {
						loading.dismiss();
					}
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");

	}

	/**
	 * Final startup step: loads the rank tree, stores it in baseJfdj and starts the first log page
	 * with offset 0 and length 10. It then fills the header from the first user_rank_info element
	 * once err_type is "0". The log request starts before the err_type check, so it runs whenever
	 * the reply is non-empty.
	 */
	private void getinfosCategory(final List<PersonJFDJBean> personjfdj,
			final List<HDLBBean> hdlb) {
		new AsyncTask<java.lang.String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(JFHDJActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}
			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao userdao = new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo = userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("token", userinfo.getToken());
				map.put("_dc", time.toString().trim());
				map.put("interface_type", "user_rank_list");
				JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
				List<JFDJBean> jfdj = jfdjEngin.getJFDJ(params[0], map);
				if (jfdj == null) {
					jfdj = null;
				}
				return jfdj;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<JFDJBean> jfdj = (List<JFDJBean>) result;
				if (jfdj != null && jfdj.size() > 0) {
					// Stored before getinfos22 starts, so getRank can convert point values when
					// that page arrives.
					baseJfdj = jfdj;
					JFHDJActivity.this.start = 0;
					JFHDJActivity.this.length = 10;
					getinfos22(new StringBuilder(java.lang.String.valueOf(start)).toString(), new StringBuilder(
					java.lang.String.valueOf(length)).toString(), type);
					if (StringUtils.isNotBlank(jfdj.get(0).getErr_type())) {
						if (jfdj.get(0).getErr_type().equals("0")) {
							PersonJFDJBean PersonInfo = personjfdj.get(0);
							if (StringUtils.isNotBlank(PersonInfo.getRealname())) {
								jfdj_username.setText(PersonInfo.getRealname());
							}
							if (StringUtils.isNotBlank(PersonInfo.getAvatar())) {
								UIHelper.showUserFace(JFHDJActivity.this,
										jfdj_headpictrue,
										PersonInfo.getAvatar());
							} else {
								jfdj_headpictrue
										.setImageResource(R.drawable.face);
							}
							if (StringUtils.isNotBlank(PersonInfo.getPoints())) {
								jfdj_jf.setText(PersonInfo.getPoints());
							}
							if (StringUtils.isNotBlank(PersonInfo.getSur_img())) {
								UIHelper.showUserFace(JFHDJActivity.this,
										iv_jfdj_dj, PersonInfo.getSur_img());// 勋章
							} else {
								iv_jfdj_dj
										.setImageResource(R.drawable.zuanshi2x);
							}
							// Progress is the user's share of the current rank band: with min 100,
							// max 200 and 150 points, (150-100)/(200-100) gives 0.5. The cast
							// makes the division floating point. max, min and points must all
							// parse as integers, or parseInt throws.
							java.lang.String max = PersonInfo.getMax();
							java.lang.String min = PersonInfo.getMin();
							int xcode = (Integer.parseInt(max) - Integer
									.parseInt(min));
							java.lang.String points = PersonInfo.getPoints();
							float i = (float) (Integer.parseInt(points) - Integer
									.parseInt(min)) / xcode;
							// x ends as the position, inside its own group's child list, of the
							// last child whose id equals the user's rank id, and the ring shows
							// that position plus one. A user in the third child of any group sees
							// 3; with no match x stays 0 and the ring shows 1.
							int x = 0;
							for (int j = 0; j < jfdj.size(); j++) {
								for (int j2 = 0; j2 < jfdj.get(j).getChild()
										.size(); j2++) {
									if (jfdj.get(j).getChild().get(j2).getId().equals(PersonInfo.getRank_id())) {
										x = j2;
									}
								}
							}
							rb.setM3Text(new StringBuilder(java.lang.String.valueOf(x + 1))
									.toString());// 设置课没有显示图片的地方显示的文字，加上lv的级别
							// Animates the ring's progress property from its current value to i
							// over three seconds.
							mProgressBarAnimator = ObjectAnimator.ofFloat(rb,
									"progress", i);
							mProgressBarAnimator.setDuration(3000);
							rb.setMarkerProgress(0.5f);
							mProgressBarAnimator.start();
							// The last group whose id matches the parent rank id wins, and the
							// gallery is scrolled to it after its adapter is set.
							for (int i2 = 0; i2 < jfdj.size(); i2++) {
								if (jfdj.get(i2).getId().equals(PersonInfo.getParent_rank_id())) {
									selectedItem = i2;
								}
							}
							adapter = new ImageAdapter(JFHDJActivity.this,jfdj, personjfdj, 0);
							galleryFlow.setSpacing(3);
							galleryFlow.setAdapter(adapter);
							// Keeps the adapter's highlighted item in step with the gallery
							// selection and redraws it.
							galleryFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								@SuppressLint("NewApi")
								public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
									adapter.setSeletedItem(position);
									adapter.notifyDataSetChanged();
								}

								@Override
								@SuppressLint("NewApi")
								public void onNothingSelected(AdapterView<?> parent) {
								}
							});
							galleryFlow.setSelection(selectedItem);
							// The refresh broadcast is only listened to after a first successful
							// load; later reruns of the chain skip registration because of the
							// flag.
							if (!isstartbroadcast) {
								intentFilter = new IntentFilter();
								intentFilter.addAction("com.britevio.mqtt");
								myBroadcastReciver = new MyBroadcastReciver();
								registerReceiver(myBroadcastReciver,intentFilter);
								isstartbroadcast = true;
							}
						} else {
							MyToast.DefaultmakeText(mContext, "获取等级信息失败！",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						MyToast.DefaultmakeText(mContext, "获取等级信息失败！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					MyToast.DefaultmakeText(mContext, "访问服务器失败！",
							Toast.LENGTH_SHORT).show();
				}
				// Runs on every outcome of this step, so the dialog does not stay open after a
				// failed rank request.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}
	/**
	 * tv_rule opens JFHDJ1Activity. lay_leixing loads the categories into gri_score and reveals
	 * the lay_show panel, and the back button finishes the activity.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_rule:
				Intent j_intent=new Intent(this,JFHDJ1Activity.class);
				startActivity(j_intent);
				break;
			case R.id.lay_leixing:
				if(isShow==true){
					getinfos10();
					lay_show.setVisibility(View.VISIBLE);
					lay_show.setFocusable(true);
					lay_show.setClickable(true);
				}
				break;
			case R.id.btn_jfdj_back:
				finish();
				break;
		}
	}
	/**
	 * Full reload of the points log for a given offset, page size and category. On err_type "0"
	 * each row gets the rank id matching its current points, a new IntegralAdapter replaces the
	 * old one, and datas points at the new rows. err_type "1" means there is no log, so the
	 * activity closes after a toast.
	 */
	private void getinfos22(final java.lang.String start,final java.lang.String Length,final java.lang.String request_type) {
		new AsyncTask<java.lang.String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				// Unlike the startup tasks, this always shows the dialog and creates it only when
				// needed.
				if (loading == null) {
					loading = new LoadingDialog(JFHDJActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}
			@Override
			protected List<PointBean> doInBackground(java.lang.String... params) {
				Date date=new Date();
				Long.valueOf(date.getTime());
				UserDao userdao=new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo=userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "points_log_list");
				map.put("token", userinfo.getToken());
				map.put("start", start);
				map.put("length", Length);
				map.put("type", request_type);
				LoginEngine loginEngine=new LoginEngine();
				List<PointBean> baSinforData = loginEngine.getPoint(params[0], map);
				if(baSinforData==null){
					baSinforData=null;
				}
				return baSinforData;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<PointBean> resulte = (List<PointBean>) result;
				datas=resulte;
				if(resulte==null||resulte.size()==0){
			    	Toast.makeText(JFHDJActivity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
			    }else{
					if(resulte.get(0).getErr_type().equals("0")){
						for (int i = 0; i < resulte.size(); i++) {
							// Needs baseJfdj; a row whose points fall in no child band gets rank
							// id "0".
							resulte.get(i).setRank_id(new StringBuilder(java.lang.String.valueOf(getRank(Integer.parseInt(resulte.get(i).getCur_point())))).toString());
						}
						adapter1=new IntegralAdapter(JFHDJActivity.this, datas,baseJfdj, request_type);
						jfdj_lv.setAdapter(adapter1);
						jfdj_lv.onRefreshFinish();
					}else if(resulte.get(0).getErr_type().equals("1")){
						Toast.makeText(JFHDJActivity.this, "暂无积分信息", Toast.LENGTH_SHORT).show();
						finish();
					}
			    }
				if (loading != null) {
					loading.dismiss();
				}
				
			}
			
		}.execute("https://www.app-server.example/api/main_interface.php");
	}
	/**
	 * Reruns the startup chain whenever the com.britevio.mqtt broadcast arrives, which refreshes
	 * the header, the gallery and the first log page.
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.britevio.mqtt")) {
				getinfos();
			}
		}
	}
	/**
	 * Pull-down refresh path: sends the same points_log_list request as getinfos22 but shows no
	 * dialog. It ends the refreshing state on an empty reply as well as on success. A non-empty
	 * reply makes the list visible before err_type is checked.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final IntegralAdapter adapter, final java.lang.String start,
			final java.lang.String Length, final java.lang.String request_type) {
		new MyHttpTask<java.lang.String>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected List<PointBean> doInBackground(java.lang.String... params) {
				UserDao userdao=new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo=userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "points_log_list");
				map.put("token", userinfo.getToken());
				map.put("start", start);
				map.put("length", Length);
				map.put("type", request_type);
				LoginEngine loginengine=new LoginEngine();
				List<PointBean> myLeaveWordData = loginengine.getPoint(params[0], map);
				if(myLeaveWordData==null){
					myLeaveWordData=null;
				}
				return myLeaveWordData;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				List<PointBean> resulte = (List<PointBean>) result;
				datas=resulte;
				if(resulte==null||resulte.size()==0){
			    	Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
			    	mRefreshListView.onRefreshFinish();
			    }else{
			    	jfdj_lv.setVisibility(View.VISIBLE);
					if(resulte.get(0).getErr_type().equals("0")){
						for (int i = 0; i < resulte.size(); i++) {
							resulte.get(i).setRank_id(new StringBuilder(java.lang.String.valueOf(getRank(Integer.parseInt(resulte.get(i).getCur_point())))).toString());
						}
						adapter1=new IntegralAdapter(JFHDJActivity.this, datas,baseJfdj, request_type);
						jfdj_lv.setAdapter(adapter1);
						jfdj_lv.onRefreshFinish();
					}else if(resulte.get(0).getErr_type().equals("1")){
						Toast.makeText(getApplicationContext(), "暂无积分数据", Toast.LENGTH_SHORT).show();
						finish();
					}
			    }
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}
	
	/**
	 * Load-more path: appends the next page to datas and notifies adapter1 instead of rebuilding
	 * it. Rows are appended only when err_type is "0" and a first page already exists. A page
	 * shorter than 15 rows, such as 7, tells the list there is no more data.
	 */
	private void requestMoreData(final java.lang.String start,final java.lang.String Length,final java.lang.String request_type) {
		new MyHttpTask<java.lang.String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected List<PointBean> doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long times = date.getTime();
				UserDao userdao = new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo = userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "points_log_list");
				map.put("token", userinfo.getToken());
				map.put("type", request_type);
				map.put("start", start);
				map.put("length", Length);
				LoginEngine loginengine = new LoginEngine();
				List<PointBean> myLeaveWordData = loginengine.getPoint(params[0], map);
				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<PointBean> resulte = (List<PointBean>) result;
				if (resulte == null || resulte.size() == 0) {
					Toast.makeText(getApplicationContext(), "没有更多积分信息",Toast.LENGTH_SHORT).show();
					jfdj_lv.onRefreshFinish();
				} else {
					// datas and adapter1 stay null until a full load succeeds, so a load-more
					// before that only shows a toast.
					if (resulte.get(0).getErr_type().equals("0") && datas != null && adapter1 != null) {
						for (int i = 0; i < resulte.size(); i++) {
						    datas.add(resulte.get(i));
						}
						for (int i = 0; i < resulte.size(); i++) {
							// Rank ids are set on the same row objects that were just appended, so
							// those rows end up with rank ids either way.
							resulte.get(i).setRank_id(new StringBuilder(java.lang.String.valueOf(getRank(Integer.parseInt(resulte.get(i).getCur_point())))).toString());
						}
						adapter1.notifyDataSetChanged();
						jfdj_lv.onRefreshFinish();
					} else {
						Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
						jfdj_lv.onRefreshFinish();
					}
						// Checked for any non-empty reply, whichever branch ran above.
						if (resulte.size() < 15) {
						jfdj_lv.showNoMoreData();
					}
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}
	/**
	 * 退出界面时候初始化CUR_POINT的值为0
	 */
	@Override
	protected void onDestroy() {
		// The receiver is unregistered only when getinfosCategory registered it, because
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered.
		GlobalParams.CUR_POINT=0;
		if (isstartbroadcast) {
			unregisterReceiver(myBroadcastReciver);
		}
		super.onDestroy();
	}
	/**
	 * 获取等级方法
	 */
	private int getRank(int i){
		// Scans every child rank of every group in baseJfdj and returns the id of the first band
		// that holds the value, with the lower bound inclusive and the upper exclusive. With bands
		// 0-100 and 100-200, a value of 100 maps to the second band. Returns 0 when no band
		// matches; baseJfdj must already be set.
		for (int j = 0; j < baseJfdj.size(); j++) {
			for (int j2 = 0; j2 < baseJfdj.get(j).getChild().size(); j2++) {
				int min=Integer.parseInt(baseJfdj.get(j).getChild().get(j2).getMin().toString().trim());
				int max=Integer.parseInt(baseJfdj.get(j).getChild().get(j2).getMax().toString().trim());
				if(i>=min&&i<max){
					return Integer.parseInt(baseJfdj.get(j).getChild().get(j2).getId());
				}
			}
		}
		return 0;
	}
	/**
	 * 获取分类
	 */
	private void getinfos10() {
		// Fetches rule_categories_list and shows it in gri_score through a ScoreTypeAdapter that
		// reports choices to handler. The grid is filled only when the first element's err_type is
		// "0", and the dialog closes either way.
		new AsyncTask<java.lang.String, Void, Object>() {
			private java.lang.String ids="";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if(loading==null){
					loading=new LoadingDialog(JFHDJActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}
			@Override
			protected List<DataBean> doInBackground(java.lang.String... params) {
				Date date=new Date();
				Long.valueOf(date.getTime());
				UserDao userdao=new UserDao(JFHDJActivity.this);
				IHBUserInfo userinfo=userdao.findUserInfo();
				Map<java.lang.String, java.lang.String> map=new HashMap<java.lang.String, java.lang.String>();
				map.put("token", userinfo.getToken());
				map.put("interface_type", "rule_categories_list");
				LoginEngine loginengine=new LoginEngine();
				List<DataBean> lmData1 = loginengine.getDataBean(params[0], map);
				if(lmData1==null){
					lmData1=null;
				}
				return lmData1;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<DataBean> resulte = (List<DataBean>) result;
				if(resulte!=null&&resulte.size()>0&&!resulte.get(0).getErr_type().equals("1")&&resulte.get(0).getErr_type().equals("0")){
					type_adapter=new ScoreTypeAdapter(JFHDJActivity.this,resulte,handler);
					gri_score.setAdapter(type_adapter);
				}
				if(loading!=null){
					loading.dismiss();
				}
			}
		}.execute("https://www.app-server.example/api/main_interface.php");
	}
	/**
	 * Receives a category choice from ScoreTypeAdapter as the bundle entries type and name. It
	 * resets paging to offset 0 and length 10, reloads the log for that type, shows the name in
	 * tv_leixing and hides the category panel. Created during activity construction on the main
	 * thread, so it runs there and can touch views.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			Bundle bundle=msg.getData();
			type=bundle.getString("type");
			name=bundle.getString("name");
			GlobalParams.CUR_POINT=0;
			start=0;
			length=10;
			getinfos22(new StringBuilder(java.lang.String.valueOf(start)).toString(), new StringBuilder(
			java.lang.String.valueOf(length)).toString(), type);
			tv_leixing.setText(name);
			isShow=true;
			lay_show.setVisibility(View.GONE);
			
		};
	};
}
