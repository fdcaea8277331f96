/*
 * Lets the user choose up to three preferred majors and three preferred universities, then submits
 * them and hands the choices back to the caller. The rows start filled from intent extras, and
 * more rows are revealed through add icons. Tapping a row fetches a name list on a background task
 * and opens a list dialog. The clickWho field records which row opened the dialog, so onItemClick
 * knows which row to fill. The maps map and map2 collect name-to-id pairs from every fetch.
 * Submission turns the shown names back into ids through those maps, posts them, and returns the
 * texts with result code 102.
 */
package com.britevio.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.DistrictBean;
import com.britevio.bean.ErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.dialog.NewSimpleListDialog;
import com.britevio.dialog.adapter.SimpleListDialogAdapter;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * There are six picker rows: rows 1 to 3 hold majors and rows 4 to 6 hold universities. Row 1 of
 * each group is always visible, and rows 2 and 3 appear only through a filled value or the add
 * icon of the row above.
 */
public class PersonalDataItem2Activity extends BaseAcitivity implements View.OnClickListener,NewSimpleListDialog.onSimpleListItemClickListener{

	private TextView tv_major3,tv_uni1,tv_uni2,tv_uni3,btn_back,zq_lm_send21;
	
	private LinearLayout lay_major1,lay_major2,lay_major3,lay_uni1,lay_uni2,lay_uni3;
	private TextView tv_major1,tv_major2;
	
	private ImageView add_major1,add_major2,add_uni1,add_uni2;
	/**
	 * Holds 0, 1 or 2 for the major rows and 3, 4 or 5 for the university rows. It is written just
	 * before a dialog is shown and read when an item is picked.
	 */
	private int clickWho;
	
	/**
	 * These hold the intent extras read in setContentLayout, which replaces the "" initial values.
	 * Any of them is null when the caller did not pass that extra.
	 */
	private String prefer_major1,prefer_major2,prefer_major3="",
				   prefer_uni1,prefer_uni2,prefer_uni3="";
	
	
	private LoadingDialog loading;
	/**
	 * Maps major name to id and is filled by every major fetch and by submission, and it is never
	 * cleared. Because names are the keys, two entries with the same name keep only the last id.
	 */
	private HashMap<String,String> map=new HashMap<String,String>();
	/**
	 * Maps university name to id, under the same rules as map.
	 */
	private HashMap<String,String> map2=new HashMap<String,String>();
	/**
	 * These are the item arrays of the last major and university dialogs. The positions that
	 * onItemClick receives index into them, so they must match what the open dialog shows.
	 */
	private String[] datas,datas2;
	private NewSimpleListDialog dialog;
	
	@Override
	public void onItemClick(int position) {
		// The position refers to datas for cases 0 to 2 and to datas2 for cases 3 to 5. For
		// example, clickWho 4 with position 2 writes datas2[2] into the second university row.
		switch(clickWho){
			case 0:
				tv_major1.setText(datas[position]);
				// Showing the add icon of a filled row lets the user open the next row. Row 3 of
				// each group has no add icon, so cases 2 and 5 only set the text.
				add_major1.setVisibility(View.VISIBLE);
			break;
			case 1:
				tv_major2.setText(datas[position]);
				add_major2.setVisibility(View.VISIBLE);
			break;
			case 2:
				tv_major3.setText(datas[position]);
			break;
			case 3:
				tv_uni1.setText(datas2[position]);
				add_uni1.setVisibility(View.VISIBLE);
			break;
			case 4:
				tv_uni2.setText(datas2[position]);
				add_uni2.setVisibility(View.VISIBLE);
			break;
			case 5:
				tv_uni3.setText(datas2[position]);
			break;
					
		}
		
	}
	
	
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.personaldata_item2_activity);
		
		// The extra keys read here are the same keys that the submit task writes into its result
		// intent.
		prefer_major1=getIntent().getStringExtra("tv_mypreferzhuanye1");
		prefer_major2=getIntent().getStringExtra("tv_mypreferzhuanye2");
		prefer_major3=getIntent().getStringExtra("tv_mypreferzhuanye3");
		prefer_uni1=getIntent().getStringExtra("tv_mypreferschool1");
		prefer_uni2=getIntent().getStringExtra("tv_mypreferschool2");
		prefer_uni3=getIntent().getStringExtra("tv_mypreferschool3");
	}

	@Override
	public void init() {
		
		// Each row, add icon, back button and send button registers this activity as its click
		// listener, and the clicks are handled in onClickEvent.
		lay_major1=(LinearLayout) findViewById(R.id.lay_major1);
		lay_major1.setOnClickListener(this);
		lay_major2=(LinearLayout) findViewById(R.id.lay_major2);
		lay_major2.setOnClickListener(this);
		lay_major3=(LinearLayout) findViewById(R.id.lay_major3);
		lay_major3.setOnClickListener(this);
		lay_uni1=(LinearLayout) findViewById(R.id.lay_uni1);
		lay_uni1.setOnClickListener(this);
		lay_uni2=(LinearLayout) findViewById(R.id.lay_uni2);
		lay_uni2.setOnClickListener(this);
		lay_uni3=(LinearLayout) findViewById(R.id.lay_uni3);
		lay_uni3.setOnClickListener(this);
		
		tv_major1=(TextView) findViewById(R.id.tv_major1);
		tv_major2=(TextView) findViewById(R.id.tv_major2);
		tv_major3=(TextView) findViewById(R.id.tv_major3);
		tv_uni1=(TextView) findViewById(R.id.tv_uni1);
		tv_uni2=(TextView) findViewById(R.id.tv_uni2);
		tv_uni3=(TextView) findViewById(R.id.tv_uni3);
		
		
		add_major1=(ImageView) findViewById(R.id.add_major1);
		add_major1.setOnClickListener(this);
		add_major2=(ImageView) findViewById(R.id.add_major2);
		add_major2.setOnClickListener(this);
		add_uni1=(ImageView) findViewById(R.id.add_uni1);
		add_uni1.setOnClickListener(this);
		add_uni2=(ImageView) findViewById(R.id.add_uni2);
		add_uni2.setOnClickListener(this);
		
		
		btn_back=(TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		zq_lm_send21=(TextView) findViewById(R.id.zq_lm_send21);
		zq_lm_send21.setOnClickListener(this);
		
		// An extra counts only when it is non-null and non-empty. A filled row 2 or 3 is made
		// visible, and a filled row 1 or 2 also gets its add icon.
		if(!"".equals(prefer_major1)&&prefer_major1!=null){
			tv_major1.setText(prefer_major1);
			add_major1.setVisibility(View.VISIBLE);
		}
		if(!"".equals(prefer_major2)&&prefer_major2!=null){
			tv_major2.setText(prefer_major2);
			add_major2.setVisibility(View.VISIBLE);
			lay_major2.setVisibility(View.VISIBLE);
		}
		if(!"".equals(prefer_major3)&&prefer_major3!=null){
			tv_major3.setText(prefer_major3);
			lay_major3.setVisibility(View.VISIBLE);
		}
		
		if(!"".equals(prefer_uni1)&&prefer_uni1!=null){
			tv_uni1.setText(prefer_uni1);
			add_uni1.setVisibility(View.VISIBLE);
		}
		if(!"".equals(prefer_uni2)&&prefer_uni2!=null){
			tv_uni2.setText(prefer_uni2);
			add_uni2.setVisibility(View.VISIBLE);
			lay_uni2.setVisibility(View.VISIBLE);
		}
		if(!"".equals(prefer_uni3)&&prefer_uni3!=null){
			tv_uni3.setText(prefer_uni3);
			lay_uni3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Row taps open a picker tagged with that row's index, add icons reveal the next row, and
		// the send button starts submission.
		switch(v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case  R.id.lay_major1:
				
				// Majors are requested with major_id "0" and no uni_id, because getinfos leaves
				// out any empty id.
				getinfos(0,"","0","请选择你想去的专业");
				
				break;
			case  R.id.zq_lm_send21:
				
				getinfos1();
				
				break;
			case  R.id.add_major1:
					
					lay_major2.setVisibility(View.VISIBLE);
					break;
				case  R.id.lay_major2:
					
					getinfos(1,"","0","请选择你想去的专业");
					
					break;
				case  R.id.add_major2:
					
					lay_major3.setVisibility(View.VISIBLE);
					break;
				case  R.id.lay_major3:
					
					getinfos(2,"","0","请选择你想去的专业");
					
					break;
				case  R.id.lay_uni1:
					
					// Universities are requested with uni_id "0" and no major_id.
					getinfos2(3,"0","","请选择你想去的大学");
					
					break;
				case  R.id.add_uni1:
					
					lay_uni2.setVisibility(View.VISIBLE);
					break;
				case  R.id.lay_uni2:
					
					getinfos2(4,"0","","请选择你想去的大学");
					
					break;
				case  R.id.add_uni2:
					
					lay_uni3.setVisibility(View.VISIBLE);
					break;
				case  R.id.lay_uni3:
					
					getinfos2(5,"0","","请选择你想去的大学");
					
					break;
			
		}
		
	}
	//专业
	private void getinfos(final int clickIndex,final String uni_id,final String major_id,final String name) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// One loading dialog is created on first use and shared by all three tasks.
				if(null == loading){
					loading = new LoadingDialog(PersonalDataItem2Activity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... arg0) {

				Date date = new Date();
				Long unixTimeStamp = date.getTime();

				List<DistrictBean> mydistrictBeans;

				// The session token comes from the locally stored user record.
				UserDao dao=new UserDao(PersonalDataItem2Activity.this);
				IHBUserInfo userinfo=dao.findUserInfo();
				
				Map<String,String> params=new HashMap<String, String>();
				params.put("interface_type", "uni_major");
				params.put("token",userinfo.getToken());
				// An id goes into the request only when it is non-null and non-empty.
				if(uni_id!=null&&!uni_id.equals("")){
					params.put("uni_id",uni_id);
				}
				if(major_id!=null&&!major_id.equals("")){
					params.put("major_id",major_id);
				}
				
				LoginEngine engine=new LoginEngine();
				// arg0[0] is the URL passed to execute at the end of this method.
				mydistrictBeans=engine.getThridData(arg0[0],params);

				if(mydistrictBeans==null){
					mydistrictBeans=null;
				}
				return mydistrictBeans;
			}
			
			protected void onPostExecute(Object result) {
				// A null or empty list is reported as a server failure. Otherwise the err_type of
				// the first element decides: "0" builds the dialog, and any other value shows a
				// "no information" toast.
				List<DistrictBean> resulte = (List<DistrictBean>) result;
				if (resulte != null && resulte.size() > 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						
						// The dialog lists every key map holds, including names from earlier
						// fetches, in HashMap iteration order rather than server order.
						synchronized (map) {
						for (int i = 0; i < resulte.size(); i++) {
							String id=resulte.get(i).getId();
							String name=resulte.get(i).getName();
							map.put(name, id);
						}
						
						Iterator iter = map.entrySet().iterator(); 
						int j=0;
						datas=new String[map.size()];
						  while (iter.hasNext()) { 
						   Map.Entry entry = (Map.Entry) iter.next(); 
						   datas[j]=(String) entry.getKey(); 
						   j++;
						  } 
						  
						  
						}
						  // Names already shown on the three major rows are removed so that a
						  // major cannot be chosen twice. For example, 10 names with rows 1 and 2
						  // filled from that list leave 8 entries. removeElement returns a new
						  // array without the first match, or the same contents when there is no
						  // match.
						  String major1=tv_major1.getText().toString().trim();
						  String major2=tv_major2.getText().toString().trim();
						  String major3=tv_major3.getText().toString().trim();
						  
						  
						  if(!"".equals(major1)&&major1!=null){
							  datas= (String[])ArrayUtils.removeElement(datas, major1);
						  }
						  if(!"".equals(major2)&&major2!=null){
							  datas= (String[])ArrayUtils.removeElement(datas, major2);
						  }
						  if(!"".equals(major3)&&major3!=null){
							  datas= (String[])ArrayUtils.removeElement(datas, major3);
						  }
						  // Setting clickWho right before the dialog opens makes onItemClick write
						  // into the row that was tapped.
						  clickWho=clickIndex;
						  dialog=new NewSimpleListDialog(PersonalDataItem2Activity.this);
						  dialog.setTitle(name);
						  dialog.setTitleLineVisibility(View.VISIBLE);
						  dialog.setAdapter(new SimpleListDialogAdapter(PersonalDataItem2Activity.this,datas));
						  dialog.setOnSimpleListItemClickListener(PersonalDataItem2Activity.this);
						  dialog.setTitleSize(19);
						  dialog.show();
					}else{
						Toast.makeText(PersonalDataItem2Activity.this, "暂无相关信息", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalDataItem2Activity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				// The loading dialog is dismissed on the success path and on both failure paths.
				if (loading != null)
					loading.dismiss();
			}
			
		}.execute(new String[] { "https://www.service.example/api/search_interface.php" });
	}
	
	//大学
	private void getinfos2(final int clickIndex,final String uni_id,final String major_id,final String name) {
		new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				if(null == loading){
					loading = new LoadingDialog(PersonalDataItem2Activity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... arg0) {

				Date date = new Date();
				Long unixTimeStamp = date.getTime();

				List<DistrictBean> mydistrictBeans;

				UserDao dao=new UserDao(PersonalDataItem2Activity.this);
				IHBUserInfo userinfo=dao.findUserInfo();
				
				Map<String,String> params=new HashMap<String, String>();
				params.put("interface_type", "uni_major");
				params.put("token",userinfo.getToken());
				if(uni_id!=null&&!uni_id.equals("")){
					params.put("uni_id",uni_id);
				}
				if(major_id!=null&&!major_id.equals("")){
					params.put("major_id",major_id);
				}
				
				LoginEngine engine=new LoginEngine();
				mydistrictBeans=engine.getThridData(arg0[0],params);

				if(mydistrictBeans==null){
					mydistrictBeans=null;
				}
				return mydistrictBeans;
			}
			
			protected void onPostExecute(Object result) {
				List<DistrictBean> resulte = (List<DistrictBean>) result;
				if (resulte != null && resulte.size() > 0) {
					if (resulte.get(0).getErr_type().equals("0")) {
						
						synchronized (map) {
						for (int i = 0; i < resulte.size(); i++) {
							String id=resulte.get(i).getId();
							String name=resulte.get(i).getName();
							map2.put(name, id);
						}
						
						Iterator iter = map2.entrySet().iterator(); 
						int j=0;
						datas2=new String[map2.size()];
						  while (iter.hasNext()) { 
						   Map.Entry entry = (Map.Entry) iter.next(); 
						   datas2[j]=(String) entry.getKey(); 
						   j++;
						  } 

						}
						  // Universities already chosen are removed from datas2, as the chosen
						  // majors are in getinfos.
						  String uni1=tv_uni1.getText().toString().trim();
						  String uni2=tv_uni2.getText().toString().trim();
						  String uni3=tv_uni3.getText().toString().trim();
						  
						  
						  if(!"".equals(uni1)&&uni1!=null){
							  datas2= (String[])ArrayUtils.removeElement(datas2, uni1);
						  }
						  if(!"".equals(uni2)&&uni2!=null){
							  datas2= (String[])ArrayUtils.removeElement(datas2, uni2);
						  }
						  if(!"".equals(uni3)&&uni3!=null){
							  datas2= (String[])ArrayUtils.removeElement(datas2, uni3);
						  }
						  
						  clickWho=clickIndex;
						  dialog=new NewSimpleListDialog(PersonalDataItem2Activity.this);
						  dialog.setTitle(name);
						  dialog.setTitleLineVisibility(View.VISIBLE);
						  dialog.setAdapter(new SimpleListDialogAdapter(PersonalDataItem2Activity.this,datas2));
						  dialog.setOnSimpleListItemClickListener(PersonalDataItem2Activity.this);
						  dialog.setTitleSize(19);
						  dialog.show();
					}else{
						Toast.makeText(PersonalDataItem2Activity.this, "暂无相关信息", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(PersonalDataItem2Activity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
				if (loading != null)
					loading.dismiss();
			}
			
		}.execute(new String[] { "https://www.service.example/api/search_interface.php" });
	}
	
	//提交
	private void getinfos1(){
			new AsyncTask<String, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				if(null == loading){
					loading = new LoadingDialog(PersonalDataItem2Activity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected Object doInBackground(String... arg0) {

				Date date = new Date();
				Long unixTimeStamp = date.getTime();

				ErrBean mylmBeans;

				UserDao dao=new UserDao(PersonalDataItem2Activity.this);
				IHBUserInfo userinfo=dao.findUserInfo();
				
				Map<String,String> params=new HashMap<String, String>();
				params.put("interface_type", "update_personal_info");
				params.put("token",userinfo.getToken());
				
				String prefer_major_id="";
				String prefer_uni_id="";
				
				// The names are read as the rows show them, so rows that were never filled give
				// empty strings and are skipped below.
				String major1=tv_major1.getText().toString().trim();
				String major2=tv_major2.getText().toString().trim();
				String major3=tv_major3.getText().toString().trim();
				String uni1=tv_uni1.getText().toString().trim();
				String uni2=tv_uni2.getText().toString().trim();
				String uni3=tv_uni3.getText().toString().trim();
				
				// Rows filled from the profile show names no list has given an id for yet: fetch both lists for them.
				for (String all : new String[] { "major_id", "uni_id" }) {
					// Each pass sets one id key to "0", the same request the pickers send. The
					// "major_id" pass fills map and the "uni_id" pass fills map2. A null list adds
					// nothing.
					Map<String, String> query = new HashMap<String, String>();
					query.put("interface_type", "uni_major");
					query.put("token", userinfo.getToken());
					query.put(all, "0");
					List<DistrictBean> rows = new LoginEngine().getThridData(
							"https://www.service.example/api/search_interface.php", query);
					synchronized (map) {
					for (int i = 0; rows != null && i < rows.size(); i++) {
						(all.equals("major_id") ? map : map2).put(rows.get(i).getName(), rows.get(i).getId());
					}
					}
				}
				// Builds comma-joined id strings. For example, majors with ids 12 and 34 on rows 1
				// and 2 and an empty row 3 give "12,34,", and all three rows filled with 12, 34
				// and 56 give "12,34,56". The university ids follow the same pattern.
				synchronized (map) {
				if(!"".equals(major1)&&major1!=null){
					prefer_major_id+=map.get(major1)+",";
				}
				if(!"".equals(major2)&&major2!=null){
					prefer_major_id+=map.get(major2)+",";
				}
				if(!"".equals(major3)&&major3!=null){
					prefer_major_id+=map.get(major3);
				}
				
				if(!"".equals(uni1)&&uni1!=null){
					prefer_uni_id+=map2.get(uni1)+",";
				}
				if(!"".equals(uni2)&&uni2!=null){
					prefer_uni_id+=map2.get(uni2)+",";
				}
				if(!"".equals(uni3)&&uni3!=null){
					prefer_uni_id+=map2.get(uni3);
				}
				}
				
				
				// Both strings are sent with the update_personal_info request and the token.
				params.put("prefer_major",prefer_major_id);
				params.put("prefer_uni",prefer_uni_id);
				
				
				
				LoginEngine engine=new LoginEngine();
				// A null result reaches onPostExecute and is reported there as a server failure.
				mylmBeans=engine.getLmData(arg0[0],params);

				if(mylmBeans==null){
					mylmBeans=null;
				}
				return mylmBeans;
			}
			
			protected void onPostExecute(Object result) {
			ErrBean resulte = (ErrBean) result;
			// err_type "0" means the update succeeded, and any other value gives a failure toast.
			if(!"".equals(resulte)&&resulte!=null){
				if(resulte.getErr_type().equals("0")){
					Toast.makeText(PersonalDataItem2Activity.this, "想去大学添加成功", Toast.LENGTH_SHORT).show();
					
					Intent intent = new Intent(PersonalDataItem2Activity.this, PersonalDataActivity.class);
					// The country extra always carries the same fixed string, whatever the rows
					// hold.
					intent.putExtra("tv_mypreferguojia", "澳大利亚");
					intent.putExtra("tv_mypreferschool1", tv_uni1.getText().toString().trim());
					intent.putExtra("tv_mypreferschool2", tv_uni2.getText().toString().trim());
					intent.putExtra("tv_mypreferschool3", tv_uni3.getText().toString().trim());
					intent.putExtra("tv_mypreferzhuanye1", tv_major1.getText().toString().trim());
					intent.putExtra("tv_mypreferzhuanye2", tv_major2.getText().toString().trim());
					intent.putExtra("tv_mypreferzhuanye3", tv_major3.getText().toString().trim());
					
					// Result code 102 tells the calling screen to read the preference extras set
					// above.
					PersonalDataItem2Activity.this.setResult(102, intent);
					PersonalDataItem2Activity.this.finish();
					
				}else{
					Toast.makeText(PersonalDataItem2Activity.this, "想去大学添加失败", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				Toast.makeText(PersonalDataItem2Activity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			if (loading != null)
				loading.dismiss();
			}
			
			}.execute(new String[] { "https://www.service.example/api/main_interface.php" });
		}


}
