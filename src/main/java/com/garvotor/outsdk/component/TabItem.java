package com.garvotor.outsdk.component;

/**
 * One tab of a CustomTabView: its title, its normal and selected background images, its page.
 */
public final class TabItem {
	final CustomTabView tabView;
	public String title;
	public int[] colors;
	public TabContent content;

	public TabItem(CustomTabView tabView) {
		this.tabView = tabView;
	}
}
