/*
 * Invoked by RetryClickListener when the user taps refresh on the failed view.
 */
package com.garvotor.outsdk.web.view;

public interface RefreshCallback {
	public void onRefresh();
}
