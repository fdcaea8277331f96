/*
 * Walks a first-run user through introduction pages in a ViewPager. The pages are built from the
 * parallel title, text and image arrays, and dot images mark the current page. Tapping the enter
 * view stores guideisfirst = "1" in shared preferences, opens ViewPagerActivity and finishes this
 * screen.
 */
package com.britevio.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.utils.SharedPreferencesUtils;

import java.util.ArrayList;

public class GuideActivity extends BaseAcitivity {
	 private int mObserverProcessPid = -1;
	 private VpAdapter adapter;
	 private ArrayList<ImageView> dotLists;
	 private TextView guideInBtn,guideTitle;
	 private ImageView guidePic;
	private ViewPager vp;
	 private ArrayList<View> viewLists;
	 protected static final String TAG = "GuideActivity";
	 /**
	  * One dot per page; dotLists holds them in page order, so a page position indexes its own
	  * dot.
	  */
	 private ImageView dot1,dot2,dot3,dot4;



	//标题
	 private String []  titles = {"留学通","I伙伴","助学计划","记录个人动态"};
	//论述
	 private String []  text = {"搜索院校资讯、查看政策信息、了解留学生活与学业交流","与国外学哥学姐沟通提问，了解学哥学姐最新动态","通过回复问题，获得积分、助学币，帮助学弟学妹完成留学梦想","丰富自己的生活，提升形象值让更多学弟学妹搜到你"};
	 //图片资源
	 private int [] pics = {R.drawable.guide_daikuanshenqing,R.drawable.guide_zixunxiaoxi, R.drawable.guide_daihoushenbao, R.drawable.guide_jizhang};




	@Override
	public void setContentLayout() {
		this.setContentView(R.layout.guide_layout);
	}




		@Override
		public void init() {
			initView();
			adapter = new VpAdapter();
			vp.setAdapter(adapter);
			vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				// Starts at 0 to match the first page. Each selection greys the previous dot and
				// colours the new one, so moving from page 0 to page 2 turns dot1 gray and dot3
				// green.
				private int oldPosition = 0;
				private int currentPosition;

				@Override
				public void onPageSelected(int position) {
					currentPosition = position;
					dotLists.get(oldPosition).setImageResource(
							R.drawable.guidedot_gray);
					dotLists.get(position).setImageResource(
							R.drawable.guidedot_green);
					oldPosition = position;
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}

		private void initView() {
			vp = (ViewPager) findViewById(R.id.viewpager);
			guideInBtn = (TextView) findViewById(R.id.guideinbtn);
			// This is the only view registered with the base click listener, so onClickEvent
			// handles every call without checking the view id.
			guideInBtn.setOnClickListener(this);
			 dotLists = new ArrayList<ImageView>();
			  dot1 = (ImageView) findViewById(R.id.dot1);
			  dot2 = (ImageView) findViewById(R.id.dot2);
			  dot3 = (ImageView) findViewById(R.id.dot3);
			  dot4 = (ImageView) findViewById(R.id.dot4);
			 dotLists.add(dot1);
			 dotLists.add(dot2);
			 dotLists.add(dot3);
			 dotLists.add(dot4);

			viewLists = new ArrayList<View>();
			// titles, text and pics are read with the same index, so they must stay the same
			// length; titles.length sets the page count, and it must not exceed the four dots.
			for (int i = 0; i < titles.length; i++) {
				// Inflated with no parent; the adapter attaches each page to the pager when it is
				// needed.
				View v = View.inflate(GuideActivity.this, R.layout.guidevpitem,
						null);
				ImageView guidePic = (ImageView) v.findViewById(R.id.guidepic);
				TextView guideTitle = (TextView) v.findViewById(R.id.guidetitle);
				TextView guideText = (TextView) v.findViewById(R.id.textView1);
				guidePic.setImageResource(pics[i]);
				guideTitle.setText(titles[i]);
				guideText.setText(text[i]);
				viewLists.add(v);
			}
		}

		/**
		 * Every page view is created up front and cached. instantiateItem attaches the cached view
		 * and returns it as the key, isViewFromObject compares by identity, and destroyItem only
		 * detaches the view, so the same views are reused.
		 */
		class VpAdapter extends PagerAdapter {
			@Override
			public int getCount() {
				return viewLists.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object obj) {
				return v == obj;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(viewLists.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(viewLists.get(position));
				return viewLists.get(position);
			}

		}

		@Override
		public void onClickEvent(View view) {
			// The flag is stored as the string "1".
			SharedPreferencesUtils.setParam(GuideActivity.this, "guideisfirst",
					"1");

			Intent intent = new Intent(this,
					ViewPagerActivity.class);

			startActivity(intent);
			// Finishing removes the guide from the back stack, so pressing back from the next
			// screen does not return here.
			finish();
		}

		@Override
		protected void onDestroy() {

			// Swaps in another layout before the base teardown, as the other screens do.
			this.setContentView(R.layout.viewxml);

			super.onDestroy();
	}


}
