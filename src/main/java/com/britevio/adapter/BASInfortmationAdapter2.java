/*
 * Feeds the rows of a profile-page list. Row 0 is a header with the viewed user's avatar, name,
 * school, follow button and background. Row 1 is a three-tab bar. Each later row shows one entry
 * of mDataList as a post, a comment or a study-abroad article, chosen by the type field. The type
 * string ("0", "1", "2", or "3" for a page that only has the two top rows plus a no-data row)
 * picks both the row count and the layout used for data rows. Follow, unfollow, back,
 * leave-message and tab clicks start an AsyncTask and report to the owning screen through mHandler
 * using Message.what codes 0 to 6. Row 0 must be bound first, because it sets userInfoDetailBean,
 * whose id the follow and list requests send.
 */
package com.britevio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zqjar.utils.LogUtil;
import com.britevio.R;
import com.britevio.activity.LookPicAct;
import com.britevio.activity.ly.QuizDetailsListActivity;
import com.britevio.activity.ly.SupervisorActivity;
import com.britevio.activity.ly.UniDetailsActivity;
import com.britevio.bean.BASIformationBean;
import com.britevio.bean.CheckErrBean;
import com.britevio.bean.FollowErrBean;
import com.britevio.bean.IHBUserInfo;
import com.britevio.bean.UserInfoDetailBean;
import com.britevio.db.dao.UserDao;
import com.britevio.engine.LoginEngine;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人主页的adapter：头部信息、分类栏以及他的动态、评论、留学列表
 * 
 * @ClassName: BASInfortmationAdapter2
 */
public class BASInfortmationAdapter2 extends BaseAdapter{
	private Context mcontext;
	/**
	 * Holders of the most recently bound row of each kind. getinfos and collectionGetinfos write
	 * through holder, so their results land on whichever post row was bound last, not necessarily
	 * the row that was tapped.
	 */
	public HisCommentViewHolder hiscommentholder;
	public ViewHolder holder;
	public HisStudyabroadHolder hisstudyabroadholder;
	private LayoutInflater mInflater;
	private List<BASIformationBean> mDataList;
	/**
	 * Header widgets are reassigned each time row 0 is inflated, so these fields always point at
	 * the latest header view; the follow callbacks update personagepage_guanzhu through them.
	 */
	private CircularImage iv_personagepage_headpictrue;// 头像
	private ImageView iv_personheadbg;
	private ImageView iv_personagepage_sex;// 性别
	private TextView tv_personagepage_university;
	private TextView tv_personagepage_name;
	private TextView tv_personagepage_btn_back;
	/**
	 * Like state of the last bound post row: false once the row shows as liked ("1"), true
	 * otherwise; the like callbacks flip it after a successful request.
	 */
	private boolean check;//点赞取消点赞的状体
	private List<UserInfoDetailBean> userInfoDetail;
	private TextView personagepage_guanzhu;
	/**
	 * Tab widgets are captured when row 1 is bound. allblack and the tab listeners dereference
	 * them, so neither may run before row 1 has been created at least once.
	 */
	private RelativeLayout rl_personagepage_hisdynamicstate;
	private TextView tv_personagepage_hisdynamicstate;
	private View view_personagepage_hisdynamicstateline;
	private RelativeLayout rl_personagepage_hiscomment;
	private TextView tv_personagepage_hiscomment;
	private View view_personagepage_hiscomment;
	private RelativeLayout rl_personagepage_hisstudyabroad;
	private TextView tv_personagepage_hisstudyabroad;
	private View view_personagepage_hisstudyabroad;
	private TextView tv_constellation;
	/**
	 * Which list the data rows show: "0" posts, "1" comments, "2" study-abroad articles, "3" only
	 * the two top rows plus a no-data row. Tab clicks overwrite it, and getCount, getItem and
	 * getView all read it on their next call.
	 */
	private String type;//标识来查看他的哪些信息 他的动态，评论，留学
	/**
	 * Bean of the data row being bound. getView sets it to mDataList.get(position - 2) before
	 * binding, and the like callbacks reassign it to mDataList.get(position).
	 */
	private BASIformationBean basIformationBean;
	private Handler mHandler;
	/**
	 * Reused for every outgoing handler message that carries a payload; each callback replaces
	 * both with fresh objects before sending.
	 */
	private Message msg;
	private Bundle data;
	/**
	 * The single user-detail record, taken from userInfoDetail.get(0) when row 0 binds. Follow,
	 * unfollow and getHisDynamicstateInfo read its id, so they depend on the header having been
	 * bound.
	 */
	private UserInfoDetailBean userInfoDetailBean;
	/**
	 * Follow-button state: null until row 0 reads a follow_check of "0" or "1"; true means the
	 * next tap follows, false means it unfollows. While null, taps are ignored.
	 */
	private Boolean check1;
	/**
	 * Last message code sent to mHandler: 0 follow, 1 back, 2 leave message, 3, 4 and 5 for the
	 * three tabs, 6 unfollow.
	 */
	private int mMeg;
	private SmartImageView uni_icon;
	private LinearLayout tv_personagepage_leavemessage;
	private LinearLayout iv_ziliao;
	private LinearLayout iv_jiaoliu;
	private TextView tv_signature;
	/**
	 * Nine header backgrounds indexed by the numeric background_img string: "0" picks images1[0],
	 * "4" picks images1[4]. Any number above 8 leaves the background unset.
	 */
	private int[] images1 = { R.drawable.one, R.drawable.two, R.drawable.three,
			        R.drawable.four, R.drawable.fif, R.drawable.six,
			        R.drawable.eleven, R.drawable.eight, R.drawable.nine};
	/**
	 * Highlight colour for the selected tab; blackColor is the colour allblack gives every tab
	 * before one is highlighted again.
	 */
	private int ihb_mainColor = Color.parseColor("#ff621d");
	private int blackColor = Color.parseColor("#000000");
	
	
	/**
	 * 
	 * @param mcontext
	 * @param mDataList
	 * @param userInfoDetail
	 * @param mHandler
	 * @param type
	 */
	public BASInfortmationAdapter2(Context mcontext,
			List<BASIformationBean> mDataList, List<UserInfoDetailBean> userInfoDetail,
			Handler mHandler,
			String type) {
		// Keeps the caller's lists by reference. Neither list field is reassigned anywhere here,
		// so new data reaches the adapter only by changing those same list objects or by building
		// a new adapter.
		super();
		this.mcontext = mcontext;
		this.mDataList = mDataList;
		this.userInfoDetail=userInfoDetail;
		this.mHandler = mHandler;
		this.type=type;
	}

	@Override
	public int getCount() {
		// Two fixed top rows plus one per entry. Type "3" always reports 3 rows (header, tabs, one
		// no-data row) whatever the list holds; for example, type "0" with 10 entries gives 12
		// rows.
		if("3".equals(type)){
			return 3;
		}else{
			return mDataList.size()+2;
		}
	}

	@Override
	public Object getItem(int position) {
		// For type "1", mDataList is indexed directly by the raw position, with no two-row offset.
		// For every other type the boxed position itself is returned.
		if("3".equals(type)){
			return position;
		}else{
			if("1".equals(type)){
				
			return	mDataList.get(position);
			}else{
				
			return position;
			}
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void allblack(){
		// Puts all three tabs back to the unselected look (black text, underline gone). Each
		// caller then colours one tab and shows its underline.
		tv_personagepage_hisdynamicstate.setTextColor(blackColor);
		tv_personagepage_hiscomment.setTextColor(blackColor);
		tv_personagepage_hisstudyabroad.setTextColor(blackColor);
		view_personagepage_hisdynamicstateline.setVisibility(View.GONE);
		view_personagepage_hiscomment.setVisibility(View.GONE);
		view_personagepage_hisstudyabroad.setVisibility(View.GONE);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Placeholder that is replaced in every branch below except a data row that matches no
		// type.
		View view =new View(mcontext);
		LogUtil.info("position====" + position, 3);
		// Row 0, the header. It is inflated fresh on each call and convertView is ignored, so
		// header fields and listeners are rebuilt every time it scrolls into view.
		if (position == 0) {
			if (mInflater == null) {
				mInflater = (LayoutInflater) mcontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			view = mInflater.inflate(R.layout.personagepage_top, null);
			personagepage_guanzhu = (TextView) view
					.findViewById(R.id.personagepage_guanzhu);
			tv_personagepage_leavemessage = (LinearLayout) view
					.findViewById(R.id.tv_personagepage_leavemessage);// 留言
			tv_constellation = (TextView) view
					.findViewById(R.id.tv_constellation);
			tv_signature = (TextView) view.findViewById(R.id.tv_signature);
			tv_signature.setSelected(true); 
			iv_ziliao = (LinearLayout)view.findViewById(R.id.iv_ziliao);
			iv_jiaoliu = (LinearLayout)view.findViewById(R.id.iv_jiaoliu);
			uni_icon = (SmartImageView) view.findViewById(R.id.uni_logo);// 学校
			tv_personagepage_btn_back = (TextView) view
					.findViewById(R.id.tv_personagepage_btn_back);// 标题，返回
			tv_personagepage_university = (TextView) view
					.findViewById(R.id.tv_personagepage_university);// 专业·大学
			tv_personagepage_name = (TextView) view
					.findViewById(R.id.tv_personagepage_name);// 人名
			iv_personagepage_sex = (ImageView) view
					.findViewById(R.id.iv_personagepage_sex);// 性别
			iv_personagepage_headpictrue = (CircularImage) view
					.findViewById(R.id.iv_personagepage_headpictrue);// 头像
			iv_personheadbg = (ImageView) view
					.findViewById(R.id.iv_personheadbg);
			
			// Holds at most the avatar URL; MyOnClickListener passes it to the picture viewer.
			ArrayList<String> listPath = new ArrayList<String>();
			// With no user-detail record, the header keeps its layout defaults and gets no click
			// listeners at all.
			if(userInfoDetail!=null&&userInfoDetail.size()>0){
				userInfoDetailBean = userInfoDetail.get(0);//只会有一条数据 第0条
				
				String avatar=userInfoDetailBean.getAvatar();
				// Only a non-empty avatar URL gets loaded and becomes tappable; otherwise the
				// default face drawable is shown and the image gets no listener.
				if(!"".equals(avatar)&&avatar!=null){
					UIHelper.showUserFace(mcontext, iv_personagepage_headpictrue,
							avatar);
					listPath.add(avatar);
					iv_personagepage_headpictrue.setOnClickListener(new MyOnClickListener(listPath.size(),listPath));
				}else{
					iv_personagepage_headpictrue.setImageResource(R.drawable.face);
				}
				
				String star=userInfoDetailBean.getAstrologicalage();
				if(!"".equals(star)&&star!=null){
					tv_constellation.setText(star);
				}
				tv_personagepage_name.setText(userInfoDetailBean.getRealname());
				
				String major=userInfoDetailBean.getMajor();
				String uni=userInfoDetailBean.getUni();
				// Missing parts become empty strings before joining. For example, major "Law" with
				// no university renders as "Law·"; the line is hidden only when both are empty.
				if("".equals(major)||major==null){
					major="";
				}
				if("".equals(uni)||uni==null){
					uni="";
				}
				if ((!"".equals(userInfoDetailBean.getMajor())&&userInfoDetailBean.getMajor() != null)
						||(!"".equals(userInfoDetailBean.getUni())&&userInfoDetailBean.getUni() != null)) {
					tv_personagepage_university.setText(major+"·"+uni);
				} else {
					tv_personagepage_university.setVisibility(View.GONE);
				}
				
				// "1" and "2" pick the boy and girl icons, while "3" or an empty value hides the
				// icon. Any other value leaves the icon as the layout defines it.
				String gender=userInfoDetailBean.getGender();
				if(!"".equals(gender)&&gender!=null){
					if (gender.equals("1")) {
						iv_personagepage_sex.setImageResource(R.drawable.circle_boy);
					} else if (gender.equals("2")) {
						iv_personagepage_sex.setImageResource(R.drawable.circle_girl);
					} else if (gender.equals("3")) {
						iv_personagepage_sex.setVisibility(View.GONE);
					}
				}else{
					iv_personagepage_sex.setVisibility(View.GONE);
				}
				
				String follow_count=null;
				String follow_check = null;
				
				// Follower count and follow state come from the first list entry, whatever its
				// content; for type "3" (no rows) that entry carries only the status.
				if("0".equals(type)){
					follow_count =mDataList.get(0).getFollower_count();
					follow_check=mDataList.get(0).getFollow_check();
				}else if("1".equals(type)){
					follow_count =mDataList.get(0).getFollower_count();
					follow_check=mDataList.get(0).getFollow_check();
				}else if("2".equals(type)||"3".equals(type)){
					follow_count =mDataList.get(0).getFollower_count();
					follow_check=mDataList.get(0).getFollow_check();
				}
				
				// The button text and check1 are set together. Followed shows "已关注(n)" and arms an
				// unfollow; not followed shows "+关注(n)" and arms a follow. A missing count is
				// shown as 0.
				if("1".equals(follow_check)){
					if(!"".equals(follow_count)&&follow_count!=null){
						personagepage_guanzhu.setText("已关注("
								+ follow_count + ")"); //已关注
						check1=false;
					}else{
						personagepage_guanzhu.setText("已关注(0)"); //已关注
						check1=false;
					}
				}else if("0".equals(follow_check)){
					if(!"".equals(follow_count)&&follow_count!=null){
						personagepage_guanzhu.setText("+关注("
								+ follow_count + ")"); //未关注
						check1=true;
					}else{
						personagepage_guanzhu.setText("+关注(0)"); //未关注
						check1=true;
					}
				}
				
				String uni_logo=userInfoDetailBean.getUni_logo();
				if(!"".equals(uni_logo)&&uni_logo!=null){
					UIHelper.showUserFace(mcontext, uni_icon, uni_logo);
				}else{
					uni_icon.setBackgroundResource(R.drawable.daxuelogo);
				}
				
				String Signature=userInfoDetailBean.getSignature();
				if(Signature!=null&&!Signature.equals("")){
					tv_signature.setText(Signature.trim());
				}
				
			    // background_img is expected to be a numeric string; it goes through
			    // Integer.parseInt before indexing images1. An empty value selects images1[1].
			    String background_img=userInfoDetailBean.getBackground_img();
			    if(!"".equals(background_img)&&background_img!=null){
			    	 if(Integer.parseInt(background_img)<=images1.length-1){
			    		 iv_personheadbg.setBackgroundResource(images1[Integer.parseInt(background_img)]);
					    }
			    }else{
			    	iv_personheadbg.setBackgroundResource(images1[1]);
			    }
			    
			    // check1 is flipped as soon as the request starts, not when it succeeds, so a
			    // second tap before the response sends the opposite request.
			    personagepage_guanzhu.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(check1==null){
							return;
						}
						if(check1){
							// Code 0 passes the position==0 check in getHandlerMeg, which sends
							// the follow request; code 6 likewise passes the check in
							// getunHandlerMeg.
							mMeg=0;
							getHandlerMeg(mMeg);
							check1=false;
						}else{
							mMeg=6;
							getunHandlerMeg(mMeg);
							check1=true;
						}
					}
				});
			    
			    // Back is reported as what=1 with no payload; the screen that owns mHandler
			    // decides what to do with it.
			    tv_personagepage_btn_back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						mMeg=1;
						getHandlerMeg1( mMeg);
					}
				});
			    
			    
			    // Reports what=2 to the handler and also opens the message list itself, so both
			    // actions run on each tap.
			    tv_personagepage_leavemessage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						mMeg=2;
					    getHandlerMeg1( mMeg);
					    
					    Intent intent=new Intent(mcontext,QuizDetailsListActivity.class);
					    // position is 0 inside this branch, so this reads the same first
					    // user-detail record the header shows.
					    intent.putExtra("r_id", userInfoDetail.get(position).getId());
						mcontext.startActivity(intent);
						
					}
				});
			    
			    
			    // The profile and chat buttons only show a "not yet available" toast.
			    iv_ziliao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					    Toast.makeText(mcontext, "暂未开通，敬请期待", 0).show();
					}
				});
			    
			    iv_jiaoliu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					    Toast.makeText(mcontext, "暂未开通，敬请期待", 0).show();
					}
				});
			    
			    // Re-reads the first user-detail record at click time and opens the university
			    // page with its uni_id.
			    uni_icon.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						userInfoDetailBean = userInfoDetail.get(0);//只会有一条数据 第0条
						Intent intent2 =new Intent(mcontext,UniDetailsActivity.class);
						intent2.putExtra("id", userInfoDetailBean.getUni_id());
						mcontext.startActivity(intent2);
					}
				});
			}
			
			return view;
		}else if(position==1){
			if (mInflater == null) {
				mInflater = (LayoutInflater) mcontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			view = mInflater.inflate(R.layout.basinformation_top_classify, null);
			
			rl_personagepage_hisdynamicstate = (RelativeLayout)view.findViewById(R.id.rl_personagepage_hisdynamicstate);
			tv_personagepage_hisdynamicstate = (TextView)view.findViewById(R.id.tv_personagepage_hisdynamicstate);
			view_personagepage_hisdynamicstateline = (View)view.findViewById(R.id.view_personagepage_hisdynamicstateline);
			
			rl_personagepage_hiscomment = (RelativeLayout)view.findViewById(R.id.rl_personagepage_hiscomment);
			tv_personagepage_hiscomment = (TextView)view.findViewById(R.id.tv_personagepage_hiscomment);
			view_personagepage_hiscomment = (View)view.findViewById(R.id.view_personagepage_hiscomment);
			
			rl_personagepage_hisstudyabroad = (RelativeLayout)view.findViewById(R.id.rl_personagepage_hisstudyabroad);
			tv_personagepage_hisstudyabroad = (TextView)view.findViewById(R.id.tv_personagepage_hisstudyabroad);
			view_personagepage_hisstudyabroad = (View)view.findViewById(R.id.view_personagepage_hisstudyabroad);
		// allblack must run first so that the previously highlighted tab loses its colour and
		// underline.
		if(type.equals("0")){
			allblack();
			tv_personagepage_hisdynamicstate.setTextColor(ihb_mainColor);
			view_personagepage_hisdynamicstateline.setVisibility(View.VISIBLE);
		}else if(type.equals("1")){
			allblack();
			tv_personagepage_hiscomment.setTextColor(ihb_mainColor);
			view_personagepage_hiscomment.setVisibility(View.VISIBLE);
		}else if(type.equals("2")){
			allblack();
			tv_personagepage_hisstudyabroad.setTextColor(ihb_mainColor);
			view_personagepage_hisstudyabroad.setVisibility(View.VISIBLE);
		}
			// Tapping the tab that is already selected does nothing. Otherwise type changes right
			// away and the list for the new type is requested with code 3.
			rl_personagepage_hisdynamicstate.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if(!type.equals("0")){
						allblack();
						tv_personagepage_hisdynamicstate.setTextColor(ihb_mainColor);
						view_personagepage_hisdynamicstateline.setVisibility(View.VISIBLE);
						mMeg=3;
						type="0";
						getHisDynamicstateInfo(mMeg,type);
					}
				}
			});
		
		
		// Same pattern as the posts tab, with code 4 and type "1".
		rl_personagepage_hiscomment.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!type.equals("1")){
					allblack();
					tv_personagepage_hiscomment.setTextColor(ihb_mainColor);
					view_personagepage_hiscomment.setVisibility(View.VISIBLE);
					mMeg=4;
					type="1";
					getHisDynamicstateInfo(mMeg,type);
				}
			}
		});
		
		
		// Unlike the other two tabs, this one does not recolour itself here; the highlight for
		// type "2" appears only when row 1 is bound again.
		rl_personagepage_hisstudyabroad.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(!type.equals("2")){
					mMeg=5;
					type="2";
					getHisDynamicstateInfo(mMeg,type);
				}
			}
		});
		return  view;
		}
		
		// Rows from 2 on: the first entry's err_type marks the whole list. "1" turns row 2 into
		// the no-data view; any other row index under that flag falls through with the previous
		// bean.
		if (mDataList.get(0).getErr_type().equals("1")) {
			if(position==2){
			if (mInflater == null) {
				mInflater = (LayoutInflater) mcontext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
			view = mInflater.inflate(R.layout.activity_nodata, null);
			return view;
 }
		}else{
			
				// For types "0" to "2", a first entry whose err_type is anything other than "0"
				// also gives the no-data view. Otherwise data row n uses mDataList.get(n - 2); for
				// example, position 5 shows entry 3.
				if("0".equals(type)){
					if(mDataList!=null&&mDataList.size()>0){
					if (!mDataList.get(0).getErr_type().equals("0")) {
						if (mInflater == null) {
							mInflater = (LayoutInflater) mcontext
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						}
						view = mInflater.inflate(R.layout.activity_nodata, null);
						return view;
					}
						// 列表数据从position 2开始
						if (mDataList != null)
							basIformationBean = (BASIformationBean) mDataList.get(position - 2);
					}
				}else if("1".equals(type)){
					if(mDataList!=null&&mDataList.size()>0){
					if (!mDataList.get(0).getErr_type().equals("0")) {
						if (mInflater == null) {
							mInflater = (LayoutInflater) mcontext
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						}
						view = mInflater.inflate(R.layout.activity_nodata, null);
						return view;
					}
						if (mDataList != null)
							basIformationBean = (BASIformationBean) mDataList.get(position - 2);
					}
				}else if("2".equals(type)){
					if(mDataList!=null&&mDataList.size()>0){
					if (!mDataList.get(0).getErr_type().equals("0")) {
						if (mInflater == null) {
							mInflater = (LayoutInflater) mcontext
									.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						}
						view = mInflater.inflate(R.layout.activity_nodata, null);
						return view;
					}
						if (mDataList != null)
							basIformationBean = (BASIformationBean) mDataList.get(position - 2);
					}
				}
		}
		
		// Post rows. The holder is reused only if the recycled view was built for posts, since the
		// three row types share one view pool.
		if("0".equals(type)){
			// A recycled view is reused only when its tag holds the holder type for the current
			// type.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			} else {
				// View.inflate with a null root, then findViewById once per widget; the holder
				// stored as the tag saves these lookups on reuse.
				view = View.inflate(mcontext, R.layout.basinformation_item, null);
				holder = new ViewHolder();
				holder.bas_content = (TextView) view
						.findViewById(R.id.bas_content);// 公告内容
				
				holder.bas_zan_count = (TextView) view
						.findViewById(R.id.bas_zan_count);// 点赞数目
				holder.bas_cowlleted = (TextView) view
						.findViewById(R.id.bas_cowlleted);// 收藏数目
				holder.bas_dingwei = (TextView) view
						.findViewById(R.id.bas_dingwei);// 定位
				holder.bas_time = (TextView) view.findViewById(R.id.tv_time);// 时间
				holder.bas_zan_icon = (ImageView) view.findViewById(R.id.bas_zan_icon);;// 点赞图标
				holder.bas_cowlleted_icon = (ImageView) view.findViewById(R.id.bas_cowlleted_icon);;// 收藏图标
				
				holder.iv_first = (SmartImageView) view
						.findViewById(R.id.iv_first);
				holder.iv_second = (SmartImageView) view
						.findViewById(R.id.iv_second);
				holder.iv_third = (SmartImageView) view
						.findViewById(R.id.iv_third);
				holder.iv_forth = (SmartImageView) view.findViewById(R.id.iv_forth);
				holder.iv_location = (ImageView) view.findViewById(R.id.iv_location);
				holder.ll3 = (LinearLayout) view.findViewById(R.id.ll3);
				holder.tv_share = (TextView) view.findViewById(R.id.tv_share);
				holder.iv_share = (ImageView) view.findViewById(R.id.iv_share);
				holder.lay_zan=(LinearLayout) view.findViewById(R.id.lay_zan);
				holder.lay_collection=(LinearLayout) view.findViewById(R.id.lay_collection);
				holder.lay_images = (LinearLayout) view.findViewById(R.id.lay_images2);
				view.setTag(holder);
			}
			String err_type = basIformationBean.getErr_type();
			
			String content = basIformationBean.getContent();
			// Each optional field is set to visible or gone on every bind, because a recycled view
			// may carry the state of another post.
			if (!"".equals(content) && content != null) {
				holder.bas_content.setVisibility(View.VISIBLE); // 公告内容
				holder.bas_content.setText(content);
			} else {
				holder.bas_content.setVisibility(View.GONE); // 公告内容
			}
			
			// A missing count is shown as "(0)"; otherwise the raw server string goes inside the
			// brackets.
			String zan_count = basIformationBean.getZan_count();// 点赞数目
			if (!"".equals(zan_count) && zan_count != null) {
				holder.bas_zan_count.setText("(" + zan_count + ")");
			} else {
				holder.bas_zan_count.setText("(0)");
			}
			
			String zan_check = basIformationBean.getZan_check();// 点赞文字颜色更改
			// The condition is true for any non-null value, empty included. "1" shows the liked
			// icon in orange; anything else shows the unliked icon in grey.
			if ("".equals(zan_check) || zan_check != null) {
				if (zan_check.equals("1")) {
					check = false;
					holder.bas_zan_icon.setImageResource(R.drawable.zan1);
					holder.bas_zan_count.setTextColor(holder.parseColor1);
				} else {
					check = true;
					holder.bas_zan_icon.setImageResource(R.drawable.zan);
					holder.bas_zan_count.setTextColor(holder.parseColor);
				}
			}
			String cowlleted_check=basIformationBean.getCollected_check();
			// Same rule as the like state: "1" marks the post as collected (orange), any other
			// non-null value as not collected.
			if ("".equals(cowlleted_check) || cowlleted_check != null) {
				if (cowlleted_check.equals("1")) {
					holder.bas_cowlleted_icon.setImageResource(R.drawable.shoucang);
					holder.bas_cowlleted.setTextColor(holder.parseColor1);
				} else {
					holder.bas_cowlleted_icon.setImageResource(R.drawable.shoucang1);
					holder.bas_cowlleted.setTextColor(holder.parseColor);
				}
			}
			
			String location = basIformationBean.getLocation();//定位
			// The location text and its pin icon are shown or hidden together.
			if (!"".equals(location) && location != null) {
				holder.iv_location.setVisibility(View.VISIBLE);
				holder.bas_dingwei.setVisibility(View.VISIBLE);
				holder.bas_dingwei.setText(location);
			} else {
				holder.bas_dingwei.setVisibility(View.GONE);
				holder.iv_location.setVisibility(View.GONE);
			}
				
			String published_time = basIformationBean.getPublished_time();// 时间
			// Expects "YYYY-MM-DD hh:mm:ss" and reorders it as "MM-DD  YYYY  hh:mm", dropping the
			// seconds; a value without a space or without two dashes cannot be split this way.
			if (!"".equals(published_time) && published_time != null) {
				holder.bas_time.setVisibility(View.VISIBLE);
				String[] split = published_time.split(" ");
				String[] split2 = split[0].split("-");
				String[] split3 = split[1].split(":");
				holder.bas_time.setText(split2[1] + "-" + split2[2] + "  "
						+ split2[0] + "  " + split3[0] + ":" + split3[1]);
			} else {
				holder.bas_time.setVisibility(View.GONE);
			}
			
			
			
			List<String> imgUrl = new ArrayList<String>();
			// img_url is a comma-separated list of up to four image URLs. With no URLs the whole
			// image strip is hidden.
			if(!"".equals(basIformationBean.getImg_url())&&basIformationBean.getImg_url()!=null){
				holder.lay_images.setVisibility(View.VISIBLE);
				 // String.split drops trailing empty strings, so "a,b," yields two URLs and shows
				 // two slots.
				 stringArr = basIformationBean.getImg_url().split(",");
				 // The length check (1 to 4) sets which slots are visible, and then the slot for
				 // index i loads its URL or hides if that piece is empty. With more than four
				 // pieces only the first four are used.
				 for (int i = 0; i < stringArr.length; i++) {
						if (stringArr.length == 1) {
							holder.iv_first.setVisibility(View.VISIBLE);
							holder.iv_second.setVisibility(View.GONE);
							holder.iv_third.setVisibility(View.GONE);
							holder.iv_forth.setVisibility(View.GONE);
						} else if (stringArr.length == 2) {
							holder.iv_first.setVisibility(View.VISIBLE);
							holder.iv_second.setVisibility(View.VISIBLE);
							holder.iv_third.setVisibility(View.GONE);
							holder.iv_forth.setVisibility(View.GONE);
						} else if (stringArr.length == 3) {
							holder.iv_first.setVisibility(View.VISIBLE);
							holder.iv_second.setVisibility(View.VISIBLE);
							holder.iv_third.setVisibility(View.VISIBLE);
							holder.iv_forth.setVisibility(View.GONE);
						} else if (stringArr.length == 4) {
							holder.iv_first.setVisibility(View.VISIBLE);
							holder.iv_second.setVisibility(View.VISIBLE);
							holder.iv_third.setVisibility(View.VISIBLE);
							holder.iv_forth.setVisibility(View.VISIBLE);
						}
						if(i==0){
							if(!"".equals(stringArr[i])&&stringArr[i]!=null){
								holder.iv_first.setVisibility(View.VISIBLE);
								UIHelper.showUserFace(mcontext, holder.iv_first, stringArr[i]);
							}else{
								holder.iv_first.setVisibility(View.GONE);
							}
						}else if(i==1){
							if(!"".equals(stringArr[i])&&stringArr[i]!=null){
								holder.iv_second.setVisibility(View.VISIBLE);
								UIHelper.showUserFace(mcontext, holder.iv_second, stringArr[i]);
							}else{
								holder.iv_second.setVisibility(View.GONE);
							}
						}else if(i==2){
							if(!"".equals(stringArr[i])&&stringArr[i]!=null){
								holder.iv_third.setVisibility(View.VISIBLE);
								UIHelper.showUserFace(mcontext, holder.iv_third, stringArr[i]);
							}else{
								holder.iv_third.setVisibility(View.GONE);
							}
						}else if(i==3){
							if(!"".equals(stringArr[i])&&stringArr[i]!=null){
							holder.iv_forth.setVisibility(View.VISIBLE);
							UIHelper.showUserFace(mcontext, holder.iv_forth, stringArr[i]);
							}else{
								holder.iv_forth.setVisibility(View.GONE);
							}
						}
				 }
			}else{
				holder.lay_images.setVisibility(View.GONE);
			}
			
			// Share, like and collect taps only show a "not yet available" toast; getinfos and
			// collectionGetinfos are not called from these listeners.
			holder.ll3.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mcontext, "暂未开通，敬请期待", 0).show();
				}
			});
			
			holder.lay_zan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mcontext, "暂未开通，敬请期待", 0).show();
				}
			});
			
			//收藏
			holder.lay_collection.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(mcontext, "暂未开通，敬请期待", 0).show();
				}
			});

			
			//跳转到详情
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The row's own position is captured when the listener is set, so a tap opens
					// the post at index position - 2 together with the profile user's id.
					BASIformationBean bTaskBean = mDataList.get(position-2);
					Intent intent = new Intent(mcontext,
							SupervisorActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("r_id", userInfoDetailBean.getId()); //r_id 用户id
					intent.putExtra("d_id", bTaskBean.getMessage_id()); //d_id 信息id
					mcontext.startActivity(intent);
				}
			});
			
		}else if("1".equals(type)){
			// Comment rows, reused only from views built with the comment layout.
			if (convertView != null && convertView.getTag() instanceof HisCommentViewHolder) {
				view = convertView;
				hiscommentholder = (HisCommentViewHolder) view.getTag();
			} else {
				view = View.inflate(mcontext, R.layout.hiscomment_item, null);
			hiscommentholder = new HisCommentViewHolder();
		
			hiscommentholder.iv_hiscomment_headpictrue=(CircularImage)view.findViewById(R.id.iv_hiscomment_headpictrue);
			hiscommentholder.lay_offer=(LinearLayout)view.findViewById(R.id.lay_offer);
			hiscommentholder.lay_evisa=(LinearLayout)view.findViewById(R.id.lay_evisa);
			hiscommentholder.lay_visa=(LinearLayout)view.findViewById(R.id.lay_visa);
			hiscommentholder.lay_showshowshow=(LinearLayout)view.findViewById(R.id.lay_showshowshow);
			hiscommentholder.tv_hiscomment_constellation=(TextView)view.findViewById(R.id.tv_hiscomment_constellation);
			hiscommentholder.tv_hiscomment_gender=(ImageView)view.findViewById(R.id.tv_hiscomment_gender);
			hiscommentholder.tv_hiscomment_name=(TextView)view.findViewById(R.id.tv_hiscomment_name);
			hiscommentholder.tv_hiscomment_time=(TextView)view.findViewById(R.id.tv_hiscomment_time);
			hiscommentholder.tv_hiscomment_comment=(TextView)view.findViewById(R.id.tv_hiscomment_comment);
			hiscommentholder.iv_star1=(ImageView)view.findViewById(R.id.iv_star1);
			hiscommentholder.iv_star2=(ImageView)view.findViewById(R.id.iv_star2);
			hiscommentholder.iv_star3=(ImageView)view.findViewById(R.id.iv_star3);
			hiscommentholder.iv_star4=(ImageView)view.findViewById(R.id.iv_star4);
			hiscommentholder.iv_star5=(ImageView)view.findViewById(R.id.iv_star5);
			hiscommentholder.lay_stars=(LinearLayout)view.findViewById(R.id.lay_stars);
			
			view.setTag(hiscommentholder);
		}
		
			String comment_name =basIformationBean.getComment_name();
			hiscommentholder.tv_hiscomment_name.setText(comment_name);
			
				String published_time = basIformationBean.getPublished_time();// 时间
				if (!"".equals(published_time) && published_time != null) {
					// Drops the first two year digits and the seconds: "YYYY-MM-DD hh:mm:ss"
					// becomes "YY-MM-DD hh:mm", covering characters 2 to 15. The string must be at
					// least 16 characters long.
					String time=published_time.substring(2, 16);
					hiscommentholder.tv_hiscomment_time.setText(time);
				} else {
					hiscommentholder.tv_hiscomment_time.setVisibility(View.INVISIBLE);
				}
			
			// "0" means an offer exists and shows its badge; any other or missing value hides it.
			String offer=basIformationBean.getOffer();//offer 0有offer 1没有offer
			if(offer!=null&&!"".equals(offer)){
				if(offer.equals("0")){
					hiscommentholder.lay_offer.setVisibility(View.VISIBLE);
				}else{
					hiscommentholder.lay_offer.setVisibility(View.GONE);
				}
			}else{
				hiscommentholder.lay_offer.setVisibility(View.GONE);
			}
			
			//e_visa 0有Eisa 1没有Eisa
			String visa=basIformationBean.getE_visa();//e_visa
		    // Same convention for e_visa: "0" shows the visa badge, anything else hides it.
		    // lay_evisa is looked up but never changed here.
		    if(visa!=null&&!"".equals(visa)){
		    	if(visa.equals("0")){
		    		hiscommentholder.lay_visa.setVisibility(View.VISIBLE);
		    	}else{
		    		hiscommentholder.lay_visa.setVisibility(View.GONE);
		    	}
		    }else{
		    	hiscommentholder.lay_visa.setVisibility(View.GONE);
		    }
		    
			// The badge container stays visible when either field is non-empty, even if both
			// badges inside are hidden (for example offer "1" and e_visa "1").
			if((visa!=null&&!"".equals(visa))||(offer!=null&&!"".equals(offer))){
				hiscommentholder.lay_showshowshow.setVisibility(View.VISIBLE);
			}else{
				hiscommentholder.lay_showshowshow.setVisibility(View.GONE);
			}
			
			// Only "1" gets the boy icon; empty, missing and every other value get the girl icon.
			String gender = basIformationBean.getGender();// 1男，其余女 的图标显示
			if (!"".equals(gender) && gender != null) {
				if (gender.equals("1")) {
					hiscommentholder.tv_hiscomment_gender.setImageResource(R.drawable.boy);
				} else {
					hiscommentholder.tv_hiscomment_gender.setImageResource(R.drawable.girl);
				}
			} else {
				hiscommentholder.tv_hiscomment_gender.setImageResource(R.drawable.girl);
			}
			
			String avater=basIformationBean.getAvatar();
			if(avater!=null&&!"".equals(avater)){
				UIHelper.showUserFace(mcontext,hiscommentholder.iv_hiscomment_headpictrue,
						avater);
			}else{
				hiscommentholder.iv_hiscomment_headpictrue.setImageResource(R.drawable.face);
			} 
			
			String astrologicalage=basIformationBean.getAstrologicalage(); //Astrologicalage
			if(astrologicalage!=null&&!"".equals(astrologicalage)){
				hiscommentholder.tv_hiscomment_constellation.setText(astrologicalage);
			}else{
				hiscommentholder.tv_hiscomment_constellation.setText("");
			}   
			
			
			String comment=basIformationBean.getComment();
			if (!"".equals(comment) && comment != null) {
				hiscommentholder.tv_hiscomment_comment.setVisibility(View.VISIBLE);
				hiscommentholder.tv_hiscomment_comment.setText(comment);
				}else{
				hiscommentholder.tv_hiscomment_comment.setVisibility(View.GONE);
				}
			
			// score is a numeric string from 0 to 4, and score n shows n + 1 stars: "2" shows
			// stars 1 to 3, "4" shows all five. Out-of-range or empty values hide the star row.
			String score=basIformationBean.getScore();
			if (!"".equals(score) && score != null) {
				int parseInt = Integer.parseInt(score);
				if(parseInt>=0&&parseInt<=4){
					hiscommentholder.lay_stars.setVisibility(View.VISIBLE);
					switch (Integer.parseInt(score)) {
					case 0:
						hiscommentholder.iv_star1.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star2.setVisibility(View.GONE);
						hiscommentholder.iv_star3.setVisibility(View.GONE);
						hiscommentholder.iv_star4.setVisibility(View.GONE);
						hiscommentholder.iv_star5.setVisibility(View.GONE);
						break;
						
					case 1:
						hiscommentholder.iv_star1.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star2.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star3.setVisibility(View.GONE);
						hiscommentholder.iv_star4.setVisibility(View.GONE);
						hiscommentholder.iv_star5.setVisibility(View.GONE);
						break;
					case 2:
						hiscommentholder.iv_star1.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star2.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star3.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star4.setVisibility(View.GONE);
						hiscommentholder.iv_star5.setVisibility(View.GONE);
						break;
					case 3:  
						hiscommentholder.iv_star1.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star2.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star3.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star4.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star5.setVisibility(View.GONE);
						break;
					case 4:
						hiscommentholder.iv_star1.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star2.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star3.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star4.setVisibility(View.VISIBLE);
						hiscommentholder.iv_star5.setVisibility(View.VISIBLE);
						break;
					}
				}else{
				hiscommentholder.lay_stars.setVisibility(View.GONE);
				}
				}else{
				hiscommentholder.lay_stars.setVisibility(View.GONE);
				}
				
				
		}else if("2".equals(type)){
			// Study-abroad rows, reused only from views built with that layout.
			if (convertView != null && convertView.getTag() instanceof HisStudyabroadHolder) {
				view = convertView;
				hisstudyabroadholder = (HisStudyabroadHolder) view.getTag();
			} else {
				view = View
						.inflate(mcontext, R.layout.item_studyabroads, null);
				hisstudyabroadholder = new HisStudyabroadHolder();
				hisstudyabroadholder.siv_studyabroads_schoollogo = (SmartImageView) view
						.findViewById(R.id.siv_studyabroads_schoollogo);// 学校的logo
				hisstudyabroadholder.tv_studyabroads_unititle = (TextView) view
						.findViewById(R.id.tv_studyabroads_unititle);// 标题
				hisstudyabroadholder.tv_studyabroads_iscn = (TextView) view
						.findViewById(R.id.tv_studyabroads_iscn);
				hisstudyabroadholder.tv_studyabroads_content = (TextView) view
						.findViewById(R.id.tv_studyabroads_content);// 发帖的详细内容
				hisstudyabroadholder.tv_studyabroads_first = (TextView) view
						.findViewById(R.id.tv_studyabroads_first);// 分类名称
				hisstudyabroadholder.tv_studyabroads_second = (TextView) view
						.findViewById(R.id.tv_studyabroads_second);// tag名称
				hisstudyabroadholder.iv_caina=(ImageView)view.findViewById(R.id.iv_caina);//采纳按钮
				view.setTag(hisstudyabroadholder);
			}
			
			// img_url here is a single URL used as the school logo; without it the default face
			// drawable is shown.
			String img_url=basIformationBean.getImg_url();
			if(!"".equals(img_url)&&img_url!=null){
				UIHelper.showUserFace(mcontext, hisstudyabroadholder.siv_studyabroads_schoollogo, img_url);
			}else{
				hisstudyabroadholder.siv_studyabroads_schoollogo.setImageResource(R.drawable.face);
			}
			
			String cate_name=basIformationBean.getCate_name();//分类名称
			if(!"".equals(cate_name)&&cate_name!=null){
				hisstudyabroadholder.tv_studyabroads_first.setVisibility(View.VISIBLE);
				hisstudyabroadholder.tv_studyabroads_first.setText(cate_name);
			}else{
				hisstudyabroadholder.tv_studyabroads_first.setVisibility(View.GONE);
			}

			String tag_name=basIformationBean.getTag_name();//tag名称
		     if(!"".equals(tag_name)&&tag_name!=null){
			     hisstudyabroadholder.tv_studyabroads_second.setVisibility(View.VISIBLE);
			     hisstudyabroadholder.tv_studyabroads_second.setText(tag_name);
		     }else{
			     hisstudyabroadholder.tv_studyabroads_second.setVisibility(View.GONE);
		     }
			
		     String publish=basIformationBean.getPublish();//采纳
			// publish "1" shows the accepted badge and other values hide it. An empty or null
			// value leaves the badge exactly as the recycled view had it.
			if("".equals(publish)||publish==null){
				
			}else{
				if(publish.equals("1")){
					hisstudyabroadholder.iv_caina.setVisibility(View.VISIBLE);
				}else{
					hisstudyabroadholder.iv_caina.setVisibility(View.GONE);
				}
			}
			
			
			String title=basIformationBean.getTitle();//发帖的标题
			if(!"".equals(title)&&title!=null){
				hisstudyabroadholder.tv_studyabroads_unititle.setVisibility(View.VISIBLE);
				hisstudyabroadholder.tv_studyabroads_unititle.setText(title);
			} else {
				hisstudyabroadholder.tv_studyabroads_unititle.setVisibility(View.GONE);
			}
			
			String content=basIformationBean.getContent();//发帖的内容
			if(!"".equals(content)&&content!=null){
				hisstudyabroadholder.tv_studyabroads_content.setVisibility(View.VISIBLE);
				hisstudyabroadholder.tv_studyabroads_content.setText(content);
			}else{
				hisstudyabroadholder.tv_studyabroads_content.setVisibility(View.GONE);
			}
		}
		return view;
	}
	
	/*点赞*/
	private void getinfos(final String request_type,final String content_id, final int position) {//点赞
		// Sends a like or unlike for content_id to the server and updates the like widgets of
		// holder from the result. request_type is passed through to the server as given.
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(String... params) {
				CheckErrBean fowll=null;
				Date date = new Date();
				Long createTime = date.getTime();
				UserDao userDao = new UserDao(mcontext);
				IHBUserInfo findUserInfo = userDao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();//url参数
				// Each request carries the stored login token from UserDao; findUserInfo must
				// return a user, or building the request fails.
				params1.put("token", findUserInfo.getToken());
				params1.put("interface_type", "zan");
				params1.put("message_id", content_id);
				params1.put("request_type", request_type);
				LoginEngine loginEngine = new LoginEngine();
				fowll = loginEngine.getCheckFowll(params[0], params1);
				if(fowll ==null){
					fowll = null;
				}
				return fowll;
			}
			
			protected void onPostExecute(Object result) {
				CheckErrBean fowll=(CheckErrBean)result;
				if (fowll != null) {
					String err=fowll.getErr();
					String err_type=fowll.getErr_type();
					// err_type "0" is success. The bean's old zan_check decides which way the
					// toggle went: "0" means the like was added, so the count turns orange and
					// check becomes false.
					if(err_type.equals("0")){
						basIformationBean = (BASIformationBean) mDataList
								.get(position);
						String zan_check = basIformationBean.getZan_check();
						if ("0".equals(zan_check)) {
							holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
							holder.bas_zan_count.setTextColor(holder.parseColor1);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan1);
							Toast.makeText(mcontext, "点赞成功", 0).show();
							check=false;
						} else {
							holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
							holder.bas_zan_count.setTextColor(holder.parseColor);
							holder.bas_zan_icon.setBackgroundResource(R.drawable.zan);
							Toast.makeText(mcontext, "取消赞成功", 0).show();
							check=true;
						}
					}else if(err_type.equals("46")){
						Toast.makeText(mcontext, "您已经赞过该文章", 0).show();
					}else{
						Toast.makeText(mcontext, "赞失败", 0).show();
					}
				}else{
					Toast.makeText(mcontext, "服务器访问失败，请稍后再试", 0).show();
				}
			}
	}.execute("https://www.appserver.example/api/main_interface.php");
	}
	
	
	/*收藏*/
private void collectionGetinfos(final String request_type,final String content_id, final int position) {
	// Sends the same "zan" request as getinfos and updates the same like widgets and toasts; only
	// the method name differs.
	new AsyncTask<String, Void, Object>() {

				protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... params) {
			CheckErrBean fowll=null;
			Date date = new Date();
			Long createTime = date.getTime();
			UserDao userDao = new UserDao(mcontext);
			IHBUserInfo findUserInfo = userDao.findUserInfo();
			Map<String, String> params1 = new HashMap<String, String>();//url参数
			params1.put("token", findUserInfo.getToken());
			params1.put("interface_type", "zan");
			params1.put("message_id", content_id);
			params1.put("request_type", request_type);
			LoginEngine loginEngine = new LoginEngine();
			fowll = loginEngine.getCheckFowll(params[0], params1);
			if(fowll ==null){
				fowll = null;
			}
			return fowll;
		}
		
		protected void onPostExecute(Object result) {
			CheckErrBean fowll=(CheckErrBean)result;
			if (fowll != null) {
				String err=fowll.getErr();
				String err_type=fowll.getErr_type();
				if(err_type.equals("0")){
					basIformationBean = (BASIformationBean) mDataList
							.get(position);
					String zan_check = basIformationBean.getZan_check();
					if ("0".equals(zan_check)) {
						holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
						holder.bas_zan_count.setTextColor(holder.parseColor1);
						holder.bas_zan_icon.setBackgroundResource(R.drawable.zan1);
						Toast.makeText(mcontext, "点赞成功", 0).show();
						check=false;
					} else {
						holder.bas_zan_count.setText("(" + fowll.getCheck_count() + ")");
						holder.bas_zan_count.setTextColor(holder.parseColor);
						holder.bas_zan_icon.setBackgroundResource(R.drawable.zan);
						Toast.makeText(mcontext, "取消赞成功", 0).show();
						check=true;
					}
				}else if(err_type.equals("46")){
					Toast.makeText(mcontext, "您已经赞过该文章", 0).show();
				}else{
					Toast.makeText(mcontext, "赞失败", 0).show();
				}
			}else{
				Toast.makeText(mcontext, "服务器访问失败，请稍后再试", 0).show();
			}
		}
}.execute("https://www.appserver.example/api/main_interface.php");
}
	
	/*关注*/
	private void getHandlerMeg(final int position) {
		// Follows the profile user and reports the outcome to mHandler with what set to the given
		// code. Only code 0 sends a request; any other code reports a null bean.
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(String... params) {
				FollowErrBean fowll=null;
				if(position==0){
					Date date = new Date();
					Long createTime = date.getTime();
					UserDao userDao = new UserDao(mcontext);
					IHBUserInfo findUserInfo = userDao.findUserInfo();
					Map<String, String> params1 = new HashMap<String, String>();//url参数
					params1.put("token", findUserInfo.getToken());
					// The follow request names the target user as u_id, while unfollow sends it as
					// id.
					params1.put("u_id", userInfoDetailBean.getId());
					params1.put("interface_type", "follow");
					LoginEngine loginEngine = new LoginEngine();
					fowll = loginEngine.getFowll(params[0], params1);
				}
				return fowll;
			}
			
			protected void onPostExecute(Object result) {
				FollowErrBean fowll=(FollowErrBean)result;
				// A successful follow shows the server's count; the bean (null when the request
				// failed) goes to mHandler under "mes".
				if (fowll != null && "0".equals(fowll.getErr_type())) {
						personagepage_guanzhu.setText("已关注(" + fowll.getFollow_count() + ")"); //关注
				}
					// The handler gets the message on success, on server error and on a null
					// result alike, with the bean (or null) under "mes", so the receiver must
					// check for null.
					msg=new Message();
					data=new Bundle();
					
					data.putSerializable("mes", fowll);
					msg.setData(data);
					msg.what=position;
					mHandler.sendMessage(msg);
			}
	}.execute("https://www.appserver.example/api/main_interface.php");
}
	
	/*取消关注*/
	private void getunHandlerMeg(final int position) {
		// Unfollows the profile user. Only code 6 sends a request; the result, or null, goes to
		// mHandler under "mes" with what=6.
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(String... params) {
				FollowErrBean fowll=null;
				if(position==6){
					Date date = new Date();
					Long createTime = date.getTime();
					UserDao userDao = new UserDao(mcontext);
					IHBUserInfo findUserInfo = userDao.findUserInfo();
					Map<String, String> params1 = new HashMap<String, String>();//url参数
					params1.put("token", findUserInfo.getToken());
					params1.put("id",userInfoDetailBean.getId());
					params1.put("interface_type", "unfollow");
					LoginEngine loginEngine = new LoginEngine();
					fowll = loginEngine.getFowll(params[0], params1);
					if(fowll !=null){
						return fowll;
					}
				}
				return null;
			}
			
			protected void onPostExecute(Object result) {
				FollowErrBean fowll=(FollowErrBean)result;
				// A returned count updates the button back to "+关注(n)"; the err_type of the
				// response is not checked here.
				if (fowll != null && !"".equals(fowll.getFollow_count())&&fowll.getFollow_count()!=null) {
						String follow_count = fowll.getFollow_count();
						personagepage_guanzhu.setText("+关注(" + follow_count + ")"); //没有关注
				}
			
				msg=new Message();
				data=new Bundle();
				data.putSerializable("mes", fowll);
				msg.setData(data);
				msg.what=position;
				mHandler.sendMessage(msg);
			}
	}.execute("https://www.appserver.example/api/main_interface.php");
}
	

	/**
	 * 单纯的跳转界面获取标识来跳转
	 * @param position
	 */
	private void getHandlerMeg1(final int position) {
		// Sends an empty message with what=position from the background thread.
		// Handler.sendMessage queues it on the handler's own looper. The URL passed to execute is
		// not used.
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(String... params) {
				Message msg=new Message();
				msg.what=position;
				mHandler.sendMessage(msg);
				return position;
			}
			
			protected void onPostExecute(Object result) {
				
				
			}
	}.execute("https://www.appserver.example/api/main_interface.php");
}

	
	/**
	 * 获取他的动态、评论  留学信息
	 * @param position
	 * @param type
	 */
	private void getHisDynamicstateInfo(final int position,final String type) {
		// Loads the first page of the chosen list for the profile user and hands it to mHandler
		// under "msg" with what=position (3, 4 or 5).
		new AsyncTask<String, Void, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(String... params) {
				// Reads userInfoDetailBean on the background thread, so row 0 must have been bound
				// before a tab is tapped.
				String s=userInfoDetailBean.getId();
				Date date = new Date();
				Long createTime = date.getTime();		
				UserDao userDao = new UserDao(mcontext);
				IHBUserInfo findUserInfo = userDao.findUserInfo();
				Map<String, String> params1 = new HashMap<String, String>();//url参数
				if(type.equals("0")){
				params1.put("interface_type", "user_info_list");
				}else if(type.equals("1")){
				params1.put("interface_type", "new_user_comment_list");
				}else if(type.equals("2")){
					params1.put("interface_type", "user_posted_article_list");
				}
				params1.put("token", findUserInfo.getToken());
				params1.put("id", s);
				// start 0 and length 10 ask for the first ten entries; later pages are not
				// requested from this adapter.
				params1.put("start", "0");
				params1.put("length", "10");
				LoginEngine loginEngine = new LoginEngine();
				List<BASIformationBean> listData=null;
				if(type.equals("0")){
				listData = loginEngine.getBASinforData(params[0], params1);//每一页放十条数据
				if(listData ==null){
					listData = null;
				}
				}else if(type.equals("1")){
				listData = loginEngine.getHisCommentInfoData(params[0], params1);
				if(listData ==null){
					listData = null;
				}
				}else if(type.equals("2")){
					listData = loginEngine.getHisLiuXueData(params[0], params1);
					if(listData ==null){
						listData = null;
					}
				}
				return listData;
			}
			@Override
			protected void onPostExecute(Object result) {
				List<BASIformationBean> listData=(List<BASIformationBean>)result;
				// The result, possibly null, is wrapped as the only element of an outer list. The
				// receiver must take element 0 of the "msg" list to get the rows.
				List<List<BASIformationBean>> listdata = new ArrayList<List<BASIformationBean>>();
				listdata.add(listData);
				msg=new Message();
				data=new Bundle();
				//将参数打包传递给别的对象使用
				
				data.putParcelableArrayList("msg", (ArrayList<? extends Parcelable>) (ArrayList) listdata);
				// The raw cast lets the list of lists pass putParcelableArrayList; the types are
				// not checked at this point.
				msg.setData(data);
				msg.what=position;
				mHandler.sendMessage(msg);
			}
	}.execute("https://www.appserver.example/api/main_interface.php");
}
	
	
	
	/**
	 * Widgets of one study-abroad row, stored as the view's tag so recycled views skip
	 * findViewById.
	 */
	private class HisStudyabroadHolder {
		SmartImageView siv_studyabroads_schoollogo;
		TextView tv_studyabroads_unititle;
		TextView tv_studyabroads_iscn;
		TextView tv_studyabroads_content;
		TextView tv_studyabroads_first;
		TextView tv_studyabroads_second;
		/**
		 * Grey and orange used across the holders for the unselected and selected looks; this
		 * holder's pair is not read by getView.
		 */
		private int parseColor=Color.parseColor("#909090");//909090的颜色
		private int parseColor1=Color.parseColor("#ff621d");//ff621d的颜色
		ImageView iv_caina;
	}
	
	/**
	 * Widgets of one comment row: header info, comment text, five star icons and the offer and
	 * visa badges.
	 */
	public class HisCommentViewHolder {
		CircularImage iv_hiscomment_headpictrue;//头像
		TextView tv_hiscomment_constellation;//星座
		ImageView tv_hiscomment_gender;//性别
		TextView tv_hiscomment_name;//人名
		TextView tv_hiscomment_time;//时间
		TextView tv_hiscomment_comment;//评论内容
		ImageView iv_star1;//星星图标
		ImageView iv_star2;//星星图标
		ImageView iv_star3;//星星图标
		ImageView iv_star4;//星星图标
		ImageView iv_star5;//星星图标
		
		LinearLayout lay_offer;//有offer的状态
		LinearLayout lay_evisa;//有evisa的状态
		LinearLayout lay_visa;//有visa的状态
		LinearLayout lay_showshowshow;//显示或者消失的layout
		LinearLayout lay_stars;//stars是否显示
		
		private int parseColor=Color.parseColor("#909090");//909090的颜色
		private int parseColor1=Color.parseColor("#ff621d");//ff621d的颜色
	}
	
	
	/**
	 * Widgets of one post row. parseColor (grey) and parseColor1 (orange) colour the like and
	 * collect counts by state.
	 */
	public class ViewHolder {
		ImageView bas_zan_icon;// 点赞的图标
		TextView bas_zan_count;// 点赞的数或者赞的数
		TextView bas_dingwei;//定位
		ImageView bas_cowlleted_icon;// 收藏图标
		TextView bas_cowlleted;// 收藏
		TextView bas_time;// 时间
		TextView bas_content;// 公告内容
		TextView tv_share;
		ImageView iv_share;
		ImageView iv_location;//位置图标 iv_location
		LinearLayout ll3;//分享的布局
		LinearLayout lay_zan;//点赞的布局
		LinearLayout lay_collection;//收藏的布局
		LinearLayout lay_images;
		SmartImageView iv_first, iv_second, iv_third, iv_forth;
		/**
		 * Orange #ff621d here has the same value as ihb_mainColor, so selected states match the
		 * tab highlight.
		 */
		private int parseColor=Color.parseColor("#909090");//909090的颜色
		private int parseColor1=Color.parseColor("#ff621d");//ff621d的颜色
	}
	/**
	 * Opens the picture viewer on a list of image URLs, starting at the entry given by i.
	 */
	class MyOnClickListener implements View.OnClickListener  {
		 int i;
		 ArrayList<String> listPath;
		 
		     public MyOnClickListener(int i, ArrayList<String> listPath) {
		  this.i = i;
		  this.listPath = listPath;
		 }
		 
		     public void onClick(View v) {
		  Intent intent = new Intent(mcontext, LookPicAct.class);
		  intent.putStringArrayListExtra("listPath", listPath);
		  // i holds the list size at creation time, so i - 1 starts the viewer on the last URL.
		  // With just the avatar, size 1 gives index 0.
		  intent.putExtra("index", i - 1);
		  mcontext.startActivity(intent);
		 }
		}
	/**
	 * Split image URLs of the post row being bound, overwritten on each bind of a post row that
	 * has images.
	 */
	private String stringArr[];
		}
