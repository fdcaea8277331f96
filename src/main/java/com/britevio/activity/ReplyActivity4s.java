/*
 * Shows a leave-word record passed in the "homebean" extra as a MyLeaveWordBean, reusing the
 * reply_activity2 layout with its "lay" section hidden. All data is local, so nothing is fetched
 * and the loading field is never used. init fills the name, avatar, stars, comment, gender,
 * constellation text, question and answer in one pass. It reads homeBean, so setContentLayout must
 * run first.
 */
package com.britevio.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.bean.MyLeaveWordBean;
import com.britevio.dialog.LoadingDialog;
import com.britevio.utils.CircularImage;
import com.britevio.utils.UIHelper;

public class ReplyActivity4s extends BaseAcitivity{
	private TextView btn_back;
	private LoadingDialog loading;
	private CircularImage picture_iv92;
	private EditText reply_content;
	private MyLeaveWordBean homeBean;
	
	private TextView tv_home_name222,tv_home_xingzuo222,isaffer222,isdianqian222,ismianqian222,
	tv_home_content222,tv_home_reply222;
	private ImageView tv_home_xingbie222,di_iv12,di_iv22,di_iv32,di_iv42,di_iv52;
	private ImageView images[];
	private LinearLayout lay;
	private TextView di_et12;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.reply_activity2);
			homeBean=(MyLeaveWordBean)getIntent().getSerializableExtra("homebean");
	}
	
	@Override
	public void init() {
		
			lay = (LinearLayout) findViewById(R.id.lay);
		// The "lay" container is hidden for leave-word records.
		lay.setVisibility(View.GONE);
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
		// A null or empty avatar uses the bundled face drawable; otherwise UIHelper loads it from
		// the string.
		String avatar = homeBean.getAvatar();
		if("".equals(avatar)||avatar==null){
			picture_iv92.setImageResource(R.drawable.face);
		}else{
			UIHelper.showUserFace(ReplyActivity4s.this, picture_iv92, avatar);
		}
			tv_home_name222.setText(homeBean.getR_name());
			

			

			
			di_iv12 = (ImageView) findViewById(R.id.di_iv12);
			di_iv22 = (ImageView) findViewById(R.id.di_iv22);
			di_iv32 = (ImageView) findViewById(R.id.di_iv32);
			di_iv42 = (ImageView) findViewById(R.id.di_iv42);
			di_iv52 = (ImageView) findViewById(R.id.di_iv52);
			images = new ImageView[] { di_iv12,di_iv22,di_iv32,di_iv42,di_iv52};
			di_et12 = (TextView) findViewById(R.id.di_et12);
			String score = homeBean.getScore();
			if("".equals(score)||score==null){
				di_iv12.setVisibility(View.GONE);
				di_iv22.setVisibility(View.GONE);
				di_iv32.setVisibility(View.GONE);
				di_iv42.setVisibility(View.GONE);
				di_iv52.setVisibility(View.GONE);
			}else{
				int num = Integer.parseInt(score);
				// Every star slot is set explicitly: indices up to and including num are shown and
				// the rest hidden. A score of "2" shows images 0, 1 and 2 and hides 3 and 4.
				for (int j = 0; j < images.length; j++) {
					if(j<=num){
						images[j].setVisibility(View.VISIBLE);
					}else{
						images[j].setVisibility(View.GONE);
					}
				}
			}
			String comment = homeBean.getComment();
			if("".equals(comment)||comment==null){
				di_et12.setVisibility(View.GONE);
			}else{
				di_et12.setVisibility(View.VISIBLE);
				di_et12.setText(comment);
			}
			// Codes "1" and "3" both show the boy icon and "2" shows the girl icon. Null, empty or
			// other values leave the layout default.
			String gender = homeBean.getGender();
			if("".equals(gender)||gender==null){
				
			}else 
				if(gender.equals("1")){
				tv_home_xingbie222.setImageResource(R.drawable.boy);
			}else if(gender.equals("2")){
				tv_home_xingbie222.setImageResource(R.drawable.girl);
			}else if(gender.equals("3")){
				tv_home_xingbie222.setImageResource(R.drawable.boy);
			}
			String astrologicalage = homeBean.getAstrologicalage();
			if("".equals(astrologicalage)||astrologicalage==null){
				tv_home_xingzuo222.setVisibility(View.GONE);
			}else{
				tv_home_xingzuo222.setVisibility(View.VISIBLE);
				tv_home_xingzuo222.setText(astrologicalage);;
			}

			// The question text and the answer are each hidden when empty. The three badge labels
			// are never touched here, so they keep their layout visibility.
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
				tv_home_reply222.setText(answer);;
			}
			
			// Back only finishes the activity; no state is saved or returned.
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
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
