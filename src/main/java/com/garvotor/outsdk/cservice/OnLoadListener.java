package com.garvotor.outsdk.cservice;

/** Told by an AutoLoadListView to load more rows, or to load its rows again (a pull at the top). */
public interface OnLoadListener {
	void onLoadMore();

	void onRefresh();
}
