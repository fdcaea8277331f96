package com.example.zqjar.ui.customlistview;

import android.widget.AbsListView;

/**
 * 刷新回调：下拉刷新、加载更多，以及列表滚动
 */
public interface OnRefreshListener {

	/** 下拉刷新 */
	public void onPullDownRefresh();

	/** 滚动到底部加载更多 */
	public void onLoadMoring();

	/** 列表滚动时回调 */
	public void onScrollListener(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);
}
