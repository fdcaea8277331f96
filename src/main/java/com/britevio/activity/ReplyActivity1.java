/*
 * Shows a question and its answer, read-only, from the HomeBean passed as the "homebean" extra.
 * init fills the avatar, name, gender icon, badges, question text and answer, and the back view
 * closes the screen. setContentLayout must run before init, because init reads homeBean without a
 * null check.
 */
package com.britevio.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.HomeBean;
import com.britevio.dialog.LoadingDialog;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

public class ReplyActivity1 extends BaseAcitivity{
    private TextView tv_home_name222;
	private ImageView tv_home_xingbie222;
	private TextView tv_home_xingzuo222;
	private TextView isaffer222;
	private TextView isdianqian222;
	private TextView ismianqian222;
	private TextView tv_home_content222,tv_home_reply222;
	private EditText reply_content;
	private TextView btn_back;
	private HomeBean homeBean;
	private LoadingDialog loading;
	private CircularImage picture_iv91;
	private TextView topbar_title;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.reply_activity1);
		homeBean=(HomeBean)getIntent().getSerializableExtra("homebean");
	}

	@Override
	public void init() {
		tv_home_name222=(TextView)findViewById(R.id.tv_home_name222);
		tv_home_xingbie222=(ImageView)findViewById(R.id.tv_home_xingbie222);
		tv_home_xingzuo222=(TextView)findViewById(R.id.tv_home_xingzuo222);
		isaffer222=(TextView)findViewById(R.id.isaffer222);
		isdianqian222=(TextView)findViewById(R.id.isdianqian222);
		ismianqian222=(TextView)findViewById(R.id.ismianqian222);
		tv_home_content222=(TextView)findViewById(R.id.tv_home_content222);
		tv_home_reply222=(TextView)findViewById(R.id.tv_home_reply222);
		btn_back=(TextView)findViewById(R.id.btn_back);
		reply_content=(EditText)findViewById(R.id.reply_content);
		picture_iv91=(CircularImage)findViewById(R.id.picture_iv91);
		topbar_title=(TextView)findViewById(R.id.topbar_title);
		String avatar = homeBean.getAvatar();
		// When the avatar is empty or null, the bundled face drawable is shown instead of a loaded
		// image.
		if (!("".equals(avatar)) && avatar != null) {
			UIHelper.showUserFace(this,picture_iv91, avatar);
		} else {
			picture_iv91.setImageResource(R.drawable.face);
		}
		tv_home_name222.setText(homeBean.getRealname());
		topbar_title.setFocusable(true);
		topbar_title.setFocusableInTouchMode(true);
		topbar_title.requestFocus();
		topbar_title.requestFocusFromTouch();
		topbar_title.clearFocus();
		String gender = homeBean.getGender();
		// "1" shows the boy icon, "2" the girl icon and "3" hides the icon; any other value, or an
		// empty or null gender, leaves the layout's image.
		if (!("".equals(gender)) && gender != null) {
			if (gender.equals("1")) {
				tv_home_xingbie222.setImageResource(R.drawable.boy);
			} else if (gender.equals("2")) {
				tv_home_xingbie222.setImageResource(R.drawable.girl);
			} else if (gender.equals("3")) {
				tv_home_xingbie222.setVisibility(View.GONE);
			}			
		}
		String astrologicalage = homeBean.getAstrologicalage();
		// An empty or null value hides the view so that no blank line is left where the text would
		// be.
		if (!("".equals(astrologicalage)) && astrologicalage != null) {
			tv_home_xingzuo222.setVisibility(View.VISIBLE);
			tv_home_xingzuo222.setText(astrologicalage);
		} else {
			tv_home_xingzuo222.setVisibility(View.GONE);
		}
		String offer = homeBean.getOffer();
		// These flags each show their badge for "1" and hide it for "0"; other values keep the
		// visibility set in the layout.
		if (!("".equals(offer)) && offer != null) {
			if (offer.equals("1")) {
				isaffer222.setVisibility(View.VISIBLE);
			} else if (offer.equals("0")) {
				isaffer222.setVisibility(View.GONE);
			}
		}
		String e_visa = homeBean.getE_visa();
		if (!("".equals(e_visa)) && e_visa != null) {
			if (e_visa.equals("1")) {
				isdianqian222.setVisibility(View.VISIBLE);
			} else if (e_visa.equals("0")) {
				isdianqian222.setVisibility(View.GONE);
			}
		}
		String visa = homeBean.getVisa();
		if (!("".equals(visa)) && visa != null) {
			if (visa.equals("1")) {
				ismianqian222.setVisibility(View.VISIBLE);
			} else if (visa.equals("0")) {
				ismianqian222.setVisibility(View.GONE);
			}
		}
		String content = homeBean.getContent();
		// The question text is shown only when it is present; otherwise its view is removed from
		// the layout with GONE.
		if (!("".equals(content)) && content != null) {
			tv_home_content222.setVisibility(View.VISIBLE);
			tv_home_content222.setText(content);
		} else {
			tv_home_content222.setVisibility(View.GONE);
		}
		String answer = homeBean.getAnswers();
		// The answer view is shown only when homeBean carries a non-empty answer, so a question
		// without one shows just the question text.
		if (!("".equals(answer)) && answer != null) {
			tv_home_reply222.setVisibility(View.VISIBLE);
			tv_home_reply222.setText(answer);
		} else {
			tv_home_reply222.setVisibility(View.GONE);
		}
		// Back only finishes the activity; nothing is sent or saved.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}
	@Override
	protected void onDestroy() {
		// Replaces the content view with the viewxml layout before the superclass teardown.
		this.setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
