/*
 * Shows one question-and-reply record in the reply_activity2 layout: name, avatar, gender icon,
 * star rating, three badge labels, comment, question text and answer. The record comes from one of
 * two sources. When the "isMQTT" extra is "1", the id from "message_id456" drives a quiz_info
 * request in getinfos1, and its onPostExecute fills the views on the UI thread. Otherwise the
 * views are filled at once from the serialized HomeBean. In both cases getinfos10 sends a
 * message_check request with the same id, and the two tasks share the loading field. init reads
 * homeBean and isMQTT, which setContentLayout sets, so setContentLayout must run first.
 */
package com.britevio.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.MQTTContentBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyActivity3 extends BaseAcitivity{
	private TextView btn_back;
	private HomeBean homeBean;
	private LoadingDialog loading;
	private CircularImage picture_iv92;
	private EditText reply_content;
	private TextView topbar_title;
	
	private TextView tv_home_name222,tv_home_xingzuo222,isaffer222,isdianqian222,ismianqian222,
	tv_home_content222,tv_home_reply222;
	private ImageView tv_home_xingbie222,di_iv12,di_iv22,di_iv32,di_iv42,di_iv52;
	private ImageView images[];
	private String message_id,isMQTT;
	private TextView di_et12;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.reply_activity2);
		// homeBean is read only in the branch where isMQTT is not "1", so it can be absent when
		// the record is fetched by id.
		homeBean=(HomeBean) getIntent().getSerializableExtra("homebean");
		isMQTT = getIntent().getStringExtra("isMQTT");
	}

	@Override
	public void init() {
			tv_home_name222 = (TextView) findViewById(R.id.tv_home_name222);
			tv_home_xingbie222 = (ImageView) findViewById(R.id.tv_home_xingbie222);
			tv_home_xingzuo222 = (TextView) findViewById(R.id.tv_home_xingzuo222);
			isaffer222= (TextView) findViewById(R.id.isaffer222);
			isdianqian222= (TextView) findViewById(R.id.isdianqian222);
			ismianqian222= (TextView) findViewById(R.id.ismianqian222);
			tv_home_content222 = (TextView) findViewById(R.id.tv_home_content222);
			tv_home_reply222= (TextView) findViewById(R.id.tv_home_reply222);
			btn_back = (TextView) findViewById(R.id.btn_back);
			reply_content = (EditText) findViewById(R.id.reply_content);
			picture_iv92=(CircularImage) findViewById(R.id.picture_iv92);
			topbar_title = (TextView) findViewById(R.id.topbar_title);
			di_iv12 = (ImageView) findViewById(R.id.di_iv12);
			di_iv22 = (ImageView) findViewById(R.id.di_iv22);
			di_iv32 = (ImageView) findViewById(R.id.di_iv32);
			di_iv42 = (ImageView) findViewById(R.id.di_iv42);
			di_iv52 = (ImageView) findViewById(R.id.di_iv52);
			// Array position k is the k-th star, so a score of n is drawn by walking this array
			// from index 0.
			images = new ImageView[] { di_iv12,di_iv22,di_iv32,di_iv42,di_iv52};
			di_et12 = (TextView) findViewById(R.id.di_et12);
			 //禁止掉标题的焦点
	        topbar_title.setFocusable(true);
	        topbar_title.setFocusableInTouchMode(true);
	        topbar_title.requestFocus();
	        topbar_title.requestFocusFromTouch();
	        topbar_title.clearFocus();
	        // Only the exact string "1" selects the fetch-by-id path; any other value uses the
	        // bean passed in the intent.
	        if(isMQTT.equals("1")){
	        	// Stored in the field rather than passed as an argument because getinfos1's
	        	// background task reads message_id when it builds its request map.
	        	message_id = getIntent().getStringExtra("message_id456");
	        	// Both tasks start together and may finish in either order, and either one's
	        	// onPostExecute dismisses the shared loading dialog.
	        	getinfos1();
				getinfos10(message_id);
	        }else{
	        	// The bean's own id plays the role of message_id for the message_check request.
	        	String id=homeBean.getId();
				getinfos10(id);
				tv_home_name222.setText(homeBean.getRealname());
				String avatar = homeBean.getAvatar();
				// A null or empty avatar falls back to the bundled face drawable; otherwise
				// UIHelper loads the image from the string.
				if("".equals(avatar)||avatar==null){
					picture_iv92.setImageResource(R.drawable.face);
				}else{
					UIHelper.showUserFace(ReplyActivity3.this, picture_iv92, avatar);
				}
				String score = homeBean.getScore();
				// With no score, all five stars are hidden; otherwise the score is parsed as a
				// decimal integer.
				if("".equals(score)||score==null){
					di_iv12.setVisibility(View.GONE);
					di_iv22.setVisibility(View.GONE);
					di_iv32.setVisibility(View.GONE);
					di_iv42.setVisibility(View.GONE);
					di_iv52.setVisibility(View.GONE);
				}else{
					int num = Integer.parseInt(score);
					// Exclusive bound: a score of "3" makes images 0, 1 and 2 visible. Higher
					// slots keep whatever visibility the layout gives them.
					for(int k=0;k<num;k++){
						images[k].setVisibility(View.VISIBLE);
					}
				}
				String comment = homeBean.getComment();
				if("".equals(comment)||comment==null){
					di_et12.setVisibility(View.GONE);
				}else{
					di_et12.setVisibility(View.VISIBLE);
					di_et12.setText(comment);
				}
				// Gender codes: "1" shows the boy icon, "2" the girl icon, and "3" hides the icon.
				// Null, empty or any other value leaves the layout's default.
				String gender = homeBean.getGender();
				if("".equals(gender)||gender==null){
					
				}else 
					if(gender.equals("1")){
					tv_home_xingbie222.setImageResource(R.drawable.boy);
				}else if(gender.equals("2")){
					tv_home_xingbie222.setImageResource(R.drawable.girl);
				}else if(gender.equals("3")){
					tv_home_xingbie222.setVisibility(View.GONE);
				}
				String astrologicalage = homeBean.getAstrologicalage();
				if("".equals(astrologicalage)||astrologicalage==null){
					tv_home_xingzuo222.setVisibility(View.GONE);
				}else{
					tv_home_xingzuo222.setVisibility(View.VISIBLE);
					tv_home_xingzuo222.setText(astrologicalage);;
				}
				// Each badge flag follows one rule: "1" shows the label and "0" hides it. Null,
				// empty or other values leave it as the layout set it.
				String offer = homeBean.getOffer();
				if("".equals(offer)||offer==null){
					
				}else 
					if(offer.equals("1")){
					isaffer222.setVisibility(View.VISIBLE);
				}else if(offer.equals("0")){
					isaffer222.setVisibility(View.GONE);
				}
				String e_visa = homeBean.getE_visa();
				if("".equals(e_visa)||e_visa==null){
					
				}else 
					if(e_visa.equals("1")){
					isdianqian222.setVisibility(View.VISIBLE);
				}else if(e_visa.equals("0")){
					isdianqian222.setVisibility(View.GONE);
				}
				String visa = homeBean.getVisa();
				if("".equals(visa)||visa==null){
					
				}else if(visa.equals("1")){
					ismianqian222.setVisibility(View.VISIBLE);
				}else if(visa.equals("0")){
					ismianqian222.setVisibility(View.GONE);
				}
				// The question text and the answer are each hidden when empty and made visible
				// with their text otherwise.
				String content = homeBean.getContent();
				if("".equals(content)||content==null){
					tv_home_content222.setVisibility(View.GONE);
				}else{
					tv_home_content222.setVisibility(View.VISIBLE);
					tv_home_content222.setText(content);
				}
				String answer = homeBean.getAnswers();
				if("".equals(answer)||answer==null){
					tv_home_reply222.setVisibility(View.GONE);
				}else{
					tv_home_reply222.setVisibility(View.VISIBLE);
					tv_home_reply222.setText(answer);
				}
	        }
			btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}
	
	/**
	 * Fetches the record for message_id from the quiz_info interface in the background, then fills
	 * the same views as the non-MQTT branch, while showing the loading dialog.
	 */
	private void getinfos1(){
		new MyHttpTask<String>(){

			@Override
			protected void onPreExecute() {
				// The dialog is created once and then reused on later calls; getinfos10 also
				// dismisses this same instance.
				if (null == loading) {
					loading  =  new LoadingDialog(ReplyActivity3.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			
			}

			@Override
			protected List<MQTTContentBean> doInBackground(String... params) {
				Date date = new Date();
				// The current time in milliseconds is sent as "_dc", so each request carries a
				// different value.
				Long _dc = date.getTime();
				UserDao dao = new UserDao(ReplyActivity3.this);
				// The token comes from the user record that UserDao stores locally.
				IHBUserInfo userInfo = dao.findUserInfo();
				Map<String, String> tokenmap = new HashMap<String, String>();
				tokenmap.put("token",userInfo.getToken());
				tokenmap.put("_dc", _dc.toString().trim());
				tokenmap.put("interface_type", "quiz_info");
				tokenmap.put("message_id", message_id);
				LoginEngine engine = new LoginEngine();
				// params[0] is the URL passed to execute below.
				List<MQTTContentBean> homeBean = engine.getMQTTContent(params[0], tokenmap);
					if (null == homeBean) {
						homeBean = null;
					}
				return homeBean;
			}
			
			
			
			@Override
			protected void onPostExecute(Object object) {
				List<MQTTContentBean> result = (List<MQTTContentBean>) object;
				if(result!=null){
					// Only the first list element is read; an err_type of "0" is handled as
					// success.
					String err_type = result.get(0).getErr_type();
					if(err_type.equals("0")){
						MQTTContentBean bean=result.get(0);	
						tv_home_name222.setText(bean.getQ_name());
						String avatar = bean.getQ_avatar();
						if("".equals(avatar)||avatar==null){
							picture_iv92.setImageResource(R.drawable.face);
						}else{
							UIHelper.showUserFace(ReplyActivity3.this, picture_iv92, avatar);
						}
						String score = bean.getScore();
						if("".equals(score)||score==null){
							di_iv12.setVisibility(View.GONE);
							di_iv22.setVisibility(View.GONE);
							di_iv32.setVisibility(View.GONE);
							di_iv42.setVisibility(View.GONE);
							di_iv52.setVisibility(View.GONE);
						}else{
							int num = Integer.parseInt(score);
							// Inclusive bound here: a score of "2" makes images 0, 1 and 2
							// visible.
							for(int k=0;k<=num;k++){
								images[k].setVisibility(View.VISIBLE);
							}
						}
						String comment = bean.getComment();
						if("".equals(comment)||comment==null){
							di_et12.setVisibility(View.GONE);
						}else{
							di_et12.setText(comment);
						}
						String gender = bean.getQ_gender();
						if("".equals(gender)||gender==null){
							
						}else if(gender.equals("1")){
							tv_home_xingbie222.setImageResource(R.drawable.boy);
						}else if(gender.equals("2")){
							tv_home_xingbie222.setImageResource(R.drawable.girl);
						}else if(gender.equals("3")){
							tv_home_xingbie222.setVisibility(View.GONE);
						}
						
						String astrologicalage = bean.getQ_astrologicalage();
						if("".equals(astrologicalage)||astrologicalage==null){
							tv_home_xingzuo222.setVisibility(View.GONE);
						}else{
							tv_home_xingzuo222.setText(astrologicalage);;
						}
						String offer = bean.getOffer();
						if("".equals(offer)||offer==null){
							
						}else if(offer.equals("1")){
							isaffer222.setVisibility(View.VISIBLE);
						}else if(offer.equals("0")){
							isaffer222.setVisibility(View.GONE);
						}
						String e_visa = bean.getE_visa();
						if("".equals(e_visa)||e_visa==null){
							
						}else if(e_visa.equals("1")){
							isdianqian222.setVisibility(View.VISIBLE);
						}else if(e_visa.equals("0")){
							isdianqian222.setVisibility(View.GONE);
						}
						String visa = bean.getVisa();
						if("".equals(visa)||visa==null){
							
						}else if(visa.equals("1")){
							ismianqian222.setVisibility(View.VISIBLE);
						}else if(visa.equals("0")){
							ismianqian222.setVisibility(View.GONE);
						}
						String content = bean.getContent();
						if("".equals(content)||content==null){
							tv_home_content222.setVisibility(View.GONE);
						}else{
							tv_home_content222.setText(content);
						}
						String answer = bean.getAnswers();
						if("".equals(answer)||answer==null){
							tv_home_reply222.setVisibility(View.GONE);
						}else{
							tv_home_reply222.setText(answer);;
						}
					}else{
						// A non-zero err_type shows a data-failure toast, and a null result shows
						// a server-access toast. A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(getApplicationContext(), "获取数据失败", 0).show();
					}
				}else {
					Toast.makeText(getApplicationContext(),"服务器访问失败，请稍后再试", 0).show();
				}
				// Runs on every outcome, so the dialog is closed after success, error code or null
				// result alike.
				if (null != loading) {
					loading.dismiss();
				}
			
			}}.execute("https://api-host.example/api/main_interface.php");
			
	}

	@Override
	public void onClickEvent(View v) {
		
		
	}
	
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
	/**
	 * Sends a message_check request with the token and the given id. The parsed FollowErrBean is
	 * cast but not read; completion only dismisses the loading dialog.
	 */
	private void getinfos10(final String message_id2){
		new AsyncTask<String, Void, Object>() {
			
			private String ids = "";
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(String... params) {
				Date date = new Date();
				Long _dc = date.getTime();
				UserDao dao = new UserDao(ReplyActivity3.this);
				IHBUserInfo userInfo = dao.findUserInfo();
				Map<String, String> tokenmap = new HashMap<String, String>();
				tokenmap.put("interface_type", "message_check");
				tokenmap.put("token", userInfo.getToken());
				// A null or empty id is sent as an empty "message_id" value, so the key is always
				// present in the request.
				if(!"".equals(message_id2)&&message_id2!=null){
					tokenmap.put("message_id", message_id2);
				}else{
					tokenmap.put("message_id", "");
				}
				
				LoginEngine engine = new LoginEngine();
				FollowErrBean homeBean = engine.getFowll(params[0], tokenmap);
				if (null == homeBean) {
					homeBean = null;
				}
				return homeBean;
			}

			@Override
			protected void onPostExecute(Object result) {
				FollowErrBean bean = (FollowErrBean) result;
				// The dialog may be null if getinfos1 never ran, which is the case on the non-MQTT
				// path, hence the check.
				if (null != loading) {
					loading.dismiss();
				}
				
			}
			
		}.execute("https://api-host.example/api/main_interface.php");
	 }
}
