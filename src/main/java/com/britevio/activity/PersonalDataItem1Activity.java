/*
 * Lets the user edit one personal-data field, gender or birth date, chosen by the Intent extras,
 * and sends the new value to the server. setContentLayout must read the extras before init,
 * because init and the click handlers branch on name. The tapped text view holds the picked value,
 * from a list dialog or a date-wheel popup. getinfos later reads that text in a background task.
 * On server success the activity returns the field name, the new text and buttonid with result
 * code 101, then finishes.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
 * 修改个人信息的详细信息
 * 
 */
public class PersonalDataItem1Activity extends BaseAcitivity implements SimpleListDialog.onSimpleListItemClickListener{
	private TextView topbar_title,myitrmname,btn_back,tv_name,zq_lm_send21;
	private ImageView iv_myitempull;
	/**
	 * name is the field label, compared with fixed strings to choose behaviour; key is the request
	 * parameter name; tv_name2 is the initial text; buttonid is passed back unchanged.
	 */
	private String name,key,tv_name2,initStartDateTime,buttonid;
	private LoadingDialog loading;
	private WheelMain wheelMain;
	private PopupWindow popupWindow;// 日期选择器
	private View timepickerview,m_bg;// 日期选择器
	/**
	 * Set to 1 when the gender dialog opens; onItemClick only updates the text in case 1.
	 */
	private  int clickWho = 0;
	/**
	 * Hour offset added to the picked date on confirm; it starts at 0, so a picked date is shown
	 * as chosen.
	 */
	private int sT = 0;
	/**
	 * The dialog position indexes this array; on submit "男" is sent as "1" and any other text as
	 * "2".
	 */
	private String[] job1_contents2 = { "男", "女"};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.personaldata_item1_activity);
		// Assumes the starting Intent carries extras; all four values are read here, before init
		// uses name.
		Bundle b = getIntent().getExtras();
		name = b.getString("name");
		tv_name2 = b.getString("tv_name");
		buttonid = b.getString("buttonid");
		key = b.getString("key");
	}
	@Override
	public void init() {
		myitrmname = (TextView) findViewById(R.id.myitrmname);
		tv_name=(TextView) findViewById(R.id.tv_name);
		iv_myitempull = (ImageView) findViewById(R.id.iv_myitempull);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		zq_lm_send21 = (TextView) findViewById(R.id.zq_lm_send21);
		// Seeds the date wheel and is overwritten by each confirmed pick, so reopening the picker
		// starts at the last chosen date.
		initStartDateTime = DateUtil.getDate();//获取当前时间
		// Placeholder popup so cencle_click has a non-null window before the date picker is first
		// built; showDateTimePickerend replaces it.
		popupWindow = new PopupWindow(this);
		m_bg = (View) findViewById(R.id.m_bg1);
		timepickerview = LayoutInflater.from(this).inflate(R.layout.selectbirthday, null);
	
		topbar_title.setText("编辑"+name);//设置标题
		myitrmname.setText(name);
		tv_name.setText(tv_name2);
		

		tv_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only these two labels react to a tap; any other label leaves the text unchanged.
				if (name.equals("性别")) {//性别
					clickWho = 1;
					final SimpleListDialog mSimpleListDialog = new SimpleListDialog(PersonalDataItem1Activity.this);
					mSimpleListDialog.setTitle("请选择您的"+name);
					//如不需要标题和下面的分割线，将0改为8再试试
					mSimpleListDialog.setTitleLineVisibility(0);
					//显示相应的数据，注意，适配器最好自己定义，
					mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(PersonalDataItem1Activity.this, job1_contents2));
					mSimpleListDialog.setOnSimpleListItemClickListener(PersonalDataItem1Activity.this);
					mSimpleListDialog.show();
				}else if (name.equals("出生日期")) {//生日
					try {
						showDateTimePickerend(initStartDateTime, "start");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		zq_lm_send21.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getinfos();
			}
		});
	
		
	}


/**
 * 时间选择器
 * 
 * @param time
 * @param type
 * @throws ParseException
 */
public void showDateTimePickerend(String time, final String type)
		throws ParseException {
	// The dimmed backdrop stays visible until the popup is dismissed, which hides it together with
	// the popup.
	m_bg.setVisibility(View.VISIBLE);
	timepickerview.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
	ScreenInfo screenInfo = new ScreenInfo(this);
	wheelMain = new WheelMain(timepickerview);
	wheelMain.screenheight = screenInfo.getHeight();
	Calendar calendar = Calendar.getInstance();
	// The time string must match getMinSimpleDateFormat1, or ParseException propagates to the
	// caller, which only prints it.
	calendar.setTime(DateUtil.getMinSimpleDateFormat1().parse(time));
	int year = calendar.get(Calendar.YEAR);
	int month = calendar.get(Calendar.MONTH);
	int day = calendar.get(Calendar.DATE);
	int hour1 = calendar.get(Calendar.HOUR_OF_DAY);
	int minute1 = calendar.get(Calendar.MINUTE);
	wheelMain.setTime(year, month, day);
	// A new focusable full-screen popup is created on every call and replaces the field, so
	// dismiss calls reach the current one.
	popupWindow = new PopupWindow(timepickerview,LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
	popupWindow.setAnimationStyle(R.style.mystyle);
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			m_bg.setVisibility(View.GONE);
		}
	});
	popupWindow.showAtLocation(timepickerview, Gravity.CENTER, 0, 0);

	Button btn = (Button) timepickerview.findViewById(R.id.btn_datetime_sure);
	btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The "start" path is the one used by the birth-date tap. The wheel value is parsed,
			// shifted by sT hours and reformatted with the same pattern. This keeps the shown text
			// in the format later submitted; with sT 0, a date picked as shown comes back
			// unchanged.
			if (type.equals("start")) {
				initStartDateTime = wheelMain.getTime();
				
				try {
					Calendar cal = Calendar.getInstance();
					cal.setTime(DateUtil.getMinSimpleDateFormat1().parse(initStartDateTime));
					cal.add(Calendar.HOUR_OF_DAY, sT);
					initStartDateTime = DateUtil.getMinSimpleDateFormat1().format(cal.getTime());
					tv_name.setText(initStartDateTime);
					m_bg.setVisibility(View.GONE);
					popupWindow.dismiss();
				} catch (ParseException e) {
					e.printStackTrace();
				}
	
			} else {
				// Other types store the wheel's date-time without updating the text view.
				initStartDateTime = wheelMain.getDateTime();
				m_bg.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		}
	});
}
/**
 * Hides the backdrop and closes the current popup without changing initStartDateTime.
 */
public void cencle_click(View v) {
	m_bg.setVisibility(View.GONE);
	popupWindow.dismiss();
}

/**
 * 提交修改的个人信息
 */
private void getinfos() {
	new MyHttpTask<String>() {

		@Override
		protected void onPreExecute() {
			if (loading == null) {
				loading = new LoadingDialog(PersonalDataItem1Activity.this);
			}
			loading.setLoadText("正在努力加载数据···");
			loading.show();
		}

		@Override
		protected ErrBean doInBackground(String... urls) {
			
			Date dt = new Date();
			Long mSecond = dt.getTime();
			// 获取数据库用户信息
			UserDao dao = new UserDao(PersonalDataItem1Activity.this);
			IHBUserInfo user = dao.findUserInfo();
			Map<String, String> params = new HashMap<String, String>();
			params.put("interface_type", "update_personal_info");
			params.put("token", user.getToken());
			if (name.equals("性别")) {
				String sex = null;
				if (tv_name.getText().toString().trim().equals("男")) {
					sex = "1";
				}else {
					sex = "2";
				}
				params.put(key, sex);
			}else if (name.equals("出生日期")) {
				// The birth date is sent exactly as displayed, in the format produced on confirm.
				params.put(key, tv_name.getText().toString().trim());
			}
			LoginEngine eng = new LoginEngine();
			// urls[0] is the single address passed to execute below.
			ErrBean bean = eng.getLmData(urls[0], params);
			if (bean == null) {
				return null;
			}
			return bean;
		}
		/**
		 * 提交完成后刷新UI
		 */
		@Override
		protected void onPostExecute(Object result1) {
			ErrBean result = (ErrBean) result1;
			// A null result shows the server-failure toast; otherwise err_type "0" means the
			// update succeeded.
			if ("".equals(result) || result == null) {
				Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", 0).show();
			} else {
				if (result.getErr_type().equals("0")) {
					Toast.makeText(getApplicationContext(), "修改成功", 0).show();
					Intent intent = new Intent(PersonalDataItem1Activity.this,PersonalDataActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("tv_name", tv_name.getText().toString().trim());
					intent.putExtra("buttonid", buttonid);
					// Result code 101 tells the caller to update the row identified by buttonid
					// with the new text.
					PersonalDataItem1Activity.this.setResult(101, intent);
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "修改失败", 0).show();
				}
			}
			// The loading dialog is closed on every outcome, including after finish on success.
			if (loading != null) {
				loading.dismiss();
			}
		}
	}
			.execute("https://www.service.example/api/main_interface.php");

}
	@Override
	public void onClickEvent(View view) {
		
	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	@Override
	public void onItemClick(int position) {
    	// position comes from the list dialog and indexes job1_contents2; other clickWho values
    	// are ignored.
    	switch (clickWho) {
		case 1:
			tv_name.setText(job1_contents2[position]);
			break;
		}
	}

}
