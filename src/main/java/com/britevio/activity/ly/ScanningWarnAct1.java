/*
 * Shows the profile of a user picked out by a colon-separated scan result, and lets the current
 * user follow that user. setContentLayout reads the "result" and "type" extras and splits result.
 * init then binds the views and starts getinfos, which posts a supervisor_info request with
 * parts[2] and fills the views from the first returned bean. The confirm button appears only when
 * type is "0". Tapping it checks the followed flag that getinfos stored and, unless that flag is
 * "1", runs getinfos2 to post a follow request for parts[3]. Both requests go to the same endpoint
 * with the token read from the local user table.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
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

public class ScanningWarnAct1 extends BaseAcitivity
{
	private TextView btn_back;
	private LoadingDialog loading;
	private CircularImage rv_head;
	private ArrayList<BASIformationBean> mDataList;
	private TextView tv_name, tv_constellation, tv_school, tv_professional,
			tv_location, tv_hisdynamic, tv_hisdynamiccode, tv_hisreplay,
			tv_attenthim, tv_hiscontent, tv_attenthimcode, tv_hisreplaycode;
	private ImageView iv_gender;
	private String result;
	/**
	 * Scan result split on ':'. For "x:y:7:42", parts[2] is "7", the profile id sent by getinfos,
	 * and parts[3] is "42", the follow target.
	 */
	private String[] parts;
	private String type;
	private Button btn_confirm;
	private String f_id;
	/**
	 * Follow state taken from the loaded profile, where "1" blocks a second follow. It starts
	 * empty, so a confirm tap that comes before the profile arrives sends the follow request.
	 */
	private String followed = "";

	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.sanningwarn_act1);
		result = getIntent().getStringExtra("result");
		type = getIntent().getStringExtra("type");
		// result must be non-null and hold at least four ':'-separated fields, or the split or the
		// index below throws.
		parts = result.split(":");
		f_id = parts[3];
	}

	@Override
	public void init()
	{
		// Starts the profile load before the views are looked up. onPostExecute writes to those
		// views, so they must be bound by the time it runs.
		getinfos();
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		rv_head = (CircularImage) findViewById(R.id.picture_iv);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_constellation = (TextView) findViewById(R.id.tv_constellation);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_professional = (TextView) findViewById(R.id.tv_professional);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_hisdynamic = (TextView) findViewById(R.id.tv_hisdynamic);
		tv_hisdynamiccode = (TextView) findViewById(R.id.tv_hisdynamiccode);
		tv_hisreplay = (TextView) findViewById(R.id.tv_hisreplay);
		tv_hisreplaycode = (TextView) findViewById(R.id.tv_hisreplaycode);
		tv_attenthim = (TextView) findViewById(R.id.tv_attenthim);
		tv_attenthimcode = (TextView) findViewById(R.id.tv_attenthimcode);
		tv_hiscontent = (TextView) findViewById(R.id.tv_hiscontent);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);

		// type must be non-null, and only "0" offers the follow button.
		if (type.equals("0"))
		{
			btn_confirm.setVisibility(View.VISIBLE);

		} else
		{
			btn_confirm.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClickEvent(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_confirm:
			if (followed.equals("1"))
			{
				Toast.makeText(this, "您已经关注过了该同学", Toast.LENGTH_SHORT).show();
			} else
			{
				getinfos2();
			}
			break;
		}

	}

	private void getinfos()
	{
		new MyHttpTask<String>()
		{
			private PersonalDataBean personalDataBean;

			protected void onPreExecute()
			{
				// The dialog is created and shown only when none exists yet, and it is dismissed
				// at the end of onPostExecute.
				if (loading == null)
				{
					loading = new LoadingDialog(ScanningWarnAct1.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			};

			@Override
			protected java.util.List<PersonalDataBean> doInBackground(
					String... params)
			{
				Date mDate = new Date();
				Long time = mDate.getTime();
				UserDao dao = new UserDao(ScanningWarnAct1.this);
				// The token comes from the stored user row, so findUserInfo must return one or
				// getToken throws.
				IHBUserInfo ihbUserInfo = dao.findUserInfo();
				Map<String, String> map = new HashMap<String, String>();
				map.put("interface_type", "supervisor_info");
				map.put("token", ihbUserInfo.getToken());
				map.put("id", parts[2]);
				LoginEngine engine = new LoginEngine();
				List<PersonalDataBean> list = engine.getPersonalData(params[0],
						map);
				if (list == null)
				{
					return null;
				}
				return list;
			}

			@Override
			protected void onPostExecute(Object data)
			{
				List<PersonalDataBean> result = (List<PersonalDataBean>) data;
				if (result != null)
				{
					// Only the first element is read. err_type "0" means success, and any other
					// value shows a load-failure toast.
					if (result.get(0).getErr_type().equals("0"))
					{
						PersonalDataBean info = result.get(0);
						personalDataBean = info;
						tv_name.setText(personalDataBean.getRealname());
						String gender = "";
						gender = personalDataBean.getGender();
						// Gender "1" picks the boy icon and "2" the girl icon, while any other
						// value hides the icon.
						if (gender.equals("1"))
						{
							iv_gender.setImageResource(R.drawable.boy2);
						} else if (gender.equals("2"))
						{
							iv_gender.setImageResource(R.drawable.girl2);
						} else
						{
							iv_gender.setVisibility(View.GONE);
						}
						String name = personalDataBean.getRealname();
						// "".equals(x) is false for null, so the null check after it still hides
						// the view when x is null rather than throwing.
						if (!"".equals(name) && name != null)
						{
							tv_name.setText(name);
						} else
						{
							tv_name.setVisibility(View.GONE);
						}

						String major = personalDataBean.getMajor();
						if (!"".equals(major) && major != null)
						{
							tv_professional
									.setText(personalDataBean.getMajor());
						} else
						{
							tv_professional.setVisibility(View.GONE);
						}

						String uni = personalDataBean.getUni();
						if (!"".equals(uni) && uni != null)
						{
							tv_school.setText(personalDataBean.getUni());
						} else
						{
							tv_school.setVisibility(View.GONE);
						}

						String avatar = personalDataBean.getAvatar();

						// With no avatar URL, the default face drawable is used.
						if (!"".equals(avatar) && avatar != null)
						{
							UIHelper.showUserFace(ScanningWarnAct1.this,
									rv_head, avatar);
						} else
						{
							rv_head.setImageResource(R.drawable.face);
						}

						String astrologicalage = personalDataBean
								.getAstrologicalage();
						if (astrologicalage != null && !"".equals(astrologicalage))
						{
							tv_constellation.setText(astrologicalage);
						} else
						{
							tv_constellation.setVisibility(View.GONE);
						}

						String location = personalDataBean.getLocation();
						if (location != null && !"".equals(location))
						{
							tv_location.setText(location);
						} else
						{
							tv_location.setVisibility(View.GONE);
						}


						String signature = personalDataBean.getSignature();
						// An empty or null signature leaves tv_hiscontent with whatever text the
						// layout gives it.
						if (signature != null && !"".equals(signature))
						{
							tv_hiscontent.setText(signature);
						}
						// Stored for onClickEvent, where a value of "1" makes confirm show a toast
						// instead of following.
						followed = personalDataBean.getFollowed();
						String follow_count = personalDataBean
								.getFollower_count();
						if (follow_count != null && !"".equals(follow_count))
						{
							// Counts are shown in parentheses, so a follower_count of "12" becomes
							// "(12)". An empty or null count keeps the layout text.
							tv_attenthimcode.setText("(" + follow_count + ")");
						}
						String posted_count = personalDataBean
								.getPosted_count();
						if (posted_count != null && !"".equals(posted_count))
						{
							tv_hisdynamiccode
									.setText("(" + posted_count + ")");
						}
						String question_count = personalDataBean
								.getQuestion_count();
						if (question_count != null && !"".equals(question_count))
						{
							tv_hisreplaycode
									.setText("("+ question_count + ")");
						}
					} else
					{
						Toast.makeText(getApplicationContext(), "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}

				} else
				{
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed on every outcome, including both failure toasts.
				if (loading != null)
				{
					loading.dismiss();
				}
			}
		}.execute("https://www.app.example/api/main_interface.php");
	}

	private void getinfos2()
	{
		// The follow request runs on a plain AsyncTask, so the engine call in doInBackground is
		// off the UI thread and the toasts run on it.
		new AsyncTask<String, Void, Object>()
		{
			private String f_id1;

			protected void onPreExecute()
			{
				super.onPreExecute();

			};

			@Override
			protected Object doInBackground(String... params)
			{
				Date mDate = new Date();
				Long time = mDate.getTime();
				UserDao dao = new UserDao(ScanningWarnAct1.this);
				IHBUserInfo ihbUserInfo = dao.findUserInfo();
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", ihbUserInfo.getToken());
				map.put("u_id", f_id);
				// _dc carries the current time in milliseconds as a string, so its value changes
				// from call to call.
				map.put("_dc", time.toString().trim());
				map.put("interface_type", "follow");
				LoginEngine engine = new LoginEngine();
				FollowErrBean list = engine.getFowll(params[0], map);
				if (list == null)
				{
					return null;
				}
				return list;
			}

			@Override
			protected void onPostExecute(Object result)
			{
				FollowErrBean result2 = (FollowErrBean) result;
				if (result2 != null)
				{
					String err = result2.getErr();
					String type = result2.getErr_type();
					// err_type "0" confirms the follow and closes the screen. Any other value
					// keeps the screen open with a failure toast.
					if (type.equals("0"))
					{
						Toast.makeText(ScanningWarnAct1.this, "关注成功",
								Toast.LENGTH_SHORT).show();
						finish();
					} else
					{
						Toast.makeText(ScanningWarnAct1.this, "关注失败",
								Toast.LENGTH_SHORT).show();
					}
				} else
				{
					Toast.makeText(ScanningWarnAct1.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

			}
		}.execute("https://www.app.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy()
	{
		// Swaps the content to the viewxml layout before the superclass teardown runs.
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
