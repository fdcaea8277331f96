package com.britevio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britevio.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 带“加载更多”尾部的StickyListHeadersListView：滚动到底部时回调WccRefreshListener.loadingMore()
 */
public class MyStickyHeadersListView extends StickyListHeadersListView implements AbsListView.OnScrollListener {

	private View footerView;
	private ProgressBar pbFooter;
	private TextView tvFooter;
	private int footerHeight;
	private boolean hasMore;
	private boolean isLoadingMore;
	private WccRefreshListener mListener;

	public MyStickyHeadersListView(Context context) {
		this(context, null);
	}

	public MyStickyHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerView = View.inflate(context, R.layout.refresh_listview_footer, null);
		pbFooter = (ProgressBar) footerView.findViewById(R.id.loading_bar);
		tvFooter = (TextView) footerView.findViewById(R.id.loading_text);
		footerView.measure(0, 0);
		footerHeight = footerView.getMeasuredHeight();
		footerView.setPadding(0, -footerHeight, 0, 0);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setOnrefreshListener(WccRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * 还有更多数据：显示尾部，滚动到底部时加载
	 */
	public void showMoreData() {
		hasMore = true;
		isLoadingMore = false;
		pbFooter.setVisibility(View.GONE);
		tvFooter.setText(R.string.load_more);
		footerView.setPadding(0, 0, 0, 0);
	}

	/**
	 * 一次加载更多结束
	 */
	public void endLoadingMore() {
		isLoadingMore = false;
		if (hasMore) {
			pbFooter.setVisibility(View.GONE);
			tvFooter.setText(R.string.load_more);
		}
	}

	/**
	 * 没有更多数据，不再加载
	 */
	public void showNoMoreData() {
		hasMore = false;
		isLoadingMore = false;
		pbFooter.setVisibility(View.GONE);
		tvFooter.setText(R.string.no_more);
		footerView.setPadding(0, 0, 0, 0);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (!hasMore || isLoadingMore || mListener == null) {
			return;
		}
		if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoadingMore = true;
			pbFooter.setVisibility(View.VISIBLE);
			tvFooter.setText(R.string.more_loading);
			mListener.loadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
