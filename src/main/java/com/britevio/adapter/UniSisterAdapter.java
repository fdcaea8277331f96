/*
 * Binds a list of HomeBean posts to rows of home_body_item2, showing a rank banner, follow button,
 * avatar, name, gender icon, constellation, major, university, content, location, time and up to
 * four images, and hiding parts whose value is null or empty. Rows are reused through a
 * ViewHolder1 kept as the row's tag. Row and avatar taps start other activities with the item's
 * id. A follow tap runs getinfos, which sends a follow request in the background and, on success,
 * passes the row position to the handler given to the constructor so the owner can update its
 * data.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.R;
import com.britevio.activity.basInformation;
import com.britevio.activity.ly.SupervisorActivity;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.HomeBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniSisterAdapter extends BaseAdapter {

	/**
	 * Shared by getView and the click and task callbacks, which each look the item up by position
	 * when they run, not when the row was bound.
	 */
	private List<HomeBean> infos;
	private Context context;
	/**
	 * Receives one Message per successful follow, with the row position in its Bundle under
	 * "position" and no what code set.
	 */
	private Handler handler;
	private String type;

	public UniSisterAdapter(Context context, List<HomeBean> infos, Handler handler) {
		super();
		this.context = context;
		this.infos = infos;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// Every row is shown only when the first item's err_type is "0"; any other value makes the
		// list report zero rows, so the first element's status decides whether anything is
		// displayed.
		if (infos.get(0).getErr_type().equals("0")) {
			return infos.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view ;
		ViewHolder1 holder ;
		// A recycled row already carries its ViewHolder1, while a new one is inflated and its
		// child views looked up once and cached; because a recycled row may still show another
		// item's values, each section below sets visibility and content for its views again.
		if (convertView != null) {
			view =  convertView;
			holder = (ViewHolder1) view.getTag();
		}else{
			view =  View.inflate(context, R.layout.home_body_item2, null);
			holder = new ViewHolder1();
			holder.picture_iv = (CircularImage) view.findViewById(R.id.picture_iv110);//头像
			holder.tv_top = (TextView) view.findViewById(R.id.tv_top110);
			
			holder.tv_home_name = (TextView) view.findViewById(R.id.tv_home_name110);//姓名
			holder.tv_home_xingzuo = (TextView) view.findViewById(R.id.tv_home_xingzuo110);//星座
			holder.tv_home_zhuanye = (TextView) view.findViewById(R.id.tv_home_zhuanye110);//专业
			holder.tv_home_content = (TextView) view.findViewById(R.id.tv_home_content110);//内容
			holder.tv_home_daxue = (TextView) view.findViewById(R.id.tv_home_daxue110);//大学
			holder.tv_home_dingwei = (TextView) view.findViewById(R.id.tv_home_dingwei110);//定位
			holder.tv_home_time = (TextView) view.findViewById(R.id.tv_home_time110);//发布时间
			holder.tv_home_xingbie = (ImageView) view.findViewById(R.id.tv_home_xingbie110);//性别
			holder.iv_point = (ImageView) view.findViewById(R.id.iv_point);
			holder.iv_home_guanzhu = (TextView) view.findViewById(R.id.iv_home_guanzhu110);//关注
			holder.iv_v = (ImageView) view.findViewById(R.id.iv_v);
			holder.iv_first = (SmartImageView) view.findViewById(R.id.iv_first2);
			holder.iv_second = (SmartImageView) view.findViewById(R.id.iv_second2);
			holder.iv_third = (SmartImageView) view.findViewById(R.id.iv_third2);
			holder.iv_forth = (SmartImageView) view.findViewById(R.id.iv_forth2);
			holder.ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
			view.setTag(holder);
		}
		
		HomeBean homeBean = null ;
		if (infos != null) {
			homeBean = infos.get(position);
		}
		//设置上半部部分
		String total_rank = homeBean.getTotal_rank();
		LogUtil.info("total_rank ====="+total_rank+"position===="+position, 3);
		// A non-empty rank shows the banner with a leading space, so rank "3" is shown as " 3"; a
		// null or empty rank hides both the text and its container.
		if (!"".equals(total_rank) && total_rank != null ) {
			holder.tv_top.setVisibility(View.VISIBLE);
			holder.ll_top.setVisibility(View.VISIBLE);
			LogUtil.info("total_rank ====="+total_rank+"position===="+position, 3);
			holder.tv_top.setText(" "+total_rank);
		}else{
			holder.tv_top.setVisibility(View.GONE);
			holder.ll_top.setVisibility(View.GONE);
		}
		
		String add = homeBean.getFollowed();
		if (!"".equals(add) && add!= null) {
			// "0" means not yet followed and gives orange text "+ 关注" on the outlined background;
			// any other non-empty value gives white "√ 关注" on the filled background.
			if (homeBean.getFollowed().equals("0")) {
				holder.iv_home_guanzhu.setBackgroundResource(R.drawable.unattentionbackground);//布局设置背景
				holder.iv_home_guanzhu.setTextColor(Color.parseColor("#ff621d"));
				holder.iv_home_guanzhu.setText("+ 关注");
			}else{
				holder.iv_home_guanzhu.setBackgroundResource(R.drawable.attentionbackground);//布局设置背景
				holder.iv_home_guanzhu.setTextColor(Color.parseColor("#ffffff"));
				holder.iv_home_guanzhu.setText("√ 关注");
			}
		}
		holder.iv_home_guanzhu.setVisibility(View.VISIBLE);
		holder.tv_home_name.setText(homeBean.getRealname());
		//用标签setTag（）为控件（tv_home_name）设置标签，保存homeBean.getId()的值，
				String id = homeBean.getId();
				// The item id is kept as the name view's tag so it can be read back from the view.
				holder.tv_home_name.setTag(id);
		
		//获取性别信息，并进行相关设置
		String gender = homeBean.getGender();
		if (!"".equals(gender) && gender != null) {
			// Gender "1" shows the boy icon, "2" the girl icon, and "3", null or empty hides the
			// icon.
			if (gender.equals("1")) {
				holder.tv_home_xingbie.setVisibility(View.VISIBLE);
				holder.tv_home_xingbie.setImageResource(R.drawable.boy);
			}else if (gender.equals("2")){
				holder.tv_home_xingbie.setVisibility(View.VISIBLE);
				holder.tv_home_xingbie.setImageResource(R.drawable.girl);
			}else if (gender.equals("3")){
				holder.tv_home_xingbie.setVisibility(View.GONE);
			}
		}else{
			holder.tv_home_xingbie.setVisibility(View.GONE);
		}
		//图片或内容不为空时设置发布时间和定位
		if (homeBean.getImg_urls() != null || homeBean.getContent() != null ) {
		// Reached when either the image list or the content is non-null; otherwise the time, the
		// location text and its marker iv_v are all hidden.
		String published_time = homeBean.getPublished_time();
		if (!"".equals(published_time) && published_time != null) {
			holder.tv_home_time.setVisibility(View.VISIBLE);
			holder.tv_home_time.setText(published_time);
		}else{
			holder.tv_home_time.setVisibility(View.GONE);
		}
		//获取定位信息
		
			String location = homeBean.getLocation();
			if (!"".equals(location) && location != null) {
				holder.iv_v.setVisibility(View.VISIBLE);
				holder.tv_home_dingwei.setVisibility(View.VISIBLE);
				holder.tv_home_dingwei.setText(location);
			}else{
				holder.iv_v.setVisibility(View.GONE);
				holder.tv_home_dingwei.setVisibility(View.GONE);
			}
		}else{
			holder.tv_home_time.setVisibility(View.GONE);
			holder.iv_v.setVisibility(View.GONE);
			holder.tv_home_dingwei.setVisibility(View.GONE);
		}
		
		
			//获取头像信息
		String avatar = homeBean.getAvatar();
		// A null or empty avatar falls back to the bundled face drawable.
		if (!"".equals(avatar) && avatar != null) {
		//自定义显示用户头像	
		UIHelper.showUserFace(context, holder.picture_iv, avatar);
		}else{
			holder.picture_iv.setImageResource(R.drawable.face);	
		}
		
		//获取星座信息
		String astrologicalage = homeBean.getAstrologicalage();
		if (!"".equals(astrologicalage) && astrologicalage != null) {
			holder.tv_home_xingzuo.setVisibility(View.VISIBLE);
			holder.tv_home_xingzuo.setText(astrologicalage);
		}else{
			holder.tv_home_xingzuo.setVisibility(View.GONE);
		}
		//获取专业信息
		String major = homeBean.getMajor();
		if (!"".equals(major) && major != null) {
			holder.tv_home_zhuanye.setVisibility(View.VISIBLE);
			holder.tv_home_zhuanye.setText(major);
		}else{
			holder.tv_home_zhuanye.setVisibility(View.GONE);
		}
		//获取大学信息
		String uni = homeBean.getUni();
		if (!"".equals(uni) && uni != null) {
			holder.tv_home_daxue.setVisibility(View.VISIBLE);
			holder.tv_home_daxue.setText(uni);
		}else{
			holder.tv_home_daxue.setVisibility(View.GONE);
		}
		//获取内容信息，为空时显示欢迎语
		String content = homeBean.getContent();
		if (!"".equals(content) && content != null) {
			holder.tv_home_content.setVisibility(View.VISIBLE);
			holder.tv_home_content.setText(homeBean.getContent());
		}else{
			// With no content, a welcome line is built from the gender title and name: gender "1"
			// adds "学哥", "2" adds "学姐", and any other value adds nothing before the real name.
			String ss = "";
			 String gender1 = homeBean.getGender();
			 
			if ("1".equals(gender1)) {
				ss = "学哥";
			}else if ("2".equals(gender1)) {
				ss = "学姐";
			}
			holder.tv_home_content.setText("欢迎"+ss+homeBean.getRealname()+"注册为爱伙伴用户，您可以向他提问了");
		}
		//获取定位信息
		String location = homeBean.getLocation();
		// The location text is written again for every item, using "暂无定位" when empty; this changes
		// only the text, leaving the visibility chosen above as it is.
		if (!"".equals(location) && location != null) {
			holder.tv_home_dingwei.setText(location);
		}else{
			holder.tv_home_dingwei.setText("暂无定位");
		}
		//获取发布时间信息
		String published_time = homeBean.getPublished_time();
		// Time visibility is decided again from published_time alone, so a non-empty time ends up
		// visible even for an item that has neither images nor content.
		if (!"".equals(published_time) && published_time != null) {
			holder.tv_home_time.setVisibility(View.VISIBLE);
			holder.tv_home_time.setText(published_time);
		}else{
			holder.tv_home_time.setVisibility(View.GONE);
		}
		
		//添加图片
		//判断当图片路径不为空的情况下，显示图片路径
				if (homeBean.getImg_urls() != null && "" != homeBean.getImg_urls() ) {
				// The image field is a comma-separated list of URLs; "a.jpg,,c.jpg" splits into
				// three entries, the second one empty.
				String[] str = homeBean.getImg_urls().split(",");
				for (int i = 0; i < str.length; i++) {
					// The slot layout depends only on the entry count and is set on every pass;
					// with more than four entries no branch matches and only indices 0 to 3 are
					// loaded below.
					if (str.length == 1) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.GONE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if (str.length == 2) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.GONE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if (str.length == 3) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.GONE);
					}else if (str.length ==4) {
						holder.iv_first.setVisibility(View.VISIBLE);
						holder.iv_second.setVisibility(View.VISIBLE);
						holder.iv_third.setVisibility(View.VISIBLE);
						holder.iv_forth.setVisibility(View.VISIBLE);
					}
					
					// Each index fills its own slot through UIHelper.showUserFace; an empty entry
					// hides that slot, so "a.jpg,,c.jpg" shows the first and third images and
					// hides the second and fourth.
					if (i == 0) {
						 if (!"".equals(str[i]) && str[i] != null) {
							 holder.iv_first.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(context, holder.iv_first,	str[i]);
						}else{
							holder.iv_first.setVisibility(View.GONE);
						}
					}else if (i == 1) {
						 if (!"".equals(str[i]) && str[i] != null) {
							 holder.iv_second.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(context, holder.iv_second,	str[i]);
						}else{
							holder.iv_second.setVisibility(View.GONE);
						}
					}else if (i == 2) {
						 if (!"".equals(str[i]) && str[i] != null) {
							 holder.iv_third.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(context, holder.iv_third,	str[i]);
						}else{
							holder.iv_third.setVisibility(View.GONE);
						}
					}else if (i == 3) {
						 if (!"".equals(str[i]) && str[i] != null) {
							 holder.iv_forth.setVisibility(View.VISIBLE);
						UIHelper.showUserFace(context, holder.iv_forth,	str[i]);
						}else{
							holder.iv_forth.setVisibility(View.GONE);
						}
					}
				}
				}else if ( homeBean.getImg_urls() == null || ""  == homeBean.getImg_urls()) {
					 
					// With no image list, all four slots are hidden.
					holder.iv_first.setVisibility(View.GONE);
					holder.iv_second.setVisibility(View.GONE);
					holder.iv_third.setVisibility(View.GONE);
					holder.iv_forth.setVisibility(View.GONE);
				}
		// position is captured when the row is bound, and the item is read from infos at tap time;
		// the supervisor screen receives the item id as "r_id" and its content id as "d_id".
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转监督页面
				Intent intent = new Intent(context,SupervisorActivity.class);
				HomeBean homeBean = 	infos.get(position);
				intent.putExtra("r_id", homeBean.getId());
				intent.putExtra("d_id", homeBean.getContent_id());
				context.startActivity(intent);
			}
		});
		
		//点击头像进入个人信息页面
		holder.picture_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The avatar tap passes only the item id, under "r_id", to the information screen.
				HomeBean homeBean = 		infos.get(position);
				Intent intent = new Intent(context,basInformation.class);
			
				
				String r_id = homeBean.getId();
				//获取学仔的ID，传给basInformation.class
				intent.putExtra("r_id", r_id);
				context.startActivity(intent);
			}
		});
		
		holder.iv_home_guanzhu.setOnClickListener(new View.OnClickListener() {
			private String f_id;
			@Override
			public void onClick(View v) {
				HomeBean homeBean = 		infos.get(position);
				// The id of the tapped item is the user to follow and is handed to getinfos
				// together with the row position.
				f_id = homeBean.getId();
				getinfos(f_id ,position);
				
			}
			
		});
		return view;
	}
	/**
	 * Sends the follow request off the UI thread and reports the outcome with a toast; on success
	 * it also notifies the handler so the owner can change the row's data.
	 */
	private void getinfos(final String f_id ,final int position) {
		AsyncTask<String, Void, Object> task = new AsyncTask<String, Void, Object>() {
			
			
			// Records the id actually sent, so onPostExecute can check that the row at position
			// still belongs to the same user.
			private String f_id1;
			protected void onPreExecute() {
				super.onPreExecute();
			};
			
			@Override
			protected Object doInBackground(String... params) {
				
				//系统时间
				Date date = new Date();
				//时间戳
				Long aa = date.getTime();
				
				
				// The session token comes from the locally stored user info; the request carries
				// that token, the followed user's id as "u_id", the current time in milliseconds
				// as "_dc" and the interface type "follow".
				UserDao userDao = new UserDao(context);
				IHBUserInfo findUserInfo = userDao.findUserInfo();
				
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", findUserInfo.getToken());
			f_id1 = f_id;
			map.put("u_id", f_id);
			map.put("_dc", aa.toString().trim());
			map.put("interface_type", "follow");
			LoginEngine fra = new LoginEngine();
				
				// params[0] is the endpoint passed to execute; a null result is passed on as null
				// and reported as a server failure.
				FollowErrBean fowll = fra.getFowll(params[0], map);
				if (fowll != null) {
					
					return fowll;
					
				}else{
					return null;
				}
			}
			
			// Runs on the UI thread, so toasts and handler messages can be sent directly.
			protected void onPostExecute(Object result) {
				//如果返回的数据不为空，说明请求成功
				FollowErrBean fowll = (FollowErrBean) result;
				
				if (fowll != null) {
					
					String err = fowll.getErr();
					String err_type = fowll.getErr_type();
					
					// err_type "0" is success, "46" means the user was already followed, and any
					// other code is shown as a failure.
					if (err_type.equals("0")) {
						//判断是否为同一用户
				
						
						HomeBean homeBean = 	infos.get(position);
					
						String f_id = homeBean.getId();
						// The list may have changed while the request ran, so the success toast
						// and the handler message are sent only if the row at position still holds
						// the followed id; otherwise nothing is shown.
						if (f_id .equals(f_id1)) {
							
							Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
							//关注成功使用handler传递消息，进行数据变化
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putInt("position", position);
							msg.setData(data);
							
							handler.sendMessage(msg);
							
						}
						
					}else if (err_type.equals("46")) {
						Toast.makeText(context, "您已关注过该好友", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					// A null result, meaning no response bean was produced, shows the
					// server-unavailable toast.
					Toast.makeText(context, "服务器访问失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			};
			
			};
		// The endpoint address is given as the task's single parameter and read back as params[0].
		task.execute("https://www.sample-host.example/api/main_interface.php");
	}
	
	/**
	 * Holds the child views found once per inflated row so getView can update a recycled row
	 * without looking them up again.
	 */
	public class ViewHolder1{
		CircularImage picture_iv;
		TextView tv_home_name;
		TextView iv_home_guanzhu;
		ImageView tv_home_xingbie;
		TextView tv_home_xingzuo;
		TextView tv_home_zhuanye;
		TextView tv_home_daxue;
		TextView tv_home_content;
		TextView tv_home_dingwei;
		TextView  tv_home_time;
		SmartImageView iv_first;
		SmartImageView iv_second;
		SmartImageView iv_third;
		SmartImageView iv_forth;
		ImageView iv_point;
		ImageView iv_v;
		TextView tv_top;
		LinearLayout ll_top;
	
	}
}
