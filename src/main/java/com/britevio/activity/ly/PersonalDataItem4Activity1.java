/*
 * Lets the user edit their education details: university, major, degree level, program length,
 * study status and enrollment date. Values passed in the launching Intent prefill the fields.
 * University and major lists are fetched from the server on demand by getinfos10, while the three
 * fixed choices come from local arrays. Every list dialog reports to the single onItemClick, which
 * uses clickWho, set just before the dialog opens, to decide which field the position fills.
 * Submitting runs getinfos3, which converts the chosen labels to index codes, posts them, and on
 * success returns the displayed values with result code 104 and closes.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.DistrictBean;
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
import java.util.List;
import java.util.Map;

public class PersonalDataItem4Activity1 extends BaseAcitivity implements SimpleListDialog.onSimpleListItemClickListener {

	/**
	 * Each option's array position is the code sent to the server, so reordering or inserting
	 * entries changes what gets saved.
	 */
	private String[] job1_contents1 = new String[] { "高中", "专科", "本科","研究生" };
	private String[] job1_contents2 = new String[] { "一年制", "二年制", "三年制","四年制","五年制"};
	private String[] job1_contents3 = new String[] { "在读", "毕业"};

	/**
	 * Reverse lookups from label to index string, filled in setContentLayout; for example "本科"
	 * maps to "2". A label that is not in the map, such as a field never chosen, looks up to null.
	 */
	private Map<String,String> map1=new HashMap<String,String>();
	private Map<String,String> map2=new HashMap<String,String>();
	private Map<String,String> map3=new HashMap<String,String>();

	private RelativeLayout rl_myxueli,rl_myxuezhi,rl_myzhuangtai,rl_mytime,rl_wodedaxues,rl_wodezhuanye;
	private TextView tv_mydaxue,tv_myxueli,tv_myxuezhi,tv_myzhuangtai,tv_mychengji,tv_mytime,tv_wodedaxue,tv_wodezhuanye,btn_back;
	private EditText tv_myzhuanye;
	private TextView zq_lm_send21;
	private LoadingDialog loading;// 加载数据框
	/**
	 * Which field the next onItemClick belongs to: 1 to 3 are the fixed lists, 4 and 5 use
	 * job1_contents4/5, 6 is university and 7 is major.
	 */
	private int clickWho=0;
	/**
	 * Hours added to a confirmed date. It holds 0 in this code, so the picked time passes through
	 * unchanged.
	 */
	private int sT=0;
	private List<DistrictBean> data;
	private String[] unis;
	private String[] majors;
	private String cur_id;
	private String cur_id2;
	/**
	 * Server ids sent on submit, set only in onItemClick cases 6 and 7. They stay null when the
	 * names were only prefilled from the Intent.
	 */
	private String cur_uniid;
	private String cur_majorid;
	/**
	 * Parallel to unis and majors: the same position gives the name shown and the id stored.
	 */
	private List<DistrictBean> uni_list;
	private List<DistrictBean> major_list;

	private PopupWindow popupWindow;
	private  String tv_mydaxue2,tv_myzhuanye2,tv_myxueli2,tv_myxuezhi2,tv_myzhuangtai2,tv_mytime2;
	private String[] job1_contents4;
	private String[] job1_contents5;
	private Map<String, String> map=new HashMap<String,String>();
	private Map<String, String> maps=new HashMap<String,String>();

	//时间选择对话框
	private View timepickerview;
	/**
	 * Starts as the current date and is replaced by each confirmed pick, so the picker reopens at
	 * the last chosen date.
	 */
	private String initStartDateTime;
	private WheelMain wheelMain;
	private View m_bg;

	@Override
	public void setContentLayout() {
		// Builds the label lookups and reads the six prefill extras; any extra the caller did not
		// set reads as null.
		setContentView(R.layout.personaldata_item4_activity1);

		for(int i=0;i<job1_contents1.length;i++) {
			map1.put(job1_contents1[i], i+"");
		}
		for(int i=0;i<job1_contents2.length;i++) {
			map2.put(job1_contents2[i], i+"");
		}
		for(int i=0;i<job1_contents3.length;i++) {
			map3.put(job1_contents3[i], i+"");
		}


		tv_mydaxue2 = getIntent().getStringExtra("tv_mydaxue");
		tv_myzhuanye2 = getIntent().getStringExtra("tv_myzhuanye");
		tv_myxueli2 = getIntent().getStringExtra("tv_myxueli");
		tv_myxuezhi2 = getIntent().getStringExtra("tv_myxuezhi");
		tv_myzhuangtai2 = getIntent().getStringExtra("tv_myzhuangtai");
		tv_mytime2 = getIntent().getStringExtra("tv_mytime");
	}
	@Override
	public void init() {

		tv_mydaxue=(TextView)findViewById(R.id.tv_mydaxue);
		tv_myzhuanye=(EditText)findViewById(R.id.tv_myzhuanye);
		tv_myxueli=(TextView)findViewById(R.id.tv_myxueli);
		tv_myxuezhi=(TextView)findViewById(R.id.tv_myxuezhi);
		tv_myzhuangtai=(TextView)findViewById(R.id.tv_myzhuangtai);
		tv_mytime=(TextView)findViewById(R.id.tv_mytime);
		tv_wodedaxue=(TextView)findViewById(R.id.tv_wodedaxue);
		tv_wodezhuanye=(TextView)findViewById(R.id.tv_wodezhuanye);
		btn_back=(TextView)findViewById(R.id.btn_back);

		zq_lm_send21=(TextView)findViewById(R.id.zq_lm_send21);

		rl_myxueli=(RelativeLayout)findViewById(R.id.rl_myxueli);
		rl_myxuezhi=(RelativeLayout)findViewById(R.id.rl_myxuezhi);
		rl_myzhuangtai=(RelativeLayout)findViewById(R.id.rl_myzhuangtai);
		rl_mytime=(RelativeLayout)findViewById(R.id.rl_mytime);
		rl_wodedaxues=(RelativeLayout)findViewById(R.id.rl_wodedaxue);
		rl_wodezhuanye=(RelativeLayout)findViewById(R.id.rl_wodezhuanye);

		// Must be in the format DateUtil.getMinSimpleDateFormat1 parses, or opening the picker
		// throws ParseException.
		initStartDateTime = DateUtil.getDate();//设置初始时间
		popupWindow = new PopupWindow(this);
		m_bg=findViewById(R.id.m_bg1);
		timepickerview= LayoutInflater.from(this).inflate(R.layout.selectbirthday, null);


		// "".equals(...) is null-safe, so testing empty before null cannot throw. Both an empty
		// and a missing extra leave the layout's default text.
		if(!"".equals(tv_mydaxue2)&&tv_mydaxue2!=null){
			tv_wodedaxue.setText(tv_mydaxue2);
		}
		// A prefilled major name makes its row visible, because the row is hidden by default
		// further down.
		if(!"".equals(tv_myzhuanye2)&&tv_myzhuanye2!=null){
			rl_wodezhuanye.setVisibility(View.VISIBLE);
			tv_wodezhuanye.setText(tv_myzhuanye2);
		}
		if(!"".equals(tv_myxueli2)&&tv_myxueli2!=null){
			tv_myxueli.setText(tv_myxueli2);
		}
		if(!"".equals(tv_myxuezhi2)&&tv_myxuezhi2!=null){
			tv_myxuezhi.setText(tv_myxuezhi2);
		}
		if(!"".equals(tv_myzhuangtai2)&&tv_myzhuangtai2!=null){
			tv_myzhuangtai.setText(tv_myzhuangtai2);
		}
		if(!"".equals(tv_mytime2)&&tv_mytime2!=null){
			tv_mytime.setText(tv_mytime2);
		}

		tv_mydaxue.setOnClickListener(this);
		tv_myzhuanye.setOnClickListener(this);

		rl_myxueli.setOnClickListener(this);
		rl_myxuezhi.setOnClickListener(this);
		rl_myzhuangtai.setOnClickListener(this);
		rl_mytime.setOnClickListener(this);

		// Each tap reloads the university list with uni_id "0" and no major id.
		rl_wodedaxues.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getinfos10(6,"0","","请选择您的的大学");
			}
		});
		rl_wodezhuanye.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the university picked in this session. If none was picked, cur_uniid is
				// null and getinfos10 leaves uni_id out of the request.
				getinfos10(7,cur_uniid,"","请选择您的的专业");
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
				getinfos3();
			}
		});

		// Runs after the prefills, so a prefilled university keeps the major row visible and an
		// empty one hides it.
		if(tv_wodedaxue.getText().toString().equals("")){
			rl_wodezhuanye.setVisibility(View.GONE);
		}else{
			rl_wodezhuanye.setVisibility(View.VISIBLE);
		}
	}

	private void getinfos3() {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(PersonalDataItem4Activity1.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date now =new Date();
				Long now_timestamp=now.getTime();

				UserDao userDao = new UserDao(PersonalDataItem4Activity1.this);
				IHBUserInfo hbUserInfo = userDao.findUserInfo();
				// The three degree fields are sent as index codes through map1 to map3, not as the
				// displayed text.
				Map<String,String> map=new HashMap<String,String>();
				map.put("interface_type", "update_personal_info");
				map.put("token", hbUserInfo.getToken());
				map.put("personal_college", cur_uniid);
				map.put("personal_major", cur_majorid);
				map.put("degree_type", map1.get(tv_myxueli.getText().toString().trim()));
				map.put("degree_period", map2.get(tv_myxuezhi.getText().toString().trim()));
				map.put("degree_condition", map3.get(tv_myzhuangtai.getText().toString().trim()));
				map.put("enroll_date", tv_mytime.getText().toString().trim());

				LoginEngine engine=new LoginEngine();
				// params[0] is the endpoint URL passed to execute below.
				ErrBean data = engine.getLmData(params[0],map);
				if (data == null) {
					data = null;
				}

				return data;
			}

			@Override
			protected void onPostExecute(Object result) {
				ErrBean data = (ErrBean) result;

				// An ErrBean never equals an empty string, so only the null check decides. A null
				// result from the engine shows the server-failure toast.
				if ((!"".equals(data)) && (data != null)) {
					String err_type=data.getErr_type();
					// err_type "0" is treated as success; any other value shows the failure toast
					// and keeps the screen open.
					if(err_type.equals("0")){
						Toast.makeText(PersonalDataItem4Activity1.this,
								"完善个人资料成功",
								Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(PersonalDataItem4Activity1.this,PersonalDataActivity1.class);
						intent.putExtra("tv_mydaxue",tv_wodedaxue.getText().toString().trim());
						intent.putExtra("tv_myzhuanye",tv_wodezhuanye.getText().toString().trim());
						intent.putExtra("tv_myxueli",tv_myxueli.getText().toString().trim());
						intent.putExtra("tv_myxuezhi",tv_myxuezhi.getText().toString().trim());
						intent.putExtra("tv_myzhuangtai",tv_myzhuangtai.getText().toString().trim());
						intent.putExtra("tv_mytime",tv_mytime.getText().toString().trim());
						// Result code 104 carries the displayed names under the same keys this
						// screen reads on launch, so the caller can reopen it with them.
						setResult(104, intent);
						finish();
					}
					else {
						Toast.makeText(PersonalDataItem4Activity1.this,
								"完善个人资料失败",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(PersonalDataItem4Activity1.this,
							"服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

				// Reached on every branch, so the loading dialog closes whether the request
				// succeeded or not.
				if (loading != null) {
					loading.dismiss();
				}

			}

		}
		.execute(new String[] {
				"https://www.clubsite.example/api/main_interface.php" });
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		// Each fixed-choice case sets clickWho before showing the dialog, because the shared
		// onItemClick reads it to pick the target field.
		case R.id.rl_myxueli:
			clickWho=1;
			SimpleListDialog mSimpleListDialog = new SimpleListDialog(this);
			mSimpleListDialog.setTitle("请选择学历");
			mSimpleListDialog.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog.setAdapter(new SimpleListDialogAdapter(this,job1_contents1));
			mSimpleListDialog.setOnSimpleListItemClickListener(this);
			mSimpleListDialog.show();
			break;

		case R.id.rl_myxuezhi:
			clickWho=2;
			SimpleListDialog mSimpleListDialog1 = new SimpleListDialog(this);
			mSimpleListDialog1.setTitle("请选择学制");
			mSimpleListDialog1.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog1.setAdapter(new SimpleListDialogAdapter(this,job1_contents2));
			mSimpleListDialog1.setOnSimpleListItemClickListener(this);
			mSimpleListDialog1.show();
			break;

		case R.id.rl_myzhuangtai:
			clickWho=3;
			SimpleListDialog mSimpleListDialog2 = new SimpleListDialog(this);
			mSimpleListDialog2.setTitle("请选择状态");
			mSimpleListDialog2.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog2.setAdapter(new SimpleListDialogAdapter(this,job1_contents3));
			mSimpleListDialog2.setOnSimpleListItemClickListener(this);
			mSimpleListDialog2.show();

			break;
		case R.id.rl_mytime:
			// On a ParseException the trace is printed and the picker does not open.
			try {
				showDateTimePickerend(initStartDateTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(int position) {
		// position indexes the same array the open dialog was built from; for example, choosing
		// the third entry under clickWho 1 sets "本科".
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
		case 4:
			tv_wodedaxue.setText(job1_contents4[position]);
			rl_wodezhuanye.setVisibility(View.VISIBLE);
			cur_id=map.get(job1_contents4[position]);
			break;
		case 5:
			tv_wodezhuanye.setText(job1_contents5[position]);
			cur_id2=maps.get(job1_contents5[position]);
			break;
		case 6:
			// A new university clears the major text and id, so a major belonging to the previous
			// university is not submitted with it.
			tv_wodezhuanye.setText("");
			cur_majorid=null;
			tv_wodedaxue.setText(unis[position]);
			cur_uniid=uni_list.get(position).getId();
			break;
		case 7:
			tv_wodezhuanye.setText(majors[position]);
			cur_majorid=major_list.get(position).getId();
			break;
		}
	}


	//时间选择对话框	
	public void showDateTimePickerend(String time) throws ParseException {

		// Dim background layer, hidden again by the dismiss listener or the confirm and cancel
		// handlers.
		m_bg.setVisibility(View.VISIBLE);
		timepickerview.setMinimumWidth(getWindowManager().getDefaultDisplay().getWidth());
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight=screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance(); 
		// Hour and minute are read, but only year, month and day reach the wheel.
		calendar.setTime(DateUtil.getMinSimpleDateFormat1().parse(time));
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);

		wheelMain.setTime(year, month, day);	
		// A new focusable full-screen popup replaces the earlier one on every opening.
		// cencle_click and the confirm button dismiss whichever is current.
		popupWindow = new PopupWindow(timepickerview, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popupWindow.setAnimationStyle(R.style.mystyle);           
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				m_bg.setVisibility(View.GONE);
			}
		});
		popupWindow.showAtLocation(timepickerview, Gravity.CENTER, 0,0);


		Button btn = (Button)timepickerview.findViewById(R.id.btn_datetime_sure);

		// timepickerview is reused, so each opening replaces the button's listener with one bound
		// to the new wheelMain.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The round trip through parse and format puts the wheel's text into the shared
				// format and adds sT hours before showing it.
				initStartDateTime=wheelMain.getTime();

				try {
					Calendar  Cal  =  Calendar.getInstance(); 
					// If the wheel's text does not parse, the trace is printed and the popup stays
					// open.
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

	//时间选择对话框
	public void cencle_click(View v){
		// Hides the dim layer directly as well, although the dismiss listener also hides it.
		m_bg.setVisibility(View.GONE);
		popupWindow.dismiss();
	}	
	@Override
	protected void onDestroy() {
		// Swaps in a different layout before the base class tears down the activity.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
	/**
	 * who 6 stores the result as the university list and any other value stores it as the major
	 * list. name becomes the dialog title.
	 */
	private void getinfos10(final int who,final String uni_id,final String major_id,final String name) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				if (loading == null) {
					loading = new LoadingDialog(PersonalDataItem4Activity1.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date now =new Date();
				Long now_timestamp=now.getTime();

				UserDao userDao = new UserDao(PersonalDataItem4Activity1.this);
				IHBUserInfo hbUserInfo = userDao.findUserInfo();
				Map<String,String> map=new HashMap<String,String>();
				map.put("interface_type", "uni_major");
				map.put("token",hbUserInfo.getToken());
				// Null or empty ids are left out of the request instead of being sent as blank
				// values.
				if(uni_id!=null&&!uni_id.equals(""))
					map.put("uni_id",uni_id);
				if(major_id!=null&&!major_id.equals(""))
					map.put("major_id",major_id);

				LoginEngine engine=new LoginEngine();
				List<DistrictBean> data = engine.getThridData(params[0],map);
				// An empty list becomes null, so onPostExecute shows the server-failure toast for
				// both no response and no rows.
				if (data == null || data.size() <= 0) {
					data = null;
				}

				return data;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Stored in the data field, replacing the previous load.
				data=(List<DistrictBean>)result;

				if ((data != null) && (data.size() > 0)) {
					// The first row's err_type decides for the whole list; anything other than "0"
					// shows the "暂无专业" toast.
					String errors=data.get(0).getErr_type();
					if(errors.equals("0")){
						if(who==6){
							uni_list=data;
							unis = new String[data.size()];
							for(int i =0;i<unis.length;i++){
								unis[i]=data.get(i).getName();
							}
						}else{
							major_list=data;
							majors = new String[data.size()];
							for(int i =0;i<majors.length;i++){
								majors[i]=data.get(i).getName();
							}
						}

						// clickWho changes only after a successful load. After a failed load it
						// keeps the value from the previous dialog.
						clickWho=who;
						SimpleListDialog mSimpleListDialog5 = new SimpleListDialog(PersonalDataItem4Activity1.this);
						mSimpleListDialog5.setTitle(name);
						mSimpleListDialog5.setTitleLineVisibility(View.VISIBLE);
						if(who==6){
							mSimpleListDialog5.setAdapter(new SimpleListDialogAdapter(PersonalDataItem4Activity1.this,unis));
						}else{
							mSimpleListDialog5.setAdapter(new SimpleListDialogAdapter(PersonalDataItem4Activity1.this,majors));
						}
						mSimpleListDialog5.setOnSimpleListItemClickListener(PersonalDataItem4Activity1.this);
						mSimpleListDialog5.show();
					}
					else {
						Toast.makeText(PersonalDataItem4Activity1.this,
								"暂无专业",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(PersonalDataItem4Activity1.this,
							"服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

				// Runs after every outcome, so the shared loading dialog is closed even after a
				// failure toast.
				if (loading != null) {
					loading.dismiss();
				}

			}

		}
		.execute(new String[] {
				"https://www.clubsite.example/api/search_interface.php" });
	}
}
