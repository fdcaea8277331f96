/*
 * Lets the user edit their education details (college, major, degree level, program length, study
 * status and enrollment date) and submit them to the server. Values passed in by the caller
 * pre-fill the fields. The three choice fields are picked from list dialogs, and the date comes
 * from a wheel picker shown in a popup. On send, an AsyncTask reads the fields, turns each chosen
 * label into its index string through the lookup maps, and posts them with the stored user token.
 * On success it returns the displayed values to the caller with result code 104 and finishes.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
 * Acts as the listener for every SimpleListDialog it opens, so onItemClick must use clickWho to
 * know which list the tapped position belongs to.
 */
public class PersonalDataItem4Activity extends BaseAcitivity implements SimpleListDialog.onSimpleListItemClickListener{
	private TextView btn_back;
	private TextView zq_lm_send21;
	private TextView tv_mydaxue;
	private TextView tv_myxueli;
	private TextView tv_myxuezhi;
	private TextView tv_myzhuangtai;
	private TextView tv_myzhuanye;
	private TextView tv_mytime;
	private RelativeLayout rl_myxueli;
	private RelativeLayout rl_myxuezhi;
	private RelativeLayout rl_myzhuangtai;
	private RelativeLayout rl_mytime;
	private ImageView iv_clean111;
	private ImageView iv_clean222;
	
	private java.lang.String tv_mydaxue2;
	private java.lang.String tv_myzhuanye2;
	private java.lang.String tv_myxueli2;
	private java.lang.String tv_myxuezhi2;
	private java.lang.String tv_myzhuangtai2;
	private java.lang.String tv_mytime2;
	private PopupWindow popupWindow;
	private View timepickerview;
	private WheelMain wheelMain;
	private java.lang.String initStartDateTime;
	/**
	 * The position of each label in these arrays is both the list-dialog position and the code
	 * sent to the server.
	 */
	private java.lang.String[] job1_contents1 = { "高中", "专科", "本科", "研究生" };
	private java.lang.String[] job1_contents2 = { "一年制", "二年制", "三年制", "四年制", "五年制" };
	private java.lang.String[] job1_contents3= { "在读", "毕业" };
	/**
	 * Maps each label of job1_contents1 to its index as a string; for example the third label maps
	 * to "2". The two maps below do the same for job1_contents2 and job1_contents3.
	 */
	private Map<java.lang.String, java.lang.String> contents1_map = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> contents1_map0 = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> contents1_map1 = new HashMap<java.lang.String, java.lang.String>();
	/**
	 * 1, 2 or 3 names the list dialog most recently opened by onClickEvent; 0 means none, and
	 * onItemClick then changes nothing.
	 */
	private int clickWho = 0;// 点击谁
	private LoadingDialog loading;
	/**
	 * Number of hours added to the picked time when the picker is confirmed; nothing in this class
	 * changes it from 0, so the picked time is kept as is.
	 */
	private int sT = 0;
	/**
	 * Background view that is made visible while the date popup is open and hidden again on
	 * confirm, cancel or dismiss.
	 */
	private View m_bg;
	@Override
	public void setContentLayout() {
		// The extras read here are what init uses to pre-fill the fields, so they must be read
		// before init runs.
		setContentView(R.layout.personaldata_item4_activity);
		// Builds the label-to-index maps that getinfos3 uses to encode the selections.
		for (int i = 0; i < job1_contents1.length; i++) {
			contents1_map.put(job1_contents1[i], i + "");
		}
		for (int i = 0; i < job1_contents2.length; i++) {
			contents1_map0.put(job1_contents2[i], i + "");
		}
		for (int i = 0; i < job1_contents3.length; i++) {
			contents1_map1.put(job1_contents3[i], i + "");
		}
		Intent intent = getIntent();
		tv_mydaxue2 = intent.getStringExtra("tv_mydaxue");
		tv_myzhuanye2 = intent.getStringExtra("tv_myzhuanye");
		tv_myxueli2 = intent.getStringExtra("tv_myxueli");
		tv_myxuezhi2 = intent.getStringExtra("tv_myxuezhi");
		tv_myzhuangtai2= intent.getStringExtra("tv_myzhuangtai");
		tv_mytime2= intent.getStringExtra("tv_mytime");
		
		// Clicks on these two clear icons are handled by the iv_clean111 and iv_clean222 cases of
		// onClickEvent.
		iv_clean111 = (ImageView) findViewById(R.id.iv_clean111);
		iv_clean111.setOnClickListener(this);
		iv_clean222 = (ImageView) findViewById(R.id.iv_clean222);
		iv_clean222.setOnClickListener(this);
	}

	@Override
	public void init() {
		// The layout views are EditTexts, but they are held as TextView; only getText and setText
		// are used on them.
		tv_mydaxue = (EditText) findViewById(R.id.tv_mydaxue);
		tv_myzhuanye = (EditText) findViewById(R.id.tv_myzhuanye);
		tv_myxueli = (TextView) findViewById(R.id.tv_myxueli);
		tv_myxuezhi = (TextView) findViewById(R.id.tv_myxuezhi);
		tv_myzhuangtai= (TextView) findViewById(R.id.tv_myzhuangtai);
		tv_mytime= (TextView) findViewById(R.id.tv_mytime);
		
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		
		rl_myxueli= (RelativeLayout) findViewById(R.id.rl_myxueli);
		rl_myxuezhi= (RelativeLayout) findViewById(R.id.rl_myxuezhi);
		rl_myzhuangtai = (RelativeLayout) findViewById(R.id.rl_myzhuangtai);
		rl_mytime = (RelativeLayout) findViewById(R.id.rl_mytime);
		// The picker later parses this value with getMinSimpleDateFormat1, so DateUtil.getDate
		// must produce that format; otherwise showDateTimePickerend throws a ParseException and
		// the picker does not open.
		initStartDateTime=DateUtil.getDate();
		// Gives cencle_click a popup to dismiss before the picker has ever been shown;
		// showDateTimePickerend replaces it.
		popupWindow = new PopupWindow(this);
		
		m_bg = findViewById(R.id.m_bg1);
		timepickerview = LayoutInflater.from(this).inflate(
				R.layout.selectbirthday, null);
	
		// An extra overwrites the layout's default text only when it is neither null nor empty.
		// The "".equals test alone is false for null, so the null check is what skips missing
		// extras.
		if (!("".equals(tv_mydaxue2))&& tv_mydaxue2!=null){
			tv_mydaxue.setText(tv_mydaxue2);
		}
		if (!("".equals(tv_myzhuanye2))&& tv_myzhuanye2!=null){
			tv_myzhuanye.setText(tv_myzhuanye2);
		}
		if (!("".equals(tv_myxueli2))&& tv_myxueli2!=null){
			tv_myxueli.setText(tv_myxueli2);
		}
		if (!("".equals(tv_myxuezhi2))&& tv_myxuezhi2!=null){
			tv_myxuezhi.setText(tv_myxuezhi2);
		}
		if (!("".equals(tv_myzhuangtai2))&& tv_myzhuangtai2!=null){
			tv_myzhuangtai.setText(tv_myzhuangtai2);
		}
		if (!("".equals(tv_mytime2))&& tv_mytime2!=null){
			tv_mytime.setText(tv_mytime2);
		}
		
		
		
		
		tv_mydaxue.setOnClickListener(this);
		tv_myzhuanye.setOnClickListener(this);
		
		rl_myxueli.setOnClickListener(this);
		rl_myxuezhi.setOnClickListener(this);
		rl_myzhuangtai.setOnClickListener(this);
		rl_mytime.setOnClickListener(this);
		
		
		// Back closes the screen without setting a result, so the caller gets no new values.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		zq_lm_send21.setOnClickListener(new View.OnClickListener  (){
			@Override
			public void onClick(View v) {
				getinfos3();
				
			}
		});
	
		
		
		
	}
	/**
	 * 修改数据
	 */
	private void getinfos3() {
		// The target URL is passed as params[0]. The loading dialog is shown before the request
		// and dismissed in onPostExecute.
		new AsyncTask<java.lang.String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A single LoadingDialog is created lazily and reused on every later submission.
				if (loading == null) {
					loading = new LoadingDialog(PersonalDataItem4Activity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}
			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date(); 
				Long l = date.getTime(); 
				UserDao udao=new UserDao(PersonalDataItem4Activity.this);	
				IHBUserInfo user=udao.findUserInfo();
				Map<java.lang.String, java.lang.String> map = new HashMap<java.lang.String, java.lang.String>();
				map.put("interface_type", "update_personal_info");
				map.put("token", user.getToken());
				map.put("personal_college", tv_mydaxue.getText().toString().trim());
				map.put("personal_major", tv_myzhuanye.getText().toString().trim());
				// If a field's text is not exactly one of the labels (for example an untouched
				// layout default), the map returns null and that parameter is sent as null.
				map.put("degree_type",  contents1_map.get(tv_myxueli.getText()
						.toString().trim()));
				map.put("degree_period",  contents1_map0.get(tv_myxuezhi.getText()
						.toString().trim()));
				map.put("degree_condition",  contents1_map1.get(tv_myzhuangtai.getText()
						.toString().trim()));
				// The enrollment date is sent exactly as it is displayed, in the picker's format.
				map.put("enroll_date", tv_mytime.getText().toString().trim());
				java.lang.String url = params[0];
				LoginEngine loginEngine = new LoginEngine();
				ErrBean bean = loginEngine.getLmData(url, map);
				// Returns the ErrBean from getLmData, or null when it returned none; onPostExecute
				// treats null as a failed request.
				return bean != null ? bean : null;

			}
			

			@Override
			protected void onPostExecute(Object result) {
				ErrBean mys = (ErrBean) result;
				// null means the server could not be reached. Otherwise an err_type of "0" means
				// success, and any other value shows the failure toast.
				if (!"".equals(mys) && mys != null) {
					if (mys.getErr_type().equals("0")) {
						Toast.makeText(PersonalDataItem4Activity.this, "完善个人资料成功",
								0).show();
						// Returns the display labels rather than the index codes, so the caller
						// can show them directly.
						Intent intent = new Intent(PersonalDataItem4Activity.this,
								PersonalDataActivity.class);
						intent.putExtra("tv_mydaxue",tv_mydaxue.getText().toString().trim());
						intent.putExtra("tv_myzhuanye",tv_myzhuanye.getText().toString().trim());
						intent.putExtra("tv_myxueli",tv_myxueli.getText().toString().trim());
						intent.putExtra("tv_myxuezhi",tv_myxuezhi.getText().toString().trim());
						intent.putExtra("tv_myzhuangtai",tv_myzhuangtai.getText().toString().trim());
						intent.putExtra("tv_mytime",tv_mytime.getText().toString().trim());
						// 设置返回数据
						setResult(104, intent);
						finish();
					} else {
						Toast.makeText(PersonalDataItem4Activity.this, "完善个人资料失败",
								0).show();
					}
				} else {
					Toast.makeText(PersonalDataItem4Activity.this, "服务器访问失败，请稍后再试",
							0).show();
				}
				// Runs on every outcome, so the loading dialog never stays open after the request
				// ends.
				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute(new java.lang.String[] { "https://www.service.example/api/main_interface.php" });
	}

	
	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.rl_myxueli:
			// 学历
			clickWho = 1;
			SimpleListDialog mSimpleListDialog = new SimpleListDialog(this);
			mSimpleListDialog.setTitle("请选择学历");
			mSimpleListDialog.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this,
					job1_contents1));
			mSimpleListDialog.setOnSimpleListItemClickListener(this);
			mSimpleListDialog.show();
			break;
		case R.id.rl_myxuezhi:
			// 学制
			clickWho = 2;
			SimpleListDialog mSimpleListDialog1 = new SimpleListDialog(this);
			mSimpleListDialog1.setTitle("请选择学制");
			mSimpleListDialog1.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog1.setAdapter(new SimpleListDialogAdapter(this,
					job1_contents2));
			mSimpleListDialog1.setOnSimpleListItemClickListener(this);
			mSimpleListDialog1.show();
			break;
		case R.id.rl_myzhuangtai:
			// 状态
			clickWho = 3;
			SimpleListDialog mSimpleListDialog2 = new SimpleListDialog(this);
			mSimpleListDialog2.setTitle("请选择状态");
			mSimpleListDialog2.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog2.setAdapter(new SimpleListDialogAdapter(this,
					job1_contents3));
			mSimpleListDialog2.setOnSimpleListItemClickListener(this);
			mSimpleListDialog2.show();
			break;
		case R.id.rl_mytime:
			try {
				// The picker opens at the last confirmed time, or at the initial DateUtil.getDate
				// value if none has been confirmed yet.
				showDateTimePickerend(initStartDateTime );
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.iv_clean111:
			tv_mydaxue.setText("");
			break;
		case R.id.iv_clean222:
			tv_myzhuanye.setText("");
			break;
		}
	}

	@Override
	public void onItemClick(int position) {
		// position indexes the same array that was given to the dialog's adapter, so a row tap
		// writes that row's label.
		switch (clickWho) {
		case 1:
			tv_myxueli.setText(job1_contents1[position]);
			break;
		case 2:
			tv_myxuezhi.setText(job1_contents2[position]);
			break;
		case 3:
			tv_myzhuangtai.setText(job1_contents3[position]);
			break;
		}
	}
	/**
	 * 选择时间
	 * @param time
	 * @throws ParseException
	 */
	public void showDateTimePickerend(java.lang.String time) throws ParseException {
		// Each call builds a new WheelMain and a new focusable full-screen PopupWindow over the
		// same inflated picker view, preset from the parsed time.
		m_bg.setVisibility(View.VISIBLE);
		timepickerview.setMinimumWidth(getWindowManager().getDefaultDisplay()
				.getWidth());
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();

		Calendar calendar = Calendar.getInstance();

		calendar.setTime(DateUtil.getMinSimpleDateFormat1().parse(time));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int mimute = calendar.get(Calendar.MINUTE);
		// Calendar.MONTH is zero-based (January is 0), and it is passed to the wheel unchanged.
		wheelMain.setTime(year, month, day);
		popupWindow = new PopupWindow(timepickerview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setAnimationStyle(R.style.mystyle);
		// Hides the background on any dismissal, including the back key, not only on the confirm
		// and cancel buttons.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				m_bg.setVisibility(View.GONE);
			}
		});
		popupWindow.showAtLocation(timepickerview, Gravity.CENTER, 0, 0);

		Button btn = (Button) timepickerview
				.findViewById(R.id.btn_datetime_sure);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Reads the wheel, parses it, adds sT hours and formats it again. With sT at 0
					// the text stays the same. The result becomes both the shown date and the
					// starting point for the next opening.
					initStartDateTime = wheelMain.getTime();
				try {
					Calendar Cal = Calendar.getInstance();
					Cal.setTime(DateUtil.getMinSimpleDateFormat1().parse(initStartDateTime));
					Cal.add(Calendar.HOUR_OF_DAY, sT);
					initStartDateTime = DateUtil.getMinSimpleDateFormat1().format(Cal.getTime()); 

					tv_mytime.setText(initStartDateTime);   
					m_bg.setVisibility(View.GONE);
					popupWindow.dismiss();
				} catch (ParseException e) {
					e.printStackTrace();
				} 
				
			}
		});
	}
	/**
	 * 返回
	 */
	public void cencle_click(View v) {
		// Closes the current date popup without changing the shown date.
		m_bg.setVisibility(View.GONE);
		popupWindow.dismiss();
    }

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
