/*
 * Shows a read-only view of one leave-word entry, taken from the launching Intent's "homebean"
 * extra. The view holds the avatar, name, gender icon, a row of rating images with a comment, a
 * star-sign text, the message and its reply. setContentLayout loads both the layout and the bean,
 * and init reads both, so init depends on setContentLayout having run first. The only interaction
 * is a back button that closes the screen.
 */
package com.britevio.activity.ly;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.dialog.LoadingDialog;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

public class ReplyActivity4 extends BaseAcitivity{
	private CircularImage picture_iv92;// 照片
	private TextView tv_home_name222;// 姓名
	private ImageView tv_home_xingbie222;// 性别
	private TextView tv_home_xingzuo222;// 星座
	private TextView ismianqian222;// 面签情况
	private TextView isdianqian222;// 电签情况
	private TextView isaffer222;// 到签情况
	private TextView tv_home_content222;// 留言内容
	private TextView tv_home_reply222;// 留言回复
	private TextView btn_back;
	/**
	 * Deserialized from the "homebean" extra in setContentLayout. Every value shown in init comes
	 * from it, so a missing extra leaves it null and init throws NullPointerException on its first
	 * getter call.
	 */
	private MyLeaveWordBean homeBean;// 用户实例
	private LoadingDialog loading;
	private EditText reply_content;
	private ImageView di_iv12;
	private TextView di_et12;
	private ImageView di_iv22;
	private ImageView di_iv32;
	private ImageView di_iv42;
	private ImageView di_iv52;
	/**
	 * The five rating views, in the same order as their ids, so a loop index picks a position in
	 * the row.
	 */
	private ImageView [] images;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.reply_activity2);
		// The bean is read together with the layout so that both are ready before init binds views
		// to it.
		homeBean = (MyLeaveWordBean) getIntent().getSerializableExtra("homebean");
		
	}

	@Override
	public void init() {
		tv_home_name222 = (TextView) findViewById(R.id.tv_home_name222);
		tv_home_xingbie222 = (ImageView) findViewById(R.id.tv_home_xingbie222);
		tv_home_xingzuo222 = (TextView) findViewById(R.id.tv_home_xingzuo222);
		isaffer222 = (TextView) findViewById(R.id.isaffer222);
		isdianqian222 = (TextView) findViewById(R.id.isdianqian222);
		ismianqian222 = (TextView) findViewById(R.id.ismianqian222);
		tv_home_content222 = (TextView) findViewById(R.id.tv_home_content222);
		tv_home_reply222 = (TextView) findViewById(R.id.tv_home_reply222);
		btn_back =   (TextView) findViewById(R.id.btn_back);
		reply_content  =  (EditText) findViewById(R.id.reply_content);
		picture_iv92 = (CircularImage) findViewById(R.id.picture_iv92);
		/*
		 * 加载头像
		 */
		java.lang.String avatarUrl = homeBean.getQ_avatar();
		// The empty-string check runs first and is safe on null. An empty or null avatar URL shows
		// the bundled face drawable instead of loading from a URL.
		if (!"".equals(avatarUrl) && avatarUrl != null) {
			UIHelper.showUserFace(ReplyActivity4.this,picture_iv92,avatarUrl);
		} else {
			picture_iv92.setImageResource(R.drawable.face);
		}
		
		// 姓名
		tv_home_name222.setText(homeBean.getQ_name());
		/*
		 * 提升评价
		 */
		
		di_iv12 = (ImageView) findViewById(R.id.di_iv12);
		di_iv22 = (ImageView) findViewById(R.id.di_iv22);
		di_iv32 = (ImageView) findViewById(R.id.di_iv32);
		di_iv42 = (ImageView) findViewById(R.id.di_iv42);
		di_iv52 = (ImageView) findViewById(R.id.di_iv52);
		images=new ImageView[]{di_iv12,di_iv22,di_iv32,di_iv42,di_iv52};
		di_et12 = (TextView) findViewById(R.id.di_et12);
		
		java.lang.String score_int = homeBean.getScore();
		// A missing or empty score hides all five rating images. Otherwise the text is parsed with
		// Integer.parseInt, so non-numeric text throws NumberFormatException here.
		if (!"".equals(score_int) && score_int != null) {
			int score=Integer.parseInt(score_int);
			for(int i=0;i<images.length;i++){
				if(i<=score){
					images[i].setVisibility(View.VISIBLE);
				}else {
					images[i].setVisibility(View.GONE);
				}
			}
		} else {
			// This fallback hides each image individually, giving the same result as the loop's
			// GONE branch for every index.
			di_iv12.setVisibility(View.GONE);
			di_iv22.setVisibility(View.GONE);
			di_iv32.setVisibility(View.GONE);
			di_iv42.setVisibility(View.GONE);
			di_iv52.setVisibility(View.GONE);
		}
		java.lang.String score_et = homeBean.getComment();
		// The rating comment is shown only when it has text, and is hidden otherwise.
		if (!"".equals(score_et) && score_et != null) {
			di_et12.setVisibility(View.VISIBLE);
			di_et12.setText(score_et);
		} else {
			di_et12.setVisibility(View.GONE);
		}
			
		
		/*
		 * 性别
		 */
		java.lang.String xingbie = homeBean.getGender();
		// Codes "1" and "3" both select the boy drawable and "2" the girl drawable. Any other
		// value, or an empty or null gender, leaves whatever image the layout declares.
		if (!"".equals(xingbie) && xingbie != null) {
			// 判断性别
			if (xingbie.equals("1")) {
				tv_home_xingbie222.setImageResource(R.drawable.boy);
			} else if(xingbie.equals("2")){
				tv_home_xingbie222.setImageResource(R.drawable.girl);
			}else if(xingbie.equals("3")){
				tv_home_xingbie222.setImageResource(R.drawable.boy);
			}
		}
		/*
		 * 星座
		 */
		java.lang.String xingzuo = homeBean.getQ_astrologicalage();
		if (!"".equals(xingzuo) && xingzuo != null) {
			tv_home_xingzuo222.setVisibility(View.VISIBLE);
			tv_home_xingzuo222.setText(xingzuo);
		} else {
			tv_home_xingzuo222.setVisibility(View.GONE);
		}
		/*
		 * 留言
		 */
		java.lang.String content = homeBean.getContent();
		if (!"".equals(content) && content != null) {
			tv_home_content222.setVisibility(View.VISIBLE);
			tv_home_content222.setText(content);
		} else {
			tv_home_content222.setVisibility(View.GONE);
		}
		/*
		 * 回复
		 */
		java.lang.String answer = homeBean.getAnswers();
		// The reply view collapses when there is no answer yet, so an unanswered entry shows only
		// the message.
		if (!"".equals(answer) && answer != null) {
			tv_home_reply222.setVisibility(View.VISIBLE);
			tv_home_reply222.setText(answer);
		} else {
			tv_home_reply222.setVisibility(View.GONE);
		}
		/*
		 * 返回按钮
		 */
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes only this activity, returning to whatever screen launched it.
				ReplyActivity4.this.finish();
				
			}
		});
		
	}

	@Override
	public void onClickEvent(View v) {

		
	}
	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
