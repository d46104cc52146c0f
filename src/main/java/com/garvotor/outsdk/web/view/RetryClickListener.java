/*
 * Handles the refresh link: it runs the owner's refresh callback if one is set, then hides the
 * failed view.
 */
package com.garvotor.outsdk.web.view;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final NotOpenView owner;
	
	private RetryClickListener(NotOpenView notOpenView) {
		this.owner = notOpenView;
	}

	RetryClickListener(NotOpenView notOpenView, byte b) {
		this(notOpenView);
	}

	@Override
	public final void onClick(View view) {
		if (owner.refreshListener != null) {
			owner.refreshListener.onRefresh();
		}
		// 8 is View.GONE; the view is hidden after the callback runs, and also when no callback is
		// set.
		owner.setVisibility(8);
	}
}
