/*
 * Shows one user's profile header with a pageable question-and-answer message list, lets the
 * signed-in user post a new question, and lets them rate answers. init starts location updates and
 * requests the profile; once that returns, getinfos loads the newest page of 10 messages. getinfos
 * also fills the header from the stored profile and registers the broadcast receiver once.
 * Pull-down calls requestData, which prepends older pages. The popup menu, the send button and the
 * broadcast reload the list through getinfos, sharing the start, Length and req_type fields. Rows
 * report rating taps to handler, whose dialog reports back through handler2.
 */
package com.britevio.activity.ly;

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
import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.LogUtil;
import com.britevio.BaseAcitivity;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.basInformation;
import com.britevio.activity.iquestion.ChatActivity;
import com.britevio.adapter.LeaveWordDetilsAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.LeaveWordDetailBean;
import com.britevio.bean.UserInfoDetailBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.LyCommentDialogs;
import com.britevio.engine.LoginEngine;
import com.britevio.engine.UserInfoDetailEngin;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答详情
 */
public class QuizDetailsListActivity extends BaseAcitivity {
	private RefreshListView mRefreshListView;
	private LoadingDialog loading;
	/**
	 * Paging offset sent as "start"; it is reset to 0 by every full reload and grows by 10 on each
	 * pull-down.
	 */
	private int start = 0;// 起始
	/**
	 * Page size sent as "length"; every request path sets it to 10 before use.
	 */
	private int Length = 0;// 多少长度
	private TextView topbar_title, tv_name, tv_astrologicalage, tv_uni,
			tv_major, tv_updateaddress;
	private ImageView iv_gender;
	private TextView btn_back;
	/**
	 * Id of the user whose conversation is shown; read from the launching intent and sent as "id"
	 * or "r_id" on every request.
	 */
	private String r_id;// 用户id
	private String id;
	private String uname;
	private String avatar;
	/**
	 * Rows behind myAdapter; getinfos replaces it with each full result, while requestData and
	 * sendhegetinfos add to it in place.
	 */
	private ArrayList<LeaveWordDetailBean> mDataList;
	private LinearLayout lay_uni;

	private MyBroadcastReciver myBroadcastReciver;
	private IntentFilter intentFilter;
	private EditText et_question;
	private Button tv_update;
	private CircularImage iv_avatar;
	private Button btn_ytjl110;
	private Button btn_set;
	private List<UserInfoDetailBean> userInfoDetail;
	/**
	 * Popup filter labels; index 0 requests type "0" and index 1 requests type "2", and the chosen
	 * label is copied onto btn_set.
	 */
	private String[] menuItems = { "全部", "未评价" };
	private ListContentAdapter mListContentAdapter;
	private ListView lsvContent;
	private PopupWindow mPopupwinow = null;
	private View llyPopView;
	/**
	 * Type of the current filter, reused by pull-down paging and by broadcast-triggered reloads so
	 * they keep the selected filter.
	 */
	private String req_type = "0";
	private LocationClient mLocationClient;
	private LeaveWordDetilsAdapter myAdapter;
	/**
	 * Row index captured by handler, later read by handler2 to pick the row to update.
	 */
	private int position;
	/**
	 * Set once the receiver is registered; onDestroy also sets it.
	 */
	private boolean isstartbroadcast = false;
	/**
	 * Receives a row's rating request, with "message_id" and "position" in the message data, and
	 * opens the comment dialog for that message, passing handler2 so the dialog can report its
	 * result.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			String message_id = data.getString("message_id");
			position = data.getInt("position");
			LyCommentDialogs dialogs = new LyCommentDialogs(
					QuizDetailsListActivity.this, message_id, r_id, handler2);
			dialogs.show();
		}

		// 更新评论
	};
	/**
	 * Gets the dialog's "message" and "score", writes them into the row at the saved position with
	 * c_type "3", and redraws the list; the loop only changes the index equal to position.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Bundle data = msg.getData();
			String message = data.getString("message");
			String score = data.getString("score");
			for (int i = 0; i < mDataList.size(); i++) {
				if (i == position) {
					mDataList.get(i).setC_type("3");
					mDataList.get(i).setComment(message);
					mDataList.get(i).setScore(score);
				}
			}
			myAdapter.notifyDataSetChanged();

		}
	};

	/**
	 * The extras read here are forwarded unchanged to ChatActivity by btn_ytjl110, and r_id drives
	 * every request.
	 */
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_quizdetails);
		r_id = getIntent().getStringExtra("r_id");
		uname = getIntent().getStringExtra("uname");
		avatar = getIntent().getStringExtra("avatar");
	}

	/**
	 * Wires the views and listeners, starts location updates, and starts the profile request whose
	 * completion triggers the first list load.
	 */
	@Override
	public void init() {
		iv_avatar = (CircularImage) findViewById(R.id.iv_avatar33);
		tv_name = (TextView) findViewById(R.id.tv_name33);
		tv_astrologicalage = (TextView) findViewById(R.id.tv_astrologicalag33);
		tv_uni = (TextView) findViewById(R.id.tv_uni33);
		tv_major = (TextView) findViewById(R.id.tv_major33);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		topbar_title.setFocusable(true);
		topbar_title.setFocusableInTouchMode(true);
		topbar_title.requestFocus();
		topbar_title.requestFocusFromTouch();
		topbar_title.clearFocus();
		iv_gender = (ImageView) findViewById(R.id.iv_gender33);
		lay_uni = (LinearLayout) findViewById(R.id.lay_uni33);
		// 左上角返回键
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_ytjl110 = (Button) findViewById(R.id.btn_ytjl110);
		btn_ytjl110.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 向下一个页面传值r_id,uname,avatar
				Intent intent = new Intent(QuizDetailsListActivity.this,
						ChatActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// ChatActivity receives the same three extras this screen was opened with.
				intent.putExtra("r_id", r_id);
				intent.putExtra("uname", uname);
				intent.putExtra("avatar", avatar);
				startActivity(intent);
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点击头像进入用户资料页面
		iv_avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentDetail = new Intent(QuizDetailsListActivity.this,
						basInformation.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intentDetail.putExtra("r_id", r_id);
				startActivity(intentDetail);
			}
		});
		// 定位地址
		mLocationClient = ((GlobalParams) getApplication()).mLocationClient;
		tv_updateaddress = (TextView) findViewById(R.id.tv_updateaddress);
		((GlobalParams) getApplication()).mLocationResult = tv_updateaddress;
		// Options are applied before start so the first scan already uses them.
		InitLocation();
		mLocationClient.start();
		// Profile first: getinfos later reads userInfoDetail to fill the header, so the list load
		// is chained from this task's completion.
		getuserinfodetail(r_id);
		// 分类
		btn_set = (Button) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(this);
		// 加载PopWindow Layout
		llyPopView = LayoutInflater.from(this).inflate(R.layout.popup_view,
				null);
		lsvContent = (ListView) llyPopView.findViewById(R.id.lsv_content);
		mListContentAdapter = new ListContentAdapter();
		mListContentAdapter.setMenus(menuItems);
		lsvContent.setAdapter(mListContentAdapter);
		lsvContent
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A filter change always restarts at the first page of 10 and clears any
						// no-more-data footer left by earlier paging.
						start = 0;
						Length = 10;
						mRefreshListView.hideNoMoreData();
						if (position == 0) {
							getinfos("" + start, "" + Length, "0");
							// For index 0 this stores "0", matching the type just requested.
							req_type = position + "";
						} else {
							getinfos("" + start, "" + Length, "2");
							req_type = "2";
						}
						((Button) btn_set).setText(menuItems[position]);
						if (mPopupwinow != null) {
							mPopupwinow.dismiss();
						}
					}
				});

		mRefreshListView = (RefreshListView) findViewById(R.id.leavewordlv);
		mRefreshListView.setHeadAndFoot(true, true);
		// Pull-down fetches older messages: the offset advances before the call, so successive
		// pulls request start 10, 20, 30 with length 10.
		mRefreshListView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				start = start + 10;
				Length = 10;
				requestData(mRefreshListView, myAdapter, start + "", Length
						+ "", req_type);
			}

			@Override
			public void onLoadMoring() {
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
				// Blank or whitespace-only input only shows a toast; no request is sent.
				if ("".equals(et_question.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "你还没有输入留言内容",
							Toast.LENGTH_SHORT).show();
				} else {
					sendhegetinfos();
				}
			}
		});

	}

	/**
	 * Requests the profile of the given id with the saved token; the result is only stored here
	 * and shown by getinfos.
	 */
	private void getuserinfodetail(final String id) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(QuizDetailsListActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};

			@Override
			protected List<UserInfoDetailBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao userDao = new UserDao(QuizDetailsListActivity.this);
				IHBUserInfo user = userDao.findUserInfo();
				Map<String, String> param = new HashMap<String, String>();
				param.put("interface_type", "user_info_detail");
				param.put("token", user.getToken());
				param.put("id", id);
				UserInfoDetailEngin engin = BeanFactory
						.getImpl(UserInfoDetailEngin.class);
				List<UserInfoDetailBean> userInfoDetail = engin
						.getUserInfoDetail(params[0], param);
				if (userInfoDetail == null) {
					userInfoDetail = null;
				}
				return userInfoDetail;
			};

			@Override
			protected void onPostExecute(Object result) {
				// A null or failed result is kept as is; getinfos then skips the header and still
				// loads the list.
				userInfoDetail = (List<UserInfoDetailBean>) result;
				start = 0;
				Length = 10;
				getinfos("" + start, "" + Length, "0");
			};
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}

	/**
	 * Address lookup is enabled because the resolved address is shown in tv_updateaddress and sent
	 * as "location" with each new question.
	 */
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 设置返回的坐标类型为gcj02
		int span = 1000;
		option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

	}

	// 发送留言
	private void sendhegetinfos() {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(QuizDetailsListActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao userDao = new UserDao(QuizDetailsListActivity.this);
				IHBUserInfo user = userDao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				String address;
				// While the view still shows the locating placeholder no address is known yet, so
				// an empty location is sent instead of the placeholder.
				if (tv_updateaddress.getText().toString().trim()
						.equals("定位中...")) {
					address = "";
				} else {
					address = tv_updateaddress.getText().toString().trim();
				}
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "quick_quiz");
				params1.put("r_id", r_id);
				params1.put("content", et_question.getText().toString().trim());
				params1.put("location", address);
				params1.put("type", "1");
				LoginEngine engine = new LoginEngine();
				List<LeaveWordDetailBean> myLeaveWordData = engine
						.getLmquestData(params[0], params1);
				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> myLeaveWordData = (List<LeaveWordDetailBean>) result;
				if (myLeaveWordData != null) {
					// Only the first returned element is checked; "0" counts as success and that
					// element is the new row.
					if (myLeaveWordData.get(0).getErr_type().equals("0")) {
						if (mDataList != null) {
							mDataList.add(myLeaveWordData.get(0));
						}
						// With no adapter there is no list yet, so a full first-page load replaces
						// adding the row locally.
						if (myAdapter==null) {
							start = 0;
							Length = 10;
							mRefreshListView.setVisibility(View.VISIBLE);
							getinfos("" + start, "" + Length, "0");
							req_type = position + "";
						} else {
							myAdapter.notifyDataSetChanged();
						}
						// Input is cleared and the list scrolled to its last item only on success,
						// so failed text stays editable.
						et_question.setText("");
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
				// The dialog is dismissed on every branch, including server failure.
				if (loading != null) {
					loading.dismiss();
				}
			};
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_set:
			// The popup is built once and reused, so later taps only show it again under btn_set.
			if (mPopupwinow == null) {// 如果为空，新建PopWindow对象
				// 第二个参数表示layout的宽，第三个参数表示layout的高，第四个参数表示弹出框是否获取焦点
				mPopupwinow = new PopupWindow(llyPopView,
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// A fully transparent background, so only the inflated popup layout is visible.
				mPopupwinow.setBackgroundDrawable(new ColorDrawable(0));
			}
			mPopupwinow.showAsDropDown(btn_set, 0, 0); // 显示
			break;
		}

	}

	/**
	 * Loads one older page for pull-down refresh without a loading dialog; the string parameters
	 * hide the fields of the same names, so the values passed at call time are used.
	 */
	private void requestData(final RefreshListView mRefreshListView,
			final LeaveWordDetilsAdapter adapter, final String start,
			final String Length, final String req_type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... params) {
				Date date = new Date();
				Long run_start_time = date.getTime();
				UserDao userDao = new UserDao(QuizDetailsListActivity.this);
				IHBUserInfo user = userDao.findUserInfo();
				Map<String, String> param = new HashMap<String, String>();
				param.put("interface_type", "quiz_details_list");
				param.put("token", user.getToken());
				param.put("id", r_id);
				param.put("start", start);
				param.put("length", Length);
				param.put("type", req_type);
				LoginEngine engine = new LoginEngine();
				List<LeaveWordDetailBean> myLeaveWordData = engine
						.getLeaveWordDetil(params[0], param);
				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> myLeaveWordData = (List<LeaveWordDetailBean>) result;
				if (myLeaveWordData != null && myLeaveWordData.size() != 0) {
					if (myLeaveWordData.get(0).getErr_type().equals("0")) {
						// Walks the page backwards while inserting at index 0 so server order is
						// kept: a page [a, b, c] goes in as c, then b, then a, giving [a, b, c,
						// older rows].
						for (int i = (myLeaveWordData.size()); i > 0; i--) {
							mDataList.add(0, myLeaveWordData.get(i - 1));
						}
						myAdapter.notifyDataSetChanged();
						// Scrolls relative to the end so the view stays near the rows shown before
						// the insert; for start "10" the selection is getCount() minus 12.
						mRefreshListView.setSelection(mRefreshListView
								.getCount()
								- (Integer.parseInt(start) + 2));

						// onRefreshFinish runs on every outcome, so the pull-down header is always
						// released.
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
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}

	/**
	 * Full reload of the list from the given offset, length and type, used by the first load,
	 * filter changes, post-send reloads and the broadcast; it also fills the profile header.
	 */
	private void getinfos(final String start, final String Length,
			final String req_type) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// The loading dialog is shared by all tasks that show one and created lazily on
				// first use.
				if (loading == null) {
					loading = new LoadingDialog(QuizDetailsListActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			};

			@Override
			protected List<LeaveWordDetailBean> doInBackground(String... params) {
				Date date = new Date();
				Long run_start_time = date.getTime();
				UserDao userDao = new UserDao(QuizDetailsListActivity.this);
				IHBUserInfo user = userDao.findUserInfo();
				Map<String, String> param = new HashMap<String, String>();
				param.put("interface_type", "quiz_details_list");
				param.put("token", user.getToken());
				param.put("id", r_id);
				param.put("start", start);
				param.put("length", Length);
				param.put("type", req_type);
				LoginEngine engine = new LoginEngine();
				List<LeaveWordDetailBean> myLeaveWordData = engine
						.getLeaveWordDetil(params[0], param);
				if (myLeaveWordData == null) {
					myLeaveWordData = null;
				}
				return myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<LeaveWordDetailBean> myLeaveWordData = (List<LeaveWordDetailBean>) result;
				// Header fields are only filled when the profile result exists and its first
				// element has err_type "0"; each field is skipped when empty or null, keeping the
				// layout's default.
				if (userInfoDetail != null && userInfoDetail.size() > 0) {
					UserInfoDetailBean userInfoDetailBean = userInfoDetail
							.get(0);
					if (userInfoDetailBean.getErr_type().equals("0")) {
						String avatar = userInfoDetailBean.getAvatar();
						if (!("".equals(avatar)) && avatar != null) {
							UIHelper.showUserFace(
									QuizDetailsListActivity.this
											.getApplicationContext(),
									iv_avatar, avatar);
						}
						String astrologicalage = userInfoDetailBean
								.getAstrologicalage();
						if (!("".equals(astrologicalage))
								&& astrologicalage != null) {
							tv_astrologicalage.setText(astrologicalage);
						}
						String name = userInfoDetailBean.getRealname();
						if (!("".equals(name)) && name != null) {
							tv_name.setText(name);
							topbar_title.setText(name);
						}
						String gender = userInfoDetailBean.getGender();
						if (!("".equals(gender)) && gender != null) {
							// Gender "1" shows the boy icon; any other non-empty value shows the
							// girl icon.
							if (gender.equals("1")) {
								iv_gender.setImageResource(R.drawable.boy);
							} else {
								iv_gender.setImageResource(R.drawable.girl);
							}
						}
						String uni = userInfoDetailBean.getUni();
						if (!("".equals(uni)) && uni != null) {
							tv_uni.setText(uni);
							// The university row becomes visible when either university or major
							// is present.
							lay_uni.setVisibility(View.VISIBLE);
						}
						String major = userInfoDetailBean.getMajor();
						if (!("".equals(major)) && major != null) {
							tv_major.setText(major);
							lay_uni.setVisibility(View.VISIBLE);
						}
					}
				}
				if (myLeaveWordData != null && myLeaveWordData.size() != 0) {

					mRefreshListView.setVisibility(View.VISIBLE);
					mDataList = new ArrayList<LeaveWordDetailBean>();
					// The list is replaced by the response itself, so the adapter built below
					// holds the same list that handler2 and requestData later change.
					mDataList = (ArrayList<LeaveWordDetailBean>) myLeaveWordData;
					if (mDataList.get(0).getErr_type().equals("0")) {
						// The adapter receives handler, which lets rows start the rating flow.
						myAdapter = new LeaveWordDetilsAdapter(
								QuizDetailsListActivity.this, mDataList,
								handler);
						mRefreshListView.setAdapter(myAdapter);
						mRefreshListView.setSelection(mRefreshListView
								.getCount() - 1);
					} else if (mDataList.get(0).getErr_type().equals("1")) {
						mRefreshListView.setVisibility(View.GONE);
						Toast.makeText(getApplicationContext(), "暂无留言信息",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					// A null or empty response hides the list and reports a server failure.
					mRefreshListView.setVisibility(View.GONE);
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				if (loading != null) {
					loading.dismiss();
				}
				// The receiver is created and registered only after the first list load. The flag
				// stops later reloads, and a load ending after onDestroy, from registering it again.
				if (!isstartbroadcast) {
					intentFilter = new IntentFilter();
					intentFilter.addAction("com.britevio1");
					myBroadcastReciver = new MyBroadcastReciver();
					registerReceiver(myBroadcastReciver, intentFilter);
					isstartbroadcast = true;
				}
			};
		}.execute(new String[] { "https://www.app.example/api/main_interface.php" });
	}

	/**
	 * Releases the dialog, receiver, location client and the application's reference to this
	 * screen's address view before the superclass teardown.
	 */
	@Override
	protected void onDestroy() {
		if (loading != null) {
			loading.dismiss();
			loading = null;
		}
		setContentView(R.layout.viewxml);
		// The receiver is only unregistered if a list load has created it.
		if (myBroadcastReciver != null)
			unregisterReceiver(myBroadcastReciver);
		// This is set so that a list load finishing after destroy does not register the receiver.
		isstartbroadcast = true;
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		// The reference is only cleared if it still points at this screen's view, so a view held
		// by another screen is left alone.
		if (((GlobalParams) getApplication()).mLocationResult == tv_updateaddress) {
			((GlobalParams) getApplication()).mLocationResult = null;
		}
		super.onDestroy();
	}

	/**
	 * 广播接收讯息并且更新数据
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a "message" extra equal to "1" triggers a reload. The reload goes back to the
			// first page with type req_type.
			if (intent.getAction().equals("com.britevio1")) {
				String message = intent.getStringExtra("message");
				if ("1".equals(message)) {
					LogUtil.info("推送消息过来了，creditActivity", 3);
					start = 0;
					Length = 10;
					getinfos("" + start, "" + Length, "" + req_type);
				}
			}
		}
	}

	/**
	 * Backs the popup's filter list; setMenus must be called before the list asks for a count,
	 * because getCount reads menus.length.
	 */
	class ListContentAdapter extends BaseAdapter {
		private String[] menus;

		public ListContentAdapter() {
		}

		public String[] getMenus() {
			return menus;
		}

		public void setMenus(String[] menus) {
			this.menus = menus;
		}

		@Override
		public int getCount() {
			return menus.length;
		}

		@Override
		public Object getItem(int position) {
			return menus[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused: a recycled view keeps the ViewHolder set when it was inflated, so only
		 * the label text is rebound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView != null) {
				view = convertView;
			} else {
				view = LayoutInflater.from(QuizDetailsListActivity.this)
						.inflate(R.layout.pop_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.txtName = (TextView) view.findViewById(R.id.txt_name);
				view.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.txtName.setText(menus[position]);
			return view;
		}
	}

	/**
	 * Caches the label view of a popup row so reuse needs no new lookup.
	 */
	class ViewHolder {
		public TextView txtName;
	}
}
