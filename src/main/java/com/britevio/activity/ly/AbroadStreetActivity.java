/*
 * Drives a nine-step checklist where each step has a row, a label, left and right icons and a
 * connector view. Tapping a step marks it and every earlier step done by swapping icons and
 * colours, and unlocks the next row. The highest step reached is saved in SharedPreferences under
 * "selected" as step + 1, and init replays selection up to it to rebuild the screen. Rows 1 and 5
 * also open other screens.
 */
package com.britevio.activity.ly;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zqjar.utils.SharedPreferencesUtils;
import com.britevio.BaseAcitivity;
import com.britevio.R;

public class AbroadStreetActivity extends BaseAcitivity {
	private TextView btn_back;
	private LinearLayout lay_first;
	private LinearLayout lay_second;
	private LinearLayout lay_third;
	private LinearLayout lay_forth;
	private LinearLayout lay_fifth;
	private LinearLayout lay_sixth;
	private LinearLayout lay_seventh;
	private LinearLayout lay_eigth;
	private LinearLayout lay_ninth;
	
	private TextView tv_first;
	private TextView tv_second;
	private TextView tv_third;
	private TextView tv_forth;
	private TextView tv_fifth;
	private TextView tv_sixth;
	private TextView tv_seventh;
	private TextView tv_eigth;
	private TextView tv_ninth;
	private TextView tv_attention1;
	private TextView tv_attention2;
	private TextView tv_attention3;
	
	private ImageView iv_firstleft;
	private ImageView iv_firstright;
	private ImageView iv_secondleft;
	private ImageView iv_secondright;
	private ImageView iv_thirdleft;
	private ImageView iv_thirdright;
	private ImageView iv_forthleft;
	private ImageView iv_forthright;
	private ImageView iv_fifleft;
	private ImageView iv_fifright;
	private ImageView iv_sixleft;
	private ImageView iv_sixright;
	private ImageView iv_seventhleft;
	private ImageView iv_seventhright;
	private ImageView iv_eigthleft;
	private ImageView iv_eigthright;
	private ImageView iv_ninthleft;
	private ImageView iv_ninthright;
	
	private View view_x;
	private View view_first;
	private View view_second;
	private View view_third;
	private View view_forth;
	private View view_fifth;
	private View view_sixth;
	private View view_seventh;
	private View view_eigth;
	/**
	 * Parallel arrays indexed by step number minus one; views starts with view_x, so views[0]
	 * belongs to step 1.
	 */
	private ImageView[] iv_left;
	private ImageView[] iv_right;
	private TextView[] textViews;
	private LinearLayout[] lays;
	private View[] views;
	/**
	 * Per-step "done" icons for the left column, also indexed by step minus one.
	 */
	private int drawables[] = { R.drawable.yuandian1, R.drawable.yuandian2,
			R.drawable.yuandian3, R.drawable.yuandian4, R.drawable.yuandian5,
			R.drawable.yuandian6, R.drawable.yuandian7, R.drawable.yuandian8,
			R.drawable.yuandian9, };
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_abroadstreet);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		lay_first = (LinearLayout) findViewById(R.id.lay_first);
		lay_first.setOnClickListener(this);
		lay_second = (LinearLayout) findViewById(R.id.lay_second);
		lay_second.setOnClickListener(this);
		lay_third = (LinearLayout) findViewById(R.id.lay_third);
		lay_third.setOnClickListener(this);
		// Rows 3 to 9 start unclickable; selection re-enables each one as the step before it is
		// marked.
		lay_third.setClickable(false);
		lay_forth = (LinearLayout) findViewById(R.id.lay_forth);
		lay_forth.setOnClickListener(this);
		lay_forth.setClickable(false);
		lay_forth.isSelected();
		lay_fifth = (LinearLayout) findViewById(R.id.lay_fifth);
		lay_fifth.setOnClickListener(this);
		lay_fifth.setClickable(false);
		lay_sixth = (LinearLayout) findViewById(R.id.lay_sixth);
		lay_sixth.setOnClickListener(this);
		lay_sixth.setClickable(false);
		lay_seventh = (LinearLayout) findViewById(R.id.lay_seventh);
		lay_seventh.setOnClickListener(this);
		lay_seventh.setClickable(false);
		lay_eigth  = (LinearLayout) findViewById(R.id.lay_eigth);
		lay_eigth.setOnClickListener(this);
		lay_eigth.setClickable(false);
		lay_ninth  = (LinearLayout) findViewById(R.id.lay_ninth);
		lay_ninth.setOnClickListener(this);
		lay_ninth.setClickable(false);
		tv_first = (TextView) findViewById(R.id.tv_first);
		tv_second = (TextView) findViewById(R.id.tv_second);
		tv_third = (TextView) findViewById(R.id.tv_third);
		tv_forth = (TextView) findViewById(R.id.tv_forth);
		tv_fifth = (TextView) findViewById(R.id.tv_fifth);
		tv_sixth = (TextView) findViewById(R.id.tv_sixth);
		tv_seventh = (TextView) findViewById(R.id.tv_seventh);
		tv_eigth = (TextView) findViewById(R.id.tv_eigth);
		tv_ninth = (TextView) findViewById(R.id.tv_ninth);
		tv_attention1 = (TextView) findViewById(R.id.tv_attention1);
		tv_attention2 = (TextView) findViewById(R.id.tv_attention2);
		tv_attention3 = (TextView) findViewById(R.id.tv_attention3);
		
		iv_firstleft = (ImageView) findViewById(R.id.iv_firstleft);
		iv_firstright = (ImageView) findViewById(R.id.iv_firstright);
		iv_secondleft = (ImageView) findViewById(R.id.iv_secondleft);
		iv_secondright = (ImageView) findViewById(R.id.iv_secondright);
		iv_thirdleft = (ImageView) findViewById(R.id.iv_thirdleft);
		iv_thirdright = (ImageView) findViewById(R.id.iv_thirdright);
		iv_forthleft = (ImageView) findViewById(R.id.iv_forthleft);
		iv_forthright = (ImageView) findViewById(R.id.iv_forthright);
		iv_fifleft = (ImageView) findViewById(R.id.iv_fifthleft);
		iv_fifright = (ImageView) findViewById(R.id.iv_fifright);
		iv_sixleft = (ImageView) findViewById(R.id.iv_sixthleft);
		iv_sixright = (ImageView) findViewById(R.id.iv_sixthright);
		iv_seventhleft = (ImageView) findViewById(R.id.iv_seventhleft);
		iv_seventhright = (ImageView) findViewById(R.id.iv_seventhright);
		iv_eigthleft = (ImageView) findViewById(R.id.iv_eigthleft);
		iv_eigthright = (ImageView) findViewById(R.id.iv_eigthright);
		iv_ninthleft = (ImageView) findViewById(R.id.iv_ninthleft);
		iv_ninthright = (ImageView) findViewById(R.id.iv_ninthright);
		
		view_x = findViewById(R.id.view);
		view_first = findViewById(R.id.view_first);
		view_second = findViewById(R.id.view_second);
		view_third = findViewById(R.id.view_third);
		view_forth = findViewById(R.id.view_forth);
		view_fifth = findViewById(R.id.view_fifth);
		view_sixth = findViewById(R.id.view_sixth);
		view_seventh = findViewById(R.id.view_seventh);
		view_eigth = findViewById(R.id.view_eigth);
		
		iv_left = new ImageView[] {iv_firstleft,iv_secondleft,iv_thirdleft,iv_forthleft,iv_fifleft,iv_sixleft,iv_seventhleft,iv_eigthleft,iv_ninthleft};
		iv_right = new ImageView[] {iv_firstright,iv_secondright,iv_thirdright,iv_forthright,iv_fifright,iv_sixright,iv_seventhright,iv_eigthright,iv_ninthright};
		textViews = new TextView[] {tv_first,tv_second,tv_third,tv_forth,tv_fifth,tv_sixth,tv_seventh,tv_eigth,tv_ninth};
		lays = new LinearLayout[] {lay_first,lay_second,lay_third,lay_forth,lay_fifth,lay_sixth,lay_seventh,lay_eigth,lay_ninth};
		views = new View[] {view_x,view_first,view_second,view_third,view_forth,view_fifth,view_sixth,view_seventh,view_eigth};
		
		// A stored value k replays selection(1) to selection(k - 1); for example "6" restores
		// steps 1 to 5, including the first attention colour. Row 1 never writes the value, so the
		// smallest stored value is "3".
		java.lang.String select = SharedPreferencesUtils.getParam(AbroadStreetActivity.this, "selected", "");
		if(select!=null&&!"".equals(select)){
			int j = Integer.parseInt(select);
			for(int i=1;i<j;i++){
				selection(i);
			}
		}
	}
	/**
	 * The value is kept at the maximum. Clicking step 2 after step 8 leaves "9" stored, so
	 * later launches still restore steps 1 to 8.
	 */
	public void selceted(int i){
		java.lang.String old = SharedPreferencesUtils.getParam(AbroadStreetActivity.this, "selected", "");
		// i + 1 + "" adds before concatenating, so i = 4 stores "5", not "41".
		if(old==null||"".equals(old)||Integer.parseInt(old)<i+1){
			SharedPreferencesUtils.setParam(AbroadStreetActivity.this, "selected", i+1+"");
		}
	}
	/**
	 * Marks step i and every step before it. Steps 1 to 8 also set the next row clickable. Values
	 * outside 1 to 9 change nothing.
	 */
	public void selection(int i){
		// Step 9 marks only its own index and unlocks nothing, since there is no tenth row.
		if(i==9){
			iv_left[8].setBackgroundResource(drawables[8]); // 将图片绘制在控件上
			iv_right[8].setBackgroundResource(R.drawable.huansss2); // 将图片绘制在控件上
		
			textViews[8].setTextColor(Color.parseColor("#999999"));
			views[8].setBackgroundColor(Color.parseColor("#ff9304"));
			
		}else{
			// The body runs only when j equals i, once for each j2 from 0 to i - 1. For example,
			// selection(3) marks steps 1 to 3 and makes rows 2 to 4 clickable.
			for (int j = 1; j < iv_left.length+1; j++) {
				for (int j2 = 0; j2 < i; j2++) {
					if (i == j) {
						iv_left[j2].setBackgroundResource(drawables[j2]); // 将图片绘制在控件上
						iv_right[j2].setBackgroundResource(R.drawable.huansss2); // 将图片绘制在控件上
					
						textViews[j2].setTextColor(Color.parseColor("#999999"));
						views[j2].setBackgroundColor(Color.parseColor("#ff9304"));
						lays[j2+1].setClickable(true);
						// Steps 5, 7 and 8 highlight the first, second and third attention text;
						// replaying from init reaches them the same way.
						if(i==5){
							tv_attention1.setTextColor(Color.parseColor("#ff621d"));
						}else if(i==7){
							tv_attention2.setTextColor(Color.parseColor("#ff621d"));
						}else if(i==8){
							tv_attention3.setTextColor(Color.parseColor("#ff621d"));
						}
					} 
				}
			}
		}
		
	}

	@Override
	public void onClickEvent(View view) {

		// For rows 2 to 9 the display is updated before the progress is stored. Row 1 only opens
		// ApplySchoolActivity and marks nothing, and row 5 records its step before opening
		// VisaReadyActivity.
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.lay_first:{
			Intent intent = new Intent(this,ApplySchoolActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.lay_second:
			selection(2);
			selceted(2);
			break;
		case R.id.lay_third:
			selection(3);
			selceted(3);
			break;
		case R.id.lay_forth:
			selection(4);
			selceted(4);
			break;
		case R.id.lay_fifth:{
			selection(5);
			selceted(5);
			Intent intent5 = new Intent(this,VisaReadyActivity.class);
			startActivity(intent5);
			break;
		}
		case R.id.lay_sixth:
			selection(6);
			selceted(6);
			break;
		case R.id.lay_seventh:
			selection(7);
			selceted(7);
			break;
		case R.id.lay_eigth:
			selection(8);
			selceted(8);
			break;
		case R.id.lay_ninth:
			selection(9);
			selceted(9);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
