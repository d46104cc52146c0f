package com.garvotor.outsdk.cservice;

/** A pull past the list's end, once the list settles: more rows. */
final class LoadMoreTask implements Runnable {
	final AutoLoadListView listView;

	LoadMoreTask(AutoLoadListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.loadListener != null) {
			listView.loadListener.onLoadMore();
		}
	}
}
