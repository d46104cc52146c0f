package com.garvotor.outsdk.component;

/**
 * Told when what it watches should be shown afresh (the popup menu, when it closes).
 */
public interface RefreshListener {
	void onRefresh();
}
