/*
 * Shows one posted entry handed in through the "searchBean" extra and lets the viewer like or
 * unlike it. The entry's fields are copied into a HomeBean1 and used to fill the author's avatar,
 * name, school, major, text, location and up to four thumbnails. init depends on setContentLayout
 * having run first, because it reads homeBean and looks up views in the layout set there. The
 * check flag is seeded from zan_check and decides whether a tap on the like area sends
 * request_type "0" or "1". The async callback flips that flag and repaints the counter only when
 * the server answers err_type "0". Thumbnail taps open a picture viewer at the tapped image, and
 * avatar and message taps open other screens keyed by the entry id.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.activity.basInformation;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.HomeBean1;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.SearchBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SupervisorActivity4 extends BaseAcitivity {
	private TextView tv_name;
	private TextView tv_major;
	private TextView tv_uni;
	private TextView tv_time;
	private TextView tv_content;
	private TextView tv_astrologicalage;
	private TextView tv_location;
	private ImageView iv_sex;
	private CircularImage iv_head;
	private SmartImageView iv_first;
	private SmartImageView iv_second;
	private SmartImageView iv_third;
	private SmartImageView iv_forth;
	private ImageView iv_message, iv_praise, iv_share;
	private TextView tv_praise;
	/**
	 * Copy of the received entry with r_id set to the entry id and type fixed to "1"; the avatar
	 * tap reads r_id from it.
	 */
	public HomeBean1 homebean;
	private TextView tv_share;
	private LinearLayout lay_share;
	/**
	 * Entry received from the intent; init reads it, and the like request takes message_id from
	 * its content_id.
	 */
	private SearchBean homeBean;
	private LinearLayout lay_zan;
	private LinearLayout lay_collection;
	private String[] stringArr;
	private TextView btn_back;
	/**
	 * true means the next tap on the like area sends "0" (like), false means it sends "1"
	 * (unlike); it starts true.
	 */
	private Boolean check = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.supervisor_activity4);
		homeBean = (SearchBean) getIntent().getSerializableExtra("searchBean");
		homebean = new HomeBean1();
		homebean.setErr(homeBean.getErr());
		homebean.setErr_type(homeBean.getErr_type());
		homebean.setId(homeBean.getId());
		// r_id takes the same id as id, so the avatar and message taps forward the same value.
		homebean.setR_id(homeBean.getId());
		homebean.setType("1");
		homebean.setAvatar(homeBean.getAvatar());
		homebean.setRealname(homeBean.getRealname());
		homebean.setUni(homeBean.getUni());
		homebean.setMajor(homeBean.getMajor());
		homebean.setGender(homeBean.getGender());
		homebean.setAstrologicalage(homeBean.getAstrologicalage());
		homebean.setContent_id(homeBean.getContent_id());
		homebean.setContent(homeBean.getContent());

	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_uni = (TextView) findViewById(R.id.tv_uni);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_astrologicalage = (TextView) findViewById(R.id.tv_astrologicalagess);
		tv_location = (TextView) findViewById(R.id.tv_location);
		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_message = (ImageView) findViewById(R.id.iv_massage);
		iv_message.setOnClickListener(this);
		iv_first = (SmartImageView) findViewById(R.id.iv_first);
		iv_second = (SmartImageView) findViewById(R.id.iv_second);
		iv_third = (SmartImageView) findViewById(R.id.iv_third);
		iv_forth = (SmartImageView) findViewById(R.id.iv_forth);
		lay_zan = (LinearLayout) findViewById(R.id.lay_zan);
		lay_zan.setOnClickListener(this);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);
		lay_collection = (LinearLayout) findViewById(R.id.lay_collection);
		lay_collection.setOnClickListener(this);
		lay_share = (LinearLayout) findViewById(R.id.lay_share);
		lay_share.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_share = (TextView) findViewById(R.id.tv_share);
		// The count is wrapped in parentheses, so "7" shows "(7)"; a null or empty count shows
		// "(0)".
		String zan_count = homeBean.getZan_count();
		if (!"".equals(zan_count) && null != zan_count) {
			tv_praise.setText("(" + zan_count + ")");
		} else {
			tv_praise.setText("(0)");
		}
		// zan_check "0" keeps check true, so the next tap likes; "1" sets it false, so the next
		// tap unlikes. Any other value leaves check at its starting true.
		String type = homeBean.getZan_check();
		if (!"".equals(type) && null != type) {
			if (type.equals("0")) {
				check = true;
			} else if (type.equals("1")) {
				check = false;
			}

		}
		// "0" paints the gray zan icon; any other non-empty value paints the orange zan1 icon.
		// Null or empty keeps the layout defaults.
		String zan_check = homeBean.getZan_check();
		if (!"".equals(zan_check) && null != zan_check) {
			if (zan_check.equals("0")) {
				tv_praise.setTextColor(Color.parseColor("#909090"));
				iv_praise.setBackgroundResource(R.drawable.zan);
			} else {
				tv_praise.setTextColor(Color.parseColor("#ff621d"));
				iv_praise.setBackgroundResource(R.drawable.zan1);
			}
		}

		// Collects only the non-empty URLs, in order. One list is shared by every thumbnail
		// listener, so each viewer launch sees the full list.
		ArrayList<String> listPath = new ArrayList<String>();
		if (homeBean.getImg_urls() != null && "" != homeBean.getImg_urls()) {
			// Splitting drops trailing empty strings, so "a,b," yields two entries and shows the
			// first two slots. With five or more entries no visibility branch matches, and only
			// indexes 0 to 3 are loaded.
			stringArr = homeBean.getImg_urls().split(",");
			for (int i = 0; i < stringArr.length; i++) {
				if (stringArr.length == 1) {
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.GONE);
					iv_third.setVisibility(View.GONE);
					iv_forth.setVisibility(View.GONE);
				} else if (stringArr.length == 2) {
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.VISIBLE);
					iv_third.setVisibility(View.GONE);
					iv_forth.setVisibility(View.GONE);
				} else if (stringArr.length == 3) {
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.VISIBLE);
					iv_third.setVisibility(View.VISIBLE);
					iv_forth.setVisibility(View.GONE);
				} else if (stringArr.length == 4) {
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.VISIBLE);
					iv_third.setVisibility(View.VISIBLE);
					iv_forth.setVisibility(View.VISIBLE);
				}
				// Slot i shows entry i. Each listener gets the list size right after its URL is
				// added, which is that URL's 1-based position in listPath; for "a,,b" the third
				// slot's listener gets 2.
				if (i == 0) {

					if (!"".equals(stringArr[i]) && null != stringArr[i]) {
						iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity4.this,
								iv_first, stringArr[i]);
						listPath.add(stringArr[i]);
						iv_first.setOnClickListener(new MyOnClickListener(
								listPath.size(), listPath));
					} else {
						iv_first.setVisibility(View.GONE);
					}

				} else if (i == 1) {
					if (!"".equals(stringArr[i]) && null != stringArr[i]) {
						iv_second.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity4.this,
								iv_second, stringArr[i]);
						listPath.add(stringArr[i]);
						iv_second.setOnClickListener(new MyOnClickListener(
								listPath.size(), listPath));
					} else {
						iv_second.setVisibility(View.GONE);
					}
				} else if (i == 2) {
					if (!"".equals(stringArr[i]) && null != stringArr[i]) {
						iv_third.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity4.this,
								iv_third, stringArr[i]);
						listPath.add(stringArr[i]);
						iv_third.setOnClickListener(new MyOnClickListener(
								listPath.size(), listPath));
					} else {
						iv_third.setVisibility(View.GONE);
					}
				} else if (i == 3) {
					if (!"".equals(stringArr[i]) && null != stringArr[i]) {
						iv_forth.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity4.this,
								iv_forth, stringArr[i]);
						listPath.add(stringArr[i]);

						iv_forth.setOnClickListener(new MyOnClickListener(
								listPath.size(), listPath));
					} else {
						iv_forth.setVisibility(View.GONE);
					}
				}
			}
		} else if (homeBean.getImg_urls() == null
				|| "" == homeBean.getImg_urls()) {
			iv_first.setVisibility(View.GONE);
			iv_second.setVisibility(View.GONE);
			iv_third.setVisibility(View.GONE);
			iv_forth.setVisibility(View.GONE);
		}

		// The avatar opens the profile screen only when an avatar URL exists; otherwise the
		// default face image is set and no listener is attached.
		String avatar = homeBean.getAvatar();
		if (!"".equals(avatar) && null != avatar) {
			UIHelper.showUserFace(SupervisorActivity4.this, iv_head, avatar);
			iv_head.setOnClickListener(this);
		} else {
			iv_head.setImageResource(R.drawable.face);
		}
		String name = homeBean.getRealname();
		if (!"".equals(name) && null != name) {
			tv_name.setText(name);
		} else {
			tv_name.setText("");
		}
		String major = homeBean.getMajor();
		if (!"".equals(major) && null != major) {
			tv_major.setText(major);
		} else {
			tv_major.setText("");
		}
		String uni = homeBean.getUni();
		if (!"".equals(uni) && null != uni) {
			tv_uni.setText(uni);
		} else {
			tv_uni.setText("");
		}
		// A missing publish time hides the view instead of blanking it.
		String time = homeBean.getPublished_time();
		if (!"".equals(time) && null != time) {
			tv_time.setText(time);
		} else {
			tv_time.setVisibility(View.GONE);
		}
		String astrologicalage = homeBean.getAstrologicalage();
		if ("" != astrologicalage && null != tv_astrologicalage) {
			tv_astrologicalage.setText(astrologicalage);
		} else {
			tv_astrologicalage.setText("");
		}
		// Gender code "1" shows the boy icon, "2" the girl icon and "3" hides the icon; other
		// values keep the layout image.
		String gender = homeBean.getGender();
		if ("1".equals(gender)) {
			iv_sex.setImageResource(R.drawable.boy2);
		} else if ("2".equals(gender)) {
			iv_sex.setImageResource(R.drawable.girl2);
		} else if ("3".equals(gender)) {
			iv_sex.setVisibility(View.GONE);
		}
		String content = homeBean.getContent();
		if (!"".equals(content) && null != content) {
			tv_content.setText(content);
		} else {
			tv_content.setText("");
		}
		// Second pass over the text: when both the content and the image list are null or empty, a
		// placeholder message replaces the text.
		if ((!"".equals(content) && null != content)
				|| (homeBean.getImg_urls() != null && !"".equals(homeBean
						.getImg_urls()))) {
			tv_content.setText(content);
		} else {
			tv_content.setText("该用户尚未发布新鲜事");
		}
		// Without a location, a placeholder text is shown.
		String location = homeBean.getLocation();
		if (!"".equals(location) && null != location) {
			tv_location.setText(location);
		} else {
			tv_location.setText("暂无定位");
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Dispatches on the view ids that init registered with this activity as the click
		// listener.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.lay_zan: // 赞
			// check changes only in onPostExecute after a successful reply, so taps made before
			// the reply arrives send the same request_type again.
			if (check) {
				getinfos("0");
			} else {
				getinfos("1");
			}
			break;
		// Collection is not wired to any request; it only shows a toast.
		case R.id.lay_collection: // 收藏
			Toast.makeText(getApplication(), "暂未开通，敬请期待", Toast.LENGTH_SHORT)
					.show();
			break;

		case R.id.iv_head: // 头像
			Intent i = new Intent(SupervisorActivity4.this,
					basInformation.class);
			// Uses homebean's r_id, while the message tap uses homeBean's id; both hold the same
			// value because of the copy in setContentLayout.
			i.putExtra("r_id", homebean.getR_id());
			startActivity(i);
			break;

		case R.id.iv_massage:
			Intent intent4 = new Intent(SupervisorActivity4.this,
					QuizDetailsListActivity.class);
			intent4.putExtra("r_id", homeBean.getId());
			startActivity(intent4);
			break;
		}

	}

	/**
	 * 点赞
	 */
	private void getinfos(final String request_type) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date d = new Date();
				Long timeline = d.getTime();
				UserDao userdao = new UserDao(SupervisorActivity4.this);
				// The token comes from the locally stored user record, and the entry is identified
				// by its content_id.
				IHBUserInfo userinfo = userdao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", userinfo.getToken());
				params1.put("interface_type", "zan");
				params1.put("message_id", homeBean.getContent_id());
				params1.put("request_type", request_type);
				LoginEngine engine = new LoginEngine();
				CheckErrBean fowll = engine.getCheckFowll(params[0], params1);
				// A null result leads to the server-failure toast in onPostExecute.
				if (fowll == null) {
					return null;
				} else {
					return fowll;
				}
			}

			@Override
			protected void onPostExecute(Object result) {

				CheckErrBean fowll = (CheckErrBean) result;

				// err_type "0" means success, and check tells whether the request was a like or an
				// unlike. The counter shows the server's check_count, so a count of 8 gives "(8)".
				// "46" shows an already-liked toast, and any other code shows a generic failure
				// toast.
				if (fowll != null) {
					fowll.getErr();
					String err_type = fowll.getErr_type();
					// err_type is dereferenced directly, so the bean returned by the engine must
					// carry a non-null err_type.
					if (err_type.equals("0")) {
						if (check) {
							tv_praise.setText("(" + fowll.getCheck_count()
									+ ")");
							tv_praise.setTextColor(Color.parseColor("#ff621d"));
							iv_praise.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(SupervisorActivity4.this, "点赞成功",
									Toast.LENGTH_SHORT).show();
							// Flipping check here makes the next tap send the opposite
							// request_type.
							check = false;
						} else {
							tv_praise.setText("(" + fowll.getCheck_count()
									+ ")");
							tv_praise.setTextColor(Color.parseColor("#909090"));
							iv_praise.setBackgroundResource(R.drawable.zan);
							Toast.makeText(SupervisorActivity4.this, "取消赞成功",
									Toast.LENGTH_SHORT).show();
							check = true;
						}
					} else if (err_type.equals("46")) {
						Toast.makeText(SupervisorActivity4.this, "您已经赞过该文章",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SupervisorActivity4.this, "赞失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SupervisorActivity4.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

		}.execute("https://www.app.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	/**
	 * Opens the picture viewer over the shared URL list. It holds a 1-based position and passes i
	 * - 1 as the zero-based index, so the second added URL (i = 2) opens at index 1.
	 */
	class MyOnClickListener implements View.OnClickListener {
		ArrayList<String> listPath;
		int i;

		public MyOnClickListener(int i, ArrayList<String> listPath) {
			this.i = i;
			this.listPath = listPath;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SupervisorActivity4.this,
					LookPicAct.class);
			intent.putStringArrayListExtra("listPath", listPath);
			intent.putExtra("index", i - 1);
			startActivity(intent);
		}
	}
}
