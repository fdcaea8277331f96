package com.britevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of NewStudyAbroadActivity: one fragment per sub-category tab. It may start with no
 * pages (null) and receive them later through setDatas.
 */
public class MainFragmentPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> datas;

	public MainFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> datas) {
		super(fm);
		this.datas = datas;
	}

	public void setDatas(ArrayList<Fragment> datas) {
		this.datas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		return datas.get(position);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}
}
