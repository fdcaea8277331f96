/*
 * Hosts the login and registration screens as two swipeable pages. The ActivityGroup's local
 * activity manager starts each child activity, and its decor view becomes a page. The pager
 * adapter adds and removes these same two views instead of creating new ones. The two tab labels
 * switch pages on click and follow the current page's color.
 */
package com.britevio.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.britevio.R;

/**
 * 登录/注册容器：两页分别是 LoginTabActivity 和 RegisterActivity。
 */
@SuppressWarnings("deprecation")
public class ViewPagerActivity extends ActivityGroup {
	private ViewPager viewPager;
	private TextView[] tabs;
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_login), (TextView) findViewById(R.id.tab_register) };

		Intent login = new Intent(this, LoginTabActivity.class);
		// Passes the caller's isshowdialog extra on to the login page unchanged; it is null if
		// absent.
		login.putExtra("isshowdialog", getIntent().getStringExtra("isshowdialog"));
		// The ids "login" and "register" name the child activities inside the local activity
		// manager. The order of adding fixes page 0 as login and page 1 as register, matching the
		// tabs array.
		pages.add(getLocalActivityManager().startActivity("login", login).getDecorView());
		pages.add(getLocalActivityManager().startActivity("register", new Intent(this, RegisterActivity.class))
				.getDecorView());

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object obj) {
				// Pages are keyed by the views themselves, since instantiateItem returns the view
				// it added.
				return v == obj;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(pages.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < tabs.length; i++) {
					// The selected tab is white and the other is light blue. Before the first page
					// change, the colors come from the layout.
					tabs[i].setTextColor(i == position ? Color.WHITE : Color.parseColor("#BBDEFB"));
				}
			}
		});
		for (int i = 0; i < tabs.length; i++) {
			// Copied into a final local so each listener keeps its own page index.
			final int page = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
		}
	}
}
