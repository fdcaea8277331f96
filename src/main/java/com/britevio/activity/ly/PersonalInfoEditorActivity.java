/*
 * Personal-profile screen built from five one-row header lists and five detail lists. Tapping a
 * header shows the detail list at the same index and hides the other four. Each onResume fetches
 * the profile again, clears the five string lists and fills basic info and the preferred country.
 * It then attaches new adapters to all five detail lists. The remaining three lists get empty
 * adapters.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.adapter.PesonalDynamicAdapter;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.PersonalDataBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.ui.imitateioslistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalInfoEditorActivity extends BaseAcitivity implements
		AdapterView.OnItemClickListener {
	private TextView btn_back;
	/**
	 * swipe1 to swipe5 are the clickable section headers; their order matches drawables and the
	 * indices passed to seleteVisible.
	 */
	private SwipeMenuListView swipe1, swipe2, swipe3, swipe4,swipe5;
	/**
	 * Reassigned for each header, so it ends up holding only the last one; each header keeps its
	 * own adapter through setAdapter.
	 */
	private SwipeAdapter adapter1;
	/**
	 * Row data for lv1 to lv5; created once in init and cleared and refilled on every fetch.
	 */
	private List<String>datas1,datas2,datas3,datas4,datas5;
	/**
	 * Index i holds lv(i+1), the order seleteVisible relies on.
	 */
	private List<ListView> listViews;
	private ListView lv1, lv2, lv3, lv4,lv5;
	private PesonalDynamicAdapter madapter1,madapter2,madapter3,madapter4,madapter5;
	private LoadingDialog loading;
	private int[] drawables = { R.drawable.personal_one,
			R.drawable.personal_two, R.drawable.personal_three,
			R.drawable.personal_four, R.drawable.personal_five };

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_personalinfoeditor);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		swipe1 = (SwipeMenuListView) findViewById(R.id.swipe1);
		adapter1 = new SwipeAdapter("基本信息", drawables[0]);
		swipe1.setAdapter(adapter1);
		swipe1.setOnItemClickListener(this);
		swipe2 = (SwipeMenuListView) findViewById(R.id.swipe2);
		adapter1 = new SwipeAdapter("我想去的学校", drawables[1]);
		swipe2.setAdapter(adapter1);
		swipe2.setOnItemClickListener(this);
		swipe3 = (SwipeMenuListView) findViewById(R.id.swipe3);
		adapter1 = new SwipeAdapter("添加教育信息", drawables[2]);
		swipe3.setAdapter(adapter1);
		swipe3.setOnItemClickListener(this);
		swipe4 = (SwipeMenuListView) findViewById(R.id.swipe4);
		adapter1 = new SwipeAdapter("添加留学状态", drawables[3]);
		swipe4.setAdapter(adapter1);
		swipe4.setOnItemClickListener(this);
		swipe5 = (SwipeMenuListView) findViewById(R.id.swipe5);
		adapter1 = new SwipeAdapter("个人荣耀", drawables[4]);
		swipe5.setAdapter(adapter1);
		swipe5.setOnItemClickListener(this);
		datas1 = new ArrayList<String>();
		datas2 = new ArrayList<String>();
		datas3 = new ArrayList<String>();
		datas4 = new ArrayList<String>();
		datas5 = new ArrayList<String>();
		listViews = new ArrayList<ListView>();
		lv1 = (ListView) findViewById(R.id.lv1);
		listViews.add(lv1);
		lv2 = (ListView) findViewById(R.id.lv2);
		listViews.add(lv2);
		lv3 = (ListView) findViewById(R.id.lv3);
		listViews.add(lv3);
		lv4 = (ListView) findViewById(R.id.lv4);
		listViews.add(lv4);
		lv5 = (ListView) findViewById(R.id.lv5);
		listViews.add(lv5);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Dispatch is by the header list's view id, not by position, because each header has
		// exactly one row.
		switch (parent.getId()) {
		case R.id.swipe1:
			seleteVisible(0);
			
			break;

		case R.id.swipe2:
			seleteVisible(1);
			break;

		case R.id.swipe3:
			seleteVisible(2);
			break;

		case R.id.swipe4:
			seleteVisible(3);
			break;
			
		case R.id.swipe5:
			seleteVisible(4);
			break;

		default:
			break;
		}
	}

	/**
	 * 选择性显示
	 * 
	 * @param cur
	 */
	public void seleteVisible(int cur) {
		// Example: cur 2 leaves only lv3 visible; a value outside 0 to 4 hides all five.
		for (int i = 0; i < listViews.size(); i++) {
			if (cur == i) {
				listViews.get(i).setVisibility(View.VISIBLE);
			} else {
				listViews.get(i).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Single-row adapter drawing one header with a fixed title and icon.
	 */
	class SwipeAdapter extends BaseAdapter {
		private String title;
		private int drawable;

		public SwipeAdapter(String title, int drawable) {
			this.title = title;
			this.drawable = drawable;
		}

		@Override
		public int getCount() {
			// One row per header.
			return 1;
		}

		@Override
		public String getItem(int position) {
			return title;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(PersonalInfoEditorActivity.this,
						R.layout.item_list_app, null);
				holder = new ViewHolder(convertView);
			}
			// The ViewHolder constructor stores itself as the view's tag, so this reads it back
			// for both new and recycled views.
			holder = (ViewHolder) convertView.getTag();
			holder.tv_name.setText(title);
			holder.iv_icon.setBackgroundResource(drawable);
			return convertView;
		}

		class ViewHolder {
			TextView tv_name;
			ImageView iv_icon;

			public ViewHolder(View view) {
				tv_name = (TextView) view.findViewById(R.id.tv_name);
				iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
				view.setTag(this);
			}
		}
	}

	@Override
	protected void onResume() {
		// Fetching here rather than in init refreshes the lists every time the screen comes back
		// into view.
		getinfos();
		super.onResume();
	}
	private void getinfos() {
		new MyHttpTask<String>() {
			private PersonalDataBean personalDataBean;

			@Override
			protected void onPreExecute() {
				// The dialog is only created and shown on the first fetch; later fetches leave it
				// as is and dismiss it again at the end.
				if (loading == null) {
					loading = new LoadingDialog(PersonalInfoEditorActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<PersonalDataBean> doInBackground(String... urls) {
				Date date = new Date();
				Long time = date.getTime();
				UserDao dao = new UserDao(PersonalInfoEditorActivity.this);
				IHBUserInfo db = dao.findUserInfo();

				Map<String, String> params = new HashMap<String, String>();
				params.put("token", db.getToken());
				// A fresh millisecond timestamp is sent with each call, alongside the token and
				// saas_id from the stored user record.
				params.put("_dc", time.toString().trim());
				params.put("interface_type", "personal_info");
				params.put("saas_id", db.getSaas_id());
				LoginEngine httpClient = new LoginEngine();
				List<PersonalDataBean> personalData = httpClient.getPersonalData(
						urls[0], params);

				if (personalData == null) {
					return null;
				}

				return personalData;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Only the first element of the returned list is read.
				List<PersonalDataBean> personalData = (List<PersonalDataBean>) result;
				if (personalData != null) {
					// The lists are cleared before refilling, so repeated onResume calls do not
					// add duplicate rows.
					if(datas1!=null|datas2!=null|datas3!=null|datas4!=null|datas5!=null){
						datas1.clear();
						datas2.clear();
						datas3.clear();
						datas4.clear();
						datas5.clear();
					}
					PersonalDataBean personalDataBean = personalData.get(0);

					String err_type = personalDataBean.getErr_type();
					if (err_type.equals("0")) {
						 
						// Each field is added only when it is non-null and non-empty, as a label,
						// a comma and the value, e.g. "电话号码,13800000000".
						String username = personalDataBean.getUsername();
						if(username!=null&&!"".equals(username))
						datas1.add("用户名,"+username);
						String realname = personalDataBean.getRealname();
						if(realname!=null&&!"".equals(realname))
						datas1.add("真实姓名,"+realname);
						String gender = personalDataBean.getGender();
						if(gender!=null&&!"".equals(gender)){
						// A gender of "1" (male, as the server sends it) shows 男, and any other non-empty value shows 女.
						if(gender.equals("1")){
							datas1.add("性    别,男");
						}
						else{
							datas1.add("性    别,女");
						}
						}
						String birthday = personalDataBean.getBirthday();
						if(birthday!=null&&!"".equals(birthday))
						datas1.add("出生日期"+","+birthday);
						String phone = personalDataBean.getPhone();
						if(phone!=null&&!"".equals(phone))
						datas1.add("电话号码"+","+phone);
						String email = personalDataBean.getEmail();
						if(email!=null&&!"".equals(email))
						datas1.add("电子邮箱"+","+email);
						String signature = personalDataBean.getSignature();
						if(signature!=null&&!"".equals(signature))
						datas1.add("个性签名"+","+signature);
						String address = personalDataBean.getAddress();
						if(address!=null&&!"".equals(address))
						datas1.add("所在地"+","+address);
						String prefer_country = personalDataBean.getPrefer_country();
						if(prefer_country!=null&&!"".equals(prefer_country))
						datas2.add("想去的国家"+","+prefer_country);
						personalDataBean.getPrefer_major();
						// New adapters are built over the refilled lists and set on all five
						// detail lists.
						madapter1 = new PesonalDynamicAdapter(PersonalInfoEditorActivity.this,datas1);
						madapter2 = new PesonalDynamicAdapter(PersonalInfoEditorActivity.this,datas2);
						madapter3 = new PesonalDynamicAdapter(PersonalInfoEditorActivity.this,datas3);
						madapter4 = new PesonalDynamicAdapter(PersonalInfoEditorActivity.this,datas4);
						madapter5 = new PesonalDynamicAdapter(PersonalInfoEditorActivity.this,datas5);
						lv1.setAdapter(madapter1);
						lv2.setAdapter(madapter2);
						lv3.setAdapter(madapter3);
						lv4.setAdapter(madapter4);
						lv5.setAdapter(madapter5);
					} else {
						Toast.makeText(getApplicationContext(),
								"获取数据失败", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(getApplicationContext(),
							"服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}

				if (loading != null) {
					loading.dismiss();
				}
			}
		}.execute("https://www.studyabroad.example/api/main_interface.php");
	}
}
