/*
 * Builds the same four-tab home screen as HomeTabHost, using the hometabhosts layout with
 * HomeActivity1, StudyAbroadActivity, MyLeaveWordActivity1 and MeActivity1 as tab contents.
 * Besides the "change" score broadcast, its receiver accepts "one" to "four", which switch tabs
 * with the same steps as the matching bar click, so other components can drive the selection.
 * Clicks and broadcasts share startLeft, so they can interleave and each indicator move still
 * starts from the last target. onDestroy sets GlobalParams.FROM to 1 and unregisters the receiver.
 */
package com.britevio.activity;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.zqjar.utils.LogUtil;
import com.britevio.GlobalParams;
import com.britevio.R;
import com.britevio.activity.ly.MyLeaveWordActivity1;
import com.britevio.utils.MoveBg;

public class HomeTabHost1 extends TabActivity implements View.OnClickListener {

	private TextView tv_score;
	private RelativeLayout bottom_layout;
	private  ImageView img;
	private TabHost tabHost;

	private LinearLayout lay_fir;
	private LinearLayout lay_sec;
	private LinearLayout lay_thi;
	private LinearLayout lay_for;

	private ImageView iv_first;
	private ImageView iv_second;
	private ImageView iv_third;
	private ImageView iv_forth = null;

	private TextView tv_first;
	private TextView tv_second;
	private TextView tv_third;
	private TextView tv_forth = null;

	/**
	 * Icons for unselected slots; iv_change holds the selected ones. Both are indexed like image
	 * and tv_arr, and their length of 4 bounds the recolouring loops.
	 */
	private int[] images = new int[] { R.drawable.first,R.drawable.wenti,R.drawable.second,R.drawable.forth };
	private int[] iv_change = new int[] { R.drawable.firsts,R.drawable.wentis,R.drawable.seconds,R.drawable.forths };
	private ImageView[] image = null;
	private TextView[] tv_arr = null;
	private int screenWidth ;
	private int bWidth;
	private int imgWidth;
	/**
	 * The last indicator target, written by both onClick and the receiver and used as the start of
	 * the next MoveBg call.
	 */
	private int startLeft;
	private long currentTimeMillis;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.hometabhosts);
		
		// isstartbroadcast starts false on each new instance, so registration happens once per
		// created activity and pairs with the unregister in onDestroy.
		if (!isstartbroadcast) {
			intentFilter = new IntentFilter();
			intentFilter.addAction("change");
			// Actions "one" to "four" map to bar slots 0 to 3; they are bound by the same
			// permission as "change".
			intentFilter.addAction("one");
			intentFilter.addAction("four");
			intentFilter.addAction("two");
			intentFilter.addAction("three");
			myBroadcastReciver = new MyBroadcastReciver1();
			// Only senders holding this permission are delivered; with a null handler onReceive
			// runs on the main thread, so it can change views and tabs directly.
			registerReceiver(myBroadcastReciver, intentFilter, "com.britevio.permission.BROADCAST", null);
			isstartbroadcast = true;
		}
		tv_score = (TextView) findViewById(R.id.tv_score);
		bottom_layout = (RelativeLayout) findViewById(R.id.layout_bottom);
		
		lay_fir = (LinearLayout) findViewById(R.id.lay_fir);
		lay_fir.setOnClickListener(this);
		lay_sec = (LinearLayout) findViewById(R.id.lay_sec);
		lay_sec.setOnClickListener(this);
		lay_thi = (LinearLayout) findViewById(R.id.lay_thi);
		lay_thi.setOnClickListener(this);
		lay_for = (LinearLayout) findViewById(R.id.lay_for);
		lay_for.setOnClickListener(this);

		iv_first = (ImageView) findViewById(R.id.iv_first);
		iv_second = (ImageView) findViewById(R.id.iv_second);
		iv_third = (ImageView) findViewById(R.id.iv_third);
		iv_forth = (ImageView) findViewById(R.id.iv_forth);
		
		image = new ImageView[] { iv_first, iv_second, iv_third, iv_forth };

		tv_first = (TextView) findViewById(R.id.tv_first521);
		tv_second = (TextView) findViewById(R.id.tv_second521);
		tv_third = (TextView) findViewById(R.id.tv_third521);
		tv_forth = (TextView) findViewById(R.id.tv_forth521);

		tv_arr = new TextView[] { tv_first, tv_second, tv_third, tv_forth };
		// Highlights slot 0 before the tabs exist; the image and tv_arr arrays must already be
		// filled.
		setBackGround();

		// Tabs are added in the order news(0), picture(1), follow(2), vote(3); clicks and
		// broadcasts select by tag, so for the middle two the bar slot index and the tab index
		// differ.
		tabHost = this.getTabHost();

		// 添加Tab页1
		tabHost.addTab(tabHost
				.newTabSpec("news")
				.setIndicator("News")
				.setContent(
						new Intent(this, HomeActivity1.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		// 添加Tab页2
		tabHost.addTab(tabHost
				.newTabSpec("picture")
				.setIndicator("Picture")
				.setContent(
						new Intent(this, StudyAbroadActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		// 添加Tab页3
		tabHost.addTab(tabHost
				.newTabSpec("follow")
				.setIndicator("Follow")
				.setContent(
						new Intent(this, MyLeaveWordActivity1.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		// 添加Tab页4
		tabHost.addTab(tabHost
				.newTabSpec("vote")
				.setIndicator("Vote")
				.setContent(
						new Intent(this, MeActivity1.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		img = new ImageView(this);
		img.setVisibility(View.GONE);
		img.setImageResource(R.drawable.tab_front_bg);
		bottom_layout.addView(img);
		screenWidth = getScreenWidth();
		imgWidth = img.getWidth();
		// Half the free space when the indicator is centred in a fifth of the screen: with
		// screenWidth 720 and imgWidth 30, (144 - 30) / 2 = 57, which becomes the first startLeft.
		bWidth = (screenWidth / 5 - imgWidth) / 2;
		startLeft = bWidth;
		
	}

	/**
	 * Reads the default display's width in pixels; onCreate caches the result in screenWidth.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels; // 手机屏幕的宽
		return screenWidth;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back on any tab but the first returns to "news" and highlights slot 0 without moving the
		// indicator; true is returned either way, so every back key-up counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tabHost.getCurrentTab() != 0) {
				tabHost.setCurrentTab(0);
				tabHost.setCurrentTabByTag("news");
				setChangeBackGround(0);
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// Each case selects a tab by tag, moves the indicator from startLeft to a multiple of a
		// fifth of the screen, saves that target as startLeft and highlights the slot. With
		// screenWidth 720 the targets are 0, 288, 432 and 576.
		switch (v.getId()) {
		case R.id.lay_fir:
			tabHost.setCurrentTabByTag("news");
			LogUtil.info("边宽===="+bWidth, 3);
			MoveBg.moveFrontBg(img, startLeft, 0,0,0);
			startLeft = 0;
			setChangeBackGround(0);
			break;
		case R.id.lay_sec:
			// The second slot opens the "follow" tab, the third one added, while highlighting slot
			// 1.
			tabHost.setCurrentTabByTag("follow");
			MoveBg.moveFrontBg(img, startLeft, screenWidth/5*2,0,0);
			startLeft = screenWidth/5*2;
			setChangeBackGround(1);
			break;
		case R.id.lay_thi:
			tabHost.setCurrentTabByTag("picture");
			MoveBg.moveFrontBg(img, startLeft,screenWidth/5*3,0,0);
			startLeft = screenWidth/5*3;
			setChangeBackGround(2);
			break;
		case R.id.lay_for:
			tabHost.setCurrentTabByTag("vote");
			MoveBg.moveFrontBg(img, startLeft, screenWidth/5*4,0,0);
			startLeft = screenWidth/5*4;
			setChangeBackGround(3);
			break;
		}
	}
	private class MyBroadcastReciver1 extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String score = intent.getStringExtra("score");
			// Badge rules: "0" hides it, any other number shows it, and values above 99 show
			// "···", e.g. "150" gives "···" and "7" gives "7". A non-numeric score makes
			// Integer.parseInt throw NumberFormatException.
			if (action.equals("change") && score != null && !score.equals("")) {
				if (score.equals("0")) {
					tv_score.setVisibility(View.GONE);
				} else {
					tv_score.setVisibility(View.VISIBLE);
				}
				if (Integer.parseInt(score) > 99) {
					tv_score.setText("···");
				} else {
					tv_score.setText(score);
				}
			} else {
				// Reached for every action other than "change", and also for "change" with a null
				// or empty score; that case matches none of the tab actions and falls to the final
				// else.
				if(action.equals("one")){
					tabHost.setCurrentTabByTag("news");
					LogUtil.info("边宽===="+bWidth, 3);
					MoveBg.moveFrontBg(img, startLeft, 0,0,0);
					startLeft = 0;
					setChangeBackGround(0);
				}else if(action.equals("two")){
					tabHost.setCurrentTabByTag("follow");
					MoveBg.moveFrontBg(img, startLeft, screenWidth/5*2,0,0);
					startLeft = screenWidth/5*2;
					setChangeBackGround(1);
				}else if(action.equals("three")){
					tabHost.setCurrentTabByTag("picture");
					MoveBg.moveFrontBg(img, startLeft,screenWidth/5*3,0,0);
					startLeft = screenWidth/5*3;
					setChangeBackGround(2);
				}else if(action.equals("four")){
					tabHost.setCurrentTabByTag("vote");
					MoveBg.moveFrontBg(img, startLeft, screenWidth/5*4,0,0);
					startLeft = screenWidth/5*4;
					setChangeBackGround(3);
				}else{
					// Hides the badge for a "change" with no usable score.
					tv_score.setVisibility(View.GONE);
				}
			} 
		}
	}

	public void setBackGround() {
		for (int i = 0; i < images.length; i++) {
			if (i == 0) {
				image[i].setImageResource(iv_change[i]);
				tv_arr[i].setTextColor(Color.parseColor("#ff621d"));
			} else {
				image[i].setImageResource(images[i]);
				tv_arr[i].setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}

	/**
	 * An index outside 0..3 leaves every slot unselected.
	 */
	public void setChangeBackGround(int index) {
		for (int i = 0; i < images.length; i++) {
			if (index == i) {
				image[i].setImageResource(iv_change[i]);
				tv_arr[i].setTextColor(Color.parseColor("#ff621d"));
			} else {
				image[i].setImageResource(images[i]);
				tv_arr[i].setTextColor(getResources().getColor(R.color.gray));
			}
		}
	}
	@Override
	protected void onDestroy() {
		// The content view is replaced and GlobalParams.FROM set to 1 before unregistering;
		// unregisterReceiver needs the instance onCreate registered.
		setContentView(R.layout.viewxml);
		GlobalParams.FROM=1;
		unregisterReceiver(myBroadcastReciver);
		super.onDestroy();

	}

	private MyBroadcastReciver1 myBroadcastReciver;
	private IntentFilter intentFilter;
	private boolean isstartbroadcast = false;
	private boolean issend = false;

}
