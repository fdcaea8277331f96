/*
 * Shows the user's points log in a pull-to-refresh list, fetched from a server 15 rows at a time
 * and filtered by a type code from "0" to "8" chosen in a nine-item drop-down. init first starts
 * the rank-level request, whose result fills baseJfdj, and then loads the first page through
 * getinfos, which builds a fresh IntegralAdapter over mDataList. Pull-down calls requestData,
 * load-more calls requestMoreData to append to mDataList, and picking a type calls filterByType.
 * Every request is an AsyncTask that reads the token from the local UserDao, posts to the same
 * endpoint and handles the reply on the UI thread, while start, length and type hold the shared
 * paging state.
 */
package com.britevio.activity.ly;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.ui.customlistview.OnRefreshListener;
import com.example.zqjar.ui.customlistview.RefreshListView;
import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.IntegralAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.JFDJBean;
import com.britevio.bean.PointBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.JFDJEngin;
import com.britevio.engine.LoginEngine;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralActivity extends   BaseAcitivity{
	
	private  LinearLayout lay_choice;
	private  RelativeLayout rel_leixing;
	private  TextView btn_back;
	private  TextView tv_leixing;
	private  TextView tv_first;
	private  TextView tv_second;
	private  TextView tv_third;
	private  TextView tv_forth;
	private  TextView tv_fifth;
	private TextView tv_sixth;
	private TextView tv_seventh;
	private TextView tv_eigth;
	private TextView tv_ninth;
	/**
	 * Trimmed label of the last picked type option, which is copied to the header when it is
	 * non-empty.
	 */
	private String content = "";
	/**
	 * Current type filter code, sent with every points request; it stays "0" until an option is
	 * picked.
	 */
	private String type = "0";
	private boolean isShow = true;
	private LoadingDialog loading;
	private RefreshListView lv;
	private IntegralAdapter adapter;
	/**
	 * Rows shown by the adapter: getinfos replaces this list, and requestMoreData extends it in
	 * place.
	 */
	private List<PointBean> mDataList;
	/**
	 * Rank levels passed to each new IntegralAdapter; this stays null until the rank request
	 * returns a non-empty list.
	 */
	private List<JFDJBean> baseJfdj;
	/**
	 * Offset of the last requested page, while length is the page size, which every path sets to
	 * 15.
	 */
	private int start;
	 private int length;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myintegral);
		
	}


	/**
	 * The rank request starts before any view lookups, and execute runs its onPreExecute at once,
	 * which creates and shows the shared loading dialog.
	 */
	@Override
	public void init() {
		//设置积分等级显示内容
		getinfosCategory();
		
		lay_choice= (LinearLayout) findViewById(R.id.lay_choice);
		rel_leixing = (RelativeLayout) findViewById(R.id.rel_leixing);
		rel_leixing.setOnClickListener(this);
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_leixing = (TextView) findViewById(R.id.tv_leixing);
		tv_first = (TextView) findViewById(R.id.tv_first_score);
		tv_first.setOnClickListener(this);
		tv_second = (TextView) findViewById(R.id.tv_second_score);
		tv_second.setOnClickListener(this);
		tv_third = (TextView) findViewById(R.id.tv_third_score);
		tv_third.setOnClickListener(this);
		tv_forth = (TextView) findViewById(R.id.tv_forth_score);
		tv_forth.setOnClickListener(this);
		tv_fifth = (TextView) findViewById(R.id.tv_fifth_score);
		tv_fifth.setOnClickListener(this);
		tv_sixth = (TextView) findViewById(R.id.tv_sixth_score);
		tv_sixth.setOnClickListener(this);
		tv_seventh = (TextView) findViewById(R.id.tv_seventh_score);
		tv_seventh.setOnClickListener(this);
		tv_eigth = (TextView) findViewById(R.id.tv_eigth_score);
		tv_eigth.setOnClickListener(this);
		tv_ninth = (TextView) findViewById(R.id.tv_ninth_score);
		tv_ninth.setOnClickListener(this);
		
		lv =(RefreshListView)findViewById(R.id.lv);
		start=0;
		length=15;
		
		// Loads the first page with offset 0, 15 rows and type "0", and replaces the adapter when
		// the reply arrives.
		getinfos( start+"",length+"", "0");
		  
		lv.setHeadAndFoot(true, true);
		lv.setOnRefreshListener(new OnRefreshListener(){

				@Override
				public void onPullDownRefresh() {
					// Pull-down restarts paging at offset 0 but keeps the current type filter.
					start=0;
					length=15;
					requestData(lv, adapter, start+"", length+"", type);
				}

				@Override
				public void onLoadMoring() {

					// The offset advances before the request, so the first load-more asks for rows
					// 15 to 29 and the next for rows 30 to 44.
					start=start+15;//每页15行
					length=15;
					requestMoreData(start+"", length+"",type);//更多数据加载请求		
				}

				@Override
				public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount,
						int totalItemCount) {
				}
		
		});
		

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		
		case R.id.btn_back:
			this.finish();
			break;
			
		case R.id.rel_leixing:
			// Opens the drop-down when it is hidden and closes it when it is shown.
			isShow = lay_choice.getVisibility() != View.VISIBLE;
			if (isShow) {
				lay_choice.setVisibility(View.VISIBLE);
				lay_choice.setFocusable(true);
				lay_choice.setClickable(true);
			}else{
				lay_choice.setVisibility(View.GONE);
				lay_choice.setFocusable(false);
				lay_choice.setClickable(false);
			}	
			 isShow =!isShow;
			break;
			
		// Each option hides the drop-down, shows its own trimmed label in the header if that label
		// is non-empty, and reloads with its position as the type code, so the first option sends
		// "0" and the ninth sends "8".
		case R.id.tv_first_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_first.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("0");
			break;
			
		case R.id.tv_second_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_second.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("1");
			break;
			
		case R.id.tv_third_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_third.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("2");
			break;
			
		case R.id.tv_forth_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_forth.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("3");
			break;
			
		case R.id.tv_fifth_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_fifth.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("4");
			break;
			
		case R.id.tv_sixth_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_sixth.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("5");
			break;
			
		case R.id.tv_seventh_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_seventh.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("6");
			break;
		case R.id.tv_eigth_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_eigth.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("7");
			break;
			
		case R.id.tv_ninth_score:
			lay_choice.setVisibility(View.GONE);
			content = tv_ninth.getText().toString().trim();
			if (content != null &&!"".equals(content)) {
				tv_leixing.setText(content);
			}
			filterByType("8");
			break;
			
		default:
			break;
		}

	}
	
	/**
	 * Keeps the picked type for the pull-down and the next pages, and reloads the first page with it.
	 */
	private void filterByType(String picked) {
		// Resetting start means a later load-more continues from offset 15 of the new filter.
		type = picked;
		start = 0;
		getinfos(start+"", length+"", type);
	}

/**
 * Loads a page and replaces the list; the parameters shadow the start and type fields, and
 * params[0] is the endpoint URL given to execute.
 */
private void getinfos(final String start, final String Length, final String type){
		
		
		AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>(){
		

			@Override
			protected void onPreExecute() {
				// The dialog is shared with the rank request, so if that request already created
				// it, this step only updates the text and shows it again.
				if (loading == null) {
					loading = new LoadingDialog(MyIntegralActivity.this);
					
				}
					loading.setLoadText("正在努力加载数据···");
					loading.show();
					
			}
			@Override
			protected List<PointBean> doInBackground(String... params) {
				Date date = new Date();
				 Long time = date.getTime();
				//获取本地用户信息
				UserDao dao = new UserDao(MyIntegralActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 =new HashMap<String, String>();
				
				params1.put("interface_type", "points_log_list");
				// The stored user is read on the background thread, and its token is sent with
				// every request.
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", Length);
				params1.put("type", type);
				LoginEngine engin = new LoginEngine();
				
				List<PointBean > baSinforData = engin.getPoint(params[0], params1);
			
			
				return  (baSinforData ==null)? null: baSinforData;
			}


			@Override
			protected void onPostExecute(Object result) {
				List<PointBean> resulte = (List<PointBean>) result;
				
				if (resulte == null||resulte.size()==0) {
					Toast.makeText(MyIntegralActivity.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}else {
					// The first row's err_type stands for the whole reply: "0" means rows were
					// found and "1" means there are none, while any other value leaves the list
					// untouched.
					String err_type = resulte.get(0).getErr_type();
					if (err_type.equals("0")) {
						mDataList = resulte;
						// The adapter is built first because getRank lives on it; each row's
						// cur_point is then parsed as an int, and its rank is stored as a string
						// in rank_id before the list is attached.
						adapter = new IntegralAdapter(MyIntegralActivity.this, mDataList, baseJfdj, type);
						for (int i = 0; i < mDataList.size(); i++) {
							mDataList.get(i).setRank_id(adapter.getRank(Integer.parseInt(mDataList.get(i).getCur_point())) + "");
						}
						lv.setAdapter(adapter);
					}else if (err_type.equals("1")) {
						mDataList = resulte;
						adapter = new IntegralAdapter(MyIntegralActivity.this, mDataList, baseJfdj, type);
						lv.setAdapter(adapter);
						Toast.makeText(MyIntegralActivity.this, "暂无积分信息", Toast.LENGTH_SHORT).show();
					}
				}
				
				// The dialog is dismissed whatever the outcome, including after a failed request.
				if (loading != null) {
					loading.dismiss();
				}
				
				
			}
			
		};
		task.execute("https://www.app.example/api/main_interface.php");
	}
/**
 * Pull-down refresh: refetches the page described by the arguments and repaints the adapter handed
 * in by the caller, which is the one the field held at call time.
 */
private void requestData(RefreshListView mRefreshListView,final  IntegralAdapter adapter,final String start,final String Length,final String type){
		
		
		new MyHttpTask<String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<PointBean> doInBackground(String... params) {
				UserDao dao = new UserDao(MyIntegralActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "points_log_list");
				params1.put("token", user.getToken());
				params1.put("start", start);
				params1.put("length", Length);
				params1.put("type", type);
				LoginEngine engin = new LoginEngine();
				List<PointBean> myLeaveWordData = engin.getPoint(params[0],
						params1);
				return myLeaveWordData == null ? null : myLeaveWordData;
			}

			@Override
			protected void onPostExecute(Object result) {
				List<PointBean> resulte = (List<PointBean>) result;
				// A null or empty reply shows a failure toast and ends the refresh indicator.
				if (resulte == null||resulte.size()==0) {
					Toast.makeText(getApplicationContext(), "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
					lv.onRefreshFinish();
				}else {
					// The list is made visible before the err_type check, and "0" and "1" mean the
					// same here as in getinfos.
					lv.setVisibility(View.VISIBLE);
					String err_type = resulte.get(0).getErr_type();
					
					if (err_type.equals("0")) {
						adapter.notifyDataSetChanged();
					
						lv.onRefreshFinish();
					}else if (err_type.equals("1")) {
						Toast.makeText(getApplicationContext(), "暂无积分数据", Toast.LENGTH_SHORT).show();
						lv.onRefreshFinish();
					}
					
					
				}
				
			}
		}.execute("https://www.app.example/api/main_interface.php");
		
	}
/**
 * Load-more: fetches the page at start and appends it to mDataList, so rows stay in server order
 * across pages.
 */
private void requestMoreData(final String start, final String Length, final String request_type ){
		
		new MyHttpTask<String>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			
			@Override
			protected List<PointBean> doInBackground(String... params) {
				//获取信息
				Date date = new Date();
				Long time = date.getTime();
				
				UserDao dao = new UserDao(MyIntegralActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "points_log_list");
				params1.put("token", user.getToken());
				params1.put("type", request_type);
				params1.put("start", start);
				params1.put("length", Length);
				LoginEngine engin = new LoginEngine();
				List<PointBean> myLeaveWordData = engin .getPoint(params[0], params1);
				return (myLeaveWordData == null) ? null : myLeaveWordData;
			}
			
			@Override
			protected void onPostExecute(Object result) {
				List<PointBean> resulte = (List<PointBean>) result;
				if(resulte == null||resulte.size()==0) {
					Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
					lv.onRefreshFinish();
				}else {
					String err_type = resulte.get(0).getErr_type();
					if (err_type.equals("0")) {
						int count = resulte.size();
						for (int i = 0; i < count; i++) {
							// Each appended row gets its rank id the same way as in getinfos,
							// using the current adapter's getRank.
							resulte.get(i).setRank_id(adapter.getRank(Integer.parseInt(resulte.get(i).getCur_point())) + "");
							mDataList.add(resulte.get(i));
						}
						adapter.notifyDataSetChanged();
						lv.onRefreshFinish();
					}else 
					{	Toast.makeText(getApplicationContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
						lv.onRefreshFinish();}
				}
				
				// A short page marks the end of the data: with 15 rows per page, a reply of 9 rows
				// is the last one, so the footer switches to its no-more-data state.
				if (resulte != null && resulte.size() < 15) {
					lv.showNoMoreData();
				}
				
			}
		}.execute("https://www.app.example/api/main_interface.php");
		
	}
  /**
   * 请求积分等级信息
   */

	private void getinfosCategory(){
			
			
			// Creates and shows the shared dialog only when none exists yet, which is the case on
			// the first call from init.
			AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>(){
			

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					if (loading == null) {
						loading = new LoadingDialog(MyIntegralActivity.this);
						loading.setLoadText("正在努力加载数据···");
						loading.show();
					}
				 	
				}
				@Override
				protected Object doInBackground(String... params) {
					Date date = new Date();
					 Long time = date.getTime();
					//获取本地用户信息
					UserDao dao = new UserDao(MyIntegralActivity.this);
					IHBUserInfo user = dao.findUserInfo();
					Map<String, String> params1 =new HashMap<String, String>();
					params1.put("token", user.getToken());
					// Sends the current time in milliseconds as the _dc value alongside the token.
					params1.put("_dc", time.toString().trim());
					params1.put("interface_type", "user_rank_list");
					
					// The rank engine is obtained from BeanFactory, unlike the points requests,
					// which construct their engine directly.
					JFDJEngin jfdjEngin = BeanFactory.getImpl(JFDJEngin.class);
					 List<JFDJBean > jfdj = jfdjEngin.getJFDJ( params[0],params1);
					
					return  (jfdj ==null)? null:jfdj;
				}


				@Override
				protected void onPostExecute(Object result) {
					List<JFDJBean> jfdj = (List<JFDJBean>) result;
					
					// Only a non-empty list replaces baseJfdj; on failure the previous value,
					// initially null, is kept and a failure toast is shown.
					if (jfdj != null && jfdj.size() > 0) {
						baseJfdj = jfdj;
						
					}else {
						MyToast.DefaultmakeText(MyIntegralActivity.this, "访问服务器失败！", Toast.LENGTH_SHORT).show();}
					if (loading != null) {
						loading.dismiss();
					}
					
				}
				
			};
			task.execute("https://www.app.example/api/main_interface.php");
		}

}
