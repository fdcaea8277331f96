package com.britevio.ui;

/**
 * MyStickyHeadersListView滚动到底部时回调，加载下一页
 */
public interface WccRefreshListener {

	public void loadingMore();
}
