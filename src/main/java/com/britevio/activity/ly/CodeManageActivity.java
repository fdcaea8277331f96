/*
 * Shows two fragment pages in a ViewPager, with a CodeUsedFragment first and a CodeUnuseFragment
 * second, under two header tabs whose underline views mark the selected page. Swiping reports
 * through onPageSelected and tab taps go through onClickEvent, and both paths recolor the same two
 * lines so the underline matches the visible page. init looks up views in the layout set by
 * setContentLayout, so it relies on that layout already being in place.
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
import com.britevio.fragment.CodeUnuseFragment;
import com.britevio.fragment.CodeUsedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 代码管理
 */
public class CodeManageActivity extends BaseAcitivity {

	private TextView btn_back;
	private LinearLayout lay_left,lay_right;
	private View left_line,right_line;
	
	private ViewPager vp;
	/**
	 * Pages in display order: index 0 belongs to lay_left and left_line, and index 1 to lay_right
	 * and right_line. The adapter reads this list directly.
	 */
	private List<Fragment> fragments;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_codemanger);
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
		Fragment fg1 = new CodeUsedFragment();
		Fragment fg2 = new CodeUnuseFragment();
		fragments.add(fg1);
		fragments.add(fg2);
		
		vp = (ViewPager) findViewById(R.id.vp);
		MyFragmentAdapter fragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager());
		vp.setAdapter(fragmentAdapter);
		// Only onPageSelected does work. Any index other than 0 highlights right_line, which
		// covers the two pages in the list.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					left_line.setBackgroundColor(Color.parseColor("#ff621d"));
					right_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
				} else {
					left_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
					right_line.setBackgroundColor(Color.parseColor("#ff621d"));
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Serves pages straight from the fragments list, and getCount follows its size. Adding a
	 * fragment adds a page, but the line coloring only tells index 0 apart from every other index.
	 */
	public class MyFragmentAdapter extends FragmentStatePagerAdapter {
		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	
	@Override
	public void onClickEvent(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.lay_left:
			// Colors are applied at once on tap. If setCurrentItem actually changes the page,
			// onPageSelected applies the same two colors again.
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
	@Override
	protected void onDestroy() {
		// Swaps the content view to the viewxml layout before the base class runs its own
		// destruction.
		setContentView(R.layout.viewxml);
		super.onDestroy();
	}

}
