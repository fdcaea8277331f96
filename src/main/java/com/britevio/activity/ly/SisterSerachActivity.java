/*
 * Collects search filters for a people search (country, education, university, major, age band, an
 * age range, gender and an optional name keyword) and sends them to SearchResultActivity as intent
 * extras. Education and age-band choices come from local arrays shown in a SimpleListDialog.
 * Country, university and major lists are fetched in AsyncTasks that fill name-to-id maps and then
 * open a dialog. Every dialog sets clickWho before it opens, and onItemClick switches on clickWho
 * to decide which array and label a tapped position belongs to. A single WheelView overlay picks
 * both the from-age and the to-age, and the tag field records which one it is filling.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.DistrictBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.SimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.engine.LoginEngine;
import com.britevio.ui.StrericWheelAdapter;
import com.britevio.ui.WheelView;
import com.britevio.utils.ValidationFrameWork;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements the list-dialog click callback, so every SimpleListDialog opened here reports its
 * picks back through onItemClick.
 */
public class SisterSerachActivity extends BaseAcitivity implements
		SimpleListDialog.onSimpleListItemClickListener{

	private TextView btn_back;
	private Button btn_confirm;
	private RelativeLayout rel_country, rel_ediucation, rel_major,rel_uni, rel_age, rel_fromage, rel_tomage;
	private EditText et_keyword;
	private RadioButton rad_boy;
	private RadioButton rad_girl;
	private RadioButton rad_all;
	private TextView tv_country, tv_ediucation, tv_major, tv_uni,tv_age, tv_fromage, tv_toage;
	private LinearLayout lay_wheel, lay_main,lay_background, lay_uni, lay_major;
	private WheelView wheelView;
	private StrericWheelAdapter wheeladapter;
	private Button weel_cancel;
	private Button weel_confirm;
	private ImageView iv_ediucation, iv_uni, iv_major, iv_from, iv_to;
	/**
	 * Labels for the age wheel, rebuilt each time the wheel opens: 56 entries, either 14 through
	 * 69 or counting up from the chosen from-age.
	 */
	private java.lang.String[] years;
	/**
	 * True while the wheel is picking the from-age and false for the to-age; the wheel confirm
	 * reads it to decide which label gets the value.
	 */
	private boolean tag;
	private java.lang.String fromage;
	private java.lang.String toage;
	private int start = 0;
	private int length = 0;
	/**
	 * Current calendar year as a string, set in init and used on confirm to turn ages into birth
	 * years.
	 */
	private java.lang.String year, up_year, down_year;
	/**
	 * One loading dialog shared by all fetch tasks; the first task creates it, and each task
	 * dismisses it once its result arrives.
	 */
	private LoadingDialog loading;

	/**
	 * Server ids of the chosen major and university; an empty string means no choice, and each one
	 * narrows the list fetched for the other.
	 */
	private java.lang.String major_id = "";
	private java.lang.String uni_id = "";
	private Boolean isfirst = true;
	/**
	 * Slot 0 holds the name of the current major, which is the key removed from map22 before the
	 * next pick is stored; "0" marks an empty slot.
	 */
	private java.lang.String[] zhuanyest = {"0","0","0"};
	private java.lang.String[] daxuest = {"0","0","0"};
	/**
	 * Slot 0 holds the last picked country name and is used the same way for map11; its starting
	 * value is never a key in map11, so the first removal does nothing.
	 */
	private java.lang.String[] guojiast = {"1"};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_sistersearch);
	}
	@Override
	public void init() {
			// contents1_map maps each education label to its index as text, for example the third
			// label to "2"; contents2_map does the same for the three age bands.
			for (int i = 0; i < job1_contents1.length; i++) {
				contents1_map.put(job1_contents1[i], i+"");
			}
			for (int i = 0; i < job1_contents2.length; i++) {
				contents2_map.put(job1_contents2[i], i+"");
			}
			
			btn_confirm = (Button) findViewById(R.id.btn_confirm);
			btn_confirm.setOnClickListener(this);
			btn_back = (TextView) findViewById(R.id.btn_back);
			// Back only closes the screen; no result is returned to the caller.
			btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			rel_country = (RelativeLayout) findViewById(R.id.rel_country);
			rel_country.setOnClickListener(this);
			tv_country = (TextView) findViewById(R.id.tv_country);
			rel_ediucation = (RelativeLayout) findViewById(R.id.rel_ediucation);
			rel_ediucation.setOnClickListener(this);
			tv_ediucation = (TextView) findViewById(R.id.tv_ediucation);
			rel_major = (RelativeLayout) findViewById(R.id.rel_major);
			rel_major.setOnClickListener(this);
			tv_major = (TextView) findViewById(R.id.tv_major);
			rel_age = (RelativeLayout) findViewById(R.id.rel_age);
			rel_age.setOnClickListener(this);
			tv_age = (TextView) findViewById(R.id.tv_age);
			rel_uni = (RelativeLayout) findViewById(R.id.rel_uni);
			rel_uni.setOnClickListener(this);
			tv_uni = (TextView) findViewById(R.id.tv_uni);
			
			lay_uni = (LinearLayout) findViewById(R.id.lay_uni);
			lay_major = (LinearLayout) findViewById(R.id.lay_major);
			
			et_keyword = (EditText) findViewById(R.id.et_keyword);

			rad_boy = (RadioButton) findViewById(R.id.rad_boy);
			rad_boy.setPadding(55, 0, 0, 0);
			rad_girl = (RadioButton) findViewById(R.id.rad_girl);
			rad_girl.setPadding(55, 0, 0, 0);
			rad_all = (RadioButton) findViewById(R.id.rad_all);
			rad_all.setPadding(55, 0, 0, 0);
			
			iv_ediucation = (ImageView) findViewById(R.id.iv_ediucation);
			iv_ediucation.setOnClickListener(this);
			
			iv_uni = (ImageView) findViewById(R.id.iv_uni);
			iv_uni.setOnClickListener(this);
			iv_major = (ImageView) findViewById(R.id.iv_major);
			iv_major.setOnClickListener(this);
			iv_from = (ImageView) findViewById(R.id.iv_from);
			iv_from.setOnClickListener(this);
			iv_to = (ImageView) findViewById(R.id.iv_to);
			iv_to.setOnClickListener(this);
			tv_fromage = (TextView) findViewById(R.id.tv_fromage);
			tv_fromage.setOnClickListener(this);
			tv_toage = (TextView) findViewById(R.id.tv_toage);
			tv_toage.setOnClickListener(this);
			rel_tomage = (RelativeLayout) findViewById(R.id.rel_toage);
			rel_tomage.setOnClickListener(this);
			
			rel_fromage = (RelativeLayout) findViewById(R.id.rel_fromage);
			rel_fromage.setOnClickListener(this);
			lay_wheel = (LinearLayout) findViewById(R.id.lay_wheel);
			weel_cancel = (Button) findViewById(R.id.weel_cancel);
			weel_cancel.setOnClickListener(this);
			weel_confirm = (Button) findViewById(R.id.weel_comfirm);
			weel_confirm.setOnClickListener(this);
				lay_wheel = (LinearLayout) findViewById(R.id.lay_wheel);
				wheelView = (WheelView) findViewById(R.id.weel_age);
				lay_main = (LinearLayout) findViewById(R.id.lay_main);
				lay_background = (LinearLayout) findViewById(R.id.lay_background);
				
				// swallow touches behind the wheel overlay
				lay_background.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return true;
					}
				});
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR) + "";
	}
	
	@Override
	public void onClickEvent(View view) {
		java.lang.String gender;
		switch (view.getId()) {
		case R.id.btn_confirm:
			
			java.lang.String m_id = "";
			int length = zhuanyest.length;
			for (int i = 0; i < length; i++) {
				java.lang.String zy = zhuanyest[i];
				if (zy.equals("0")) {
				}else{
					java.lang.String id = map22.get(zy);
					m_id += id;
				}
			}
			if("".equals(m_id)&&m_id==null){
			}
			
			java.lang.String m_id1="";
			int length1 = guojiast.length;
			for (int i = 0; i < length1; i++) {
				java.lang.String gj = guojiast[i];
				if (gj.equals("0")) {
				}else{
					java.lang.String id = map11.get(gj);
					m_id1 += id;
				}
			}
			if("".equals(m_id1)&&m_id1==null){
			}
			// Turns the displayed education label back into its index in job1_contents1, for
			// example the third entry gives "2"; an empty or unmatched label leaves "".
			java.lang.String education = "";
			for (int i = 0; i < job1_contents1.length; i++) {
				if (job1_contents1[i].equals(tv_ediucation.getText()
						.toString())) {
					education = i + "";
				}
			}
			// Same index lookup for the age band, giving "0" to "2", or "" when nothing matches.
			java.lang.String age = "";
			for (int i = 0; i < job1_contents2.length; i++) {
				if (job1_contents2[i].equals(tv_age.getText().toString())) {
					age = i + "";
				}
			}
			
			// Gender code: "1" or "2" for the two specific buttons, and "" when rad_all or no
			// button is checked.
			if (rad_boy.isChecked()) {
				gender = "1";
			} else if (rad_girl.isChecked()) {
				gender = "2";
			} else {
				gender = "";
			}
			// Ages are sent as birth years: from = year - fromage and to = year - toage. With year
			// Y, from-age 20 and to-age 30, the fromage extra carries Y-20 and the toage extra
			// carries Y-30, so fromage holds the later birth year.
			fromage = tv_fromage.getText().toString().trim();
			toage = tv_toage.getText().toString().trim();
			java.lang.String from = "";
			if (!fromage.equals("")) {
				from = (Integer.parseInt(year) - Integer.parseInt(fromage))+"";
			}
			java.lang.String to = "";
			if (!toage.equals("")) {
				to = (Integer.parseInt(year) - Integer.parseInt(toage))+"";
			}
			if(!tv_toage.getText().equals("")&&tv_fromage.getText().equals("")){
				Toast.makeText(this, "您还没有添加查找的起始年龄", Toast.LENGTH_SHORT).show();
			}else {
				
			
			// A non-empty keyword must pass ValidationFrameWork.isRealname, or a toast is shown
			// and no search starts; an empty keyword skips the check and searches on the other
			// filters alone.
			java.lang.String keyword = et_keyword.getText().toString();
			if(!keyword.equals("")){
				if(ValidationFrameWork.isRealname(et_keyword.getText().toString())){

					Intent intent = new Intent(this, SearchResultActivity.class);
					intent.putExtra("keyword", et_keyword.getText().toString().trim());
					// country_position is the chosen country's id. It defaults to "0".
					intent.putExtra("country", country_position);
					intent.putExtra("education", education);
					intent.putExtra("uni", uni_id);
					intent.putExtra("major", major_id);
					intent.putExtra("age", age);
					intent.putExtra("fromage", from);
					intent.putExtra("toage", to);
					intent.putExtra("gender", gender);
					
					startActivity(intent);
				}else{
					Toast.makeText(this, "请输入正确格式的姓名", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				// Same extras as the keyword branch, with the keyword arriving as an empty string.
				Intent intent = new Intent(this, SearchResultActivity.class);
				intent.putExtra("keyword", et_keyword.getText().toString().trim());
				intent.putExtra("country", country_position);
				intent.putExtra("education", education);
				intent.putExtra("uni", uni_id);
				intent.putExtra("major", major_id);
				intent.putExtra("age", age);
				intent.putExtra("fromage", from);
				intent.putExtra("toage", to);
				intent.putExtra("gender", gender);
				
				startActivity(intent);
			}
			}
			break;
		// The country list is fetched from the server on every tap rather than reused from an
		// earlier load.
		case R.id.rel_country:
			getinfos();
			break;
		case R.id.rel_ediucation:
			// clickWho 1 routes the pick in onItemClick to the education label.
			clickWho = 1;
			SimpleListDialog mSimpleListDialog = new SimpleListDialog(this);
			mSimpleListDialog.setTitle("请选择学历");
			mSimpleListDialog.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog
					.setAdapter(new SimpleListDialogAdapter(this,
							job1_contents1));
			mSimpleListDialog.setOnSimpleListItemClickListener(this);
			mSimpleListDialog.show();
			break;
		case R.id.iv_ediucation:
			// Clearing the label is enough, because the confirm step reads education back from
			// this label.
			tv_ediucation.setText("");
			break;
		// The major list depends on the chosen university. With none chosen, getinfos10 gets
		// major_id "0", which is sent literally; with one chosen, only its uni_id is sent.
		case R.id.rel_major:
			clickWho = 6;
			if(uni_id.equals("")){
				getinfos10(clickWho, "", "0", "请选择想查看的专业");
			}else{
				getinfos10(clickWho, uni_id, "", "请选择想查看的专业");
			}
			break;
		case R.id.iv_major:
			// Clears the id as well as the label, so later university fetches are no longer sent a
			// major_id.
			major_id = "";
			tv_major.setText("");
			break;
		case R.id.rel_uni:
			// Picking a university needs a country label first; otherwise a toast is shown and no
			// fetch starts.
			if(tv_country.getText().toString().equals("")||tv_country==null){
				Toast.makeText(this, "请先选择国家", Toast.LENGTH_SHORT).show();
			}else {
				clickWho = 9;
				// Mirrors the major row: with no major chosen, uni_id "0" is sent; with a major
				// chosen, only major_id is sent.
				if(major_id.equals("")){
					getinfos10(clickWho, "0", "", "请选择想查找的大学");
				}else{
					getinfos10(clickWho, "", major_id, "请选择想查找的大学");
				}
			}
			break;
		case R.id.iv_uni:
			uni_id = "";
			tv_uni.setText("");
			break;
		case R.id.rel_age:
			// clickWho 7 routes the pick to the age-band label.
			clickWho = 7;
			SimpleListDialog mSimpleListDialog5 = new SimpleListDialog(this);
			mSimpleListDialog5.setTitle("请选择年龄阶段");
			mSimpleListDialog5.setTitleLineVisibility(View.VISIBLE);
			mSimpleListDialog5
					.setAdapter(new SimpleListDialogAdapter(this,
							job1_contents2));
			mSimpleListDialog5.setOnSimpleListItemClickListener(this);
			mSimpleListDialog5.show();
			break;
		case R.id.rel_fromage:
			// Shows the overlay and fills the wheel with 14 + i for 56 entries, that is 14 through
			// 69. It opens at index 4, which is 18.
			lay_background.setVisibility(View.VISIBLE);
			tag = true;
			years = new java.lang.String[14 + 42];
			for (int i = 0; i < 14 + 42; i++) {
				years[i] = (14 + i) + "";
			}
			wheeladapter = new StrericWheelAdapter(years);
			wheelView.setAdapter(wheeladapter);
			wheelView.setCurrentItem(4);
			lay_wheel.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_fromage:
			lay_background.setVisibility(View.VISIBLE);
			tag = true;
			// Same wheel setup as the from-age row, for taps on the label itself.
			years = new java.lang.String[14 + 42];
			for (int i = 0; i < 14 + 42; i++) {
				years[i] = (14 + i) + "";
			}
			wheeladapter = new StrericWheelAdapter(years);
			wheelView.setAdapter(wheeladapter);
			wheelView.setCurrentItem(4);
			lay_wheel.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_from:
			tv_fromage.setText("");
			break;
		// The to-age wheel starts at the chosen from-age, so no smaller value can be picked. With
		// from-age 20 it lists 20 through 75 and opens on 24; with no from-age it uses 14 through
		// 69 like the from-age wheel.
		case R.id.rel_toage:
			lay_background.setVisibility(View.VISIBLE);
			tag = false;
			years = new java.lang.String[14 + 42];
			if (tv_fromage.getText().toString().trim().equals("")) {
				for (int i = 0; i < years.length; i++) {
					years[i] = (14 + i) + "";
				}
			} else {
				int num = Integer.parseInt(tv_fromage.getText().toString()
						.trim());
				for (int i = 0; i < years.length; i++) {
					years[i] = (num + i) + "";
				}
			}
			wheeladapter = new StrericWheelAdapter(years);
			wheelView.setAdapter(wheeladapter);
			wheelView.setCurrentItem(4);
			lay_wheel.setVisibility(View.VISIBLE);
			break;
			
		// Same to-age setup, for taps on the label itself.
		case R.id.tv_toage:
			lay_background.setVisibility(View.VISIBLE);
			tag = false;
			years = new java.lang.String[14 + 42];
			if (tv_fromage.getText().toString().trim().equals("")) {
				for (int i = 0; i < years.length; i++) {
					years[i] = (14 + i) + "";
				}
			} else {
				int num = Integer.parseInt(tv_fromage.getText().toString()
						.trim());
				for (int i = 0; i < years.length; i++) {
					years[i] = (num + i) + "";
				}
			}
			wheeladapter = new StrericWheelAdapter(years);
			wheelView.setAdapter(wheeladapter);
			wheelView.setCurrentItem(4);
			lay_wheel.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_to:
			tv_toage.setText("");
			break;
		case R.id.weel_cancel:
			// Hides the overlay without changing either age label.
			lay_wheel.setVisibility(View.GONE);
			lay_background.setVisibility(View.GONE);
			break;
		case R.id.weel_comfirm:
			lay_background.setVisibility(View.GONE);
			lay_wheel.setVisibility(View.GONE);
			// tag decides which label gets the value. After a new from-age is set, a to-age below
			// it is cleared: from-age 30 with to-age 25 leaves the to-age empty, while from-age 20
			// with to-age 25 keeps it.
			if (tag) {
				tv_fromage.setText(wheelView.getCurrentItemValue());
				if(!tv_toage.getText().toString().trim().equals("")){
					int toage = Integer.parseInt(tv_toage.getText().toString().trim());
					int fromage = Integer.parseInt(tv_fromage.getText().toString().trim());
					if (fromage>toage) {
						tv_toage.setText("");
					}
				}
			} else {
				// No range check is done here, because the to-age wheel only offers values from
				// the current from-age upward.
				tv_toage.setText( wheelView.getCurrentItemValue());
			}
			break;
		}
	}
	/**
	 * Fetches the country list off the UI thread and opens a country dialog on success. It sends
	 * p_id "0" when no major is chosen and "1" otherwise, together with the token of the user
	 * stored through UserDao.
	 */
	private void getinfos() {
		@SuppressWarnings("unused")
		AsyncTask<java.lang.String, Void, Object> task = new AsyncTask<java.lang.String, Void, Object>() {
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// Created lazily and then reused, so every fetch method in this class shows the
				// same dialog.
				if(loading == null){
					loading = new LoadingDialog(SisterSerachActivity.this);
				}
				loading.setLoadText("正在努力加载数据···"); 
				loading.show();
			}
			@Override
			protected Object doInBackground(java.lang.String... params) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(SisterSerachActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
				
				if(major_id.equals("")){
					params1.put("p_id", "0");
				}else{
					params1.put("p_id", "1");
				}
				
				// _dc carries the current time in milliseconds, so the parameters of each request
				// differ.
				params1.put("_dc", time.toString().trim());
				params1.put("interface_type", "district_list");
				params1.put("token", user.getToken());
				new LoginEngine();
				java.lang.String url = params[0];
				List data = LoginEngine.getThridData(url, params1);
				if (data == null) {
					data = null;
				}
				return data;
			}
			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				List<DistrictBean> resulte = (List<DistrictBean>) result;
				// Success needs a non-empty list whose first entry has err_type "0". A null or
				// empty list shows the server-failure toast, and any other err_type shows a
				// different toast.
				if (resulte != null && resulte.size() > 0) {
					if(resulte.get(0).getErr_type().equals("0")){
						for (int i = 0; i < resulte.size(); i++) {
							java.lang.String id = resulte.get(i).getId();
							java.lang.String name = resulte.get(i).getName();
							// map1 is not cleared between loads, so it holds names from every load
							// so far; a repeated name keeps the latest id.
							map1.put(name, id);
						}
						// Dialog labels are map1's keys in HashMap iteration order, not in server
						// order; position j in job1_contents3 is the index that onItemClick
						// receives.
						Iterator iter = map1.entrySet().iterator();
						java.lang.String key = null;
						int j = 0;
						job1_contents3 = new java.lang.String[map1.size()];
						while (iter.hasNext()) {
							Map.Entry entry = (Map.Entry) iter.next();
							key = (java.lang.String) entry.getKey();
							
							job1_contents3[j] = key;
							j ++;
						}
						// clickWho 5 makes onItemClick treat the pick as a country.
						clickWho = 5;
						SimpleListDialog mSimpleListDialog1 = new SimpleListDialog(SisterSerachActivity.this);
						mSimpleListDialog1.setTitle("请选择想去的国家");
						mSimpleListDialog1.setTitleLineVisibility(View.VISIBLE);
						mSimpleListDialog1
						.setAdapter(new SimpleListDialogAdapter(SisterSerachActivity.this,
								job1_contents3));
						mSimpleListDialog1.setOnSimpleListItemClickListener(SisterSerachActivity.this );
						mSimpleListDialog1.show();
						
					}else {
						Toast.makeText(SisterSerachActivity.this, "暂无国家", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(SisterSerachActivity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				// Dismissed on both the success and the failure paths.
				if(loading!=null){
					loading.dismiss();
				}
			}
		}.execute("https://www.campus-app.example/api/main_interface.php");
	}
	
	private java.lang.String[] job1_contents3;
	private java.lang.String[] job1_contents5;
	private Map<java.lang.String, java.lang.String> map1 = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> map2 = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> map3 = new HashMap<java.lang.String, java.lang.String>();
	private int clickWho=0;
	private java.lang.String[] job1_contents2 = { "70后", "80后", "90后" };
	private java.lang.String[] job1_contents1 = { "高中", "专科", "本科", "研究生" };
	private Map<java.lang.String, java.lang.String> contents1_map = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> contents2_map = new HashMap<java.lang.String, java.lang.String>();
	/**
	 * Same flow as getinfos, but it asks for major_list and sends p_id "1" once a university id is
	 * set. It adds entries to map2 and job1_contents4, then routes the pick with the given
	 * clickWho.
	 */
	private void getinfos1(int whichclick) {
		@SuppressWarnings("unused")
		AsyncTask<java.lang.String, Void, Object> task = 
			
			new AsyncTask<java.lang.String, Void, Object>() {
			
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if(loading == null){
						loading = new LoadingDialog(SisterSerachActivity.this);
					}
					loading.setLoadText("正在努力加载数据···"); 
					loading.show();
				}
				@Override
				protected Object doInBackground(java.lang.String... params) {
					Date date = new Date();
					Long time = date.getTime();
					UserDao dao = new UserDao(SisterSerachActivity.this);
					IHBUserInfo user = dao.findUserInfo();
					Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
					
					if(uni_id.equals("")){
						params1.put("p_id", "0");
					}else{
						params1.put("p_id", "1");
					}
					
					params1.put("_dc", time.toString().trim());
					params1.put("interface_type", "major_list");
					params1.put("token", user.getToken());
					new LoginEngine();
					java.lang.String url = params[0];
					List data = LoginEngine.getThridData(url, params1);
					if (data == null) {
						data = null;
					}
					return data;
				}
				@SuppressWarnings("unchecked")
				@Override
				protected void onPostExecute(Object result) {
					List<DistrictBean> resulte = (List<DistrictBean>) result;
					if (resulte != null && resulte.size() > 0) {
						if(resulte.get(0).getErr_type().equals("0")){
							for (int i = 0; i < resulte.size(); i++) {
								java.lang.String id = resulte.get(i).getId();
								java.lang.String name = resulte.get(i).getName();
								map2.put(name, id);
							}
							Iterator iter = map2.entrySet().iterator();
							java.lang.String key = null;
							int j = 0;
							job1_contents4 = new java.lang.String[map2.size()];
							while (iter.hasNext()) {
								Map.Entry entry = (Map.Entry) iter.next();
								key = (java.lang.String) entry.getKey();
								
								job1_contents4[j] = key;
								j ++;
							}
							clickWho = whichclick;
							SimpleListDialog mSimpleListDialog5 = new SimpleListDialog(SisterSerachActivity.this);
							mSimpleListDialog5.setTitle("请选择想学的专业");
							mSimpleListDialog5.setTitleLineVisibility(View.VISIBLE);
							mSimpleListDialog5
							.setAdapter(new SimpleListDialogAdapter(SisterSerachActivity.this,
									job1_contents4));
							mSimpleListDialog5.setOnSimpleListItemClickListener(SisterSerachActivity.this );
							mSimpleListDialog5.show();
							check = 1;
						}else {
							Toast.makeText(SisterSerachActivity.this, "暂无专业", Toast.LENGTH_SHORT).show();
						}
						
					} else {
						Toast.makeText(SisterSerachActivity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
					if(loading!=null){
						loading.dismiss();
					}
				}
			}.execute("https://www.campus-app.example/api/main_interface.php");
	}
	
	private java.lang.String[] job1_contents4;
	//点击之前是否调取过接口
	private int check = 0;
	private int check1 = 0;
	
	@Override
	public void onItemClick(int position) {
		switch (clickWho) {
		case 1://学历

			tv_ediucation.setText(job1_contents1[position]);
			break;
		// Stores the country id, then swaps map11's entry: the previous name in guojiast[0] is
		// removed and the new name-to-id pair is added, so map11 never holds more than one
		// country. The major row is shown afterwards.
		case 5://国家
			tv_country.setText(job1_contents3[position]);
			java.lang.String guoji_id = map1.get(job1_contents3[position]);
			java.lang.String gj = guojiast[0];
			country_position = guoji_id;
			map11.remove(gj);
			guojiast[0] = job1_contents3[position];
			map11.put(job1_contents3[position], guoji_id);
			lay_major.setVisibility(View.VISIBLE);
			
			break;
		// University and major both index job1_contents4 and look ids up in map2; getinfos10
		// rebuilds both before its dialog opens, so the position matches the list just shown.
		case 9://大学
			java.lang.String universitys = job1_contents4[position];
			tv_uni.setText(universitys);
			uni_id = map2.get(job1_contents4[position]);
			break;
		// Like the country case, zhuanyest[0] and map22 keep only the current major; the
		// university row becomes visible once a major is chosen.
		case 6://专业
			java.lang.String zhuanye = job1_contents4[position];
			tv_major.setText(job1_contents4[position]);
			major_id = map2.get(job1_contents4[position]);
			java.lang.String zy = zhuanyest[0];
			map22.remove(zy);
			zhuanyest[0] = zhuanye;
			map22.put(zhuanye, major_id);
			lay_uni.setVisibility(View.VISIBLE);
			break;
		case 7://年龄阶段
			tv_age.setText(job1_contents2[position]);
			break;
		case 8://专业
			java.lang.String daxue = job1_contents5[position];
			java.lang.String id = map3.get(job1_contents5[position]);
			tv_major.setText(daxue);
			java.lang.String dx = daxuest[0];
			map33.remove(dx);
			daxuest[0] = daxue;
			map33.put(daxue, id);
			break;
		}
	}
@SuppressWarnings("static-access")
private void getinfos10(final int whichclick,final java.lang.String uni_id, final java.lang.String major_id, final java.lang.String name) {
AsyncTask<java.lang.String, Void, Object> task = new AsyncTask<java.lang.String, Void, Object>() {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (loading == null) {
			loading = new LoadingDialog(
					SisterSerachActivity.this);
		}
		loading.setLoadText("正在努力加载数据···");
		loading.show();
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Object doInBackground(java.lang.String... params) {
		Date date = new Date();
		Long time = date.getTime();
		java.lang.String url = params[0];
		UserDao dao = new UserDao(SisterSerachActivity.this);
		IHBUserInfo user = dao.findUserInfo();
		Map<java.lang.String, java.lang.String> params1 = new HashMap<java.lang.String, java.lang.String>();
		
		params1.put("interface_type", "uni_major");
		params1.put("token", user.getToken());
		if((uni_id!=null)&&!uni_id.equals("")){
			params1.put("uni_id", uni_id+"");
		}
		if((major_id!=null)&&!major_id.equals("")){
			params1.put("major_id", major_id+"");
		}
		new LoginEngine();
		List data = LoginEngine.getThridData(url, params1);
		if (data == null) {
			data = null;
		}
		return data;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		List<DistrictBean> resulte = (List<DistrictBean>) result;
		if (resulte != null && resulte.size() > 0) {
			if(resulte.get(0).getErr_type().equals("0")){
				// map2 is replaced rather than added to, so each dialog lists only this response;
				// a name repeated in the response keeps its last id.
				map2 = new HashMap<java.lang.String, java.lang.String>();
				for (int i = 0; i < resulte.size(); i++) {
					java.lang.String id = resulte.get(i).getId();
					java.lang.String name = resulte.get(i).getName();
					map2.put(name, id);
				}
				Iterator iter = map2.entrySet().iterator();
				java.lang.String key = null;
				int j = 0;
				// Labels are map2's keys in HashMap order; onItemClick maps a position back to an
				// id through the same map.
				job1_contents4 = new java.lang.String[map2.size()];
				while (iter.hasNext()) {
					Map.Entry entry = (Map.Entry) iter.next();
					key = (java.lang.String) entry.getKey();
					
					job1_contents4[j] = key;
					j ++;
				}
				clickWho = whichclick;
				SimpleListDialog mSimpleListDialog5 = new SimpleListDialog(SisterSerachActivity.this);
				mSimpleListDialog5.setTitle(name);
				mSimpleListDialog5.setTitleLineVisibility(View.VISIBLE);
				mSimpleListDialog5
				.setAdapter(new SimpleListDialogAdapter(SisterSerachActivity.this,
						job1_contents4));
				mSimpleListDialog5.setOnSimpleListItemClickListener(SisterSerachActivity.this );
				mSimpleListDialog5.show();
				check = 1;
			}else {
				Toast.makeText(SisterSerachActivity.this, "暂无专业", Toast.LENGTH_SHORT).show();
			}
			
		} else {
			Toast.makeText(SisterSerachActivity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		if(loading!=null){
			loading.dismiss();
		}
		
	}
};
// This request goes to a different endpoint from the country fetch and getinfos1.
task.execute("https://www.campus-app.example/api/search_interface.php");
}
	/**
	 * Name-to-id maps of the current picks; onItemClick keeps map11 and map22 to at most one entry
	 * each.
	 */
	private Map<java.lang.String, java.lang.String> map11 = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> map22 = new HashMap<java.lang.String, java.lang.String>();
	private Map<java.lang.String, java.lang.String> map33 = new HashMap<java.lang.String, java.lang.String>();
	/**
	 * Assigned only when a country is picked in the country case of onItemClick.
	 */
	private java.lang.String country_position = "0";
	private java.lang.String same_major;
	private java.lang.String same_uni;
	private boolean type = false;
	private java.lang.String major = "";
	private java.lang.String uni = "";
}
