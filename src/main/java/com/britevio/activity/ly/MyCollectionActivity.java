/*
 * Shows two fragment pages in a swipeable ViewPager under a two-tab header, where each tab has an
 * underline view. Page 0 is DynamicFragment and page 1 is MessageFragment, both served from the
 * shared fragments list by the inner adapter. Tapping a tab or swiping gives the active underline
 * the accent colour and the other underline the neutral colour, and a tap also moves the pager.
 */
package com.britevio.activity.ly;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britevio.BaseAcitivity;
import com.britevio.R;
import com.britevio.fragment.DynamicFragment;
import com.britevio.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseAcitivity {
	
	private LinearLayout lay_left;
	private LinearLayout lay_right;
	private TextView btn_back;
	/**
	 * Page order for the adapter: index 0 belongs to the left tab and index 1 to the right tab.
	 */
	private List<Fragment> fragments;
	private ViewPager vp;
	private View left_line;
	private View right_line;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mycollection);
	}

	@Override
	public void init() {
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		lay_left = (LinearLayout) findViewById(R.id.lay_left);
		lay_left.setOnClickListener(this);
		
		lay_right = (LinearLayout) findViewById(R.id.lay_right);
		lay_right.setOnClickListener(this);
		
		left_line = findViewById(R.id.left_line);
		right_line = findViewById(R.id.right_line);
		
		fragments = new ArrayList<Fragment>();
		fragments.add(new DynamicFragment());
		fragments.add(new MessageFragment());
		
		vp = (ViewPager) findViewById(R.id.vp);
		MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		vp.setAdapter(fragmentAdapter);
		// Runs after swipes as well as tab taps, and any position other than 0 is treated as the
		// right tab.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					left_line.setBackgroundColor(Color.parseColor("#ff621d"));
					right_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
				}else{
					left_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
					right_line.setBackgroundColor(Color.parseColor("#ff621d"));
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
			
		case R.id.lay_left:
			// The colours are also set here because ViewPager reports onPageSelected only when the
			// page actually changes, so tapping the current tab still repaints.
			left_line.setBackgroundColor(Color.parseColor("#ff621d"));
			right_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
			vp.setCurrentItem(0);
			break;
			
		case R.id.lay_right:
			left_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
			right_line.setBackgroundColor(Color.parseColor("#ff621d"));
			vp.setCurrentItem(1);
			break;

		default:
			break;
		}

	}
	/**
	 * Hands out the prebuilt fragment instances by position, so getCount is always the size of the
	 * fragments list, which is two here.
	 */
	public class MyFragmentAdapter extends FragmentStatePagerAdapter{

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override
		public int getCount() {
			return fragments.size();
		}
		
	}
	@Override
	protected void onDestroy() {
		// Swaps the content view to another layout before the base class tears the activity down.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}
}
