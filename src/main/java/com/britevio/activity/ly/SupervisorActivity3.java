/*
 * Shows one posted item (text, up to four pictures, publish time, location and like count) beside
 * its author's profile, both read from serialized intent extras. setContentLayout fills the two
 * beans, and init then dereferences both, so it must run first. Taps route through onClickEvent:
 * the avatar opens the author's profile by id, and the message icon copies the author into a
 * HomeBean1 for the messaging screen. getinfos sends a like or unlike request off the UI thread
 * and flips the shared check flag from the reply, while picture taps open a viewer over the shared
 * path list.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.LmessageActivity;
import com.britevio.activity.LookPicAct;
import com.britevio.activity.basInformation;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.HomeBean1;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MyFocusePerson;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SupervisorActivity3 extends BaseAcitivity{

	private CircularImage iv_head;
	private TextView btn_back;
	private TextView tv_name;
	private TextView tv_major;
	private TextView tv_uni;
	private TextView tv_time;
	private TextView tv_content;
	private TextView tv_astrologicalage;
	private TextView tv_location;
	private ImageView iv_sex;
	private ImageView iv_message;
	private ImageView iv_praise;
	private ImageView iv_share;
	private SmartImageView iv_first;
	private SmartImageView iv_second;
	private SmartImageView iv_third;
	private SmartImageView iv_forth;
	private LinearLayout lay_zan;
	private LinearLayout lay_collection;
	private LinearLayout lay_share;
	private TextView tv_praise;
	private TextView tv_share;
	private BASIformationBean basIformationBean;
	/**
	 * Comma-split pieces of the image URL field; only indexes 0 to 3 are ever shown.
	 */
	private String[] stringArr;
	private MyFocusePerson homeBean;
	/**
	 * Like state read from Zan_check: true when the value is "0" (not yet liked, so the next
	 * request likes), false when it is "1"; left unset for any other value, including empty or
	 * null.
	 */
	private Boolean check;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.supervisor_activity);
		homeBean = (MyFocusePerson)getIntent().getSerializableExtra("focuse");
		basIformationBean =(BASIformationBean)getIntent().getSerializableExtra("basIformationBean");
	}

	@Override
	public void init() {

		btn_back = (TextView)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_major = (TextView)findViewById(R.id.tv_major);
		tv_uni = (TextView)findViewById(R.id.tv_uni);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_astrologicalage = (TextView)findViewById(R.id.tv_astrologicalagess);
		tv_location = (TextView)findViewById(R.id.tv_location);
		iv_head = (CircularImage)findViewById(R.id.iv_head);
		iv_sex = (ImageView)findViewById(R.id.iv_sex);
		iv_message = (ImageView)findViewById(R.id.iv_massage);
		iv_message.setOnClickListener(this);
		iv_first = (SmartImageView)findViewById(R.id.iv_first);
		iv_second = (SmartImageView)findViewById(R.id.iv_second);
		iv_third = (SmartImageView)findViewById(R.id.iv_third);
		iv_forth = (SmartImageView)findViewById(R.id.iv_forth);
		lay_zan = (LinearLayout)findViewById(R.id.lay_zan);
		lay_zan.setOnClickListener(this);
		tv_praise = (TextView)findViewById(R.id.tv_praise);
		iv_praise = (ImageView)findViewById(R.id.iv_praise);
		lay_collection = (LinearLayout)findViewById(R.id.lay_collection);
		lay_collection.setOnClickListener(this);
		lay_share = (LinearLayout)findViewById(R.id.lay_share);
		lay_share.setOnClickListener(this);
		iv_share = (ImageView)findViewById(R.id.iv_share);
		tv_share = (TextView)findViewById(R.id.tv_share);

		//点赞回显
		String praiseCount = basIformationBean.getZan_count();
		// Example: a count of "12" shows "(12)", and an empty or null count shows "(0)".
		if ("".equals(praiseCount) || praiseCount == null) {
			tv_praise.setText("(0)");
		}else {
			tv_praise.setText("("+praiseCount+")");
		}

		//判断是否点过赞
		String type = basIformationBean.getZan_check();
		if ("".equals(type) || type == null) {

		}else {
			if (type.equals("0")) {
				check = true;
			}else if (type.equals("1")) {
				check = false;
			}
		}


		//回显
		String str = basIformationBean.getZan_check();
		if ("".equals(str) || str == null) {

		}else {


			// Any non-empty value other than "0" gets the orange liked icon, even one that left
			// check unset above.
			if (str.equals("0")) {
				tv_praise.setTextColor(Color.parseColor("#909090"));
				iv_praise.setBackgroundResource(R.drawable.zan);
			}else {
				tv_praise.setTextColor(Color.parseColor("#ff621d"));
				iv_praise.setBackgroundResource(R.drawable.zan1);
			}
		}
		// Shared by every picture listener created below, so each viewer launch sees all non-empty
		// paths added by this loop, not just those present when its listener was made.
		final ArrayList<String> listPath = new ArrayList<String>();
		if (basIformationBean.getImg_url() != null &&  "" != basIformationBean.getImg_url()) {
			// String.split drops trailing empty pieces, so "a,b," gives two entries; empty pieces
			// in the middle stay and are hidden below.
			stringArr = basIformationBean.getImg_url().split(",");

			for (int i = 0; i < stringArr.length; i++) {

				// This block repeats with the same outcome on every pass; for five or more pieces
				// no branch matches and the layout's default visibility stays until the per-index
				// checks below.
				if(stringArr.length == 1){
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.GONE);
					iv_third.setVisibility(View.GONE);
					iv_forth.setVisibility(View.GONE);
				}else if(stringArr.length == 2){
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.VISIBLE);
					iv_third.setVisibility(View.GONE);
					iv_forth.setVisibility(View.GONE);
				}else if(stringArr.length == 3){
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.VISIBLE);
					iv_third.setVisibility(View.VISIBLE);
					iv_forth.setVisibility(View.GONE);
				}else if(stringArr.length == 4){
					iv_first.setVisibility(View.VISIBLE);
					iv_second.setVisibility(View.VISIBLE);
					iv_third.setVisibility(View.VISIBLE);
					iv_forth.setVisibility(View.VISIBLE);
				}

				if (i == 0) {
					// An empty piece hides its slot and is not added to listPath, so later
					// pictures shift down in the viewer list: for "a,,c" the list becomes [a, c]
					// and the third slot opens at index 1.
					if ("".equals(stringArr[i]) || stringArr[i] == null) {
						iv_first.setVisibility(View.GONE);
					}else {
						iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity3.this,iv_first, stringArr[i]);
						listPath.add(stringArr[i]);
						// listPath.size() after the add is this picture's 1-based position in the
						// list; the listener subtracts one when opening the viewer.
						iv_first.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
					}
				}else if (i == 1) {
					if ("".equals(stringArr[i]) || stringArr[i] == null) {
						iv_second.setVisibility(View.GONE);
					}else {
						iv_second.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity3.this,iv_second, stringArr[i]);
						listPath.add(stringArr[i]);
						iv_second.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					}
				}else if (i == 2) {
					if ("".equals(stringArr[i]) || stringArr[i] == null) {
						iv_third.setVisibility(View.GONE);
					}else {
						iv_third.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity3.this,iv_third, stringArr[i]);
						listPath.add(stringArr[i]);
						iv_third.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					}
				}else if (i == 3) {
					if ("".equals(stringArr[i]) || stringArr[i] == null) {
						iv_forth.setVisibility(View.GONE);
					}else {
						iv_forth.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(SupervisorActivity3.this,iv_forth, stringArr[i]);
						listPath.add(stringArr[i]);
						iv_forth.setOnClickListener(new MyOnClickListener(listPath.size(), listPath));
					}
				}

			}
		}else if (basIformationBean.getImg_url() == null || "" == basIformationBean.getImg_url()) {
			iv_first.setVisibility(View.GONE);
			iv_second.setVisibility(View.GONE);
			iv_third.setVisibility(View.GONE);
			iv_forth.setVisibility(View.GONE);
		}


		String head = homeBean.getAvatar();
		if("".equals(head)||head == null){
			iv_head.setImageResource(R.drawable.face);
		}else{
			UIHelper.showUserFace(SupervisorActivity3.this, iv_head, head);
			// The avatar only gets a click listener when an avatar URL exists, so the profile jump
			// in onClickEvent is reachable only then.
			iv_head.setOnClickListener(this);
		}

		String name = homeBean.getRealname();
		if("".equals(name)||name == null){
			tv_name.setText("");
		}else{
			tv_name.setText(name);
		}

		String major = homeBean.getMajor();
		if("".equals(major)||major == null){
			tv_major.setText("");
		}else{
			tv_major.setText(major);
		}

		String uni = homeBean.getUni();
		if("".equals(uni)||uni == null){
			tv_uni.setText("");
		}else{
			tv_uni.setText(uni);
		}

		String time = basIformationBean.getPublished_time();
		if(!"".equals(time)&&time != null){
			tv_time.setText(time);
		}else{
			tv_time.setVisibility(View.GONE);
		}

		String astrologicalage = homeBean.getAstrologicalage();
		if (""!=astrologicalage && tv_astrologicalage != null) {
			tv_astrologicalage.setText(astrologicalage);
		}else{
			tv_astrologicalage.setText("");

		}

		String sex = homeBean.getGender();
		// Gender "1" and "2" pick an icon and "3" hides it; any other value leaves the layout's
		// default image.
		if(sex.equals("1")){
			iv_sex.setImageResource(R.drawable.boy2);
		}else if (sex.equals("2")){
			iv_sex.setImageResource(R.drawable.girl2);
		}else if(sex.equals("3")){
			iv_sex.setVisibility(View.GONE);
		}

		String content = basIformationBean.getContent();
		if("" != content && content != null){
			tv_content.setText(content);
		}else{
			tv_content.setText("");
		}


		// This overrides the text set just above: with empty content but pictures present the text
		// stays empty, and only when both are empty is the placeholder shown.
		if(!"".equals(content)&&content != null || basIformationBean.getImg_url() != null&&!"".equals(basIformationBean.getImg_url())){
			tv_content.setText(content);
		}else{
			tv_content.setText("该用户尚未发布新鲜事");
		}

		String location = basIformationBean.getLocation();
		if ("".equals(location) || location == null) {
			tv_location.setText("暂无定位");
		}else {
			tv_location.setText(location);
		}
	}

	@Override
	public void onClickEvent(View view) {

		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.lay_zan:
			Toast.makeText(getApplication(),"暂未开通，敬请期待",Toast.LENGTH_SHORT).show();
			break;
		case R.id.lay_collection:
			Toast.makeText(getApplication(),"暂未开通，敬请期待",Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_head:
			// Opens the author's profile screen keyed by the author id under "r_id".
			Intent intent0 = new Intent(SupervisorActivity3.this,basInformation.class);
			intent0.putExtra("r_id", homeBean.getId());
			startActivity(intent0);
			break;
		case R.id.iv_massage:
			// Builds a HomeBean1 from the focused person so the messaging screen receives the bean
			// type it reads from the "homeBean" extra.
			Intent intent = new Intent(SupervisorActivity3.this,LmessageActivity.class);
			HomeBean1 homeBean1 = new HomeBean1();
			String err = homeBean.getErr();
			String err_type = homeBean.getErr_type();
			String id2 = homeBean.getId();
			String avatar = homeBean.getAvatar();
			String realname = homeBean.getRealname();
			String major = homeBean.getMajor();
			String uni = homeBean.getUni();
			String gender = homeBean.getGender();
			String astrologicalage = homeBean.getAstrologicalage();
			String content = homeBean.getContent();
			homeBean1.setErr(err);
			homeBean1.setErr_type(err_type);
			homeBean1.setId(id2);
			// The author id fills both id and r_id, and the type is fixed at "1".
			homeBean1.setR_id(id2);
			homeBean1.setType("1");;
			homeBean1.setAvatar(avatar);
			homeBean1.setRealname(realname);
			homeBean1.setMajor(major);
			homeBean1.setUni(uni);
			homeBean1.setGender(gender);
			homeBean1.setAstrologicalage(astrologicalage);
			homeBean1.setContent(content);
			intent.putExtra("homeBean", homeBean1);
			startActivity(intent);
			break;   
		default:
			break;   
		}
	}
	//点赞、取消点赞
	private void getinfos(final String request_type) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {//开始执行
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(String... params) {
				// timestamps is computed here but not added to the request map.
				Date date = new Date();
				Long timestamps = date.getTime();
				UserDao userDao =new UserDao(SupervisorActivity3.this);
				// The request token comes from the locally stored user record read through
				// UserDao, inside the background method so the database read stays off the UI
				// thread.
				IHBUserInfo user = userDao.findUserInfo();
				Map<String, String> param = new HashMap<String, String>();
				param.put("token", user.getToken());
				param.put("interface_type", "zan");
				param.put("message_id", basIformationBean.getContent_id());
				param.put("request_type", request_type);
				LoginEngine engine = new LoginEngine();
				// A null reply, treated as a failed call, is passed through unchanged to
				// onPostExecute, which shows the server-failure message for it.
				CheckErrBean fowll = engine.getCheckFowll(params[0], param);
				if (fowll == null) {
					fowll = null;
				}
				return fowll;
			}

			@Override
			protected void onPostExecute(Object result) {
				CheckErrBean fowll = (CheckErrBean)result;
				if (fowll != null) {
					String err = fowll.getErr();
					String errType = fowll.getErr_type();
					// Err_type "0" means success; the count shown comes from the reply's
					// Check_count rather than a local increment, and check is flipped so the next
					// request goes the other way.
					if (errType.equals("0")) {
						if (check) {
							tv_praise.setText("("+fowll.getCheck_count()+")");
							tv_praise.setTextColor(Color.parseColor("#ff621d"));
							iv_praise.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(SupervisorActivity3.this, "点赞成功", Toast.LENGTH_SHORT).show();
							check = false;
						}else {
							tv_praise.setText("("+fowll.getCheck_count()+")");
							tv_praise.setTextColor(Color.parseColor("#909090"));
							iv_praise.setBackgroundResource(R.drawable.zan);
							Toast.makeText(SupervisorActivity3.this, "取消赞成功", Toast.LENGTH_SHORT).show();
							check = true;
						}

					}else if (errType.equals("46")) {
						Toast.makeText(SupervisorActivity3.this, "您已经赞过该文章", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(SupervisorActivity3.this, "赞失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					/** 服务器繁忙请稍后再试  */
					Toast.makeText(SupervisorActivity3.this, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute("https://www.social-app.example/api/main_interface.php");
	}

	@Override
	protected void onDestroy() {
		// Swaps in a different layout before the base class teardown runs.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

	/**
	 * Opens the picture viewer at one picture's position within the shared path list.
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * 1-based position captured when the listener is created; onClick passes i-1 as the
		 * viewer's zero-based "index".
		 */
		int i;
		ArrayList<String> listPath;
		public MyOnClickListener( int i, ArrayList<String> listPath){
			this.i = i;
			this.listPath = listPath;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(SupervisorActivity3.this, LookPicAct.class);
			intent.putStringArrayListExtra("listPath", listPath);
			intent.putExtra("index", i-1);
			startActivity(intent);
		}
	}
}
