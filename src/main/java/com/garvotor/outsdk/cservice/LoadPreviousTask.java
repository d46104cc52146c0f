package com.garvotor.outsdk.cservice;

/** A pull past the list's top, once the list settles: its rows again. */
final class LoadPreviousTask implements Runnable {
	final AutoLoadListView listView;

	LoadPreviousTask(AutoLoadListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		if (listView.loadListener != null) {
			listView.loadListener.onRefresh();
		}
	}
}
