/*
 * A full-screen profile form where the user sets sex, birth date, three yes/no flags, an education
 * level, one country, up to three majors and up to three universities, then sends them to the
 * server. Each tappable view calls onClick. onClick either opens a SimpleListDialog at once or
 * first fetches its list in a background task. Before a list is shown, clickWho is set to say
 * which field it fills, and onItemClick later reads clickWho to write the pick back. Each choice
 * is kept twice: as a display name in the guojiast, zhuanyest or daxuest slots, and as a
 * name-to-id pair in map11, map22 or map33. The university fetch depends on the chosen country and
 * majors, so changing the country clears the majors and universities, and changing a major clears
 * the universities.
 */
package com.britevio.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.R;
import com.britevio.bean.DistrictBean;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.engine.LoginEngine;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance serves as the click listener for every view and as the item listener for every
 * picker, so the clickWho value set last before a picker appears decides which field a pick lands
 * in.
 */
public class WccTextDialog extends Dialog implements View.OnClickListener,
		SimpleListDialog.onSimpleListItemClickListener {

	/**
	 * Rows shown step by step: the first major row appears after countries load, the first
	 * university row after majors load, and the second and third rows of each appear through the
	 * add icons.
	 */
	private LinearLayout ll_zhuanye1, ll_zhuanye2, ll_zhuanye3, ll_daxue1,
			ll_daxue2, ll_daxue3;
	/**
	 * Each add icon reveals the next major or university row only when the row before it has text,
	 * then hides itself, so each one works at most once.
	 */
	private ImageView add1, add2, add3, add4;
	/**
	 * Created lazily by whichever fetch runs first, then reused by all four background tasks; each
	 * task shows it before the request and dismisses it when the result arrives.
	 */
	private LoadingDialog loading;
	/**
	 * 性别
	 */
	private TextView zq_dialog_sex;
	/**
	 * 出生日期
	 */
	private TextView zq_dialog_time;
	/**
	 * 是否有offer
	 */
	private TextView zq_home_isoffer;
	/**
	 * 是否有电签
	 */
	private TextView zq_dialog_isvisa;

	/**
	 * 是否有面签
	 */
	private TextView zq_dialog_evasi;

	/**
	 * 国家
	 */
	private TextView zq_dialog_guojia;
	/**
	 * 专业方向1
	 */
	private TextView zq_dialog_zhuanye;
	/**
	 * 专业方向2
	 */
	private TextView zq_dialog_zhuanye2;
	/**
	 * 专业方向3
	 */
	private TextView zq_dialog_zhuanye3;

	/**
	 * 意向院校1
	 */
	private TextView zq_dialog_daxue;

	/**
	 * 意向院校2
	 */
	private TextView zq_dialog_daxue2;
	/**
	 * 意向院校3
	 */
	private TextView zq_dialog_daxue3;
	/**
	 * 取消
	 */
	private TextView zq_dialog_dimp;
	/**
	 * 申请意向
	 */
	private TextView zq_dialog_ediucation;
	/**
	 * 性别
	 */
	private String[] job1_contents2 = { "男", "女" };
	/**
	 * true or false
	 */
	private String[] job1_contents1 = { "是", "否" };
	/**
	 * 专业方向
	 */
	private String[] job1_contents4;
	/**
	 * 国家
	 */
	private String[] job1_contents3;
	/**
	 * 大学
	 */
	private String[] job1_contents5;
	/**
	 * 专业数组
	 */
	private String[] zhuanyest = { "0", "0", "0" };
	/**
	 * 院校数组
	 */
	private String[] daxuest = { "0", "0", "0" };
	/**
	 * 国家数组
	 */
	private String[] guojiast = { "0" };
	/**
	 * 学历
	 */
	private String[] ediucation = { "高中", "专科", "本科", "研究生" };
	/**
	 * 点击位置
	 */
	private int clickWho = 0;
	/**
	 * Index into ediucation from the education picker, 0 to 3. It stays 0, the first entry, if the
	 * user never picks one, and it is sent as both prefer_degree and prefer_education.
	 */
	private int clickEdiucation = 0;
	/**
	 * 保存国家map
	 */
	private Map<String, String> map1 = new HashMap<String, String>();
	/**
	 * 保存专业Map
	 */
	private Map<String, String> map2 = new HashMap<String, String>();
	/**
	 * 保存大学map
	 */
	private Map<String, String> map3 = new HashMap<String, String>();
	/**
	 * 国家的map
	 */
	private Map<String, String> map11 = new HashMap<String, String>();
	/**
	 * 专业的map
	 */
	private Map<String, String> map22 = new HashMap<String, String>();
	/**
	 * 大学的map
	 */
	private Map<String, String> map33 = new HashMap<String, String>();

	/**
	 * Starts the submit task getinfos3; the form closes only after the server reports success.
	 */
	private Button zq_dialog_ok;
	private onPositiveClickListener mOnPositeClickListener;

	public interface onPositiveClickListener {
		void onPositiveClick(String date);
	}

	public void setmOnPositeClickListener(
			onPositiveClickListener mOnPositeClickListener) {
		this.mOnPositeClickListener = mOnPositeClickListener;
	}

	/**
	 * The context given to the constructor; every picker, toast, UserDao and LoadingDialog created
	 * here uses it.
	 */
	private Context mContext;

	/**
	 * Applies the full-screen theme, inflates the layout, seeds the id maps, looks up every view
	 * and registers this dialog as the click listener for each tappable one.
	 */
	public WccTextDialog(Context context) {
		super(context, R.style.Theme_Light_FullScreenDialogAct);
		mContext = context;
		setContentView(R.layout.zq_dialog1_demo);
		// All three puts use the same key, so map22 and map33 each start with a single "0"→"0"
		// entry. The id-joining loops skip "0" slots, so this entry never reaches a request.
		map22.put("0", "0");
		map22.put("0", "0");
		map22.put("0", "0");

		map33.put("0", "0");
		map33.put("0", "0");
		map33.put("0", "0");

		// These lookups must come after setContentView above; before it there is no view tree, and
		// findViewById returns null.
		ll_zhuanye1 = (LinearLayout) findViewById(R.id.ll_zhuanye1);
		ll_zhuanye2 = (LinearLayout) findViewById(R.id.ll_zhuanye2);
		ll_zhuanye3 = (LinearLayout) findViewById(R.id.ll_zhuanye3);
		ll_daxue1 = (LinearLayout) findViewById(R.id.ll_daxue1);
		ll_daxue2 = (LinearLayout) findViewById(R.id.ll_daxue2);
		ll_daxue3 = (LinearLayout) findViewById(R.id.ll_daxue3);
		add1 = (ImageView) findViewById(R.id.add1);
		add2 = (ImageView) findViewById(R.id.add2);
		add3 = (ImageView) findViewById(R.id.add3);
		add4 = (ImageView) findViewById(R.id.add4);

		zq_dialog_sex = (TextView) findViewById(R.id.zq_dialog_sex);
		zq_dialog_time = (TextView) findViewById(R.id.zq_dialog_time);
		zq_home_isoffer = (TextView) findViewById(R.id.zq_home_isoffer);
		zq_dialog_isvisa = (TextView) findViewById(R.id.zq_dialog_isvisa);
		zq_dialog_evasi = (TextView) findViewById(R.id.zq_dialog_evasi);
		zq_dialog_guojia = (TextView) findViewById(R.id.zq_dialog_guojia);
		zq_dialog_zhuanye = (TextView) findViewById(R.id.zq_dialog_zhuanye);
		zq_dialog_zhuanye2 = (TextView) findViewById(R.id.zq_dialog_zhuanye2);
		zq_dialog_zhuanye3 = (TextView) findViewById(R.id.zq_dialog_zhuanye3);
		zq_dialog_daxue = (TextView) findViewById(R.id.zq_dialog_daxue);
		zq_dialog_daxue2 = (TextView) findViewById(R.id.zq_dialog_daxue2);
		zq_dialog_daxue3 = (TextView) findViewById(R.id.zq_dialog_daxue3);
		zq_dialog_dimp = (TextView) findViewById(R.id.zq_dialog_dimp);
		zq_dialog_ok = (Button) findViewById(R.id.zq_dialog_ok);
		zq_dialog_ediucation = (TextView) findViewById(R.id.zq_dialog_ediucation);

		// Every field, the cancel text, the OK button and the four add icons all route to onClick
		// below, which tells them apart by view id.
		zq_dialog_sex.setOnClickListener(this);
		zq_dialog_time.setOnClickListener(this);
		zq_home_isoffer.setOnClickListener(this);
		zq_dialog_isvisa.setOnClickListener(this);
		zq_dialog_evasi.setOnClickListener(this);
		zq_dialog_guojia.setOnClickListener(this);
		zq_dialog_zhuanye.setOnClickListener(this);
		zq_dialog_zhuanye2.setOnClickListener(this);
		zq_dialog_zhuanye3.setOnClickListener(this);
		zq_dialog_daxue.setOnClickListener(this);
		zq_dialog_daxue2.setOnClickListener(this);
		zq_dialog_daxue3.setOnClickListener(this);
		zq_dialog_dimp.setOnClickListener(this);
		zq_dialog_ok.setOnClickListener(this);
		zq_dialog_ediucation.setOnClickListener(this);

		add1.setOnClickListener(this);
		add2.setOnClickListener(this);
		add3.setOnClickListener(this);
		add4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zq_dialog_sex:
			// Set before the picker opens so that onItemClick writes the chosen entry into the sex
			// field; every static picker below follows the same pattern with its own code.
			clickWho = 1;
			// 性别
			SimpleListDialog mSimpleListDialog = new SimpleListDialog(mContext);
			mSimpleListDialog.setTitle("请选择性别");
			mSimpleListDialog.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents2));
			mSimpleListDialog.setOnSimpleListItemClickListener(this);
			mSimpleListDialog.show();
			break;
		// Opens a date picker at today's date. No clickWho is set, because the result comes back
		// through the setting listener and not through onItemClick.
		case R.id.zq_dialog_time:
			// 出生年月
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
					setting, year, month, day);
			datePickerDialog.show();
			break;
		case R.id.zq_home_isoffer:
			clickWho = 2;
			// 是否有offer
			SimpleListDialog mSimpleListDialog1 = new SimpleListDialog(mContext);
			mSimpleListDialog1.setTitle("请选择是否有Offer");
			mSimpleListDialog1.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog1.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents1));
			mSimpleListDialog1.setOnSimpleListItemClickListener(this);
			mSimpleListDialog1.show();
			break;
		case R.id.zq_dialog_isvisa:
			clickWho = 3;
			// 是否有电签
			SimpleListDialog mSimpleListDialog2 = new SimpleListDialog(mContext);
			mSimpleListDialog2.setTitle("请选择是否有电签");
			mSimpleListDialog2.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog2.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents1));
			mSimpleListDialog2.setOnSimpleListItemClickListener(this);
			mSimpleListDialog2.show();
			break;
		case R.id.zq_dialog_evasi:
			// 是否有面签
			clickWho = 4;
			SimpleListDialog mSimpleListDialog3 = new SimpleListDialog(mContext);
			mSimpleListDialog3.setTitle("请选择是否有面签");
			mSimpleListDialog3.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog3.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents1));
			mSimpleListDialog3.setOnSimpleListItemClickListener(this);
			mSimpleListDialog3.show();
			break;
		// The country list comes from the server; getinfos sets clickWho to 5 only once the list
		// has arrived.
		case R.id.zq_dialog_guojia:
			getinfos();
			break;
		case R.id.zq_dialog_ediucation:
			// 学历
			clickWho = 20;
			SimpleListDialog mSimpleListDialog9 = new SimpleListDialog(mContext);
			mSimpleListDialog9.setTitle("请选择专业");
			mSimpleListDialog9.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog9.setAdapter(new SimpleListDialogAdapter(mContext,
					ediucation));
			mSimpleListDialog9.setOnSimpleListItemClickListener(this);
			mSimpleListDialog9.show();
			break;
		case R.id.zq_dialog_zhuanye:
			getinfos1();
			break;
		// Example: if the first major text is "  " it trims to empty, so only the toast appears.
		// Any name makes the second major row visible and hides add1.
		case R.id.add1:
			// 添加第二个专业方向
			String zhuanye = zq_dialog_zhuanye.getText().toString().trim();
			if (!"".equals(zhuanye)) {
				ll_zhuanye2.setVisibility(View.VISIBLE);
				add1.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, "您还没有添加第一个专业", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// job1_contents4 is already filled here, because this row is reachable only through add1,
		// and add1 needs a first major, which needs the major fetch.
		case R.id.zq_dialog_zhuanye2:
			clickWho = 7;
			SimpleListDialog mSimpleListDialog5 = new SimpleListDialog(mContext);
			mSimpleListDialog5.setTitle("请选择想学的专业");
			mSimpleListDialog5.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog5.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents4));
			mSimpleListDialog5.setOnSimpleListItemClickListener(this);
			mSimpleListDialog5.show();
			break;
		case R.id.add2:
			// 添加第三个专业方向
			String zhuanye2 = zq_dialog_zhuanye2.getText().toString().trim();
			if (!"".equals(zhuanye2)) {
				ll_zhuanye3.setVisibility(View.VISIBLE);
				add2.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, "您还没有添加第二个专业", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.zq_dialog_zhuanye3:
			clickWho = 8;
			SimpleListDialog mSimpleListDialog6 = new SimpleListDialog(mContext);
			mSimpleListDialog6.setTitle("请选择想学的专业");
			mSimpleListDialog6.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog6.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents4));
			mSimpleListDialog6.setOnSimpleListItemClickListener(this);
			mSimpleListDialog6.show();
			break;
		// Joins the ids of the chosen majors, each followed by a comma. Example: zhuanyest
		// {"Law","0","Art"} with map22 Law→12 and Art→7 gives "12,7,". With no major chosen, the
		// list is "".
		case R.id.zq_dialog_daxue:
			// 选择大学
			// 拼接id
			String m_id = "";
			int length = zhuanyest.length;

			for (int i = 0; i < length; i++) {
				String zy = zhuanyest[i];
				if (!zy.equals("0")) {
					String id = map22.get(zy);
					m_id = m_id + id + ",";
				}
			}
			if ("".equals(m_id) && m_id == null) {
				m_id = "";
			}
			getinfos2(m_id);
			break;
		// Uses the same rule as add1 for the university rows: the second row appears only once the
		// first university text is not empty after trimming.
		case R.id.add3:
			// 添加第二个意向院校
			String daxu = zq_dialog_daxue.getText().toString().trim();
			if (!"".equals(daxu)) {
				ll_daxue2.setVisibility(View.VISIBLE);
				add3.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, "您还没有添加第一个专业", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// job1_contents5 holds the list from the latest university fetch, which ran for the first
		// university row before this row could be revealed.
		case R.id.zq_dialog_daxue2:
			clickWho = 10;
			SimpleListDialog mSimpleListDialog7 = new SimpleListDialog(mContext);
			mSimpleListDialog7.setTitle("请选择想学的大学");
			mSimpleListDialog7.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog7.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents5));
			mSimpleListDialog7.setOnSimpleListItemClickListener(this);
			mSimpleListDialog7.show();
			break;
		case R.id.add4:
			// 添加第三个意向院校
			String daxu2 = zq_dialog_daxue2.getText().toString().trim();
			if (!"".equals(daxu2)) {
				ll_daxue3.setVisibility(View.VISIBLE);
				add4.setVisibility(View.GONE);
			} else {
				Toast.makeText(mContext, "您还没有添加第一个专业", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.zq_dialog_daxue3:
			clickWho = 11;
			SimpleListDialog mSimpleListDialog8 = new SimpleListDialog(mContext);
			mSimpleListDialog8.setTitle("请选择想学的大学");
			mSimpleListDialog8.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog8.setAdapter(new SimpleListDialogAdapter(mContext,
					job1_contents5));
			mSimpleListDialog8.setOnSimpleListItemClickListener(this);
			mSimpleListDialog8.show();
			break;
		case R.id.zq_dialog_ok:
			getinfos3();
			break;
		// Closes the form without sending anything; the values picked so far are simply dropped
		// with the dialog.
		case R.id.zq_dialog_dimp:
			dismiss();
			break;
		}
	}

	/**
	 * 更新个人资料
	 */
	private void getinfos3() {
		// Submits the profile. onPreExecute shows the loading dialog on the UI thread.
		// doInBackground builds the request from the field texts and the selection slots, adds the
		// stored user token and posts it through LoginEngine. onPostExecute reports the outcome
		// from the returned ErrBean.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null)
					loading = new LoadingDialog(mContext);
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(mContext);
				// The token for every request comes from the locally stored user record read
				// through UserDao.
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "update_personal_info");
				params1.put("token", user.getToken());

				// 拼接 专业 id
				String m_id = "";
				int length = zhuanyest.length;

				for (int i = 0; i < length; i++) {
					String zy = zhuanyest[i];
					if (!zy.equals("0")) {
						String id = map22.get(zy);
						m_id = m_id + id + ",";
					}
				}

				if ("".equals(m_id) && m_id == null) {
					m_id = "";
				}

				// 拼接国家id
				String m_id1 = "";
				int length1 = guojiast.length;

				for (int i = 0; i < length1; i++) {
					String gj = guojiast[i];
					if (!gj.equals("0")) {
						String id = map11.get(gj);
						m_id1 = m_id1 + id + ",";
					}
				}

				if ("".equals(m_id1) && m_id1 == null) {
					m_id1 = "";
				}

				// 拼接大学id
				String m_id2 = "";
				int length2 = daxuest.length;

				for (int i = 0; i < length2; i++) {
					String dx = daxuest[i];
					if (!dx.equals("0")) {
						String id = map33.get(dx);
						m_id2 = m_id2 + id + ",";
					}
				}

				if ("".equals(m_id2) && m_id2 == null) {
					m_id2 = "";
				}

				// Only "男" maps to "1"; any other text, including an untouched empty field, maps
				// to "2".
				String sex = zq_dialog_sex.getText().toString().trim();
				String sex1 = "";
				if (sex.equals("男")) {
					sex1 = "1";
				} else {
					sex1 = "2";
				}
				// "是" maps to "1" and "否" to "0". If the field was never set, the value stays
				// null, and HashMap stores that null for the offer key; the two flags below behave
				// the same way.
				String isoffer = zq_home_isoffer.getText().toString().trim();
				String isoffer1 = null;
				if (isoffer.equals("是")) {
					isoffer1 = "1";
				} else if (isoffer.equals("否")) {
					isoffer1 = "0";
				}

				String isvisa = zq_dialog_isvisa.getText().toString().trim();
				String isvisa1 = null;
				if (isvisa.equals("是")) {
					isvisa1 = "1";
				} else if (isvisa.equals("否")) {
					isvisa1 = "0";
				}

				String evasi = zq_dialog_evasi.getText().toString().trim();
				String evasi1 = null;
				if (evasi.equals("是")) {
					evasi1 = "1";
				} else if (evasi.equals("否")) {
					evasi1 = "0";
				}

				params1.put("gender", sex1);
				// Sent exactly as the date listener wrote it, e.g. "2001-3-5", or "" if no date
				// was picked.
				params1.put("birthday",
						zq_dialog_time.getText().toString().trim());
				params1.put("offer", isoffer1);
				params1.put("e_visa", isvisa1);
				params1.put("visa", evasi1);
				params1.put("prefer_country", m_id1);
				params1.put("prefer_major", m_id);
				params1.put("prefer_uni", m_id2);
				// The index is sent as text, e.g. picking the third entry sends "2" for both keys.
				params1.put("prefer_degree", clickEdiucation + "");
				params1.put("prefer_education", clickEdiucation + "");

				LoginEngine engine = new LoginEngine();
				// params[0] is the single URL string passed to execute below.
				ErrBean lmData = engine.getLmData(params[0], params1);
				if (lmData == null) {
					lmData = null;
				}
				return lmData;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean lmData = (ErrBean) result;
				if (!"".equals(lmData) && lmData != null) {
					// An err_type of "0" means success, and only then does the form close; on any
					// other value it stays open, so the user can resubmit.
					if (lmData.getErr_type().equals("0")) {
						Toast.makeText(mContext, "完善个人资料成功",
								Toast.LENGTH_SHORT).show();
						dismiss();
					} else {
						Toast.makeText(mContext, "完善个人资料失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				// Runs after every branch, so the loading dialog is dismissed whether the request
				// succeeded, failed or returned nothing.
				if (loading != null)
					loading.dismiss();
			}
		}.execute("https://www.abroad-app.example/api/main_interface.php");

	}

	/**
	 * 获取大学数据
	 * 
	 * @param m_id
	 *            拼接好的专业id
	 */

	private void getinfos2(final String m_id) {
		// Fetches universities for the chosen country and the joined major ids, and on success
		// opens the picker for the first university row.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null)
					loading = new LoadingDialog(mContext);
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(mContext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				// Looks up the country id through the name in guojiast[0]. With no country picked,
				// the slot is "0", and map11 has no such key, so d_id is null.
				String d_id = map11.get(guojiast[0]);
				params1.put("d_id", d_id);
				params1.put("m_id", m_id);
				// The current time in milliseconds, sent as _dc.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "college_list");
				params1.put("token", user.getToken());
				LoginEngine engine = new LoginEngine();
				List<DistrictBean> thridData = engine.getThridData(params[0],
						params1);
				if (thridData == null) {
					thridData = null;
				}
				return thridData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<DistrictBean> resulte = (List<DistrictBean>) result;
				// A null or empty list means the request failed. Otherwise the err_type of the
				// first element decides for the whole list.
				if (resulte != null && resulte.size() > 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						// Cleared first, so only names from this fetch are offered. A repeated
						// name keeps the last id put for it.
						map3.clear();
						for (int i = 0; i < resulte.size(); i++) {
							String id = resulte.get(i).getId();
							String name = resulte.get(i).getName();
							// map3 is cleared first, so only names from this fetch are in the
							// list. A repeated name keeps the last id put for it.
							map3.put(name, id);
						}
						// The picker array is built from HashMap keys, so its order follows the
						// map's iteration and not the server's order, and its length equals the
						// number of distinct names.
						Iterator iter = map3.entrySet().iterator();
						int j = 0;
						job1_contents5 = new String[map3.size()];
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							job1_contents5[j] = (String) entry.getKey();
							j++;
						}
						// 意向院校1
						clickWho = 9;
						SimpleListDialog mSimpleListDialog6 = new SimpleListDialog(
								mContext);
						mSimpleListDialog6.setTitle("请选择想学的大学");
						mSimpleListDialog6.setTitleLineVisibility(View.VISIBLE);
						mSimpleListDialog6
								.setAdapter(new SimpleListDialogAdapter(
										mContext, job1_contents5));
						mSimpleListDialog6
								.setOnSimpleListItemClickListener(WccTextDialog.this);
						mSimpleListDialog6.show();
					} else {
						Toast.makeText(mContext, "暂无匹配大学", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				if (loading != null)
					loading.dismiss();
			}
		}.execute("https://www.abroad-app.example/api/main_interface.php");

	}

	/**
	 * 获取专业
	 */
	private void getinfos1() {
		// Fetches the full major list with p_id "0", fills the major picker for the first major
		// row, and reveals the first university row.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null)
					loading = new LoadingDialog(mContext);
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(mContext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("p_id", "0");
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "major_list");
				params1.put("token", user.getToken());
				LoginEngine engine = new LoginEngine();
				List<DistrictBean> thridData = engine.getThridData(params[0],
						params1);
				if (thridData == null) {
					thridData = null;
				}
				return thridData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<DistrictBean> resulte = (List<DistrictBean>) result;
				if (resulte != null && resulte.size() > 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						// map2 is not cleared, so names from earlier fetches stay, and the rebuilt
						// picker array lists every name fetched so far.
						for (int i = 0; i < resulte.size(); i++) {
							String id = resulte.get(i).getId();
							String name = resulte.get(i).getName();
							map2.put(name, id);
						}
						Iterator iter = map2.entrySet().iterator();
						int j = 0;
						job1_contents4 = new String[map2.size()];
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							job1_contents4[j] = (String) entry.getKey();
							j++;
						}
						// 专业方向
						clickWho = 6;
						SimpleListDialog mSimpleListDialog5 = new SimpleListDialog(
								mContext);
						mSimpleListDialog5.setTitle("请选择想学的专业");
						mSimpleListDialog5.setTitleLineVisibility(View.VISIBLE);
						mSimpleListDialog5
								.setAdapter(new SimpleListDialogAdapter(
										mContext, job1_contents4));
						mSimpleListDialog5
								.setOnSimpleListItemClickListener(WccTextDialog.this);
						mSimpleListDialog5.show();
						// The first university row appears once a major list has been shown, since
						// the university fetch needs major ids.
						ll_daxue1.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(mContext, "暂无专业", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				if (loading != null)
					loading.dismiss();
			}
		}.execute("https://www.abroad-app.example/api/main_interface.php");
	}

	/**
	 * 获取国家
	 */
	private void getinfos() {
		// Fetches the country list with p_id "0", opens the country picker, and reveals the first
		// major row.
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null)
					loading = new LoadingDialog(mContext);
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(mContext);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("p_id", "0");
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "district_list");
				params1.put("token", user.getToken());
				LoginEngine engine = new LoginEngine();
				List<DistrictBean> thridData = engine.getThridData(params[0],
						params1);
				if (thridData == null) {
					thridData = null;
				}
				return thridData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<DistrictBean> resulte = (List<DistrictBean>) result;
				if (resulte != null && resulte.size() > 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						for (int i = 0; i < resulte.size(); i++) {
							String id = resulte.get(i).getId();
							String name = resulte.get(i).getName();
							// Like map2, map1 keeps names from earlier fetches, and a repeated
							// name keeps its latest id.
							map1.put(name, id);
						}
						Iterator iter = map1.entrySet().iterator();
						int j = 0;
						job1_contents3 = new String[map1.size()];
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							job1_contents3[j] = (String) entry.getKey();
							j++;
						}
						// 国家
						clickWho = 5;
						SimpleListDialog mSimpleListDialog4 = new SimpleListDialog(
								mContext);
						mSimpleListDialog4.setTitle("请选择想去的国家");
						mSimpleListDialog4.setTitleLineVisibility(View.VISIBLE);
						mSimpleListDialog4
								.setAdapter(new SimpleListDialogAdapter(
										mContext, job1_contents3));
						mSimpleListDialog4
								.setOnSimpleListItemClickListener(WccTextDialog.this);
						mSimpleListDialog4.show();
						ll_zhuanye1.setVisibility(View.VISIBLE);
					} else {
						Toast.makeText(mContext, "暂无国家", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT)
							.show();
				}
				if (loading != null)
					loading.dismiss();
			}
		}.execute("https://www.abroad-app.example/api/main_interface.php");
	}

	/**
	 * 选中Item的回调方法
	 */
	@Override
	public void onItemClick(int position) {
		switch (clickWho) {
		case 1:
			// 性别
			zq_dialog_sex.setText(job1_contents2[position]);
			break;
		case 2:
			zq_home_isoffer.setText(job1_contents1[position]);
			break;
		case 3:
			zq_dialog_isvisa.setText(job1_contents1[position]);
			break;
		case 4:
			zq_dialog_evasi.setText(job1_contents1[position]);
			break;
		case 5:
			// 国家
			zq_dialog_guojia.setText(job1_contents3[position]);
			// Example: picking "B" after "A" turns map11 {A→id} into {B→id}, so map11 always
			// mirrors the single guojiast slot.
			String id = map1.get(job1_contents3[position]);
			String gj = guojiast[0];
			map11.remove(gj);

			guojiast[0] = job1_contents3[position];
			map11.put(job1_contents3[position], id);
			// The university query is keyed by country and majors, so a new country clears every
			// major and university text, resets their slots to "0", and empties their id maps,
			// including the seeded "0" entries.
			zq_dialog_daxue.setText("");
			zq_dialog_daxue2.setText("");
			zq_dialog_daxue3.setText("");
			zq_dialog_zhuanye.setText("");
			zq_dialog_zhuanye2.setText("");
			zq_dialog_zhuanye3.setText("");
			Arrays.fill(zhuanyest, "0");
			map22.clear();
			Arrays.fill(daxuest, "0");
			map33.clear();
			break;

		case 6:
			// A name already shown in major row 2 or 3 is rejected with a toast. The check
			// compares the trimmed texts, so it depends on the rows showing exactly what the slots
			// hold.
			String zhuanye = job1_contents4[position];
			if (!zhuanye.equals(zq_dialog_zhuanye2.getText().toString().trim())
					&& !zhuanye.equals(zq_dialog_zhuanye3.getText().toString()
							.trim())) {
				zq_dialog_zhuanye.setText(job1_contents4[position]);
				String id1 = map2.get(job1_contents4[position]);
				String zy = zhuanyest[0];
				// Removes the old name's id first; if the slot was still "0", this drops the
				// seeded "0" entry instead.
				map22.remove(zy);

				zhuanyest[0] = zhuanye;
				map22.put(zhuanye, id1);
				// Universities were fetched for the old set of majors, so every university text,
				// slot and id is cleared; majors 2 and 3 do the same below.
				zq_dialog_daxue.setText("");
				zq_dialog_daxue2.setText("");
				zq_dialog_daxue3.setText("");
				Arrays.fill(daxuest, "0");
				map33.clear();
			} else {
				Toast.makeText(mContext, "所选专业以选择", Toast.LENGTH_SHORT).show();
			}
			break;

		// Same rule as the first major, but for slot 1: the new name must differ from rows 1 and
		// 3.
		case 7:
			String zhuanye2 = job1_contents4[position];
			if (!zhuanye2.equals(zq_dialog_zhuanye.getText().toString().trim())
					&& !zhuanye2.equals(zq_dialog_zhuanye3.getText().toString()
							.trim())) {
				zq_dialog_zhuanye2.setText(job1_contents4[position]);
				String id2 = map2.get(job1_contents4[position]);
				String zy = zhuanyest[1];
				map22.remove(zy);

				zhuanyest[1] = job1_contents4[position];
				map22.put(job1_contents4[position], id2);
				zq_dialog_daxue.setText("");
				zq_dialog_daxue2.setText("");
				zq_dialog_daxue3.setText("");
				Arrays.fill(daxuest, "0");
				map33.clear();
			} else {
				Toast.makeText(mContext, "所选专业以选择", Toast.LENGTH_SHORT).show();
			}
			break;

		// Same rule for slot 2: the new name must differ from rows 1 and 2.
		case 8:
			String zhuanye3 = job1_contents4[position];
			if (!zhuanye3.equals(zq_dialog_zhuanye.getText().toString().trim())
					&& !zhuanye3.equals(zq_dialog_zhuanye2.getText().toString()
							.trim())) {
				zq_dialog_zhuanye3.setText(job1_contents4[position]);
				String id3 = map2.get(job1_contents4[position]);
				String zy = zhuanyest[2];
				map22.remove(zy);

				zhuanyest[2] = job1_contents4[position];
				map22.put(job1_contents4[position], id3);
				zq_dialog_daxue.setText("");
				zq_dialog_daxue2.setText("");
				zq_dialog_daxue3.setText("");
				Arrays.fill(daxuest, "0");
				map33.clear();
			} else {
				Toast.makeText(mContext, "所选专业以选择", Toast.LENGTH_SHORT).show();
			}
			break;

		case 9:
			String daxue = job1_contents5[position];
			// The id comes from map3, so it belongs to the university list of the latest fetch.
			// Choosing a university clears nothing else.
			String id9 = map3.get(job1_contents5[position]);
			if (!daxue.equals(zq_dialog_daxue2.getText().toString().trim())
					&& !daxue
							.equals(zq_dialog_daxue3.getText().toString()
									.trim())) {
				zq_dialog_daxue.setText(daxue);

				String dx = daxuest[0];
				map33.remove(dx);

				daxuest[0] = daxue;
				map33.put(daxue, id9);
			} else {
				Toast.makeText(mContext, "所选大学以选择", Toast.LENGTH_SHORT).show();
			}
			break;

		// Same as the first university, for slot 1, with the check against rows 1 and 3.
		case 10:
			String daxue2 = job1_contents5[position];
			String id10 = map3.get(job1_contents5[position]);
			if (!daxue2.equals(zq_dialog_daxue.getText().toString().trim())
					&& !daxue2
							.equals(zq_dialog_daxue3.getText().toString()
									.trim())) {
				zq_dialog_daxue2.setText(daxue2);

				String dx = daxuest[1];
				map33.remove(dx);

				daxuest[1] = daxue2;
				map33.put(daxue2, id10);
			} else {
				Toast.makeText(mContext, "所选大学以选择", Toast.LENGTH_SHORT).show();
			}
			break;

		// Same as the first university, for slot 2, with the check against rows 1 and 2.
		case 11:
			String daxue3 = job1_contents5[position];
			String id11 = map3.get(job1_contents5[position]);
			if (!daxue3.equals(zq_dialog_daxue.getText().toString().trim())
					&& !daxue3
							.equals(zq_dialog_daxue2.getText().toString()
									.trim())) {
				zq_dialog_daxue3.setText(daxue3);

				String dx = daxuest[2];
				map33.remove(dx);

				daxuest[2] = daxue3;
				map33.put(daxue3, id11);
			} else {
				Toast.makeText(mContext, "所选大学以选择", Toast.LENGTH_SHORT).show();
			}
			break;

		case 20:
			// 学历
			clickEdiucation = position;
			zq_dialog_ediucation.setText(ediucation[position]);
			break;
		}
	}

	/**
	 * 时间选择器
	 */
	DatePickerDialog.OnDateSetListener setting = new DatePickerDialog.OnDateSetListener() {
		// Writes the picked date into the birth-date field, which the submit task later sends as
		// birthday.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,

		int dayOfMonth) {
			// DatePicker months run from 0 to 11, so March arrives as 2 and becomes 3.
			int month = monthOfYear + 1;

			// No zero padding is added: 5 March 2001 gives "2001-3-5".
			zq_dialog_time.setText(year + "-" + month + "-"

			+ dayOfMonth);
		}
	};
}
