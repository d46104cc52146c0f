/*
 * Forwards a tap on the list's load button to the list's load listener as a request for more rows;
 * with no listener set, the tap does nothing.
 */
package com.garvotor.outsdk.cservice;

import android.view.View;

/** The list's load button: more rows. */
final class LoadMoreClickListener implements View.OnClickListener {
	final AutoLoadListView listView;

	LoadMoreClickListener(AutoLoadListView listView) {
		this.listView = listView;
	}

	@Override
	public void onClick(View v) {
		if (listView.loadListener != null) {
			listView.loadListener.onLoadMore();
		}
	}
}
