/*
 * Shows another user's profile from the MyLeaveWordBean passed under the intent extra
 * "myleavword": avatar, name, major and university, a gender icon, and a paged list of that user's
 * entries from the server's "user_info_list" interface. init fills the header and loads the first
 * page through getinfos, which also sets the follower count on the guanzhu button. Pulling down
 * reloads from offset 0 through requestData, and pulling up appends later pages through
 * requestMoreData; both share the start and Length fields and the mDataList list. Tapping guanzhu
 * sends a "follow" request. A successful follow sets success, which makes the back button open
 * HomeTabHost instead of finishing.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.HomeTabHost;
import com.britevio.activity.LookPicAct;
import com.britevio.adapter.BASInfortmationAdapter;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class basInformations extends BaseAcitivity {

	private TextView btn_back, tv_liuyan1, sup_xuexiao3, guanzhu;//校
	private MyLeaveWordBean leaveWordbean;

	private ArrayList<BASIformationBean> mDataList;
	private BASInfortmationAdapter myAdapter;// 适配器
	private RefreshListView mRefreshListView;

	private int start = 0;
	private int Length = 0;
	/**
	 * Set to true only by a successful follow response in getinfos5, and read only by the back
	 * button.
	 */
	private boolean success = false;
	private LoadingDialog loading;

	private LinearLayout lay_attented,lay_no;
	private TextView tv_name3;
	private ImageView iv_sex3;
	private CircularImage picture_iv;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.basinformation_activity);
		// init reads leaveWordbean throughout, so this must run before init.
		leaveWordbean = (MyLeaveWordBean) getIntent().getSerializableExtra("myleavword");
	}

	@Override
	public void init() {
		
		start = 0;
		// Every request asks for pages of 10 rows, starting at row offset start.
		Length = 10;
		
		guanzhu = (TextView) findViewById(R.id.guanzhu);//关注
		guanzhu.setOnClickListener(this);
		 
		// The result handler touches mRefreshListView, lay_attented and lay_no, which are assigned
		// further down in this method.
		getinfos(String.valueOf(start), String.valueOf(Length));
		tv_liuyan1 = (TextView) findViewById(R.id.tv_liuyan1);
		tv_liuyan1.setVisibility(View.VISIBLE);
		btn_back = (TextView) findViewById(R.id.btn_back);//返回
		sup_xuexiao3 = (TextView) findViewById(R.id.sup_xuexiao3);//校
		tv_liuyan1 = (TextView) findViewById(R.id.tv_liuyan1);
		tv_name3 = (TextView) findViewById(R.id.tv_name3);
		lay_no = (LinearLayout) findViewById(R.id.lay_no);
		lay_attented = (LinearLayout) findViewById(R.id.lay_attented);
		iv_sex3 = (ImageView) findViewById(R.id.iv_sex3);// 性别
		picture_iv = (CircularImage) findViewById(R.id.picture_iv);//头像

		String imageurl = leaveWordbean.getAvatar();// 图片
		// "".equals(null) is false, so the null test is what routes a missing avatar to the
		// placeholder face.
		if (!"".equals(imageurl) && imageurl!= null) {
			UIHelper.showUserFace(this, picture_iv, imageurl);
		}else {
			picture_iv.setImageResource(R.drawable.face);
		}

		tv_name3.setText(leaveWordbean.getR_name());// 姓名

		String major = leaveWordbean.getMajor();
		String uni = leaveWordbean.getUni();
		if (!"".equals(major)) {

		}
		if ("".equals(uni) || uni == null) {
			uni = "";
		}
		if (major == null) {
			major = "";
		}

		// && binds tighter than ||, so the label shows when either field is non-empty and
		// non-null. For example, major "CS" with uni null gives "CS.", because uni was turned into
		// "" above.
		if (!"".equals(leaveWordbean.getMajor()) && leaveWordbean.getMajor() != null
				|| !"".equals(leaveWordbean.getUni()) && leaveWordbean.getUni() != null) {
			sup_xuexiao3.setText(major + "." + uni);// 科系,校区
		} else {
			sup_xuexiao3.setVisibility(View.GONE);
		}

		String sex = leaveWordbean.getGender();// 性别
		// Gender "1" shows the boy icon, "2" the girl icon, and "3" hides the icon; any other
		// value leaves the layout's default image.
		if (sex.equals("1")) {
			iv_sex3.setImageResource(R.drawable.boy2);
		} else if (sex.equals("2")) {
			iv_sex3.setImageResource(R.drawable.girl2);
		} else if (sex.equals("3")) {
			iv_sex3.setVisibility(View.GONE);
		}

		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);// RefreshListView
		mRefreshListView.setHeadAndFoot(true, true);
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				// Pull-down resets paging, so a later pull-up starts again from offset 10.
				start = 0;
				Length = 10;
				requestData(mRefreshListView, myAdapter,
						String.valueOf(start), String.valueOf(Length));

			}

			@Override
			public void onLoadMoring() {
				// Each pull-up moves the offset by one page. Starting from 0 the requests go to
				// 10, 20, 30, and so on, until a pull-down resets it.
				start += 10;
				Length = 10;
				requestMoreData(String.valueOf(start), String.valueOf(Length));
			}

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		tv_liuyan1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(basInformations.this,
						LmessageActivity3.class);// 留言
				intent.putExtra("homeBean", leaveWordbean);
				startActivity(intent);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After a follow, back opens HomeTabHost; otherwise it just closes this screen.
				if (success) {
					Intent intent = new Intent(basInformations.this,
							HomeTabHost.class);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
	}

	// ==============下拉刷新==============================
	private void requestData(final RefreshListView mRefreshListView,
			final BASInfortmationAdapter adapter, final String start,
			final String Length) { // 下拉刷新的方法requestData

		// Reloads the first page and replaces the list's adapter. The adapter argument is not
		// read; the new adapter is stored in myAdapter.
		new MyHttpTask<String>() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {

				String u_id = leaveWordbean.getR_id();// 发送请求获取数据
				Date date = new Date();
				Long dt = date.getTime();

				// Runs on the worker thread; the token for the request comes from the user record
				// that UserDao returns.
				UserDao userDao = new UserDao(basInformations.this);
				IHBUserInfo userinfo = userDao.findUserInfo();

				Map<String, String> queryMap = new HashMap<String, String>();
				queryMap.put("interface_type", "user_info_list");
				queryMap.put("token", userinfo.getToken());// token验证
				queryMap.put("u_id", leaveWordbean.getR_id());
				queryMap.put("start", start);
				queryMap.put("length", Length);
				LoginEngine engine = new LoginEngine();

				List<BASIformationBean> list = LoginEngine.getBASinforData( // 直接用getBASinforData解析
						params[0], queryMap);

				if (null == list) {
					return null;
				}
				return list;
			}

			@Override
			protected void onPostExecute(Object result) {

				List<BASIformationBean> resulte = (List<BASIformationBean>) result;
				// A null or empty result hides the list and returns before mDataList is touched,
				// so the previous rows stay in memory.
				if (resulte == null || resulte.size() == 0) {
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
					return;
				} else {
					mRefreshListView.setVisibility(View.VISIBLE);
				}
				mDataList = new ArrayList<BASIformationBean>();
				// The cast requires the engine to return an ArrayList, because requestMoreData
				// later appends to this same list.
				mDataList = (ArrayList<BASIformationBean>) result;
				// The first row's err_type acts as the status of the whole response: "0" means
				// rows were returned, and "1" means the user has no entries.
				if (mDataList.get(0).getErr_type().equals("0")) {

					mDataList.get(0).getFollower_count();

					myAdapter = new BASInfortmationAdapter(basInformations.this, mDataList);
					mRefreshListView.setAdapter(myAdapter); // 设置适配器
					mRefreshListView.onRefreshFinish();

				} else if (mDataList.get(0).getErr_type().equals("1")) {

					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "暂无动态信息",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();

				} else {
					// Any other status only stops the refresh indicator and leaves the current
					// adapter in place.
					mRefreshListView.onRefreshFinish();
				}

			}
		}.execute("https://www.service.example/api/main_interface.php");

	}

	// ===========上拉加载更多===============================
	private void requestMoreData(final String start, final String Length) {

		// Fetches the next page and appends it to mDataList, then tells the existing adapter to
		// redraw.
		new MyHttpTask<String>() {

			protected void onPreExecute() {
				super.onPreExecute();
			};

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {

				Date date = new Date();
				Long dt = date.getTime();
				UserDao userDao = new UserDao(basInformations.this);
				IHBUserInfo userinfo = userDao.findUserInfo();

				Map<String, String> queryMap = new HashMap<String, String>();
				queryMap.put("interface_type", "user_info_list");
				queryMap.put("token", userinfo.getToken());// token验证
				queryMap.put("u_id", leaveWordbean.getR_id());
				queryMap.put("start", start);
				queryMap.put("length", Length);
				LoginEngine engine = new LoginEngine();

				List<BASIformationBean> list = engine.getBASinforData(// 直接用getBASinforData解析
						params[0], queryMap);

				if (null == list) {
					return null;
				}
				return list;
			}

			@Override
			protected void onPostExecute(Object result) {

				List<BASIformationBean> resulte = (List<BASIformationBean>) result;

				if (resulte != null && resulte.size() != 0) {
					// Rows are appended only when the status is "0". Any other status is reported
					// as no more data.
					if (resulte.get(0).getErr_type().equals("0")) {// 成功

						for (int i = 0; i < resulte.size(); i++) {// 将集合中的数据添加到原集合中
							mDataList.add((BASIformationBean) resulte.get(i));
						}
						myAdapter.notifyDataSetChanged();
						mRefreshListView.onRefreshFinish();

					} else {

						Toast.makeText(getApplicationContext(), "没有更多数据",
								Toast.LENGTH_SHORT).show();
						mRefreshListView.onRefreshFinish();

					}
				} else {
					Toast.makeText(getApplicationContext(), "没有更多动态信息",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				}

				// A page shorter than 10 rows is treated as the last one. For example, 7 returned
				// rows are appended and then the footer switches to no-more-data. An empty list
				// also lands here, but a null result does not.
				if (resulte != null && resulte.size() < 10) {
					mRefreshListView.showNoMoreData();
				}

			}
		}.execute("https://www.service.example/api/main_interface.php");

	}

	// ======开启线程(使用AsyncTask)===================================

	private void getinfos(final String start, final String Length) {

		// Loads the first page when the screen opens, showing a loading dialog for the whole
		// request. Unlike requestData, it also fills in the follower count and the empty-state
		// panel.
		new MyHttpTask<String>() {

			protected void onPreExecute() {
				// The dialog is created once and reused if this runs again.
				if (loading == null) {
					loading = new LoadingDialog(basInformations.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show(); // 调用对话框

			};

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {

				String u_id = leaveWordbean.getR_id();
				Date date = new Date();
				Long dt = date.getTime();
				UserDao userDao = new UserDao(basInformations.this);
				IHBUserInfo userinfo = userDao.findUserInfo();

				Map<String, String> queryMap = new HashMap<String, String>();
				queryMap.put("interface_type", "user_info_list");
				queryMap.put("token", userinfo.getToken());// token验证
				queryMap.put("u_id", leaveWordbean.getR_id());
				queryMap.put("start", start);
				queryMap.put("length", Length);
				LoginEngine engine = new LoginEngine();

				List<BASIformationBean> list = engine.getBASinforData(// 直接用getBASinforData解析
						params[0], queryMap);

				if (null == list) {
					return null;
				}
				return list;
			}

			@Override
			protected void onPostExecute(Object result) {

				List<BASIformationBean> resulte = (List<BASIformationBean>) result;

				if (resulte == null || resulte.size() == 0) {
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					mDataList = (ArrayList<BASIformationBean>) result;
					if (mDataList.get(0).getErr_type().equals("0")) {
						String follow_count = mDataList.get(0).getFollower_count();
						// A follower_count of "12" gives "+关注(12)"; an empty or null count shows
						// 0.
						if(!"".equals(follow_count)&& follow_count != null){
							guanzhu.setText("+关注("+mDataList.get(0).getFollower_count()+")");// 关注
						}else{
							guanzhu.setText("+关注(0)");// 关注
						}
						myAdapter = new BASInfortmationAdapter(basInformations.this,mDataList);
						lay_attented.setVisibility(View.VISIBLE);
						mRefreshListView.setAdapter(myAdapter); // 设置适配器

					} else if (mDataList.get(0).getErr_type().equals("1")) {
						String follow_count = mDataList.get(0).getFollower_count();
						if(!"".equals(follow_count)&& follow_count != null){
							guanzhu.setText("+关注("+mDataList.get(0).getFollower_count()+")");// 关注
						}else{
							guanzhu.setText("+关注(0)");// 关注
						}
						mRefreshListView.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), "暂无动态信息",
								Toast.LENGTH_SHORT).show();

					}
				}

				// The dialog is dismissed on every path, including a failed request.
				if (null != loading)
					loading.dismiss();
			}

		}.execute("https://www.service.example/api/main_interface.php");

	}

	@Override
	public void onClickEvent(View v) {
		// init registers the activity itself as guanzhu's click listener; only that id is handled
		// here, and all other views fall through.
		switch (v.getId()) {
		case R.id.guanzhu://关注
			getinfos5();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a follow request for the profile's user, with the bean's getId value as u_id. The list
	 * requests send getR_id instead.
	 */
	private void getinfos5() {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long dt = date.getTime();

				UserDao userDao = new UserDao(basInformations.this);
				IHBUserInfo userinfo = userDao.findUserInfo();// token验证

				Map<String, String> queryMap = new HashMap<String, String>();

				queryMap.put("token", userinfo.getToken());// token验证
				queryMap.put("u_id", leaveWordbean.getId());
				queryMap.put("interface_type", "follow");

				LoginEngine engine = new LoginEngine();
				FollowErrBean bean = engine.getFowll(params[0], queryMap);
				if (null == bean) {
					return null;
				}
				return bean;
			}

			@Override
			protected void onPostExecute(Object result) {
				
				FollowErrBean bean = (FollowErrBean) result;
				if (bean!=null) {
					String errmsg = bean.getErr();
					String errtype = bean.getErr_type();
					String fowll = bean.getFollow_count();
					// Status "0" locks the button into a followed state and sets success. Status
					// "46" means the user is already followed. Any other status, or a null bean,
					// only shows a message and leaves the button clickable.
					if (errtype.equals("0")) {
						guanzhu.setText("(已关注)");
						guanzhu.setTextColor(Color.parseColor("#ff621d"));
						guanzhu.setClickable(false);
						Toast.makeText(basInformations.this, "关注成功", Toast.LENGTH_SHORT).show();
						success = true;
						
					}else if (errtype.equals("46")){
						Toast.makeText(basInformations.this, "您已经关注过该好友了", Toast.LENGTH_SHORT).show();
					}  else {
						Toast.makeText(basInformations.this, "关注失败", Toast.LENGTH_SHORT).show();
					}
				}else {
					Toast.makeText(basInformations.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy() { // 页面销毁回收
		// The content view is swapped to viewxml before the superclass teardown runs.
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	/**
	 * Opens LookPicAct with the stored number minus one, so a listener built with 1 sends index 0.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int i;

		public MyOnClickListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(basInformations.this, LookPicAct.class);// 查看图片
			intent.putExtra("index", i - 1);
			startActivity(intent);
		}
	}
}
