/*
 * Shows a detail screen for one university. It reads an "id" from the launching intent, loads the
 * details on a background task, and fills the header views and a three-page ViewPager from the
 * first bean of the response. The pages and the three tab buttons share the index order 0, 1, 2.
 * setLineColor keeps the tab highlight on whichever page is shown, whether the page was chosen by
 * a tap or a swipe. The pager adapter reads the fragments list the task builds, so it is attached
 * only after a successful load; a failed load shows a toast and closes the screen.
 */
package com.britevio.activity.ly;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.UniDetailsBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.fragment.MajorFragment;
import com.britevio.fragment.UniIntroduceFragment;
import com.britevio.fragment.UniSisterFragment;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniDetailsActivity extends BaseAcitivity {

	private LayoutInflater mInflater;

	private TextView btn_back, topbar_title, uni_name, tv_english, tv_info,
			tv_dynamic, tv_major, tv_message;
	private View mHeaderView, left_line, middle_line, right_line;

	/**
	 * These are parallel arrays filled at the end of init. lines[i] and tvs[i] belong to the same
	 * tab, in the order left, middle, right, and setLineColor relies on that pairing.
	 */
	private View[] lines = new View[3];
	private TextView[] tvs = new TextView[3];

	private SmartImageView uni_icon;
	private LinearLayout lay_left, lay_middle, lay_right;

	private List<Fragment> fragments;
	private String id;
	private ViewPager vp;

	private LoadingDialog loading;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_unidetails);
		// Kept for getinfos, which sends it as uni_id and passes it to the major and sister
		// fragments. It is null when the intent carries no "id" extra.
		id = getIntent().getStringExtra("id");
	}

	@Override
	public void init() {
		// Starts the network load before the views below are looked up. This is fine because
		// onPostExecute runs on the main thread, so it cannot run until init has returned and
		// every field it writes to is set.
		getinfos();
		if (mInflater == null) {
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mHeaderView = mInflater.inflate(R.layout.addheadviewpage, null);
		TextView view = (TextView) mHeaderView
				.findViewById(R.id.tv_description);
		TextView numView = (TextView) mHeaderView.findViewById(R.id.tv_num);
		LinearLayout lay_search = (LinearLayout) mHeaderView
				.findViewById(R.id.lay_search);
		lay_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UniDetailsActivity.this,
						SisterSerachActivity.class);
				startActivity(intent);

			}
		});
		LinearLayout lay_num = (LinearLayout) mHeaderView
				.findViewById(R.id.lay_num);
		lay_num.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		ViewPager pager = (ViewPager) mHeaderView.findViewById(R.id.viewpager);
		LinearLayout layout = (LinearLayout) mHeaderView
				.findViewById(R.id.ll_points);

		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		uni_icon = (SmartImageView) findViewById(R.id.uni_icon);
		uni_name = (TextView) findViewById(R.id.uni_name);
		tv_english = (TextView) findViewById(R.id.tv_english);
		tv_info = (TextView) findViewById(R.id.tv_info);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		vp = (ViewPager) findViewById(R.id.vp);
		vp.addView(mHeaderView);
		lay_left = (LinearLayout) findViewById(R.id.lay_left);
		lay_left.setOnClickListener(this);
		lay_middle = (LinearLayout) findViewById(R.id.lay_middle);
		lay_middle.setOnClickListener(this);
		lay_right = (LinearLayout) findViewById(R.id.lay_right);
		lay_right.setOnClickListener(this);
		tv_dynamic = (TextView) findViewById(R.id.tv_dynamic);
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_message = (TextView) findViewById(R.id.tv_message);
		left_line = findViewById(R.id.left_line);
		right_line = findViewById(R.id.right_line);
		middle_line = findViewById(R.id.middle_line);
		lines[0] = left_line;
		lines[1] = middle_line;
		lines[2] = right_line;
		tvs[0] = tv_dynamic;
		tvs[1] = tv_major;
		tvs[2] = tv_message;
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// Each tab sets the highlight and then moves the pager. onPageSelected also calls
		// setLineColor, so the highlight is applied again when the page actually changes.
		case R.id.lay_left:
			setLineColor(0);
			vp.setCurrentItem(0);
			break;
		case R.id.lay_right:
			setLineColor(2);
			vp.setCurrentItem(2);
			break;
		case R.id.lay_middle:
			setLineColor(1);
			vp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Highlights tab cur and resets the other two. For example, cur = 1 gives tvs[1] and lines[1]
	 * the highlight color, while indexes 0 and 2 get the muted text and line colors. A value
	 * outside 0 to 2 matches no index and leaves all three muted.
	 */
	public void setLineColor(int cur) {
		for (int i = 0; i < lines.length; i++) {
			if (cur == i) {
				tvs[cur].setTextColor(Color.parseColor("#ff621d"));
				lines[cur].setBackgroundColor(Color.parseColor("#ff621d"));
			} else {
				tvs[i].setTextColor(Color.parseColor("#666666"));
				lines[i].setBackgroundColor(Color.parseColor("#dbdada"));
			}
		}
	}

	/**
	 * Runs one request against the endpoint passed to execute as params[0]. The token comes from
	 * the user record read through UserDao, and onPostExecute casts the Object result back to the
	 * bean list.
	 */
	private void getinfos() {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// The dialog is created and shown only while the field is null. The same instance
				// is dismissed at the end of onPostExecute on both the success and the failure
				// branch.
				if (loading == null) {
					loading = new LoadingDialog(UniDetailsActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected Object doInBackground(String... params) {
				UserDao dao = new UserDao(UniDetailsActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> requestParams = new HashMap<String, String>();
				requestParams.put("token", user.getToken());
				requestParams.put("interface_type", "uni_details");
				requestParams.put("uni_id", id);
				LoginEngine engine = new LoginEngine();
				List<UniDetailsBean> homeengine = engine.getUniDetails(
						params[0], requestParams);
				if (homeengine == null) {
					homeengine = null;
				}
				return homeengine;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<UniDetailsBean> resulte = (List<UniDetailsBean>) result;
				// Only the first bean is read, and an err_type of "0" marks success. Any other
				// value, or a null list, takes the failure branch.
				if (resulte != null && "0".equals(resulte.get(0).getErr_type())) {
					UniDetailsBean bean = resulte.get(0);
					String code = resulte.get(0).getErr();
					String infos = resulte.get(0).getErr_type();
					UIHelper.showUserFace(UniDetailsActivity.this, uni_icon,
							bean.getLogourl());
					uni_name.setText(bean.getUni());
					topbar_title.setText(bean.getUni());
					tv_english.setText(bean.getUni_english());
					// Built from six optional fields, each skipped when null or empty, and each
					// added one prefixed with a space. For example, country X, an empty area and
					// city Y give "所属国家：X 所在城市：Y". A missing country makes the text start with a
					// space.
					String info = "";
					String country = bean.getCountry();
					if (!"".equals(country) && country != null) {
						info = "所属国家：" + country;
					} else {
						info = info + "";
					}

					String area = bean.getArea();
					if (!"".equals(area) && area != null) {
						info = info + " 所在地区：" + area;
					} else {
						info = info + "";
					}
					String city = bean.getCity();
					if (!"".equals(city) && city != null) {
						info = info + " 所在城市：" + city;
					} else {
						info = info + "";
					}
					String tel = bean.getTel();
					if (!"".equals(tel) && tel != null) {
						info = info + " 联系电话：" + tel;
					} else {
						info = info + "";
					}
					String address = bean.getAddress();
					if (!"".equals(address) && address != null) {
						info = info + " 学校地址：" + address;
					} else {
						info = info + "";
					}
					String zip_code = bean.getZip_code();
					if (!"".equals(zip_code) && zip_code != null) {
						info = info + " 邮编：" + zip_code;
					} else {
						info = info + "";
					}
					tv_info.setText(info);
					// Fragment order matches the tab indexes: the introduction text from the bean
					// at 0, majors at 1 and the sister list at 2. The last two are both keyed by
					// the university id.
					fragments = new ArrayList<Fragment>();
					fragments.add(new UniIntroduceFragment(resulte.get(0)
							.getIntroduction()));
					fragments.add(new MajorFragment(id));
					fragments.add(new UniSisterFragment(id));
					// Created only after fragments is filled, because getItem and getCount read
					// that list directly.
					MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(
							getSupportFragmentManager());
					vp.setAdapter(fragmentAdapter);
					vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							setLineColor(position);
						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageScrollStateChanged(int state) {
						}
					});
				} else {
					// A null result or an error status means the request failed. The screen
					// closes instead of showing empty details.
					Toast.makeText(UniDetailsActivity.this, "获取院校详情失败", 0)
							.show();
					finish();
				}
				if (loading != null) {
					loading.dismiss();
				}

			}

		}
				.execute(new String[] { "https://app.example/api/main_interface.php" });
	}

	/**
	 * 内容适配器
	 * */
	public class MyFragmentAdapter extends FragmentStatePagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);

		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
