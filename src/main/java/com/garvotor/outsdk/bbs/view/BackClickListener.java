/*
 * A back click tears down the header's listener, if one is set, and then finishes the hosting
 * activity.
 */
package com.garvotor.outsdk.bbs.view;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final HeaderView headerView;

	BackClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onClick(View v) {
		// A null listener is skipped, so finish still runs.
		if (this.headerView.listener != null) {
			this.headerView.listener.destroy();
		}
		this.headerView.activity.finish();
	}
}
