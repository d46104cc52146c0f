package com.qihoo.gamecenter.sdk.plugin.register.rapid;

import com.qihoo.gamecenter.sdk.plugin.register.view.PageView;

/**
 * One tab of a RegisterTabView: its title, its normal and selected background images, its page.
 */
final class TabItem {
	final RegisterTabView tabView;
	String title;
	String[] icons;
	PageView page;

	TabItem(RegisterTabView tabView) {
		this.tabView = tabView;
	}
}
