/*
 * Shows the details of one leave-word entry from the "homebean" extra under the title "留言详情". The
 * details are rank, replier name, avatar, gender, star sign, major, university, message, reply,
 * location and publish time. A button opens LyCommentDialog with the bean and this activity's
 * handler. The dialog can report back with a Message whose bundle holds "finish", and the value
 * "0" closes this screen. The layout and bean are loaded in setContentLayout, which init relies
 * on.
 */
package com.britevio.activity.ly;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.dialog.LyCommentDialog;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

public class ReplyInformationActivity1 extends BaseAcitivity {
	private CircularImage picture_iv1;// 照片
	private ImageView tv_home_xingbie1;// 性别
	private TextView tv_top1;
	private TextView tv_home_name1;
	private TextView tv_home_xingzuo1;
	private TextView tv_home_zhuanye1;//专业
	private TextView tv_home_daxue1;//大学
	private TextView tv_home_content1;// 留言内容
	private TextView tv_home_huifu1;
	private TextView tv_home_dingwei1;
	private TextView tv_home_time1;
	private TextView topbar_title;
	private TextView btn_back;
	private TextView replyinformation_ganenjin;
	

	/**
	 * Read once in setContentLayout, then used for the display and passed to the comment dialog.
	 */
	private MyLeaveWordBean homeBean;// 用户实例

	/**
	 * Replaced by a new dialog on every tap of the button.
	 */
	private LyCommentDialog dialog1;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.replyinformation_activity);

		homeBean = (MyLeaveWordBean) getIntent().getSerializableExtra(
				"homebean");
	}

	@Override
	public void init() {
		// 条目控件初始化
		picture_iv1 = (CircularImage) findViewById(R.id.picture_iv56);
		tv_home_xingbie1 = (ImageView) findViewById(R.id.tv_home_xingbie1);
		tv_top1 = (TextView) findViewById(R.id.tv_top1);
		tv_home_name1 = (TextView) findViewById(R.id.tv_home_name1);
		tv_home_xingzuo1 = (TextView) findViewById(R.id.tv_home_xingzuo1);
		tv_home_zhuanye1 = (TextView) findViewById(R.id.tv_home_zhuanye1);
		tv_home_daxue1 = (TextView) findViewById(R.id.tv_home_daxue1);
		tv_home_content1 = (TextView) findViewById(R.id.tv_home_content1);
		tv_home_huifu1 = (TextView) findViewById(R.id.tv_home_huifu1);
		tv_home_dingwei1 = (TextView) findViewById(R.id.tv_home_dingwei1);
		tv_home_time1 = (TextView) findViewById(R.id.tv_home_time1);
		topbar_title = (TextView) findViewById(R.id.topbar_title);
		btn_back = (TextView) findViewById(R.id.btn_back);
		replyinformation_ganenjin = (TextView) findViewById(R.id.replyinformation_ganenjin);
		// 控件赋值
		
		topbar_title.setText("留言详情");
		
		// Rank and name are set without empty checks, so a null value simply shows as empty text.
		tv_top1.setText(homeBean.getTotal_rank());

		tv_home_name1.setText(homeBean.getR_name());
		/*
		 * 加载头像
		 */
		java.lang.String avatarUrl = homeBean.getAvatar();
		if (!"".equals(avatarUrl) && avatarUrl != null) {
			UIHelper.showUserFace(ReplyInformationActivity1.this,picture_iv1,avatarUrl);
		} else {
			picture_iv1.setImageResource(R.drawable.face);
		}
		/*
		 * 性别
		 */
		java.lang.String xingbie = homeBean.getGender();
		if (!"".equals(xingbie) && xingbie != null) {
			// 判断性别
			if (xingbie.equals("1")) {
				tv_home_xingbie1.setImageResource(R.drawable.boy);
			} else if (xingbie.equals("2")) {
				tv_home_xingbie1.setImageResource(R.drawable.girl);
			} else if (xingbie.equals("3")) {
				// Code "3" hides the icon instead of choosing an image. Codes "1" and "2" pick
				// drawables, and other values keep the layout's default.
				tv_home_xingbie1.setVisibility(View.GONE);// 不显示性别
			}
		}
		/*
		 * 星座
		 */
		java.lang.String xingzuo = homeBean.getAstrologicalage();
		if (!"".equals(xingzuo) && xingzuo != null) {
			tv_home_xingzuo1.setVisibility(View.VISIBLE);
			tv_home_xingzuo1.setText(xingzuo);
		} else {
			tv_home_xingzuo1.setVisibility(View.GONE);
		}
		/*
		 * 专业
		 */
		java.lang.String zhuangye = homeBean.getMajor();
		if (!"".equals(zhuangye) && zhuangye != null) {
			tv_home_zhuanye1.setVisibility(View.VISIBLE);
			tv_home_zhuanye1.setText(zhuangye);
		} else {
			tv_home_zhuanye1.setVisibility(View.GONE);
		}
		/*
		 * 大学
		 */
		java.lang.String daxue = homeBean.getUni();
		if (!"".equals(daxue) && daxue != null) {
			tv_home_daxue1.setVisibility(View.VISIBLE);
			tv_home_daxue1.setText(daxue);
		} else {
			tv_home_daxue1.setVisibility(View.GONE);
		}
		/*
		 * 留言
		 */
		java.lang.String content = homeBean.getContent();
		if (!"".equals(content) && content != null) {
			tv_home_content1.setVisibility(View.VISIBLE);
			tv_home_content1.setText(homeBean.getContent());
		} else {
			tv_home_content1.setVisibility(View.GONE);
		}
		/*
		 * 回复
		 */
		java.lang.String huifu = homeBean.getAnswers();
		if (!"".equals(huifu) && huifu != null) {
			tv_home_huifu1.setVisibility(View.VISIBLE);
			tv_home_huifu1.setText(huifu);
		} else {
			tv_home_huifu1.setVisibility(View.GONE);
		}
		/*
		 * 发送地址
		 */
		java.lang.String location = homeBean.getLocation();
		// An empty or null location shows the "暂无定位" placeholder instead of hiding, so the
		// location row stays visible.
		if (!"".equals(location) && location != null) {
			tv_home_dingwei1.setText(location);
		} else {
			tv_home_dingwei1.setText("暂无定位");
		}
		/**
		 * 提问时间
		 */
		java.lang.String time = homeBean.getPublished_time();
		// The publish time is hidden when absent, in the same way as the other optional fields.
		if (!"".equals(time) && time != null) {
			tv_home_time1.setVisibility(View.VISIBLE);
			tv_home_time1.setText(time);
		}else {
			tv_home_time1.setVisibility(View.GONE);
		}
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplyInformationActivity1.this.finish();

			}
		});
		replyinformation_ganenjin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bean and the handler are passed in so the dialog can ask this screen to
				// close once it is done.
				dialog1 = new LyCommentDialog(
						ReplyInformationActivity1.this, homeBean, handler);
				dialog1.show();

			}
		});

	}

	/**
	 * Bound to the looper of the thread that constructs the activity, so finish runs on that
	 * thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			java.lang.String finish=msg.getData().getString("finish");
			// Only the string "0" closes the screen, and any other value leaves it open.
			if(finish.equals("0")){
				ReplyInformationActivity1.this.finish();
			}
			
		}
	};





	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
