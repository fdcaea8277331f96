/*
 * Shows the profile of another user, passed in the "searchBean" extra, and loads that user's
 * activity list from a server interface page by page. setContentLayout reads the bean, and init
 * fills the header views from it and starts getinfos for the first page, whose result creates
 * mDataList and myAdapter. requestMoreData appends later pages to that same list and adapter, so
 * it relies on getinfos having filled them first. The follow button runs getinfos5, whose success
 * flag decides where the back button goes. Each request reads the login token from the local user
 * store on the worker thread.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.RefreshListView;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.HomeTabHost;
import com.britevio.activity.LookPicAct;
import com.britevio.adapter.BASInfortmationAdapter;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SearchBean;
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

public class basInformation2 extends BaseAcitivity {
	private ArrayList<BASIformationBean> mDataList;
	private BASInfortmationAdapter myAdapter;

	/**
	 * Profile being viewed; its id is sent as u_id in the list and follow requests, and init reads
	 * it without a null check.
	 */
	private SearchBean homeBean;
	/**
	 * start and Length are the paging offset and page size; init sets them to 0 and 10 and passes
	 * them to the request as strings.
	 */
	private int start = 0;
	private int Length = 0;
	private RefreshListView mRefreshListView;
	/**
	 * Becomes true only after a follow request returns err_type "0", and stays true for the life
	 * of this activity.
	 */
	private boolean success = false;
	private CircularImage picture_iv;
	private ImageView iv_sex3;
	private LoadingDialog loading;
	private TextView tv_liuyan1;
	private TextView btn_back;
	private TextView sup_xuexiao3;
	private TextView tv_name3;
	private TextView guanzhu;
	private LinearLayout lay_attented;
	private LinearLayout lay_no;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.basinformation_activity);
		// init dereferences homeBean right away, so the launching intent must carry this extra.
		homeBean = (SearchBean) getIntent().getSerializableExtra("searchBean");
	}

	@Override
	public void init() {
		start = 0;
		Length = 10;
		guanzhu=(TextView) findViewById(R.id.guanzhu);
		guanzhu.setOnClickListener(this);
		getinfos(start + "", Length + "");
		tv_liuyan1 = (TextView) findViewById(R.id.tv_liuyan1);
		btn_back = (TextView) findViewById(R.id.btn_back);
		sup_xuexiao3 = (TextView) findViewById(R.id.sup_xuexiao3);
		tv_liuyan1 = (TextView) findViewById(R.id.tv_liuyan1);
		tv_name3 = (TextView) findViewById(R.id.tv_name3);
		lay_no=(LinearLayout) findViewById(R.id.lay_no);
		lay_attented=(LinearLayout) findViewById(R.id.lay_attented);
		iv_sex3 = (ImageView) findViewById(R.id.iv_sex3);
		picture_iv = (CircularImage) findViewById(R.id.picture_iv);
		String avatar = homeBean.getAvatar();
		// A null or empty avatar falls back to the bundled face drawable; anything else is handed
		// to UIHelper to load.
		if ("".equals(avatar) || avatar == null) {
			picture_iv.setImageResource(R.drawable.face);
		} else {
			UIHelper.showUserFace(this, picture_iv, avatar);
		}
		tv_name3.setText(homeBean.getRealname());
		String major = homeBean.getMajor();
		String uni = homeBean.getUni();
		// Blank major or uni are normalised to "" so the concatenation below never prints "null".
		if ("".equals(major) || major == null) {
			major = "";
		}
		if ("".equals(uni) || uni == null) {
			uni = "";
		}
		// The school line shows when at least one part is present, e.g. major "Math" with no uni
		// gives "Math."; when both are blank the view is hidden.
		if (!("".equals(homeBean.getMajor()) || homeBean.getMajor() == null)
				|| !("".equals(homeBean.getUni()) || homeBean.getUni() == null)) {
			sup_xuexiao3.setText(major + "." + uni);
		} else {
			sup_xuexiao3.setVisibility(View.GONE);
		}
		String gender = homeBean.getGender();
		// Gender codes "1" and "2" pick an icon and "3" hides it; any other value leaves the icon
		// the layout already set.
		if (gender.equals("1")) {
			iv_sex3.setImageResource(R.drawable.boy2);
		} else if (gender.equals("2")) {
			iv_sex3.setImageResource(R.drawable.girl2);
		} else if (gender.equals("3")) {
			iv_sex3.setVisibility(View.GONE);
		}
		mRefreshListView = (RefreshListView) findViewById(R.id.refresh_listview);

		mRefreshListView.setHeadAndFoot(true, true);
		tv_liuyan1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(basInformation2.this,
						LmessageActivity5.class);
				// The profile bean is forwarded under the key "homeBean" for the message screen.
				intent.putExtra("homeBean", homeBean);
				startActivity(intent);
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After a successful follow, back opens HomeTabHost instead of just closing this
				// screen.
				if (success) {
					Intent intent = new Intent(basInformation2.this,
							HomeTabHost.class);
					startActivity(intent);
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Builds the same user_info_list request as getinfos, including u_id, for the given offset and
	 * length.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final BASInfortmationAdapter myAdapter, final String start,
			final String Length) {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(basInformation2.this);
				// The token comes from the locally stored login record; findUserInfo runs here,
				// off the main thread.
				IHBUserInfo userBean = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", userBean.getToken());
				params1.put("u_id", homeBean.getId());
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine mLoginEngine1 = new LoginEngine();
				List<BASIformationBean> list = mLoginEngine1.getBASinforData(
						params[0], params1);
				if (list != null) {
					return list;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
			}

		}.execute("https://www.socialhub.example/api/main_interface.php");
	}

	/**
	 * 加载下一页动态数据并追加到列表
	 */
	private void requestMoreData(final String start, final String Length) {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(basInformation2.this);
				IHBUserInfo userBean = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", userBean.getToken());

				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine mLoginEngine1 = new LoginEngine();
				List<BASIformationBean> list = mLoginEngine1.getBASinforData(
						params[0], params1);
				if (list != null) {
					return list;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object object) {
				// doInBackground returns a List or null, so the cast only assumes the list element
				// type.
				List<BASIformationBean> result = (List<BASIformationBean>) object;
				// 处理请求回来的数据,type = 0 数据获取成功
				if (result != null&&result.size()!=0) {
					// Only the first element's err_type is checked; when it is "0" the whole page
					// is appended.
					if (result.get(0).getErr_type().equals("0")) {

						for (int i = 0; i < result.size(); i++) {
							mDataList.add(result.get(i));
						}
						// The adapter is notified after appending so the list redraws, and
						// onRefreshFinish is called on every branch to end the loading footer.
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
				// A page shorter than 10, the page size init uses, marks the last page; e.g. 7
				// returned items shows the no-more-data footer.
				if (result.size() < 10) {
					mRefreshListView.showNoMoreData();
				}
			}

		}.execute("https://www.socialhub.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View view) {
		// Only the guanzhu id is handled here; any other id falls through with no action.
		switch (view.getId()) {
		case R.id.guanzhu:
			getinfos5();
			break;
		}
	}

	private void getinfos5() {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Object doInBackground(String... params) {

				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(basInformation2.this);
				IHBUserInfo userBean = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				// The follow request carries the token, the target's u_id and interface_type
				// "follow".
				params1.put("token", userBean.getToken());
				params1.put("u_id", homeBean.getId());
				params1.put("interface_type", "follow");
				LoginEngine engine = new LoginEngine();
				FollowErrBean followBean = engine.getFowll(params[0], params1);
				if (followBean != null) {
					return followBean;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Null means the engine produced no response object, reported as a server failure.
				if (result == null) {
					Toast.makeText(basInformation2.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else {
					FollowErrBean object = (FollowErrBean) result;
					String err = object.getErr();
					String err_type = object.getErr_type();
					String follow_count = object.getFollow_count();
					// err_type "0" is success, "46" gets the already-followed message, and any
					// other value a generic failure toast.
					if (err_type.equals("0")) {
						// The count from the response replaces the label, e.g. "5" gives "+关注(5)";
						// a blank count keeps the previous label.
						if (!("".equals(follow_count)||follow_count==null)) {
							guanzhu.setText("+关注("+follow_count+")");
						}
						Toast.makeText(basInformation2.this, "关注成功", Toast.LENGTH_SHORT)
								.show();
						success=true;
					} else if (err_type.equals("46")) {
						Toast.makeText(basInformation2.this, "您已经关注过该好友了",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(basInformation2.this, "关注失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}.execute("https://www.socialhub.example/api/main_interface.php");

	}

	/**
	 * Holds a 1-based position and opens LookPicAct with the 0-based index, e.g. i = 3 sends index
	 * 2.
	 */
	class MyOnClickListener implements View.OnClickListener {
		int i;

		public MyOnClickListener(int i) {
			this.i = i;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(basInformation2.this, LookPicAct.class);
			intent.putExtra("index", i - 1);
			startActivity(intent);
		}

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml); // 把这个view导进去
		super.onDestroy();
	}

	private void getinfos(final String start, final String Length) {
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				// One dialog is created lazily and reused for later calls, then dismissed at the
				// end of onPostExecute.
				if (loading == null) {
					loading = new LoadingDialog(basInformation2.this);
				}
				 loading.setLoadText("正在努力加载数据···");
				 loading.show();
			}

			@Override
			protected List<BASIformationBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(basInformation2.this);
				IHBUserInfo userBean = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "user_info_list");
				params1.put("token", userBean.getToken());
				params1.put("u_id", homeBean.getId());
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine mLoginEngine1 = new LoginEngine();
				List<BASIformationBean> list = mLoginEngine1.getBASinforData(
						params[0], params1);
				if (list != null) {
					return list;
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object object) {
				List<BASIformationBean> result = (List<BASIformationBean>) object;
				// 处理请求回来的数据
				if (result != null&&result.size()!=0) {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<BASIformationBean>();
					// mDataList becomes the returned list itself, so requestMoreData appends to
					// the same list the adapter holds; the cast needs the engine to return an
					// ArrayList.
					mDataList = (ArrayList<BASIformationBean>) result;
					// err_type "0" installs the adapter and shows the attended block; "1" means no
					// activity and shows lay_no. Both set the follower label, using 0 when the
					// count is blank.
					if (mDataList.get(0).getErr_type().equals("0")) {
						String follower_count = mDataList.get(0).getFollower_count();
						if (!("".equals(follower_count)||follower_count==null)) {
							guanzhu.setText("+关注("+mDataList.get(0).getFollower_count()+")");
						}else {
							guanzhu.setText("+关注(0)");
						}
						myAdapter = new BASInfortmationAdapter(basInformation2.this, mDataList);
						lay_attented.setVisibility(View.VISIBLE);
						mRefreshListView.setAdapter(myAdapter);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
							String follower_count = mDataList.get(0).getFollower_count();
							if (!("".equals(follower_count)||follower_count==null)) {
								guanzhu.setText("+关注("+mDataList.get(0).getFollower_count()+")");
							}else {
								guanzhu.setText("+关注(0)");
							}
						mRefreshListView.setVisibility(View.GONE);
						lay_no.setVisibility(View.VISIBLE);
						Toast.makeText(getApplicationContext(), "暂无动态信息",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					// A null or empty result hides the list and reports a server failure.
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
					.show();
				}
				 // The dialog is dismissed after every outcome above, so it never stays on screen.
				 if (loading!=null) {
				 loading.dismiss();
				 }

			}

		}.execute("https://www.socialhub.example/api/main_interface.php");
	}

}
