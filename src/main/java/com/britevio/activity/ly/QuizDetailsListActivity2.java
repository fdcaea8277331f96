/*
 * Shows one question thread: a header with the asker's avatar, name, gender and flag badges, a
 * pull-down list of thread entries, a box for sending a quick reply, and a dropdown that switches
 * the list filter. Each request sends a parameter map with the stored user token to the same
 * endpoint through a MyHttpTask whose onPreExecute, doInBackground and onPostExecute hooks wrap a
 * LoginEngine call. getinfos loads the first page and replaces the list, pull-down prepends older
 * pages through requestData, and sendhegetinfos appends the entry the server returns. mDataList is
 * shared with LeaveWordDetilsAdapter2 and the two Handlers passed to it, so every change to it is
 * followed by notifyDataSetChanged.
 */
package com.britevio.activity.ly;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.iquestion.ChatActivity;
import com.britevio.adapter.LeaveWordDetilsAdapter2;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.LeaveWordBean;
import com.britevio.bean.LeaveWordDetailBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.ZqCommentDialogs;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizDetailsListActivity2 extends BaseAcitivity {
	private LinearLayout lay_phones;
	private LinearLayout lay_offer;
	private LinearLayout lay_face;
	private CircularImage iv_avatar;
	private TextView tv_name;
	private ImageView iv_gender;
	private TextView tv_astrologicalage;
	private TextView topbar_title;
	private TextView btn_back;
	/**
	 * Shared location client taken from the application object; started in init and stopped in
	 * onDestroy.
	 */
	private LocationClient mLocationClient;
	private TextView tv_updateaddress;
	private Button btn_set;
	private View llyPopView;
	private ListView lsvContent;
	private ListContentAdapter mListContentAdapter;
	private Button btn_ytjl112;
	private LoadingDialog loading;
	private String xz;
	private String location;
	private EditText et_question;
	private RefreshListView mRefreshListView;
	private Button tv_update;
	private LeaveWordBean leaveWordBean;
	private String q_id;
	/**
	 * Paging offset sent as start; reset to 0 for each full reload and raised by 10 on every
	 * pull-down, so after two pull-downs the request asks for start 20 with length 10.
	 */
	private int start = 0;
	private int Length = 0;
	/**
	 * Dropdown labels; the clicked index becomes req_type, so reordering this array changes which
	 * type value each label sends.
	 */
	private String[] string = new String[] { "全部", "未回复" };
	/**
	 * Entries shown by myAdapter; getinfos replaces it, requestData and sendhegetinfos add to it,
	 * and both Handlers change its items in place.
	 */
	private ArrayList<LeaveWordDetailBean> mDataList;
	private PopupWindow mPopupwinow = null;
	private LeaveWordDetilsAdapter2 myAdapter;
	/**
	 * Current filter sent as type; starts at "0" (the first menu entry) and is reused by onResume,
	 * pull-down and broadcast reloads.
	 */
	private String req_type = "0";
	/**
	 * Row last handled by handler; it starts at 0, so the first tap on row 0 takes the same-row
	 * branch.
	 */
	private int passPosition;
	private ZqCommentDialogs dialog;
	private IntentFilter intentFilter;
	private MyBroadcastReciver myBroadcastReciver;
	/**
	 * Keeps the receiver from being registered more than once across repeated getinfos calls.
	 */
	private boolean isstartbroadcast = false;
	/**
	 * Whether the reply box at passPosition is open; flipped by handler when the same row is
	 * tapped again.
	 */
	private boolean opean = false;
	private String stringExtra;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_quizdetailss);
		// xz decides where the thread id comes from: "1" takes it from the id_1 extra and leaves
		// leaveWordBean null, while any other, empty or missing value takes the serialized
		// LeaveWordBean under data and uses its id.
		xz = getIntent().getStringExtra("xz");
		if (!"".equals(xz) && xz != null) {
			if (xz.equals("1")) {
				stringExtra = getIntent().getStringExtra("id_1");
				q_id = stringExtra;
			} else {
				leaveWordBean = (LeaveWordBean) getIntent().getSerializableExtra(
						"data");// 获取对象
				q_id = leaveWordBean.getId();
			}
		} else {
			leaveWordBean = (LeaveWordBean) getIntent().getSerializableExtra(
					"data");// 获取对象
			q_id = leaveWordBean.getId();
		}

	}

	@Override
	public void init() {
		iv_avatar = (CircularImage) findViewById(R.id.iv_avatar333);
		lay_offer = (LinearLayout) findViewById(R.id.lay_offer33);
		lay_phones = (LinearLayout) findViewById(R.id.lay_phone33);
		lay_face = (LinearLayout) findViewById(R.id.lay_face33);
		iv_avatar = (CircularImage) findViewById(R.id.iv_avatar333);
		tv_name = (TextView) findViewById(R.id.tv_name333);
		tv_astrologicalage = (TextView) findViewById(R.id.tv_astrologicalag3333);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setFocusable(true);
		topbar_title.setFocusableInTouchMode(true);
		topbar_title.requestFocus();
		topbar_title.requestFocusFromTouch();
		topbar_title.clearFocus();
		iv_gender = (ImageView) findViewById(R.id.iv_gender333);
		// The TextView is stored on the application object as mLocationResult; onDestroy clears
		// that reference only if it still points here.
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		tv_updateaddress = (TextView) findViewById(R.id.tv_updateaddress333);
		((GlobalParams) getApplication()).mLocationResult = tv_updateaddress;
		InitLocation();
		// InitLocation applies the options before the client is started.
		mLocationClient.start();
		// Read right after start; sendhegetinfos rereads the same view at send time and updates
		// location unless it still shows the placeholder.
		location = tv_updateaddress.getText().toString().trim();
		// The header is filled only when a LeaveWordBean arrived (xz not "1"); otherwise the
		// layout's defaults stay.
		if (!"".equals(leaveWordBean) && leaveWordBean != null) {
			String avatar = leaveWordBean.getAvatar();
			if (!"".equals(avatar) && avatar != null) {
				UIHelper.showUserFace(getApplicationContext(), iv_avatar,
						avatar);
			}
			String astrologicalage = leaveWordBean.getAstrologicalage();
			if (!"".equals(astrologicalage) && astrologicalage != null) {
				tv_astrologicalage.setText(astrologicalage);
			}
			String name = leaveWordBean.getName();
			if (!"".equals(name) && name != null) {
				tv_name.setText(name);
				topbar_title.setText(name);
			}

			String gender = leaveWordBean.getGender();
			// Gender "1" picks the boy icon, any other non-empty value picks the girl icon, and an
			// empty or null value leaves the image as it is.
			if (!"".equals(gender) && gender != null) {
				if (gender.equals("1")) {
					iv_gender.setImageResource(R.drawable.boy);
				} else {
					iv_gender.setImageResource(R.drawable.girl);
				}
			}

			String offer = leaveWordBean.getOffer();
			// Each badge flag works the same way: "1" shows its layout, another non-empty value
			// hides it, and empty or null keeps the layout's own visibility.
			if (!"".equals(offer) && offer != null) {
				if (offer.equals("1")) {
					lay_offer.setVisibility(View.VISIBLE);
				} else {
					lay_offer.setVisibility(View.GONE);
				}
			}

			// lay_phones is driven by getE_visa.
			String lay_phone = leaveWordBean.getE_visa();
			if (!"".equals(lay_phone) && lay_phone != null) {
				if (lay_phone.equals("1")) {
					lay_phones.setVisibility(View.VISIBLE);
				} else {
					lay_phones.setVisibility(View.GONE);
				}
			}

			String visa = leaveWordBean.getVisa();
			if (!"".equals(visa) && visa != null) {
				if (visa.equals("1")) {
					lay_face.setVisibility(View.VISIBLE);
				} else {
					lay_face.setVisibility(View.GONE);
				}
			}

		}
		btn_set = (Button) findViewById(R.id.btn_set);
		// onClickEvent below has the btn_set case that opens the dropdown.
		btn_set.setOnClickListener(this);
		// 下拉菜单布局
		llyPopView = LayoutInflater.from(this).inflate(R.layout.popup_view,
				null);
		lsvContent = (ListView) llyPopView.findViewById(R.id.lsv_content);
		mListContentAdapter = new ListContentAdapter();
		mListContentAdapter.setMenus(string);
		lsvContent.setAdapter(mListContentAdapter);
		lsvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取数据
				start = 0;
				// Choosing a filter restarts at the first page of 10, clears the no-more-data
				// footer and reloads through getinfos; tapping the second entry sends type "1",
				// stores it in req_type and shows its label on btn_set.
				Length = 10;
				mRefreshListView.hideNoMoreData();
				getinfos(start + "", Length + "", position + "");
				req_type = position + "";
				btn_set.setText(string[position]);
				if (mPopupwinow != null) {
					mPopupwinow.dismiss();
				}
			}
		});

		mRefreshListView = (RefreshListView) findViewById(R.id.leavewordlv);
		mRefreshListView.setHeadAndFoot(true, true);
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onPullDownRefresh() {
				// Pull-down fetches the next older page: start rises by 10 before the request, so
				// the first pull asks for start 10, length 10, and requestData prepends the
				// result.
				start = start + 10;
				Length = 10;
				requestData(mRefreshListView, myAdapter, start + "", Length
						+ "", req_type);

			}

			@Override
			public void onLoadMoring() {
				// Load-more only hides the footer; new pages come from pull-down.
				mRefreshListView.hideNoMoreData();
			}

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		et_question = (EditText) findViewById(R.id.et_question);
		tv_update = (Button) findViewById(R.id.tv_update);
		tv_update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input shows a toast and sends nothing.
				if ("".equals(et_question.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "你还没有输入留言内容",
							Toast.LENGTH_SHORT).show();
				} else {
					sendhegetinfos();
				}
			}
		});
		btn_ytjl112 = (Button) findViewById(R.id.btn_ytjl112);
		btn_ytjl112.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens ChatActivity for this thread id; name and avatar extras are added only
				// when the bean exists, so the xz "1" path passes just r_id. CLEAR_TOP finishes
				// activities above an existing ChatActivity instead of stacking a new one.
				Intent intent = new Intent(QuizDetailsListActivity2.this,
						ChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("r_id", q_id);
				if (leaveWordBean != null) {
					intent.putExtra("uname", leaveWordBean.getName());
					intent.putExtra("avatar", leaveWordBean.getAvatar());
				}
				startActivity(intent);
			}
		});
	}

	private void InitLocation() {
		// Called once from init; the 1000 ms interval means results keep arriving until onDestroy
		// stops the client.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置坐标类型为gcj02
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * 发送快速
	 */
	private void sendhegetinfos() {
		// Sends the typed text as a quick_quiz entry of type 1 for this thread, with the current
		// address, and appends the entry the server returns.
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// The loading dialog is created once and reused by getinfos too.
				if (loading == null) {
					loading = new LoadingDialog(QuizDetailsListActivity2.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... url) {
				Date date = new Date();
				// _dc carries the current time in milliseconds, giving every request a distinct
				// value.
				Long xx = date.getTime();

				UserDao dao = new UserDao(QuizDetailsListActivity2.this);
				IHBUserInfo user = dao.findUserInfo();

				Map<String, String> params = new HashMap<String, String>();
				String addresssr = "";
				// While the location view still shows the placeholder 定位中... the address is sent
				// empty; otherwise the shown address is sent and also kept in location for
				// adapters created later.
				if (tv_updateaddress.getText().toString().trim()
						.equals("定位中...")) {
					addresssr = "";
				} else {
					addresssr = tv_updateaddress.getText().toString().trim();
					location = tv_updateaddress.getText().toString().trim();
				}
				params.put("token", user.getToken());
				params.put("_dc", xx.toString().trim());
				params.put("interface_type", "quick_quiz");
				params.put("r_id", q_id);
				params.put("content", et_question.getText().toString().trim());
				params.put("location", addresssr);
				params.put("type", "1");

				List<LeaveWordDetailBean> lmquestData = new LoginEngine()
						.getLmquestData(url[0], params);
				if (lmquestData == null) {
					return null;
				}
				return lmquestData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> lmquestData = (List<LeaveWordDetailBean>) result;
				if (lmquestData != null) {

					// Only the first returned element is used, and err_type "0" takes the success
					// path.
					if (lmquestData.get(0).getErr_type().equals("0")) {
						// If no list was loaded yet, an empty list and adapter are created here so
						// the sent entry can still be shown.
						if (myAdapter == null) {
							mDataList = new ArrayList<LeaveWordDetailBean>();
							myAdapter = new LeaveWordDetilsAdapter2(
									QuizDetailsListActivity2.this, mDataList,
									handler, handler2, location, q_id);
							mRefreshListView.setAdapter(myAdapter);
							mRefreshListView.setVisibility(View.VISIBLE);
						}
						mDataList.add(lmquestData.get(0));
						myAdapter.notifyDataSetChanged();
						et_question.setText("");
						// Scrolls to the last row so the new entry is visible.
						mRefreshListView.setSelection(mRefreshListView
								.getCount() - 1);
					} else {

						Toast.makeText(getApplicationContext(), "发送失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {

					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

				// 释放资源
				if (loading != null) {
					loading.dismiss();
				}

			}
		}.execute("https://www.api-host.example/api/main_interface.php");
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_set:
			// The popup is built once and reused; focusable true together with a background
			// drawable lets a touch outside or the back key dismiss it.
			if (mPopupwinow == null) {
				// 实例化PopWindow
				// 设置其宽高
				mPopupwinow = new PopupWindow(llyPopView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
			}
			// Drops down directly below btn_set with no offset.
			mPopupwinow.showAsDropDown(btn_set, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * Adapter for the dropdown labels; setMenus has to be called before the list asks for
	 * getCount, which reads the array's length.
	 */
	class ListContentAdapter extends BaseAdapter {
		private String[] string;

		public String[] getMenus() {
			return string;
		}

		public void setMenus(String[] string) {
			this.string = string;
		}

		@Override
		public int getCount() {
			return string.length;
		}

		@Override
		public Object getItem(int position) {
			return string[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Reuses a recycled row and its ViewHolder tag; new rows are inflated once and tagged
			// so the txtName lookup is not repeated.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {

				convertView = LayoutInflater.from(QuizDetailsListActivity2.this)
						.inflate(R.layout.pop_list_item, null);

				holder = new ViewHolder();

				holder.txtName = (TextView) convertView
						.findViewById(R.id.txt_name);

				convertView.setTag(holder);
			}

			holder.txtName.setText(string[position]);
			return convertView;
		}

	}

	class ViewHolder {

		public TextView txtName;
	}

	/**
	 * 刷新listview获取数据
	 * 
	 * @param start
	 * @param Length
	 * @param req_type
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final LeaveWordDetilsAdapter2 adapter, final String start,
			final String Length, final String req_type) {
		// Loads an older page for pull-down and inserts it above the current entries in the outer
		// mDataList; the mRefreshListView parameter shadows the field, and init passes the field
		// itself.
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... url) {
				Date date = new Date();
				Long xx = date.getTime();

				UserDao dao = new UserDao(QuizDetailsListActivity2.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params = new HashMap<String, String>();

				// Same quiz_details_list request as getinfos, differing only in the start value.
				params.put("interface_type", "quiz_details_list");
				params.put("token", user.getToken());
				params.put("id", q_id);
				params.put("start", start);
				params.put("length", Length);
				params.put("type", req_type);

				List<LeaveWordDetailBean> myLeaveWordData = new LoginEngine()
						.getLeaveWordDetil(url[0], params);
				if (myLeaveWordData == null) {
					return null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> resulte = (List<LeaveWordDetailBean>) result;
				// A null or empty result, or an err_type other than "0", is treated as no more
				// data; every branch ends the refresh state.
				if (resulte != null && resulte.size() != 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						// Walking backward and inserting each item at index 0 keeps the server
						// order on top: for a, b, c the list becomes c, then b c, then a b c
						// followed by the older entries.
						for (int i = resulte.size(); i > 0; i--) {
							mDataList.add(0, resulte.get(i - 1));
						}
						myAdapter.notifyDataSetChanged();
						// Keeps the view near where the user was: with 32 rows and start 10 the
						// selection lands on 32 - (10 + 2) = 20.
						mRefreshListView.setSelection(mRefreshListView
								.getCount() - (Integer.parseInt(start) + 2));

						mRefreshListView.onRefreshFinish();
					} else {
						mRefreshListView.onRefreshFinish();
						Toast.makeText(getApplicationContext(), "没有更多数据",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "没有更多数据",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				}
			}
		}.execute("https://www.api-host.example/api/main_interface.php");

	}

	/**
	 * 刷新列表
	 * 
	 * @param start
	 * @param Length
	 * @param req_type
	 */
	private void requestMoreData(final String start, final String Length,
			final String req_type) {
		// Requests the my_quiz_list interface with request_type and, on data, replaces mDataList
		// and myAdapter with ones built from the result.
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... url) {
				Date date = new Date();
				Long xx = date.getTime();

				UserDao dao = new UserDao(QuizDetailsListActivity2.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params = new HashMap<String, String>();
				params.put("interface_type", "my_quiz_list");
				params.put("token", user.getToken());
				params.put("start", start);
				params.put("length", Length);
				params.put("request_type", req_type);

				List<LeaveWordDetailBean> leaveWordDetil = new LoginEngine()
						.getLeaveWordDetil(url[0], params);
				if (leaveWordDetil == null) {
					return null;
				}
				return leaveWordDetil;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> resulte = (List<LeaveWordDetailBean>) result;
				if (resulte != null && resulte.size() != 0) {

					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<LeaveWordDetailBean>();
					mDataList = (ArrayList<LeaveWordDetailBean>) resulte;
					// err_type "1" hides the list and reports that there are no messages; other
					// values leave the list visible with no toast.
					if (mDataList.get(0).getErr_type().equals("0")) {
						myAdapter = new LeaveWordDetilsAdapter2(
								QuizDetailsListActivity2.this, mDataList,
								handler, handler2, location, q_id);
						myAdapter.notifyDataSetChanged();

						mRefreshListView.onRefreshFinish();
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						mRefreshListView.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();

					}
				} else {

					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					mRefreshListView.onRefreshFinish();
				}

			}
		}.execute("https://www.api-host.example/api/main_interface.php");

	}

	/**
	 * 获取留言详情数据
	 * 
	 * @param start
	 * @param Length
	 * @param req_type
	 */
	private void getinfos(final String start, final String Length,
			final String req_type) {
		// Loads one page of the thread for the current filter and replaces the whole list and
		// adapter; it is the full reload used by onResume, the filter menu and the broadcast.
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(QuizDetailsListActivity2.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();

			}

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... url) {
				Date date = new Date();
				Long xx = date.getTime();
				UserDao dao = new UserDao(QuizDetailsListActivity2.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params = new HashMap<String, String>();
				params.put("interface_type", "quiz_details_list");
				params.put("token", user.getToken());
				params.put("id", q_id);
				params.put("start", start);
				params.put("length", Length);
				params.put("type", req_type);

				List<LeaveWordDetailBean> myLeaveWordData = new LoginEngine()
						.getLeaveWordDetil(url[0], params);
				if (myLeaveWordData == null) {
					return null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> resulte = (List<LeaveWordDetailBean>) result;
				// A null or empty result hides the list and shows a server-failure toast;
				// otherwise the first element's err_type decides between showing the data and
				// hiding the list as having no messages.
				if (resulte != null && resulte.size() != 0) {
					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<LeaveWordDetailBean>();
					// The result is cast to ArrayList and kept as mDataList rather than copied,
					// and the new adapter wraps this same list.
					mDataList = (ArrayList<LeaveWordDetailBean>) resulte;
					if (mDataList.get(0).getErr_type().equals("0")) {
						myAdapter = new LeaveWordDetilsAdapter2(
								QuizDetailsListActivity2.this, mDataList,
								handler, handler2, location, q_id);
						mRefreshListView.setAdapter(myAdapter);
						// Scrolls to the last row, where sent entries are appended, after each
						// reload.
						mRefreshListView.setSelection(mRefreshListView
								.getCount() - 1);

					} else if (mDataList.get(0).getErr_type().equals("1")) {
						mRefreshListView.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// 释放资源
				if (loading != null) {
					loading.dismiss();
				}
				// The receiver is registered after the first response whatever its outcome, and
				// only once per activity instance; onDestroy unregisters it.
				if (!isstartbroadcast) {
					intentFilter = new IntentFilter();
					intentFilter.addAction("com.britevio1");
					myBroadcastReciver = new MyBroadcastReciver();
					registerReceiver(myBroadcastReciver, intentFilter);
					isstartbroadcast = true;
				}
			}
		}.execute("https://www.api-host.example/api/main_interface.php");
	}

	/**
	 * 回复快速的Handler用来改变键值
	 */
	private Handler handler = new Handler() {
		// Messages carry position and istype in their Bundle; istype "0" toggles a row's reply box
		// and "1" focuses the reply field. At most one row has reply set, and its button reads
		// 取消回复 while the others read 立即回复.
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			int position = data.getInt("position");
			String istype = data.getString("istype");
			if (istype.equals("0")) {
				data.getBoolean("isOpean");
				// Starting from passPosition 0 and opean false, a tap on row 3 opens row 3 and
				// sets opean true; a second tap on row 3 closes every row and flips opean to
				// false; a third reopens it. A tap on a different row opens that row alone.
				if (passPosition != position) {

					for (int i = 0; i < mDataList.size(); i++) {
						if (i == position) {
							mDataList.get(i).setReply(true);
							mDataList.get(i).setBtn_name("取消回复");
						} else {
							mDataList.get(i).setReply(false);

							mDataList.get(i).setBtn_name("立即回复");
						}
					}
					opean = true;
				} else {
					if (opean) {
						for (int i = 0; i < mDataList.size(); i++) {

							mDataList.get(i).setReply(false);
							mDataList.get(i).setBtn_name("立即回复");

						}
					} else {
						for (int i = 0; i < mDataList.size(); i++) {
							if (i == position) {
								mDataList.get(i).setReply(true);
								mDataList.get(i).setBtn_name("取消回复");
							} else {
								mDataList.get(i).setReply(false);

								mDataList.get(i).setBtn_name("立即回复");
							}
						}
					}
					opean = !opean;
				}

				// Clearing ed_text on every row drops any draft typed into the previously open
				// reply box.
				for (int i = 0; i < mDataList.size(); i++) {
					mDataList.get(i).setEd_text("");
				}
				myAdapter.notifyDataSetChanged();

				// Selects the row one past position, then records position so the next tap can
				// tell a repeat from a new row.
				mRefreshListView.setSelection(position + 1);
				passPosition = position;

			} else {
				if (istype.equals("1")) {
					// findViewById on the activity returns the first et_replay in the view
					// hierarchy, which may be in any shown list row; nothing happens when none is
					// found.
					EditText et_replay = (EditText) QuizDetailsListActivity2.this
							.findViewById(R.id.et_replay);
					if (et_replay != null) {
						String content = new String();
						if (et_replay.getContext() != null) {
							content = et_replay.getText().toString();
						}
						et_replay.setFocusable(true);
						et_replay.setFocusableInTouchMode(true);

						// Sets the list's scroll offset to -40 pixels before the field takes
						// focus; the text is then set back to what it held.
						mRefreshListView.setScrollY(-40);
						et_replay.requestFocus();
						et_replay.setText(content);
					}
				}
			}

		};
	};

	/**
	 * 点击立刻回复回复快速成功之后更改按钮文字和状态
	 */
	private Handler handler2 = new Handler() {
		// Records a finished reply: the row at position gets reply_content as its answer, c_type
		// "2" and its reply box closed, then the list is redrawn. A position outside the list
		// changes nothing.
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			final int position = data.getInt("position");
			final String reply_content = data.getString("reply_content");
			for (int i = 0; i < mDataList.size(); i++) {
				if (i == position) {
					mDataList.get(i).setAnswer(reply_content);
					mDataList.get(i).setC_type("2");
					mDataList.get(i).setReply(false);
				}
			}
			myAdapter.notifyDataSetChanged();
		};
	};

	@Override
	protected void onDestroy() {
		// Stops location updates; mLocationResult is cleared only if it still points at this
		// screen's TextView, so a newer screen that took it over keeps receiving results.
		mLocationClient.stop();
		if (((GlobalParams) getApplication()).mLocationResult == tv_updateaddress) {
			((GlobalParams) getApplication()).mLocationResult = null;
		}
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
		setContentView(R.layout.viewxml);
		// The receiver exists only once a getinfos response has arrived, so the null check avoids
		// unregistering one that was never registered, which Android rejects with an exception.
		if (myBroadcastReciver != null)
			unregisterReceiver(myBroadcastReciver);
		isstartbroadcast = true;// 释放资源
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		// 获取数据
		start = 0;
		// Every resume reloads the first ten entries with the current filter and replaces the
		// list, so pages loaded by pull-down are dropped.
		Length = 10;
		getinfos(start + "", Length + "", req_type);
		super.onResume();
	}

	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a message extra of "1" triggers a reload, which resets paging to the first ten
			// entries and runs getinfos with the current filter, as onResume does.
			if (intent.getAction().equals("com.britevio1")) {
				String message = intent.getStringExtra("message");
				if ("1".equals(message)) {
					LogUtil.info("推送消息过来了，creditActivity", 3);
					start = 0;
					Length = 10;
					getinfos(start + "", Length + "", req_type);
				}
			}
		}
	}

}
