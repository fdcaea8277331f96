/*
 * Edits one personal-data field, either sex or birth date, named by the intent extras. The user
 * picks a new value from a two-item list dialog or from a wheel date picker shown in a full-screen
 * popup. Submitting sends the value to the server in a background task. setContentLayout must run
 * before init, because init reads name and tv_name2 from the extras. On success the new value goes
 * back to the caller with result code 101 and the screen closes.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.SimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.data.DateUtil;
import com.britevio.utils.data.ScreenInfo;
import com.britevio.utils.data.WheelMain;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功 能：个人资料二级编辑页面
 */
public class PersonalDataItem1Activity1 extends BaseAcitivity implements SimpleListDialog.onSimpleListItemClickListener {
	// 头部描述信息
	private TextView myitrmname;
	// 编辑内容
	private TextView tv_name;
	// 箭头
	private ImageView iv_myitempull;
	/**
	 * Created lazily in onPreExecute and reused on later submits.
	 */
	private LoadingDialog loading;
	private TextView btn_back;
	private TextView topbar_title, zq_lm_send21;
	// 编辑项目
	private String name;
	// 值
	private String tv_name2;
	// 界面区分
	private String buttonid;
	// 接收传递过来的子项目是哪个
	private String key;

	// 时间弹出款
	private WheelMain wheelMain;
	/**
	 * Starts as DateUtil.getDate() and is overwritten with each confirmed pick, so reopening the
	 * picker starts from the last chosen date.
	 */
	private String initStartDateTime;
	// 主布局
	private View m_bg;
	/**
	 * Replaced by a new PopupWindow each time the picker opens; cencle_click and the confirm
	 * button dismiss whichever one is current.
	 */
	private PopupWindow popupWindow;
	/**
	 * Inflated once and reused as the content of every picker popup.
	 */
	private View timepickerview;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.personaldata_item1_activity);
		// 接收传递过来的参数及值
		Bundle bundle = getIntent().getExtras();
		// name picks the edit mode, key is the request parameter the new value is sent under, and
		// buttonid is only echoed back to the caller.
		name = bundle.getString("name");
		tv_name2 = bundle.getString("tv_name");
		buttonid = bundle.getString("buttonid");
		key = bundle.getString("key");
	}

	@Override
	public void init() {
		myitrmname = (TextView) findViewById(R.id.myitrmname);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_myitempull = (ImageView) findViewById(R.id.iv_myitempull);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		// 开始的时间
		initStartDateTime = DateUtil.getDate();
		// 弹出页面实例化
		popupWindow = new PopupWindow(this);
		m_bg = findViewById(R.id.m_bg1);
		timepickerview = LayoutInflater.from(this).inflate(R.layout.selectbirthday, null);
		// 添加头部
		topbar_title.setText("编辑" + name);
		myitrmname.setText(name);
		tv_name.setText(tv_name2);
		tv_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only these two literal labels do anything; for any other name, tapping the value
				// does nothing.
				if (name.equals("性别")) {
					// Tells onItemClick that list positions index job1_contents2.
					clickWho = 1;
					SimpleListDialog mSimpleListDialog= new SimpleListDialog(PersonalDataItem1Activity1.this);
					mSimpleListDialog.setTitle("请选择您的" + name);
					mSimpleListDialog.setTitleLineVisibility(View.VISIBLE);
					mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(PersonalDataItem1Activity1.this, job1_contents2));
					mSimpleListDialog.setOnSimpleListItemClickListener(PersonalDataItem1Activity1.this);
					mSimpleListDialog.show();
				} else if (name.equals("出生日期")) {

					try {
						// "start" selects the confirm branch that applies the hour offset and
						// writes the picked date into tv_name.
						showDateTimePickerend(initStartDateTime, "start");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// 返回
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 提交
		zq_lm_send21.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getinfos();
			}
		});
	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * 功能: 实现时间选择弹出层
	 *
	 * @param time
	 * @param type
	 * @throws ParseException
	 */

	public void showDateTimePickerend(String time, final String type) throws ParseException {
		// 弹出背景实现
		m_bg.setVisibility(View.VISIBLE);
		// 整个的TimePopWindow样式
		timepickerview.setMinimumWidth(this.getWindowManager().getDefaultDisplay().getWidth());
		// 获取手机屏幕信息
		ScreenInfo screenInfo = new ScreenInfo(PersonalDataItem1Activity1.this);
		// 时间插件实例化
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// If the stored text does not match the format, ParseException leaves the method before
		// the popup is created.
		Date date = DateUtil.getMinSimpleDateFormat1().parse(time);
		calendar.setTime(date);
		// 设置时间
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// 获取小时分钟
		int hours = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// 加载时间界面
		wheelMain.setTime(year, month, day);
		// 实现弹出层
		popupWindow = new PopupWindow(timepickerview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.mystyle);
		// Hides the dimmed background whichever way the popup closes.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				m_bg.setVisibility(View.GONE);
			}
		});
		popupWindow.showAtLocation(timepickerview, Gravity.CENTER, 0, 0);
		// The button lives in the reused view, so each call replaces its listener and only the
		// latest type applies.
		Button btn = (Button) timepickerview.findViewById(R.id.btn_datetime_sure);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (type.equals("start")) {
					initStartDateTime = wheelMain.getTime();
					try {
						// 加入时间偏移量
						Calendar Cal = Calendar.getInstance(); // 获得当前时间
						// Round-trips the wheel's text through the format and adds sT hours; with
						// sT = 0 the date is unchanged, while a larger offset could roll it into
						// the next day.
						Cal.setTime(DateUtil.getMinSimpleDateFormat1().parse(initStartDateTime));
						Cal.add(Calendar.HOUR_OF_DAY, sT);
						initStartDateTime = DateUtil.getMinSimpleDateFormat1().format(Cal.getTime());
						tv_name.setText(initStartDateTime);
						m_bg.setVisibility(View.GONE);
						popupWindow.dismiss();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					// This branch stores the picked value without updating tv_name.
					initStartDateTime = wheelMain.getDateTime();
					m_bg.setVisibility(View.GONE);
					popupWindow.dismiss();
				}

			}
		});
	}
	/**
	 * Stays 0 until the sex dialog is opened, and onItemClick ignores clicks while it is 0.
	 */
	private int clickWho = 0;
	// 时间偏移量
	private int sT = 0;
	/**
	 * Index 0 ("男") is later sent as sex "1"; any other text is sent as "2".
	 */
	private String[] job1_contents2 = { "男", "女" };

	/**
	 * 功能：列表项选中后显示所选内容
	 *
	 * @param postion
	 */

	@Override
	public void onItemClick(int postion) {
		// Only case 1 is handled, so a click with any other clickWho leaves the text unchanged.
		switch (clickWho) {
			case 1:
				tv_name.setText(job1_contents2[postion]);
		}
	}

	// 取消
	public void cencle_click(View v) {
		// Hides the background and closes the current popup without saving the pick.
		m_bg.setVisibility(View.GONE);
		popupWindow.dismiss();
	}

	// 提交修改
	private void getinfos() {
		// The URL passed to execute arrives as params[0] in doInBackground.
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				if (loading == null) {
					loading = new LoadingDialog(PersonalDataItem1Activity1.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected ErrBean doInBackground(String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(PersonalDataItem1Activity1.this);
				// The request token comes from the locally stored user record.
				IHBUserInfo user = dao.findUserInfo();
				String sex;
				String birthday;
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "update_personal_info");
				params1.put("token", user.getToken());
				// Sends the displayed text mapped to a code: "男" becomes "1", anything else
				// becomes "2".
				if (name.equals("性别")) {
					if (tv_name.getText().toString().trim().equals("男")) {
						sex = "1";
					} else {
						sex = "2";
					}
					params1.put(key, sex);
				} else if (name.equals("出生日期")) {
					// The birth date is sent exactly as shown, in the picker's format.
					birthday = tv_name.getText().toString().trim();
					params1.put(key, birthday);
				}
				LoginEngine engine1 = new LoginEngine();
				// Returns null when the request yields nothing, and onPostExecute treats that as a
				// server failure.
				ErrBean errBean = engine1.getLmData(params[0], params1);
				if (errBean == null) {
					errBean = null;
				}
				return errBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean errBean = (ErrBean) result;
				if (!"".equals(errBean) && errBean != null) {
					// err_type "0" means the server accepted the change; any other value is
					// reported as a failed edit.
					if (errBean.getErr_type().equals("0")) {
						Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
						// 将修改的值反馈回个人资料页面
						Intent intent = new Intent(PersonalDataItem1Activity1.this, PersonalDataActivity1.class);
						intent.putExtra("name", name);
						intent.putExtra("tv_name", tv_name.getText().toString().trim());
						intent.putExtra("buttonid", buttonid);
						// Result code 101 carries name, the new value and buttonid, so the caller
						// can update the matching row.
						setResult(101, intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				// Runs in every branch, including after finish(), so the dialog never outlives the
				// request.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://service.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy() {
		// Swaps in another layout before the base class tears the activity down.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
