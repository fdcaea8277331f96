/*
 * Builds the points-and-rank screen: a list view whose header holds the user's avatar, rank badge
 * and a gallery of rank levels, and whose rows list rules. init inflates the header, attaches it,
 * then calls getinfos, which chains three background requests to one endpoint in a fixed order:
 * user rank info, then the rules list, then the rank level list. Each stage hands its result on
 * and starts the next only when the server's err_type is "0". Any failure shows a toast and
 * dismisses the shared loading dialog. The last stage fills the views and always dismisses the
 * dialog.
 */
package com.britevio.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.ImageAdapter;
import com.britevio.adapter.JFDJAdapter;
import com.britevio.bean.HDLBBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.JFDJChildBean;
import com.britevio.bean.PersonJFDJBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.JFDJEngin;
import com.britevio.ui.GalleryFlow;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class JFHDJ1Activity extends BaseAcitivity {

	private CircularImage jfdj_headpictrue;//个人头像
	private TextView btn_jfdj_back1, jfdj_pltd;//返回点击 评论通到相应界面
	private RelativeLayout jfdj_rl;//排名
	private ImageView iv_jfdj_dj; //个人标示（等阶图标）
	private ListView jfdj_lv;//listview
	/**
	 * Index of the rank level the gallery opens on. The last request stage sets it to the level
	 * whose id matches the user's parent rank id; it stays 0 when none matches.
	 */
	private int selectedItem = 0;
	private Context mContext = this;
	private GalleryFlow galleryFlow;
	private IntentFilter intentFilter;
	private LoadingDialog loading;
	private LayoutInflater mInflater;
	private JFDJAdapter adapter1;//积分等级adapter
	/**
	 * Header row of the list. It holds the back button, gallery, avatar and badge, so these scroll
	 * together with the rules rows.
	 */
	private View mHeaderView;
	private ObjectAnimator mProgressBarAnimator;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_integral_main1);
	}

	@Override
	public void init() {
		// The inflater is looked up once and kept, so a repeated init reuses it.
		if (mInflater == null) {
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		// Inflated without a parent because the list view adopts it as a header. Every header
		// widget is therefore found on this view, not on the activity.
		mHeaderView = mInflater.inflate(R.layout.activity_integral1, null);
		btn_jfdj_back1 = (TextView) mHeaderView
				.findViewById(R.id.btn_jfdj_back1);
		btn_jfdj_back1.setOnClickListener(this);
		// The list itself lives in the activity layout, so it is looked up on the activity.
		jfdj_lv = (ListView) findViewById(R.id.jfdj_lv);
		jfdj_pltd = (TextView) mHeaderView.findViewById(R.id.jfdj_pltd);
		galleryFlow = (GalleryFlow) mHeaderView.findViewById(R.id.Gallery011);
		jfdj_headpictrue = (CircularImage) mHeaderView.findViewById(R.id.jfdj_headpictrue);
		iv_jfdj_dj = (ImageView) mHeaderView.findViewById(R.id.iv_jfdj_dj);
		// The header is added as a selectable item before any adapter is set, which older ListView
		// versions require. The rules adapter is attached only after the third request.
		jfdj_lv.addHeaderView(mHeaderView, null, true);
		// Starts the request chain; the header widgets stay empty until all three stages succeed.
		getinfos();
	}

	// 利用AsynTask获取相关数据
	private void getinfos() {
		new AsyncTask<java.lang.String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created only in the first stage. Later stages find it non-null and
				// skip this block, so the same dialog stays visible until the chain ends.
				if (loading == null) {
					loading = new LoadingDialog(JFHDJ1Activity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(JFHDJ1Activity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("token", user.getToken());
				// The token comes from the locally stored user. _dc carries the current time in
				// milliseconds, so the parameters differ on every request.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "user_rank_info");
				// 使用JFDJEngin去访问网络
				JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
				// params[0] is the endpoint URL given to execute; interface_type selects which
				// data the server returns.
				List<PersonJFDJBean> jfdj = jfdjEngin.getPersonJFDJ(params[0],
						params1);
				if (jfdj == null) {
					jfdj = null;
				}
				return jfdj;
			}

			protected void onPostExecute(Object result) {
				List<PersonJFDJBean> jfdj = (List<PersonJFDJBean>) result;
				// A null or empty list means the call itself failed. Otherwise the first element
				// carries the server status, and "0" means success.
				if (jfdj != null && jfdj.size() > 0) {
					if ("0".equals(jfdj.get(0).getErr_type())) {
						// On success the dialog is left open and the rank info is passed on to the
						// second stage.
						getinfos1(jfdj);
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
		}.execute(new java.lang.String[] { "https://www.app-server.example/api/main_interface.php" });

	}

	// 利用AsynTask获取动态活动列表
	private void getinfos1(final List<PersonJFDJBean> jfdj) {
		new AsyncTask<java.lang.String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(JFHDJ1Activity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(JFHDJ1Activity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				// The second stage asks for the rules list with the same token and timestamp
				// scheme, while the first stage's result waits in jfdj.
				params1.put("interface_type", "rules_list");
				// 使用JFDJEngin去访问网络
				JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
				List<HDLBBean> jfdjActivity = jfdjEngin.getJFDJActivity(
						params[0], params1);
				if (jfdjActivity == null) {
					jfdjActivity = null;
				}
				return jfdjActivity;
			}

			protected void onPostExecute(Object result) {
				List<HDLBBean> jfdjActivity = (List<HDLBBean>) result;
				if (jfdjActivity != null && jfdjActivity.size() > 0) {
					if ((jfdjActivity.get(0).getErr_type()).equals("0")) {
						// Both earlier results go to the last stage: rank info for the header and
						// rules for the list rows.
						getinfosCategory(jfdj, jfdjActivity);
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
		}.execute(new java.lang.String[] { "https://www.app-server.example/api/main_interface.php" });

	}

	// 利用AsynTask获取用户等级信息
	private void getinfosCategory(final List<PersonJFDJBean> personjfdj,
			final List<HDLBBean> hdlb) {
		new AsyncTask<java.lang.String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(JFHDJ1Activity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(JFHDJ1Activity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				params1.put("token", user.getToken());
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "user_rank_list");
				// 使用JFDJEngin去访问网络
				JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
				List<JFDJBean> jfdj = jfdjEngin.getJFDJ(params[0], params1);
				if (jfdj == null) {
					jfdj = null;
				}
				return jfdj;
			}

			protected void onPostExecute(Object result) {
				List<JFDJBean> jfdj = (List<JFDJBean>) result;
				if (jfdj != null && jfdj.size() > 0) {
					// A blank status counts as failure before the comparison with "0", so a
					// missing err_type gives a toast here.
					if (StringUtils.isNotBlank(jfdj.get(0).getErr_type())) {
						if (jfdj.get(0).getErr_type().equals("0")) {
							// Only the first rank-info element feeds the header.
							PersonJFDJBean personJFDJBean = personjfdj.get(0);
							// When the avatar or badge URL is blank, a bundled image is shown
							// instead.
							if (StringUtils.isNotBlank(personJFDJBean
									.getAvatar())) {
								UIHelper.showUserFace(JFHDJ1Activity.this,
										jfdj_headpictrue,
										personJFDJBean.getAvatar());
							} else {
								jfdj_headpictrue.setImageResource(R.drawable.face);;
							}
							if (StringUtils.isNotBlank(personJFDJBean
									.getSur_img())) {
								UIHelper.showUserFace(JFHDJ1Activity.this,
										iv_jfdj_dj, personJFDJBean.getSur_img());
							} else {
								iv_jfdj_dj
										.setImageResource(R.drawable.zuanshi2x);
							}
							java.lang.String max = personJFDJBean.getMax();
							java.lang.String min = personJFDJBean.getMin();
							// max, min and points must be integer strings, or parseInt throws. f
							// is the share of the current rank span already earned. For example,
							// min 100, max 500 and points 300 give xcode 400 and f = 200/400 =
							// 0.5. Equal bounds make xcode 0, and the float division then yields
							// Infinity or NaN instead of throwing.
							int xcode = Integer.parseInt(max)
									- Integer.parseInt(min);
							java.lang.String points = personJFDJBean.getPoints();
							float f = ((float) (Integer.parseInt(points) - Integer
									.parseInt(min))) / xcode;
							for (int i = 0; i < jfdj.size(); i++) {

								for (int j = 0; j < jfdj.get(i).getChild()
										.size(); j++) {
									if (((JFDJChildBean) jfdj.get(i).getChild().get(j)).getId()
											.equals(personJFDJBean.getRank_id())) {

									}
								}
							}
							// The loop has no break, so the last level whose id equals the parent
							// rank id wins. For example, a match at index 2 makes the gallery open
							// on the third level.
							for (int i = 0; i < jfdj.size(); i++) {
								if (jfdj.get(i).getId()
										.equals(personJFDJBean
												.getParent_rank_id())) {
									selectedItem = i;
								}
							}
							// The gallery adapter is built from the level list and the user's rank
							// info. It is kept in a field so the selection listener can reach it.
							adapter = new ImageAdapter(JFHDJ1Activity.this,
									jfdj, personjfdj, 0);
							galleryFlow.setSpacing(3);
							galleryFlow.setAdapter(adapter);

							// Each selection change passes the new position to the adapter and
							// redraws it, so the highlighted level follows the gallery.
							galleryFlow
									.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
										@Override
										@SuppressLint("NewApi")
										public void onItemSelected(
												AdapterView<?> parent,
												View view, int position, long id) {
											adapter.setSeletedItem(position);
											adapter.notifyDataSetChanged();
										}

										@Override
										@SuppressLint("NewApi")
										public void onNothingSelected(
												AdapterView<?> arg0) {
										}
									});

							// This is called after the adapter and listener are in place, so the
							// gallery opens on the user's level.
							galleryFlow.setSelection(selectedItem);

							// The rules from the second stage become the list rows under the
							// header.
							adapter1 = new JFDJAdapter(JFHDJ1Activity.this, hdlb);
							jfdj_lv.setAdapter(adapter1);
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
				// Unlike the earlier stages, this stage dismisses the dialog on every path, which
				// ends the chain's loading state.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute(new java.lang.String[] { "https://www.app-server.example/api/main_interface.php" });

	}

	@Override
	public void onClickEvent(View view) {
		// The header's back button has the activity as its click listener, so its clicks are
		// matched here by view id.
		switch (view.getId()) {
		case R.id.btn_jfdj_back1:// 返回
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Set in the last request stage and read by the gallery's selection listener.
	 */
	private ImageAdapter adapter;
	Integer[] images = { R.drawable.one, R.drawable.two, R.drawable.third,
			R.drawable.four, R.drawable.six, R.drawable.nine, R.drawable.one, };

}
