package com.qihoo.gamecenter.sdk.plugin.modules.friendlist.adapter;

import android.widget.AbsListView;

/**
 * Asks for the next page (onLoadMore) when a list that holds items shows its last row.
 */
public abstract class AbsScrollListener implements AbsListView.OnScrollListener {
	private final DataSource dataSource;

	protected AbsScrollListener(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	protected abstract void onLoadMore();

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ((dataSource.getCount() > 0) && (visibleItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount))
			onLoadMore();
	}
}
