/*
 * Shows a user's profile header together with one of their posts, and lets the viewer like or
 * unlike that post. The user id and post id arrive as intent extras. init starts a chain of two
 * background requests: the user-detail request first, then the post-detail request, whose
 * onPostExecute renders both results at once. The post result supplies the current like state in
 * check. Each tap on the like area sends a toggle request based on that state and flips check when
 * the server reports success.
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

import com.example.zqjar.utils.BeanFactory;
import com.example.zqjar.utils.MyToast;
import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.activity.basInformation;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.IndividualArticleDetailBean;
import com.britevio.bean.UserInfoDetailBean;
import com.britevio.db.dao.UserDao;
import com.britevio.dialog.LoadingDialog;
import com.britevio.engine.IndividualArticleDetailEngin;
import com.britevio.engine.LoginEngine;
import com.britevio.engine.UserInfoDetailEngin;
import com.britevio.ui.ZanAnimotion;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupervisorActivity extends BaseAcitivity {
	private LoadingDialog loading;
	private TextView btn_back;
	private SmartImageView iv_first, iv_second, iv_third, iv_forth;
	private TextView tv_name, tv_major, tv_uni, tv_time, tv_content,tv_astrologicalage,tv_location;
	private LinearLayout lay_collection, lay_zan, lay_share;

	private ImageView iv_share, iv_praise,iv_message,iv_sex;

	private TextView tv_share, tv_praise,tv_zan;

	private CircularImage iv_head;
	private ZanAnimotion animation;
	/**
	 * Like state taken from the post's zan_check field: null until the post detail loads with "0"
	 * or "1", true when the viewer has not liked it ("0"), false when they have ("1"); each
	 * successful toggle flips it.
	 */
	private Boolean check;
	/**
	 * Comma-separated image URLs of the current post, kept from the last render.
	 */
	private String[] stringArr;
	private List<IndividualArticleDetailBean> individualArticleDetail;
	private String r_id,d_id;// 用户id和文章id
	private List<UserInfoDetailBean> userInfoDetail;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.supervisor_activity);
		 // Both ids are read here, so they are set before init starts the requests that use them.
		 r_id=getIntent().getStringExtra("r_id");
		 d_id=getIntent().getStringExtra("d_id");
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_uni = (TextView) findViewById(R.id.tv_uni);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);	
		tv_astrologicalage=(TextView) findViewById(R.id.tv_astrologicalagess);
		tv_location=(TextView) findViewById(R.id.tv_location);
		tv_zan=(TextView) findViewById(R.id.tv_zan);
		animation=new ZanAnimotion(this, tv_zan);
	
		iv_head = (CircularImage) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(this);
		iv_sex=(ImageView) findViewById(R.id.iv_sex);
		iv_message=(ImageView) findViewById(R.id.iv_massage);
		iv_message.setOnClickListener(this);
		iv_first = (SmartImageView) findViewById(R.id.iv_first);
		iv_second = (SmartImageView) findViewById(R.id.iv_second);
		iv_third = (SmartImageView) findViewById(R.id.iv_third);
		iv_forth = (SmartImageView) findViewById(R.id.iv_forth);
		lay_zan = (LinearLayout) findViewById(R.id.lay_zan);
		lay_zan.setOnClickListener(this);
		tv_praise = (TextView) findViewById(R.id.tv_praise);
		iv_praise = (ImageView) findViewById(R.id.iv_praise);

		lay_collection = (LinearLayout) findViewById(R.id.lay_collection);
		lay_collection.setOnClickListener(this);
		lay_share = (LinearLayout) findViewById(R.id.lay_share);
		lay_share.setOnClickListener(this);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		tv_share = (TextView) findViewById(R.id.tv_share);
		
	    // Starts the load chain; the post request is issued only from this request's
	    // onPostExecute, so both lists are filled when rendering happens.
	    getuserinfodetail(r_id);
	   

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.lay_zan:
			// Ignores taps until a loaded post has set the like state; otherwise unboxing a null
			// Boolean would throw.
			if(check == null){
				break;
			}
			// Sends "0" to like when not yet liked and "1" to unlike; getinfos reads check again
			// on the reply to pick the matching UI update.
			if(check){
			getinfos("0");
			}else{
			getinfos("1");
			}
			break;
		case R.id.lay_collection:
			Toast.makeText(getApplication(), "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.iv_head:
			// CLEAR_TOP reuses an existing basInformation instance in the back stack, finishing
			// the activities above it, rather than stacking a second copy.
			Intent top = new Intent(this,basInformation.class).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			top.putExtra("r_id", r_id);
			startActivity(top);
			break;
		case R.id.iv_massage:
			Intent intent=new Intent(this,QuizDetailsListActivity.class);
			intent.putExtra("r_id", r_id);
			startActivity(intent);
			break;
		case R.id.lay_share:
			Toast.makeText(this, "暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户信息
	 */
	private void getuserinfodetail(final String r_id) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// The dialog is created once and shared with the second request, which reuses it
				// and dismisses it at the end; this request never dismisses it.
				if (loading == null) {
					loading = new LoadingDialog(SupervisorActivity.this);
				}
				loading.setLoadText("正在努力加载数据···");
				loading.show();
			}

			@Override
			protected List<UserInfoDetailBean> doInBackground(String... params) {

				Date date= new Date();
		        Long time;
		        time=date.getTime();			     
				UserDao dao = new UserDao(SupervisorActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				// The token comes from the locally stored user record, and the queried id is the
				// profile owner's r_id.
				params1.put("interface_type", "user_info_detail"); // 查询详细信息的接口标识
				params1.put("token", user.getToken());
				params1.put("id", r_id);
				
				
				UserInfoDetailEngin userinfo = BeanFactory
						.getImpl(UserInfoDetailEngin.class);
				List<UserInfoDetailBean> userInfoDetail = userinfo
						.getUserInfoDetail(params[0], params1);

				if (userInfoDetail == null) {
					userInfoDetail = null;
				}
				return userInfoDetail;
			}

			@SuppressWarnings("unchecked")
			protected void onPostExecute(Object result) {
				
                userInfoDetail = (List<UserInfoDetailBean>) result;
                // Chaining here is what guarantees userInfoDetail is assigned before the second
                // onPostExecute reads it.
                getindividualarticledetail(d_id, r_id);				
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * 获取个人动态详情
	 */
	private void getindividualarticledetail(final String d_id,
			final String u_id) {
		new MyHttpTask<String>() {
			@Override
			protected void onPreExecute() {
				// When the first request has already created and shown the dialog, nothing is done
				// here, so it stays up across both requests.
				if (loading == null) {
					loading = new LoadingDialog(SupervisorActivity.this);
					loading.setLoadText("正在努力加载数据···");
					loading.show();
				}
			}

			@Override
			protected List<IndividualArticleDetailBean> doInBackground(
					String... params) {

				Date date= new Date();
	            Long time;
	            time=date.getTime();			    
				UserDao dao = new UserDao(SupervisorActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("interface_type", "individual_article_detail");
				params1.put("token", user.getToken());
				// id is the post (d_id) and u_id is the profile owner (r_id).
				params1.put("id", d_id);
				params1.put("u_id", u_id);
				IndividualArticleDetailEngin userinfo = BeanFactory
						.getImpl(IndividualArticleDetailEngin.class);
				List<IndividualArticleDetailBean> individualArticleDetail = userinfo
						.getIndividualArticleDetail(params[0], params1);

				if (individualArticleDetail == null) {
					individualArticleDetail = null;
				}
				return individualArticleDetail;
			}

			@SuppressWarnings("unchecked")
			protected void onPostExecute(Object result) {
				individualArticleDetail = (List<IndividualArticleDetailBean>) result;

				// Fills the header from the first user record only; err_type "0" marks success,
				// any other value shows a failure toast, and a null or empty list shows a
				// server-access toast.
				if (userInfoDetail != null && userInfoDetail.size() > 0) {
					UserInfoDetailBean userInfoDetailBean = userInfoDetail
							.get(0);
					String err_type = userInfoDetailBean.getErr_type();
					if (err_type.equals("0")) {
						// 头像
						String avatar = userInfoDetailBean.getAvatar();
						if (!"".equals(avatar) && avatar != null) {
							UIHelper.showUserFace(SupervisorActivity.this,
									iv_head, avatar);
						}else {
							iv_head.setImageResource(R.drawable.face);
						}
						// 姓名
						String name = userInfoDetailBean.getRealname();
						if (!"".equals(name) && name != null) {
							tv_name.setText(name);
						}else{
							tv_name.setText("");
						}
						// 专业
						String major = userInfoDetailBean.getMajor();
						if (!"".equals(major) && major != null) {
							tv_major.setText(major);
						}else{
							tv_major.setText("");
						}
						// 学校
						String uni = userInfoDetailBean.getUni();
						if (!"".equals(uni) && uni != null) {
							tv_uni.setText(uni);
						}else{
							tv_uni.setText("");
						}
						//年龄
						String astrologicalage=userInfoDetailBean.getAstrologicalage();
						if("" != astrologicalage && tv_astrologicalage != null){
							tv_astrologicalage.setText(astrologicalage);
						}else {
							tv_astrologicalage.setText("");
						}
						
						//性别
						
						String gender=userInfoDetailBean.getGender();
						// "1" and "2" pick the two gender icons, "3" hides the icon, and any other
						// value leaves the layout's default in place.
						if(gender.equals("1")){
							iv_sex.setImageResource(R.drawable.boy2);
						}else if(gender.equals("2")){
							iv_sex.setImageResource(R.drawable.girl2);
						}else if (gender.equals("3")) {
							iv_sex.setVisibility(View.GONE);	
						}					
					} else {
						MyToast.DefaultmakeText(getApplicationContext(),
								"获取个人信息失败，请稍后重试!", 0);
					}
				} else {
					MyToast.DefaultmakeText(getApplicationContext(),
							"访问服务器失败，请稍后重试!", 0);
				}			
               // The post section is rendered separately, so a failed user lookup still lets the
               // post appear, and the reverse.
               if (individualArticleDetail != null
							&& individualArticleDetail.size() > 0) {
						IndividualArticleDetailBean individualarticledetailbean = individualArticleDetail
								.get(0);
						String err_type1 = individualarticledetailbean
								.getErr_type();
						if (err_type1.equals("0")) {
							String zan_count = individualarticledetailbean
									.getZan_count();
							if (!"".equals(zan_count) && zan_count != null) {
								tv_praise.setText("(" + zan_count + ")");
							}else {
								tv_praise.setText("(0)");
							}
							// 判断字段用于判断是否赞
							String type = individualarticledetailbean
									.getZan_check();
							// Only "0" and "1" set the like state; any other value leaves check
							// unchanged, so it stays null on first load and tapping the like area
							// does nothing.
							if (!"".equals(type) && type != null) {
								if (type.equals("0")) {
									check = true;
								} else if (type.equals("1")) {
									check = false;
								}
							}
							// 赞
							String zan_check = individualarticledetailbean
									.getZan_check();
							// "0" shows the grey, not-liked look; any other non-empty value shows
							// the orange, liked look, matching the colours getinfos uses after a
							// toggle.
							if (!"".equals(zan_check) && zan_check != null) {
								if (zan_check.equals("0")) {
									tv_praise.setTextColor(Color.parseColor("#909090"));
										iv_praise.setBackgroundResource(R.drawable.zan);
								} else {
									tv_praise.setTextColor(Color.parseColor("#ff621d"));
									iv_praise.setBackgroundResource(R.drawable.zan1);
								}
							}
							// 图片
							ArrayList<String> listPath = new ArrayList<String>();
							if (individualarticledetailbean.getImg_url() != null
									&& ""!=individualarticledetailbean.getImg_url()) {
								String img_url = individualarticledetailbean
										.getImg_url();

								// String.split drops trailing empty strings, so "a,b," yields 2
								// entries while "a,,b" yields 3 with an empty middle one.
								stringArr = img_url.split(",");
								for (int i = 0; i < stringArr.length; i++) {
									// Visibility is first set from the entry count (1 to 4); with
									// more than 4 entries none of these branches match, and
									// entries past index 3 are ignored by the slot code below.
									if (stringArr.length == 1) {
										iv_first.setVisibility(View.VISIBLE);
										iv_second.setVisibility(View.GONE);
										iv_third.setVisibility(View.GONE);
										iv_forth.setVisibility(View.GONE);
									} else if (stringArr.length == 2) {
										iv_first.setVisibility(View.VISIBLE);
										iv_second.setVisibility(View.VISIBLE);
										iv_third.setVisibility(View.GONE);
										iv_forth.setVisibility(View.GONE);
									} else if (stringArr.length == 3) {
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
									// Each slot shows its URL or hides itself when the entry is
									// empty, and only shown URLs go into listPath. Example: "a,,c"
									// gives 3 entries, slot two is hidden, listPath ends as [a,
									// c], and the third slot opens the viewer at index 1.
									if (i == 0) {
										if (!"".equals(stringArr[i])
												&& stringArr[i] != null) {
											iv_first.setVisibility(View.VISIBLE);
											UIHelper.showUserFace(
													SupervisorActivity.this,
													iv_first, stringArr[i]);
											listPath.add(stringArr[i]);
											 // The listener records listPath.size() at this
											 // moment, the 1-based position of this URL among the
											 // shown images, while sharing the same list, which
											 // keeps growing as later slots add URLs.
											 iv_first.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
										}else {
											iv_first.setVisibility(View.GONE);
										}
									} else if (i == 1) {
										if (!"".equals(stringArr[i])
												&& stringArr[i] != null) {
											iv_second.setVisibility(View.VISIBLE);
											UIHelper.showUserFace(
													SupervisorActivity.this,
													iv_second, stringArr[i]);
											listPath.add(stringArr[i]);
											 iv_second.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
										}else {
											iv_second.setVisibility(View.GONE);
										}
									} else if (i == 2) {
										if (!"".equals(stringArr[i])
												&& stringArr[i] != null) {
											iv_third.setVisibility(View.VISIBLE);
											UIHelper.showUserFace(
													SupervisorActivity.this,
													iv_third, stringArr[i]);
											listPath.add(stringArr[i]);
											iv_third.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
										}else {
											iv_third.setVisibility(View.GONE);
										}
									}else if (i == 3) {
										if (!"".equals(stringArr[i])
												&& stringArr[i] != null) {
											iv_forth.setVisibility(View.VISIBLE);
											UIHelper.showUserFace(
													SupervisorActivity.this,
													iv_forth, stringArr[i]);		
											listPath.add(stringArr[i]);
											iv_forth.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
										}else {
											iv_forth.setVisibility(View.GONE);
										}
									}

								}
							} else if(individualarticledetailbean.getImg_url() == null
									|| ""==individualarticledetailbean.getImg_url()){
								iv_first.setVisibility(View.GONE);
								iv_second.setVisibility(View.GONE);
								iv_third.setVisibility(View.GONE);
								iv_forth.setVisibility(View.GONE);
								
							}
							// 发表的时间
							String time = individualarticledetailbean
									.getPublished_time();
							if (!"".equals(time) && time != null) {
								// Keeps characters 2 through 15 of the published time, dropping
								// the first two; the stored string must have at least 16
								// characters.
								String newtime = time.substring(2, 16);
								tv_time.setText(newtime);
							}else {
								tv_time.setVisibility(View.GONE);
							}
							// 发表的内容
							String content = individualarticledetailbean
									.getContent();
							if ("" != content && content!= null) {
								tv_content.setText(content);
							}else {
								tv_content.setText("");
							}
							
							// Replaces the content with the no-posts message only when the text is
							// empty and there is no image string, so an image-only post keeps its
							// empty text.
							if((!"".equals(content) && content!= null) || individualarticledetailbean.getImg_url() !=null && !"".equals(individualarticledetailbean.getImg_url()) ){
								tv_content.setText(content);
							}else {
								tv_content.setText("该用户尚未发布新鲜事");
							}
							//地址
							String location = individualarticledetailbean
									.getLocation();
							if (!"".equals(location) && location != null) {
								tv_location.setVisibility(View.VISIBLE);
								tv_location.setText(location);
							}else{
								tv_location.setVisibility(View.GONE);
							}
						
						} else {
							// A non-zero err_type for the post shows the no-posts message and
							// hides the collect, like and share areas while keeping their space.
							tv_content.setText("该用户尚未发布新鲜事");
							lay_collection.setVisibility(View.INVISIBLE);
							lay_zan.setVisibility(View.INVISIBLE);
							lay_share.setVisibility(View.INVISIBLE);
						}
					} else {
						MyToast.DefaultmakeText(getApplicationContext(),
								"访问服务器失败，请稍后重试!", 0);
					}
               // Dismisses the dialog shared by both requests, whatever the outcome of either.
               if (loading != null) {
				loading.dismiss();
			     }
			}
		}.execute("https://www.service.example/api/main_interface.php");
	}

	/**
	 * 点赞 或取消点赞
	 */
	private void getinfos(final String request_type) {
		new AsyncTask<String, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected Object doInBackground(String... params) {

				Date date= new Date();
		        Long time;
		        time=date.getTime();
				UserDao dao = new UserDao(SupervisorActivity.this);
				IHBUserInfo user = dao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("token", user.getToken());
				params1.put("interface_type", "zan");
				// Uses the id of the first post record from the last detail load.
				params1.put("message_id", individualArticleDetail.get(0).getId());
				params1.put("request_type", request_type);
				LoginEngine loginZan = new LoginEngine();
				CheckErrBean fowll = loginZan.getCheckFowll(params[0], params1);

				if (fowll == null) {
					fowll = null;
				}
				return fowll;
			}

			protected void onPostExecute(Object result) {
				CheckErrBean fowll = (CheckErrBean) result;
				if (fowll != null) {
					@SuppressWarnings("unused")
					String err = fowll.getErr();
					String err_type = fowll.getErr_type();
					// err_type "0" means the toggle succeeded; the new like count comes back in
					// check_count and replaces the displayed count.
					if (err_type.equals("0")) {
						String check_count1 = fowll.getCheck_count();
						// check still holds the state from before the request: true means this was
						// a like, so the icon turns orange with the animation, then the state
						// flips.
						if (check) {
							animation.startAnimations();
							tv_praise.setText("(" +check_count1+ ")");
							tv_praise.setTextColor(Color.parseColor("#ff621d"));
							iv_praise.setBackgroundResource(R.drawable.zan1);
							
							Toast.makeText(SupervisorActivity.this, "点赞成功",
									Toast.LENGTH_SHORT).show();
							check = false;
						}else {
							tv_praise.setText("(" +check_count1+ ")");
							tv_praise.setTextColor(Color.parseColor("#909090"));
							iv_praise.setBackgroundResource(R.drawable.zan);
							
							Toast.makeText(SupervisorActivity.this, "取消赞成功",
									Toast.LENGTH_SHORT).show();
							check = true;
						}

					} else if (err_type.equals("46")) {
						Toast.makeText(SupervisorActivity.this, "您已经赞过该文章",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(SupervisorActivity.this, "赞失败",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(SupervisorActivity.this, "服务器访问失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}

			}
		}.execute("https://www.service.example/api/main_interface.php");
	}
	
	@Override
	protected void onDestroy() {
		
		   // Sets a different layout just before the base class teardown runs.
		   setContentView(R.layout.viewxml);
		   super.onDestroy();
	}

	

	/**
	 * 查看大图
	 */
	 class MyOnClickListener implements View.OnClickListener {
		/**
		 * i is the 1-based position captured when the listener was made; listPath is the list
		 * shared by all image listeners of the same render.
		 */
		int i; ArrayList<String> listPath;
		public MyOnClickListener(int i,ArrayList<String> listPath ) {
			this.i = i; this.listPath = listPath;
		}
		
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(SupervisorActivity.this,LookPicAct.class);
			
	        intent.putStringArrayListExtra("listPath", listPath);
	        // Converts the 1-based position to the 0-based index that LookPicAct receives, so the
	        // first shown image opens at 0.
	        intent.putExtra("index", i-1);

			startActivity(intent);
		}

		
	  }
}
