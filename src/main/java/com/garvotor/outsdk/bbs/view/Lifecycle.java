package com.garvotor.outsdk.bbs.view;

/**
 * A screen under a HeaderView: its back button lets it release what it holds (destroy) before the
 * activity finishes.
 */
interface Lifecycle {
	void destroy();
}
